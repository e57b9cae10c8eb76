/*
 * Runs three background jobs chosen by the intent action, one intent at a time on the
 * IntentService worker thread. Closing the session removes the stored Session and starts
 * LoginActivity as a fresh task. The unsent-report check and the mock-location app check each post
 * or cancel a warning through showNotification, with ids 1 and 2, so each check replaces or clears
 * only its own notice. An unknown action does nothing.
 */
package ru.telledex.android.service;

import android.Manifest;
import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.telledex.android.R;
import ru.telledex.android.activities.LoginActivity;
import ru.telledex.android.activities.MainActivity;
import ru.telledex.android.helpers.ServiceHelper;
import ru.telledex.android.models.json.Session;

public class NetworkService extends IntentService {

    public NetworkService() {
        super("NetworkService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String action = intent.getAction();
        if ("service.session_close".equals(action)) {
            Session.remove(this);
            // NEW_TASK is needed to start an activity from a service context, and CLEAR_TASK drops
            // any screens the closed session left behind.
            startActivity(new Intent(this, LoginActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        } else if (ServiceHelper.ACTION_CHECK_NOT_SEND_REPORTS.equals(action)) {
            int count = ServiceHelper.getNotSentReportCount(this);
            Intent open = new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .setAction("ru.telledex.android.activities.mainactivity.action_login");
            // With zero unsent reports the text is null, so showNotification cancels notice 1
            // instead of posting it. With 3 it posts unsent_reports formatted with 3, and a tap
            // opens MainActivity with the login action.
            showNotification(1, count > 0 ? getString(R.string.unsent_reports, count) : null,
                    PendingIntent.getActivity(this, 0, open, PendingIntent.FLAG_UPDATE_CURRENT));
        } else if (ServiceHelper.ACTION_CHECK_SUSPICIOUS_APPS.equals(action)) {
            PackageManager pm = getPackageManager();
            List<String> apps = new ArrayList<>();
            for (PackageInfo info : pm.getInstalledPackages(PackageManager.GET_PERMISSIONS)) {
                // Our own package is skipped, and a package that requests no permissions has a
                // null array, which is checked before it is searched.
                if (!getPackageName().equals(info.packageName) && info.requestedPermissions != null
                        && Arrays.asList(info.requestedPermissions).contains(Manifest.permission.ACCESS_MOCK_LOCATION)) {
                    apps.add(pm.getApplicationLabel(info.applicationInfo).toString());
                }
            }
            showNotification(2, apps.isEmpty() ? null
                    : getString(R.string.suspicious_apps, TextUtils.join(", ", apps)), null);
        }
    }

    private void showNotification(int id, String text, PendingIntent contentIntent) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // A null text means there is nothing to report, so any earlier notice with this id is
        // removed.
        if (text == null) {
            manager.cancel(id);
            return;
        }
        manager.notify(id, new NotificationCompat.Builder(this)
                .setSmallIcon(android.R.drawable.stat_sys_warning)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(text)
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build());
    }
}
