/*
 * Shows coupon offers as card rows with a bold title and an image that Glide loads into a
 * SimpleTarget. Tapping a row reports "item_view_clicked" and the position to the listener when
 * one is set. Each bind runs inside a try block that prints any exception. Each position has its
 * own view type and an item id equal to itself. onViewRecycled clears the image view's Glide
 * state.
 */
package com.zenvotra.trillzone.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zenvotra.sdk.modal.Coupon_info;
import com.zenvotra.trillzone.AppController;
import com.zenvotra.trillzone.R;
import com.zenvotra.trillzone.others.AppCallbacks;

import java.util.ArrayList;

public class OffersCampaignListAdapter extends RecyclerView.Adapter<OffersCampaignListAdapter.ViewHolder> {

    private static final String TAG = "OffersCampaignListAdapter";
    private final AppCallbacks mListener;
    private Context context;
    private ArrayList<Coupon_info.Coupon_infoItem> mCouponList;

    public OffersCampaignListAdapter(Context context, ArrayList<Coupon_info.Coupon_infoItem> dataModelList, AppCallbacks listener) {
        this.context = context;
        mCouponList = dataModelList;
        mListener = listener;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_campaigns_item, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Any exception here, such as an index outside the list, is printed. The row then keeps
        // whatever was set before the failure, including content from an earlier binding.
        try {
            final Coupon_info.Coupon_infoItem coupon = mCouponList.get(position);

            holder.offerTitle.setText(coupon.getName());

            // LOADING OFFER IMAGE USING GLIDE IMAGE LOADER FRAMEWORK
            Glide.with(context)
                    .load(coupon.getImage())
                    .asBitmap()
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(new SimpleTarget<Bitmap>() {
                        // The target is not the ImageView, so the bitmap is set by hand when it
                        // arrives.
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                            holder.offerImage.setImageBitmap(resource);
                        }
                    });

            // The listener may be null, and taps are then ignored. The position is captured at
            // bind time.
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.itemSelected("item_view_clicked", position);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        super.onViewRecycled(holder);
        // Clears Glide's state on the offer image when the holder is recycled.
        Glide.clear(holder.offerImage);
    }


    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so holders are never shared between positions.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so the ids change if coupons are inserted, removed or reordered.
        return position;
    }

    @Override
    public int getItemCount() {
        // The list is held by reference, so the count follows its current size.
        return mCouponList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        final View mView;
        final TextView offerTitle;
        final ImageView offerImage;
        final CardView card_campaign;
        private LottieAnimationView lottieview;

        ViewHolder(View view) {
            super(view);
            mView = view;
            // itemView is the view passed to super, so these lookups run on the same row as mView.
            offerImage = (ImageView) itemView.findViewById(R.id.campaign_image);
            offerTitle = (TextView) itemView.findViewById(R.id.campaign_title);
            card_campaign = (CardView) itemView.findViewById(R.id.card_campaign);
            offerTitle.setTypeface(AppController.getInstance().fontBold());
            // Turns off the extra inner padding CardView adds on older platforms to keep content
            // clear of its rounded corners, so the image reaches the card edges.
            card_campaign.setPreventCornerOverlap(false);
        }

    }

}
