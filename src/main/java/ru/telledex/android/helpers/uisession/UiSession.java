/*
 * Measures how long a screen was shown: the clock starts at construction and each finish call logs
 * the milliseconds elapsed since then.
 */
package ru.telledex.android.helpers.uisession;

import ru.telledex.android.helpers.logs.Logger;

public class UiSession {

    private final String screen;
    private final long started = System.currentTimeMillis();

    UiSession(String screen) {
        this.screen = screen;
    }

    public void finish() {
        Logger.info(UiSession.class, screen + " shown for ms: " + (System.currentTimeMillis() - started));
    }
}
