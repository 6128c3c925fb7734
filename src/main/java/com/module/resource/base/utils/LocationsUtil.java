/*
 * Reports one location to the listener, at most once per call: first a cached fix from the network
 * provider, then one from GPS, each only if it is enabled; with neither, a single update is
 * requested on the main looper. Each fix passes through toGPS, which adds province and city from
 * the Geocoder when it can. When the service is missing, or a SecurityException or
 * IllegalArgumentException is caught before a fix arrives, the listener is not called.
 */
package com.module.resource.base.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import com.king.module.frame.listener.NormalListener;
import com.module.resource.base.bean.LocationGPS;

import java.util.List;
import java.util.Locale;

/**
 * One location fix for the account screens: the last known position of the network or GPS
 * provider (or the next update when there is none), reverse-geocoded to province and city.
 * Callers check the location permission first.
 */
public class LocationsUtil {
    private static final String TAG = "LocationsUtil";

    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    @SuppressLint("MissingPermission")
    public static void initLocation(final Context context, final NormalListener<LocationGPS> listener) {
        final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) return;
        try {
            // Network is tried first; the first enabled provider that holds a cached fix answers
            // at once, on the calling thread.
            for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
                if (!manager.isProviderEnabled(provider)) continue;
                Location last = manager.getLastKnownLocation(provider);
                if (last != null) {
                    listener.Result(toGPS(context, last));
                    return;
                }
            }
            String provider = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                    ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
            // This answer arrives later on the main thread, because the listener is bound to the
            // main looper.
            manager.requestSingleUpdate(provider, new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    listener.Result(toGPS(context, location));
                }

                // Left empty: only the fix itself is used.
                @Override
                public void onStatusChanged(String p, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String p) {
                }

                @Override
                public void onProviderDisabled(String p) {
                }
            }, Looper.getMainLooper());
        } catch (SecurityException | IllegalArgumentException e) {
            // A missing permission (SecurityException) or an unknown provider
            // (IllegalArgumentException) ends here, with only a log line.
            Log.w(TAG, "initLocation: " + e.getMessage());
        }
    }

    private static LocationGPS toGPS(Context context, Location location) {
        String admin = null;
        String locality = null;
        try {
            List<Address> addresses = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                admin = addresses.get(0).getAdminArea();
                locality = addresses.get(0).getLocality();
            }
        } catch (Exception e) {
            // Any geocoding failure, such as an I/O error, is logged, and the coordinates are
            // still reported with null names.
            Log.w(TAG, "geocode: " + e.getMessage());
        }
        return new LocationGPS(location.getLatitude(), location.getLongitude(), admin, locality);
    }
}
