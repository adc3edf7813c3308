/*
 * Feeds a ViewPager one layout_carousal page per coupon. instantiateItem inflates the page, fills
 * it from the coupon at that position, loads the image with Glide, adds the page to the container
 * and returns the view itself as the page key. isViewFromObject compares by identity and
 * destroyItem removes that same view, so all three must keep using the view as the key.
 */
package com.zenvotra.trillzone.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvotra.sdk.modal.Coupon_info;
import com.zenvotra.trillzone.R;

import java.util.ArrayList;

/**
 * One page per recently unlocked coupon: its image, name and brand. Pages have no title, so a
 * TabLayout set up with this pager shows one plain dot tab per coupon.
 */
public class RecentPagerAdapter extends PagerAdapter {

    private static final String TAG = "RecentPagerAdapter";
    private Context context;
    private ArrayList<Coupon_info.Coupon_infoItem> couponList;
    private LayoutInflater mLayoutInflater;

    public RecentPagerAdapter(Context context, ArrayList<Coupon_info.Coupon_infoItem> couponList) {
        mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.couponList = couponList;
    }

    @Override
    public int getCount() {
        return couponList.size();
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = mLayoutInflater.inflate(R.layout.layout_carousal, container, false);
        Coupon_info.Coupon_infoItem coupon = couponList.get(position);
        ((TextView) view.findViewById(R.id.txt_item)).setText(coupon.getName());
        ((TextView) view.findViewById(R.id.offer_desc)).setText(coupon.getBrand_name());
        // The count badge of the carousel layout is hidden on these pages.
        view.findViewById(R.id.item_count).setVisibility(View.GONE);
        Glide.with(context).load(coupon.getImage()).into((ImageView) view.findViewById(R.id.img_item));
        // PagerAdapter expects instantiateItem to add the page itself, since inflate was called
        // with attachToRoot false.
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // This holds because instantiateItem returns the view itself as the key.
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
