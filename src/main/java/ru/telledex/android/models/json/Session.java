package ru.telledex.android.models.json;

import android.content.Context;
import android.preference.PreferenceManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Сессия пользователя из ответа на запрос токена. Хранится в настройках по умолчанию.
 */
public class Session {

    private static final String KEY = "session";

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
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(KEY, json.toString())
                .apply();
    }

    /**
     * @return сохраненная сессия или null
     */
    public static Session load(Context context) {
        String stored = PreferenceManager.getDefaultSharedPreferences(context).getString(KEY, null);
        try {
            return stored == null ? null : new Session(new JSONObject(stored));
        } catch (JSONException e) {
            return null;
        }
    }

    public static void remove(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(KEY).apply();
    }
}
