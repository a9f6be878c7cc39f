// Stand-in for net.openid:appauth (its device flow is not served by any registry): the client's
// authorization state (endpoints, registration, pending device authorization, tokens) with its
// JSON form.
package net.openid.appauth;

import org.json.JSONException;
import org.json.JSONObject;

public final class AuthState {
    private static final long EXPIRY_TOLERANCE_MS = 60000L;

    private AuthorizationServiceConfiguration mConfig;
    private RegistrationResponse mLastRegistrationResponse;
    private DeviceAuthorizationResponse mLastDeviceAuthorizationResponse;
    private String mClientId;
    private String mAccessToken;
    private Long mAccessTokenExpirationTime;
    private String mRefreshToken;
    private String mIdToken;

    public interface AuthStateAction {
        void execute(String accessToken, String idToken, AuthorizationException ex);
    }

    public AuthState() {
    }

    public AuthState(AuthorizationServiceConfiguration config) {
        mConfig = config;
    }

    public AuthorizationServiceConfiguration getAuthorizationServiceConfiguration() {
        return mConfig;
    }

    public RegistrationResponse getLastRegistrationResponse() {
        return mLastRegistrationResponse;
    }

    /**
     * Only an access token counts here, whereas AppAuth's AuthState also accepts an ID token and
     * answers false once it holds an authorization error.
     */
    public boolean isAuthorized() {
        return mAccessToken != null;
    }

    /**
     * Tokens already held are kept here, whereas AppAuth clears the refresh token and the earlier
     * authorization and token responses when a new registration arrives.
     */
    public void update(RegistrationResponse response) {
        mLastRegistrationResponse = response;
        mClientId = response.clientId;
    }

    public void update(DeviceAuthorizationResponse response, AuthorizationException ex) {
        if (ex != null || response == null) {
            return;
        }
        mLastDeviceAuthorizationResponse = response;
        mClientId = response.request.clientId;
    }

    public void update(TokenResponse response, AuthorizationException ex) {
        // An error leaves the state unchanged here, whereas AppAuth records an OAuth token error
        // so that isAuthorized then turns false.
        if (ex != null || response == null) {
            return;
        }
        mAccessToken = response.accessToken;
        mAccessTokenExpirationTime = response.accessTokenExpirationTime;
        if (response.refreshToken != null) {
            mRefreshToken = response.refreshToken;
        }
        if (response.idToken != null) {
            mIdToken = response.idToken;
        }
    }

    /**
     * Polls the token endpoint with the device authorization last given to update; the callback
     * receives the tokens or the error that ended the polling.
     */
    public void performTokenPollRequest(
            AuthorizationService service, AuthorizationService.TokenResponseCallback callback) {
        if (mLastDeviceAuthorizationResponse == null) {
            callback.onTokenRequestCompleted(null, new AuthorizationException(
                    "invalid_request", "no device authorization to poll with", null));
            return;
        }
        service.pollForTokens(mLastDeviceAuthorizationResponse, callback);
    }

    /**
     * Runs the action at once while the access token is valid for at least another minute;
     * otherwise refreshes the tokens first (RFC 6749 section 6) and runs it on the main thread.
     */
    public void performActionWithFreshTokens(AuthorizationService service, AuthStateAction action) {
        if (mAccessToken != null && (mAccessTokenExpirationTime == null
                || System.currentTimeMillis() + EXPIRY_TOLERANCE_MS < mAccessTokenExpirationTime)) {
            action.execute(mAccessToken, mIdToken, null);
            return;
        }
        if (mRefreshToken == null || mConfig == null || service == null) {
            action.execute(null, null, new AuthorizationException("invalid_request",
                    mRefreshToken == null ? "no refresh token" : "no authorization service", null));
            return;
        }
        service.performRefreshTokenRequest(mConfig.tokenEndpoint, mClientId, mRefreshToken,
                (response, ex) -> {
                    if (response == null) {
                        action.execute(null, null, ex);
                        return;
                    }
                    update(response, null);
                    action.execute(mAccessToken, mIdToken, null);
                });
    }

    public String jsonSerializeString() {
        try {
            JSONObject json = new JSONObject();
            if (mConfig != null) {
                json.put("config", mConfig.toJson());
            }
            if (mLastRegistrationResponse != null) {
                json.put("lastRegistrationResponse", mLastRegistrationResponse.json);
            }
            json.putOpt("clientId", mClientId);
            json.putOpt("accessToken", mAccessToken);
            json.putOpt("accessTokenExpirationTime", mAccessTokenExpirationTime);
            json.putOpt("refreshToken", mRefreshToken);
            json.putOpt("idToken", mIdToken);
            return json.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static AuthState jsonDeserialize(String jsonStr) throws JSONException {
        JSONObject json = new JSONObject(jsonStr);
        AuthState state = new AuthState();
        if (json.has("config")) {
            state.mConfig = AuthorizationServiceConfiguration.fromJson(json.getJSONObject("config"));
        }
        if (json.has("lastRegistrationResponse")) {
            state.mLastRegistrationResponse =
                    RegistrationResponse.fromJson(json.getJSONObject("lastRegistrationResponse"));
        }
        state.mClientId = json.optString("clientId", null);
        state.mAccessToken = json.optString("accessToken", null);
        state.mAccessTokenExpirationTime =
                json.has("accessTokenExpirationTime") ? json.getLong("accessTokenExpirationTime") : null;
        state.mRefreshToken = json.optString("refreshToken", null);
        state.mIdToken = json.optString("idToken", null);
        return state;
    }
}
