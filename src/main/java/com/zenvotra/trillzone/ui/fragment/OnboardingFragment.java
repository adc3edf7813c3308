/*
 * Renders one onboarding page chosen by the "onboard_data" argument, which is one of the four
 * ONBOARD_SCREEN_* values. newInstance packs that value into arguments; onCreate reads it back and
 * records this screen as current in shared data. onCreateView then picks the page's background
 * colour, texts and image from index 0 to 3 of the Constants arrays. A missing or unknown value
 * leaves the layout as inflated, with only the fonts set.
 */
package com.zenvotra.trillzone.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenvotra.trillzone.AppController;
import com.zenvotra.trillzone.Constants;
import com.zenvotra.trillzone.R;
import com.zenvotra.trillzone.util.CommonUtil;
import com.zenvotra.trillzone.view.TrillTextView;

public class OnboardingFragment extends Fragment  {

    private Context context;
    private CommonUtil commonUtil;
    /**
     * One of the ONBOARD_SCREEN_* values, or null when no arguments were set.
     */
    private String screenNumber;

    public static final String ONBOARD_SCREEN_ONE = "one";
    public static final String ONBOARD_SCREEN_TWO = "two";
    public static final String ONBOARD_SCREEN_THREE = "three";
    public static final String ONBOARD_SCREEN_FOUR = "four";

    public static final String TAG = "OnboardingFragment";


    /**
     * An instance method that builds and returns a separate fragment; the fragment it is called on
     * is left unchanged.
     */
    public OnboardingFragment newInstance(String calledFor) {
        OnboardingFragment onboardingFragment = new OnboardingFragment();
        Bundle args = new Bundle();
        args.putString("onboard_data", calledFor);
        onboardingFragment.setArguments(args);
        return onboardingFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.context = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context comes from onAttach, which runs before onCreate, so it is set here.
        commonUtil = new CommonUtil(context);
        commonUtil.putSharedData("current_screen", TAG);

        // Without arguments screenNumber stays null, and onCreateView skips the page setup.
        if (getArguments() != null) {
            screenNumber = getArguments().getString("onboard_data");
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        commonUtil = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_onboarding, container, false);

        TrillTextView txtTitle = view.findViewById(R.id.txt_title);
        TrillTextView txtMore = view.findViewById(R.id.txt_more);
        ImageView imgOnboard = view.findViewById(R.id.onboard_img);
        LinearLayout linear = view.findViewById(R.id.onboard_linear);

        txtTitle.setTypeface(AppController.getInstance().fontBold());
        txtMore.setTypeface(AppController.getInstance().fontLight());

        // A switch on a null String throws NullPointerException, so the null case is excluded
        // first.
        if (screenNumber != null) {
            switch (screenNumber) {
                case ONBOARD_SCREEN_ONE:
                    // Only page one adds vertical padding, 64 pixels top and bottom, since
                    // setPadding takes pixels.
                    imgOnboard.setPadding(0, 64, 0, 64);
                    linear.setBackgroundColor(context.getResources().getColor(R.color.screen_one));
                    // Page names map to array indexes: "one" to 0, "two" to 1, "three" to 2,
                    // "four" to 3, so each array needs at least four entries.
                    txtTitle.setText(Constants.txtTitleArr[0]);
                    txtMore.setText(Constants.txtMoreArr[0]);
                    imgOnboard.setImageDrawable(context.getResources().getDrawable(Constants.imgOnboardArr[0]));
                    break;
                case ONBOARD_SCREEN_TWO:
                    linear.setBackgroundColor(context.getResources().getColor(R.color.screen_two));
                    txtTitle.setText(Constants.txtTitleArr[1]);
                    txtMore.setText(Constants.txtMoreArr[1]);
                    imgOnboard.setImageDrawable(context.getResources().getDrawable(Constants.imgOnboardArr[1]));
                    // Pages two and three turn both texts black; pages one and four keep the
                    // colours from the layout.
                    txtTitle.setTextColor(Color.parseColor("#000000"));
                    txtMore.setTextColor(Color.parseColor("#000000"));
                    break;
                case ONBOARD_SCREEN_THREE:
                    linear.setBackgroundColor(context.getResources().getColor(R.color.screen_three));
                    txtTitle.setText(Constants.txtTitleArr[2]);
                    txtMore.setText(Constants.txtMoreArr[2]);
                    imgOnboard.setImageDrawable(context.getResources().getDrawable(Constants.imgOnboardArr[2]));
                    txtTitle.setTextColor(Color.parseColor("#000000"));
                    txtMore.setTextColor(Color.parseColor("#000000"));
                    break;
                case ONBOARD_SCREEN_FOUR:
                    linear.setBackgroundColor(context.getResources().getColor(R.color.screen_four));
                    txtTitle.setText(Constants.txtTitleArr[3]);
                    txtMore.setText(Constants.txtMoreArr[3]);
                    imgOnboard.setImageDrawable(context.getResources().getDrawable(Constants.imgOnboardArr[3]));
                    break;
            }
        }

        return view;
    }
}
