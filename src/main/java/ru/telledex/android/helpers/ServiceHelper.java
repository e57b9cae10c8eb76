/*
 * Schedules repeating NetworkService runs for two actions through AlarmManager and counts unsent
 * report files.
 */
package ru.telledex.android.helpers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import java.io.File;

import ru.telledex.android.service.NetworkService;

public final class ServiceHelper {

    public static final String ACTION_CHECK_NOT_SEND_REPORTS = "service.check_not_send_reports";
    public static final String ACTION_CHECK_SUSPICIOUS_APPS = "service.check_suspicious_apps";

    public static void scheduleCheckNotSendReportsService(Context context) {
        schedule(context, ACTION_CHECK_NOT_SEND_REPORTS, AlarmManager.INTERVAL_HOUR);
    }

    public static void scheduleCheckSuspiciousApps(Context context) {
        schedule(context, ACTION_CHECK_SUSPICIOUS_APPS, AlarmManager.INTERVAL_HALF_DAY);
    }

    private static void schedule(Context context, String action, long interval) {
        // Both alarms share request code 0 but differ by action, so they are separate
        // PendingIntents; scheduling the same action again replaces its alarm instead of adding
        // one.
        PendingIntent operation = PendingIntent.getService(context, 0,
                new Intent(context, NetworkService.class).setAction(action), PendingIntent.FLAG_UPDATE_CURRENT);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).setInexactRepeating(
                AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + interval, interval, operation);
    }

    // The report screens write unsent reports to this folder.
    public static int getNotSentReportCount(Context context) {
        File[] reports = new File(context.getFilesDir(), "reports").listFiles();
        // listFiles gives null when the folder is missing, which counts as zero.
        return reports == null ? 0 : reports.length;
    }
}
