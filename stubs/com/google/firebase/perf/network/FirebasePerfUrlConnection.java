// Stand-in for Firebase Performance's FirebasePerfUrlConnection (not served by any registry): the connection is returned as given.
package com.google.firebase.perf.network;

import java.io.IOException;

public class FirebasePerfUrlConnection {
    private FirebasePerfUrlConnection() {
    }

    /**
     * Returns the connection unwrapped; Firebase Performance wraps it to trace requests.
     */
    public static Object instrument(Object connection) throws IOException {
        return connection;
    }
}
