/*
 * Wraps android.util.Log debug output behind a flag fixed at construction, so a disabled logger
 * prints nothing.
 */
package com.zenvotra.sdk.helpers_constants;

import android.util.Log;

public class Logger {

    boolean isLoggerEnabled;

    public Logger(boolean isLoggerEnabled) {
        this.isLoggerEnabled = isLoggerEnabled;
    }

    public void d(String TAG, String Message){
        if(isLoggerEnabled) {
            Log.d(TAG, Message);
        }
    }

}
