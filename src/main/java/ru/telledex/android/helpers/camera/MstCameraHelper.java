/*
 * Reads the built-in camera preference, false by default, and opens BuildInCameraActivity for a
 * result whose intent carries the photo path under MediaStore.EXTRA_OUTPUT; SettingsFragment
 * writes the same key.
 */
package ru.telledex.android.helpers.camera;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;

import ru.telledex.android.App;

public final class MstCameraHelper {

    public static final String USE_BUILD_IN_CAMERA = "use_build_in_camera";

    public static boolean isUseBuildInCamera() {
        return PreferenceManager.getDefaultSharedPreferences(App.getInstance()).getBoolean(USE_BUILD_IN_CAMERA, false);
    }

    public static void startBuildInCameraForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, BuildInCameraActivity.class), requestCode);
    }
}
