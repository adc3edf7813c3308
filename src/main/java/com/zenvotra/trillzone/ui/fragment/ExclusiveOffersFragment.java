package com.zenvotra.trillzone.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.zenvotra.trillzone.Constants;
import com.zenvotra.trillzone.R;
import com.zenvotra.trillzone.adapter.ExclusiveOffersAdapter;
import com.zenvotra.trillzone.model.ApiReqModel;
import com.zenvotra.trillzone.model.ConfigureToolbar;
import com.zenvotra.trillzone.model.ExclusiveOfferModel;
import com.zenvotra.trillzone.model.NavigateFragment;
import com.zenvotra.trillzone.others.ApiRequestClass;
import com.zenvotra.trillzone.others.AppCallbacks;
import com.zenvotra.trillzone.others.FragmentsToActivityCallback;
import com.zenvotra.trillzone.ui.base.BaseFragment;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Lists the exclusive offers from exclusive/; a tap opens the offer in ExclusiveDetailsFragment.
 * The list is fetched again each time the view is created, so a redeemed offer shows as such on
 * return.
 */
public class ExclusiveOffersFragment extends BaseFragment {
    public static final String TAG = "ExclusiveOffersFragment";

    private Context context;
    private FragmentsToActivityCallback fragmentsToActivityCallback;
    private RecyclerView offersListView;
    private ProgressBar progressBar;
    private ArrayList<ExclusiveOfferModel.ExlusivePayload> offersList;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        if (context instanceof FragmentsToActivityCallback) {
            fragmentsToActivityCallback = (FragmentsToActivityCallback) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
        fragmentsToActivityCallback = null;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The store grid layout is a plain list with a progress bar.
        View view = inflater.inflate(R.layout.fragment_mall_stores, container, false);
        offersListView = view.findViewById(R.id.storeList);
        progressBar = view.findViewById(R.id.storeProgressBar);
        offersListView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        fragmentsToActivityCallback.onDataObjectReceived("reconfigure_toolbar",
                new ConfigureToolbar("Exclusive Offers", true, "#1b9fc6", false));
        loadOffers();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        offersListView = null;
        progressBar = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        fragmentsToActivityCallback.onDataObjectReceived("hide_sheet", null);
        fragmentsToActivityCallback.onDataObjectReceived("hide_bottom_nav", null);
    }

    @Override
    public void onStop() {
        super.onStop();
        fragmentsToActivityCallback.onDataObjectReceived("show_btm_nav", null);
        fragmentsToActivityCallback.onDataObjectReceived("show_sheet", null);
    }

    private void loadOffers() {
        progressBar.setVisibility(View.VISIBLE);
        ApiReqModel apiReqModel = new ApiReqModel(Constants.REQ_EVENT_EXCL_OFFERS, Constants.API_EXCLUSIVE_OFFERS,
                Request.Method.GET, null, new JSONObject(), new AppCallbacks() {
            @Override
            public void workStatus(int RES_CODE) {
                // 402: offline; 403: the request failed.
                if (progressBar == null) return;
                progressBar.setVisibility(View.GONE);
                Toast.makeText(context, RES_CODE == Constants.RES_INTERNET_NOT_PRESENT ? R.string.err_no_internet : R.string.api_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onVolleySuccess(JSONObject response) {
                if (offersListView == null) return;
                progressBar.setVisibility(View.GONE);
                offersList = new Gson().fromJson(response.toString(), ExclusiveOfferModel.class).getPayload();
                Log.i(TAG, "EXCLUSIVE OFFERS : " + offersList.size());
                offersListView.setAdapter(new ExclusiveOffersAdapter(context, offersList, new AppCallbacks() {
                    @Override
                    public void itemSelected(String reqEvent, int position) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("bundle_exclusive_item", offersList.get(position));
                        moveToAnotherFragment(new ExclusiveDetailsFragment(), bundle, "ExclusiveDetailsFragment");
                    }
                }));
            }
        });
        new ApiRequestClass(context, apiReqModel).loadInBackground();
    }

    @Override
    public void moveToAnotherFragment(Fragment fragment, Bundle bundle, String tag) {
        fragmentsToActivityCallback.onDataObjectReceived("navigate_to_fragment", new NavigateFragment(fragment, tag, bundle, "normal"));
    }
}
