/*
 * Lets the user pick a mall zone from a sorted list, from the last-visited name, from a place
 * search or by asking for the current location, and reports each choice to the host activity as a
 * named event. onCreateView binds the views, sets up the place search and requests the zone list
 * from the presenter; onDataReceived sorts and filters that list and hands it to setAdapter. Every
 * path ends in moveToPreviousScreen, which asks the activity to pop this fragment. onStart hides
 * the sheet and bottom navigation and onStop shows them again, so these two calls come in pairs.
 */
package com.zenvotra.trillzone.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.GeoDataClient;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBufferResponse;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.zenvotra.sdk.modal.Zone_info;
import com.zenvotra.trillzone.Constants;
import com.zenvotra.trillzone.R;
import com.zenvotra.trillzone.adapter.PlaceAutocompleteAdapter;
import com.zenvotra.trillzone.adapter.ZoneItemListAdapter;
import com.zenvotra.trillzone.model.ConfigureToolbar;
import com.zenvotra.trillzone.others.AppCallbacks;
import com.zenvotra.trillzone.others.FragmentsToActivityCallback;
import com.zenvotra.trillzone.ui.base.BaseFragment;
import com.zenvotra.trillzone.ui.base.BaseFragmentPresenter;
import com.zenvotra.trillzone.ui.main.MainActivity;
import com.zenvotra.trillzone.util.CommonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MallSelectionFragment extends BaseFragment {

    /**
     * Serves as the log tag, as the value saved under "current_screen" and as the payload of the
     * "pop_fragment" event, so changing it changes what the activity receives.
     */
    public static final String TAG = "MallSelectionFragment";
    /**
     * The search bias box handed to the place autocomplete adapter.
     */
    private final static LatLngBounds BOUNDS_BANGALORE = new LatLngBounds(
            new LatLng(12.818799,77.681251), new LatLng(13.154227,77.546207));


    @BindView(R.id.selection_back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.last_mall_parent)
    LinearLayout lastMallParent;
    @BindView(R.id.mall_list)
    RecyclerView recyclerView;
    @BindView(R.id.search_result_list)
    RecyclerView search_result_list;
    @BindView(R.id.mall_last_visited)
    TextView last_mall;
    @BindView(R.id.autocomplete_places)
    AutoCompleteTextView autoTextView;
    @BindView(R.id.mall_selection_view)
    View mall_selection_view;
    @BindView(R.id.manual_search)
    EditText manual_search;

    public BaseFragmentPresenter baseFragmentPresenter;
    private Context context;
    /**
     * Set by setAdapter to the same list object as zoneInformationsFinal; it stays null until the
     * zone data arrives, which the last-visited click checks.
     */
    private ArrayList<Zone_info.Zone_infoItem> zoneInformations;
    private ZoneItemListAdapter zoneItemListAdapter;
    private FragmentsToActivityCallback fragmentsToActivityCallback;
    private ConfigureToolbar configureToolbar;
    private CommonUtil commonUtil;
    private LinearLayoutManager layoutManager;
    private AppCallbacks appCallbacks;
    private Handler handler;
    private LatLng latLng;
    private InputMethodManager inputManager;
    /**
     * Holds the list after sorting and default-zone removal; it is the same object the presenter
     * delivered, changed in place.
     */
    private ArrayList<Zone_info.Zone_infoItem> zoneInformationsFinal;
    private PlaceAutocompleteAdapter mAdapter;
    protected GeoDataClient mGeoDataClient;

    /**
     * Every message to the activity goes through fragmentsToActivityCallback, so the host must
     * implement FragmentsToActivityCallback or attaching fails at once with a RuntimeException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        if (context instanceof FragmentsToActivityCallback) {
            fragmentsToActivityCallback = (FragmentsToActivityCallback) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // mGeoDataClient must exist before onCreateView, because createSearchListAdapter passes it
        // to the autocomplete adapter and the click callbacks query it.
        mGeoDataClient = Places.getGeoDataClient(FacebookSdk.getApplicationContext(), null);
        super.onCreate(savedInstanceState);
        commonUtil = new CommonUtil(context);
        // The handler is created once per fragment instance and later runs the delayed
        // search-result report on the main thread.
        handler = new Handler();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mall_selection, container, false);
        // Must run before createSearchListAdapter and before any bound field is used, because it
        // fills autoTextView, recyclerView and the other bound views.
        ButterKnife.bind(MallSelectionFragment.this, view);
        baseFragmentPresenter = new BaseFragmentPresenter(MallSelectionFragment.this, MallSelectionFragment.this);
        // Created again here because onDestroyView sets commonUtil to null, and a fragment whose
        // view is rebuilt calls onCreate only once.
        commonUtil = new CommonUtil(context);
        createSearchListAdapter();
        Log.i(TAG,"ON CREATE VIEW");
        inputManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The last-visited row is made visible only when a saved "last_zone_name" exists;
        // otherwise it keeps its layout visibility.
        String lastMall = commonUtil.getSharedData("last_zone_name");
        configureToolbar = new ConfigureToolbar(null, true, "#FFFFFF", false);
        // The toolbar is reconfigured by the activity, which receives the ConfigureToolbar object
        // through the "reconfigure_toolbar" event.
        fragmentsToActivityCallback.onDataObjectReceived("reconfigure_toolbar", configureToolbar);
        if(lastMall!=null){
            last_mall.setText(lastMall);
            lastMallParent.setVisibility(View.VISIBLE);
        }
        commonUtil.putSharedData("current_screen", TAG);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Requests the zone list; the reply reaches onDataReceived, which casts it to a list of
        // Zone_infoItem.
        baseFragmentPresenter.loadSDKData("get_zone", null);
        return view;
    }

    /**
     * Notifies the current adapter only when both the list view and the zone adapter exist, and
     * prints any exception rather than letting teardown fail.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            if (recyclerView != null && zoneItemListAdapter != null) {
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        layoutManager = null;
        appCallbacks = null;
        // Cleared with the view, so any later use before onCreateView creates it again would fail.
        commonUtil = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler = null;
        commonUtil = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        fragmentsToActivityCallback = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The event names here and in onStop must match the strings the activity checks, spelled
        // exactly as written ("hide_bottom_nav" here, "show_btm_nav" in onStop).
        fragmentsToActivityCallback.onDataObjectReceived("hide_sheet",null);
        fragmentsToActivityCallback.onDataObjectReceived("hide_bottom_nav",null);
    }

    @Override
    public void onStop() {
        super.onStop();

        // The keyboard is hidden only when the fragment still has an activity with a focused view,
        // since the window token comes from that view.
        if (getActivity() != null && getActivity().getCurrentFocus() != null)
            inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
        fragmentsToActivityCallback.onDataObjectReceived("show_sheet",null);
        fragmentsToActivityCallback.onDataObjectReceived("show_btm_nav",null);
    }

    /**
     * Expects an ArrayList of Zone_infoItem; the raw cast is unchecked, so another element type
     * would fail later when an element is read.
     */
    @Override
    public void onDataReceived(Object object) {
        ArrayList<Zone_info.Zone_infoItem>  zoneInfoList= (ArrayList) object;
        // Sorts by zone name in String order, so names beginning with a capital letter come before
        // those beginning with a lowercase one.
        Collections.sort(zoneInfoList, new ListComparator());
        zoneInformationsFinal = zoneInfoList;
        Log.i(TAG, "ON DATA RECEIVED CALL BACK : "+ zoneInformationsFinal.size());
        // The loop removes from the list in place. The equals call is made on getZone_id, so each
        // item needs a non-null id.
        for(int i =0;i<zoneInformationsFinal.size();i++){
            if(zoneInformationsFinal.get(i).getZone_id().equals(Constants.DEFAULT_ZONE_ID)){
                zoneInformationsFinal.remove(i);
            }
        }
        Log.i(TAG, "ON DATA RECEIVED CALL BACK : "+ zoneInformationsFinal.size());
        // The filtered list becomes the data of the zone adapter and the list the last-visited
        // click searches.
        setAdapter(zoneInformationsFinal);
    }

    @Override
    public void moveToAnotherFragment(Fragment fragment, Bundle bundle, String TAG) {
        ((MainActivity) context).navigateInActivity(fragment, TAG, bundle, "normal");
    }

    @Override
    public void startActivityFromFragment(Intent intent) {
        startActivity(intent);
    }

    /**
     * mall_selection_view is bound here but has no case in the switch, so clicking it does
     * nothing.
     */
    @OnClick({R.id.selection_back, R.id.auto_detect_loc, R.id.mall_last_visited, R.id.mall_selection_view})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.selection_back:
                moveToPreviousScreen();
                break;
            case R.id.auto_detect_loc:
                // The activity is asked for the current location and the screen is popped right
                // away, without waiting for a result.
                fragmentsToActivityCallback.onDataObjectReceived("req_current_location",null);
                moveToPreviousScreen();
                break;
            case R.id.mall_last_visited:
                String mallName = last_mall.getText().toString();
                Zone_info.Zone_infoItem zonePayload = null;
                // zoneInformations is set only after the zone data arrives; until then the tap does
                // nothing.
                if (zoneInformations == null)
                    break;
                Log.i(TAG,"ZONE LIST : "+zoneInformations.size());
                if(zoneInformations.size()>0){
                    // The loop does not stop at the first match, so when two zones share the shown
                    // name, the one later in sorted order is sent. If no zone matches, null is
                    // sent as the "zone_selected" payload.
                    for(int i = 0;i<zoneInformations.size();i++){
                        if(zoneInformations.get(i).getZone_name().equals(mallName)){
                            zonePayload = zoneInformations.get(i);
                        }
                    }
                }
                fragmentsToActivityCallback.onDataObjectReceived("zone_selected", zonePayload);
                moveToPreviousScreen();
                break;
        }
    }

    /**
     * Limits predictions to country code "IN" and biases them toward BOUNDS_BANGALORE. The click
     * listener is attached before the adapter, and both run once per view creation.
     */
    private void createSearchListAdapter() {
        AutocompleteFilter typeFilter = new AutocompleteFilter.Builder()
                .setCountry("IN")
                .build();
        autoTextView.setOnItemClickListener(mAutocompleteClickListener);
        mAdapter = new PlaceAutocompleteAdapter(FacebookSdk.getApplicationContext(), mGeoDataClient, BOUNDS_BANGALORE, typeFilter);
        autoTextView.setAdapter(mAdapter);
    }

    /**
     * Looks up the tapped prediction in mAdapter by position and requests its full place details
     * by id. The result arrives asynchronously in mUpdatePlaceDetailsCallback.
     */
    private AdapterView.OnItemClickListener mAutocompleteClickListener
            = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            final AutocompletePrediction item = mAdapter.getItem(position);
            final String placeId = item.getPlaceId();
            item.getPrimaryText(null);

            Task<PlaceBufferResponse> placeResult = mGeoDataClient.getPlaceById(placeId);
            placeResult.addOnCompleteListener(mUpdatePlaceDetailsCallback);
        }
    };

    /**
     * Takes the first place returned for the chosen prediction and, after hiding the keyboard,
     * reports its coordinates. A failed lookup, which getResult throws as a remote or an
     * execution exception, is only printed.
     */
    private OnCompleteListener<PlaceBufferResponse> mUpdatePlaceDetailsCallback
            = new OnCompleteListener<PlaceBufferResponse>() {
        @Override
        public void onComplete(Task<PlaceBufferResponse> task) {
            try {
                PlaceBufferResponse places = task.getResult();

                // Only the first place in the buffer is used.
                Place place = places.get(0);

                Log.i(TAG, "PLACES RECEIVED : " +place.getName()+" : "+place.getLatLng());
                // The coordinates are copied into a new LatLng field, so the delayed runnable does
                // not read the buffer that the finally block releases.
                latLng = new LatLng(place.getLatLng().latitude,place.getLatLng().longitude);
                // A result is reported only while the fragment still has an activity.
                if(getActivity() != null) {
                    try {
                        if (getActivity().getCurrentFocus() != null)
                            inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                        // After the keyboard is hidden, the report and the pop run 300 ms later on
                        // the handler created in onCreate.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                fragmentsToActivityCallback.onDataObjectReceived("search_result_selected", latLng);
                                moveToPreviousScreen();
                            }
                        }, 300);
                    }catch (Exception e) {
                        e.printStackTrace();
                    }finally {
                        // Runs as soon as the post is scheduled, not after it fires. That is safe
                        // because the runnable uses only latLng.
                        places.release();
                    }
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Every exit path ends here; the activity pops the fragment named by TAG.
     */
    private void moveToPreviousScreen() {
        fragmentsToActivityCallback.onDataObjectReceived("pop_fragment",TAG);
    }

    /**
     * Orders zones by String.compareTo on their names; for example, "Mall B" compared with "Mall
     * A" gives 1, so "Mall A" comes first.
     */
    private class ListComparator implements Comparator<Zone_info.Zone_infoItem> {

        @Override
        public int compare(Zone_info.Zone_infoItem lhs, Zone_info.Zone_infoItem rhs) {
            return lhs. getZone_name().compareTo(rhs. getZone_name());
        }
    }

    /**
     * The parameter shadows the field, and the anonymous callback captures the parameter. A tap at
     * position 2 sends the third zone of this list as "zone_selected", then pops.
     */
    private void setAdapter(ArrayList<Zone_info.Zone_infoItem> zoneInformations) {
        this.zoneInformations = zoneInformations;
        appCallbacks = new AppCallbacks() {
            @Override
            public void itemSelected(String event, int position) {
                Log.i(TAG,"CATEGORY SELECTED EVENT :"+event+"----"+position);
                Zone_info.Zone_infoItem zonePayload = zoneInformations.get(position);
                fragmentsToActivityCallback.onDataObjectReceived("zone_selected", zonePayload);
                moveToPreviousScreen();
            }
        };

        zoneItemListAdapter = new ZoneItemListAdapter(context, zoneInformations, appCallbacks);
        showAnimationAndProceed();
    }

    /**
     * Installs the zone adapter, then replays the list's layout animation.
     */
    private void showAnimationAndProceed() {
        recyclerView.setAdapter(zoneItemListAdapter);
        if (recyclerView != null)
            runLayoutAnimation(recyclerView);
    }

    /**
     * Loads the fall-down layout animation and notifies the adapter so the items are laid out
     * again and animate. Any failure is printed and reported to Crashlytics rather than thrown.
     */
    private void runLayoutAnimation(RecyclerView recyclerView) {
        try {
        final LayoutAnimationController controller =
                AnimationUtils.loadLayoutAnimation(context, R.anim.layout_anim_list_fall_down);

        recyclerView.setLayoutAnimation(controller);
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
        recyclerView.scheduleLayoutAnimation();
        }catch (Exception e){
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }
}
