// Stand-in for net.openid:appauth (its device flow is not served by any registry): the browser
// authorization request type, which the device flow never builds.
package net.openid.appauth;

public final class AuthorizationRequest {
    private AuthorizationRequest() {
    }
}
