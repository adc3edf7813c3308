/*
 * Shows a vertical list of coupons with a spinner and an empty-state panel, and lets a
 * BaseFragmentPresenter fill it in. onCreateView picks one of two layouts depending on whether the
 * host is MainActivity, binds the views, shows the spinner and hands the fragment's arguments to
 * the presenter. The presenter calls back into onDataReceived to store the list,
 * setAdapterWithCallbacks to build the adapter and hide the spinner, and showHideLayout to toggle
 * the empty panel. A host that implements FragmentsToActivityCallback is asked to restyle its
 * toolbar, and to hide and then show its sheet and bottom navigation as the fragment starts and
 * stops.
 */
package com.zenvotra.trillzone.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvotra.sdk.modal.Coupon_info;
import com.zenvotra.trillzone.AppController;
import com.zenvotra.trillzone.R;
import com.zenvotra.trillzone.adapter.CouponFrontListAdapter;
import com.zenvotra.trillzone.model.ConfigureToolbar;
import com.zenvotra.trillzone.others.AppCallbacks;
import com.zenvotra.trillzone.others.FragmentsToActivityCallback;
import com.zenvotra.trillzone.ui.base.BaseFragment;
import com.zenvotra.trillzone.ui.base.BaseFragmentPresenter;
import com.zenvotra.trillzone.ui.main.MainActivity;
import com.zenvotra.trillzone.util.CommonUtil;

import java.util.ArrayList;

public class CouponListFragment extends BaseFragment {

    public static final String TAG = "CouponListFragment";
    @BindView(R.id.coupon_progress)
    ProgressBar progressBar;
    @BindView(R.id.front_visible_list)
    RecyclerView frontListView;
    @BindView(R.id.noCouponRel)
    RelativeLayout noCouponParent;
    /**
     * Set in onCreate from the context stored in onAttach, and read by onCreateView to choose a
     * layout.
     */
    private boolean isMainActivity;
    private Context mContext;
    private LinearLayoutManager layoutManager;
    private CouponFrontListAdapter couponFrontListAdapter;
    private ArrayList<Coupon_info.Coupon_infoItem> couponFrontVisibleList;
    private ConfigureToolbar configureToolbar;
    private FragmentsToActivityCallback fragmentsToActivityCallback;
    private AppController appController;
    private CommonUtil commonUtil;
    private BaseFragmentPresenter baseFragmentPresenter;

    /**
     * Stores the action type under data_key and the value under data_value in a new fragment's
     * arguments. onCreateView later passes these arguments unchanged to the presenter.
     */
    public CouponListFragment newInstance(String actionType, String acionValue) {
        CouponListFragment fragment = new CouponListFragment();
        Bundle b = new Bundle();
        b.putString("data_key", actionType);
        b.putString("data_value", acionValue);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // Only a host that implements the callback gets toolbar and visibility messages. Otherwise
        // each later call is skipped by its null check.
        if (mContext instanceof FragmentsToActivityCallback) {
            fragmentsToActivityCallback = (FragmentsToActivityCallback) mContext;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        fragmentsToActivityCallback = null;
        mContext = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the context stored by onAttach, which runs before onCreate.
        commonUtil = new CommonUtil(mContext);
        appController = AppController.getInstance();
        if (mContext instanceof MainActivity) {
            isMainActivity = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        commonUtil = null;
        appController = null;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        // MainActivity hosts get fragment_coupon and every other host gets fragment_coupon_new.
        // Both layouts must contain all three bound ids.
        if (isMainActivity) {
            view = inflater.inflate(R.layout.fragment_coupon, container, false);
        } else {
            view = inflater.inflate(R.layout.fragment_coupon_new, container, false);
        }
        ButterKnife.bind(this, view);
        baseFragmentPresenter = new BaseFragmentPresenter(this, this);
        // A toolbar with no title and the colour #1b9fc6, sent to the host further down.
        configureToolbar = new ConfigureToolbar(null, true, "#1b9fc6", false);
        layoutManager = new LinearLayoutManager(appController, LinearLayoutManager.VERTICAL, false);
        frontListView.setLayoutManager(layoutManager);
        // The spinner stays visible until setAdapterWithCallbacks hides it.
        showProgressbar(true);
        // getArguments returns null when no arguments were set, and the presenter receives it as
        // it is.
        baseFragmentPresenter.setCouponsByBundleReceived(getArguments());
        if (fragmentsToActivityCallback != null) {
            fragmentsToActivityCallback.onDataObjectReceived("reconfigure_toolbar", configureToolbar);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        layoutManager = null;
        configureToolbar = null;
        baseFragmentPresenter = null;
        try {
            if (frontListView != null && couponFrontListAdapter != null) {
                frontListView.getAdapter().notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The host decides what each key does. The matching show messages are sent from onStop.
        if (fragmentsToActivityCallback != null) {
            fragmentsToActivityCallback.onDataObjectReceived("hide_sheet", null);
            fragmentsToActivityCallback.onDataObjectReceived("hide_bottom_nav", null);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (fragmentsToActivityCallback != null) {
            fragmentsToActivityCallback.onDataObjectReceived("show_sheet", null);
            fragmentsToActivityCallback.onDataObjectReceived("show_btm_nav", null);
        }
    }

    @Override
    public void showProgressbar(boolean showProgress) {
        if (showProgress) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDataReceived(Object obj) {
        // At runtime only the ArrayList type is checked. The element types are not checked until
        // the adapter reads them.
        couponFrontVisibleList = (ArrayList<Coupon_info.Coupon_infoItem>) obj;
    }

    @Override
    public void setAdapterWithCallbacks(AppCallbacks appCallbacks) {
        // Each call wraps the list stored at that moment. A later onDataReceived does not reach
        // the screen unless this method runs again.
        couponFrontListAdapter = new CouponFrontListAdapter(getActivity(), mContext, couponFrontVisibleList, appCallbacks);
        frontListView.setAdapter(couponFrontListAdapter);
        // commonUtil is nulled in onDestroy, so the layout animation is skipped if this runs after
        // that.
        if (commonUtil != null && frontListView != null) {
            commonUtil.runLayoutAnimation(frontListView);
        }
        showProgressbar(false);
    }

    @Override
    public void showHideLayout(int type, boolean action) {
        // type is ignored here. action alone decides whether the no-coupon panel is shown or
        // hidden.
        if (action) {
            noCouponParent.setVisibility(View.VISIBLE);
        } else {
            noCouponParent.setVisibility(View.GONE);
        }
    }
}
