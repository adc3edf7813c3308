/*
 * Shows a carousel of either campaigns or hot coupons inside a sheet that its host activity
 * drives. onCreateView registers an ActivityToFragmentCallback with the host. A "sheet_collapsed"
 * event fades the sheet out, and any other event selects the campaign tab, fades the sheet in and
 * starts a load. setHotCampaignList shows progress and asks BaseFragmentPresenter for data after
 * 500 ms, unless a result has already arrived. Results come back in onDataReceived or
 * onHotOffersReceived, which fill the carousel or show the empty view. couponType is shared by the
 * tab handlers and the item click handler.
 */
package com.zenvotra.trillzone.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gtomato.android.ui.transformer.FlatMerryGoRoundTransformer;
import com.gtomato.android.ui.widget.CarouselView;
import com.zenvotra.sdk.modal.Coupon_info;
import com.zenvotra.trillzone.R;
import com.zenvotra.trillzone.adapter.HotCampaignListAdapter;
import com.zenvotra.trillzone.others.ActivityToFragmentCallback;
import com.zenvotra.trillzone.others.AppCallbacks;
import com.zenvotra.trillzone.others.FragmentsToActivityCallback;
import com.zenvotra.trillzone.ui.base.BaseFragment;
import com.zenvotra.trillzone.ui.base.BaseFragmentPresenter;
import com.zenvotra.trillzone.ui.webview.CampaignActivity;
import com.zenvotra.trillzone.util.CommonUtil;

import java.util.ArrayList;

public class BottomSheetFragment extends BaseFragment {

    public static final String TAG = "BottomSheetFragment";

    @BindView(R.id.offer_at)
    TextView offerAt;
    @BindView(R.id.radio_hot)
    RadioButton hotRadio;
    @BindView(R.id.carousel)
    CarouselView carouselView;
    @BindView(R.id.radio_grp_btm)
    RadioGroup radioGroup;
    @BindView(R.id.progress_btm)
    ProgressBar progressBar;
    @BindView(R.id.noCouponRel)
    RelativeLayout noCouponRel;
    @BindView(R.id.radio_campaign)
    RadioButton campaignRadio;
    @BindView(R.id.linear_sheet_parent)
    LinearLayout sheetLinear;

    private Unbinder unbinder;
    private Context context;
    /**
     * Set to "HOT" or "CAMPAIGN" by the tab handlers. It is sent with each load request and
     * checked on item clicks.
     */
    private String couponType;
    private CommonUtil commonUtil;
    private BaseFragmentPresenter baseFragmentPresenter;
    /**
     * Last result received. Null means nothing has arrived since the last load request, which lets
     * the delayed request go ahead.
     */
    private Object object = null;
    private Handler weakHandler;
    /**
     * Items now shown in the carousel; click positions index into this list.
     */
    private ArrayList<Coupon_info.Coupon_infoItem> hotList;
    private HotCampaignListAdapter hotCampaignListAdapter;
    /**
     * The host activity if it implements FragmentsToActivityCallback, otherwise null. It is set in
     * onAttach and dropped in onDetach.
     */
    private FragmentsToActivityCallback fragmentsToActivityCallback;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is kept for drawables, colours, CommonUtil and intents built while attached.
        this.context = context;
        if (context instanceof FragmentsToActivityCallback) {
            this.fragmentsToActivityCallback = (FragmentsToActivityCallback) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.fragmentsToActivityCallback = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bottom_sheet, container, false);
        unbinder = ButterKnife.bind(this, view);
        baseFragmentPresenter = new BaseFragmentPresenter(this, BottomSheetFragment.this);

        // The sheet starts fully transparent; the host's open event fades it in over 2000 ms.
        sheetLinear.setAlpha(0);
        weakHandler = new Handler();
        commonUtil = new CommonUtil(context);
        carouselView.setTransformer(new FlatMerryGoRoundTransformer());

