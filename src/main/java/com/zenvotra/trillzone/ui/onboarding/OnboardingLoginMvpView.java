/*
 * Groups the view contracts for onboarding. OnboardingActivity implements onBordingView, and
 * OnboadingPresenter drives both onBordingView and LoginMvpView. The Facebook and Google
 * interfaces mirror lifecycle and activity-result hooks that a sign-in helper must forward.
 */
package com.zenvotra.trillzone.ui.onboarding;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.facebook.login.widget.LoginButton;

public interface OnboardingLoginMvpView {
    interface onBordingView{
        void showProgressBar(boolean state);
        void setupOnboardingPager();
        void showMainActivity();
    }

    interface LoginMvpView{
        void showLoginProgress(boolean state);
        /**
         * The proceed flag is true only when the login screen was opened with the
         * "GoKhanaActivity" action.
         */
        void fireRespectiveActivity(boolean proceed);
        void showHideWidget(boolean valueOfWidget, int id);
        void showSnackBar(String msg);
    }

    interface FacebookLoginView{
        void onCreate(Bundle savedInstanceState);
        void onCreateView(Fragment fragment, LoginButton facebook_button);
        void initPost(String shareID);
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }
    interface GoogleSignIn{
        void onCreate(Bundle savedInstanceState);
        void onStop();
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
