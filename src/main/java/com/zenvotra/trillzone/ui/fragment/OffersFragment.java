/*
 * Offers screen: lists campaigns in a horizontal RecyclerView and shows three cards that open
 * coupon history, favourite coupons or recently seen coupons. On view creation it records itself
 * as the current screen, sets the toolbar through the host callback and asks a
 * BaseFragmentPresenter for "get_campaign" data. The resulting list is accepted by onDataReceived
 * or onCampaignsList, which show or hide the campaign section and rebuild the adapter. Fragment
 * navigation goes to the host as "navigate_to_fragment" requests carrying a NavigateFragment and
 * one shared Bundle. onStart and onStop ask the host to hide and re-show its bottom sheet.
 */
package com.zenvotra.trillzone.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

import com.zenvotra.sdk.modal.Coupon_info;
import com.zenvotra.trillzone.AppController;
import com.zenvotra.trillzone.R;
import com.zenvotra.trillzone.adapter.OffersCampaignListAdapter;
import com.zenvotra.trillzone.model.ConfigureToolbar;
import com.zenvotra.trillzone.model.NavigateFragment;
import com.zenvotra.trillzone.others.AppCallbacks;
import com.zenvotra.trillzone.others.FragmentsToActivityCallback;
import com.zenvotra.trillzone.ui.base.BaseFragment;
import com.zenvotra.trillzone.ui.base.BaseFragmentPresenter;
import com.zenvotra.trillzone.ui.couponhistory.CouponHistoryActivity;
import com.zenvotra.trillzone.ui.main.MainActivity;
import com.zenvotra.trillzone.util.CommonUtil;

import java.util.ArrayList;

public class OffersFragment extends BaseFragment {

    public static final String TAG = "OffersFragment";

    private Unbinder unbinder;
    private Context context;

    @BindView(R.id.campaign_list)
    RecyclerView campaignList;
    @BindView(R.id.img_all)
    ImageView img_all;
    @BindView(R.id.img_fav)
    ImageView img_fav;
    @BindView(R.id.offer_all)
    TextView offer_all;
    @BindView(R.id.offer_fav)
    TextView offer_fav;
    @BindView(R.id.campaign_parent)
    LinearLayout campaignParent;
    @BindView(R.id.img_recent)
    ImageView img_recent;
    @BindView(R.id.offer_recent)
    TextView offer_recent;
    @BindView(R.id.card_all)
    CardView cardAll;
    @BindView(R.id.card_fav)
    CardView cardFav;
    @BindView(R.id.card_recent)
    CardView cardRecent;

    private CommonUtil commonUtil;
    private FragmentsToActivityCallback fragmentsToActivityCallback;
    private LinearLayoutManager layoutManager;
    private NavigateFragment navigateFragment;
    private ConfigureToolbar configureToolbar;
    private OffersCampaignListAdapter couponListAdapter;
    private BaseFragmentPresenter baseFragmentPresenter;
    /**
     * Created once per view in onCreateView and shared by every navigation from this screen, so
     * keys accumulate. For example, "data_value" written by the recent card is still present if
     * the favourites card is tapped afterwards.
     */
    private Bundle bundle;

    /**
     * Last list received from the presenter; adapter click positions index straight into it.
     */
    private ArrayList<Coupon_info.Coupon_infoItem> campaignsList;


    @Override
    public void onAttach(Context context) {
        this.context=context;
        super.onAttach(context);

        // onCreateView, onStart, onStop and the click handlers all call this callback, so the host
        // must implement the interface.
        if (context instanceof FragmentsToActivityCallback) {
            this.fragmentsToActivityCallback = (FragmentsToActivityCallback) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.i(TAG, " ON DETACH CALLED");
        this.context=null;
        this.fragmentsToActivityCallback =null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_offers, container, false);

        Log.i(TAG, " ON CREATE VIEW CALLED");

        unbinder= ButterKnife.bind(this,view);
        // Created per view and released in onDestroyView; a result arriving later goes through the
        // callbacks below.
        baseFragmentPresenter = new BaseFragmentPresenter(this,this);
        bundle = new Bundle();

        commonUtil = new CommonUtil(context);
        // Marks this as the current screen in shared data, overwriting the value any earlier
        // screen stored.
        commonUtil.putSharedData("current_screen", TAG);

        // Horizontal and not reversed, so campaigns scroll left to right in list order.
        layoutManager = new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false);
        campaignList.setLayoutManager(layoutManager);

        offer_all.setTypeface(AppController.getInstance().fontBebasBold());
        offer_fav.setTypeface(AppController.getInstance().fontBebasBold());
        offer_recent.setTypeface(AppController.getInstance().fontBebasBold());

        configureToolbar = new ConfigureToolbar("Offers", false, "#000000",false);
        // The toolbar is set from the fragment rather than the activity, so it is reapplied each
        // time this view is recreated, for example after returning from the back stack.
        fragmentsToActivityCallback.onDataObjectReceived("reconfigure_toolbar", configureToolbar);

