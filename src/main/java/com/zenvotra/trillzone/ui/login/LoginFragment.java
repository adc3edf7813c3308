/*
 * Login screen that offers Google, Facebook and guest sign-in and moves the user on once a login
 * succeeds. onAttach stores the host context, and onCreate builds the Google and Facebook
 * presenters and reads the coming_from argument. onCreateView binds the views and creates the
 * onboarding presenter and the non-cancelable progress dialog, after which the presenters drive
 * the screen through the LoginMvpView methods. Activity results and onStop are forwarded to the
 * sign-in presenters. After success, fireRespectiveActivity opens ProfileActivity and pops this
 * fragment when the user came from GoKhanaActivity; otherwise it starts MainActivity in a fresh
 * task and asks the host to finish.
 */
package com.zenvotra.trillzone.ui.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.FacebookSdk;
import com.facebook.login.widget.LoginButton;
import com.zenvotra.trillzone.AppController;
import com.zenvotra.trillzone.Constants;
import com.zenvotra.trillzone.R;
import com.zenvotra.trillzone.model.ConfigureToolbar;
import com.zenvotra.trillzone.others.FragmentsToActivityCallback;
import com.zenvotra.trillzone.ui.main.MainActivity;
import com.zenvotra.trillzone.ui.onboarding.OnboadingPresenter;
import com.zenvotra.trillzone.ui.onboarding.OnboardingActivity;
import com.zenvotra.trillzone.ui.onboarding.OnboardingLoginMvpView;
import com.zenvotra.trillzone.ui.profile.ProfileActivity;
import com.zenvotra.trillzone.util.CommonUtil;

public class LoginFragment extends Fragment implements OnboardingLoginMvpView.LoginMvpView {
    private static final String TAG = "LoginFragment";

