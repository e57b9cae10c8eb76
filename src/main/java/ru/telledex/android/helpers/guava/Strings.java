/*
 * True only for null or a zero-length string; whitespace counts as content.
 */
package ru.telledex.android.helpers.guava;

public final class Strings {

    public static boolean isNullOrEmpty(String string) {
        return string == null || string.isEmpty();
    }
}
