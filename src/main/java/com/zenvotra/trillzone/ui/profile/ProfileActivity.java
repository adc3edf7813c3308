/*
 * Shows the user's name, email, picture and point balance, first from values cached in shared data
 * and then, when the device is online, from a points request run by ProfileActivityPresenter.
 * onStart starts the request and onStop cancels it through the presenter. Results come back
 * through onDataReceived, which refreshes the views and caches the new balance, while
 * showErrorSnackbar falls back to the cached values. Logging out, from the header icon or the
 * options menu, sets the login type to Guest, signs out of Facebook and closes the screen.
 */
package com.zenvotra.trillzone.ui.profile;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.facebook.login.LoginManager;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.zenvotra.trillzone.R;
import com.zenvotra.trillzone.model.PointsModel;
import com.zenvotra.trillzone.ui.base.BaseActivity;
import com.zenvotra.trillzone.util.CommonUtil;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProfileActivity extends BaseActivity {

    public static final String TAG = "ProfileActivity";
    @BindView(R.id.user_image)
    CircleImageView userImage;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.user_email)
    TextView userEmail;
    @BindView(R.id.user_points)
    TextView userPoints;

    @BindView(R.id.profile_progress)
    LinearLayout progressBar;
    @BindView(R.id.profile_close)
    ImageView close;
    /**
     * Despite its view id, tapping this icon logs the user out (see onCreate).
     */
    @BindView(R.id.profile_edit_pref)
    ImageView lagoutView;

    private Unbinder unbinder;

    private CommonUtil commonUtil;
    /**
     * Last payload from the presenter; onDataReceived sets it before the posted UI runnable reads
     * it.
     */
    private PointsModel.PayloadType pointsModel;

    private ProfileActivityPresenter activityPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reports this activity's lifecycle times to Firebase Performance start tracing ahead of
        // the framework call.
        AppStartTrace.setLauncherActivityOnCreateTime("com.zenvotra.trillzone.ui.profile.ProfileActivity");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        // Binding must follow setContentView so the @BindView fields resolve; initSetup below
        // reads them.
        unbinder = ButterKnife.bind(this);

        // The activity is passed both as the profile view and as the BaseActivity; the presenter
        // calls back into it for progress, data and errors.
        activityPresenter = new ProfileActivityPresenter(this, this);
        commonUtil = new CommonUtil(this);
        // Fills the views from cached shared data so they show something before any network result
        // arrives.
        initSetup();
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lagoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same logout steps as the action_logout menu item; the two paths must stay in
                // step.
                commonUtil.putSharedData("login_type", "Guest");
                LoginManager.getInstance().logOut();
                Toast.makeText(ProfileActivity.this, "Logged out successfully", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // In the normal lifecycle onStop runs before this, so the presenter's request has already
        // been cancelled when the reference is dropped.
        commonUtil = null;
        activityPresenter = null;
        // Unbinding clears the bound view fields, which is why showProgressbar checks for null.
        unbinder.unbind();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.zenvotra.trillzone.ui.profile.ProfileActivity");
        super.onStart();

        // Online, the presenter shows the progress bar and fetches points. Offline, the cached
        // name, email, picture and balance are shown with a toast, the same fallback as
        // showErrorSnackbar.
        if (CommonUtil.isInternetConnectivityAvailable(this)) {
            activityPresenter.updateUsertrillPoints();
        } else {
            showProgressbar(false);
            userName.setText(commonUtil.getSharedData("name"));
            userEmail.setText(commonUtil.getSharedData("email"));
            Glide.with(this).load(commonUtil.getSharedData("pro_pic")).into(userImage);
            // This reads "points_available", the key onDataReceived writes, as initSetup does.
            userPoints.setText(String.valueOf(commonUtil.getSharedData("points_available")));
            Toast.makeText(this, "Please check internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Lets the presenter cancel its request and ignore results that arrive while the screen is
        // stopped.
        activityPresenter.onStopCalled();
    }



    @Override
    public void onDataReceived(Object modelObject) {
        // The presenter passes a PointsModel.PayloadType; any other type would throw
        // ClassCastException here.
        pointsModel = (PointsModel.PayloadType) modelObject;
        Log.i(TAG, "ON DATA RECEIED : " + pointsModel.getName() + " : " + pointsModel.getPro_pic());
        // View updates are posted to the main thread so they work whichever thread delivers the
        // callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                userName.setText(pointsModel.getName());
                userEmail.setText(pointsModel.getEmail());
                Glide.with(ProfileActivity.this)
                        .load(pointsModel.getPro_pic())
                        .into(userImage);

                // The live balance gets a " points" suffix, e.g. 120 shows as "120 points", while
                // the cached paths show the bare "120".
                userPoints.setText(String.valueOf(pointsModel.getPoints_available()) + " points");
                // Caches the balance under the key that initSetup, onStart and showErrorSnackbar
                // read back.
                commonUtil.putSharedData("points_available", String.valueOf(pointsModel.getPoints_available()));
            }
        });
    }

    @Override
    public void showProgressbar(boolean shallShow) {
        // progressBar is null once unbind has run in onDestroy, so late calls do nothing.
        if (progressBar != null) {
            if (shallShow)
                progressBar.setVisibility(View.VISIBLE);
            else
                progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void showErrorSnackbar(int HTTP_RES_CODE, int STRING_RES) {
        // The presenter reports no connection through here. The screen falls back to cached values
        // and a toast, and any exception thrown while doing so is swallowed.
        try {
            showProgressbar(false);
            userName.setText(commonUtil.getSharedData("name"));
            userEmail.setText(commonUtil.getSharedData("email"));
            Glide.with(this).load(commonUtil.getSharedData("pro_pic")).into(userImage);
            userPoints.setText(String.valueOf(commonUtil.getSharedData("points_available")));
            Toast.makeText(this, "Please check internet connection", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_profile, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        boolean response;
        // Only action_logout is handled here; every other item goes to the superclass.
        if (id == R.id.action_logout) {
            commonUtil.putSharedData("login_type", "Guest");
            LoginManager.getInstance().logOut();
            Toast.makeText(this, "Logged out successfully", Toast.LENGTH_SHORT).show();
            finish();
            response = true;
        } else {
            response = super.onOptionsItemSelected(item);
        }
        return response;
    }

    /**
     * points_available is written only by onDataReceived, so before the first successful fetch
     * this shows whatever getSharedData gives for a key never stored.
     */
    public void initSetup() {
        userName.setText(commonUtil.getSharedData("name"));
        userEmail.setText(commonUtil.getSharedData("email"));
        Glide.with(this).load(commonUtil.getSharedData("pro_pic")).into(userImage);
        userPoints.setText(String.valueOf(commonUtil.getSharedData("points_available")));
    }

    @Override
    public void reconfigureToolbar(String title) {

    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.zenvotra.trillzone.ui.profile.ProfileActivity");
        super.onResume();
    }
}
