/*
 * Serves as the app's Application object: onCreate stores a static self reference and sets up
 * crash reporting, the Facebook SDK, a shared Volley queue, Stetho, Firebase Analytics and a
 * Trillsdk initialized with a key and a callback that logs the token check code. Other code
 * reaches these through static getters, which return null until onCreate has run. It also loads
 * fonts from assets, tracks one shared visibility flag and hands out cached Trillsdk instances.
 */
package com.zenvotra.trillzone;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.facebook.stetho.Stetho;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zenvotra.sdk.TransferDataCallBack;
import com.zenvotra.sdk.Trillsdk;
import com.zenvotra.trillzone.others.ThreadClass;

import io.fabric.sdk.android.Fabric;

public class AppController extends Application{


    public static final String TAG = "Appcontroller";

    private static AppController appInstance;
    private static Trillsdk trillsdkActivity;

    private ThreadClass threadClass;
    public static RequestQueue mRequestQueue;
    private static boolean activityVisible;
    private static FirebaseAnalytics mFirebaseAnalytics;

    Trillsdk trillsdk;

    @Override
    public void onCreate() {
        super.onCreate();

        // Set before the other setup so getInstance returns this instance from here on.
        appInstance = this;

        Fabric.with(this, new Crashlytics());


        FacebookSdk.sdkInitialize(getApplicationContext());

        mRequestQueue = Volley.newRequestQueue(getApplicationContext());


        Stetho.initializeWithDefaults(getApplicationContext());

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());


        trillsdk = new Trillsdk(getApplicationContext());
        trillsdk.initializeSdk(false, "YOUR_ZENVOTRA_SDK_KEY", new TransferDataCallBack() {
            @Override
            public void checkTokenValidity(int RESPONSE_CODE) {
                Log.i(TAG, "APP CLASS : "+RESPONSE_CODE);
            }
        });
    }

    public static FirebaseAnalytics getFirebaseAnalytics(){
        return mFirebaseAnalytics;
    }

    public static DisplayMetrics getDisplayMetrix() {
        return new DisplayMetrics();
    }

    public Typeface fontBold() {
        return Typeface.createFromAsset(getAssets(), "Raleway-Bold.ttf");
    }

    public Typeface fontRaleSemiBold() {
        return Typeface.createFromAsset(getAssets(), "ralewaysemibold.ttf");
    }

    public Typeface fontLight() {
        return Typeface.createFromAsset(getAssets(), "Raleway-Light.ttf");
    }

    public Typeface fontBebasBold() {
        return Typeface.createFromAsset(getAssets(), "bebas.ttf");
    }

    /**
     * One static flag shared by all activities; whichever of activityResumed or activityPaused ran
     * last decides the answer.
     */
    public static boolean isActivityVisible(String activityTAG) {
        return activityVisible;
    }

    public static void activityResumed(String activityTAG) {
        activityVisible = true;
    }

    public static void activityPaused(String activityTAG) {
        activityVisible = false;
    }


    public static synchronized AppController getInstance() {
        return appInstance;
    }

    public static RequestQueue getRequestQueue() {
        return mRequestQueue;
    }

    /**
     * Builds the instance from the first Activity passed and returns that same object on every
     * later call.
     */
    public Trillsdk getTrillSdk(Activity activity){
        if (trillsdkActivity == null){
            trillsdkActivity = new Trillsdk(activity);
        }
        return trillsdkActivity;
    }

    /**
     * Normally returns the instance made in onCreate; it only builds one from the given context if
     * that field is null.
     */
    public Trillsdk getTrillSdk(Context context){
        if (trillsdk == null){
            trillsdk = new Trillsdk(context);
        }
        return trillsdk;
    }



    public <T> void addToRequestQueue(Request<T> req) {
        // Tagging every request with TAG lets them be cancelled together with the queue's
        // cancelAll(TAG).
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

}
