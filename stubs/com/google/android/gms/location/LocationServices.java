// Stand-in for Google Play services' LocationServices (not served by any registry): settings and geofences answered from the framework's LocationManager.
package com.google.android.gms.location;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class LocationServices {
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("LocationServices.API");

    /**
     * Answered from the framework's LocationManager providers without Play services; when a
     * present provider is off, the resolution opens the system location settings screen instead of
     * the Play services enable dialog.
     */
    public static final SettingsApi SettingsApi = (client, request) -> {
        Context context = client.getContext();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = manager.getAllProviders();
        boolean gpsPresent = providers.contains(LocationManager.GPS_PROVIDER);
        boolean networkPresent = providers.contains(LocationManager.NETWORK_PROVIDER);
        boolean gpsUsable = gpsPresent && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkUsable = networkPresent && manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean needsGps = false;
        for (LocationRequest locationRequest : request.requests) {
            needsGps |= locationRequest.priority == LocationRequest.PRIORITY_HIGH_ACCURACY;
        }
        Status status;
        if (needsGps ? gpsUsable : gpsUsable || networkUsable) {
            status = new Status(LocationSettingsStatusCodes.SUCCESS);
        } else if (needsGps ? gpsPresent : gpsPresent || networkPresent) {
            Intent settings = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            status = new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED,
                    PendingIntent.getActivity(context, 0, settings, PendingIntent.FLAG_IMMUTABLE));
        } else {
            status = new Status(LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE);
        }
        return new PendingResult<>(new LocationSettingsResult(status,
                new LocationSettingsStates(gpsPresent, gpsUsable, networkUsable)));
    };

    private static final Geofences GEOFENCES = new Geofences();

    public static final GeofencingApi GeofencingApi = GEOFENCES;

    private LocationServices() {
    }

    public static GeofencingClient getGeofencingClient(Context context) {
        // The client returned has no methods, unlike Play services' GeofencingClient, which adds
        // and removes geofences; here geofences are only added through GeofencingApi.
        return new GeofencingClient();
    }

    /** For a run or host: sends the transition for these kept geofences to the PendingIntents they were added with. */
    public static void deliverGeofenceTransition(int transition, String... requestIds) {
        Map<PendingIntent, ArrayList<String>> groups = new LinkedHashMap<>();
        for (String id : requestIds) {
            GEOFENCES.add(groups, id);
        }
        GEOFENCES.send(transition, groups);
    }

    static Geofence keptGeofence(String requestId) {
        Geofence geofence = GEOFENCES.fences.get(requestId);
        return geofence != null ? geofence : new Geofence(requestId, 0, 0, 0, 0);
    }

    /** Keeps the geofences, watches the framework's location fixes and sends each transition to its PendingIntent. */
    private static final class Geofences implements GeofencingApi {
        final Map<String, Geofence> fences = new LinkedHashMap<>();
        private final Map<String, PendingIntent> intents = new HashMap<>();
        private final Map<String, Integer> initialTriggers = new HashMap<>();
        private final Map<String, Boolean> inside = new HashMap<>();
        private Context context;
        private android.location.LocationListener monitor;

        @Override
        public synchronized PendingResult<Status> addGeofences(GoogleApiClient client, GeofencingRequest request, PendingIntent pendingIntent) {
            Context app = client.getContext().getApplicationContext();
            if (app.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                throw new SecurityException("ACCESS_FINE_LOCATION is needed to add geofences");
            }
            if (app != context) {
                fences.clear();
                intents.clear();
                initialTriggers.clear();
                inside.clear();
                context = app;
                monitor = null;
            }
            for (Geofence geofence : request.getGeofences()) {
                fences.put(geofence.requestId, geofence);
                intents.put(geofence.requestId, pendingIntent);
                initialTriggers.put(geofence.requestId, request.initialTrigger);
                inside.remove(geofence.requestId);
            }
            LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
            List<String> providers = manager.getAllProviders();
            if (monitor == null) {
                monitor = this::onLocation;
                for (String provider : PROVIDERS) {
                    if (providers.contains(provider)) {
                        manager.requestLocationUpdates(provider, 0, 0, monitor, Looper.getMainLooper());
                    }
                }
            }
            Location last = null;
            for (String provider : PROVIDERS) {
                Location location = providers.contains(provider) ? manager.getLastKnownLocation(provider) : null;
                if (location != null && (last == null || location.getTime() > last.getTime())) {
                    last = location;
                }
            }
            if (last != null) {
                final Location current = last;
                new Handler(Looper.getMainLooper()).post(() -> onLocation(current));
            }
            return new PendingResult<>(new Status(LocationSettingsStatusCodes.SUCCESS));
        }

        synchronized void onLocation(Location location) {
            Map<PendingIntent, ArrayList<String>> entered = new LinkedHashMap<>();
            Map<PendingIntent, ArrayList<String>> exited = new LinkedHashMap<>();
            float[] distance = new float[1];
            for (Geofence geofence : fences.values()) {
                Location.distanceBetween(location.getLatitude(), location.getLongitude(), geofence.latitude, geofence.longitude, distance);
                boolean in = distance[0] <= geofence.radius;
                Boolean was = inside.put(geofence.requestId, in);
                int initial = initialTriggers.get(geofence.requestId);
                // Only enter and exit come from location fixes; dwell, as a transition type or an
                // initial trigger, is never sent here, unlike Play services, which reports dwell
                // after the loitering delay.
                boolean enter = in && (was == null ? (initial & GeofencingRequest.INITIAL_TRIGGER_ENTER) != 0 : !was);
                boolean exit = !in && (was == null ? (initial & GeofencingRequest.INITIAL_TRIGGER_EXIT) != 0 : was);
                if (enter && (geofence.transitionTypes & Geofence.GEOFENCE_TRANSITION_ENTER) != 0) {
                    add(entered, geofence.requestId);
                }
                if (exit && (geofence.transitionTypes & Geofence.GEOFENCE_TRANSITION_EXIT) != 0) {
                    add(exited, geofence.requestId);
                }
            }
            send(Geofence.GEOFENCE_TRANSITION_ENTER, entered);
            send(Geofence.GEOFENCE_TRANSITION_EXIT, exited);
        }

        synchronized void add(Map<PendingIntent, ArrayList<String>> groups, String requestId) {
            PendingIntent pendingIntent = intents.get(requestId);
            if (pendingIntent != null) {
                groups.computeIfAbsent(pendingIntent, k -> new ArrayList<>()).add(requestId);
            }
        }

        void send(int transition, Map<PendingIntent, ArrayList<String>> groups) {
            for (Map.Entry<PendingIntent, ArrayList<String>> group : groups.entrySet()) {
                Intent fillIn = new Intent();
                fillIn.putExtra(GeofencingEvent.EXTRA_TRANSITION, transition);
                fillIn.putStringArrayListExtra(GeofencingEvent.EXTRA_GEOFENCE_IDS, group.getValue());
                try {
                    group.getKey().send(context, 0, fillIn);
                } catch (PendingIntent.CanceledException e) {
                    android.util.Log.w("LocationServices", "geofence PendingIntent cancelled", e);
                }
            }
        }
    }
}
