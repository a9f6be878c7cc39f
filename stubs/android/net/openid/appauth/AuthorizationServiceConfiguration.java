// Stand-in for net.openid:appauth (its device flow is not served by any registry): the endpoints
// of an authorization server, given directly or read from its discovery document.
package net.openid.appauth;

import android.net.Uri;

import net.openid.appauth.connectivity.ConnectionBuilder;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

public final class AuthorizationServiceConfiguration {
    public final Uri authorizationEndpoint;
    public final Uri tokenEndpoint;
    public final Uri registrationEndpoint;
    public final Uri endSessionEndpoint;
    public final Uri deviceAuthorizationEndpoint;
    public final AuthorizationServiceDiscovery discoveryDoc;

    public interface RetrieveConfigurationCallback {
        void onFetchConfigurationCompleted(
                AuthorizationServiceConfiguration serviceConfiguration,
                AuthorizationException ex);
    }

    /**
     * Any endpoint may be null here, whereas AppAuth's constructor rejects a null authorization or
     * token endpoint.
     */
    public AuthorizationServiceConfiguration(
            Uri authorizationEndpoint,
            Uri tokenEndpoint,
            Uri registrationEndpoint,
            Uri endSessionEndpoint) {
        this.authorizationEndpoint = authorizationEndpoint;
        this.tokenEndpoint = tokenEndpoint;
        this.registrationEndpoint = registrationEndpoint;
        this.endSessionEndpoint = endSessionEndpoint;
        this.deviceAuthorizationEndpoint = null;
        this.discoveryDoc = null;
    }

    AuthorizationServiceConfiguration(AuthorizationServiceDiscovery discoveryDoc) {
        this.authorizationEndpoint = discoveryDoc.getAuthorizationEndpoint();
        this.tokenEndpoint = discoveryDoc.getTokenEndpoint();
        this.registrationEndpoint = discoveryDoc.getRegistrationEndpoint();
        this.endSessionEndpoint = discoveryDoc.getEndSessionEndpoint();
        this.deviceAuthorizationEndpoint = discoveryDoc.getDeviceAuthorizationEndpoint();
        this.discoveryDoc = discoveryDoc;
    }

    /**
     * Reads the discovery document on a background thread; the callback runs on the main thread.
     */
    public static void fetchFromUrl(
            Uri openIdConnectDiscoveryUri,
            RetrieveConfigurationCallback callback,
            ConnectionBuilder connectionBuilder) {
        Thread thread = new Thread(() -> {
            AuthorizationServiceConfiguration config = null;
            AuthorizationException ex = null;
            try {
                Http.Reply reply = Http.get(connectionBuilder, openIdConnectDiscoveryUri);
                if (!reply.isSuccessful()) {
                    ex = AuthorizationException.fromOAuthError(reply.status, reply.json);
                } else if (reply.json.optString("token_endpoint", "").isEmpty()) {
                    ex = new AuthorizationException(
                            "invalid_discovery_document", "token_endpoint is missing", null);
                } else {
                    config = new AuthorizationServiceConfiguration(
                            new AuthorizationServiceDiscovery(reply.json));
                }
            } catch (IOException e) {
                ex = AuthorizationException.network(e);
            } catch (JSONException e) {
                ex = AuthorizationException.invalidReply(e);
            }
            AuthorizationServiceConfiguration result = config;
            AuthorizationException error = ex;
            Http.onMainThread(() -> callback.onFetchConfigurationCompleted(result, error));
        }, "AppAuth-discovery");
        thread.setDaemon(true);
        thread.start();
    }

    JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        if (discoveryDoc != null) {
            json.put("discoveryDoc", discoveryDoc.docJson);
            return json;
        }
        putUri(json, "authorizationEndpoint", authorizationEndpoint);
        putUri(json, "tokenEndpoint", tokenEndpoint);
        putUri(json, "registrationEndpoint", registrationEndpoint);
        putUri(json, "endSessionEndpoint", endSessionEndpoint);
        return json;
    }

    static AuthorizationServiceConfiguration fromJson(JSONObject json) throws JSONException {
        if (json.has("discoveryDoc")) {
            return new AuthorizationServiceConfiguration(
                    new AuthorizationServiceDiscovery(json.getJSONObject("discoveryDoc")));
        }
        return new AuthorizationServiceConfiguration(
                getUri(json, "authorizationEndpoint"),
                getUri(json, "tokenEndpoint"),
                getUri(json, "registrationEndpoint"),
                getUri(json, "endSessionEndpoint"));
    }

    private static void putUri(JSONObject json, String name, Uri uri) throws JSONException {
        if (uri != null) {
            json.put(name, uri.toString());
        }
    }

    private static Uri getUri(JSONObject json, String name) {
        return json.has(name) ? Uri.parse(json.optString(name)) : null;
    }
}
