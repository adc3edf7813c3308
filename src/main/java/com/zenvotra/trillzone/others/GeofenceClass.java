/*
 * Watches the device location and registers one geofence per zone, working from a background
 * thread. run calls showSettingDialog, which builds and connects a GoogleApiClient only when Play
 * services is present, then asks the location settings API whether high-accuracy updates are
 * possible. On success, startLocationMonitor registers this object with the GPS and network
 * providers and adds the zone geofences, whose transitions go to a service or to a broadcast
 * receiver depending on the SDK level. Each fix is saved as "latitude"/"longitude" shared data and
 * passed to the main activity's presenter to find the nearest zone. googleApiClient must exist
 * before addGeofences runs, and stopLocationTracking ends the provider updates.
 */
package com.zenvotra.trillzone.others;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.model.LatLng;
import com.zenvotra.sdk.modal.Zone_info;
import com.zenvotra.trillzone.service.GeofenceBroadcastReceiver;
import com.zenvotra.trillzone.service.GeofenceTransitionsIntentService;
import com.zenvotra.trillzone.ui.main.MainActivity;
import com.zenvotra.trillzone.util.CommonUtil;

import java.util.ArrayList;

/**
 * Implements both the framework and the Play services LocationListener; one
 * onLocationChanged(Location) body serves both, though only LocationManager registrations are made
 * here.
 */
public class GeofenceClass extends Thread implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener, com.google.android.gms.location.LocationListener {
    private static final String TAG = " GeofenceClass";
    private Context mContext;
    private GoogleApiClient googleApiClient;
    private GeofencingClient mGeofencingClient;
    /**
     * Filled by populateGeofenceList and never cleared, so each call appends another entry per
     * zone.
     */
    private ArrayList<Geofence> mGeofenceList = new ArrayList<>();
    private ArrayList<Zone_info.Zone_infoItem> zoneInformationList;
    private LocationManager locationManager;
    /**
     * Request code handed to startResolutionForResult; the settings dialog's result returns to the
     * activity under this code.
     */
    public static final int REQUEST_LOCATION = 10;
    private AppCallbacks appCallbacks;
    private MainActivity activity;
    private CommonUtil commonUtil;
    private FragmentsToActivityCallback fragmentsToActivityCallback;

    /**
     * The MainActivity doubles as the context. fragmentsToActivityCallback is set only if the
     * activity implements FragmentsToActivityCallback, and onLocationChanged forwards fixes only
     * in that case.
     */
    public GeofenceClass(MainActivity context, ArrayList<Zone_info.Zone_infoItem> zoneInformations) {
        this.mContext = context;
        this.activity = context;
        this.zoneInformationList = zoneInformations;
        commonUtil = new CommonUtil(mContext);
        if(mContext instanceof FragmentsToActivityCallback){
            fragmentsToActivityCallback = (FragmentsToActivityCallback) mContext;
        }

    }