        // Starts the campaign load; either override below accepts the resulting list.
        baseFragmentPresenter.loadSDKData("get_campaign","CAMPAIGN");

        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.i(TAG, " ON DESTROY VIEW CALLED");

        layoutManager = null;
        navigateFragment = null;
        configureToolbar = null;
        couponListAdapter = null;
        baseFragmentPresenter = null;
        // unbind nulls every bound view, including campaignParent, which onDataReceived checks
        // before touching the layout.
        unbinder.unbind();
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i(TAG, "ON START CALLED : ");
        // While this screen is started the host hides the bottom sheet and marks this screen's
        // bottom item; onStop asks for the sheet again.
        fragmentsToActivityCallback.onDataObjectReceived("hide_sheet", null);
        fragmentsToActivityCallback.onDataObjectReceived("set_btm_item",TAG);

    }

    @Override
    public void onStop() {
        super.onStop();
        fragmentsToActivityCallback.onDataObjectReceived("show_sheet", null);
    }

    @Override
    public void onDataReceived(Object object) {
        // The cast and size call are inside the try, so a non-list object or null only prints a
        // ClassCastException or NullPointerException and changes nothing.
        try{
            campaignsList=(ArrayList<Coupon_info.Coupon_infoItem>)object;
            // campaignParent is null once the view is unbound, so a list arriving after
            // onDestroyView leaves the screen untouched.
            if(campaignsList.size()>0 && campaignParent!=null)
            {
                campaignParent.setVisibility(View.VISIBLE);
                setAdapter();
            }
            else if(campaignParent!=null){
                campaignParent.setVisibility(View.GONE);
            }

        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onCampaignsList(Object object) {

        try{
            // Same handling as onDataReceived but without the view check; after onDestroyView the
            // access to campaignParent throws and is caught below.
            campaignsList=(ArrayList<Coupon_info.Coupon_infoItem>)object;
            if(campaignsList.size()>0)
            {
                campaignParent.setVisibility(View.VISIBLE);
                setAdapter();
            }
            else{
                campaignParent.setVisibility(View.GONE);
            }

        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void setAdapter() {
        // A new adapter is built on every delivery instead of updating the old one; the callback's
        // position indexes campaignsList.
        couponListAdapter = new OffersCampaignListAdapter(context, campaignsList, new AppCallbacks() {
            @Override
            public void itemSelected(String event, int position) {
                Log.i(TAG,"ITEM CLICKED : "+position);
                switch(event)
                {
                    // Sends is_fav=1 for this coupon's id to the presenter and marks the local
                    // item at once, so the list redraws without waiting for a reload.
                    case "event_fav":
                        baseFragmentPresenter.updateCouponAction("is_fav",1,campaignsList.get(position).getId());
                        campaignsList.get(position).setIs_fav(1);
                        couponListAdapter.notifyDataSetChanged();
                        break;
                    case "item_view_clicked":
                        // The selected coupon goes under "coupon_data" to UnlockedCouponFragment
                        // through the host.
                        bundle.putSerializable("coupon_data",campaignsList.get(position));
                        navigateFragment = new NavigateFragment(new UnlockedCouponFragment(),"UnlockedCouponFragment",bundle,"normal");
                        fragmentsToActivityCallback.onDataObjectReceived("navigate_to_fragment",navigateFragment);
                        break;
                }
            }
        });
        campaignList.setAdapter(couponListAdapter);
    }

    @OnClick({R.id.card_all, R.id.card_fav, R.id.card_recent})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.card_all:
                // Coupon history is a separate activity started directly, not a host navigation
                // request.
                Intent intent = new Intent(context, CouponHistoryActivity.class);
                startActivity(intent);
                break;
            case R.id.card_fav:
                // CouponListFragment reads "data_key" to pick its query; here it asks for
                // favourites.
                bundle.putString("data_key","get_fav");
                navigateFragment = new NavigateFragment(new CouponListFragment(),"CouponListFragment",bundle,"normal");
                fragmentsToActivityCallback.onDataObjectReceived("navigate_to_fragment",navigateFragment);
                break;
            case R.id.card_recent:
                // Recently seen coupons: the query "get_coupon_via_action" with the action value
                // "is_seen".
                bundle.putString("data_key","get_coupon_via_action");
                bundle.putString("data_value","is_seen");
                navigateFragment = new NavigateFragment(new CouponListFragment(),"CouponListFragment",bundle,"normal");
                fragmentsToActivityCallback.onDataObjectReceived("navigate_to_fragment",navigateFragment);
                break;
        }
    }

    /**
     * Requires the host to be MainActivity, since the cast throws otherwise; unlike the card
     * clicks, this path bypasses the callback interface.
     */
    @Override
    public void moveToAnotherFragment(Fragment fragmentToNavigate, Bundle bundle, String TAG) {
        ((MainActivity)context).navigateInActivity(fragmentToNavigate,TAG,bundle,"normal");
    }

}
