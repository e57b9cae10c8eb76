package ru.telledex.android.fragments;

import android.location.Location;

import ru.telledex.android.R;

/**
 * Показывает положение из аргумента "DATA".
 */
public class NearbyFragment extends TextFragment {

    @Override
    protected CharSequence getText() {
        Location location = getArguments() == null ? null : (Location) getArguments().getParcelable("DATA");
        if (location == null) {
            return getString(R.string.location_unknown);
        }
        return getString(R.string.location_known, location.getLatitude(), location.getLongitude());
    }
}