        // The host must implement FragmentsToActivityCallback, because this call dereferences the
        // field set in onAttach. The host receives a callback through which it pushes sheet events
        // here.
        this.fragmentsToActivityCallback.onDataObjectReceived("initialize_callback", new ActivityToFragmentCallback() {
            @Override
            public void ondataObjectReceived(String req_event, Object object) {
                Log.i(TAG, "REQ EVENT : " + req_event);
                // Only "sheet_collapsed" hides the sheet. Every other event string reopens the
                // sheet on the campaign tab and reloads.
                if (req_event.equals("sheet_collapsed")) {
                    offerAt.setVisibility(View.GONE);
                    sheetLinear.animate().alpha(0).setDuration(100).start();
                } else {
                    String zone_name = commonUtil.getSharedData("zone_name");
                    Log.i(TAG, "ZONE NAME : " + zone_name);
                    // The zone label text is set here but stays hidden until a non-empty HOT
                    // result arrives.
                    offerAt.setText("Running at " + zone_name);
                    offerAt.setVisibility(View.GONE);
                    // The campaign tab gets the filled background and white text, and the hot tab
                    // is reset to plain blue text.
                    campaignRadio.setBackground(ContextCompat.getDrawable(context, R.drawable.back_search_store));
                    hotRadio.setBackground(null);
                    campaignRadio.setTextColor(ContextCompat.getColor(context, R.color.white));
                    hotRadio.setTextColor(ContextCompat.getColor(context, R.color.blue_background));

                    // couponType is set before the load because the delayed request reads it when
                    // it fires.
                    couponType = "CAMPAIGN";
                    setHotCampaignList("get_campaign");
                    Log.i(TAG, "ENTERED HERE : ");
                    sheetLinear.animate().alpha(1).setDuration(2000).start();
                }
            }

            @Override
            public void updateInfoOnZoneChange() {
                Log.i(TAG, "ON ZONE UPDATED");
                // Only the stored result is cleared; no reload starts here.
                object = null;
            }
        });

