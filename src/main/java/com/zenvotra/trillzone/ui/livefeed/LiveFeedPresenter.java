/*
 * Presenter for the live feed screen that links the feed view to camera, permission and network
 * work. checkPermission leads to checkCameraStatusAndProceed, which gives the view a FileProvider
 * URI for a fixed output file. When the camera returns, onActivityResult decodes that file into a
 * bitmap, and postUserImage later uploads that bitmap through LiveFeedMvpPresenter.
 * loadPreviousPost and updateTrillPoints send Volley requests through ApiRequestClass and share
 * one field for the request in flight. Feed pages are parsed with Gson into ShareFeedModel and
 * passed to the view. Point updates that fail or find no connection are stored through the SDK's
 * save_sync path.
 */
package com.zenvotra.trillzone.ui.livefeed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.google.gson.Gson;
import com.zenvotra.sdk.TransferDataCallBack;
import com.zenvotra.trillzone.AppController;
import com.zenvotra.trillzone.Constants;
import com.zenvotra.trillzone.R;
import com.zenvotra.trillzone.model.ApiReqModel;
import com.zenvotra.trillzone.model.ShareFeedModel;
import com.zenvotra.trillzone.others.ApiRequestClass;
import com.zenvotra.trillzone.others.AppCallbacks;
import com.zenvotra.trillzone.ui.onboarding.MvpCallBack;
import com.zenvotra.trillzone.util.CommonUtil;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements FeedCamera so the activity can call in, and MvpCallBack so the LiveFeedMvpPresenter
 * built in the constructor can report back through the methods below.
 */
public class LiveFeedPresenter implements LiveFeedMvpView.FeedCamera, MvpCallBack {


    private static final String TAG = "LiveFeedPresenter" ;
    private Context context;
    private LiveFeedMvpView.FeedActivityMvpView feedMvpView;
    private final CommonUtil commonUtil;
    /**
     * Shared-data key for the capture path, read when outPutFile is null, as it is in any instance
     * that has not run checkCameraStatusAndProceed.
     */
    private static final String SHARED_FILE_PATH ="file_path";
    private LiveFeedMvpPresenter liveFeedMvpPresenter;
    private CallbackManager callbackManager;
    private ApiReqModel apiReqModel;
    private ApiRequestClass apiRequestClass;
    /**
     * Set only in onActivityResult and read by postUserImage, so it stays null until a capture has
     * been decoded.
     */
    private Bitmap imageBitmap;
    private File outPutFile;

    public LiveFeedPresenter(Context mContext, LiveFeedMvpView.FeedActivityMvpView feedActMvp){
        this.context = mContext;
        this.feedMvpView = feedActMvp;
        this.commonUtil = new CommonUtil(mContext);
        // Passing this makes the feed presenter's progress, toast and data results arrive at the
        // MvpCallBack overrides of this class.
        this.liveFeedMvpPresenter = new LiveFeedMvpPresenter(context,this);
        this.callbackManager = CallbackManager.Factory.create();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful camera capture is handled; a cancelled or unrelated result leaves the
        // previous bitmap as it was.
        if(requestCode == Constants.CAMERA_PHOTO_REQUEST_CODE && resultCode == Activity.RESULT_OK){
            String filePath;
            if(outPutFile!=null) {
                filePath = outPutFile.getAbsolutePath();
            }
            else {
               // Falls back to the path saved before the camera started, which is the same file
               // checkCameraStatusAndProceed created.
               filePath =  commonUtil.getSharedData(SHARED_FILE_PATH);
            }
            // Decodes through CommonUtil's sampled decoder with 500 and 800 as its size arguments,
            // and keeps the result for both the view and a later upload.
            imageBitmap = CommonUtil.decodeSampledBitmapFromFile(filePath,500,800);

            feedMvpView.setDecodedBitmap(imageBitmap);

        }
    }

    @Override
    public void onStop() {

    }

    @Override
    public void respondSuccess(boolean isFromMainActivity) {

    }

    @Override
    public void respondError(int res_code) {

    }

    @Override
    public void askToShowPogressbar(boolean isShow) {
        // Whatever the caller, the progress text is fixed to the refreshing-list string.
        feedMvpView.showProgressDialog(isShow,R.string.dialog_refreshing_list);
    }

    @Override
    public void respondWithData(JSONObject jsonObject) {
        // Maps the whole response object onto ShareFeedModel, so the response must match that
        // model's fields. Used both by loadPreviousPost and by LiveFeedMvpPresenter through the
        // callback.
        Gson gson = new Gson();
        ShareFeedModel feedModel =  gson.fromJson(jsonObject.toString(),ShareFeedModel.class);
        feedMvpView.setDataInAdapter(feedModel);
    }

