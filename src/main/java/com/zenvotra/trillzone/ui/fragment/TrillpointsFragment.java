/*
 * Shows a points-awarded screen from the host activity. It inflates its layout, binds the views,
 * and loads points_image with a drawable placeholder. It then shows the amount stored under
 * "trill_points" in shared data. Creating the view and tapping close both store "show_dialog" as
 * "no". Close also asks the host, which must implement FragmentsToActivityCallback, to pop this
 * fragment by its TAG.
 */
package com.zenvotra.trillzone.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.zenvotra.trillzone.R;
import com.zenvotra.trillzone.others.FragmentsToActivityCallback;
import com.zenvotra.trillzone.util.CommonUtil;

public class TrillpointsFragment extends Fragment {


    public static final String TAG = "PointsFragment";
    private static final String POINTS_IMG = "";
    private Context context;
    private CommonUtil commonUtil;

    @BindView(R.id.points_txt) TextView points_txt;
    @BindView(R.id.points_image) ImageView points_image;
    @BindView(R.id.close_points) ImageView close_points;
    private Unbinder unbinder;
    private FragmentsToActivityCallback fragmentsToActivityCallback;
    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
        // The host must implement the callback, or attaching fails with a ClassCastException. This
        // is what lets onClick use the callback without a check.
        if (context instanceof FragmentsToActivityCallback) {
            fragmentsToActivityCallback = (FragmentsToActivityCallback) context;
        } else {
            throw new ClassCastException();
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Both references are dropped on detach so the fragment stops holding the activity.
        context = null;
        fragmentsToActivityCallback = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_trillpoints, container, false);
        // Created per view from the context saved in onAttach, and nulled again in onDestroyView.
        commonUtil = new CommonUtil(context);
        unbinder = ButterKnife.bind(this, view);
        Glide.with(context)
                .load(POINTS_IMG)
                .placeholder(ContextCompat.getDrawable(context,R.drawable
                        .trillpoints))
                .into(points_image);

        String pointsAmt = commonUtil.getSharedData("trill_points");
        // The stored string is used as is; for example, "50" shows "+50 trill points".
        points_txt.setText("+" + pointsAmt + " trill points");
        commonUtil.putSharedData("show_dialog", "no");
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound view fields and removes the close listener, so no click can
        // reach onClick after the view is gone.
        unbinder.unbind();
        commonUtil = null;
    }

    @OnClick(R.id.close_points)
    public void onClick(View view) {
        commonUtil.putSharedData("show_dialog", "no");
        fragmentsToActivityCallback.onDataObjectReceived("pop_fragment", TrillpointsFragment.TAG);
    }
}
