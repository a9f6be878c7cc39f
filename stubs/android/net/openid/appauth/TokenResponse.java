// Stand-in for net.openid:appauth (its device flow is not served by any registry): a successful
// token endpoint reply (RFC 6749 section 5.1, OpenID Connect Core 1.0 section 3.1.3.3).
package net.openid.appauth;

import org.json.JSONException;
import org.json.JSONObject;

public final class TokenResponse {
    public final String accessToken;
    /** Absolute expiry of the access token in milliseconds since the epoch, null when not given. */
    public final Long accessTokenExpirationTime;
    public final String refreshToken;
    public final String idToken;

    private TokenResponse(JSONObject json, long receivedAt) throws JSONException {
        accessToken = json.getString("access_token");
        accessTokenExpirationTime = json.has("expires_in")
                ? receivedAt + json.getLong("expires_in") * 1000L
                : null;
        refreshToken = json.optString("refresh_token", null);
        idToken = json.optString("id_token", null);
    }

    static TokenResponse fromJson(JSONObject json) throws JSONException {
        return new TokenResponse(json, System.currentTimeMillis());
    }
}
