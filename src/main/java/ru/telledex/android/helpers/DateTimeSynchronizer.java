package ru.telledex.android.helpers;

import android.preference.PreferenceManager;

import org.joda.time.DateTime;

import ru.telledex.android.App;

/**
 * Время устройства, исправленное на разницу с часами сервера, записанную при входе.
 */
public class DateTimeSynchronizer {

    private static final String OFFSET = "server_time_offset";

    public static DateTime now() {
        return DateTime.now().plus(PreferenceManager.getDefaultSharedPreferences(App.getInstance())
                .getLong(OFFSET, 0L));
    }

    /**
     * @param serverTime - время сервера в мс с начала эпохи
     */
    public static void setServerTime(long serverTime) {
        PreferenceManager.getDefaultSharedPreferences(App.getInstance()).edit()
                .putLong(OFFSET, serverTime - DateTime.now().getMillis())
                .apply();
    }
}
