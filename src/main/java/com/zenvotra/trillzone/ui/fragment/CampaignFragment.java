/*
 * Shows one coupon campaign (its image, title and description) from a serialized item passed in
 * the arguments, and opens the campaign web page when the card or dialog area is tapped. The host
 * activity must implement FragmentsToActivityCallback. It receives "hide_sheet" before the web
 * page opens and "pop_fragment" when the cross is tapped. View fields are filled by ButterKnife in
 * onCreateView and released in onDestroyView through the stored Unbinder, so the bind and unbind
 * calls must stay paired.
 */
package com.zenvotra.trillzone.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.zenvotra.sdk.modal.Coupon_info;
import com.zenvotra.trillzone.R;
import com.zenvotra.trillzone.others.FragmentsToActivityCallback;
import com.zenvotra.trillzone.ui.webview.CampaignActivity;

public class CampaignFragment extends Fragment {

    public static final String TAG = "CampaignFragment";
    private Context context;
    private FragmentsToActivityCallback fragmentsToActivityCallback;
    private Unbinder unbinder;
    /**
     * Read once in onCreate from the "coupon_data" argument. It stays null when no arguments were
     * given, and the views then keep their layout defaults.
     */
    private Coupon_info.Coupon_infoItem couponInfoItem;
    @BindView(R.id.campaign_image)
    ImageView campaign_image;
    @BindView(R.id.campaign_title)
    TextView campaign_title;
    @BindView(R.id.campaign_desc)
    TextView campaign_desc;
    @BindView(R.id.campaign_parent)
    LinearLayout campaign_parent;

    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
        // A host that does not implement the callback fails here with ClassCastException at attach
        // time, rather than at the first click.
        if (context instanceof FragmentsToActivityCallback) {
            fragmentsToActivityCallback = (FragmentsToActivityCallback) context;
        } else {
            throw new ClassCastException();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach, so the callback is only usable between onAttach and onDetach.
        fragmentsToActivityCallback = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            couponInfoItem = (Coupon_info.Coupon_infoItem) getArguments().getSerializable("coupon_data");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_campaign, container, false);
        // Must run before any @BindView field is used below. The returned Unbinder is kept for
        // onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        if (couponInfoItem != null) {
            Log.i(TAG, "NOTHING NULL");
            // Glide loads whatever getImage returns into the image view, tied to the attached
            // context.
            Glide.with(context).load(couponInfoItem.getImage()).into(campaign_image);
            campaign_title.setText(couponInfoItem.getName());
            campaign_desc.setText(couponInfoItem.getDesc());
        }
        // Tapping anywhere on the card opens the campaign, the same action as the dialog area
        // handled in onViewClicked.
        campaign_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWebView(couponInfoItem);
            }
        });
        return rootView;
    }

    /**
     * Tells the host to hide its sheet first, then starts CampaignActivity with the item's code
     * under "campaign_code". The code string is the only data handed to the new screen.
     */
    private void openWebView(Coupon_info.Coupon_infoItem couponInfoItem) {
        Log.i(TAG, "ITEM : " + couponInfoItem.getCode());
        fragmentsToActivityCallback.onDataObjectReceived("hide_sheet",null);
        Intent webViewIntent = new Intent(context, CampaignActivity.class);
        webViewIntent.putExtra("campaign_code", couponInfoItem.getCode());
        startActivity(webViewIntent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in onCreateView. The next onCreateView binds again and replaces
        // the Unbinder.
        unbinder.unbind();
    }

    /**
     * The view binding attaches this to the cross and dialog views. The cross asks the host to pop
     * this fragment by its class name, and the dialog area opens the campaign as the card does.
     */
    @OnClick({R.id.campaign_cross, R.id.campaign_dialog})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.campaign_cross:
                fragmentsToActivityCallback.onDataObjectReceived("pop_fragment", "CampaignFragment");
                break;
            case R.id.campaign_dialog:
                openWebView(couponInfoItem);
                break;
        }
    }
}
