/*
 * Handles two alarm broadcasts: one stops RecorderService, the other runs a location check that
 * may request a geo notification. For the check, the zone list is read from the intent and a
 * LocationUpdater is started, and only its RES_LOCATION_FETCHED result continues the flow. Between
 * 9:00 and 22:00, the zone nearest the user is picked if it lies under 50 km. A request is then
 * sent when that zone differs from the one stored under geo_notif_zone, or once count reaches 11.
 * Outside that window the stored zone is reset to the default id.
 */
package com.zenvotra.trillzone.service;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import com.android.volley.Request;
import com.zenvotra.sdk.modal.Zone_info;
import com.zenvotra.trillzone.Constants;
import com.zenvotra.trillzone.model.ApiReqModel;
import com.zenvotra.trillzone.others.ApiRequestClass;
import com.zenvotra.trillzone.others.AppCallbacks;
import com.zenvotra.trillzone.others.LocationUpdater;
import com.zenvotra.trillzone.util.CommonUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import org.json.JSONObject;

public class AlarmReceiver extends BroadcastReceiver {

    private static final String TAG="AlarmReceiver";
    private Context context;
    private LocationUpdater locationUpdater;
    private CommonUtil commonUtil;
    private ArrayList<Zone_info.Zone_infoItem> zoneInformations;
    private Intent intent;
    private static final String SHARED_GEO_NOTIF_ZONE="geo_notif_zone";
    /**
     * Counts nearest-zone checks on this receiver object; at 11 or more, the same zone is notified
     * again.
     */
    private int count=0;
    private Zone_info.Zone_infoItem zoneInfo;

    @SuppressLint("LongLogTag")
    @Override
    public void onReceive(Context context, Intent intent) {

        this.context=context;
        this.intent=intent;
        Log.i(TAG,"ON RECEIVE JOB : "+intent.getAction()+" : "+intent.getBundleExtra("zone_list"));

        // A null action makes this switch throw NullPointerException; an unknown action matches no
        // case and does nothing.
        switch (intent.getAction())
        {

            case "action_pull_notif" :
                // commonUtil must be set before getUserLocation, which logs through it and reads
                // and writes shared data with it.
                commonUtil=new CommonUtil(context);
                getUserLocation();
                break;

            case "action_stop_service":
                //Stop the RecorderService

                Intent mediaIntent=new Intent(context, RecorderService.class);
                mediaIntent.putExtra("intent_service","stop_service");
                mediaIntent.setAction("stop_trilling");
                context.stopService(mediaIntent);

                break;
        }
    }

    @SuppressLint("LongLogTag")
    private void getUserLocation()
    {
        Bundle bundle=intent.getBundleExtra("zone_list");
        Log.i(TAG,"ZONE INFORMATION 1 : "+bundle+" : "+commonUtil.getCurrentDateTime());

        // Throws NullPointerException if the intent carries no zone_list bundle; the list is kept
        // for checkNearestZone.
        zoneInformations=(ArrayList<Zone_info.Zone_infoItem> )bundle.getSerializable("bundle_zone_list");

        locationUpdater=new LocationUpdater(context, new AppCallbacks() {
            @SuppressLint("LongLogTag")
            @Override
            public void workStatus(int RES_CODE) {

                Log.i(TAG,"LOCATION FETCHED : "+RES_CODE);

                // Only a RES_LOCATION_FETCHED code continues; tracking is then stopped before the
                // time-window test.
                if(RES_CODE==Constants.RES_LOCATION_FETCHED)
                {
                    locationUpdater.stopLocationTracking();
                    if(isFeasibleTime())
                        checkNearestZone();
                    else {
                        // Outside the window the stored zone becomes the default id, so the next
                        // in-window check compares against that instead of the last notified zone.
                        commonUtil.putSharedData(SHARED_GEO_NOTIF_ZONE,Constants.DEFAULT_ZONE_ID);
                        Log.i(TAG,"TIME BEYOND LIMIT");
                    }
                }
            }
        });
        locationUpdater.startLocationUpdates();
    }

