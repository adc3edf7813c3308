/*
 * Supplies a ViewPager with one carousel page per hot-campaign entry, each showing a title, a
 * count text and an image that Glide loads from the entry's resource. instantiateItem inflates a
 * page, fills it, attaches it to the container and returns the view itself as the page key.
 * isViewFromObject matches pages to keys by identity, and destroyItem detaches them again. The
 * list is kept by reference, so its current size is what getCount reports.
 */
package com.zenvotra.trillzone.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvotra.trillzone.R;
import com.zenvotra.trillzone.model.HotCampaignRes;

import java.util.ArrayList;

/**
 * Pager adapter showing the hot campaign items as carousel pages.
 */
public class HorizontalPagerAdapter extends PagerAdapter {

    private static final String TAG = "HorizontalPagerAdapter";

    private Context context;
    private ArrayList<HotCampaignRes.OffersRes> hotList;

    private LayoutInflater mLayoutInflater;

    public HorizontalPagerAdapter(Context context, ArrayList<HotCampaignRes.OffersRes> hotList) {
        mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.hotList = hotList;
        // The list's size is read here, so a null list fails at construction rather than on the
        // first page.
        Log.i(TAG, "CHECK HOT LIST : " + hotList.size());
    }

    @Override
    public int getCount() {
        return hotList.size();
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull final ViewGroup container, final int position) {

        View view = mLayoutInflater.inflate(R.layout.layout_carousal, container, false);
        Log.i(TAG, "INSTIANTIATE ITEM : ");
        TextView txt = (TextView) view.findViewById(R.id.txt_item);
        TextView txtCount = (TextView) view.findViewById(R.id.item_count);
        ImageView img = (ImageView) view.findViewById(R.id.img_item);

        txt.setText(hotList.get(position).getTitle());
        txtCount.setText(hotList.get(position).getCount());

        Glide.with(context)
                .load(hotList.get(position).getRes())
                .into(img);

        // The pager does not attach pages itself; the view must be added to the container before
        // it is returned.
        container.addView(view);

        return view;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The key from instantiateItem is the page view, so plain identity is enough to match
        // them.
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

        // The cast holds because instantiateItem returns the inflated view as the key.
        container.removeView((View) object);

    }
}
