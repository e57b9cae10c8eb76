/*
 * Shows the latitude and longitude of the Location passed in the arguments under DATA, or an
 * unknown-location text when it is null.
 */
package ru.telledex.android.fragments;

import android.location.Location;

import ru.telledex.android.R;

public class NearbyFragment extends TextFragment {

    @Override
    protected CharSequence getText() {
        Location location = getArguments().getParcelable("DATA");
        return location == null ? getString(R.string.location_unknown)
                : getString(R.string.location_known, location.getLatitude(), location.getLongitude());
    }
}