    @SuppressLint("LongLogTag")
    private boolean isFeasibleTime()
    {
        Date d_start,d_end,d_current;
        Calendar c_start,c_end,c_current;

        try {

            String startTime="9:00:00";
            // SimpleDateFormat fills the missing date with 1 January 1970, so all three values
            // share that date and only the time of day is compared. The one-day shift is applied
            // to each value and does not change their order.
            d_start = new SimpleDateFormat("HH:mm:ss").parse(startTime);
            c_start=Calendar.getInstance();
            c_start.setTime(d_start);

            c_start.add(Calendar.DATE,1);

            String endTime="22:00:00";
            d_end = new SimpleDateFormat("HH:mm:ss").parse(endTime);
            c_end=Calendar.getInstance();
            c_end.setTime(d_end);

            c_end.add(Calendar.DATE,1);


            String currentTime=commonUtil.getCurrentTime();

            d_current = new SimpleDateFormat("HH:mm:ss").parse(currentTime);
            c_current=Calendar.getInstance();
            c_current.setTime(d_current);

            c_current.add(Calendar.DATE,1);
            d_current=c_current.getTime();

            // Both bounds are exclusive: 09:00:00 and 22:00:00 give false, while 21:59:59 gives
            // true.
            if(d_current.after(c_start.getTime()) && d_current.before(c_end.getTime()))
                return true;
            else
                return false;

        } catch (ParseException e) {
            // A current time that does not parse as HH:mm:ss ends up here and then at the final
            // return false.
            e.printStackTrace();
        }
        return false;
    }

    private void checkNearestZone() {

        // The user's position is read back from shared data as strings; a missing or non-numeric
        // value makes parseDouble throw.
        double latitude=Double.parseDouble(commonUtil.getSharedData("latitude"));
        double longitude=Double.parseDouble(commonUtil.getSharedData("longitude"));
        Location userLocation=new Location("userLocation");
        userLocation.setLatitude(latitude);
        userLocation.setLongitude(longitude);

        String zoneLat,zoneLong;
        ArrayList<Float> distanceWithZoneList=new ArrayList<>();
        for(int i=0;i<zoneInformations.size();i++)
        {
             zoneLat=zoneInformations.get(i).getLatitude();
             zoneLong=zoneInformations.get(i).getLongitude();

            // Zones stored with 0/0 or 0.0/0.0 coordinates get a fixed 49.0 km instead of a real
            // distance. Because 49 is under the 50 km cut-off, such a zone is chosen when no real
            // zone is nearer.
            if((zoneLat.equals("0") && zoneLong.equals("0")) || (zoneLat.equals("0.0") && zoneLong.equals("0.0")))
            {
                distanceWithZoneList.add((float)49.0);
            }
            else {

                Location zoneLocation = new Location("zoneLocation");
                zoneLocation.setLatitude(Double.parseDouble(zoneLat));
                zoneLocation.setLongitude(Double.parseDouble(zoneLong));

                // distanceTo returns metres, which are converted to kilometres here; for example,
                // 12345 m becomes 12.345.
                float minimumDistance = userLocation.distanceTo(zoneLocation) / 1000;

                distanceWithZoneList.add(minimumDistance);
            }

        }

        // Collections.min throws NoSuchElementException when the zone list is empty.
        float minDist=Collections.min(distanceWithZoneList);

        Log.i(TAG,"MINIMUM DIST RECEIVED : "+minDist);
        count++;
        if(minDist < 50)
        {

            // Distances are added one per zone in list order, so indices match zoneInformations.
            // indexOf returns the first equal value, so on a tie the earlier zone wins.
            int minIndex=distanceWithZoneList.indexOf(minDist);
            zoneInfo=zoneInformations.get(minIndex);

            String lastNotifZone=commonUtil.getSharedData(SHARED_GEO_NOTIF_ZONE);
            Log.i(TAG,"NEAREST ZONE IDENTIFIED : "+zoneInfo.getZone_id()+" : "+lastNotifZone);
            // Example: zones at 12 km and 30 km, with the 12 km zone already stored and count 3,
            // send nothing. A different stored zone, or count 11, sends the request and stores the
            // new id.
            if(lastNotifZone==null || !(lastNotifZone.equals(zoneInfo.getZone_id())) || count>=11)
            {
                commonUtil.putSharedData(SHARED_GEO_NOTIF_ZONE,zoneInfo.getZone_id());
                pullNotif(zoneInfo.getZone_id());
            }

        }
    }

    private void pullNotif(String zone_id)
    {
        // GET to API_GEO_NOTIF followed by the zone id, with an empty JSON body; the callback
        // ignores the result.
        ApiReqModel apiReqModel=new ApiReqModel("geo_notification", Constants.API_GEO_NOTIF+zone_id,Request.Method.GET,null,new JSONObject(),new AppCallbacks() {
            @Override
            public void workStatus(int RES_CODE) {

            }
        });

        ApiRequestClass apiRequestClass=new ApiRequestClass(context,apiReqModel);
        apiRequestClass.loadInBackground();
    }


}
