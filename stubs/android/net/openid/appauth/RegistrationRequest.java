// Stand-in for net.openid:appauth (its device flow is not served by any registry): a dynamic client
// registration request (RFC 7591 section 2, OpenID Connect Dynamic Client Registration 1.0).
package net.openid.appauth;

import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public final class RegistrationRequest {
    public final AuthorizationServiceConfiguration configuration;
    public final List<Uri> redirectUris;
    public final String tokenEndpointAuthenticationMethod;

    private RegistrationRequest(Builder builder) {
        configuration = builder.mConfiguration;
        redirectUris = builder.mRedirectUris;
        tokenEndpointAuthenticationMethod = builder.mTokenEndpointAuthenticationMethod;
    }

    JSONObject toJson() throws JSONException {
        JSONArray uris = new JSONArray();
        for (Uri uri : redirectUris) {
            uris.put(uri.toString());
        }
        JSONObject json = new JSONObject();
        json.put("redirect_uris", uris);
        json.put("application_type", "native");
        // The device code and refresh token grants are always requested here, whereas AppAuth's
        // request sends grant_types only when the caller sets them.
        json.put("grant_types", new JSONArray()
                .put(DeviceAuthorizationRequest.GRANT_TYPE_DEVICE_CODE)
                .put("refresh_token"));
        if (tokenEndpointAuthenticationMethod != null) {
            json.put("token_endpoint_auth_method", tokenEndpointAuthenticationMethod);
        }
        return json;
    }

    public static final class Builder {
        private final AuthorizationServiceConfiguration mConfiguration;
        private final List<Uri> mRedirectUris;
        private String mTokenEndpointAuthenticationMethod;

        public Builder(AuthorizationServiceConfiguration configuration, List<Uri> redirectUri) {
            mConfiguration = configuration;
            mRedirectUris = redirectUri;
        }

        public Builder setTokenEndpointAuthenticationMethod(String tokenEndpointAuthenticationMethod) {
            mTokenEndpointAuthenticationMethod = tokenEndpointAuthenticationMethod;
            return this;
        }

        public RegistrationRequest build() {
            return new RegistrationRequest(this);
        }
    }
}
