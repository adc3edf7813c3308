/*
 * Fetches the user's point balance for ProfileActivity and hands the parsed payload back to it.
 * updateUsertrillPoints builds a GET request model for the update-points endpoint, with itself as
 * the callback target, and starts it through ApiRequestClass. onVolleySuccess parses the JSON with
 * Gson into PointsModel and passes its payload to the view. onVolleyError hides the progress bar,
 * and workStatus routes to the view's no-connection fallback. onStopCalled and each finished
 * request cancel and drop the current ApiRequestClass, and the stop flag keeps late results away
 * from the view.
 */
package com.zenvotra.trillzone.ui.profile;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.zenvotra.trillzone.Constants;
import com.zenvotra.trillzone.R;
import com.zenvotra.trillzone.model.ApiReqModel;
import com.zenvotra.trillzone.model.PointsModel;
import com.zenvotra.trillzone.others.ApiRequestClass;
import com.zenvotra.trillzone.others.AppCallbacks;
import com.zenvotra.trillzone.ui.base.BaseActivity;

import org.json.JSONObject;

class ProfileActivityPresenter extends AppCallbacks {

    private static final String TAG = "ProfilePresenter";
    private ProfileActivity profileActivityView;
    private BaseActivity baseActivity;

    private ApiRequestClass apiRequestClass;

    /**
     * Set in onStopCalled and cleared when a new request starts, so only results that arrive
     * after the screen stopped are ignored.
     */
    private boolean isActivityStop = false;
    private Context context;

    ProfileActivityPresenter(ProfileActivity activityView, BaseActivity activity) {
        this.profileActivityView = activityView;
        this.baseActivity = activity;
        // The activity's base context is what each ApiRequestClass is built with.
        this.context = activityView.getBaseContext();
    }

    void updateUsertrillPoints() {
        // Resetting the flag lets a restart after onStop receive results again.
        isActivityStop = false;
        profileActivityView.showProgressbar(true);
        ApiReqModel apiReqModel = new ApiReqModel("update_points", Constants.API_UPDATE_POINTS, Request.Method.GET,
                null, new JSONObject(), this);
        // A new ApiRequestClass is created for each call and replaces any reference still held.
        apiRequestClass = new ApiRequestClass(context, apiReqModel);
        apiRequestClass.loadInBackground();
    }

    void onStopCalled() {
        isActivityStop = true;
        if (apiRequestClass != null) {
            apiRequestClass.cancelLoadInBackground();
            apiRequestClass = null;
        }
    }

    @Override
    public void onVolleySuccess(JSONObject jsonResponse) {
        Log.i(TAG, "ON VOLLEY SUCCESS : " + jsonResponse.toString());
        // Results are ignored once the screen has stopped, but the request is cleared either way.
        if (!isActivityStop) {
            profileActivityView.showProgressbar(false);
            Gson gson = new Gson();
            // The whole response body maps onto PointsModel, and only its payload goes to the
            // view.
            PointsModel pointsModel = gson.fromJson(jsonResponse.toString(), PointsModel.class);
            profileActivityView.onDataReceived(pointsModel.getPayload());
        }
        clearApiClassObject();
    }

    @Override
    public void onVolleyError(VolleyError volleyError) {
        if (!isActivityStop)
            profileActivityView.showProgressbar(false);
        clearApiClassObject();
    }

    @Override
    public void workStatus(int RES_CODE) {
        // RES_CODE is not checked, so every status report shows the view's no-internet fallback.
        profileActivityView.showErrorSnackbar(Constants.ERR_NO_INTERNET, R.string.err_no_internet);
    }

    private void clearApiClassObject() {
        if (apiRequestClass != null) {
            apiRequestClass.cancelLoadInBackground();
            apiRequestClass = null;
        }
    }
}
