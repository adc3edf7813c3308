/*
 * Single-method contract for passing an object under a request code; GeofenceClass sends
 * "flight_mode" through it.
 */
package com.zenvotra.trillzone.others;

public interface FragmentsToActivityCallback {

    void onDataObjectReceived(String requestCode, Object object);
}
