/*
 * Runs the login flow. It builds a user payload from guest, Facebook or Google data and posts it
 * as JSON to the login API through ApiRequestClass. On success it copies the returned profile into
 * the "APP_TABLE" preferences and reports through MvpCallBack. loginType is set by each login path
 * and read later in the reply callbacks. comingFrom is stored by checkifCalledFromMainActivity and
 * checked again on success, so that method should run before a login starts. Only the
 * three-argument constructor sets the context, callback and device fields that the login methods
 * use.
 */
package com.zenvotra.trillzone.ui.onboarding;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.gson.Gson;
import com.squareup.okhttp.Response;
import com.zenvotra.trillzone.Constants;
import com.zenvotra.trillzone.model.ApiReqModel;
import com.zenvotra.trillzone.model.UserPofileModel;
import com.zenvotra.trillzone.others.ApiRequestClass;
import com.zenvotra.trillzone.others.AppCallbacks;
import com.zenvotra.trillzone.util.CommonUtil;

import java.io.IOException;
import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class OnboardingMvpPresenter {
    private static final String TAG = "OnboardingMvpPresenter";
    /**
     * Holds the last action given to checkifCalledFromMainActivity. The success callback checks it
     * again to choose the proceed flag.
     */
    private String comingFrom;
    private MvpCallBack mvpCallBack;
    private Context mContext;
    private ApiRequestClass apiRequestClass;
    private Fragment fragment;
    private String DEVICE_ID;
    /**
     * Written by each login path before callLoginApi and read when the reply arrives, so a second
     * login started before the first reply overwrites it.
     */
    private String loginType;
    private String DEVICE_MODAL;

    OnboardingMvpPresenter(AppCompatActivity mActivity) {
        new WeakReference<>(mActivity);
    }

    public OnboardingMvpPresenter(Fragment fragment, Context context, MvpCallBack mvpCallBack) {
        this.fragment = fragment;
        this.mContext = context;
        this.mvpCallBack = mvpCallBack;
        // ANDROID_ID identifies the device and is sent with every login as device_id.
        DEVICE_ID = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        DEVICE_MODAL = Build.MODEL;
    }

    /**
     * Only a null token counts as not logged in.
     */
    boolean shallShowMainActivity(String auth_token){
        return auth_token != null;
    }

    /**
     * Stores the action even when it does not match. The result is true only for an exact
     * "GoKhanaActivity" match, and null gives false.
     */
    boolean checkifCalledFromMainActivity(String action) {
        this.comingFrom=action;
        return action!=null && action.equals("GoKhanaActivity");
    }

    void loginUserAsGuest() {
        loginType= "Guest";
        // Every profile field and the token are "N/A". The server receives "guest", while the
        // success callback stores loginType, "Guest", as login_type.
        UserPofileModel.UserPayload payload = addDetails("N/A","N/A","N/A","N/A","N/A","guest",DEVICE_ID,DEVICE_MODAL,"N/A","N/A","N/A","N/A","N/A");
        callLoginApi(payload);
    }

    public void handleFacebookGraphResponse(JSONObject object, String fb_token, String social_id) {
            try {
                String test = object.toString();
                Log.i(TAG, "Auth Token-->" + test);
                // fb_token is sent as the "auth" value, and social_id becomes the social id.
                loginType="facebook";
                // A profile without email or picture sends "N/A" for it. A missing name, or no
                // object at all after a failed Graph request, hides the progress and sends nothing.
                UserPofileModel.UserPayload payload = addDetails(
                        object.getString("name"),
                        object.optString("email", "N/A"),
                        "N/A",
                        "N/A",
                        fb_token, //usertoken
                        loginType,
                        DEVICE_ID,
                        DEVICE_MODAL,
                        social_id,
                        "N/A",
                        "N/A",
                        "N/A",
                        object.has("picture")
                                ? object.getJSONObject("picture").getJSONObject("data").getString("url") : "N/A"
                );
                callLoginApi(payload);

            } catch (JSONException | NullPointerException e) {
                Log.i(TAG, "error fetching data");
                Crashlytics.logException(e);
                e.printStackTrace();
                mvpCallBack.askToShowPogressbar(false);
            }
        }

    /**
     * OkHttp lets the response body be read only once. An unreadable body or a missing
     * "access_token" hides the progress and sends nothing. String.valueOf turns a null photo Uri
     * into the text "null".
     */
    public void handleGoogleApiResponse(Response response, GoogleSignInAccount acct) {
        try {
            JSONObject object = new JSONObject(response.body().string());
            Log.i(TAG, "ON GOOGLE RESPONSE");
            loginType="google";
            UserPofileModel.UserPayload payload = addDetails(
                    acct.getDisplayName(),
                    acct.getEmail(),
                    "N/A",
                    "N/A",
                    object.getString("access_token"),
                    loginType,
                    DEVICE_ID,
                    DEVICE_MODAL,
                    acct.getId(),
                    "N/A",
                    "N/A",
                    "N/A",
                    String.valueOf(acct.getPhotoUrl()));
            callLoginApi(payload);
        } catch (JSONException | IOException e) {
            e.printStackTrace();
            mvpCallBack.askToShowPogressbar(false);
        }
    }

    /**
     * Takes 13 positional strings of the same type, so callers must keep this order. auth is
     * stored as the user token, which callLoginApi sends under "auth".
     */
    private UserPofileModel.UserPayload addDetails(String name, String email, String gender, String age_group, String auth, String login_type, String device_id, String device_modal, String social_id, String phone_no, String location, String language, String pro_pic) {
        UserPofileModel.UserPayload userPayload = new UserPofileModel.UserPayload();
        userPayload.setName(name);
        userPayload.setEmail(email);
        userPayload.setGender(gender);
        userPayload.setUsertoken(auth);
        userPayload.setPro_pic(pro_pic);
        userPayload.setPhone_no(phone_no);
        userPayload.setLocation(location);
        userPayload.setLanguage(language);
        userPayload.setDevice_id(device_id);
        userPayload.setSocial_id(social_id);
        userPayload.setAge_group(age_group);
        userPayload.setLogin_type(login_type);
        userPayload.setDevice_modal(device_modal);
        return userPayload;

    }

    /**
     * The payload is copied field by field into the request keys. Any exception here is only
     * printed, and the request is still sent with the keys added so far.
     */
    private void callLoginApi(UserPofileModel.UserPayload payload) {
        Log.i(TAG, "call login API");
        JSONObject reqDataObject = new JSONObject();
        try {
            reqDataObject.put("name", payload.getName());
            reqDataObject.put("email", payload.getEmail());
            reqDataObject.put("gender", payload.getGender());
            reqDataObject.put("pro_pic", payload.getPro_pic());
            reqDataObject.put("phone_no", payload.getPhone_no());
            reqDataObject.put("location", payload.getLocation());
            reqDataObject.put("language", payload.getLanguage());
            reqDataObject.put("age_group", payload.getAge_group());
            reqDataObject.put("auth", payload.getUsertoken());
            reqDataObject.put("device_id", payload.getDevice_id());
            reqDataObject.put("login_type", payload.getLogin_type());
            reqDataObject.put("social_id", payload.getSocial_id());
            reqDataObject.put("device_modal", payload.getDevice_modal());

        } catch (Exception e) {
            e.printStackTrace();
        }

            // Login request named "REQ_LOGIN", sent by POST with reqDataObject as the body. Its
            // three callbacks below each hide the progress.
            ApiReqModel apiReqModel = new ApiReqModel(
                    "REQ_LOGIN",
                    Constants.API_USER_LOGIN,
                    Request.Method.POST,
                    null,
                    reqDataObject,
                    new AppCallbacks() {
                        @Override
                        public void workStatus(int RES_CODE) {
                            super.workStatus(RES_CODE);
                                Log.i(TAG, "RES CODE : " + RES_CODE);
                                mvpCallBack.askToShowPogressbar(false);
                                mvpCallBack.respondError(RES_CODE);
                        }

                        @Override
                        public void onVolleySuccess(JSONObject response) {
                            super.onVolleySuccess(response);
                            Log.w(TAG, "response from server");
                            mvpCallBack.askToShowPogressbar(false);
                            Gson gson = new Gson();
                            UserPofileModel userResponse = gson.fromJson(response.toString(), UserPofileModel.class);
                            UserPofileModel.UserPayload user_payload = userResponse.getPayload();
                            Log.i(TAG, "PAYLOAD : "+user_payload.getEmail());
                            CommonUtil.uploadUserActionOnFirebase("sign_up_method", loginType, "sign_up_method");
                            SharedPreferences appPreferences = mContext.getSharedPreferences("APP_TABLE", Context.MODE_PRIVATE);
                            SharedPreferences.Editor appEditor = appPreferences.edit();
                            appEditor.putString("user_id", user_payload.getUser_id());
                            appEditor.putString("name", user_payload.getName());
                            appEditor.putString("email", user_payload.getEmail());
                            appEditor.putString("gender", user_payload.getGender());
                            appEditor.putString("pro_pic", user_payload.getPro_pic());
                            appEditor.putString("location", user_payload.getLocation());
                            appEditor.putString("device_id", user_payload.getDevice_id());
                            appEditor.putString("login_type", loginType);
                            // The token is stored under the same key name that
                            // OnboadingPresenter.startProcess looks up to skip onboarding.
                            appEditor.putString("AUTH_TOKEN", user_payload.getUsertoken());
                            // The point counts are stored as strings through String.valueOf.
                            appEditor.putString("trill_points", String.valueOf(user_payload.getTrill_points()));
                            appEditor.putString("points_used", String.valueOf(user_payload.getPoints_used()));
                            appEditor.putString("points_available", String.valueOf(user_payload.getPoints_available()));
                            // Example: 0 trill points stores "no", and 50 stores "yes".
                            if (user_payload.getTrill_points() == 0) {
                                appEditor.putString("show_dialog", "no");
                            } else {
                                appEditor.putString("show_dialog", "yes");
                            }
                            // apply writes in the background, so respondSuccess may run before the
                            // file is on disk. The in-memory preferences already hold the new
                            // values.
                            appEditor.apply();
                            // This passes true only if comingFrom still equals "GoKhanaActivity".
                            mvpCallBack.respondSuccess(checkifCalledFromMainActivity(comingFrom));

                            // Only the success path clears the request object. The error paths
                            // keep their reference until the next success.
                            clearApiClassObject();

                        }

                        @Override
                        public void onVolleyError(VolleyError error) {
                            super.onVolleyError(error);
                            // Logs out of the Facebook SDK whatever the loginType, and it does not
                            // call respondError.
                            LoginManager.getInstance().logOut();
                            mvpCallBack.askToShowPogressbar(false);
                        }
                    });


        // The request object is kept so clearApiClassObject can cancel it later.
        apiRequestClass = (ApiRequestClass) new ApiRequestClass(mContext,apiReqModel).loadInBackground();

    }

    /**
     * Cancels the background load and drops the reference. It does nothing when the reference is
     * already null.
     */
    private void clearApiClassObject() {
        Log.i(TAG, "CLEARING API CLASS OBJECTS");
        if(apiRequestClass!=null){
            apiRequestClass.cancelLoadInBackground();
            apiRequestClass = null;
        }
    }
}
