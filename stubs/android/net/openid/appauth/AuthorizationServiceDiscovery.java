// Stand-in for net.openid:appauth (its device flow is not served by any registry): an OpenID
// Connect discovery document (OpenID Connect Discovery 1.0 section 3, RFC 8628 section 4).
package net.openid.appauth;

import android.net.Uri;

import org.json.JSONObject;

public final class AuthorizationServiceDiscovery {
    final JSONObject docJson;

    AuthorizationServiceDiscovery(JSONObject docJson) {
        this.docJson = docJson;
    }

    private Uri uri(String name) {
        String value = docJson.optString(name, null);
        return value == null || value.isEmpty() ? null : Uri.parse(value);
    }

    Uri getAuthorizationEndpoint() {
        return uri("authorization_endpoint");
    }

    Uri getTokenEndpoint() {
        return uri("token_endpoint");
    }

    Uri getRegistrationEndpoint() {
        return uri("registration_endpoint");
    }

    Uri getEndSessionEndpoint() {
        return uri("end_session_endpoint");
    }

    Uri getDeviceAuthorizationEndpoint() {
        return uri("device_authorization_endpoint");
    }

    public Uri getUserinfoEndpoint() {
        return uri("userinfo_endpoint");
    }
}
