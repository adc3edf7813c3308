/*
 * Shows a fixed set of four store links in a two-column grid and opens GoKhanaActivity with the
 * link of the tapped store. onAttach refills the list. onCreateView binds the views, sets up the
 * grid and builds the click callback, and setAdapterWithCallbacks then hands the list and callback
 * to the adapter. A click reads the list entry at the adapter position and passes its URL as the
 * "storeURL" extra. Requests to move to another fragment go to the host activity through the
 * callback saved in onAttach.
 */
package com.zenvotra.trillzone.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zenvotra.trillzone.R;
import com.zenvotra.trillzone.adapter.GoKhanaStoreListAdapter;
import com.zenvotra.trillzone.model.GokhanaStore;
import com.zenvotra.trillzone.model.NavigateFragment;
import com.zenvotra.trillzone.others.AppCallbacks;
import com.zenvotra.trillzone.others.FragmentsToActivityCallback;
import com.zenvotra.trillzone.ui.base.BaseFragment;
import com.zenvotra.trillzone.ui.base.BaseFragmentPresenter;
import com.zenvotra.trillzone.ui.webview.GoKhanaActivity;

import java.util.ArrayList;

public class GoKhanaStoreFragment extends BaseFragment {
    public static final String TAG = "GokhanaStoreFragment";


    @BindView(R.id.storeList)
    RecyclerView storeListView;

    @BindView(R.id.storeProgressBar)
    ProgressBar storeProgress;

    private Context context;
    private FragmentsToActivityCallback fragmentsToActivityCallback;
    private NavigateFragment navigateFragment;
    private LinearLayoutManager layoutManager;
    private BaseFragmentPresenter baseFragmentPresenter;
    private Unbinder unbinder;
    private AppCallbacks appCallbacks;
    /**
     * Created with the fragment, so it outlives view recreation. It is read both by the adapter
     * and by the click handler, by position.
     */
    private ArrayList<GokhanaStore> gokhanaStoreList = new ArrayList<>();

    @Override
    public void onAttach(Context context){
        super.onAttach(context);
        this.context = context;
        // The host is kept as a callback only if it implements FragmentsToActivityCallback.
        // Otherwise the field stays null, and moveToAnotherFragment needs it to be set.
        if (context instanceof FragmentsToActivityCallback){
            fragmentsToActivityCallback = (FragmentsToActivityCallback)context;
        }
        // The entries are filled again on every attach, so a fragment attached twice shows each
        // store once.
        gokhanaStoreList.clear();
        gokhanaStoreList.add(new GokhanaStore("http://foodstore.example/restaurant/5acb0550edef0e27b0d809a0"));
        gokhanaStoreList.add(new GokhanaStore("http://foodstore.example/restaurant/5adc3b22f508880c9733b629"));
        gokhanaStoreList.add(new GokhanaStore("http://foodstore.example/restaurant/5ad18ee7edef0e27b0d80d3d"));
        gokhanaStoreList.add(new GokhanaStore("http://foodstore.example/restaurant/5acb0643edef0e27b0d809a2"));
    }

    @Override
    public void onDetach(){
        super.onDetach();
        context = null;
        fragmentsToActivityCallback = null;
        navigateFragment = null;
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_gokhana, container, false);

        baseFragmentPresenter = new BaseFragmentPresenter(this, this);
        unbinder = ButterKnife.bind(this, rootView);
        
        // Two columns in a vertical grid, so the four entries fill two rows of two.
        layoutManager = new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false);
        storeListView.setLayoutManager(layoutManager);
        baseFragmentPresenter.setUtilityCallback();

        // This must run after ButterKnife.bind, because setAdapterWithCallbacks sets the adapter
        // on storeListView, which the bind step fills in.
        handleStoreAdapterCallbacks();

        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind nulls storeListView and storeProgress. The grid manager and presenter are dropped
        // as well, and onCreateView builds new ones if the view is created again.
        unbinder.unbind();
        layoutManager = null;
        baseFragmentPresenter = null;
    }

    @Override
    public void onDataReceived(Object object) {

    }


    private void handleStoreAdapterCallbacks(){
        appCallbacks = new AppCallbacks(){
            @Override
            public void itemSelected(String event, int adapterPosition) {
                super.itemSelected(event, adapterPosition);
                Intent browserIntent = new Intent(getActivity(), GoKhanaActivity.class);
                // adapterPosition indexes gokhanaStoreList directly, which lines up because the
                // adapter is built from the same list. For example, a tap on the third cell sends
                // the third URL.
                browserIntent.putExtra("storeURL",gokhanaStoreList.get(adapterPosition).getStoreURL());
                startActivity(browserIntent);
            }
        };
        setAdapterWithCallbacks(appCallbacks);
    }

    @Override
    public void setAdapterWithCallbacks(AppCallbacks appCallbacks){
        GoKhanaStoreListAdapter dataListAdapter = new GoKhanaStoreListAdapter(getContext(), gokhanaStoreList, appCallbacks);
        storeListView.setAdapter(dataListAdapter);
        showProgressbar(false);
    }

    @Override
    public void showProgressbar(boolean shallShow){

    }

    @Override
    public void reconfigureToolbar(String title) {

    }

    @Override
    public void moveToAnotherFragment(Fragment fragment, Bundle bundle,  String TAG){
        // Wraps the target fragment, its tag and its arguments with the mode "normal", and sends
        // them under the key "navigate_to_fragment" for the host activity to handle.
        navigateFragment = new NavigateFragment(fragment, TAG, bundle, "normal");
        fragmentsToActivityCallback.onDataObjectReceived("navigate_to_fragment", navigateFragment);
    }

}
