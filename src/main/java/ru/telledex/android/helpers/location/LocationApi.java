package ru.telledex.android.helpers.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import ru.telledex.android.helpers.logs.Logger;

public class LocationApi {

    private final LocationManager locationManager;

    public LocationApi(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Самое новое из последних известных положений GPS и сети, или null.
     */
    public Location getLastLocation() {
        Location last = null;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (last == null || location.getTime() > last.getTime())) {
                    last = location;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                Logger.exception(LocationApi.class, e);
            }
        }
        return last;
    }
}