    @Override
    public void run() {
        // This runs on a separate thread only when the caller uses start(); calling run() directly
        // runs it on the caller's thread.
        super.run();
        showSettingDialog();
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        Log.i(TAG, "ON CONNECTED CALLED");
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    @Override
    public void onLocationChanged(Location location) {
        Log.i(TAG, "CHECK ON LOCATION CHANGED : " + location);
        // Any exception here, including one from a null location, is printed and the fix is
        // dropped. Coordinates are stored as decimal strings, so 12.97 becomes "12.97".
        try {
            double currentLatitude = location.getLatitude();
            double currentLongitude = location.getLongitude();
            commonUtil.putSharedData("latitude", String.valueOf(currentLatitude));
            commonUtil.putSharedData("longitude", String.valueOf(currentLongitude));
            // The null check only gates the call; the zone lookup itself goes through
            // activity.mainActivityPresenter, not through the callback.
            if(fragmentsToActivityCallback!= null){
                activity.mainActivityPresenter.findNearestZone(new LatLng(currentLatitude, currentLongitude));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {
        Log.i(TAG, "onStatusChanged : " + s + " : " + i);
    }

    @Override
    public void onProviderEnabled(String s) {
    }

    @Override
    public void onProviderDisabled(String s) {
        Log.i(TAG, "ON PROVIDER DISABLED");
    }


    /**
     * The client is only built when Play services is available; otherwise there is no settings
     * check, as it needs the client.
     */
    private void showSettingDialog() {
        Log.i(TAG, "showSettingDialog");
        if (isGooglePlayServicesAvailable()) {
            buildGoogleApiClient();
        } else {
            return;
        }
        // High accuracy, with an interval of 10 s and a fastest interval of 5 s. This request only
        // frames the settings check below; no updates are requested with it.
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10 * 1000);
        locationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        // Marks location as required for the settings dialog.
        builder.setAlwaysShow(true);
        // The check runs against googleApiClient right after connect() was called, and its result
        // arrives in the callback below.
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult locationSettingsResult) {
                final Status status = locationSettingsResult.getStatus();
                LocationSettingsStates state = locationSettingsResult.getLocationSettingsStates();
                Log.i(TAG, "LOCATION SETTING STATES : "+state.isGpsPresent() + " : "+state.isGpsUsable()+" : "+ status.getStatusCode() +" : "+state.isLocationUsable());
                // Status codes other than the three handled cases are only logged above.
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        Log.i(TAG, "SHOW LOCATION : SUCCESS");
                        // Only this branch starts provider updates and geofence registration.
                        startLocationMonitor();
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        Log.i(TAG, "SHOW LOCATION : RESOLUTION REQUIRED");
                        try {
                            // The dialog needs an activity; without one nothing is shown, yet the
                            // stored coordinates are still reset below.
                            if(activity!= null) {
                                status.startResolutionForResult(activity, REQUEST_LOCATION);
                            }
                            // Until a fix arrives, readers of the shared data see "0" for both
                            // coordinates.
                            commonUtil.putSharedData("latitude", "0");
                            commonUtil.putSharedData("longitude", "0");
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        Log.i(TAG, "SHOW LOCATION : SETTING CHANGE UNAVAILABLE");
                        // The settings cannot be changed from here, so the activity is told with
                        // the "flight_mode" tag and a null object.
                        fragmentsToActivityCallback.onDataObjectReceived("flight_mode", null);


                        break;
                }
            }
        });

    }

