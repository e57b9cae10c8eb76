package ru.telledex.android;

import android.app.Application;

import ru.telledex.android.helpers.analytics.Analytics;
import ru.telledex.android.helpers.location.LocationApi;

public class App extends Application {

    private static App instance;
    private static Analytics analytics;
    private static LocationApi locationApi;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        analytics = new Analytics();
        locationApi = new LocationApi(this);
    }

    public static App getInstance() {
        return instance;
    }

    public static Analytics getAnalytics() {
        return analytics;
    }

    public static LocationApi getLocationApi() {
        return locationApi;
    }
}
