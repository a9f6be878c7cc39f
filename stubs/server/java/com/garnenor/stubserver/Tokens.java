// Stand-in for the remote token service: issues and checks JWT-shaped tokens (HS256 with a key made
// at start) for the stub server.
package com.garnenor.stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs tokens with HMAC-SHA256 under a random 32-byte key made per instance, so tokens from
 * another instance fail to verify. issue and wrap build header.payload and append the signature,
 * and read recomputes it and compares the whole token with MessageDigest.isEqual. read also checks
 * "typ" and sets "expired" when "exp" has passed or revoke has recorded the token's "jti" in a
 * shared concurrent set.
 */
final class Tokens {
    private static final String HEADER = base64("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));

    private final byte[] key = new byte[32];
    private final SecureRandom random = new SecureRandom();
    private final Set<String> revoked = ConcurrentHashMap.newKeySet();

    Tokens() {
        random.nextBytes(key);
    }

    String issue(String type, String subject, long lifetimeSeconds, JsonObject extraClaims) {
        long now = System.currentTimeMillis() / 1000;
        JsonObject claims = new JsonObject();
        claims.addProperty("iss", "https://content-api.example");
        claims.addProperty("sub", subject);
        claims.addProperty("typ", type);
        claims.addProperty("iat", now);
        claims.addProperty("exp", now + lifetimeSeconds);
        claims.addProperty("jti", Long.toHexString(random.nextLong() & Long.MAX_VALUE));
        if (extraClaims != null) {
            for (String name : extraClaims.keySet()) {
                claims.add(name, extraClaims.get(name));
            }
        }
        String payload = base64(claims.toString().getBytes(StandardCharsets.UTF_8));
        return sign(HEADER + "." + payload);
    }

    /**
     * A JWT-shaped body whose payload is the given JSON; the app's DecryptionInterceptor turns it
     * back into that JSON.
     */
    String wrap(JsonObject payload) {
        return sign(HEADER + "." + base64(payload.toString().getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * The claims of a well-signed token of the given type, or null. Expiry is reported through
     * the "expired" property rather than by refusing, so callers can tell the two apart.
     */
    JsonObject read(String token, String type) {
        if (token == null) {
            return null;
        }
        String[] parts = token.trim().split("\\.");
        if (parts.length != 3) {
            return null;
        }
        String expected = sign(parts[0] + "." + parts[1]);
        if (!MessageDigest.isEqual(expected.getBytes(StandardCharsets.US_ASCII), token.trim().getBytes(StandardCharsets.US_ASCII))) {
            return null;
        }
        JsonObject claims;
        try {
            claims = new JsonParser().parse(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
        if (!type.equals(claims.get("typ").getAsString())) {
            return null;
        }
        boolean expired = claims.get("exp").getAsLong() <= System.currentTimeMillis() / 1000
                || revoked.contains(claims.get("jti").getAsString());
        claims.addProperty("expired", expired);
        return claims;
    }

    void revoke(JsonObject claims) {
        revoked.add(claims.get("jti").getAsString());
    }

    String randomHex(int bytes) {
        byte[] value = new byte[bytes];
        random.nextBytes(value);
        StringBuilder hex = new StringBuilder();
        for (byte b : value) {
            hex.append(String.format("%02x", b & 0xFF));
        }
        return hex.toString();
    }

    int randomInt(int bound) {
        return random.nextInt(bound);
    }

    private String sign(String headerAndPayload) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return headerAndPayload + "." + base64(mac.doFinal(headerAndPayload.getBytes(StandardCharsets.US_ASCII)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String base64(byte[] bytes) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }
}
