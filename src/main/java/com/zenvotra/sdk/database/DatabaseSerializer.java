package com.zenvotra.sdk.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenvotra.sdk.helpers_constants.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Moves JSON rows in and out of the SDK's tables. Where lists are the events.json entries, each
 * {"name": column}; a column with no value in the given row or filter is left out of the query.
 * Every value is bound as a parameter.
 */
public class DatabaseSerializer {

    private static final String TAG = "DB_SERIALIZER";
    private final SQLiteDatabase db;
    private final Logger log;

    public DatabaseSerializer(Context context, SQLiteDatabase db, boolean debug) {
        this.db = db;
        this.log = new Logger(debug);
    }

    /**
     * SELECT [DISTINCT] * FROM table [WHERE column = ? AND ...] [ORDER BY orderBy]. Null arguments
     * select every row.
     */
    public JSONArray getData(JSONObject whereValues, String distinct, String table, JSONArray where, String orderBy) throws IOException, JSONException {
        List<String> args = new ArrayList<>();
        // Only the exact string "true" adds DISTINCT. Any other value, including null, also
        // returns duplicate rows.
        String sql = "SELECT " + ("true".equals(distinct) ? "DISTINCT " : "") + "* FROM " + table
                + whereClause(whereValues, where, args);
        if (orderBy != null && !orderBy.isEmpty()) {
            sql += " ORDER BY " + orderBy;
        }
        return query(sql, args);
    }

    /**
     * Rows of the foreign table whose key appears in the filtered rows of the local table, for
     * example the categories of the coupons in a zone.
     */
    public JSONArray getDatafromForeignKey(JSONObject whereValues, JSONArray where, JSONObject fkRelation) throws JSONException, IOException {
        List<String> args = new ArrayList<>();
        // The filter applies to local_table inside the subquery. For example, foreign_table
        // category_info with key category_id, and local_table coupon_zone_category filtered on
        // zone_id, gives the categories used in one zone.
        String sql = "SELECT DISTINCT * FROM " + fkRelation.getString("foreign_table") + " WHERE "
                + fkRelation.getString("foreign_key") + " IN (SELECT " + fkRelation.getString("local_key")
                + " FROM " + fkRelation.getString("local_table") + whereClause(whereValues, where, args) + ")";
        return query(sql, args);
    }

    /**
     * Case-insensitive search over zones (action_flag 0), coupons (1) and stores (2).
     */
    public JSONArray getSearchResult(String text) throws JSONException, IOException {
        // A % or _ in the text also acts as a LIKE wildcard. SQLite LIKE ignores case only for
        // ASCII letters.
        String like = "%" + text + "%";
        List<String> args = new ArrayList<>();
        // One copy per ? below, two for each table, so this count has to follow the statement.
        for (int i = 0; i < 6; i++) {
            args.add(like);
        }
        // UNION ALL keeps duplicates. Result column names come from the first SELECT, so every row
        // has the keys image, title, desc, action_flag and ref_id.
        String sql = "SELECT zone_img AS image, zone_name AS title, descp AS \"desc\", 0 AS action_flag, zone_id AS ref_id"
                + " FROM zone_info WHERE zone_name LIKE ? OR descp LIKE ?"
                + " UNION ALL SELECT image, name, descp, 1, id FROM coupon_info WHERE name LIKE ? OR brand_name LIKE ?"
                + " UNION ALL SELECT store_image, store_name, store_location, 2, store_id FROM store_info"
                + " WHERE store_name LIKE ? OR store_location LIKE ?";
        return query(sql, args);
    }

    /**
     * One insert per row, replacing a row with the same primary key. Keys that are not columns are
     * skipped.
     */
    public void insertData(JSONArray rows, String table) throws JSONException {
        // The column list is read once per call, not once per row.
        Set<String> columns = columns(table);
        for (int i = 0; i < rows.length(); i++) {
            // REPLACE deletes the old row and inserts the new one. Columns missing from the JSON
            // row fall back to their defaults, so is_fav returns to 0. A failing row returns -1
            // and the loop goes on.
            db.insertWithOnConflict(table, null, values(rows.getJSONObject(i), columns), SQLiteDatabase.CONFLICT_REPLACE);
        }
        log.d(TAG, "Inserted " + rows.length() + " rows into " + table);
    }

