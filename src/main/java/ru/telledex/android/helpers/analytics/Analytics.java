package ru.telledex.android.helpers.analytics;

import ru.telledex.android.helpers.logs.Logger;

/** Analytics events; no analytics service is in this project, so they go to the log. */
public class Analytics {

    public void logLogout() {
        Logger.info(Analytics.class, "logout");
    }

    public void logStandardCameraLaunched() {
        Logger.info(Analytics.class, "standard_camera_launched");
    }

    public void logExceedVisitCount() {
        Logger.info(Analytics.class, "exceed_visit_count");
    }
}
