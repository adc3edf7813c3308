// Stand-in for Google Places' PlacesOptions (not served by any registry).
package com.google.android.gms.location.places;

public final class PlacesOptions {
    private PlacesOptions() {
    }
}
