package ru.telledex.android.service;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.telledex.android.App;
import ru.telledex.android.helpers.ServiceHelper;
import ru.telledex.android.models.json.Session;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static ru.telledex.android.TestSupport.session;

@RunWith(RobolectricTestRunner.class)
public class NetworkServiceTest {

    /** The text of notification id after the action ran, or null. */
    private static CharSequence run(String action, int id) {
        Robolectric.buildService(NetworkService.class).create().get().onHandleIntent(new Intent(action));
        NotificationManager manager = App.getInstance().getSystemService(NotificationManager.class);
        return manager.getActiveNotifications().length == 0 ? null
                : shadowOf(shadowOf(manager).getNotification(id)).getContentText();
    }

    @Test
    public void notSentCheckShowsTheNumberOfReports() throws Exception {
        assertNull(run(ServiceHelper.ACTION_CHECK_NOT_SEND_REPORTS, 1));
        File reports = new File(App.getInstance().getFilesDir(), "reports");
        assertTrue(reports.mkdirs() && new File(reports, "1").createNewFile() && new File(reports, "2").createNewFile());
        assertEquals("Не отправлено отчетов: 2", run(ServiceHelper.ACTION_CHECK_NOT_SEND_REPORTS, 1));
    }

    @Test
    public void suspiciousAppsCheckNamesMockLocationApps() {
        assertNull(run(ServiceHelper.ACTION_CHECK_SUSPICIOUS_APPS, 2));
        PackageInfo app = new PackageInfo();
        app.packageName = "com.example.fakegps";
        app.requestedPermissions = new String[]{Manifest.permission.ACCESS_MOCK_LOCATION};
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = app.packageName;
        app.applicationInfo.nonLocalizedLabel = "Fake GPS";
        shadowOf(App.getInstance().getPackageManager()).installPackage(app);
        assertEquals("Подмена положения: Fake GPS", run(ServiceHelper.ACTION_CHECK_SUSPICIOUS_APPS, 2));
    }

    @Test
    public void sessionCloseRemovesSessionAndOpensLogin() throws Exception {
        session("merch", true);
        run("service.session_close", 0);
        assertNull(Session.load(App.getInstance()));
        Intent login = shadowOf(App.getInstance()).getNextStartedActivity();
        assertEquals("ru.telledex.android.activities.LoginActivity", login.getComponent().getClassName());
        assertNotEquals(0, login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }
}
