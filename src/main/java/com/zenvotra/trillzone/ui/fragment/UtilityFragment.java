/*
 * Shows a vertical list of utilities built from the image and name lists in Constants.
 * onCreateView binds the list, records "current_screen" as UtilityFragment in shared data, and
 * calls setUtilityCallback on the presenter. The adapter is built only in setAdapterWithCallbacks,
 * a BaseFragment override that receives the item callbacks from outside. moveToAnotherFragment and
 * startActivityFromFragment, both overrides, run navigation and activity launches in the host.
 * onStart and onStop tell the host to hide and show the sheet, apply this screen's toolbar and
 * select its bottom item.
 */
package com.zenvotra.trillzone.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zenvotra.trillzone.Constants;
import com.zenvotra.trillzone.R;
import com.zenvotra.trillzone.adapter.UtilityListAdapter;
import com.zenvotra.trillzone.model.ConfigureToolbar;
import com.zenvotra.trillzone.others.AppCallbacks;
import com.zenvotra.trillzone.others.FragmentsToActivityCallback;
import com.zenvotra.trillzone.ui.base.BaseFragment;
import com.zenvotra.trillzone.ui.base.BaseFragmentPresenter;
import com.zenvotra.trillzone.ui.main.MainActivity;
import com.zenvotra.trillzone.util.CommonUtil;

public class UtilityFragment extends BaseFragment {

    private Context context;
    private FragmentsToActivityCallback fragmentsToActivityCallback;
    public static final String TAG = "UtilityFragment";
    @BindView(R.id.utility_list_view)
    RecyclerView utilityListview;
    private BaseFragmentPresenter baseFragmentPresenter;
    private Unbinder unbinder;
    private LinearLayoutManager layoutManager;
    private UtilityListAdapter utilityListAdapter;
    private ConfigureToolbar configureToolbar;
    private CommonUtil commonUtil;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The host must implement FragmentsToActivityCallback, because onStart and onStop call it
        // without a check.
        if (context instanceof FragmentsToActivityCallback)
            fragmentsToActivityCallback = (FragmentsToActivityCallback) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
        fragmentsToActivityCallback = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the context saved in onAttach, which runs before onCreate.
        commonUtil = new CommonUtil(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        commonUtil = null;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_utility, container, false);
        unbinder = ButterKnife.bind(this, view);
        baseFragmentPresenter = new BaseFragmentPresenter(this, this);
        // The toolbar config is built here but sent to the host in onStart, so it is applied again
        // each time the fragment becomes visible.
        configureToolbar = new ConfigureToolbar(                                                    //CONFIGURE TOOLBAR
                "Utility",
                false, "#1b9fc6",
                false);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        utilityListview.setLayoutManager(layoutManager);
        commonUtil.putSharedData("current_screen", "UtilityFragment");
        // The list stays empty until setAdapterWithCallbacks is called.
        baseFragmentPresenter.setUtilityCallback();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        layoutManager = null;
        configureToolbar = null;
        utilityListAdapter = null;
        baseFragmentPresenter = null;
        unbinder.unbind();
    }

    @Override
    public void onStart() {
        super.onStart();
        fragmentsToActivityCallback.onDataObjectReceived("hide_sheet", null);
        fragmentsToActivityCallback.onDataObjectReceived("reconfigure_toolbar", configureToolbar);
        // Asks the host to highlight this screen's bottom navigation item.
        fragmentsToActivityCallback.onDataObjectReceived("set_btm_item", "UtilityFragment");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Restores only the sheet; the bottom navigation is left as it is.
        fragmentsToActivityCallback.onDataObjectReceived("show_sheet", null);
    }

    @Override
    public void moveToAnotherFragment(Fragment fragment, Bundle bundle, String TAG) {
        // When the fragment is detached, getActivity is null and navigation is skipped. The cast
        // requires the host to be MainActivity, and navigation uses the "normal" mode.
        if (getActivity() != null)
            ((MainActivity) getActivity()).navigateInActivity(fragment, TAG, bundle, "normal");
    }

    @Override
    public void startActivityFromFragment(Intent intent) {
        startActivity(intent);
    }

    @Override
    public void clearObjects() {
        utilityListAdapter = null;
    }

    @Override
    public void setAdapterWithCallbacks(AppCallbacks appCallbacks) {
        super.setAdapterWithCallbacks(appCallbacks);
        // Pairs each image in Constants.utilityImageList with the name at the same index in
        // utilityNameList, and passes the received callbacks to the adapter.
        utilityListAdapter = new UtilityListAdapter(
                context, Constants.utilityImageList, Constants.utilityNameList, appCallbacks);
        utilityListview.setAdapter(utilityListAdapter);
    }
}
