/*
 * Handles geofence events in an IntentService, whose onHandleIntent runs on the service's worker
 * thread. It logs the error code if the event has one; for an enter transition it passes on the
 * first triggering geofence's request id. checkUserZoneID then asks the SDK for the zone list and
 * blocks on a CountDownLatch until the callback has matched the id. For each matching zone the
 * callback sends a server GET, posts a notification and broadcasts LOCATION_UPDATED within the
 * app. The blocking wait keeps the current intent in progress until that work is issued.
 */
package com.zenvotra.trillzone.service;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.android.volley.Request;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.zenvotra.sdk.TransferDataCallBack;
import com.zenvotra.sdk.modal.Zone_info;
import com.zenvotra.trillzone.AppController;
import com.zenvotra.trillzone.Constants;
import com.zenvotra.trillzone.R;
import com.zenvotra.trillzone.model.ApiReqModel;
import com.zenvotra.trillzone.others.ApiRequestClass;
import com.zenvotra.trillzone.others.AppCallbacks;
import com.zenvotra.trillzone.ui.main.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

public class GeofenceTransitionsIntentService extends IntentService {

    private static final String TAG="GeofenceTransIntService";
    private NotificationManager mNotificationManager;
    private NotificationCompat.Builder mBuilder;
    /**
     * A fixed id, so each geofence notification replaces the previous one.
     */
    private int NOTIFICATION_ID =102;
    private AppController appController=AppController.getInstance();
    /**
     * Filled by the SDK callback in checkUserZoneID and read only inside that callback.
     */
    private ArrayList<Zone_info.Zone_infoItem> zoneInformations=null;


    public GeofenceTransitionsIntentService() {
        super("GeofenceTransIntService");
    }

    @SuppressLint("LongLogTag")
    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        Log.d(TAG,"onHandleIntent() : "+intent);
        GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);

        // An event with an error is only logged, and no transition is read from it.
        if(geofencingEvent.hasError())
        {
            int errorCode=geofencingEvent.getErrorCode();
            Log.i(TAG,"GEOFENCE HAS ERROR : "+errorCode);
        }

        else
        {
            int geofenceTransition = geofencingEvent.getGeofenceTransition();
            Log.d(TAG, "geofenceTransition::::::::::: " + geofenceTransition);

            if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_ENTER) {
                List<Geofence> triggeringGeofences = geofencingEvent.getTriggeringGeofences();
                // Only the first geofence is checked, even when several trigger together.
                checkUserZoneID(triggeringGeofences.get(0).getRequestId());

            }
        }
    }


    @SuppressLint("LongLogTag")
    private void checkUserZoneID(String REQ_ID)
    {
        // The service stops when onHandleIntent returns, so this waits for the zone answer
        final CountDownLatch handled = new CountDownLatch(1);
        //Fetch the known zones, then match the triggered geofence against them
        AppController.getInstance().getTrillSdk(this).getFilteredData("get_zone", null, new TransferDataCallBack() {
            @Override
            public void checkMethod(Object Data) {

                zoneInformations=(ArrayList<Zone_info.Zone_infoItem>)Data;
                Log.i(TAG,"ON RECEIVED :"+zoneInformations.size()+" : ");

                for(int j=0;j<zoneInformations.size();j++)
                {
                    // Each zone whose id equals the request id is handled; with no match nothing
                    // is shown, but the latch is still released.
                    if(REQ_ID.equals(zoneInformations.get(j).getZone_id()))
                    {
                        updateServerOfUserPresence(zoneInformations.get(j));
                        showNotification("Welcome to Trill Zone","Visit "+zoneInformations.get(j).getZone_name()+" to unlock exciting offers");
                        sendBroadcastToActivity(zoneInformations.get(j));
                    }
                }
                // Released only after all matching zones are processed, so the await below returns
                // after the notifications and broadcasts have been issued.
                handled.countDown();
            }
        });
        try {
            // An interrupt ends the wait early and the exception is dropped, so onHandleIntent
            // returns without the zone result.
            handled.await();
        } catch (InterruptedException ignored) {
        }
    }

    public void showNotification(String content_title,String content_text)
    {
        Intent notifyIntent = new Intent(this, MainActivity.class);
        notifyIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent, updated in place.
        PendingIntent pendingIntent = PendingIntent.getActivities(this, 0,
                new Intent[] {notifyIntent}, PendingIntent.FLAG_UPDATE_CURRENT);

        mBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.mall_color)
                .setContentTitle(content_title)
                .setContentText(content_text)
                .setAutoCancel(true)
                .setVibrate(new long[]{300,200,300,200,300})
                .setContentIntent(pendingIntent)
                .setDefaults(Notification.DEFAULT_ALL);

        mNotificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);

        Notification n=mBuilder.getNotification();
        Random r=new Random();
        int rand_no=r.nextInt(5000);

        // From Android 8.0 (API 26) a notification needs a channel; creating the existing geofence
        // channel again leaves its earlier light and vibration settings in place.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel("geofence", "NOTIFICATION_CHANNEL_NAME", importance);
            // Configure the notification channel.
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(true);
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            mBuilder.setChannelId("geofence");
            mNotificationManager.createNotificationChannel(mChannel);
        }

        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
    }

    private void updateServerOfUserPresence(Zone_info.Zone_infoItem zone_infoItem)
    {
        // GET to API_GEO_NOTIF followed by the zone id, with an empty JSON body; the result is
        // only logged.
        ApiReqModel apiReqModel=new ApiReqModel("geo_notification", Constants.API_GEO_NOTIF+zone_infoItem.getZone_id(),Request.Method.GET,null,new JSONObject(),new AppCallbacks() {
            @SuppressLint("LongLogTag")
            @Override
            public void workStatus(int RES_CODE) {
                Log.i(TAG,"WORK STATUS");
            }
        });

        ApiRequestClass apiRequestClass=new ApiRequestClass(this,apiReqModel);
        apiRequestClass.loadInBackground();
    }

    private void sendBroadcastToActivity(Zone_info.Zone_infoItem zone_infoItem)
    {
        Intent intent = new Intent("LOCATION_UPDATED");

        // Tagged with broadcast_type type_location under the action LOCATION_UPDATED; the whole
        // zone object goes under the key zone_id.
        intent.putExtra("broadcast_type","type_location");
        //Pass zone parameters from here
        intent.putExtra("zone_id",zone_infoItem);
        // Only this app's receivers get the zone
        intent.setPackage(getPackageName());

        sendBroadcast(intent);
    }
}
