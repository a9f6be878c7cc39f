/*
 * Keeps a single AuthState per application context, cached in memory and stored as JSON in
 * SharedPreferences. The first getCurrent call reads the stored JSON, and later calls return the
 * cached object. replace queues the write and swaps the cache. updateAfterRegistration folds a
 * registration response into the cached state and then goes through replace. Every public method
 * is synchronized, so the lazy load and the replace cannot interleave on one manager.
 */
package com.garnenor.filmity.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationException;
import net.openid.appauth.RegistrationResponse;

import org.json.JSONException;

/**
 * Keeps the one AuthState of the app, cached in memory and stored as JSON in SharedPreferences.
 * Changes made to the cached state through its own update methods are stored on the next replace.
 */
public final class AuthStateManager {
    private static final String TAG = "AuthStateManager";
    private static final String PREFS_NAME = "auth_state";
    private static final String KEY_STATE = "state";

    /**
     * Replaced whenever getInstance is called with a different application context, which drops
     * the previous in-memory cache.
     */
    private static AuthStateManager sInstance;

    private final Context mContext;
    private final SharedPreferences mPrefs;
    private AuthState mCurrent;

    public static synchronized AuthStateManager getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // Compared by identity. A different application context builds a fresh manager whose cache
        // is empty until the next getCurrent.
        if (sInstance == null || sInstance.mContext != appContext) {
            sInstance = new AuthStateManager(appContext);
        }
        return sInstance;
    }

    private AuthStateManager(Context context) {
        mContext = context;
        mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public synchronized AuthState getCurrent() {
        if (mCurrent == null) {
            mCurrent = readState();
        }
        return mCurrent;
    }

    public synchronized AuthState replace(AuthState state) {
        // apply queues the write in the background and returns at once, so the in-memory cache is
        // what later callers see even before the preferences file is written.
        mPrefs.edit().putString(KEY_STATE, state.jsonSerializeString()).apply();
        mCurrent = state;
        return state;
    }

    public synchronized AuthState updateAfterRegistration(
            RegistrationResponse response,
            AuthorizationException ex) {
        AuthState current = getCurrent();
        // On a failed registration the cached state is returned untouched and nothing is written.
        if (ex != null) {
            return current;
        }
        current.update(response);
        return replace(current);
    }

    /**
     * A missing key gives a new empty AuthState. Unreadable JSON is logged and also gives a new
     * one, while the unreadable string stays stored until the next replace overwrites it.
     */
    private AuthState readState() {
        String json = mPrefs.getString(KEY_STATE, null);
        if (json == null) {
            return new AuthState();
        }
        try {
            return AuthState.jsonDeserialize(json);
        } catch (JSONException e) {
            Log.w(TAG, "Stored AuthState is unreadable, starting a new one", e);
            return new AuthState();
        }
    }
}
