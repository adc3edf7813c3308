/*
 * Runs a small reward contest for one coupon. A Lottie animation plays, and when it ends the
 * randomly drawn amount is revealed while the animation shrinks away. The user enters a phone
 * number and taps redeem, which sends the phone, the amount and the coupon id to
 * BaseFragmentPresenter.checkContestMobile. The presenter answers through the BaseFragment
 * callbacks below by showing progress, field errors, snackbars or toasts, and on completion the
 * fragment asks the host to pop it. The host activity must implement FragmentsToActivityCallback,
 * or attaching fails.
 */
package com.zenvotra.trillzone.ui.fragment;

import android.animation.Animator;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.zenvotra.sdk.modal.Coupon_info;
import com.zenvotra.trillzone.AppController;
import com.zenvotra.trillzone.R;
import com.zenvotra.trillzone.others.ApiRequestClass;
import com.zenvotra.trillzone.others.FragmentsToActivityCallback;
import com.zenvotra.trillzone.ui.base.BaseFragment;
import com.zenvotra.trillzone.ui.base.BaseFragmentPresenter;
import com.zenvotra.trillzone.util.CommonUtil;

import java.util.Random;

public class ContestFragment extends BaseFragment implements Animator.AnimatorListener {

    /**
     * The same name is sent with each pop request this fragment makes to the host.
     */
    public static final String TAG = "CinemaFragment";
    @BindView(R.id.contest_lottie)
    LottieAnimationView lottieView;
    @BindView(R.id.contest_amount)
    TextView amount;
    @BindView(R.id.contest_phone)
    EditText phoneNum;
    @BindView(R.id.contest_redeem)
    TextView redeem;
    @BindView(R.id.close_contest)
    ImageView closeContest;
    @BindView(R.id.contest_parent)
    LinearLayout contestParent;
    @BindView(R.id.progress_parent)
    LinearLayout progressParent;
    private Context context;
    private ApiRequestClass apiRequestClass;
    private FragmentsToActivityCallback fragmentsToActivityCallback;
    /**
     * The amount as a decimal string. generateRandomNumber sets it on every view creation, and it
     * is sent with the redeem request.
     */
    private String priceAmt;
    private CommonUtil commonUtil;
    /**
     * Read from the "coupon_data" argument in onCreate. Its id goes with the redeem request.
     */
    private Coupon_info.Coupon_infoItem contestInfoItem;
    private BaseFragmentPresenter baseFragmentPresenter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // A host without the callback fails here with ClassCastException, before any view exists.
        if (context instanceof FragmentsToActivityCallback) {
            fragmentsToActivityCallback = (FragmentsToActivityCallback) context;
        } else {
            throw new ClassCastException();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            contestInfoItem = (Coupon_info.Coupon_infoItem) getArguments().getSerializable("coupon_data");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_contest, container, false);
        ButterKnife.bind(this, rootView);
        baseFragmentPresenter = new BaseFragmentPresenter(this, this);
        commonUtil = new CommonUtil(context);
        amount.setTypeface(AppController.getInstance().fontBebasBold());
        // The amount is drawn before playback starts, so it is ready to show once onAnimationEnd
        // runs.
        generateRandomNumber();
        lottieView.playAnimation();
        // The listener is added right after playback starts. Only onAnimationEnd does any work.
        lottieView.addAnimatorListener(this);
        redeem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The phone text goes to the presenter as typed. checkContestMobile is left to
                // judge it, and it reports problems through setFieldErr.
                String phone = phoneNum.getText().toString();
                baseFragmentPresenter.checkContestMobile(phone, priceAmt, contestInfoItem.getId());
            }
        });
        closeContest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing sends the same pop request that a finished redeem sends in
                // onProcessComplete.
                fragmentsToActivityCallback.onDataObjectReceived("pop_fragment", "CinemaFragment");
            }
        });
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (apiRequestClass != null) {
            apiRequestClass.cancelLoadInBackground();
            apiRequestClass = null;
        }
    }

    @Override
    public void showErrorSnackbar(int snackbarError, int error_message) {
        // The snackbar is anchored on the contest root layout, with the message looked up from the
        // resource id.
        commonUtil.showSnackbar(contestParent, getResources().getString(error_message));
    }

    @Override
    public void showProgressbar(boolean shallAnimate) {
        // Shows or hides the progress overlay while the presenter's request is running.
        if (shallAnimate) {
            progressParent.setVisibility(View.VISIBLE);
        } else {
            progressParent.setVisibility(View.GONE);
        }
    }

    @Override
    public void showToast(int strins_res_id) {
        Toast.makeText(context, getResources().getString(strins_res_id), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onProcessComplete() {
        // A finished redeem closes the contest through the host.
        fragmentsToActivityCallback.onDataObjectReceived("pop_fragment","CinemaFragment");
    }

    @Override
    public void setFieldErr(int fieldId, int err_message) {
        // Only the phone field can carry an error here. Any other id changes nothing.
        switch (fieldId) {
            case R.id.contest_phone:
                phoneNum.setError(getResources().getString(err_message));
                break;
        }
    }


    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // The amount grows and fades to full size over 500 ms, while the Lottie view fades and
        // shrinks to zero over the same 500 ms.
        amount.setVisibility(View.VISIBLE);
        amount.animate().alpha(1.0f).setDuration(500).scaleY(1.0f).scaleX(1.0f).start();
        // The view is hidden once its fade-out and shrink have run.
        lottieView.animate().alpha(0f).setDuration(500).scaleY(0f).scaleX(0f).withEndAction(new Runnable() {
            @Override
            public void run() {
                lottieView.setVisibility(View.GONE);
            }
        }).start();
        // Stops the Lottie playback itself. The view property animation started just above keeps
        // running to its end action.
        lottieView.cancelAnimation();
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }

    /**
     * A new Random is made per call. nextInt(16) yields 0 to 15, so the amount is 5 to 20
     * inclusive. For example, a draw of 7 gives "12" and the label "Rs.12".
     */
    private void generateRandomNumber() {
        Random random = new Random();
        priceAmt = String.valueOf(random.nextInt(16) + 5);
        amount.setText("Rs." + priceAmt);
    }
}
