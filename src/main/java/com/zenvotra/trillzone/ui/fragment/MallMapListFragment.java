/*
 * Lists the floors of a mall map and shows the chosen floor's image in a zoomable panel.
 * onCreateView titles the toolbar with the stored zone name and asks the presenter for the zone's
 * mall map. The resulting list is handed to shareListObjectWithView, which builds a tap callback
 * and sets the adapter. A tap loads that floor's image with Glide, retitles the toolbar with the
 * floor name, slides the map panel up and creates the pinch detector, and the back button slides
 * the panel down. Between onStart and onStop the fragment asks the host to hide its sheet and
 * bottom navigation.
 */
package com.zenvotra.trillzone.ui.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zenvotra.sdk.modal.Mall_map;
import com.zenvotra.trillzone.R;
import com.zenvotra.trillzone.adapter.MallMapListAdapter;
import com.zenvotra.trillzone.model.ConfigureToolbar;
import com.zenvotra.trillzone.others.AppCallbacks;
import com.zenvotra.trillzone.others.FragmentsToActivityCallback;
import com.zenvotra.trillzone.ui.base.BaseFragment;
import com.zenvotra.trillzone.ui.base.BaseFragmentPresenter;
import com.zenvotra.trillzone.ui.main.MainActivity;
import com.zenvotra.trillzone.util.AnimUtils;
import com.zenvotra.trillzone.util.CommonUtil;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import java.util.ArrayList;

public class MallMapListFragment extends BaseFragment implements View.OnTouchListener {
    public static final String TAG = "MallMapListFragment";

    @BindView(R.id.mallImageList)
    RecyclerView imageListView;

    @BindView(R.id.map_image)
    ImageViewTouch mapImage;

    @BindView(R.id.noCouponRel)
    RelativeLayout noCouponRel;

    @BindView(R.id.map_rel)
    RelativeLayout mapRelative;

    private Context context;

    private FragmentsToActivityCallback fragmentsToActivityCallback;

    private CommonUtil commonUtil;

