package ru.telledex.android.helpers.logs;

import android.util.Log;

/**
 * Журнал приложения: пишет в android.util.Log с именем класса в качестве тега.
 */
public final class Logger {

    private Logger() {
    }

    public static void info(Class<?> clazz, String message) {
        Log.i(clazz.getSimpleName(), message);
    }

    public static void warn(Class<?> clazz, String message) {
        Log.w(clazz.getSimpleName(), message);
    }

    public static void exception(Class<?> clazz, Throwable throwable) {
        Log.e(clazz.getSimpleName(), String.valueOf(throwable.getMessage()), throwable);
    }
}
