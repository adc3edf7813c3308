// Stand-in for Google Places' PlaceBufferResponse (not served by any registry).
package com.google.android.gms.location.places;

import java.util.List;

public final class PlaceBufferResponse {
    private final List<Place> places;

    PlaceBufferResponse(List<Place> places) {
        this.places = places;
    }

    public int getCount() {
        return places.size();
    }

    public Place get(int position) {
        return places.get(position);
    }

    /**
     * Frees nothing here.
     */
    public void release() {
    }
}
