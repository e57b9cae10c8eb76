/*
 * Shows a version line formatted from the app name and a fixed version string.
 */
package ru.telledex.android.fragments;

import ru.telledex.android.R;

public class AboutFragment extends TextFragment {

    @Override
    protected CharSequence getText() {
        return getString(R.string.nav_drawer_version, getString(R.string.app_name), "5.3.1.30");
    }
}
