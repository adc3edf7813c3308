/*
 * Runs a camera offer flow for a business screen: checkPermission requests any missing camera or
 * storage permission, or, with all three granted, checks for a camera and asks the view to capture
 * into Offer.png at the external storage root through a FileProvider URI. The photo path is kept
 * both in outPutFile and in shared data, so onActivityResult can still find it when the field is
 * null. The decoded bitmap goes back to the view, and uploadImageOnserver posts a bitmap as a
 * multipart PNG with the stored token, then refreshes the screen or shows an error. This class
 * does not read the permission result itself.
 */
package com.zenvotra.trillzone.ui.webview;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.zenvotra.trillzone.AppController;
import com.zenvotra.trillzone.Constants;
import com.zenvotra.trillzone.R;
import com.zenvotra.trillzone.ui.base.BaseMvpView;
import com.zenvotra.trillzone.util.CommonUtil;
import com.zenvotra.trillzone.util.VolleyMulipartReq;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class WebViewPresenter {

    /**
     * Set only by checkCameraStatusAndProceed; while it is null, onActivityResult falls back to
     * the path saved under "file_path".
     */
    private File outPutFile;
    private static final String TAG = "WebViewPresenter";
    private Bitmap imageBitmap;
    private CommonUtil commonUtil;
    private static final String SHARED_FILE_PATH = "file_path";
    private BaseMvpView.BusinessActivityMvpView activityMvpView;
    private Context context;

    WebViewPresenter(Context context, CommonUtil commonUtil, BaseMvpView.BusinessActivityMvpView businessActivityMvpView) {
        this.context = context;
        this.commonUtil = commonUtil;
        activityMvpView = businessActivityMvpView;
    }

    void checkPermission() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            Log.i(TAG, "CHECK CAMERA STATUS");
            checkCameraStatusAndProceed();
        } else {

            // Only missing permissions are asked for, but if either storage permission is missing
            // both are added, so with camera and write granted and read refused the list is WRITE
            // then READ.
            ArrayList<String> permissionReqArr = new ArrayList<>();
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissionReqArr.add(Manifest.permission.CAMERA);
            }

            if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // Since Android 8 a grant covers only the permissions asked for, so both storage
                // permissions are asked for.
                permissionReqArr.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                permissionReqArr.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }

            int permissionLength = permissionReqArr.size();

            String[] permissionList = new String[permissionLength];
            for (int i = 0; i < permissionLength; i++) {
                permissionList[i] = permissionReqArr.get(i);
            }

            Log.i(TAG, "CHECK PERMISSION LIST 1: " + permissionList.length);
            // The context must be an Activity here, or the cast throws ClassCastException; request
            // code 1 marks this request in the result callback.
            ActivityCompat.requestPermissions((Activity) context, permissionList, 1);
        }
    }

    private void checkCameraStatusAndProceed() {

        // FEATURE_CAMERA reports a camera facing away from the screen; without one the flow ends
        // with a toast.
        boolean hasCamera = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
        if (!hasCamera) {
            activityMvpView.showToast(R.string.toast_no_camera);
        } else {

            // A fixed file name, so each capture overwrites the previous Offer.png.
            outPutFile = new File(Environment.getExternalStorageDirectory() + File.separator + "Offer.png");

            commonUtil.putSharedData(SHARED_FILE_PATH, outPutFile.getAbsolutePath());
            // The authority is the package name plus ".provider" and must match a FileProvider
            // declared for the app, or getUriForFile throws IllegalArgumentException.
            Uri apkURI = FileProvider.getUriForFile(context,
                    FacebookSdk.getApplicationContext().getPackageName() + ".provider",
                    outPutFile);
            Log.i(TAG, "STARTING CAMERA");
            activityMvpView.startCamera(apkURI, outPutFile);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Other request codes and cancelled captures are ignored, leaving the view without a
        // bitmap.
        if (requestCode == Constants.CAMERA_PHOTO_REQUEST_CODE && resultCode == Activity.RESULT_OK) {

            String filePath;
            if (outPutFile != null)
                filePath = outPutFile.getAbsolutePath();
            else filePath = commonUtil.getSharedData(SHARED_FILE_PATH);

            imageBitmap = CommonUtil.decodeSampledBitmapFromFile(filePath, 500, 800);
            activityMvpView.setDecodedBitmap(imageBitmap);

        }
    }

    void uploadImageOnserver(final Bitmap imageBitmap) {

        // The error paths hide the progress bar again; the success path hands over to
        // refreshScreen instead.
        activityMvpView.showProgressbar(true);
        VolleyMulipartReq volleyMultipartRequest = new VolleyMulipartReq(Request.Method.POST,
                System.getProperty("trillzone.camera.offer.url", "https://api.sample-offers.example/client/v2/camera_offers/"),
                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {

                        try {
                            Log.i(TAG, "RESPONSE FROM JSON 1 : " + response.toString());

                            // The body is decoded with the default charset and must be a JSON
                            // object; the parsed object is only logged, and a parse failure is
                            // reported and shown as an API error.
                            JSONObject obj = new JSONObject(new String(response.data));

                            Log.i(TAG, "RESPONSE FROM JSON 2 : " + obj.toString());

                            activityMvpView.refreshScreen();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Crashlytics.logException(e);
                            activityMvpView.showToast(R.string.api_error);
                            activityMvpView.showProgressbar(false);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        activityMvpView.showToast(R.string.api_error);
                        activityMvpView.showProgressbar(false);
                    }
                }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // The token header is read from shared data when Volley asks for headers, not when
                // uploadImageOnserver is called.
                params.put("usertoken", commonUtil.getSharedData("AUTH_TOKEN"));
                return params;
            }

            @Override
            protected Map<String, VolleyMulipartReq.DataPart> getByteData() {
                Map<String, VolleyMulipartReq.DataPart> params = new HashMap<>();
                long imagename = System.currentTimeMillis();
                // imageBitmap here is the method parameter, which shadows the field, so the
                // uploaded picture is the one passed in; the file name is the current time in
                // milliseconds plus ".png".
                params.put("pic", new VolleyMulipartReq.DataPart(imagename + ".png", getFileDataFromDrawable(imageBitmap)));
                return params;
            }
        };

        AppController.getRequestQueue().add(volleyMultipartRequest);
    }

    private byte[] getFileDataFromDrawable(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // PNG is lossless, so the compressor ignores the quality value 80.
        bitmap.compress(Bitmap.CompressFormat.PNG, 80, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }
}
