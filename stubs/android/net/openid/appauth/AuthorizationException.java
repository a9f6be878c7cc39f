// Stand-in for net.openid:appauth (its device flow is not served by any registry): an OAuth error
// reply (RFC 6749 section 5.2, RFC 8628 section 3.5) or a failed exchange.
package net.openid.appauth;

import org.json.JSONObject;

public final class AuthorizationException extends Exception {
    public final String error;
    public final String errorDescription;

    public AuthorizationException(String error, String errorDescription, Throwable cause) {
        super(errorDescription == null ? error : error + ": " + errorDescription, cause);
        this.error = error;
        this.errorDescription = errorDescription;
    }

    static AuthorizationException fromOAuthError(int status, JSONObject reply) {
        return new AuthorizationException(
                reply.optString("error", "http_" + status),
                reply.optString("error_description", null),
                null);
    }

    static AuthorizationException network(Exception cause) {
        return new AuthorizationException("network_error", cause.toString(), cause);
    }

    static AuthorizationException invalidReply(Exception cause) {
        return new AuthorizationException("invalid_response", cause.getMessage(), cause);
    }
}