    @BindView(R.id.btnGuest)
    ImageView btnGuest;
    @BindView(R.id.txt_title_mvp)
    TextView txtTitle;
    @BindView(R.id.txt_more_mvp)
    TextView txtMore;
    @BindView(R.id.sign_in_button)
    Button signInButton;
    @BindView(R.id.dialog_card_loading)
    CardView cardLoading;
    @BindView(R.id.loginParent)
    RelativeLayout loginParent;
    @BindView(R.id.dialog_parent)
    RelativeLayout dialogParent;
    @BindView(R.id.btn_fb_login_new)
    LoginButton facebookLoginButon;
    private Context context;
    private ConfigureToolbar configureToolbar;
    private CommonUtil commonUtil;
    private String comingFrom;
    private ProgressDialog loginProgressDialog;
    private FragmentsToActivityCallback fragmentsToActivityCallback;
    private GoogleSignInPresenter googleSignInPresenter;
    private FacebookSignInPresenter facebookSignInPresenter;
    private OnboadingPresenter onboadingPresenter;
    /**
     * Taken once when the fragment is built; supplies the bold and light fonts for the title
     * texts.
     */
    private AppController appController = AppController.getInstance();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        Log.i(TAG, "ON ATTACH CALLED");
        // The navigation methods below call this callback, so the host activity is expected to
        // implement FragmentsToActivityCallback.
        if (context instanceof FragmentsToActivityCallback)
            fragmentsToActivityCallback = (FragmentsToActivityCallback) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        fragmentsToActivityCallback = null;
        context = null;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "ON CREATE CALLED");
        // Presenters are built here, after onAttach has set the context. onCreateView relies on
        // facebookSignInPresenter existing, and both presenter onCreate calls must run before any
        // sign-in click.
        googleSignInPresenter = new GoogleSignInPresenter(getContext(), this, this);
        facebookSignInPresenter = new FacebookSignInPresenter(getContext(), Constants.FB_REQ_LOGIN, this);
        googleSignInPresenter.onCreate(savedInstanceState);
        facebookSignInPresenter.onCreate(savedInstanceState);
        commonUtil = new CommonUtil(context);
        commonUtil.putSharedData("current_screen", "LoginFragment");
        configureToolbar = new ConfigureToolbar(null, false, "#000000", false);
        // Default origin. If arguments exist without a coming_from key, getString returns null,
        // which fireRespectiveActivity treats like any origin other than GoKhanaActivity.
        comingFrom = "OnboadingActivity";
        if (getArguments() != null) {
            comingFrom = getArguments().getString("coming_from");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Presenters are released here, so lifecycle forwarding to them holds only between
        // onCreate and onDestroy.
        commonUtil = null;
        configureToolbar = null;
        facebookSignInPresenter = null;
        googleSignInPresenter = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_new_mvp, container, false);
        ButterKnife.bind(this, view);
        Log.i(TAG, "ON CREATE VIEW CALLED");
        // Created per view and released in onDestroyView, so the guest button works only while the
        // view exists.
        onboadingPresenter = new OnboadingPresenter(this, this);
        txtTitle.setTypeface(appController.fontBold());
        txtMore.setTypeface(appController.fontLight());
        // comingFrom has already been set by onCreate when this runs.
        onboadingPresenter.checkComingFromFilter(comingFrom);
        facebookSignInPresenter.onCreateView(this, facebookLoginButon);
        // The dialog is created with the view, so showLoginProgress can be called only after
        // onCreateView. Being non-cancelable, it closes only through showLoginProgress(false).
        loginProgressDialog = CommonUtil.getProgressDialog(context, "Please wait", "Logging in...");
        loginProgressDialog.setCancelable(false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "ON RESUME CALLED : " + context + " : " + getActivity());
        // Restores a context when onDetach has cleared it but an activity is available again.
        if (context == null && getActivity() != null) {
            Log.i(TAG, "PROVIDING CONTEXT");
            context = getActivity().getBaseContext();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        onboadingPresenter = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both presenters receive every result; the Google presenter acts only on its own request
        // code.
        googleSignInPresenter.onActivityResult(requestCode, resultCode, data);
        facebookSignInPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only the Google presenter has stop work, which releases its API client.
        googleSignInPresenter.onStop();
    }

    @OnClick(R.id.sign_in_button)
    public void loginViaGoogle(View view) {
        googleSignInPresenter.loginViaGooglePresenter();
    }

    @OnClick(R.id.btnGuest)
    public void loginUserAsGuest() {
        onboadingPresenter.loginAsGuest();
    }

    @Override
    public void showLoginProgress(boolean isShow) {
        if (isShow) {
            loginProgressDialog.show();
        } else {
            loginProgressDialog.dismiss();
        }
    }

    @Override
    public void showHideWidget(boolean isShow, int resID) {
        // Selects a widget group by view ID: dialog_parent toggles the loading overlay and card
        // together, and btnGuest toggles the guest button with its caption. Any other ID changes
        // nothing.
        switch (resID) {
            case R.id.dialog_parent:
                if (isShow) {
                    dialogParent.setVisibility(View.VISIBLE);
                    cardLoading.setVisibility(View.VISIBLE);
                } else {
                    dialogParent.setVisibility(View.GONE);
                    cardLoading.setVisibility(View.GONE);
                }
                break;
            case R.id.btnGuest:
                if (isShow) {
                    btnGuest.setVisibility(View.VISIBLE);
                    txtMore.setVisibility(View.VISIBLE);
                } else {
                    // Hiding the guest option also retitles the toolbar to Login, which requires
                    // the host context to be a MainActivity.
                    btnGuest.setVisibility(View.GONE);
                    txtMore.setVisibility(View.GONE);
                    ((MainActivity) context).reconfigureToolbar("Login", true,
                            null, false);
                }
                break;
        }
    }

    @Override
    public void showSnackBar(String msg) {
        commonUtil.showSnackbar(loginParent, msg);
    }

    @Override
    public void fireRespectiveActivity(boolean isFromMainActivity) {
        // Branches on where login was opened from. When comingFrom equals GoKhanaActivity, the
        // profile screen opens and the progress dialog is not closed here. Any other value, null
        // included, closes the dialog and restarts MainActivity.
        if (comingFrom != null && comingFrom.equals("GoKhanaActivity")) {
            fireUpUserProfileActivity();
        } else {
            showLoginProgress(false);
            fireUpMainActivity();
        }
    }

    private void fireUpMainActivity() {
        Intent mainData = new Intent(context, MainActivity.class);
        mainData.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // NEW_TASK with CLEAR_TASK clears the current task so MainActivity becomes its root; the
        // host is then asked to finish as well.
        mainData.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mainData);
        fragmentsToActivityCallback.onDataObjectReceived("finish_activity", null);
    }

    private void fireupOnBoardScreen() {
        // The onboard_screen flag is saved before the launch, so it is set even though the host
        // activity finishes right after.
        commonUtil.putSharedData("onboard_screen", "seen");
        Intent onBoarding = new Intent(context, OnboardingActivity.class);
        onBoarding.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        onBoarding.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(onBoarding);
        fragmentsToActivityCallback.onDataObjectReceived("finish_activity", null);
    }

    private void fireUpUserProfileActivity() {
        // No clearing flags are used, so the current activity stays in the back stack. The host
        // then gets configureToolbar from onCreate to reconfigure its toolbar and pops this
        // fragment by its name.
        Intent intToUserProfile = new Intent(FacebookSdk.getApplicationContext(), ProfileActivity.class);
        startActivity(intToUserProfile);
        fragmentsToActivityCallback.onDataObjectReceived("reconfigure_toolbar", configureToolbar);
        fragmentsToActivityCallback.onDataObjectReceived("pop_fragment", "LoginFragment");
    }
}
