/*
 * Tracks the device's latest location and turns it into a place name used for a photo watermark.
 * startLocationUpdates picks a provider, seeds lastLocation from the last known fix and registers
 * the shared static listener. Each fix updates lastLocation and, when the watermark preference is
 * on, may start a background thread that calls reverseGeocode and stores the joined address in
 * preferences. All state is static, so every caller shares one manager, provider, last location
 * and last address; stopLocationUpdates detaches the listener but keeps the other fields.
 */
package com.brivolor.library.code.util;

import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.selsavik.hd.camera.selfie.pro.ui.CameraApplication;

import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * 定位工具类，负责位置获取和反地理编码。
 */
public final class LocationUtils {
    private static LocationManager locationManager;
    private static String provider;
    private static Location lastLocation;
    private static Address lastAddress;
    private static LocationListener locationListener = new LocationListener() {
        public final void onLocationChanged(Location location) {
            if (location != null) {
                // Stored before any preference check, so getLastLocation and reverseGeocode see
                // every non-null fix even when the watermark is off.
                lastLocation = location;

                if (PreferenceManager.getDefaultSharedPreferences(
                        CameraApplication.getInstance()).getBoolean("preference_photo_location_watermark", false)) {
                    // The elapsed seconds since the stored timestamp must exceed 7200; a missing
                    // timestamp reads as 0, so the first fix qualifies, while a lookup stored an
                    // hour ago gives 3600 and is skipped.
                    if ((System.currentTimeMillis() - PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance()).getLong("record_location_data_bettwen_2_hours", 0)) / 1000 > 60 * 60 * 2) {
                        // The lookup runs on its own thread because reverseGeocode calls Geocoder,
                        // which blocks; country, admin area, locality and sublocality are joined
                        // with no separator, with null parts treated as empty. The timestamp is
                        // written right after the thread starts, not when the lookup succeeds, so
                        // a failed lookup still waits two hours before this block runs again.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                final Address address = reverseGeocode(CameraApplication.getInstance());
                                StringBuilder sb = new StringBuilder();
                                if (address != null) {
                                    sb.append(Objects.toString(address.getCountryName(), ""))
                                            .append(Objects.toString(address.getAdminArea(), ""))
                                            .append(Objects.toString(address.getLocality(), ""))
                                            .append(Objects.toString(address.getSubLocality(), ""));

                                    // 存储水印位置信息
                                    PreferenceManager
                                            .getDefaultSharedPreferences(CameraApplication.getInstance()).edit()
                                            .putString("location_watermark_info", sb.toString()).apply();
                                }
                            }
                        }).start();

                        // 记录本次反地理编码的时间
                        PreferenceManager
                                .getDefaultSharedPreferences(CameraApplication.getInstance()).edit()
                                .putLong("record_location_data_bettwen_2_hours", System.currentTimeMillis()).apply();
                    }

                    // Repeats the lookup on every fix while the stored info still equals the
                    // placeholder default, so an unsuccessful first lookup does not wait two
                    // hours; on the first qualifying fix both blocks can start a thread.
                    if (PreferenceManager
                            .getDefaultSharedPreferences(CameraApplication.getInstance()).getString("location_watermark_info", "no location info").equals("no location info")) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                final Address address = reverseGeocode(CameraApplication.getInstance());
                                StringBuilder sb = new StringBuilder();
                                if (address != null) {
                                    sb.append(Objects.toString(address.getCountryName(), ""))
                                            .append(Objects.toString(address.getAdminArea(), ""))
                                            .append(Objects.toString(address.getLocality(), ""))
                                            .append(Objects.toString(address.getSubLocality(), ""));

                                    // 存储水印位置信息
                                    PreferenceManager
                                            .getDefaultSharedPreferences(CameraApplication.getInstance()).edit()
                                            .putString("location_watermark_info", sb.toString()).apply();
                                }
                            }
                        }).start();
                    }
                }
            }
        }

        public final void onStatusChanged(String str, int i, Bundle bundle) {
        }

        public final void onProviderEnabled(String str) {
        }

        public final void onProviderDisabled(String str) {
        }
    };

    public static void startLocationUpdates(Context context) {
        try {
            // "location" is the location service name; any exception from here on, such as a null
            // provider or missing permission, is swallowed, and updates stay unregistered if it
            // happens before the request.
            locationManager = (LocationManager) context.getSystemService("location");
            Criteria criteria = new Criteria();
            criteria.setAccuracy(2);
            criteria.setAltitudeRequired(false);
            criteria.setBearingRequired(false);
            criteria.setCostAllowed(false);
            criteria.setPowerRequirement(1);

            // Only enabled providers are considered because the second argument is true.
            provider = locationManager.getBestProvider(criteria, true);
            Location lastKnownLocation = locationManager.getLastKnownLocation(provider);

            if (lastKnownLocation != null) {
                lastLocation = lastKnownLocation;
            }

            // A minimum time and distance of zero ask for every update the provider produces.
            locationManager.requestLocationUpdates(provider, 0, 0.0f, locationListener);
        } catch (Exception e) {

        }
    }

    public static void stopLocationUpdates() {
        LocationManager manager;
        // Does nothing if startLocationUpdates never obtained a manager; the listener is assigned
        // when the class loads.
        if (!(locationManager == null || locationListener == null)) {
            manager = locationManager;
            LocationListener listener = locationListener;
            manager.removeUpdates(listener);
        }
    }

    public static Address reverseGeocode(Context context) {
        // 进行异常捕获和非空检测
        if (lastLocation != null) {
            try {
                // The lookup blocks, so callers should run it off the main thread, as the listener
                // does.
                Geocoder geocoder = new Geocoder(context, Locale.getDefault());
                final List<Address> addresses = geocoder.getFromLocation(lastLocation.getLatitude(), lastLocation.getLongitude(), 1);
                // An empty result keeps the previous lastAddress, so the returned address can
                // belong to an earlier location; null comes back when no location is known or the
                // lookup throws.
                if (addresses != null && addresses.size() > 0) {
                    lastAddress = addresses.get(0);
                }
                return lastAddress;
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    public static Location getLastLocation() {
        // Null until a fix has been seen.
        return (lastLocation != null) ? lastLocation : null;
    }
}
