/*
 * Creates and opens the SDK's SQLite database file, and builds all ten tables from SCHEMA the
 * first time the file is created. Callers construct the adapter, call open() to get the writable
 * handle in db, and call close() when done. db stays null until open() runs.
 */
package com.zenvotra.sdk;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the SDK's local offers database. Column names are the JSON keys of the server's rows and
 * the field names of the models in com.zenvotra.sdk.modal.
 */
public class BaseDbAdapter {

    private static final String DATABASE_NAME = "trill_sdk.db";
    /**
     * SQLiteOpenHelper compares this with the version stored in the file. A higher value sends an
     * existing database to onUpgrade instead of onCreate, so a table added only to SCHEMA is
     * created only in a new file.
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * Columns named time, timestamp and X are quoted. Two tables use composite keys:
     * coupon_zone_category holds one row per category and coupon pair, and zone_map holds one row
     * per zone and floor level.
     */
    private static final String[] SCHEMA = {
            "CREATE TABLE coupon_info (id TEXT PRIMARY KEY, name TEXT, code TEXT, category TEXT, expiry TEXT,"
                    + " brand_name TEXT, type TEXT, descp TEXT, image TEXT, is_shareable INTEGER DEFAULT 0,"
                    + " is_used INTEGER DEFAULT 0, is_seen INTEGER DEFAULT 0, is_fav INTEGER DEFAULT 0, tone INTEGER,"
                    + " zone_id TEXT, store_id TEXT)",
            "CREATE TABLE zone_info (zone_id TEXT PRIMARY KEY, zone_code INTEGER, zone_name TEXT, zone_img TEXT,"
                    + " descp TEXT, zone_coupons TEXT, latitude TEXT, longitude TEXT, zone_json TEXT,"
                    + " entry_points INTEGER, speed TEXT, \"time\" TEXT, \"X\" TEXT)",
            "CREATE TABLE store_info (store_id TEXT PRIMARY KEY, zone_id TEXT, store_name TEXT, store_location TEXT,"
                    + " store_image TEXT, floor_level INTEGER, tone INTEGER, entry_points INTEGER, speed TEXT,"
                    + " \"time\" TEXT, \"X\" TEXT)",
            "CREATE TABLE category_info (category_id TEXT PRIMARY KEY, category_name TEXT, category_image TEXT)",
            "CREATE TABLE coupon_zone_category (category_id TEXT, zone_id TEXT, coupon_id TEXT,"
                    + " PRIMARY KEY (category_id, coupon_id))",
            "CREATE TABLE zone_map (zone_id TEXT, floor_name TEXT, floor_image TEXT, F_Level INTEGER,"
                    + " PRIMARY KEY (zone_id, F_Level))",
            "CREATE TABLE sync_data (coupon_id TEXT, action_type TEXT, action_value INTEGER, \"timestamp\" TEXT)",
            "CREATE TABLE trilytics (data_object TEXT)",
            "CREATE TABLE last_decoded (zone_id TEXT, tone TEXT, \"timestamp\" TEXT, entry_points INTEGER,"
                    + " speed TEXT, speed_point INTEGER, \"time\" TEXT, \"X\" TEXT)",
            "CREATE TABLE tags (tag_id TEXT PRIMARY KEY, tag_name TEXT, category_id TEXT)"
    };

    private final DatabaseHelper helper;
    /**
     * Public so callers can pass the handle on, for example to DatabaseSerializer. It is null
     * before open().
     */
    public SQLiteDatabase db;

    public BaseDbAdapter(Context context) {
        helper = new DatabaseHelper(context);
    }

    public BaseDbAdapter open() {
        // On first use this creates the file and runs onCreate. The helper caches the handle, so
        // repeated calls return the same open database.
        db = helper.getWritableDatabase();
        return this;
    }

    public void close() {
        // Closes the helper's database. db must not be used after this until open() is called
        // again.
        helper.close();
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The statements run in array order inside the transaction SQLiteOpenHelper opens for
            // onCreate, so a failing statement leaves no partial schema.
            for (String statement : SCHEMA) {
                db.execSQL(statement);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
