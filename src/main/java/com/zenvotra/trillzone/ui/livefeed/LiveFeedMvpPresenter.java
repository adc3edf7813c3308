/*
 * Connects a live feed view to the server through MvpCallBack. loadLiveFeedPosts shows progress
 * and runs a GET through ApiRequestClass, handing the resulting JSON to the view.
 * uploadImageOnserver posts a caption and a PNG of a bitmap as a multipart request to the same
 * endpoint through the app's Volley queue, with the stored auth token as a header. Results reach
 * the view as data, toasts and progress changes.
 */
package com.zenvotra.trillzone.ui.livefeed;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;
import com.zenvotra.trillzone.AppController;
import com.zenvotra.trillzone.Constants;
import com.zenvotra.trillzone.R;
import com.zenvotra.trillzone.model.ApiReqModel;
import com.zenvotra.trillzone.others.ApiRequestClass;
import com.zenvotra.trillzone.others.AppCallbacks;
import com.zenvotra.trillzone.ui.onboarding.MvpCallBack;
import com.zenvotra.trillzone.util.CommonUtil;
import com.zenvotra.trillzone.util.VolleyMulipartReq;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveFeedMvpPresenter {

    private static final String TAG = "LiveFeedMvpPresenter";
    private ApiRequestClass apiRequestClass;
    private Context context;
    private MvpCallBack mvpCallBack;
    private ApiReqModel apiReqModel;
    private AppCallbacks appCallbacks;
    private CommonUtil commonUtil;

    public LiveFeedMvpPresenter(Context context, MvpCallBack mvpCallBack) {
        this.context = context;
        this.mvpCallBack = mvpCallBack;
        commonUtil = new CommonUtil(context);
    }

    public void loadLiveFeedPosts() {
        Log.i(TAG, "LOADING PREVIOUS POST ");
        // Only the error callback below turns this progress off again; the success callback passes
        // the data on.
        mvpCallBack.askToShowPogressbar(true);
        apiReqModel = new ApiReqModel("feed_post", Constants.API_UPDATE_LIVE_FEED,
                Request.Method.GET, null, new JSONObject(), new AppCallbacks() {
            @Override
            public void onVolleySuccess(JSONObject jsonObject) {
                mvpCallBack.respondWithData(jsonObject);

                // After a success the finished request is cancelled and the field cleared, so the
                // next call to loadLiveFeedPosts builds a fresh ApiRequestClass.
                if (apiRequestClass != null) {
                    apiRequestClass.cancelLoadInBackground();
                    apiRequestClass = null;
                }
            }

            @Override
            public void onVolleyError(VolleyError error) {
                // The base AppCallbacks error handling runs first, then the progress indicator is
                // hidden.
                super.onVolleyError(error);
                mvpCallBack.askToShowPogressbar(false);
            }
        });

        // The callbacks above read this field when they run, not when they were created, so they
        // see the instance assigned here.
        apiRequestClass = new ApiRequestClass(context, apiReqModel);
        apiRequestClass.loadInBackground();
    }

    private byte[] getFileDataFromDrawable(Bitmap bmp) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // PNG is lossless, so Bitmap.compress ignores the quality value 80 and the whole bitmap is
        // encoded.
        bmp.compress(Bitmap.CompressFormat.PNG, 80, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    void uploadImageOnserver(String captionTxt, Bitmap imageBitmap) {

        VolleyMulipartReq volleyMultipartRequest = new VolleyMulipartReq(Request.Method.POST,
                Constants.API_UPDATE_LIVE_FEED,
                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        JSONObject obj = null;
                        try {
                            Log.i(TAG, "RESPONSE FROM JSON 1 : " + response.toString());
                            // The response body bytes are decoded as a string in the platform
                            // default charset and then parsed as JSON.
                            obj = new JSONObject(new String(response.data));
                            Log.i(TAG, "RESPONSE FROM JSON 2 : " + obj.toString());
                            mvpCallBack.respondWithData(obj);
                            mvpCallBack.showToast(R.string.toast_publish_success);
                            // Hides the dialog view with id selfieCard once the post has been
                            // published.
                            mvpCallBack.showHideFacebookDialog(R.id.selfieCard, false);
                            mvpCallBack.askToShowPogressbar(false);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Crashlytics.logException(e);
                            // A bad JSON body gets the same toast as a failed upload.
                            mvpCallBack.showToast(R.string.api_error);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mvpCallBack.showToast(R.string.api_error);
                    }
                }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // A fresh map per call carries only the usertoken header, read from shared data
                // under "AUTH_TOKEN" each time.
                Map<String, String> params = new HashMap<>();
                params.put("usertoken", commonUtil.getSharedData("AUTH_TOKEN"));
                return params;
            }

            /*
             * Here we are passing image by renaming it with a unique name
             * */
            @Override
            protected Map<String, VolleyMulipartReq.DataPart> getByteData() {
                Map<String, VolleyMulipartReq.DataPart> params = new HashMap<>();
                // The file name comes from the current time in milliseconds; a time of 1234 gives
                // "1234.png", so uploads made in the same millisecond get the same name.
                long imagename = System.currentTimeMillis();
                params.put("pic",
                        new VolleyMulipartReq.DataPart(imagename + ".png", getFileDataFromDrawable(imageBitmap)));
                return params;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // The caption is sent as the only form field, next to the "pic" file part.
                params.put("caption", captionTxt);

                return params;
            }
        };
        AppController.getRequestQueue().add(volleyMultipartRequest);
    }
}
