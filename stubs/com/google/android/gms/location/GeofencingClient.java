// Stand-in for Google Play services' GeofencingClient (not served by any registry): the app only obtains one.
package com.google.android.gms.location;

public class GeofencingClient {
    GeofencingClient() {
    }
}
