package com.zenvotra.trillzone.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zenvotra.trillzone.R;
import com.zenvotra.trillzone.ui.base.BaseFragment;

/**
 * The parking card. Nothing in the app says what a tap on it does, so the tap is only logged.
 */
public class ParkingFragment extends BaseFragment {
    public static final String TAG = "ParkingFragment";
    private Unbinder unbinder;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_parking, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.parking_relative)
    void onParkingParentClicked(View view) {
        Log.i(TAG, "PARKING CLICKED");
    }
}
