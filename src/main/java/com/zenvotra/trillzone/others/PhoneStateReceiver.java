/*
 * On phone-state broadcasts, resends the incoming number of a ringing call as an app-internal
 * "CHECK_CALL" broadcast with a "NUMBER" extra; other states are ignored.
 */
package com.zenvotra.trillzone.others;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;

public class PhoneStateReceiver extends BroadcastReceiver {
    private static final String TAG = "PhoneStateReceiver";
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "check intent : "+intent);
        String phone_state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        Log.i(TAG, "check sate : "+phone_state);

        // Only the ringing state is forwarded. The number may be absent from the extras, in which
        // case NUMBER carries null, and setPackage limits delivery to this app.
        if(phone_state.equals(TelephonyManager.EXTRA_STATE_RINGING)){
            Bundle bundle = intent.getExtras();
            String currentCallNumber =  bundle.getString(TelephonyManager.EXTRA_INCOMING_NUMBER);
            Intent call_intent = new Intent("CHECK_CALL");
            call_intent.putExtra("NUMBER", currentCallNumber);
            call_intent.setPackage(context.getPackageName());
            context.sendBroadcast(new Intent(call_intent));
        }


    }
}
