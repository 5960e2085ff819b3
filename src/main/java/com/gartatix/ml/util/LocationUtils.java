/*
 * Returns the newest last-known location across the enabled providers, and can turn a location
 * into a city name through Geocoder. One shared instance holds the application context of the
 * latest getInstance caller, so getInstance must come before the other methods. It never requests
 * a fresh fix, so the result may be old, or null.
 */
package com.gartatix.ml.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;

import java.util.List;
import java.util.Locale;

/**
 * 定位：取系统最近一次的位置
 */
public class LocationUtils {

    private static LocationUtils instance;
    private Context context;

    private LocationUtils() {
    }

    /** 每次都换成调用方所在应用的 context，不留住旧的 */
    public static synchronized LocationUtils getInstance(Context context) {
        if (instance == null) instance = new LocationUtils();
        // The application context is kept rather than the caller's activity, so the singleton
        // never holds an activity alive.
        instance.context = context.getApplicationContext();
        return instance;
    }

    /**
     * 最近一次的位置，没有定位权限或没有位置时为 null
     */
    public Location showLocation() {
        // Either the fine or the coarse permission is enough; with neither, the result is null
        // before any provider is asked.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) return null;
        Location best = null;
        try {
            for (String provider : lm.getProviders(true)) {
                Location l = lm.getLastKnownLocation(provider);
                // Keeps the fix with the latest timestamp across all providers. For example, a
                // network fix newer than a GPS fix wins.
                if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
            }
        } catch (SecurityException ignored) {
        }
        return best;
    }

    /**
     * 位置所在城市，取不到时为 null
     */
    public String getCity(Location location) {
        if (location == null) return null;
        try {
            // Asks for at most one address in the China locale. A geocoder exception or an empty
            // result gives null.
            List<Address> list = new Geocoder(context, Locale.CHINA).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (list != null && !list.isEmpty()) return list.get(0).getLocality();
        } catch (Exception ignored) {
        }
        return null;
    }
}
