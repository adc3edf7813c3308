/*
 * Shows one coupon card image and sends its three tap targets back to the hosting activity. The
 * image comes from the first coupon in the "coupon_data" list passed as arguments. When that list
 * is missing or empty, it comes from a URL stored in shared data under "notif_image". Arguments
 * are captured in onCreate and read in onCreateView, so the card is filled as soon as its view is
 * inflated. Navigation and dismissal are not done here: both go as string-keyed requests through
 * the FragmentsToActivityCallback that the host registers in onAttach.
 */
package com.zenvotra.trillzone.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.zenvotra.sdk.modal.Coupon_info;
import com.zenvotra.trillzone.R;
import com.zenvotra.trillzone.model.NavigateFragment;
import com.zenvotra.trillzone.others.FragmentsToActivityCallback;
import com.zenvotra.trillzone.ui.base.BaseFragment;
import com.zenvotra.trillzone.util.CommonUtil;

import java.util.ArrayList;

public class NewCouponCardFragment extends BaseFragment {

    public static final String TAG = "NewCouponCardFragment";

    @BindView(R.id.welcome_image)
    ImageView imageView;

    /**
     * Arguments captured in onCreate and passed on unchanged by popAndMoveToFragment, so the next
     * screen receives the same coupon list.
     */
    private Bundle bundle;
    private Unbinder unbinder;
    private CommonUtil commonUtil;
    private Context context;

    private FragmentsToActivityCallback fragmentsToActivityCallback;
    private NavigateFragment navigateFragment;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context=context;

        // Only a host that implements the interface is registered, and every click handler relies
        // on it being set.
        if (context instanceof FragmentsToActivityCallback) {
            this.fragmentsToActivityCallback = (FragmentsToActivityCallback) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.fragmentsToActivityCallback =null;
        this.context = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments()!=null)
        {
            bundle = getArguments();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_coupon_mvp, container, false);
        unbinder = ButterKnife.bind(this,view);

        // Created per view because onDataReceived needs it for the fallback image; onDestroyView
        // releases it again.
        commonUtil = new CommonUtil(context);

        if (bundle!=null)
        {
            // If the key is absent this yields null, which onDataReceived treats like an empty
            // list and answers with the fallback image.
            ArrayList<Coupon_info.Coupon_infoItem> couponDetailsList = (ArrayList<Coupon_info.Coupon_infoItem>) bundle.getSerializable("coupon_data");
            onDataReceived(couponDetailsList);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        commonUtil =null;
        navigateFragment = null;
    }

    @Override
    public void onDataReceived(Object object) {
        super.onDataReceived(object);
        ArrayList<Coupon_info.Coupon_infoItem> couponDetailsList =(ArrayList<Coupon_info.Coupon_infoItem>) object;
        // Only element 0 is shown; a list of three coupons displays the first coupon's image and
        // ignores the other two.
        if(couponDetailsList!=null && couponDetailsList.size()>0) {
            Glide.with(context)
                    .load(couponDetailsList.get(0).getImage())
                    .into(imageView);
        }
        else {
            // Fallback for a null or empty list: the image URL last saved in shared data.
            String imageString = commonUtil.getSharedData("notif_image");
            Glide.with(context)
                    .load(imageString)
                    .into(imageView);
        }
    }

    @OnClick(R.id.welcome_more_offers)
    public void onMoreWelcomeOffersClicked(View view) {
        popAndMoveToFragment();
    }

    @OnClick(R.id.welcome_coupon_close)
    public void onCloseWelcomeClicked(View view) {
        // Asks the host to pop this fragment, identified by its TAG.
        fragmentsToActivityCallback.onDataObjectReceived("pop_fragment",TAG);
    }

    @OnClick(R.id.welcome_coupon_card)
    public void onCardWelcomeClicked(View view) {
        popAndMoveToFragment();
    }

    private void popAndMoveToFragment() {
        // Reuses this fragment's argument bundle, so RecentlyUnlockedFragment receives the same
        // "coupon_data" list this card was built from.
        navigateFragment = new NavigateFragment(new RecentlyUnlockedFragment(),"RecentlyUnlocked",bundle,"normal");
        fragmentsToActivityCallback.onDataObjectReceived("navigate_to_fragment",navigateFragment);
    }
}
