/*
 * Reads stored settings through the application context; provideVisitConfig returns null when no
 * session is stored.
 */
package ru.telledex.android.helpers;

import android.preference.PreferenceManager;

import ru.telledex.android.App;
import ru.telledex.android.R;
import ru.telledex.android.models.json.Session;

public final class ConfigProvider {

    /** The stored session holds the visit config of its user. */
    public static Session provideVisitConfig() {
        return Session.load(App.getInstance());
    }

    public static String getServerUrl() {
        App app = App.getInstance();
        // Falls back to the default_server_url resource when no URL is stored in preferences.
        return PreferenceManager.getDefaultSharedPreferences(app)
                .getString("server_url", app.getString(R.string.default_server_url));
    }
}
