// Stand-in for Google Places' GeoDataClient (not served by any registry): answers only from the places a run set up with Places.addPlace.
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GeoDataClient {
    GeoDataClient() {
    }

    public Task<PlaceBufferResponse> getPlaceById(String... placeIds) {
        List<Place> found = new ArrayList<>();
        for (String id : placeIds) {
            Place place = Places.find(id);
            if (place != null) {
                found.add(place);
            }
        }
        return Tasks.forResult(new PlaceBufferResponse(found));
    }

    /**
     * Bounds and filter are ignored here, and only added places whose name and address contain the
     * query match, unlike Places, which applies both.
     */
    public Task<AutocompletePredictionBufferResponse> getAutocompletePredictions(String query, LatLngBounds bounds, AutocompleteFilter filter) {
        List<AutocompletePrediction> predictions = new ArrayList<>();
        String typed = query == null ? "" : query.toLowerCase(Locale.ROOT);
        for (Place place : Places.all()) {
            String text = (place.getName() + ", " + place.getAddress()).toLowerCase(Locale.ROOT);
            if (!typed.isEmpty() && text.contains(typed)) {
                predictions.add(new AutocompletePrediction(place, query));
            }
        }
        return Tasks.forResult(new AutocompletePredictionBufferResponse(predictions));
    }
}
