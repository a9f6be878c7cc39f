// Stand-in for net.openid:appauth (its device flow is not served by any registry): the reply to a
// device authorization request (RFC 8628 section 3.2).
package net.openid.appauth;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceAuthorizationResponse {
    private static final long DEFAULT_INTERVAL_SECONDS = 5;

    public final DeviceAuthorizationRequest request;
    public final String deviceCode;
    public final String userCode;
    public final String verificationUri;
    public final String verificationUriComplete;
    /** Absolute expiry of the device and user codes, in milliseconds since the epoch. */
    public final Long codeExpirationTime;
    /** Minimum time between token polls, in seconds. */
    public final long interval;

    private DeviceAuthorizationResponse(DeviceAuthorizationRequest request, JSONObject json, long receivedAt)
            throws JSONException {
        this.request = request;
        deviceCode = json.getString("device_code");
        userCode = json.getString("user_code");
        verificationUri = json.getString("verification_uri");
        verificationUriComplete = json.optString("verification_uri_complete", null);
        codeExpirationTime = receivedAt + json.getLong("expires_in") * 1000L;
        interval = json.optLong("interval", DEFAULT_INTERVAL_SECONDS);
    }

    static DeviceAuthorizationResponse fromJson(DeviceAuthorizationRequest request, JSONObject json)
            throws JSONException {
        return new DeviceAuthorizationResponse(request, json, System.currentTimeMillis());
    }
}
