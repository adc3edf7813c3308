// Stand-in for Google Places' Places (not served by any registry): the places known are only those a run adds here.
package com.google.android.gms.location.places;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Places {
    private static final Map<String, Place> PLACES = new LinkedHashMap<>();

    private Places() {
    }

    /**
     * Ignores both arguments; every client shares the static places.
     */
    public static GeoDataClient getGeoDataClient(Context context, PlacesOptions options) {
        return new GeoDataClient();
    }

    /** For a run or test: makes a place known to getPlaceById and getAutocompletePredictions. */
    public static synchronized void addPlace(String placeId, String name, String address, double latitude, double longitude) {
        PLACES.put(placeId, new Place(placeId, name, address, new LatLng(latitude, longitude)));
    }

    /** For a run or test: forgets every place added. */
    public static synchronized void clearPlaces() {
        PLACES.clear();
    }

    static synchronized Place find(String placeId) {
        return PLACES.get(placeId);
    }

    static synchronized List<Place> all() {
        return new ArrayList<>(PLACES.values());
    }
}
