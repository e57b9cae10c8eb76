package ru.telledex.android.fragments;

import android.content.pm.PackageManager;

import ru.telledex.android.R;

public class AboutFragment extends TextFragment {

    @Override
    protected CharSequence getText() {
        String version;
        try {
            version = getContext().getPackageManager()
                    .getPackageInfo(getContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "";
        }
        return getString(R.string.nav_drawer_version, getString(R.string.app_name), version);
    }
}
