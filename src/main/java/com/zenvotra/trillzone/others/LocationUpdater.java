/*
 * Stores location fixes in shared data and signals each one through AppCallbacks.
 * startLocationUpdates registers this listener with the GPS and network providers only when fine
 * location permission is granted; otherwise it does nothing. stopLocationTracking unregisters the
 * listener and clears the manager, so start can be called again afterwards.
 */
package com.zenvotra.trillzone.others;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.zenvotra.trillzone.Constants;
import com.zenvotra.trillzone.util.CommonUtil;

public class LocationUpdater implements LocationListener {
    private static final String TAG = "LocationUpdater";
    private Context context;
    private LocationManager locationManager;
    private CommonUtil commonUtil;
    private AppCallbacks appCallbacks;
    public LocationUpdater(Context context, AppCallbacks appCallbacks){
        this.context = context;
        this.appCallbacks = appCallbacks;
        commonUtil = new CommonUtil(context);
    }

    @Override
    public void onLocationChanged(Location location) {
        // Each fix overwrites "latitude" and "longitude" as strings and then sends
        // RES_LOCATION_FETCHED, so with the 1 ms / 0 m settings the callback can fire many times.
        // A null appCallbacks or location is caught here and only printed.
        try {
            double currentLatitude = location.getLatitude();
            double currentLongitude = location.getLongitude();
            commonUtil.putSharedData("latitude", String.valueOf(currentLatitude));
            commonUtil.putSharedData("longitude", String.valueOf(currentLongitude));
            appCallbacks.workStatus(Constants.RES_LOCATION_FETCHED);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    public void startLocationUpdates(){
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Both providers report to the same listener, so fixes from either one interleave.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1, 0, this);
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1, 0, this);
        }
    }

    public void stopLocationTracking() {
        if(locationManager!= null) {
            Log.i(TAG, "removing updates");
            locationManager.removeUpdates(this);
            // Clearing the field makes a second stop a no-op.
            locationManager = null;
        }
    }

}
