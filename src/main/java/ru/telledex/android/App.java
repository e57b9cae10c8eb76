/*
 * Keeps the running Application in a static field set in onCreate; getInstance returns null before
 * then, and the analytics and location getters build a new object on each call.
 */
package ru.telledex.android;

import android.app.Application;

import ru.telledex.android.helpers.analytics.Analytics;
import ru.telledex.android.helpers.location.LocationApi;

public class App extends Application {

    private static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static App getInstance() {
        return instance;
    }

    public static Analytics getAnalytics() {
        return new Analytics();
    }

    public static LocationApi getLocationApi() {
        return new LocationApi(instance);
    }
}
