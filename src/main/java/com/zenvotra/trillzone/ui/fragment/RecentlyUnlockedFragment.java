/*
 * Shows recently unlocked coupons in two places: a swipeable pager with tab indicators and a
 * vertical list, both filled from the same stored coupon list. onCreateView binds the views,
 * builds a BaseFragmentPresenter around this fragment and passes it the fragment arguments.
 * onDataReceived stores the list and fills the pager, and setAdapterWithCallbacks builds the list
 * adapter from that stored list, so it needs onDataReceived to have run first. While started, the
 * fragment asks the host activity to hide its sheet, and it shows the sheet again on stop.
 */
package com.zenvotra.trillzone.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvotra.sdk.modal.Coupon_info;
import com.zenvotra.trillzone.AppController;
import com.zenvotra.trillzone.R;
import com.zenvotra.trillzone.adapter.CouponFrontListAdapter;
import com.zenvotra.trillzone.adapter.RecentPagerAdapter;
import com.zenvotra.trillzone.others.AppCallbacks;
import com.zenvotra.trillzone.others.FragmentsToActivityCallback;
import com.zenvotra.trillzone.ui.base.BaseFragment;
import com.zenvotra.trillzone.ui.base.BaseFragmentPresenter;
import com.zenvotra.trillzone.util.CommonUtil;

import java.util.ArrayList;

public class RecentlyUnlockedFragment extends BaseFragment {

    @BindView(R.id.recentPager)
    ViewPager viewPager;
    @BindView(R.id.pager_parent)
    CardView pagerParent;
    @BindView(R.id.recentList)
    RecyclerView recentList;

    @BindView(R.id.coupon_progress)
    ProgressBar progressBar;

    @BindView(R.id.recent_tablayout)
    TabLayout tabLayout;
    /**
     * Null until onDataReceived runs; the pager adapter and the list adapter both read this same
     * list.
     */
    private ArrayList<Coupon_info.Coupon_infoItem> couponDetailsList;
    private BaseFragmentPresenter baseFragmentPresenter;
    /**
     * Held from onAttach to onDetach; view setup and both adapters use it, so they only work while
     * the fragment is attached.
     */
    private Context context;
    private FragmentsToActivityCallback fragmentsToActivityCallback;
    private CommonUtil commonUtil;

    @BindView(R.id.all_unlock_title)
    TextView allTitle;

    @BindView(R.id.title_new_coupons)
    TextView newtitle;

    @BindView(R.id.noCouponRel)
    LinearLayout noCouponParent;
    public static final String TAG = "RecentlyUnlocked";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // If the host does not implement the callback the field stays null, but onStart and onStop
        // call it without a check, so the host activity must implement
        // FragmentsToActivityCallback.
        if (context instanceof FragmentsToActivityCallback) {
            fragmentsToActivityCallback = (FragmentsToActivityCallback) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        fragmentsToActivityCallback = null;
        context = null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recently_unlocked_mvp, container, false);
        ButterKnife.bind(this, view);
        AppController appController = AppController.getInstance();
        // Rebuilt on every view creation and cleared in onDestroyView, which is why
        // setAdapterWithCallbacks checks it for null before animating.
        commonUtil = new CommonUtil(context);
        baseFragmentPresenter = new BaseFragmentPresenter(this, this);
        allTitle.setTypeface(appController.fontBebasBold());
        newtitle.setTypeface(appController.fontBebasBold());
        // Runs after the presenter and title fonts are set up, because the presenter may call back
        // into this fragment's hooks.
        baseFragmentPresenter.checkRecentArguments(getArguments());

        // Lets the list scroll together with an enclosing scrolling parent instead of scrolling on
        // its own.
        recentList.setNestedScrollingEnabled(false);
        Log.i(TAG, "RECENTLY UNLOCKED");

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        commonUtil = null;
        baseFragmentPresenter = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with onStop below: the sheet is hidden for exactly the time this fragment is
        // started.
        fragmentsToActivityCallback.onDataObjectReceived("hide_sheet", null);
    }

    @Override
    public void onStop() {
        super.onStop();
        fragmentsToActivityCallback.onDataObjectReceived("show_sheet", null);

    }

    @Override
    public void onDataReceived(Object object) {
        super.onDataReceived(object);
        // Unchecked cast: the object must be a non-null ArrayList of Coupon_infoItem, since size()
        // is called on it right away.
        couponDetailsList = (ArrayList<Coupon_info.Coupon_infoItem>) object;
        Log.i(TAG, "ON DATA REC :SIZE : " + couponDetailsList.size());
        setupCouponPager();
    }

    @Override
    public void showProgressbar(boolean shallShow) {
        if (shallShow)
            progressBar.setVisibility(View.VISIBLE);
        else
            progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showHideLayout(int fromWhere, boolean shallShow) {
        // Only hides the empty-state layout; a true shallShow leaves its visibility unchanged, and
        // fromWhere is not read.
        if (!shallShow)
            noCouponParent.setVisibility(View.GONE);

    }

    @Override
    public void setAdapterWithCallbacks(AppCallbacks appCallbacks) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recentList.setLayoutManager(layoutManager);
        // Reads the list stored by onDataReceived; if that has not run yet the list is still null.
        Log.i(TAG, "COUPON DETAILS LIST SIZE : " + couponDetailsList.size());
        CouponFrontListAdapter couponFrontListAdapter = new CouponFrontListAdapter(getActivity(), context, couponDetailsList, appCallbacks);
        recentList.setAdapter(couponFrontListAdapter);
        if (commonUtil != null && recentList != null)
            commonUtil.runLayoutAnimation(recentList);

    }

    /**
     * Pager and tabs are rebuilt from the current list each time new data arrives.
     */
    private void setupCouponPager() {

        RecentPagerAdapter recentPagerAdapter = new RecentPagerAdapter(context, couponDetailsList);
        viewPager.setAdapter(recentPagerAdapter);
        // Called after setAdapter so the tabs are created from the adapter's pages.
        tabLayout.setupWithViewPager(viewPager);

    }

}
