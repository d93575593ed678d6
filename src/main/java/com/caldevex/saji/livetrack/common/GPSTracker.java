package com.caldevex.saji.livetrack.common;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Reads the device's last known location. No updates are requested, so the result is whatever
 * fix the system already holds.
 */
public class GPSTracker {

    private final Context mContext;

    public GPSTracker(Context context) {
        this.mContext = context;
    }

    /**
     * Returns the last known GPS fix, else the last known network fix, else null. Null is also
     * returned when the location permission is missing.
     */
    public Location getLocation() {
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return null;
        }
        Location location = null;
        try {
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            if (location == null && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return location;
    }
}