        // Switching to HOT hides the empty view and starts a hot-coupon load. The zone label comes
        // back only after a non-empty result.
        hotRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noCouponRel.setVisibility(View.GONE);
                couponType = "HOT";
                setHotCampaignList("get_coupon_via_type");
                hotRadio.setBackground(ContextCompat.getDrawable(context, R.drawable.back_search_coupon));
                campaignRadio.setBackground(null);
                hotRadio.setTextColor(ContextCompat.getColor(context, R.color.white));
                campaignRadio.setTextColor(ContextCompat.getColor(context, R.color.blue_background));
            }
        });

        // Does the same as the host's open event, but without the fade-in.
        campaignRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noCouponRel.setVisibility(View.GONE);
                offerAt.setVisibility(View.GONE);
                couponType = "CAMPAIGN";
                setHotCampaignList("get_campaign");
                campaignRadio.setBackground(ContextCompat.getDrawable(context, R.drawable.back_search_store));
                hotRadio.setBackground(null);
                campaignRadio.setTextColor(ContextCompat.getColor(context, R.color.white));
                hotRadio.setTextColor(ContextCompat.getColor(context, R.color.blue_background));
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding the views are null, yet host callbacks can still touch them; a delayed
        // load still pending is dropped here.
        unbinder.unbind();
        weakHandler.removeCallbacksAndMessages(null);
        weakHandler = null;
        commonUtil = null;
        baseFragmentPresenter = null;
        hotCampaignListAdapter = null;
    }

    @Override
    public void onDataReceived(Object obj) {
        this.object = obj;
        try {
            hotList = new ArrayList<Coupon_info.Coupon_infoItem>();
            hotList = (ArrayList<Coupon_info.Coupon_infoItem>) obj;
            Log.i(TAG, "HOT LIST : " + hotList.size());
            // A list with zero items shows the empty view, and the carousel stays hidden from
            // setHotCampaignList.
            if (hotList != null && hotList.size() > 0) {
                carouselView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                noCouponRel.setVisibility(View.GONE);
                // The zone label is shown for HOT results only.
                if (couponType.equals("HOT"))
                    offerAt.setVisibility(View.VISIBLE);

                // A new adapter is built for every result and replaces the one before it.
                hotCampaignListAdapter = new HotCampaignListAdapter(context, hotList, new AppCallbacks() {
                    @Override
                    public void itemSelected(String req, int pos) {

                    }
                });

                carouselView.setAdapter(hotCampaignListAdapter);
                // With three or more items the carousel starts on index 1. For example, five items
                // open on the second one, and two items stay on the first.
                if (hotList.size() > 2) {
                    carouselView.scrollToPosition(1);
                }
                carouselView.setOnItemClickListener(new CarouselView.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerView.Adapter adapter, View view, int position, int newPosition) {
                        Log.i(TAG, "CHECK EVENT : " + position + " : " + couponType);
                        // Only campaign items open a page; taps on hot coupons do nothing.
                        // position indexes hotList, the same list the adapter shows.
                        if (couponType.equals("CAMPAIGN")) {
                            openWebView(hotList.get(position));
                        }
                    }
                });

                carouselView.setOnItemSelectedListener(new CarouselView.OnItemSelectedListener() {
                    @Override
                    public void onItemDeselected(CarouselView carousel, int position, int newPosition, RecyclerView.Adapter adapter) {

                    }

                    @Override
                    public void onItemSelected(CarouselView carousel, int position, int newPosition, RecyclerView.Adapter adapter) {

                    }
                });
            } else {
                progressBar.setVisibility(View.GONE);
                noCouponRel.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHotOffersReceived(Object obj) {
        this.object = obj;
        try {
            hotList = new ArrayList<Coupon_info.Coupon_infoItem>();
            hotList = (ArrayList<Coupon_info.Coupon_infoItem>) obj;
            Log.i(TAG, "HOT LIST : " + hotList.size());
            if (hotList != null && hotList.size() > 0) {
                carouselView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                noCouponRel.setVisibility(View.GONE);
                if (couponType.equals("HOT"))
                    offerAt.setVisibility(View.VISIBLE);

                hotCampaignListAdapter = new HotCampaignListAdapter(context, hotList, new AppCallbacks() {
                    @Override
                    public void itemSelected(String req, int pos) {

                    }
                });

                carouselView.setAdapter(hotCampaignListAdapter);
                if (hotList.size() > 2) {
                    carouselView.scrollToPosition(1);
                }
                carouselView.setOnItemClickListener(new CarouselView.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerView.Adapter adapter, View view, int position, int newPosition) {
                        Log.i(TAG, "CHECK EVENT : " + position + " : " + couponType);
                        if (couponType.equals("CAMPAIGN")) {
                            openWebView(hotList.get(position));
                        }
                    }
                });

                carouselView.setOnItemSelectedListener(new CarouselView.OnItemSelectedListener() {
                    @Override
                    public void onItemDeselected(CarouselView carousel, int position, int newPosition, RecyclerView.Adapter adapter) {

                    }

                    @Override
                    public void onItemSelected(CarouselView carousel, int position, int newPosition, RecyclerView.Adapter adapter) {

                    }
                });
            } else {
                progressBar.setVisibility(View.GONE);
                noCouponRel.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * object is cleared before posting, so the request fires unless a callback stores a result
     * within 500 ms. couponType is read when the runnable runs, so it reflects the latest tab
     * choice. Each tap posts its own runnable, and each one checks object separately.
     */
    private void setHotCampaignList(final String event) {
        object = null;
        progressBar.setVisibility(View.VISIBLE);
        carouselView.setVisibility(View.GONE);
        weakHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Request only if no data has arrived during the delay
                if (object == null) {
                    // The presenter is given this fragment in its constructor, and its results
                    // come back through the two receive methods above.
                    baseFragmentPresenter.loadSDKData(event, couponType);
                }
            }
        }, 500);
    }

    private void openWebView(Coupon_info.Coupon_infoItem coupon_infoItem) {
        Log.i(TAG, "ITEM : " + coupon_infoItem.getCode());
        // The host is asked to hide the sheet, then CampaignActivity is opened with the item's
        // code under "campaign_code".
        fragmentsToActivityCallback.onDataObjectReceived("hide_sheet", null);
        Intent returnIntent = new Intent(context, CampaignActivity.class);
        returnIntent.putExtra("campaign_code", coupon_infoItem.getCode());
        startActivity(returnIntent);
    }
}
