package ru.telledex.android.helpers;

import android.preference.PreferenceManager;

import ru.telledex.android.App;
import ru.telledex.android.R;
import ru.telledex.android.models.json.Session;

public final class ConfigProvider {

    public static VisitConfig provideVisitConfig() {
        Session session = Session.load(App.getInstance());
        return new VisitConfig(session != null && session.isOrderAllowed());
    }

    /** The server address: the "server_url" setting, by default a string resource. */
    public static String getServerUrl() {
        App app = App.getInstance();
        return PreferenceManager.getDefaultSharedPreferences(app)
                .getString("server_url", app.getString(R.string.default_server_url));
    }

    public static class VisitConfig {

        private final boolean orderAllowed;

        VisitConfig(boolean orderAllowed) {
            this.orderAllowed = orderAllowed;
        }

        public boolean isOrderAllowed() {
            return orderAllowed;
        }
    }
}
