package com.zenvotra.trillzone.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.zenvotra.sdk.TransferDataCallBack;
import com.zenvotra.sdk.modal.Zone_info.Zone_infoItem;
import com.zenvotra.trillzone.AppController;
import com.zenvotra.trillzone.R;
import com.zenvotra.trillzone.ui.main.MainActivity;

import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.CountDownLatch;

/**
 * Handles geofence events on a background worker thread; only an ENTER transition leads to a zone
 * lookup, a notification and a broadcast.
 */
public class GeofenceTransitionsJobService extends JobIntentService {

    private static final int JOB_ID = 573;
    private static final String TAG = "GeofenceTransIntService";
    private NotificationManager mNotificationManager;
    private NotificationCompat.Builder mBuilder;
    private AppController appController = AppController.getInstance();
    private ArrayList<Zone_infoItem> zoneInformations = null;
    private int NOTIFICATION_ID = 102;

    /**
     * All work for this service is queued under the single JOB_ID, so callers share one job queue.
     */
    public static void enqueueWork(Context context, Intent intent) {
        enqueueWork(context, GeofenceTransitionsJobService.class, JOB_ID, intent);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        Log.d(TAG, "onHandleIntent()");
        // When the event reports an error it is dropped silently; no notification or broadcast
        // follows.
        GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);
        if (!geofencingEvent.hasError()) {
            // Only the first triggering geofence is checked, so when several fences are entered at
            // once the others are ignored.
            int geofenceTransition = geofencingEvent.getGeofenceTransition();
            Log.d(TAG, "geofenceTransition::::::::::: " + geofenceTransition);
            // Check if the transition type of interest was triggered
            if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_ENTER) {
                //check for the zoneID against the location update for response
                checkUserZoneID(geofencingEvent.getTriggeringGeofences().get(0).getRequestId());
            }
        }
    }

    /**
     * @param title   to display on the title
     * @param message to show the body message
     * @description method to return notification
     */
    public void showNotification(String title, String message) {
        //for opening the Main Activity
        Intent notifyIntent = new Intent(this, MainActivity.class);
        notifyIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivities(
                this, 0, new Intent[]{notifyIntent},
                PendingIntent.FLAG_UPDATE_CURRENT);

        // mBuilder is replaced on every call, so concurrent calls from the SDK callback share one
        // field and the last writer wins.
        mBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.mall_color)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setAutoCancel(true)
                        .setVibrate(new long[]{300, 200, 300, 200, 300})
                        .setContentIntent(pendingIntent)
                        .setDefaults(Notification.DEFAULT_ALL);

        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = mBuilder.getNotification();
        // notifID is unused; every geofence notification is posted under the fixed
        // NOTIFICATION_ID and replaces the previous one.
        int notifID = new Random().nextInt(5000);

        // From Android O a channel must exist before posting; creating an existing channel again
        // leaves it as the user set it, so its settings here only take effect the first time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            // The user-visible name of the channel.
            CharSequence name = "NOTIFICATION_CHANNEL_NAME";
            String NOTIFICATION_CHANNEL_ID = "geofence";
            NotificationChannel mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, name, importance);
            // Configure the notification channel.
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(true);
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            mBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
            mNotificationManager.createNotificationChannel(mChannel);
        }

        // Reusing the fixed id 102 means at most one geofence notification is shown at a time.
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
    }

    /**
     * @param REQ_ID request ID of triggered ID for location change
     * @description method to check the user and to create the location id for user location
     */
    private void checkUserZoneID(String REQ_ID) {
        //check for the zone ID and it's corresponding name
        Log.i(TAG, "TRIGGERING GEOFENCE LIST : " + REQ_ID);

        // The lookup is asynchronous; the work waits below until the SDK returns data, as the job
        // ends when onHandleWork returns.
        final CountDownLatch handled = new CountDownLatch(1);
        appController.getTrillSdk(this).getFilteredData("get_zone", null, new TransferDataCallBack() {
            @Override
            public void checkMethod(Object object) {
                super.checkMethod(object);
                // The callback object is cast to a list of zones without a check; a null or
                // differently typed result throws here.
                zoneInformations = (ArrayList<Zone_infoItem>) object;
                Log.i(TAG, "zone informations : " + zoneInformations.size());
                // Every record whose zone id matches REQ_ID is handled, so duplicate ids produce
                // repeated notifications and broadcasts, each replacing the last notification.
                for (int j = 0; j < zoneInformations.size(); j++) {
                    //checking the user zone ID against the available records
                    if (REQ_ID.equals(zoneInformations.get(j).getZone_id())) {
                        String zone_id = zoneInformations.get(j).getZone_id();
                        AppController.getInstance().getTrillSdk(GeofenceTransitionsJobService.this).setZoneId(zone_id);
                        showNotification("Welcome to Trill Zone", "Visit " + zoneInformations.get(j).getZone_name() + " to unlock exciting offers");
                        sendBroadcastToActivity(zoneInformations.get(j));
                    }
                }
                handled.countDown();
            }
        });
        try {
            handled.await();
        } catch (InterruptedException ignored) {
        }
    }

    /**
     * Sends a LOCATION_UPDATED broadcast to this app only; receivers tell it apart by broadcast_type
     * "type_location" and read the zone item from the "zone_id" extra.
     */
    private void sendBroadcastToActivity(Zone_infoItem zone_infoItem) {
        Intent broadcastIntent = new Intent("LOCATION_UPDATED");
        broadcastIntent.putExtra("broadcast_type", "type_location");
        broadcastIntent.putExtra("zone_id", zone_infoItem);
        broadcastIntent.setPackage(getPackageName());
        sendBroadcast(broadcastIntent);
    }
}
