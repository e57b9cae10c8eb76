/*
 * Wraps the system LocationManager to pick between the cached GPS and network fixes.
 */
package ru.telledex.android.helpers.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class LocationApi {

    private final LocationManager locationManager;

    public LocationApi(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** The newest last known location of GPS and network, or null. */
    public Location getLastLocation() {
        Location gps = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        Location network = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        // Network wins when GPS is null or network is strictly newer; equal times keep GPS, and
        // both null gives null.
        return gps == null || network != null && network.getTime() > gps.getTime() ? network : gps;
    }
}
