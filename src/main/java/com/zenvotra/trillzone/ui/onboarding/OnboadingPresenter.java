/*
 * Connects the onboarding activity and the login fragment to OnboardingMvpPresenter. The activity
 * path waits, then picks the main screen or the onboarding pager by whether a stored "AUTH_TOKEN"
 * exists. The login path starts a guest login, and as the MvpCallBack it turns the replies into
 * calls on LoginMvpView. Each constructor fills only one of the two view fields, so callers may
 * use only the methods that match the constructor they chose.
 */
package com.zenvotra.trillzone.ui.onboarding;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.zenvotra.trillzone.Constants;
import com.zenvotra.trillzone.R;
import com.zenvotra.trillzone.util.CommonUtil;

import org.json.JSONObject;

public class OnboadingPresenter implements MvpCallBack {
 private static final String TAG = "OnboardingPresenter";
 private OnboardingLoginMvpView.onBordingView onboardingMvpView;
    private OnboardingLoginMvpView.LoginMvpView loginMvpView;
    private CommonUtil commonUtil;
    private OnboardingMvpPresenter mvpPresenter;

    /**
     * Sets only onboardingMvpView and gives mvpPresenter no callback, so this instance suits
     * haltAndProceed but not the login methods.
     */
    public OnboadingPresenter(AppCompatActivity mActivity, OnboardingLoginMvpView.onBordingView onboardingMvpView) {
      this.onboardingMvpView = onboardingMvpView;
      this.mvpPresenter = new OnboardingMvpPresenter(mActivity);
      this.commonUtil = new CommonUtil(mActivity.getBaseContext());

    }

    /**
     * Sets only loginMvpView and passes itself as the callback that receives login results.
     */
    public OnboadingPresenter(Fragment fragment, OnboardingLoginMvpView.LoginMvpView loginMvpView) {
     this.loginMvpView = loginMvpView;
     this.commonUtil = new CommonUtil(fragment.getContext());
     this.mvpPresenter = new OnboardingMvpPresenter(fragment,fragment.getContext(),this);
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must run on a thread that has
     * one. A waitTime of 0 still posts the step, so it runs after the current message finishes.
     */
    void haltAndProceed(int waitTime) {
        onboardingMvpView.showProgressBar(true);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startProcess();
            }
        }, waitTime);
    }


    private void startProcess() {
        onboardingMvpView.showProgressBar(false);
        // Only a null token leads to the pager. Any stored value, whatever its content, opens the
        // main screen.
        if(mvpPresenter.shallShowMainActivity(commonUtil.getSharedData("AUTH_TOKEN"))){
            onboardingMvpView.showMainActivity();
        }else{
            onboardingMvpView.setupOnboardingPager();
        }
    }

    public void checkComingFromFilter(String action) {
        // The guest button is hidden only when the action equals "GoKhanaActivity". This call also
        // records the action for the later success reply.
        if(mvpPresenter.checkifCalledFromMainActivity(action)){
            loginMvpView.showHideWidget(false, R.id.btnGuest);
    }
}

    public void loginAsGuest() {
        // Every reply path in OnboardingMvpPresenter calls askToShowPogressbar(false), which hides
        // this progress again.
        loginMvpView.showLoginProgress(true);
      mvpPresenter.loginUserAsGuest();
    }

    @Override
    public void askToShowPogressbar(boolean state) {
        loginMvpView.showLoginProgress(state);
    }

    @Override
    public void respondWithData(JSONObject jsonObject) {

    }

    @Override
    public void respondSuccess(boolean proceed) {
        loginMvpView.fireRespectiveActivity(proceed);
        }

    @Override
    public void respondError(int res_code) {
        // Codes other than these two show nothing. The progress has already been hidden before
        // this call.
        switch (res_code){
            case Constants.RES_NETWORK_API_ERROR:
                loginMvpView.showSnackBar("Please try after some time.");
            break;

            case Constants.RES_INTERNET_NOT_PRESENT:
                loginMvpView.showSnackBar("Please check Internet Connection.");
                break;
        }
    }

    @Override
    public void showProgressDialog(boolean status, int text_id) {

    }

    @Override
    public void showHideFacebookDialog(int layoutItemId, boolean valueToBePassed) {

    }

    @Override
    public void showToast(int resource_string) {

    }
}
