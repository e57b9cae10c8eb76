/*
 * Keeps one offset in preferences and adds it to the device clock; it is zero until set.
 */
package ru.telledex.android.helpers;

import android.preference.PreferenceManager;

import org.joda.time.DateTime;

import ru.telledex.android.App;

/** Device time corrected by the offset to the server's clock that login records. */
public class DateTimeSynchronizer {

    private static final String OFFSET = "server_time_offset";

    public static DateTime now() {
        return DateTime.now().plus(PreferenceManager.getDefaultSharedPreferences(App.getInstance())
                .getLong(OFFSET, 0L));
    }

    /**
     * The offset is server minus device time: server 10:00:05 against device 10:00:00 stores 5000,
     * so device 12:00:00 later reads as 12:00:05.
     */
    public static void setServerTime(long serverTimeMillis) {
        PreferenceManager.getDefaultSharedPreferences(App.getInstance()).edit()
                .putLong(OFFSET, serverTimeMillis - DateTime.now().getMillis()).apply();
    }
}
