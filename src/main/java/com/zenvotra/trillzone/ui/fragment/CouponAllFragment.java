/*
 * Shows a vertical list of coupons whose source is named by the "data_key" argument. onCreateView
 * shows the progress bar and passes that string to BaseFragmentPresenter.loadSDKData. The
 * presenter returns the list through onDataReceived, which either shows the no-coupon layout or
 * builds a CouponFrontListAdapter with a click callback, animates the list in and hides the
 * progress bar. Without arguments or a data key nothing is loaded, and the progress bar stays
 * visible.
 */
package com.zenvotra.trillzone.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvotra.sdk.modal.Coupon_info;
import com.zenvotra.trillzone.R;
import com.zenvotra.trillzone.adapter.CouponFrontListAdapter;
import com.zenvotra.trillzone.others.AppCallbacks;
import com.zenvotra.trillzone.ui.base.BaseFragment;
import com.zenvotra.trillzone.ui.base.BaseFragmentPresenter;
import com.zenvotra.trillzone.util.CommonUtil;

import java.util.ArrayList;

public class CouponAllFragment extends BaseFragment {

    public static final String TAG = "CouponAllFragment";
    @BindView(R.id.front_visible_list)
    RecyclerView frontListView;
    @BindView(R.id.coupon_progress)
    ProgressBar progressBar;
    @BindView(R.id.noCouponRel)
    RelativeLayout noCouponRel;
    /**
     * Set in onAttach and cleared in onDetach. It is handed to the adapter together with the host
     * activity.
     */
    private Context mContext;
    private LinearLayoutManager layoutManager;
    private CouponFrontListAdapter couponFrontListAdapter;
    private AppCallbacks appCallbacks;
    private BaseFragmentPresenter baseFragmentPresenter;
    private ArrayList<Coupon_info.Coupon_infoItem> couponFrontVisibleList;
    private CommonUtil commonUtil;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance, before any view. Unlike the presenter, which is
        // remade in onCreateView, it outlives view recreation.
        commonUtil = new CommonUtil(getContext());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_coupon_new, container, false);
        ButterKnife.bind(this, rootView);
        baseFragmentPresenter = new BaseFragmentPresenter(this, this);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        frontListView.setLayoutManager(layoutManager);
        // Progress shows from view creation. Only a non-empty result hides it again.
        showProgressbar(true);
        if (getArguments() != null) {
            String dataString = getArguments().getString("data_key");
            Log.i(TAG, "STORE LOCATION REC : " + dataString);
            if (dataString != null) {
                // The data key itself is the load request. The second argument is null because
                // this screen passes no id.
                baseFragmentPresenter.loadSDKData(dataString, null);
            }
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        layoutManager = null;
        // The presenter, adapter and layout manager belong to this view instance. onCreateView and
        // the next non-empty result rebuild them.
        baseFragmentPresenter = null;
        couponFrontListAdapter = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mContext = null;
    }

    @Override
    public void showProgressbar(boolean shallAnimate) {
        if (shallAnimate) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDataReceived(Object response) {
        couponFrontVisibleList = (ArrayList<Coupon_info.Coupon_infoItem>) response;
        // A non-empty list hides the empty-state layout and installs the adapter. An empty list
        // shows the empty-state layout and leaves progress visible.
        if (couponFrontVisibleList.size() > 0) {
            showHideLayout(R.id.noCouponRel, false);
            setFrontListAdapter();
        } else {
            showHideLayout(R.id.noCouponRel, true);
        }
    }

    @Override
    public void setAdapterWithCallbacks(AppCallbacks appCallbacks) {
        // The adapter receives the host activity and the stored context as separate arguments,
        // plus the list received last.
        couponFrontListAdapter = new CouponFrontListAdapter(getActivity(), mContext, couponFrontVisibleList,appCallbacks);
        frontListView.setAdapter(couponFrontListAdapter);
        commonUtil.runLayoutAnimation(frontListView);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showHideLayout(int view_id, boolean shallShow) {
        if (shallShow) {
            noCouponRel.setVisibility(View.VISIBLE);
        } else {
            noCouponRel.setVisibility(View.GONE);
        }
    }

    private void setFrontListAdapter() {
        // Item events are only logged. The "delete_expire" case and deleteCouponData take no
        // action.
        appCallbacks = new AppCallbacks() {
            @Override
            public void itemSelected(String where, int position) {
                Log.i(TAG, "EVENT :" + where + "----" + position);
                switch (where) {
                    case "delete_expire":
                        break;
                }
            }

            @Override
            public void deleteCouponData(ArrayList<String> ids) {

            }
        };
        setAdapterWithCallbacks(appCallbacks);
        showProgressbar(false);
    }
}