    /**
     * Any result other than SUCCESS, including services that are out of date or missing, counts as
     * unavailable.
     */
    private boolean isGooglePlayServicesAvailable() {
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(mContext);
        if (status == ConnectionResult.SUCCESS) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "Google Play services is available.");
            }
            return true;
        } else {
            Log.e(TAG, "Google Play services is unavailable.");
            return false;
        }
    }

    private void buildGoogleApiClient() {
        Log.i(TAG, "buildGoogleApiClient()");
        // The geofencing client is created here, but addGeofences registers through GeofencingApi
        // with googleApiClient.
        mGeofencingClient = LocationServices.getGeofencingClient(mContext);
        googleApiClient = new GoogleApiClient.Builder(mContext)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        // connect() returns at once; onConnected only logs, so nothing waits for the connection.
        googleApiClient.connect();
    }

    private void startLocationMonitor() {
        Log.d(TAG, "start location monitor");
        locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        // A minTime of 1 ms and a minDistance of 0 ask both providers for every fix they produce.
        // Without ACCESS_FINE_LOCATION no updates are requested, but geofences are still
        // attempted, and addGeofences checks the permission again.
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1, 0, this);
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1, 0, this);
        }
        addGeofences();
    }

    private void addGeofences() {
        try {
            Log.i(TAG, "ADDING GEOFENCE BUTTON HANDLER");
            // Building the request parses every zone's coordinates; a value that is not a number
            // throws NumberFormatException, which the SecurityException catch below does not
            // handle.
            GeofencingRequest geofencingRequest = getGeofencingRequest();
            PendingIntent geofencePendingIntent = getGeofencePendingIntent();
            Log.i(TAG, "GEO FENCING PENDING INTENT : " +geofencePendingIntent+"\n"+geofencingRequest.getGeofences().size());
            if(ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED){
                    // The result is only logged as success or failure; nothing is retried or
                    // reported to callers.
                    LocationServices.GeofencingApi.addGeofences(googleApiClient, geofencingRequest, geofencePendingIntent).setResultCallback(new ResultCallback<Status>() {
                        @Override
                        public void onResult(@NonNull Status status) {
                            if (status.isSuccess()) {
                                Log.i(TAG, "GEOFENCE CREATED SUCCESSFULLY");
                            } else {
                                Log.i(TAG, "ERROR IN GEOFENCE CREATION");
                            }
                        }
                    });

            }
        } catch (SecurityException sec) {
            sec.printStackTrace();
        }
    }

    private PendingIntent getGeofencePendingIntent() {
        PendingIntent mGeofencePendingIntent = null;
        // Up to API 24 (N), transitions go to GeofenceTransitionsIntentService; later versions use
        // GeofenceBroadcastReceiver. Request code 0 with FLAG_UPDATE_CURRENT means repeated calls
        // return the same PendingIntent rather than new ones.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            Log.i(TAG, "ADDING GEOFENCE SERVICE");
            Intent intent = new Intent(mContext.getApplicationContext(), GeofenceTransitionsIntentService.class);
            mGeofencePendingIntent = PendingIntent.getService(mContext.getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            Log.i(TAG, "ADDING GEOFENCE BROADCAST");
            Intent GeofenceIntent = new Intent(mContext.getApplicationContext(), GeofenceBroadcastReceiver.class);
            mGeofencePendingIntent = PendingIntent.getBroadcast(mContext.getApplicationContext(), 0, GeofenceIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return mGeofencePendingIntent;
    }

    private GeofencingRequest getGeofencingRequest() {
        Log.i(TAG, "GEOFENCE REQUEST : ");
        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
        // These initial-trigger flags fire an event at registration for zones the device is
        // already inside, instead of waiting for a new entry.
        builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER | GeofencingRequest.INITIAL_TRIGGER_DWELL);
        builder.addGeofences(populateGeofenceList());
        return builder.build();
    }

    private ArrayList<Geofence> populateGeofenceList() {
        Log.i(TAG, "populateGeofenceList");
        for (int i = 0; i < zoneInformationList.size(); i++) {
            double latitude = Double.parseDouble(zoneInformationList.get(i).getLatitude());
            double longitude = Double.parseDouble(zoneInformationList.get(i).getLongitude());
            // Each zone becomes a 1000 m circle keyed by its zone id, with entry transitions only
            // and no expiry; alerts may lag by up to 30 minutes (1000 × 60 × 30 = 1,800,000 ms).
            mGeofenceList.add(new Geofence.Builder()
                    .setRequestId(zoneInformationList.get(i).getZone_id())
                    .setExpirationDuration(Geofence.NEVER_EXPIRE)
                    .setNotificationResponsiveness(1000 * 60 * 30)
                    .setCircularRegion(latitude, longitude, 1000)
                    .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER)
                    .build());
        }
        Log.i(TAG, "CHECK GEOFENCE LIST : " + mGeofenceList.size());
        return mGeofenceList;
    }

    /**
     * Removes this listener from both providers but not the geofences. locationManager stays set,
     * so a second call runs removeUpdates again.
     */
    public void stopLocationTracking() {
        if(locationManager!= null) {
            Log.i(TAG, "removing updates");
            locationManager.removeUpdates(this);
        }
    }

    public void stopGeofencing() {
        if (googleApiClient != null) {
            if (googleApiClient.isConnected()) {

            }
        }
    }
}
