/*
 * Shows a list of nearby zones and their distances, both passed in as fragment arguments, and
 * reports the zone the user taps. Each onStart builds a fresh adapter and, after 250 ms, attaches
 * it with a layout animation and hides the progress bar. onStop cancels that pending post and
 * drops the handler, so the next onStart must create it again. A tap sends "zone_selected" with
 * the zone at that position and then asks the activity to pop this fragment.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.zenvotra.sdk.modal.Zone_info;
import com.zenvotra.trillzone.R;
import com.zenvotra.trillzone.adapter.NearestZoneListAdapter;
import com.zenvotra.trillzone.others.AppCallbacks;
import com.zenvotra.trillzone.others.FragmentsToActivityCallback;
import com.zenvotra.trillzone.ui.base.BaseFragment;
import com.zenvotra.trillzone.ui.main.MainActivity;
import com.zenvotra.trillzone.util.CommonUtil;

import java.util.ArrayList;

public class NearestZoneListFragment extends BaseFragment {

    public static final String TAG = "NearestZoneListFragment";
    private Context context;
    private AppCallbacks appCallbacks;
    private NearestZoneListAdapter nearestZoneListAdapter;
    /**
     * Read from the "zone_distance_list" argument and handed unchanged to the adapter along with
     * nearestZoneList.
     */
    private ArrayList<Integer> zoneDistanceList;
    private FragmentsToActivityCallback fragmentsToActivityCallback;
    /**
     * Created in onStart and cleared in onStop, so it exists only while the fragment is started.
     */
    private Handler mHandler;
    private ArrayList<Zone_info.Zone_infoItem> nearestZoneList;
    private LinearLayoutManager layoutManager;
    private CommonUtil commonUtil;

    @BindView(R.id.nearest_zone_list)
    RecyclerView recyclerView;
    @BindView(R.id.nearest_progress)
    ProgressBar progressBar;
    @BindView(R.id.numof_malls)
    TextView textView;


    /**
     * The host must implement FragmentsToActivityCallback; otherwise attaching throws a
     * RuntimeException.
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
        super.onCreate(savedInstanceState);
        // Without arguments both lists stay null.
        if (getArguments() != null) {
            // Unchecked cast from the Serializable argument; the caller must store an ArrayList of
            // Zone_infoItem under this key.
            nearestZoneList = (ArrayList<Zone_info.Zone_infoItem>) getArguments().getSerializable("nearest_zone_list");
            zoneDistanceList = getArguments().getIntegerArrayList("zone_distance_list");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nearest_zone, container, false);
        ButterKnife.bind(NearestZoneListFragment.this, view);
        // Created here because onDestroyView clears it, and onStart uses it.
        commonUtil = new CommonUtil(context);
        // Expects "nearest_zone_list" in the arguments; nearestZoneList is read here without a
        // null check.
        textView.setText("We found "+nearestZoneList.size()+" malls in your 10Km radius");
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new handler is needed each start, because onStop sets mHandler to null.
        mHandler = new Handler();
        commonUtil.putSharedData("current_screen", TAG);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Runs on every start, so the adapter and its callback are rebuilt after each stop.
        setAdapter();
    }

    @Override
    public void onStop() {
        super.onStop();
        // A list still waiting to be shown is dropped; onStart posts it again.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        layoutManager = null;
        appCallbacks = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        commonUtil = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        fragmentsToActivityCallback = null;
    }

    /**
     * Builds the selection callback and adapter, then schedules their display.
     */
    private void setAdapter() {
        appCallbacks = new AppCallbacks() {
            @Override
            public void itemSelected(String event, int position) {
                // position indexes nearestZoneList, the same list the adapter was built with.
                Zone_info.Zone_infoItem zonePayload = nearestZoneList.get(position);
                fragmentsToActivityCallback.onDataObjectReceived("zone_selected", zonePayload);
                moveToPreviousScreen();
            }
        };

        nearestZoneListAdapter = new NearestZoneListAdapter(context, nearestZoneList, zoneDistanceList, appCallbacks);
        showAnimationAndProceed();
    }

    private void moveToPreviousScreen() {
        fragmentsToActivityCallback.onDataObjectReceived("pop_fragment",TAG);
    }

    /**
     * The adapter is attached 250 ms after onStart. If onStop runs first,
     * removeCallbacksAndMessages cancels this runnable, so it never touches a stopped fragment.
     */
    private void showAnimationAndProceed() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.setAdapter(nearestZoneListAdapter);
                if (recyclerView != null)
                    runLayoutAnimation(recyclerView);
            }
        }, 250);
    }

    /**
     * Uses the list view's own context for the animation. The progress bar is hidden only when the
     * whole block succeeds; after an exception it stays visible.
     */
    private void runLayoutAnimation(RecyclerView recyclerView) {
        try {
            final LayoutAnimationController controller =
                    AnimationUtils.loadLayoutAnimation(recyclerView.getContext(), R.anim.layout_anim_list_fall_down);

            recyclerView.setLayoutAnimation(controller);
            if (recyclerView.getAdapter() != null) {
                recyclerView.getAdapter().notifyDataSetChanged();
            }
            recyclerView.scheduleLayoutAnimation();
            progressBar.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    public void moveToAnotherFragment(Fragment fragment, Bundle bundle, String TAG) {
        ((MainActivity) context).navigateInActivity(fragment, TAG, bundle, "normal");
    }

    @Override
    public void startActivityFromFragment(Intent intent) {
        startActivity(intent);
    }
}
