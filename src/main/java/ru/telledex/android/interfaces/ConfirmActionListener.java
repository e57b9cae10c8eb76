/*
 * Callback taking an action tag and an int, such as a list position.
 */
package ru.telledex.android.interfaces;

public interface ConfirmActionListener {

    void onConfirm(String tag, int extra);
}
