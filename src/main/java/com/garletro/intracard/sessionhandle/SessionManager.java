package com.garletro.intracard.sessionhandle;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps session values (the token and the login flag) in SharedPreferences. Missing strings read
 * as "" and missing flags as false.
 */
public class SessionManager {

    /**
     * Created on the first getInstance call and then kept.
     */
    private static SessionManager sessionManager;

    /**
     * Not "self_login": LoginActivity keeps the remembered credentials there.
     */
    private static final String PREF_NAME = "intracard_session";

    public static SessionManager getInstance() {
        if (sessionManager == null) {
            sessionManager = new SessionManager();
        }
        return sessionManager;
    }

    private SharedPreferences getPreferences(Context context) {
        // Looked up on each call. Android keeps one instance per file name, so every call sees the
        // same values.
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void saveString(String key, String value, Context context) {
        // apply writes to disk in the background, yet a read straight after still sees the new
        // value.
        getPreferences(context).edit().putString(key, value).apply();
    }

    public String getSaveString(String key, Context context) {
        return getPreferences(context).getString(key, "");
    }

    public void saveBool(String key, boolean value, Context context) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public boolean getSaveBool(String key, Context context) {
        return getPreferences(context).getBoolean(key, false);
    }
}
