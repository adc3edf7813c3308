/*
 * Wraps one private preferences file with string get, put and remove, and adds helpers that keep
 * no state. Dates are written and read with one pattern, so a time stored from getCurrentDateTime
 * can be passed back to getExpiryDay and isUserInsideZone.
 */
package com.zenvotra.trillzone.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import com.crashlytics.android.Crashlytics;
import com.zenvotra.trillzone.AppController;
import com.zenvotra.trillzone.Constants;
import com.zenvotra.trillzone.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's key-value store (the "APP_TABLE" preferences the login also writes directly) and
 * small shared helpers for dates, connectivity, analytics and views.
 */
public class CommonUtil {

    /**
     * Locale.US is used with this pattern everywhere, so the digits stay ASCII whatever the device
     * language. Parsing uses the device's default time zone.
     */
    private static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    // A zone tone counts for as long as the listening alarm set on entering a zone (30 minutes).
    private static final long ZONE_WINDOW_MS = 30 * 60 * 1000L;
    private static final long HOUR_MS = 60 * 60 * 1000L;

    private final SharedPreferences preferences;

    public CommonUtil(Context context) {
        preferences = context.getSharedPreferences(Constants.SHARED_APP_TABLE, Context.MODE_PRIVATE);
    }

    /**
     * Returns null when the key has never been stored.
     */
    public String getSharedData(String key) {
        return preferences.getString(key, null);
    }

    public void putSharedData(String key, String value) {
        // commit writes to disk before it returns, so the calling thread waits for the write.
        preferences.edit().putString(key, value).commit();
    }

    public void clearSharedData(String key) {
        preferences.edit().remove(key).commit();
    }

    public String getCurrentDateTime() {
        return new SimpleDateFormat(DATE_TIME_FORMAT, Locale.US).format(new Date());
    }

    public String getCurrentTime() {
        return new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date());
    }

    /**
     * Time left until expiry as "<days>_<hours>", both negative once it has passed, e.g. "3_5" or
     * "-1_-2". An expiry that can't be read gives "0_0".
     */
    public String getExpiryDay(String expiry) {
        if (expiry == null) {
            return "0_0";
        }
        try {
            // Example: an expiry 3 days, 5 hours and 20 minutes ahead gives 3 days and 5 hours, so
            // "3_5". The minutes are dropped.
            long left = new SimpleDateFormat(DATE_TIME_FORMAT, Locale.US).parse(expiry).getTime()
                    - System.currentTimeMillis();
            // Integer division truncates toward zero, so 26 hours past gives -1 and -2. Anything
            // under an hour either way gives "0_0", the same as an unreadable date.
            long days = left / (24 * HOUR_MS);
            long hours = (left % (24 * HOUR_MS)) / HOUR_MS;
            return days + "_" + hours;
        } catch (ParseException e) {
            return "0_0";
        }
    }

    /**
     * True while the last zone tone (a getCurrentDateTime value) is at most 30 minutes old.
     */
    public boolean isUserInsideZone(String lastToneDateTime) {
        if (lastToneDateTime == null) {
            return false;
        }
        try {
            long age = System.currentTimeMillis()
                    - new SimpleDateFormat(DATE_TIME_FORMAT, Locale.US).parse(lastToneDateTime).getTime();
            // Example: a tone at 10:00:00 read at 10:29:59 is 1,799,000 ms old and counts; read at
            // 10:30:01 it does not. A negative age, meaning a tone stamped later than now, is also
            // outside.
            return age >= 0 && age <= ZONE_WINDOW_MS;
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * The value stored under a coupon id is "yes" once that coupon has been redeemed.
     */
    public boolean isCouponAvailable(String storedValue) {
        // A key with nothing stored gives null, which counts as available. The match is
        // case-sensitive.
        return !"yes".equals(storedValue);
    }

    public void runLayoutAnimation(RecyclerView recyclerView) {
        try {
            LayoutAnimationController controller =
                    AnimationUtils.loadLayoutAnimation(recyclerView.getContext(), R.anim.layout_anim_list_fall_down);
            recyclerView.setLayoutAnimation(controller);
            // Rebinding the rows is what makes the new layout animation replay on the current
            // items. With no adapter, only the animation is scheduled.
            if (recyclerView.getAdapter() != null) {
                recyclerView.getAdapter().notifyDataSetChanged();
            }
            recyclerView.scheduleLayoutAnimation();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    public void showSnackbar(View parent, String msg) {
        Snackbar.make(parent, msg, Snackbar.LENGTH_LONG).show();
    }

    public static boolean isInternetConnectivityAvailable(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives null, and so false.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void uploadUserActionOnFirebase(String paramKey, String value, String eventName) {
        Bundle bundle = new Bundle();
        bundle.putString(paramKey, value);
        // Wraps a single key and value in a Bundle for the general overload below.
        uploadUserActionOnFirebase(eventName, bundle);
    }

    public static void uploadUserActionOnFirebase(String eventName, Bundle params) {
        AppController.getFirebaseAnalytics().logEvent(eventName, params);
    }

    /**
     * Built but not shown; the caller shows and dismisses it.
     */
    public static ProgressDialog getProgressDialog(Context context, String title, String message) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(title);
        progressDialog.setMessage(message);
        return progressDialog;
    }

    public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the image size and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        int inSampleSize = 1;
        // Doubles the factor while halving once more would still meet both requested sizes.
        // Example: a 4000 by 3000 image asked for at 1000 by 700 goes 1, 2, 4 and stops before 8,
        // because 3000 / 8 = 375 is under 700. The image then decodes at about 1000 by 750.
        while (options.outHeight / (inSampleSize * 2) >= reqHeight
                && options.outWidth / (inSampleSize * 2) >= reqWidth) {
            inSampleSize *= 2;
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
