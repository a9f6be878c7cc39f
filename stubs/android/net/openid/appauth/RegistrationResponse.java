// Stand-in for net.openid:appauth (its device flow is not served by any registry): the reply to a
// dynamic client registration (RFC 7591 section 3.2.1).
package net.openid.appauth;

import org.json.JSONException;
import org.json.JSONObject;

public final class RegistrationResponse {
    public final String clientId;
    final JSONObject json;

    private RegistrationResponse(String clientId, JSONObject json) {
        this.clientId = clientId;
        this.json = json;
    }

    static RegistrationResponse fromJson(JSONObject json) throws JSONException {
        return new RegistrationResponse(json.getString("client_id"), json);
    }
}
