// Stand-in for net.openid:appauth (its device flow is not served by any registry): performs the
// registration, device authorization and token requests on background threads and hands each
// result to its callback on the main thread. A disposed service stops polling and reports nothing.
package net.openid.appauth;

import android.content.Context;
import android.net.Uri;

import net.openid.appauth.connectivity.ConnectionBuilder;

import org.json.JSONException;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AuthorizationService {
    private static final long SLOW_DOWN_STEP_MS = 5000L;

    private final ConnectionBuilder mConnectionBuilder;
    private final ExecutorService mExecutor;
    private volatile boolean mDisposed;

    public interface RegistrationResponseCallback {
        void onRegistrationRequestCompleted(RegistrationResponse response, AuthorizationException ex);
    }

    public interface DeviceAuthorizationResponseCallback {
        void onDeviceAuthorizationRequestCompleted(
                DeviceAuthorizationResponse response, AuthorizationException ex);
    }

    public interface TokenResponseCallback {
        void onTokenRequestCompleted(TokenResponse response, AuthorizationException ex);
    }

    /**
     * The context goes unused here, whereas AppAuth uses it to find and bind a browser for
     * authorization requests.
     */
    public AuthorizationService(Context context, AppAuthConfiguration clientConfiguration) {
        mConnectionBuilder = clientConfiguration.getConnectionBuilder();
        mExecutor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "AppAuth");
            thread.setDaemon(true);
            return thread;
        });
    }

    public synchronized void dispose() {
        mDisposed = true;
        mExecutor.shutdownNow();
    }

    public void performRegistrationRequest(
            RegistrationRequest request, RegistrationResponseCallback callback) {
        start(() -> {
            RegistrationResponse response = null;
            AuthorizationException ex = null;
            Uri endpoint = request.configuration.registrationEndpoint;
            if (endpoint == null) {
                ex = new AuthorizationException(
                        "invalid_configuration", "no registration endpoint", null);
            } else {
                try {
                    Http.Reply reply = Http.postJson(mConnectionBuilder, endpoint, request.toJson());
                    if (reply.isSuccessful()) {
                        response = RegistrationResponse.fromJson(reply.json);
                    } else {
                        ex = AuthorizationException.fromOAuthError(reply.status, reply.json);
                    }
                } catch (IOException e) {
                    ex = AuthorizationException.network(e);
                } catch (JSONException e) {
                    ex = AuthorizationException.invalidReply(e);
                }
            }
            RegistrationResponse result = response;
            AuthorizationException error = ex;
            deliver(() -> callback.onRegistrationRequestCompleted(result, error));
        });
    }

    public void performDeviceAuthorizationRequest(
            DeviceAuthorizationRequest request, DeviceAuthorizationResponseCallback callback) {
        start(() -> {
            DeviceAuthorizationResponse response = null;
            AuthorizationException ex = null;
            Uri endpoint = request.configuration.deviceAuthorizationEndpoint;
            if (endpoint == null) {
                ex = new AuthorizationException(
                        "invalid_configuration", "no device authorization endpoint", null);
            } else {
                try {
                    Http.Reply reply = Http.postForm(mConnectionBuilder, endpoint,
                            "client_id", request.clientId,
                            "scope", request.scope);
                    if (reply.isSuccessful()) {
                        response = DeviceAuthorizationResponse.fromJson(request, reply.json);
                    } else {
                        ex = AuthorizationException.fromOAuthError(reply.status, reply.json);
                    }
                } catch (IOException e) {
                    ex = AuthorizationException.network(e);
                } catch (JSONException e) {
                    ex = AuthorizationException.invalidReply(e);
                }
            }
            DeviceAuthorizationResponse result = response;
            AuthorizationException error = ex;
            deliver(() -> callback.onDeviceAuthorizationRequestCompleted(result, error));
        });
    }

    /**
     * Polls the token endpoint with the device code as RFC 8628 section 3.4 and 3.5 describe:
     * every interval while authorization_pending, five seconds slower after each slow_down, twice
     * as slow after a failed connection, and ends with the tokens, with the error reply, or with
     * expired_token once the device code has expired.
     */
    void pollForTokens(DeviceAuthorizationResponse device, TokenResponseCallback callback) {
        start(() -> {
            long interval = device.interval * 1000L;
            while (true) {
                try {
                    Thread.sleep(interval);
                } catch (InterruptedException e) {
                    return;
                }
                if (mDisposed) {
                    return;
                }
                if (System.currentTimeMillis() >= device.codeExpirationTime) {
                    deliver(() -> callback.onTokenRequestCompleted(null, new AuthorizationException(
                            "expired_token", "the device code has expired", null)));
                    return;
                }
                try {
                    Http.Reply reply = Http.postForm(mConnectionBuilder,
                            device.request.configuration.tokenEndpoint,
                            "grant_type", DeviceAuthorizationRequest.GRANT_TYPE_DEVICE_CODE,
                            "device_code", device.deviceCode,
                            "client_id", device.request.clientId);
                    if (reply.isSuccessful()) {
                        TokenResponse response = TokenResponse.fromJson(reply.json);
                        deliver(() -> callback.onTokenRequestCompleted(response, null));
                        return;
                    }
                    String error = reply.json.optString("error");
                    if ("authorization_pending".equals(error)) {
                        continue;
                    }
                    if ("slow_down".equals(error)) {
                        interval += SLOW_DOWN_STEP_MS;
                        continue;
                    }
                    AuthorizationException ex =
                            AuthorizationException.fromOAuthError(reply.status, reply.json);
                    deliver(() -> callback.onTokenRequestCompleted(null, ex));
                    return;
                } catch (IOException e) {
                    interval *= 2;
                } catch (JSONException e) {
                    AuthorizationException ex = AuthorizationException.invalidReply(e);
                    deliver(() -> callback.onTokenRequestCompleted(null, ex));
                    return;
                }
            }
        });
    }

    void performRefreshTokenRequest(
            Uri tokenEndpoint, String clientId, String refreshToken, TokenResponseCallback callback) {
        start(() -> {
            TokenResponse response = null;
            AuthorizationException ex = null;
            try {
                Http.Reply reply = Http.postForm(mConnectionBuilder, tokenEndpoint,
                        "grant_type", "refresh_token",
                        "refresh_token", refreshToken,
                        "client_id", clientId);
                if (reply.isSuccessful()) {
                    response = TokenResponse.fromJson(reply.json);
                } else {
                    ex = AuthorizationException.fromOAuthError(reply.status, reply.json);
                }
            } catch (IOException e) {
                ex = AuthorizationException.network(e);
            } catch (JSONException e) {
                ex = AuthorizationException.invalidReply(e);
            }
            TokenResponse result = response;
            AuthorizationException error = ex;
            deliver(() -> callback.onTokenRequestCompleted(result, error));
        });
    }

    private synchronized void start(Runnable task) {
        // After dispose the task is dropped and its callback never runs, whereas AppAuth's service
        // throws IllegalStateException when a disposed instance is asked to make a request.
        if (!mDisposed) {
            mExecutor.execute(task);
        }
    }

    private void deliver(Runnable result) {
        Http.onMainThread(() -> {
            if (!mDisposed) {
                result.run();
            }
        });
    }
}
