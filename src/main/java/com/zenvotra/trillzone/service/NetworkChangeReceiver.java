/*
 * Reports connectivity changes to an optional AppCallbacks listener. On each broadcast, onReceive
 * asks isOnline whether an active network is connected, stores the matching Constants result code
 * in RES_CODE, and passes that code on through returnCallbacks. A receiver built with the
 * no-argument constructor still checks and logs, but notifies no one.
 */
package com.zenvotra.trillzone.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.zenvotra.trillzone.Constants;
import com.zenvotra.trillzone.others.AppCallbacks;

public class NetworkChangeReceiver extends BroadcastReceiver {

    private static final String TAG = "NetworkChangeReceiver";

    /**
     * Starts at 0 and holds the code from the latest onReceive; returnCallbacks reads it, so
     * onReceive must set it first.
     */
    private int RES_CODE = 0;
    private boolean isPresent;
    private AppCallbacks callbacks;

    public NetworkChangeReceiver() {
    }

    public NetworkChangeReceiver(AppCallbacks appCallbacks) {
        this.callbacks = appCallbacks;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        try {
            if (isOnline(context)) {
                isPresent = true;
                RES_CODE = Constants.RES_INTERNET_PRESENT;
                Log.e(TAG, "Online Connect Intenet ");
            } else {
                isPresent = false;
                RES_CODE = Constants.RES_INTERNET_NOT_PRESENT;
                Log.e(TAG, "Conectivity Failure !!! ");
            }
            returnCallbacks();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void returnCallbacks() {
        if (callbacks != null) {
            callbacks.workStatus(RES_CODE);
        }
    }

    /**
     * Gives false when no network is active, as in airplane mode, or when the ConnectivityManager
     * lookup throws a NullPointerException.
     */
    private boolean isOnline(Context context) {
        try {
            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = connMgr.getActiveNetworkInfo();
            //should check null because in airplane mode it will be null
            return (netInfo != null && netInfo.isConnected());
        } catch (NullPointerException e) {
            e.printStackTrace();
            return false;
        }
    }
}
