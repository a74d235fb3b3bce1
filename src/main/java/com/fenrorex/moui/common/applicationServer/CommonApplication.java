/*
 * On start, the application stores itself in a static field that UIUtils and HttpUtils read,
 * creates the one LocationBean, and asks every location provider for updates on the main looper.
 * LocationBean keeps the newest coordinates and turns them into an address only when getAddress is
 * called. Both static fields are set in onCreate, so reading them before the application starts
 * gives null.
 */
package com.fenrorex.moui.common.applicationServer;

import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.List;

/**
 * The application: it keeps itself for the static helpers and the last location that the
 * LocationManager reports, for the SOS message.
 */
public class CommonApplication extends Application {
    private static Application mApplication;
    /** Latitude and longitude stay Double.MIN_VALUE until a location is known. */
    public static LocationBean mLocationBean;

    public static Application getmApplication() {
        return mApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mApplication = this;
        // Created before listening starts, so the listener always has a bean to write into.
        mLocationBean = new LocationBean();
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                mLocationBean.setLocation(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        // false asks for every provider, enabled or not.
        for (String provider : manager.getProviders(false)) {
            try {
                // A time and distance of zero ask for every update. One listener serves all
                // providers, so the newest fix from any of them wins.
                manager.requestLocationUpdates(provider, 0, 0, listener, Looper.getMainLooper());
            } catch (SecurityException | IllegalArgumentException e) {
                // Without the location permission or the provider no location is kept.
            }
        }
    }

    public static class LocationBean {
        private double latitude = Double.MIN_VALUE;
        private double longitude = Double.MIN_VALUE;
        /**
         * Empty until a lookup succeeds, and it keeps the last line found when a later lookup
         * fails.
         */
        private String address = "";

        /**
         * Only the coordinates change here; address keeps its old text until the next getAddress.
         */
        void setLocation(Location location) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        /** Looked up for the last location when asked, not on every location update. */
        public String getAddress() {
            // Only latitude is tested. Before any fix, the empty or earlier address comes back
            // without a lookup.
            if (latitude == Double.MIN_VALUE) {
                return address;
            }
            try {
                // getFromLocation blocks until the lookup ends, so each call can take as long as
                // the geocoder does.
                List<Address> found = new Geocoder(mApplication).getFromLocation(latitude, longitude, 1);
                // At most one result is asked for, and its first address line becomes the address.
                if (found != null && !found.isEmpty()) {
                    address = found.get(0).getAddressLine(0);
                }
            } catch (Exception e) {
                // The address stays as it was when the geocoder is not there.
            }
            return address;
        }
    }
}
