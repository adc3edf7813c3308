/*
 * Runs table reads and writes by looking up named request events in a JSON config and passing the
 * work to a DatabaseSerializer. Each event entry gives a table "name", and read events also give
 * "where", "distinct", "order_by" and "foreign_key_relation". getDbFunc resolves these through
 * getDBJSON, then jsonToModel wraps the rows in a model chosen by table name. SyncDB applies a
 * sync payload through insertDbFunc, updateDbFunc and deleteDbFunc using fixed event keys, so
 * every one of those keys must exist in the config.
 */
package com.zenvotra.sdk.database;

import android.content.Context;

import com.zenvotra.sdk.helpers_constants.Logger;
import com.zenvotra.sdk.helpers_constants.SDKHelper;
import com.zenvotra.sdk.modal.Category_info;
import com.zenvotra.sdk.modal.Coupon_info;
import com.zenvotra.sdk.modal.Mall_map;
import com.zenvotra.sdk.modal.SearchModal;
import com.zenvotra.sdk.modal.Store_info;
import com.zenvotra.sdk.modal.Sync_data;
import com.zenvotra.sdk.modal.Zone_info;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class databaseOperations {

    /**
     * These table names are both the switch labels in jsonToModel and the keys SyncDB reads out of
     * the sync payload.
     */
    public static final String TABLE_NAME_COUPON = "coupon_info";
    public static final String TABLE_NAME_ZONE = "zone_info";
    public static final String TABLE_NAME_STORE = "store_info";
    public static final String TABLE_NAME_CATEGORY = "category_info";
    public static final String TABLE_NAME_SYNC = "sync_data";
    public static final String TABLE_NAME_ZONE_MAP = "zone_map";
    public static final String TABLE_NAME_COUPON_CATEGORY = "coupon_zone_category";
    public static final String TABLE_NAME_TRYLYTICS = "trilytics";
    public static final String SEARCH_MODEL ="search_model";

    public static final String INSERT_ANALYTICS = "inset_analytics";
    private final Context context;
    private final Logger log;
    /**
     * Maps event keys to table settings; getJSONObject throws JSONException for a key that is
     * absent, so each event method fails on an unknown key.
     */
    private final JSONObject requestEventConfig;
    private final DatabaseSerializer dbSerializer;
    /**
     * Event keys used by SyncDB. Each UPDATE_DELETE key serves both updateDbFunc and deleteDbFunc,
     * so one config entry supplies the table and where clause for both.
     */
    private String INSERT_COUPONS = "insert_coupons";
    private String INSERT_ZONES = "insert_zone";
    private String INSERT_CATEGORY = "insert_category";
    private String INSERT_STORES = "insert_stores";
    private String INSERT_COUPON_CAT = "insert_coupon_category";
    private String INSERT_MALL_MAP = "insert_zone_map";
    private String UPDATE_DELETE_COUPON = "updated_delete_coupon";
    private String UPDATE_DELTE_ZONE = "updated_delete_zone";
    private String UPDATE_DELETE_STORE = "updated_delete_store";

    static final String KEY_SDK_KEY = "sdk_key";
    static final String KEY_PACKAGE_NAME = "package_name";
    static final String KEY_DEVICE_ID = "device_id";
    static final String KEY_DEVICE_MODAL = "device_modal";

    public databaseOperations(JSONObject requestEventConfig, DatabaseSerializer dbSerializer, Context context, boolean Debug) {

        this.requestEventConfig = requestEventConfig;
        this.dbSerializer = dbSerializer;
        this.context = context;
        log = new Logger(Debug);
    }

    /**
     * Keeps only payload entries whose "expiry" is strictly later than now. For example, an expiry
     * 60000 ms ahead gives a difference of 60000 > 0 and is kept. An entry with no "expiry", or
     * one that can't be parsed, throws and aborts the whole call.
     */
    public JSONObject checkExpiry(JSONObject jsonObject) throws JSONException, ParseException {

        JSONObject finalJsonObject = new JSONObject();
        JSONArray finalJsonArray = new JSONArray();
        // Now is read once, so every entry is compared against the same instant.
        java.util.Date date1 = new java.util.Date();
        long d_now = date1.getTime();
        for (int i = 0; i < jsonObject.getJSONArray("payload").length(); i++) {

            // The pattern uses "HH", a 0-23 clock hour, as in "2024-5-01 12:30:00".
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-dd HH:mm:ss");

            // SimpleDateFormat parses in the device's default time zone. The single "M" accepts
            // one- or two-digit months.
            long c_time = sdf.parse(jsonObject.getJSONArray("payload").getJSONObject(i).getString("expiry")).getTime();
            log.d("C_time", String.valueOf(c_time));

            log.d("d_now", String.valueOf(d_now));

            // An expiry equal to now gives 0 and is dropped.
            if (c_time - d_now > 0) {

                finalJsonArray.put(jsonObject.getJSONArray("payload").getJSONObject(i));
            }

        }

        // The result always has "payload", which is an empty array when nothing is kept.
        finalJsonObject.put("payload", finalJsonArray);
        return finalJsonObject;
    }


    /**
     * The model constructors take a whole object, so the rows are wrapped under "payload" first.
     * The method returns the model's getPayload, which callers must cast.
     */
    public Object jsonToModel(String name, JSONArray jsonArray) throws JSONException {

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("payload", jsonArray);

        Object object = null;

        switch (name) {

            case TABLE_NAME_COUPON:
                object = new Coupon_info(jsonObject).getPayload();
                break;
            case TABLE_NAME_ZONE:
                object = new Zone_info(jsonObject).getPayload();
                break;
            case TABLE_NAME_STORE:
                object = new Store_info(jsonObject).getPayload();
                break;
            case TABLE_NAME_CATEGORY:
                object = new Category_info(jsonObject).getPayload();
                break;
            case TABLE_NAME_SYNC:
                object = new Sync_data(jsonObject).getPayload();
                break;
            case TABLE_NAME_ZONE_MAP:
                object = new Mall_map(jsonObject).getPayload();
                break;

            case TABLE_NAME_TRYLYTICS:
                // For trilytics the wrapped object itself is returned, not a model.
                object = jsonObject;
                break;
            // coupon_zone_category, like any name not listed here, returns null.
            case TABLE_NAME_COUPON_CATEGORY:
                break;
            case SEARCH_MODEL:
                object = new SearchModal(jsonObject).getPayload();
                break;




        }


        return object;
    }


    //  get singal DB data

    public JSONObject getDBJSON(String reqEvent, String[] Filter, String zone_id) throws JSONException, IOException {

        // Turns the event's where entries into a column-to-value map, then queries either the
        // event's table or its foreign table.
        String tableName;
        JSONArray whereClause;
        String distinct;
        String orderBy;
        JSONArray dbOutput;
        // Counted apart from i because zone_id entries take no Filter slot. For where [category,
        // zone_id, store] with Filter {"a","b"}, category=a, zone_id comes from the parameter, and
        // store=b. A Filter shorter than the non-zone entries throws
        // ArrayIndexOutOfBoundsException.
        int filterCounter = 0;
        JSONObject currentEvent = requestEventConfig.getJSONObject(reqEvent);
        tableName = currentEvent.getString("name");
        whereClause = currentEvent.getJSONArray("where");
        distinct = currentEvent.getString("distinct");
        orderBy = currentEvent.getString("order_by");

        JSONObject jsonObject = new JSONObject();

        //mapping

        for (int i = 0; i < whereClause.length(); i++) {


            String name = whereClause.getJSONObject(i).getString("name");

            if (name.equals("zone_id")) {
                // A null zone_id leaves that column out of the map altogether.
                if (zone_id != null) {
                    jsonObject.put(name, zone_id);
                }

            } else {

                jsonObject.put(name, Filter[filterCounter]);
                filterCounter++;
            }


        }


        JSONObject foreign_key_relation = currentEvent.getJSONObject("foreign_key_relation");

        JSONObject result = new JSONObject();

        // A non-empty relation replaces the plain query and ignores distinct and order_by.
        // table_name becomes foreign_table so jsonToModel builds the model for the rows actually
        // returned.
        if (foreign_key_relation.length() > 0) {
            dbOutput = dbSerializer.getDatafromForeignKey(jsonObject, whereClause, foreign_key_relation);
            tableName = foreign_key_relation.getString("foreign_table");
        } else {

            dbOutput = dbSerializer.getData(jsonObject, distinct, tableName, whereClause, orderBy);
        }

        result.put("data", dbOutput);
        result.put("table_name", tableName);

        return result;
    }


    /**
     * "main_search_result" skips the config. It uses only Filter[0] as the search term, ignores
     * zone_id and maps rows to SearchModal, so an empty Filter throws.
     */
    public Object getDbFunc(String reqEvent, String[] Filter, String zone_id) throws JSONException, IOException {
        JSONArray dbOutput;
        String table_name;

        if (reqEvent.equals("main_search_result")) {
            table_name = SEARCH_MODEL;
            dbOutput = dbSerializer.getSearchResult(Filter[0]);

        } else {


            JSONObject result = getDBJSON(reqEvent, Filter, zone_id);
            table_name = result.getString("table_name");
            dbOutput = result.getJSONArray("data");
        }


        return jsonToModel(table_name, dbOutput);
    }

    /**
     * Only the event's "name" is used. How the rows are written is up to the serializer.
     */
    public void insertDbFunc(String reqEvent, JSONArray data) throws JSONException, IllegalAccessException {

        String tableName;
        JSONObject currentEvent = requestEventConfig.getJSONObject(reqEvent);
        tableName = currentEvent.getString("name");

        dbSerializer.insertData(data, tableName);
    }


    /**
     * Uses the event's table and where clause, so the same event key also works with deleteDbFunc.
     */
    public void updateDbFunc(String reqEvent, JSONArray data) throws IOException, JSONException, IllegalAccessException {
        String tableName;
        JSONArray whereClause;
        JSONObject currentEvent = requestEventConfig.getJSONObject(reqEvent);

        tableName = currentEvent.getString("name");
        whereClause = currentEvent.getJSONArray("where");

        dbSerializer.updateData(tableName, whereClause, data);


    }


    public void deleteDbFunc(String reqEvent, JSONArray data) throws IOException, JSONException, IllegalAccessException {
        String tableName;
        JSONArray whereClause;
        JSONObject currentEvent = requestEventConfig.getJSONObject(reqEvent);
        tableName = currentEvent.getString("name");
        whereClause = currentEvent.getJSONArray("where");

        dbSerializer.deleteData(tableName, whereClause, data);

    }

    /**
     * Counts every row by fetching the whole table with no filter. A read error is printed and
     * counts as 0.
     */
    private int checkTableCount(String TableName) {


        int count = 0;
        try {
            count = dbSerializer.getData(null, null, TableName, null, null).length();

        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }

        return count;
    }


    /**
     * Empties each table listed under "clearTables" in constants.json, in list order. If the key
     * is missing it throws before anything is deleted. A failure partway leaves the earlier tables
     * already cleared.
     */
    public void clearDummyData() throws IOException, JSONException {
        String tableName;
        SDKHelper ref = new SDKHelper(context);
        JSONObject constantsJsonObject = ref.readFromFile("constants.json");
        JSONArray clearTables = constantsJsonObject.getJSONArray("clearTables");
        for (int i = 0; i < clearTables.length(); i++) {

            tableName = clearTables.getString(i);

            dbSerializer.deleteALLData(tableName);

        }

    }

    /**
     * True only with more than four coupon rows: 4 rows gives false, 5 gives true. A read error
     * yields a count of 0 and so false.
     */
    public boolean isDataPresent() {
        boolean isHavingData = false;

        if (checkTableCount(databaseOperations.TABLE_NAME_COUPON) > 4) {

            isHavingData = true;

        }


        return isHavingData;
    }

    public void SyncDB(JSONObject get_all_info, JSONObject stores) throws JSONException, IllegalAccessException, IOException {

        JSONArray couponCat_new;
        // tags.json is read on every call, even when get_all_info is null, though tags are
        // inserted only alongside new coupons.
        JSONArray jsonArray = new SDKHelper(context).readFromFile("tags.json").getJSONArray("data");
        System.out.println("=====> SYNC DB FUNCTION CALLED");


        // A null get_all_info skips coupons, zones, maps and categories, but stores are still
        // processed below.
        if (get_all_info != null) {

            JSONArray coupon_new = get_all_info.getJSONObject(TABLE_NAME_COUPON).getJSONArray("coupon_new");
            JSONArray zone_new = get_all_info.getJSONObject(TABLE_NAME_ZONE).getJSONArray("zone_new");
            JSONArray map_new = get_all_info.getJSONObject(TABLE_NAME_ZONE_MAP).getJSONArray("map_new");
            JSONArray categories_new = get_all_info.getJSONArray(TABLE_NAME_CATEGORY);

            // The coupon-category rows are derived from the new coupons, so they are inserted
            // right after those coupons.
            couponCat_new = new SDKHelper(context).createMapping(coupon_new);

            JSONArray coupon_updated = get_all_info.getJSONObject(TABLE_NAME_COUPON).getJSONArray("coupon_updated");
            JSONArray zone_updated = get_all_info.getJSONObject(TABLE_NAME_ZONE).getJSONArray("zone_updated");

            JSONArray coupon_deleted = get_all_info.getJSONObject(TABLE_NAME_COUPON).getJSONArray("coupon_deleted");
            JSONArray zone_deleted = get_all_info.getJSONObject(TABLE_NAME_ZONE).getJSONArray("zone_deleted");


            // Inserts come first, then updates, then deletes. Tags and coupon categories depend
            // only on coupon_new being non-empty.
            if (coupon_new.length() > 0) {
                insertDbFunc(INSERT_COUPONS, coupon_new);
                insertDbFunc(INSERT_COUPON_CAT, couponCat_new);
                insertDbFunc("insert_tags", jsonArray);
            }

            if (zone_new.length() > 0) insertDbFunc(INSERT_ZONES, zone_new);
            if (map_new.length() > 0) insertDbFunc(INSERT_MALL_MAP, map_new);
            if (categories_new.length() > 0) insertDbFunc(INSERT_CATEGORY, categories_new);

            if (coupon_updated.length() > 0) updateDbFunc(UPDATE_DELETE_COUPON, coupon_updated);
            if (zone_updated.length() > 0) updateDbFunc(UPDATE_DELTE_ZONE, zone_updated);

            // Deletes reuse the update event keys, so they use the same table and where clause.
            if (coupon_deleted.length() > 0) deleteDbFunc(UPDATE_DELETE_COUPON, coupon_deleted);
            if (zone_deleted.length() > 0) deleteDbFunc(UPDATE_DELTE_ZONE, zone_deleted);


        }

        // Store changes run independently of get_all_info, in the same insert, update, delete
        // order.
        if (stores != null) {
            JSONArray stores_new = stores.getJSONArray("store_new");
            JSONArray stores_updated = stores.getJSONArray("store_updated");
            JSONArray stores_deleted = stores.getJSONArray("store_deleted");


            if (stores_new.length() > 0) insertDbFunc(INSERT_STORES, stores_new);
            if (stores_updated.length() > 0)
                updateDbFunc(UPDATE_DELETE_STORE, stores_updated);
            if (stores_deleted.length() > 0)
                deleteDbFunc(UPDATE_DELETE_STORE, stores_deleted);


        }

    }

    /**
     * Removes every row of the named table, with no event lookup.
     */
    public void deleteALLData(String table_name) {

        dbSerializer.deleteALLData(table_name);
    }


}
