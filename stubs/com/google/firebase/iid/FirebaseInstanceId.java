// Stand-in for Firebase Instance ID (not served by any registry): the token is the one a run sets.
package com.google.firebase.iid;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private static String token;

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /** For a run or test: the token getToken returns (null until set). */
    public static synchronized void setToken(String newToken) {
        token = newToken;
    }

    public String getToken() {
        synchronized (FirebaseInstanceId.class) {
            return token;
        }
    }
}