    private BaseFragmentPresenter baseFragmentPresenter;
    private LinearLayoutManager layoutManager;
    private ConfigureToolbar configureToolbar;
    /**
     * This stays null until shareListObjectWithView runs, and onDataReceived reads it by position.
     */
    private ArrayList<Mall_map.Map_infotItem> map_infotItemList;
    private AppCallbacks appCallbacks;
    /**
     * Created in onDataReceived, so it exists only after a floor has been chosen.
     */
    private ScaleGestureDetector scaleGestureDetector;
    /**
     * Running zoom state for ScaleListener. The matrix is rebuilt from mScaleFactor on each scale
     * event, starting at 1.0, which means no zoom.
     */
    private Matrix matrix = new Matrix();
    private float mScaleFactor = 1.0f;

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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseFragmentPresenter = new BaseFragmentPresenter(this, this);
        // This is done in onCreate rather than onCreateView, so the tag is saved once per fragment
        // instance, not each time the view is rebuilt.
        baseFragmentPresenter.saveCurrentScreenTag(TAG);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        baseFragmentPresenter = null;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mall_image, container, false);
        ButterKnife.bind(this, view);

        commonUtil = new CommonUtil(context);

        String zone_name = commonUtil.getSharedData("zone_name");
        // For example, a stored zone_name of "Central" gives the title "Mall Map of Central".
        zone_name = "Mall Map of " + zone_name;
        configureToolbar = new ConfigureToolbar(zone_name, true, "#1bf9c6", false);
        fragmentsToActivityCallback.onDataObjectReceived("reconfigure_toolbar", configureToolbar);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        imageListView.setLayoutManager(layoutManager);

        // The floor list is not set here. setAdapterWithCallbacks runs only once
        // shareListObjectWithView receives the list.
        baseFragmentPresenter.loadSDKData("get_mall_map_via_zone", null);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        commonUtil = null;
        configureToolbar = null;
        layoutManager = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        //to hide navigation sheet in mainActivity
        fragmentsToActivityCallback.onDataObjectReceived("hide_sheet", null);
        fragmentsToActivityCallback.onDataObjectReceived("hide_bottom_nav", null);
    }

    @Override
    public void onStop() {
        super.onStop();
        //to show navigation sheet in mainActivity
        fragmentsToActivityCallback.onDataObjectReceived("show_sheet", null);
        fragmentsToActivityCallback.onDataObjectReceived("show_btm_nav", null);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Feeds each touch to the pinch detector and returns true, so every touch that reaches
        // this listener is consumed.
        scaleGestureDetector.onTouchEvent(motionEvent);
        return true;
    }


    @OnClick(R.id.back_map)
    public void onBackMapClicked(View view) {
        // The host must be MainActivity here, since context is cast to it directly.
        MainActivity mainActivity = (MainActivity) context;
        // The title becomes "Mall Map", not the zone title set in onCreateView.
        mainActivity.reconfigureToolbar("Mall Map", true, "#1b9fc6", false);
        // animateLayout always moves mapRelative, whatever id is passed, so only the boolean
        // matters.
        animateLayout(R.id.map_rel, false);
    }

    @Override
    public void animateLayout(int layout_id, boolean isVisible) {
        if (isVisible) {
            AnimUtils.slideUpFromBottom(context, mapRelative);
        } else {
            AnimUtils.slideDownFromTop(context, mapRelative);
        }
    }

    @Override
    public void shareListObjectWithView(Object object) {
        // This is an unchecked cast, so the object must be an ArrayList of Mall_map.Map_infotItem.
        map_infotItemList = (ArrayList<Mall_map.Map_infotItem>) object;
        setMapCallback();
    }

    @Override
    public void setAdapterWithCallbacks(AppCallbacks appCallbacks) {
        imageListView.setAdapter(new MallMapListAdapter(context, map_infotItemList, appCallbacks));
        // The empty view is shown only for a non-null empty list. A null list leaves it as the
        // layout sets it.
        if (map_infotItemList != null && map_infotItemList.size() <= 0) {
            noCouponRel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDataReceived(int position) {
        Log.i(TAG, "ON DATA OBJ : " + position);
        // position indexes map_infotItemList directly; an index outside the list throws.
        String floorName = map_infotItemList.get(position).getFloor_name();
        ((MainActivity)context).reconfigureToolbar(floorName, true, "#1b9fc6", false);
        Log.i(TAG, "FLOOR NAME : " + floorName);
        // Logs the selection with the floor name before the image starts loading.
        CommonUtil.uploadUserActionOnFirebase("floor_selected", floorName, "mall_floor");
        // Loads the floor image as a bitmap with no animation, caches the transformed result on
        // disk, and sets it on mapImage when ready. The panel slides in straight away, before the
        // image arrives.
        Glide.with(context).load(map_infotItemList.get(position).getFloor_image()).asBitmap().dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESULT).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                mapImage.setImageBitmap(resource);
            }
        });

        animateLayout(R.id.map_rel, true);
        // A new detector is made on each floor tap, but mScaleFactor and matrix are kept, so the
        // zoom level carries over from the previous floor.
        scaleGestureDetector = new ScaleGestureDetector(context, new ScaleListener());
    }


    private void setMapCallback() {
        appCallbacks = new AppCallbacks() {
            @Override
            public void itemSelected(String event, int adapterPosition) {
                Log.i(TAG, "ITEM SELECTED : " + adapterPosition);
                // Taps go straight to onDataReceived with the adapter position, which indexes the
                // same list the adapter was built from.
                onDataReceived(adapterPosition);
            }
        };
        setAdapterWithCallbacks(appCallbacks);
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        /**
         * For example, a running scale of 4.0 and a pinch factor of 1.5 give 6.0, which is clamped
         * to 5.0. A scale of 0.2 and a factor of 0.4 give 0.08, which becomes 0.1.
         */
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Each per-event factor is multiplied into the running scale, kept within 0.1 to 5.0.
            mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor * detector.getScaleFactor(), 5.0f));
            // setScale replaces the whole matrix, so it holds only the current scale around the
            // origin, with no translation.
            matrix.setScale(mScaleFactor, mScaleFactor);
            mapImage.setImageMatrix(matrix);
            return true;
        }
    }
}
