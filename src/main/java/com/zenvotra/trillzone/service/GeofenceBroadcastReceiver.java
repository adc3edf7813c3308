/*
 * Reacts to geofence broadcasts by fetching the SDK zone list. On an enter transition, it matches
 * the request id of the first triggering geofence against the zone ids. Each matching zone leads
 * to a server GET, a system notification and an in-app LOCATION_UPDATED broadcast. goAsync keeps
 * the broadcast open until the zone callback has run and called finish.
 */
package com.zenvotra.trillzone.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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

import org.json.JSONObject;

public class GeofenceBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG="GeofenceReceiver";
    private NotificationManager mNotificationManager;
    private NotificationCompat.Builder mBuilder;
    /**
     * Kept as a field so that the SDK callback, which runs after onReceive returns, can read the
     * transition.
     */
    private GeofencingEvent geofencingEvent;
    private Context context;
    private ArrayList<Zone_info.Zone_infoItem> zoneInformations;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context=context;
        geofencingEvent = GeofencingEvent.fromIntent(intent);
        // The zone list comes back after onReceive returns, so the broadcast stays open until then.
        final PendingResult pendingResult = goAsync();

        AppController.getInstance().getTrillSdk(context).getFilteredData("get_zone", null, new TransferDataCallBack() {
            @SuppressLint("LongLogTag")
            @Override
            public void checkMethod(Object Data) {

                zoneInformations=(ArrayList<Zone_info.Zone_infoItem>)Data;
                Log.i(TAG,"ON RECEIVED :"+zoneInformations.size()+" : ");
                int geofenceTransition = geofencingEvent.getGeofenceTransition();
                Log.d(TAG, "geofenceTransition::::::::::: " + geofenceTransition);

                // Only enter transitions are handled; other transitions just finish the broadcast.
                // Only the first triggering geofence is checked, even when several fire together.
                if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_ENTER) {
                    List<Geofence> triggeringGeofences = geofencingEvent.getTriggeringGeofences();

                    checkUserZoneID(triggeringGeofences.get(0).getRequestId());
                }
                // finish releases the broadcast only after matching and notifying are done.
                pendingResult.finish();
            }
        });
    }

    @SuppressLint("LongLogTag")
    private void checkUserZoneID(String REQ_ID)
    {
        Log.i(TAG,"TRIGGERING GEOFENCE LIST : "+REQ_ID);

        //Match the triggered geofence against the known zones
        for(int j=0;j<zoneInformations.size();j++)
        {
            // Every zone with this id is handled, so duplicate ids give duplicate requests and
            // broadcasts; their notifications share one id and replace each other.
            if(REQ_ID.equals(zoneInformations.get(j).getZone_id()))
            {
                updateServerOfUserPresence(zoneInformations.get(j));
                showNotification("Welcome to Trill Zone","Visit "+zoneInformations.get(j).getZone_name()+" to unlock exciting offers");
                sendBroadcastToActivity(zoneInformations.get(j));
            }
        }
    }

    private void updateServerOfUserPresence(Zone_info.Zone_infoItem zone_infoItem)
    {
        ApiReqModel apiReqModel=new ApiReqModel("geo_notification", Constants.API_GEO_NOTIF+zone_infoItem.getZone_id(),Request.Method.GET,null,new JSONObject(),new AppCallbacks() {
            @Override
            public void workStatus(int RES_CODE) {
                // The request result is only logged, so a failed presence update is not retried
                // here.
                Log.i(TAG,"WORK STATUS");
            }
        });

        ApiRequestClass apiRequestClass=new ApiRequestClass(context,apiReqModel);
        apiRequestClass.loadInBackground();
    }



    public void showNotification(String content_title,String content_text)
    {
        Intent notifyIntent = new Intent(context, MainActivity.class);
        // SINGLE_TOP reuses MainActivity if it is already on top, instead of stacking a new copy.
        notifyIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Request code 0 with FLAG_UPDATE_CURRENT means every notification reuses the same
        // PendingIntent and updates it in place.
        PendingIntent pendingIntent = PendingIntent.getActivities(context, 0,
                new Intent[] {notifyIntent}, PendingIntent.FLAG_UPDATE_CURRENT);

        mBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.mall_color)
                .setContentTitle(content_title)
                .setContentText(content_text)
                .setAutoCancel(true)
                .setVibrate(new long[]{300,200,300,200,300})
                .setContentIntent(pendingIntent)
                .setDefaults(Notification.DEFAULT_ALL);

        mNotificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist from Android 8.0 (API 26). Creating the geofence channel again when it
        // already exists does not reset its light or vibration settings.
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


        // A fixed id means each new geofence notification replaces the previous one.
        int mNotificationId = 102;
        mNotificationManager.notify(mNotificationId, mBuilder.build());
    }

    private void sendBroadcastToActivity(Zone_info.Zone_infoItem zone_infoItem)
    {
        Intent intent = new Intent("LOCATION_UPDATED");

        // Receivers get the action LOCATION_UPDATED tagged with broadcast_type type_location; the
        // whole zone object goes under the key zone_id.
        intent.putExtra("broadcast_type","type_location");
        //Pass zone parameters from here
        intent.putExtra("zone_id",zone_infoItem);
        // Only this app's receivers get the zone
        intent.setPackage(context.getPackageName());

        context.sendBroadcast(intent);
    }


}
