/*
 * Loads the OAuth settings from the raw resource auth_config.json once, when the instance is
 * built, and parses them into fields. Any read or validation failure is kept as a message instead
 * of being thrown, so callers check isValid before using the getters. hasConfigurationChanged
 * compares the full resource text with the copy that acceptConfiguration stored.
 * getConnectionBuilder hands out a builder that applies fixed timeouts and, when https_required is
 * true or absent, refuses non-https URIs.
 */
package com.garnenor.filmity.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.garnenor.filmity.R;

import net.openid.appauth.connectivity.ConnectionBuilder;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The OAuth settings shipped in res/raw/auth_config.json. A change of the file since the settings
 * were last accepted is detected by comparing its text with the copy kept in SharedPreferences.
 */
public final class Configuration {
    private static final String PREFS_NAME = "auth_config";
    private static final String KEY_LAST_CONFIG = "last_config";
    private static final int CONNECT_TIMEOUT_MS = 15000;
    private static final int READ_TIMEOUT_MS = 10000;

    private static Configuration sInstance;

    private final Context mContext;
    private final SharedPreferences mPrefs;
    /**
     * Method reference bound to this instance, so each connection reads mHttpsRequired as parsed
     * when it is opened.
     */
    private final ConnectionBuilder mConnectionBuilder = this::openConnection;

    /**
     * Starts non-null so the equals call in hasConfigurationChanged cannot throw, even when
     * reading the resource failed.
     */
    private String mConfigText = "";
    /**
     * Null means the configuration parsed and validated; otherwise it holds the first exception
     * message.
     */
    private String mConfigError;

    private String mClientId;
    private String mScope;
    private Uri mRedirectUri;
    private Uri mDiscoveryUri;
    private Uri mAuthEndpointUri;
    private Uri mTokenEndpointUri;
    private Uri mRegistrationEndpointUri;
    private Uri mEndSessionEndpoint;
    private Uri mUserInfoEndpointUri;
    private boolean mHttpsRequired;

    public static synchronized Configuration getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // Identity comparison: a new application context rebuilds the object and rereads the
        // resource.
        if (sInstance == null || sInstance.mContext != appContext) {
            sInstance = new Configuration(appContext);
        }
        return sInstance;
    }

    private Configuration(Context context) {
        mContext = context;
        mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Parsing stops at the first failure. Fields assigned before it keep their values, and
        // fields after it stay null.
        try {
            readConfiguration();
        } catch (IOException | JSONException | IllegalArgumentException e) {
            mConfigError = e.getMessage();
        }
    }

    public boolean isValid() {
        return mConfigError == null;
    }

    public String getConfigurationError() {
        return mConfigError;
    }

    public boolean hasConfigurationChanged() {
        // A null stored copy, as before any acceptConfiguration, never equals the non-null text,
        // so it counts as changed.
        return !mConfigText.equals(mPrefs.getString(KEY_LAST_CONFIG, null));
    }

    public void acceptConfiguration() {
        mPrefs.edit().putString(KEY_LAST_CONFIG, mConfigText).apply();
    }

    public String getClientId() {
        return mClientId;
    }

    public String getScope() {
        return mScope;
    }

    public Uri getRedirectUri() {
        return mRedirectUri;
    }

    public Uri getDiscoveryUri() {
        return mDiscoveryUri;
    }

    public Uri getAuthEndpointUri() {
        return mAuthEndpointUri;
    }

    public Uri getTokenEndpointUri() {
        return mTokenEndpointUri;
    }

    public Uri getRegistrationEndpointUri() {
        return mRegistrationEndpointUri;
    }

    public Uri getEndSessionEndpoint() {
        return mEndSessionEndpoint;
    }

    public Uri getUserInfoEndpointUri() {
        return mUserInfoEndpointUri;
    }

    public ConnectionBuilder getConnectionBuilder() {
        return mConnectionBuilder;
    }

    private HttpURLConnection openConnection(Uri uri) throws IOException {
        // Exact lowercase match. Any other scheme, including "http", is rejected before a
        // connection is opened.
        if (mHttpsRequired && !"https".equals(uri.getScheme())) {
            throw new IOException("only https connections are permitted: " + uri);
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(uri.toString()).openConnection();
        conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
        conn.setReadTimeout(READ_TIMEOUT_MS);
        return conn;
    }

    private void readConfiguration() throws IOException, JSONException {
        mConfigText = readRawText();
        JSONObject json = new JSONObject(mConfigText);

        // Must be read before the optEndpoint calls below, because they check this flag. Absent
        // means true.
        mHttpsRequired = json.optBoolean("https_required", true);
        // Optional: an absent or blank client_id becomes null, while scope and redirect_uri throw
        // when missing.
        mClientId = optString(json, "client_id");
        mScope = requiredString(json, "scope");
        mRedirectUri = requiredUri(json, "redirect_uri");
        mDiscoveryUri = optEndpoint(json, "discovery_uri");
        mAuthEndpointUri = optEndpoint(json, "authorization_endpoint_uri");
        mTokenEndpointUri = optEndpoint(json, "token_endpoint_uri");
        mRegistrationEndpointUri = optEndpoint(json, "registration_endpoint_uri");
        mEndSessionEndpoint = optEndpoint(json, "end_session_endpoint");
        mUserInfoEndpointUri = optEndpoint(json, "user_info_endpoint_uri");

        // Example: no discovery_uri, authorization_endpoint_uri set, token_endpoint_uri blank
        // leads to this error. With discovery_uri set, the two explicit endpoints may both be
        // absent.
        if (mDiscoveryUri == null && (mAuthEndpointUri == null || mTokenEndpointUri == null)) {
            throw new IllegalArgumentException(
                    "discovery_uri, or authorization_endpoint_uri and token_endpoint_uri, must be set");
        }
    }

    private String readRawText() throws IOException {
        // Reads the whole stream in 4096-byte chunks, then decodes all bytes as UTF-8 in one step,
        // so a multi-byte character split across chunks is still decoded correctly.
        try (InputStream in = mContext.getResources().openRawResource(R.raw.auth_config)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        }
    }

    private static String optString(JSONObject json, String name) {
        // optString returns the fallback for a missing key, and the trimmed value is blank for
        // whitespace-only input. For example, "  " becomes null.
        String value = json.optString(name, "").trim();
        return value.isEmpty() ? null : value;
    }

    private static String requiredString(JSONObject json, String name) {
        String value = optString(json, name);
        if (value == null) {
            throw new IllegalArgumentException(name + " must be set in auth_config.json");
        }
        return value;
    }

    private static Uri requiredUri(JSONObject json, String name) {
        Uri uri = Uri.parse(requiredString(json, name));
        // Uri.parse does not validate. A relative value such as "callback" parses with a null
        // scheme and is rejected here.
        if (uri.getScheme() == null) {
            throw new IllegalArgumentException(name + " must be an absolute URI");
        }
        return uri;
    }

    private Uri optEndpoint(JSONObject json, String name) {
        String value = optString(json, name);
        if (value == null) {
            return null;
        }
        Uri uri = Uri.parse(value);
        if (uri.getHost() == null || (!"https".equals(uri.getScheme()) && !"http".equals(uri.getScheme()))) {
            throw new IllegalArgumentException(name + " must be an http(s) URL");
        }
        if (mHttpsRequired && !"https".equals(uri.getScheme())) {
            throw new IllegalArgumentException(name + " must use https");
        }
        return uri;
    }
}
