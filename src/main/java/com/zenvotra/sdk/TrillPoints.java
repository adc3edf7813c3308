/*
 * Runs on its own thread to work out the points earned for one detected tone code from stored
 * decode history. run() calls implementTrillPointsLogic, which first reads the most recent decoded
 * zone for the code. If one exists, the seconds elapsed since its timestamp choose between
 * resetting the entry, continuing it with speed-scaled points, or doing nothing. If none exists, a
 * zone match and then a store match are tried, and a new last-decoded row is inserted. The result,
 * tagged with a timeframe, is passed to the internal callback.
 */
package com.zenvotra.sdk;

import com.zenvotra.sdk.database.databaseOperations;
import com.zenvotra.sdk.helpers_constants.Logger;
import com.zenvotra.sdk.others.SdkInternalCallbacks;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrillPoints extends Thread {
    /**
     * Minimum gap in seconds since the last decode before a continuing award is given.
     */
    private int time = 30;
    /**
     * Gap in seconds (4 * 3600 = 14400) past which the previous visit counts as exited.
     */
    private int defaultExitTime = (4 * 60) * 60 ;
    private String LOG_TAG = "TRILL_POINTS_LOGIC";
    private int CODE;
    private databaseOperations dboperations;
    private String current_zone;

    private SdkInternalCallbacks sdkInternalCallbacks;
    private Logger log;

    public TrillPoints(int CODE, SdkInternalCallbacks sdkInternalCallbacks, databaseOperations dboperations, String current_zone, Logger log){

        this.CODE = CODE;
        this.dboperations = dboperations;
        this.current_zone = current_zone;
        this.sdkInternalCallbacks = sdkInternalCallbacks;
        this.log = log;
    }

    /**
     * Returns 1 for a gap strictly between 30 and 14400 seconds and 2 for a gap above 14400.
     * Otherwise it returns 0, including a gap of exactly 30, exactly 14400, or a negative gap.
     */
    private int location_status(long lastDecoded){
        long curr_sys_time = System.currentTimeMillis()/1000;
        long diff = curr_sys_time - lastDecoded;
        log.d(LOG_TAG,"Diffrence => " + diff);
        if( diff > time && diff < defaultExitTime){
            return 1;    // CONTINUING ENTRY
        }
        else if(diff > defaultExitTime){
            return 2;     // EXITED
        }
        else{
            return 0;     // DON'T PROCEED , WAITING
        }
    }

    private int continueLocation(JSONObject decodedZone,String CODE) throws JSONException, IOException, IllegalAccessException {

        // speed_point is the index into the comma-separated speed list and advances by one on each
        // continuing award.
        String zone_id = decodedZone.getString("zone_id");
        int speed_point = decodedZone.getInt("speed_point");
        int points = 0;

        try{
           // For example, X=2, speed "1,3,5" and speed_point 1 give 2*3=6 points, and the row is
           // saved with speed_point 2. An index past the list end jumps to the catch, so the
           // points stay 0 and the row is not updated.
           points = decodedZone.getInt("X") * Integer.valueOf(decodedZone.getString("speed").split(",")[speed_point]);
            dboperations.updateDbFunc(
                    "del_update_last_decoded",
                    new JSONArray().put(new JSONObject()
                    .put("zone_id",zone_id)
                    .put("tone",CODE)
                    .put("speed_point",speed_point + 1)
                    .put("timestamp", System.currentTimeMillis()/1000))
            );
        } catch (IndexOutOfBoundsException exc){
            log.d("TRILL_SDK", "Speed Points => " + speed_point );
            log.d("TRILL_SDK", "Speed Arr => " + decodedZone.getString("speed") );
        }
        
        return  points;
    }

    /**
     * Returns entry_points in both branches. A found row only gets a new timestamp and speed_point
     * 0. A new row copies entry_points, speed, time and X from the zone or store so later
     * continuing calls can read them.
     */
    private int initLocation(JSONObject decodedZone,String CODE, boolean isFoundInDB) throws JSONException , IllegalAccessException, IOException {

        String zone_id = decodedZone.getString("zone_id");
        JSONObject lastDecodedValue = new JSONObject();

        if(isFoundInDB) {
            dboperations.updateDbFunc(
                    "del_update_last_decoded",
                    new JSONArray().put(new JSONObject()
                    .put("zone_id",zone_id)
                    .put("tone",CODE)
                    .put("speed_point",0)
                    .put("timestamp", System.currentTimeMillis()/1000))
            );
        } else {
            lastDecodedValue
                    .put("entry_points",decodedZone.getInt("entry_points"))
                    .put("zone_id", zone_id)
                    .put("timestamp", String.valueOf(System.currentTimeMillis()/1000));

            lastDecodedValue
                    .put("tone", CODE)
                    .put("speed",decodedZone.getString("speed"))
                    .put("speed_point",0);

            lastDecodedValue
                    .put("time",decodedZone.getString("time"))
                    .put("X", decodedZone.getString("X"));

            dboperations.insertDbFunc(
                    "insert_last_decoded",
                    new JSONArray().put(lastDecodedValue)
            );
        }

        return decodedZone.getInt("entry_points");
    }

    private JSONObject implementTrillPointsLogic(int CODE) throws IOException, JSONException, IllegalAccessException {

        String code = String.valueOf(CODE);
        String[] Filter = new String[]{code};

        JSONArray lastDecoded = dboperations.getDBJSON("get_recent_decoded_zone_info",Filter,null).getJSONArray("data");

        // Point_Type stays -1 when nothing is awarded, is 0 for a continuing visit, 1 for a zone
        // entry or re-entry, and 2 for a store entry.
        int Point_Type = -1;
        int Point_Collected = 0;
        String zone_id = "";

        if(lastDecoded.length() > 0) {
            log.d(LOG_TAG,"Last Decoded Found");
            // Only the first row returned by the query is used.
            JSONObject lastDecodedZone = lastDecoded.getJSONObject(0);
            zone_id = lastDecodedZone.getString("zone_id");

            long timestamp = Long.valueOf(lastDecodedZone.getString("timestamp"));

            // location_status is evaluated again in the next branch, each time against the current
            // clock.
            if( location_status(timestamp) == 2 ){ // For Found decoded Info in DB

                log.d(LOG_TAG,"Location Changed -> True");
                Point_Type = 1;
                Point_Collected = initLocation(lastDecodedZone,code,true);
            }
            else if(location_status(timestamp) == 1) { // For Found decoded Info in DB

                log.d(LOG_TAG,"Location Changed -> False");
                Point_Collected = continueLocation(lastDecodedZone,code);
                Point_Type = 0;
            }
            else {
                log.d(LOG_TAG,"Not Enough Time Spend On The Location");
            }
        }
        else {
            log.d(LOG_TAG,"Last Not Decoded Found");
            JSONArray zones = dboperations.getDBJSON("get_zone_by_code",Filter,null).getJSONArray("data");
            JSONArray stores = new JSONArray();
            if(current_zone != null){
                // Stores are looked up only when current_zone is set, and are used only if no zone
                // matched.
                stores = dboperations.getDBJSON("get_store_by_code",Filter,current_zone).getJSONArray("data");
            }

            // A zone match takes precedence over a store match; with neither, the defaults -1, 0
            // and an empty zone id are returned.
            if(zones.length() > 0){
                JSONObject decodedZone = zones.getJSONObject(0);
                Point_Collected = initLocation(decodedZone,code,false);
                Point_Type = 1;
                zone_id = decodedZone.getString("zone_id");
                log.d(LOG_TAG,"Zone Found");
            }
            else if(stores.length() > 0) {
                JSONObject decodedStore = stores.getJSONObject(0);
                Point_Collected = initLocation(decodedStore,code,false);
                Point_Type = 2;
                zone_id = decodedStore.getString("zone_id");
                log.d(LOG_TAG,"Store Found");
            }
        }

        return new JSONObject()
                .put("point_type",Point_Type)
                .put("point_collected",Point_Collected)
                .put("zone_id",zone_id);
    }

    @Override
    public void run() {
        super.run();
        // Holds this thread object's monitor for the whole award so that another block
        // synchronized on it cannot run at the same time.
        synchronized (this){
            try {
                log.d(LOG_TAG,"Started Trill Points Logic");
                JSONObject result = implementTrillPointsLogic(CODE);
                log.d(LOG_TAG,"Point Type => " + result.getString("point_type"));
                log.d(LOG_TAG,"Point Collected => " + result.getString("point_collected") + "x");
                log.d(LOG_TAG,"Zone Id => " + result.getString("zone_id"));
                // The timeframe value 5 is added only to the callback payload, not to the computed
                // result.
                result.put("timeframe",5);
                sdkInternalCallbacks.trillPoints(result);
            } catch (IOException | JSONException | IllegalAccessException e) {
                // On any listed exception the callback is skipped and only the stack trace is
                // printed.
                e.printStackTrace();
            }
        }
    }
}
