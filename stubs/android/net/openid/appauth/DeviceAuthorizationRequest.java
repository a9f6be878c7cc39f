// Stand-in for net.openid:appauth (its device flow is not served by any registry): a device
// authorization request (RFC 8628 section 3.1).
package net.openid.appauth;

public final class DeviceAuthorizationRequest {
    static final String GRANT_TYPE_DEVICE_CODE = "urn:ietf:params:oauth:grant-type:device_code";

    public final AuthorizationServiceConfiguration configuration;
    public final String clientId;
    public final String scope;

    private DeviceAuthorizationRequest(Builder builder) {
        configuration = builder.mConfiguration;
        clientId = builder.mClientId;
        scope = builder.mScope;
    }

    public static final class Builder {
        private final AuthorizationServiceConfiguration mConfiguration;
        private final String mClientId;
        private String mScope;

        public Builder(AuthorizationServiceConfiguration configuration, String clientId) {
            mConfiguration = configuration;
            mClientId = clientId;
        }

        public Builder setScope(String scope) {
            mScope = scope;
            return this;
        }

        public DeviceAuthorizationRequest build() {
            return new DeviceAuthorizationRequest(this);
        }
    }
}
