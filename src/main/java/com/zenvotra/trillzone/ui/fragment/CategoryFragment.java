/*
 * Lists coupon categories for the zone id stored in shared data, sorted by name, and hands a
 * tapped category to the presenter while retitling the host's toolbar. onStart records this screen
 * as current, installs a fresh vertical layout manager and asks BaseFragmentPresenter to load
 * "get_category_via_zone_by_coupon" for the stored zone. The result returns through
 * onDataReceived, which either shows the empty-state layout or builds the adapter and runs a
 * fall-down layout animation. The host must be a CouponHistoryActivity, since item clicks and
 * navigation cast the context to it.
 */
package com.zenvotra.trillzone.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.zenvotra.sdk.modal.Category_info;
import com.zenvotra.trillzone.R;
import com.zenvotra.trillzone.adapter.CategoryListAdapter;
import com.zenvotra.trillzone.others.AppCallbacks;
import com.zenvotra.trillzone.ui.base.BaseFragment;
import com.zenvotra.trillzone.ui.base.BaseFragmentPresenter;
import com.zenvotra.trillzone.ui.couponhistory.CouponHistoryActivity;
import com.zenvotra.trillzone.util.CommonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class CategoryFragment extends BaseFragment {

    public static final String TAG = "CategoryFragment";
    /**
     * Set in onAttach and cleared in onDetach. It is cast to CouponHistoryActivity whenever
     * navigation or the toolbar is needed.
     */
    private Context context;
    private ArrayList<Category_info.Category_infoItem> categoryInfoItems;
    @BindView(R.id.category_list)
    RecyclerView recyclerView;
    @BindView(R.id.noCouponRel)
    RelativeLayout noCouponRel;
    private LinearLayoutManager layoutManager;
    private CategoryListAdapter categoryRecyclerViewAdapter;
    private AppCallbacks appCallbacks;
    private CommonUtil commonUtil;
    private BaseFragmentPresenter baseFragmentPresenter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_category, container, false);
        ButterKnife.bind(this, rootView);
        // The presenter receives this fragment for both parameters and reports back through the
        // BaseFragment callbacks overridden below.
        baseFragmentPresenter = new BaseFragmentPresenter(this, this);
        commonUtil=new CommonUtil(context);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        commonUtil.putSharedData("current_screen", "CategoryFragment");
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Loading starts on every onStart, so returning to this screen fetches the list again and
        // replaces the adapter with a new one.
        baseFragmentPresenter.loadSDKData("get_category_via_zone_by_coupon",commonUtil.getSharedData("zone_id"));
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // Refreshes only when an adapter has been set. Any exception is printed and the stop
            // continues.
            if (recyclerView != null && categoryRecyclerViewAdapter != null) {
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The layout manager is rebuilt in onStart, so it is dropped here along with the click
        // callback.
        layoutManager = null;
        appCallbacks = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        commonUtil=null;
    }

    private void setAdapter(final ArrayList<Category_info.Category_infoItem> categoryPayloads) {
        Log.i(TAG, "CATEGORY LIST SIE : " + categoryPayloads.size());
        // The callback captures the sorted list it was built from, so a click position maps
        // straight into it. For example, position 0 is the category whose name sorts first.
        appCallbacks = new AppCallbacks() {
            @Override
            public void itemSelected(String where, int pos) {
                Category_info.Category_infoItem categoryPayload = categoryPayloads.get(pos);
                baseFragmentPresenter.OnCategoryItemClicked(categoryPayload);
                ((CouponHistoryActivity) context).reconfigureToolbar(categoryPayload.getCategory_name());
            }
        };
        categoryRecyclerViewAdapter = new CategoryListAdapter(context, categoryPayloads, appCallbacks);
        // Installing the adapter and starting the animation happen together, so each new list
        // animates in.
        showAnimationAndProceed();
    }

    private void showAnimationAndProceed() {
        recyclerView.setAdapter(categoryRecyclerViewAdapter);
        if (recyclerView != null) {
            runLayoutAnimation(recyclerView);
        }
    }

    private void runLayoutAnimation(final RecyclerView recyclerView) {
        try {
            Context context = recyclerView.getContext();
            // Loads the fall-down animation and schedules it for the next layout pass. Failures
            // are printed and sent to Crashlytics instead of ending the screen.
            LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_anim_list_fall_down);
            recyclerView.setLayoutAnimation(controller);
            if (recyclerView.getAdapter()!=null) {
                recyclerView.getAdapter().notifyDataSetChanged();
            }
            recyclerView.scheduleLayoutAnimation();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

    }

    @Override
    public void onDataReceived(Object response) {
        // The presenter delivers an ArrayList of category items here. A null or empty list shows
        // the no-coupon layout and leaves any earlier adapter in place.
        categoryInfoItems = (ArrayList<Category_info.Category_infoItem>) response;
        if (categoryInfoItems != null && categoryInfoItems.size() > 0) {
            // The received list is sorted in place before it reaches the adapter and the click
            // callback.
            Collections.sort(categoryInfoItems, new ListComparator());
            noCouponRel.setVisibility(View.GONE);
            setAdapter(categoryInfoItems);
        } else {
            noCouponRel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Navigation is delegated to the host activity with the mode "normal".
     */
    @Override
    public void moveToAnotherFragment(Fragment fragment, Bundle bundle, String source) {
        ((CouponHistoryActivity) context).navigateInActivity(fragment, source, bundle, "normal");
    }

    @Override
    public void startActivityFromFragment(Intent intent) {
        startActivity(intent);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }

    /**
     * Orders by category name with String.compareTo, which is case-sensitive: "Zoo" sorts before
     * "apple" because uppercase letters come first. A null name in either item throws
     * NullPointerException. Each comparison is also logged.
     */
    private class ListComparator implements Comparator<Category_info.Category_infoItem> {

        @Override
        public int compare(Category_info.Category_infoItem category_payload, Category_info.Category_infoItem t1) {
            Log.i(TAG, "CHECK O1 AND O2 : " + category_payload.getCategory_name() + " : " + t1.getCategory_name());
            return category_payload.getCategory_name().compareTo(t1.getCategory_name());
        }
    }
}