    @Override
    public void showToast(int resId) {
        feedMvpView.showToast(resId);
    }

    @Override
    public void showHideFacebookDialog(int layout_id, boolean isVisible) {
        feedMvpView.showHideFacebookDialog(layout_id,isVisible);
    }
    @Override
    public void showProgressDialog(boolean isShow, int resId) {
        feedMvpView.showProgressDialog(isShow,resId);
    }
    /**
     * pgCount goes into the query string, so page 3 requests API_UPDATE_LIVE_FEED + "?page_no=3".
     * Progress is shown first. An error only hides it, and a success hands the page to
     * respondWithData before cancelling and clearing the stored request.
     */
    public void loadPreviousPost(int pgCount){
        Log.i(TAG,"LOADING PREVIOUS POST ");
        askToShowPogressbar(true);
        apiReqModel = new ApiReqModel("feed_post",Constants.API_UPDATE_LIVE_FEED+"?page_no="+pgCount,Request.Method.GET,null,new JSONObject(), new AppCallbacks() {
            @Override
            public void onVolleySuccess(JSONObject response) {
                super.onVolleySuccess(response);
                respondWithData(response);
                if(apiRequestClass!=null){
                    apiRequestClass.cancelLoadInBackground();
                    apiRequestClass = null;
                }
            }

            @Override
            public void onVolleyError(VolleyError error) {
                super.onVolleyError(error);
                askToShowPogressbar(false);
            }
        });
        // Kept in the field so that the success callback above can cancel it and set the field
        // back to null.
        apiRequestClass = new ApiRequestClass(context,apiReqModel);
        apiRequestClass.loadInBackground();
    }
    /**
     * If all three permissions are held, it goes straight to the camera check. Otherwise it asks
     * only for the missing ones, and the two storage permissions always go as a pair. For example,
     * with camera granted and read storage missing, the request is [WRITE, READ] with length 2. If
     * only the camera is missing, it is [CAMERA] with length 1, and if nothing is granted it has
     * length 3. onReqPermissionResult relies on these lengths.
     */
    public void checkPermission() {
        if ((ContextCompat.checkSelfPermission(context,
                Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) &&
                (ContextCompat.checkSelfPermission(context,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) &&
                (ContextCompat.checkSelfPermission(context,
                        Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                ) {
            Log.i(TAG, "CHECK CAMERA STATUS");
            checkCameraStatusAndProceed();
        } else {
            ArrayList<String> permissionReqArr = new ArrayList<>();
            if(ContextCompat.checkSelfPermission(context,
                    Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED){
                permissionReqArr.add(Manifest.permission.CAMERA);
            }
            // Since Android 8 a grant covers only the permissions asked for, so both storage
            // permissions are asked for.
            if(ContextCompat.checkSelfPermission(context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(context,
                            Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED){
                permissionReqArr.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                permissionReqArr.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }

            int permissionLength = permissionReqArr.size();
            String[] permissionList = new String[permissionLength];
            for (int i = 0; i < permissionLength; i++) {
                permissionList[i] = permissionReqArr.get(i);
            }
            Log.i(TAG, "CHECK PERMISSION LIST 1: " + permissionList.length);
            // The context must be an Activity, or the cast throws ClassCastException. Request code
            // 1 is not checked when the results come back.
            ActivityCompat.requestPermissions((Activity) context,
                    permissionList,
                    1);
        }
    }
    /**
     * Shows a toast if the device has no camera or no front camera. Otherwise it saves the output
     * path and hands the view a content URI for that file, together with the file itself.
     */
    private void checkCameraStatusAndProceed() {
        PackageManager pm = context.getPackageManager();
        if (!pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            feedMvpView.showToast(R.string.toast_no_camera);
        } else {
            int cameraId = findFrontFacingCamera();
            if (cameraId < 0) {
                feedMvpView.showToast(R.string.toast_no_front_camera);

            } else {
                // Every capture reuses the same file name in the external storage root, so each
                // new photo replaces the last.
                outPutFile = new File(Environment.getExternalStorageDirectory() + File.separator + "Selfie.png");
                commonUtil.putSharedData(SHARED_FILE_PATH,outPutFile.getAbsolutePath());
                // FileProvider throws IllegalArgumentException unless a provider with this
                // authority, the package name plus ".provider", is declared with a path that
                // covers the file.
                Uri apkURI = FileProvider.getUriForFile(
                        context,
                        FacebookSdk.getApplicationContext().getPackageName() + ".provider",
                        outPutFile);
                Log.i(TAG,"STARTING CAMERA");
                feedMvpView.startCamera(apkURI,outPutFile);
            }
        }
    }
    /**
     * Returns the index of the first front-facing camera, or -1 when none exists or the device
     * reports zero cameras. Callers only test whether it is negative.
     */
    private int findFrontFacingCamera() {
        int cameraId = -1;
        // Search for the front facing camera
        int numberOfCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraId = i;
                break;
            }
        }

        return cameraId;
    }

    /**
     * requestCode and permissions are ignored; only the number of results picks a branch. A length
     * of 2 means camera was already granted, and both storage results are checked. A cancelled
     * request delivers an empty array, which matches neither branch, so nothing happens.
     */
    public void onReqPermissionResult(int requestCode, String[] permissions,
                                      int[] grantResults) {
        if (grantResults.length == 2 && (grantResults[0] == PackageManager.PERMISSION_GRANTED)
                && (grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
            checkCameraStatusAndProceed();
        }
        // One result, or all three asked at once, is rechecked against the live state
        // before proceeding.
        if ((grantResults.length == 1 || grantResults.length == 3) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)
                && (ActivityCompat.checkSelfPermission(context,
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
                && (ActivityCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                && (ActivityCompat.checkSelfPermission(context,
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                ) {
            checkCameraStatusAndProceed();
        }
    }
    /**
     * Guest logins only get a toast. Any other login reads the caption, which must be non-null
     * because of the isEmpty call, shows progress and uploads imageBitmap as it stands.
     */
    public void postUserImage(){

        if(!commonUtil.getSharedData("login_type").equals("Guest")){
            String caption = feedMvpView.getCaptionText();
            Log.i(TAG,"CHECK CAPTION  :"+caption + " : "+caption.isEmpty());
            feedMvpView.showProgressbar(true);
            liveFeedMvpPresenter.uploadImageOnserver(caption,imageBitmap);
        }
        else {
            feedMvpView.showToast(R.string.toast_login_to_post);
        }
    }
    /**
     * Builds {"sync":[entry]}, where the entry holds coupon_id, action_type "trill_points",
     * action_value, and the timestamp, then POSTs it to the sync endpoint. For example,
     * trillPoints 50 gives action_value 50. A success response is ignored.
     */
    public void updateTrillPoints(final int trillPoints) {
        JSONObject jsonObj = null;
        // Each call keeps its own entry, so its callbacks save that entry and not a later one.
        final JSONObject trillPointsObj = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            jsonObj = new JSONObject();
            trillPointsObj.put("coupon_id", commonUtil.getSharedData("AUTH_TOKEN"));
            trillPointsObj.put("action_type","trill_points");
            trillPointsObj.put("action_value",trillPoints);
            trillPointsObj.put("timestamp",commonUtil.getCurrentDateTime());
            jsonArray.put(trillPointsObj);
            jsonObj.put("sync", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This local apiReqModel hides the field of the same name, so the field kept by
        // loadPreviousPost is left alone.
        ApiReqModel apiReqModel = new ApiReqModel("points_capture", Constants.API_SYNC_TABLE_DATA, Request.Method.POST, null, jsonObj, new AppCallbacks() {
            @Override
            public void workStatus(int RES_CODE) {
                Log.i(TAG, "CHECK RES CODE : " + RES_CODE);
                // A missing connection is reported through workStatus rather than onVolleyError,
                // so both paths have to save the entry for a later sync.
                if (RES_CODE == Constants.RES_INTERNET_NOT_PRESENT) {
                    saveDataInSyncTable(trillPointsObj);
                }
            }

            @Override
            public void onVolleySuccess(JSONObject response) {

            }

            @Override
            public void onVolleyError(VolleyError error) {
                saveDataInSyncTable(trillPointsObj);

            }
        });
        // Overwrites the same field that loadPreviousPost's success callback cancels and clears.
        apiRequestClass = new ApiRequestClass(context, apiReqModel);
        apiRequestClass.loadInBackground();
    }
    /**
     * Hands the entry to the SDK under the "save_sync" key. The callback only defers to its super
     * method, so whether the save worked is not handled here.
     */
    private void saveDataInSyncTable(JSONObject jsonObject){
        AppController.getInstance().getTrillSdk(context).getFilteredData("save_sync", jsonObject, new TransferDataCallBack() {
            @Override
            public void checkWokStatus(int RES_CODE) {
                super.checkWokStatus(RES_CODE);
            }
        });

    }
}
