/*
 * Static wrappers over android.util.Log that tag each entry with the caller class's simple name.
 */
package ru.telledex.android.helpers.logs;

import android.util.Log;

public final class Logger {

    public static void info(Class<?> clazz, String message) {
        Log.i(clazz.getSimpleName(), message);
    }

    public static void warn(Class<?> clazz, String message) {
        Log.w(clazz.getSimpleName(), message);
    }

    public static void exception(Class<?> clazz, Throwable throwable) {
        // String.valueOf turns a null message into "null".
        Log.e(clazz.getSimpleName(), String.valueOf(throwable.getMessage()), throwable);
    }
}
