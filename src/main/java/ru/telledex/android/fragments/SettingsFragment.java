/*
 * Settings screen with one switch for the built-in camera; its state is read from and written to
 * the same default-preferences key that MstCameraHelper checks.
 */
package ru.telledex.android.fragments;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import ru.telledex.android.R;
import ru.telledex.android.helpers.camera.MstCameraHelper;

public class SettingsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SwitchCompat cameraSwitch = new SwitchCompat(getContext());
        cameraSwitch.setText(R.string.use_build_in_camera);
        // Starts from the stored value, false when never set.
        cameraSwitch.setChecked(MstCameraHelper.isUseBuildInCamera());
        cameraSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // apply writes to disk in the background, but the in-memory preferences change at
                // once, so the next isUseBuildInCamera call sees the new value.
                PreferenceManager.getDefaultSharedPreferences(getContext()).edit()
                        .putBoolean(MstCameraHelper.USE_BUILD_IN_CAMERA, isChecked).apply();
            }
        });
        return cameraSwitch;
    }
}
