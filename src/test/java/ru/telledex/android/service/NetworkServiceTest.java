/*
 * Runs NetworkService's handler on a Robolectric service and reads back the notification it
 * leaves, or null when none is active. The tests check the unsent-report count taken from files in
 * the reports folder, the mock-location check against an installed package, and session close.
 */
package ru.telledex.android.service;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.*;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import ru.telledex.android.App;
import ru.telledex.android.models.json.Session;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static ru.telledex.android.helpers.ServiceHelper.*;

@RunWith(RobolectricTestRunner.class)
public class NetworkServiceTest {

    private static CharSequence notification(String action, int id) {
        // onHandleIntent runs on the test thread instead of the service's worker, so its effects
        // are in place when it returns.
        Robolectric.buildService(NetworkService.class).create().get().onHandleIntent(new Intent(action));
        NotificationManager manager = App.getInstance().getSystemService(NotificationManager.class);
        // An active notification is read by id, so the id passed must match the one the check
        // posts: 1 for reports, 2 for apps.
        return manager.getActiveNotifications().length == 0 ? null
                : shadowOf(shadowOf(manager).getNotification(id)).getContentText();
    }

    @Test
    public void notSentCheckShowsTheNumberOfReports() throws Exception {
        assertNull(notification(ACTION_CHECK_NOT_SEND_REPORTS, 1));
        File reports = new File(App.getInstance().getFilesDir(), "reports");
        assertTrue(reports.mkdirs() && new File(reports, "1").createNewFile() && new File(reports, "2").createNewFile());
        assertEquals("Неотправленных отчетов: 2", notification(ACTION_CHECK_NOT_SEND_REPORTS, 1));
    }

    @Test
    public void suspiciousAppsCheckNamesMockLocationApps() {
        assertNull(notification(ACTION_CHECK_SUSPICIOUS_APPS, 2));
        PackageInfo app = new PackageInfo();
        // A package that requests ACCESS_MOCK_LOCATION and carries the label Fake GPS is named in
        // the warning text.
        app.requestedPermissions = new String[]{Manifest.permission.ACCESS_MOCK_LOCATION};
        app.applicationInfo = new ApplicationInfo();
        app.packageName = app.applicationInfo.packageName = "com.example.gps";
        app.applicationInfo.nonLocalizedLabel = "Fake GPS";
        shadowOf(App.getInstance().getPackageManager()).installPackage(app);
        assertEquals("Подмена положения: Fake GPS", notification(ACTION_CHECK_SUSPICIOUS_APPS, 2));
    }

    @Test
    public void sessionCloseRemovesSessionAndOpensLogin() throws Exception {
        ru.telledex.android.TestSupport.session("merch", true);
        // Session close posts no notification, so the returned text is ignored, and the checks
        // read the session and the started activity.
        notification("service.session_close", 0);
        assertNull(Session.load(App.getInstance()));
        Intent login = shadowOf(App.getInstance()).getNextStartedActivity();
        assertEquals(".activities.LoginActivity", login.getComponent().getShortClassName());
        assertNotEquals(0, login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }
}
