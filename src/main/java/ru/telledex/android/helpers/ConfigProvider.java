package ru.telledex.android.helpers;

import android.preference.PreferenceManager;

import ru.telledex.android.App;
import ru.telledex.android.R;
import ru.telledex.android.models.json.Session;

public final class ConfigProvider {

    private ConfigProvider() {
    }

    public static VisitConfig provideVisitConfig() {
        Session session = Session.load(App.getInstance());
        return new VisitConfig(session != null && session.isOrderAllowed());
    }

    /**
     * Адрес сервера: настройка "server_url", по умолчанию из ресурсов.
     */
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
