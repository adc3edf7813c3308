package com.zenvotra.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The SDK's own key-value store. It is kept apart from the app's preferences, so the app's values
 * never reach the SDK's coupon lookups.
 */
public class CommonUtil {

    private final SharedPreferences preferences;

    public CommonUtil(Context context) {
        preferences = context.getSharedPreferences(Constants.SHARED_PREFRENCES_DB, Context.MODE_PRIVATE);
    }

    /**
     * Returns null when the key has never been stored.
     */
    public String getSharedData(String key) {
        return preferences.getString(key, null);
    }

    /**
     * Gives the same result as getSharedData for every key.
     */
    public String getSharedDataCus(String key) {
        return getSharedData(key);
    }

    public void putSharedData(String key, String value) {
        // commit writes before it returns, so a thread started afterwards sees the value.
        preferences.edit().putString(key, value).commit();
    }

    /**
     * After removal, getSharedData returns null for the key, as if it had never been stored.
     */
    public void clearSharedData(String key) {
        preferences.edit().remove(key).commit();
    }

    /**
     * The format databaseOperations.checkExpiry parses, for example "2024-05-01 13:00:00".
     */
    public static String getCurrentDateTime() {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe.
        // Locale.US keeps the digits ASCII on every device.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