    /**
     * For each row, sets every column that is not in the where list. An empty where list updates
     * every row of the table.
     */
    public void updateData(String table, JSONArray where, JSONArray rows) throws JSONException {
        Set<String> columns = columns(table);
        for (int i = 0; i < where.length(); i++) {
            // The key columns are removed from the set, so they only identify the row and are
            // never overwritten.
            columns.remove(where.getJSONObject(i).getString("name"));
        }
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            ContentValues values = values(row, columns);
            List<String> args = new ArrayList<>();
            String clause = whereClause(row, where, args);
            // A row that holds only key columns has nothing to set and is skipped.
            if (values.size() > 0) {
                // whereClause returns " WHERE ..." but update takes the bare condition. For
                // example, ' WHERE "id" = ?' becomes '"id" = ?'.
                db.update(table, values, clause.isEmpty() ? null : clause.substring(" WHERE ".length()), args.toArray(new String[0]));
            }
        }
    }

    /**
     * Deletes the rows matching each item. An item may also be a bare id, which is then the value
     * of the first where column.
     */
    public void deleteData(String table, JSONArray where, JSONArray rows) throws JSONException {
        for (int i = 0; i < rows.length(); i++) {
            Object item = rows.get(i);
            // For example, the item "42" with the where list [{"name":"id"}] becomes {"id":"42"}.
            JSONObject row = item instanceof JSONObject ? (JSONObject) item
                    : new JSONObject().put(where.getJSONObject(0).getString("name"), item);
            List<String> args = new ArrayList<>();
            String clause = whereClause(row, where, args);
            // An item that matches no where column is skipped, so it never empties the table.
            if (!clause.isEmpty()) {
                db.delete(table, clause.substring(" WHERE ".length()), args.toArray(new String[0]));
            }
        }
    }

    public void deleteALLData(String table) {
        // A null where clause removes every row.
        db.delete(table, null, null);
    }

    private String whereClause(JSONObject values, JSONArray where, List<String> args) throws JSONException {
        StringBuilder clause = new StringBuilder();
        // A null row or a null where list means no filter at all.
        if (values == null || where == null) {
            return "";
        }
        for (int i = 0; i < where.length(); i++) {
            String name = where.getJSONObject(i).getString("name");
            if (values.has(name)) {
                // The names are quoted so that columns like time and X are read as identifiers.
                // The args order follows the order of the ? marks.
                clause.append(clause.length() == 0 ? " WHERE " : " AND ").append('"').append(name).append("\" = ?");
                // getString gives text for numbers too, so 5 is bound as "5".
                args.add(values.getString(name));
            }
        }
        return clause.toString();
    }

    private JSONArray query(String sql, List<String> args) throws JSONException {
        JSONArray result = new JSONArray();
        Cursor cursor = db.rawQuery(sql, args.toArray(new String[0]));
        try {
            while (cursor.moveToNext()) {
                JSONObject row = new JSONObject();
                for (int c = 0; c < cursor.getColumnCount(); c++) {
                    // NULL and BLOB columns are left out, so a null column shows up as a missing
                    // key rather than as JSONObject.NULL.
                    switch (cursor.getType(c)) {
                        case Cursor.FIELD_TYPE_INTEGER:
                            row.put(cursor.getColumnName(c), cursor.getLong(c));
                            break;
                        case Cursor.FIELD_TYPE_FLOAT:
                            row.put(cursor.getColumnName(c), cursor.getDouble(c));
                            break;
                        case Cursor.FIELD_TYPE_STRING:
                            row.put(cursor.getColumnName(c), cursor.getString(c));
                            break;
                        default:
                            break;
                    }
                }
                result.put(row);
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    private Set<String> columns(String table) {
        Set<String> columns = new HashSet<>();
        // An unknown table returns no rows, so every key of its rows is skipped.
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        try {
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(cursor.getColumnIndex("name")));
            }
        } finally {
            cursor.close();
        }
        return columns;
    }

    /**
     * The row's keys that are columns. Booleans become 0 or 1, and nested arrays or objects their
     * JSON text.
     */
    private static ContentValues values(JSONObject row, Set<String> columns) throws JSONException {
        ContentValues values = new ContentValues();
        Iterator<String> keys = row.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = row.get(key);
            // Extra fields in server rows are dropped without error.
            if (!columns.contains(key)) {
                continue;
            } else if (value == JSONObject.NULL) {
                values.putNull(key);
            } else if (value instanceof Boolean) {
                // SQLite has no boolean type, so the flag columns are stored as INTEGER 0 or 1.
                values.put(key, (Boolean) value ? 1 : 0);
            } else if (value instanceof Integer || value instanceof Long) {
                values.put(key, ((Number) value).longValue());
            } else if (value instanceof Number) {
                values.put(key, ((Number) value).doubleValue());
            } else {
                // A nested JSONObject or JSONArray is stored as its compact JSON text, as in
                // zone_json.
                values.put(key, value.toString());
            }
        }
        return values;
    }
}
