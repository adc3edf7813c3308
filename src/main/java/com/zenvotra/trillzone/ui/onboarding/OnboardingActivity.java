/*
 * Splash and onboarding screen. It plays a Lottie splash while a caption steps through three
 * words, and when the splash ends it asks the presenter to open the main screen or set up the
 * onboarding pager. Fragments reach it through onDataObjectReceived to finish it, pop the back
 * stack or start a background info sync. The sync runs on a ThreadClass held in thread until a 204
 * status or received data clears it. handler drives the caption steps.
 */
package com.zenvotra.trillzone.ui.onboarding;

import android.animation.Animator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.zenvotra.trillzone.R;
import com.zenvotra.trillzone.adapter.OnBoardingAdapter;
import com.zenvotra.trillzone.others.DataReceivedCallback;
import com.zenvotra.trillzone.others.FragmentsToActivityCallback;
import com.zenvotra.trillzone.others.ThreadClass;
import com.zenvotra.trillzone.ui.base.BaseActivity;
import com.zenvotra.trillzone.ui.main.MainActivity;
import com.zenvotra.trillzone.util.CommonUtil;

public class OnboardingActivity extends BaseActivity implements OnboardingLoginMvpView.onBordingView,FragmentsToActivityCallback {
    public static final String TAG = "OnboadingActivity";
    @BindView(R.id.onboard_tablayout)
    TabLayout tabLayout;
    @BindView(R.id.change_txt)
    TextView change_txt;
    @BindView(R.id.onboard_pager)
    ViewPager onBoardPager;

    @BindView(R.id.onboard_progress)
    ProgressBar progressBar;
    @BindView(R.id.lotie_splash)
    LottieAnimationView lottieView;
    private PagerAdapter adapter;
    private OnboadingPresenter onboadingPresenter;
    private Handler handler;
    private int animCount = 0;
    /**
     * Caption order. startTxtAnimation reads indices 1 and 2 while animCount stays at or below 2,
     * so the array needs at least three entries.
     */
    private String[] changeTxtArr = {"Search","Sound","Location"};
    private String str;
    private CommonUtil commonUtil;
    private Thread thread;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Called before super.onCreate so the recorded start time also covers the base class
        // setup.
        AppStartTrace.setLauncherActivityOnCreateTime("com.zenvotra.trillzone.ui.onboarding.OnboardingActivity");

        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, so this call has to stay above it.
        hideStatusBar();
        setContentView(com.zenvotra.trillzone.R.layout.activity_on_boarding);
        ButterKnife.bind(this);
        onboadingPresenter = new OnboadingPresenter(this, this);
        handler = new Handler();
        commonUtil = new CommonUtil(this);
        adapter = new OnBoardingAdapter(getSupportFragmentManager());
        // Resets the flag on every creation. Only a 204 reply from syncData sets it to "yes".
        commonUtil.putSharedData("get_info", "no");
        str = changeTxtArr[0];
        // The first word shows after 100 ms and each later word after 1900 ms.
        startTxtAnimation(100);
        lottieView.playAnimation();
        lottieView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The splash may end after onDestroy has dropped the presenter; then nothing goes on.
                if (onboadingPresenter != null) {
                    onboadingPresenter.haltAndProceed(0);
                }
                // Stops the animation once it has ended, so it holds on its final frame instead of
                // replaying.
                lottieView.cancelAnimation();

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling handler does not remove runnables already posted, and startTxtAnimation builds a
        // new Handler if a pending step reposts.
        handler = null;
        commonUtil = null;
        onBoardPager = null;
        onboadingPresenter = null;


    }


    // Cycles the splash caption through changeTxtArr, one word per step
    private void startTxtAnimation(int time){
        // Trace: with str "Search", the first step sets animCount to 1, shows "Search" and queues
        // "Sound". The next step sets 2, shows "Sound" and queues "Location". The third sets 3,
        // shows "Location" and stops.
        Log.i(TAG, "START ANIMATION : "+str+" : "+time);
        if(handler==null){
            handler = new Handler();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The handler was made on the main thread, so this step already runs there and
                // runOnUiThread runs the body at once.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        animCount = animCount+1;
                        Log.i(TAG, "CHECK ANIM COUNT : "+animCount+" : "+str);
                        change_txt.setText(str);
                        if(animCount<=2){
                            str = changeTxtArr[animCount];
                            startTxtAnimation(1900);
                        }
                    }
                });

            }
        }, time);
    }

    private void syncData(boolean fromMainActivity){
        // Without connectivity no thread is started, but the routing below still runs.
        if (CommonUtil.isInternetConnectivityAvailable(OnboardingActivity.this)) {
            thread = new ThreadClass(OnboardingActivity.this, "get_info", true, new DataReceivedCallback() {
                @Override
                public void onDataReceived(Object object) {
                    // Received data also ends the worker, the same as a 204 status.
                    clearThreadObj();

                }

                @Override
                public void checkWorkStatusReport(int RES_CODE) {
                    Log.i(TAG, "WORK STATUS : "+RES_CODE);
                    // Only 204 marks the info as received; other codes leave the thread reference
                    // set. The reply may come after onDestroy has dropped commonUtil.
                    if(RES_CODE==204){
                        new CommonUtil(OnboardingActivity.this).putSharedData("get_info", "yes");
                        clearThreadObj();
                    }
                }
            });
            thread.start();
        }

        // When the call came from the main activity, routing is skipped and only the sync runs.
        if(!fromMainActivity) {
            onboadingPresenter.haltAndProceed(0);
        }
    }
    /**
     * Interrupts and drops the worker. A second call does nothing because thread is already null.
     */
    public void clearThreadObj(){
        if(thread!=null){
            thread.interrupt();
            thread = null;
        }
    }

    @Override
    public void showProgressBar(boolean state) {
    }

    @Override
    public void setupOnboardingPager() {
        // The adapter must be set before setupWithViewPager so the tabs are built from its pages.
        // With false, the tabs are not rebuilt if the adapter changes later.
        onBoardPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(onBoardPager,false);
    }

    @Override
    public void showMainActivity() {
        Intent intent = new Intent(OnboardingActivity.this, MainActivity.class);
        // CLEAR_TOP with NEW_TASK starts the main screen without stacking it over older instances.
        // finish then removes this screen from the back stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }
    private void hideStatusBar() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    @Override
    public void onDataObjectReceived(String event, Object object) {
        // Events other than these three are ignored.
        switch (event){
            case "finish_activity":
                finish();
                break;
            case "pop_fragment":

                getSupportFragmentManager().popBackStackImmediate();
                break;
            case "sync_data":
                // The object must be a non-null Boolean. A null would throw while unboxing.
                syncData((Boolean) object);
                break;

        }
    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.zenvotra.trillzone.ui.onboarding.OnboardingActivity");
        super.onResume();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.zenvotra.trillzone.ui.onboarding.OnboardingActivity");
        super.onStart();
    }
}
