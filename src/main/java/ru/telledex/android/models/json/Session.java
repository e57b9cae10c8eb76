/*
 * Wraps the login answer JSON and stores it as a string in default preferences under session; role
 * and order permission read with defaults when their keys are absent.
 */
package ru.telledex.android.models.json;

import android.content.Context;
import android.preference.PreferenceManager;

import org.json.JSONException;
import org.json.JSONObject;

public class Session {

    private final JSONObject json;

    public Session(JSONObject json) {
        this.json = json;
    }

    public String getRole() {
        return json.optString("role");
    }

    public boolean isOrderAllowed() {
        return json.optBoolean("order_allowed");
    }

    public void save(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("session", json.toString()).apply();
    }

    public static Session load(Context context) {
        String stored = PreferenceManager.getDefaultSharedPreferences(context).getString("session", null);
        try {
            // No stored value and unparseable text both yield null, which AbstractMainActivity
            // treats as not logged in.
            return stored == null ? null : new Session(new JSONObject(stored));
        } catch (JSONException e) {
            return null;
        }
    }

    public static void remove(Context context) {
        // Removing the key makes load return null afterwards.
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove("session").apply();
    }
}
