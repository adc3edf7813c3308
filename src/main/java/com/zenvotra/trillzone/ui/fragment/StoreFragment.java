/*
 * Shows a two-column grid of the stores for one location and opens that store's coupon list when
 * the user taps a store. onCreateView binds the views and asks the presenter for stores, using the
 * "store_data" argument as the location. The presenter returns the stores to onDataReceived, which
 * builds the adapter with a selection callback. On a tap, the fragment sets the toolbar title,
 * logs an analytics event and passes a navigation request to the host activity. The host is
 * recorded in onAttach, so navigation relies on the host implementing FragmentsToActivityCallback.
 */
package com.zenvotra.trillzone.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.zenvotra.sdk.modal.Store_info;
import com.zenvotra.trillzone.R;
import com.zenvotra.trillzone.adapter.StoreDataListAdapter;
import com.zenvotra.trillzone.model.NavigateFragment;
import com.zenvotra.trillzone.others.AppCallbacks;
import com.zenvotra.trillzone.others.FragmentsToActivityCallback;
import com.zenvotra.trillzone.ui.base.BaseFragment;
import com.zenvotra.trillzone.ui.base.BaseFragmentPresenter;
import com.zenvotra.trillzone.ui.mallstore.MallStoresActivity;
import com.zenvotra.trillzone.util.CommonUtil;

import java.util.ArrayList;

public class StoreFragment extends BaseFragment {
    private static final String TAG ="StoreFragment" ;
    @BindView(R.id.storeList)
    RecyclerView storeListView;
    @BindView(R.id.storeProgressBar)
    ProgressBar storeProgress;
    private LinearLayoutManager layoutManager;
    private AppCallbacks appCallbacks;
    private ArrayList<Store_info.Store_infoItem> storePayloads = null;
    private Unbinder unbinder;
    private BaseFragmentPresenter baseFragmentPresenter;
    private Context context;
    private FragmentsToActivityCallback fragmentsToActivityCallback;
    private NavigateFragment navigateFragment;
    private boolean isMallStore = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Set once at attach; reconfigureToolbar checks this flag before casting the activity to
        // MallStoresActivity.
        if (context instanceof MallStoresActivity) isMallStore = true;
        // Stays null when the host does not implement the interface, yet moveToAnotherFragment
        // calls through it without a check.
        if (context instanceof FragmentsToActivityCallback)
            fragmentsToActivityCallback = (FragmentsToActivityCallback) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the references to the host so the detached fragment no longer reaches the
        // activity.
        this.context = null;
        fragmentsToActivityCallback = null;
        navigateFragment = null;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_mall_stores, container, false);
        baseFragmentPresenter = new BaseFragmentPresenter(this,this);
        // Must run before storeListView is used, because the bound view fields are null until
        // binding fills them.
        unbinder = ButterKnife.bind(this, rootView);
        layoutManager = new GridLayoutManager(this.context,2,LinearLayoutManager.VERTICAL,false);
        storeListView.setLayoutManager(layoutManager);
        // Hidden again only by onDataReceived or setAdapterWithCallbacks, so it stays visible when
        // there is no argument or no location.
        showProgressbar(true);
        if (getArguments()!=null){
            String storeLocation = getArguments().getString("store_data");
            Log.i(TAG, "STORE LOCATION REC : "+ storeLocation);
            if (storeLocation != null){
                // Passes the request key and the location; the result comes back through
                // onDataReceived.
                baseFragmentPresenter.loadSDKData("get_store_by_floor",storeLocation);
            }
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the view fields back to null; a second unbind on the same binding throws
        // IllegalStateException.
        this.unbinder.unbind();
        layoutManager = null;
        baseFragmentPresenter = null;
    }

    @Override
    public void onDataReceived(Object object) {
        // Unchecked cast of the presenter result; a null or empty list only hides the spinner and
        // leaves the grid empty.
        storePayloads = (ArrayList<Store_info.Store_infoItem>) object;
        if (storePayloads != null && storePayloads.size() > 0)
            handleStoreAdapterCallbacks();
        else {
            showProgressbar(false);
        }
    }
    private void handleStoreAdapterCallbacks() {
        appCallbacks = new AppCallbacks() {
            @Override
            public void itemSelected(String event, int position) {
                super.itemSelected(event, position);
                // Clears only this field; the adapter still holds the instance it was given.
                appCallbacks = null;
                // The position indexes the same list the adapter was built from, so it lines up
                // with the tapped cell.
                Store_info.Store_infoItem storePayload = storePayloads.get(position);
                Log.i(TAG, "ITEM SELECTED : " + position);
                reconfigureToolbar(storePayload.getStore_name());
                Bundle bundle = new Bundle();
                // The coupon list receives a request key plus this store's id as its arguments.
                bundle.putString("data_key","get_coupon_via_store");
                bundle.putString("data_value",storePayload.getStore_id());
                CommonUtil.uploadUserActionOnFirebase("store_selected",storePayload.getStore_name(), FirebaseAnalytics.Param.ITEM_BRAND);
                moveToAnotherFragment(new CouponListFragment(),bundle,"CouponListFragment");
            }
        };
        setAdapterWithCallbacks(appCallbacks);
    }

    @Override
    public void setAdapterWithCallbacks(AppCallbacks appCallbacks) {
        StoreDataListAdapter dataListAdapter = new StoreDataListAdapter(getContext(),storePayloads, appCallbacks);
        storeListView.setAdapter(dataListAdapter);
        showProgressbar(false);
    }

    @Override
    public void reconfigureToolbar(String title) {
        // The flag guards the cast, so any other host skips the title change.
        if (isMallStore && getActivity() != null)
            ((MallStoresActivity) getActivity()).reconfigureToolbar(title);
    }

    @Override
    public void showProgressbar(boolean shallShow) {
        // GONE rather than INVISIBLE, so the hidden spinner takes up no layout space.
        if (shallShow)
            storeProgress.setVisibility(View.VISIBLE);
        else
            storeProgress.setVisibility(View.GONE);
    }
    @Override
    public void moveToAnotherFragment(Fragment fragment, Bundle launch_this_data, String TAG) {
        // Wraps the target fragment, its tag, its arguments and the "normal" mode, then hands them
        // to the host under the "navigate_to_fragment" key.
        navigateFragment = new NavigateFragment(fragment, TAG, launch_this_data, "normal");
        fragmentsToActivityCallback.onDataObjectReceived("navigate_to_fragment", navigateFragment);
    }
}
