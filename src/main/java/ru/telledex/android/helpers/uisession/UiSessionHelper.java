/*
 * Starts a UiSession named after the activity's simple class name.
 */
package ru.telledex.android.helpers.uisession;

import android.app.Activity;

public final class UiSessionHelper {

    public static UiSession begin(Activity activity) {
        return new UiSession(activity.getClass().getSimpleName());
    }
}
