/*
 * A single process-wide instance wraps one private SharedPreferences file. Each call reopens the
 * file from the given Context into a field, reads or writes one key, then clears the field, and
 * synchronized keeps concurrent calls from using that field at the same time. Writes use apply, so
 * the new value is visible in memory at once while the disk write finishes later.
 */
package com.garnenor.filmity.util;

import static android.content.Context.MODE_PRIVATE;
import static com.garnenor.filmity.util.Const.PREFS_FILENAME;

import android.content.Context;
import android.content.SharedPreferences;

public class Prefs {
    private static final String TAG = "TAG --> " + Prefs.class.getSimpleName();

    /**
     * Created lazily on the first call and never replaced.
     */
    private static Prefs instance = null;
    private SharedPreferences sharedPreference = null;

    public static Prefs getPrefInstance() {
        if (instance == null) {
            instance = new Prefs();
        }
        return instance;
    }

    /**
     * Must run before every access, because each public method nulls the field when it is done.
     */
    private void openPrefs(Context context) {
        sharedPreference = context.getSharedPreferences(PREFS_FILENAME, MODE_PRIVATE);
    }

    public synchronized void setValue(Context context, String key, String value) {
        openPrefs(context);
        SharedPreferences.Editor edit = sharedPreference.edit();
        edit.putString(key, value);
        edit.apply();
        sharedPreference = null;
    }

    public synchronized String getValue(Context context, String key, String defaultValue) {
        openPrefs(context);
        String val = defaultValue;
        if (sharedPreference != null) {
            val = sharedPreference.getString(key, defaultValue);
        }
        sharedPreference = null;
        return val;
    }

    public synchronized void setValue(Context context, String key, boolean value) {
        openPrefs(context);
        SharedPreferences.Editor edit = sharedPreference.edit();
        edit.putBoolean(key, value);
        edit.apply();
        sharedPreference = null;
    }

    /**
     * The getter overload is picked by the type of the default, and that type must match how the
     * key was written, because SharedPreferences throws ClassCastException if, for example, an int
     * key is read with a boolean default.
     */
    public synchronized boolean getValue(Context context, String key, boolean defaultValue) {
        openPrefs(context);
        boolean val = sharedPreference.getBoolean(key, defaultValue);
        sharedPreference = null;
        return val;
    }


    public synchronized void setValue(Context context, String key, int value) {
        openPrefs(context);
        SharedPreferences.Editor edit = sharedPreference.edit();
        edit.putInt(key, value);
        edit.apply();
        sharedPreference = null;
    }

    public synchronized int getValue(Context context, String key, int defaultValue) {
        openPrefs(context);
        int val = sharedPreference.getInt(key, defaultValue);
        sharedPreference = null;
        return val;
    }


    public synchronized void setValue(Context context, String key, long value) {
        openPrefs(context);
        SharedPreferences.Editor edit = sharedPreference.edit();
        edit.putLong(key, value);
        edit.apply();
        sharedPreference = null;
    }

    /**
     * Pass a long default such as 0L, because a plain 0 selects the int overload and fails on a
     * key stored with putLong.
     */
    public synchronized long getValue(Context context, String key, long defaultValue) {
        openPrefs(context);
        long val = sharedPreference.getLong(key, defaultValue);
        sharedPreference = null;
        return val;
    }


    /**
     * Removing a key that is absent does nothing.
     */
    public synchronized void remove(Context context, String key) {
        openPrefs(context);
        sharedPreference.edit().remove(key).apply();
        sharedPreference = null;
    }

}
