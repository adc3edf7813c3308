/*
 * Contract for reporting an integer status code and, separately, a received object.
 */
package com.zenvotra.trillzone.others;

public interface DataReceivedCallback {

    void checkWorkStatusReport(int statusCode);

    void onDataReceived(Object object);


}
