/*
 * Shows coupons as two-sided cards: the front has the brand, title, expiry countdown, image and
 * favourite icon, and the back has the code, description and a second copy of the brand, expiry
 * and favourite state. Tapping a card runs a flip animation between the two sides. Tapping the
 * favourite icon sends the toggled value through the SDK, and the local flag and icons change only
 * in the success callback. Bound holders are marked non-recyclable, and each position has its own
 * view type.
 */
package com.zenvotra.trillzone.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.loopeer.shadow.ShadowView;
import com.zenvotra.sdk.TransferDataCallBack;
import com.zenvotra.sdk.modal.Coupon_info;
import com.zenvotra.trillzone.AppController;
import com.zenvotra.trillzone.R;
import com.zenvotra.trillzone.others.AppCallbacks;
import com.zenvotra.trillzone.util.CommonUtil;
import com.zenvotra.trillzone.util.FlipAnimation;

import java.util.ArrayList;

public class CouponFrontListAdapter extends RecyclerView.Adapter<CouponFrontListAdapter.ViewHolder> {

    private static final String TAG = "CouponFrontListAdapter";
    private ArrayList<Coupon_info.Coupon_infoItem> mCouponDetailsList;
    private ArrayList<String> deleteCouponList;
    private final AppCallbacks mListener;
    private AppController appController = AppController.getInstance();
    private Context context;
    private String category_img;
    private Activity activity;
    private CommonUtil commonUtil;

    public CouponFrontListAdapter(Activity activity, Context context
            , ArrayList<Coupon_info.Coupon_infoItem> couponDetailsList, AppCallbacks event_Item) {
        this.activity = activity;
        this.context = context;
        mCouponDetailsList = couponDetailsList;
        mListener = event_Item;
        // With getItemId returning the position, an item's stable id is its index, so an insert or
        // removal shifts the ids of every later item.
        setHasStableIds(true);
        deleteCouponList = new ArrayList<>();
        commonUtil = new CommonUtil(context);
        // Read once from shared data when the adapter is built; later binds do not refresh it.
        category_img = commonUtil.getSharedData("category_img");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_coupon_front_side, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        final Coupon_info.Coupon_infoItem couponDetails = mCouponDetailsList.get(position);
        // While this holder is bound, RecyclerView will not put it into the recycled pool, so its
        // views and listeners stay tied to this item.
        holder.setIsRecyclable(false);

        // Expiry comes back as "<days>_<hours>"
        String[] dateArr = commonUtil.getExpiryDay(couponDetails.getExpiry()).split("_");

        // Integer.parseInt throws NumberFormatException on non-numeric parts, and a string with no
        // "_" makes dateArr[1] throw ArrayIndexOutOfBoundsException. For example "3_5" gives days
        // 3 and hrs 5, shown as "3 Days : 5 Hrs".
        int days = Integer.parseInt(dateArr[0]);
        int hrs = Integer.parseInt(dateArr[1]);

        holder.expiry.setText(days + " Days : " + hrs + " Hrs");
        holder.backExpiry.setText(days + " Days : " + hrs + " Hrs");

        // Covers one hour or less left with no days. For "0_1" the overlay is shown and the front
        // text becomes all zeros, but the back still shows "0 Days : 1 Hrs".
        if (days <= 0 && hrs <= 1) {
            holder.expiryView.setVisibility(View.VISIBLE);
            holder.expiry.setText("0 days : 0 Hrs : 0 Min");
        }

        holder.storeName.setText(couponDetails.getBrand_name());
        holder.backStoreName.setText(couponDetails.getBrand_name());

        holder.title.setText(couponDetails.getName());
        holder.backCode.setText(couponDetails.getCode());
        holder.backDesc.setText(couponDetails.getDesc());

        // A SimpleTarget is not bound to the ImageView, so a later load into this holder does not
        // cancel this request. The bitmap is set by hand once it arrives.
        Glide.with(context).load(couponDetails.getImage()).asBitmap().dontAnimate().placeholder(ContextCompat.getDrawable(context, R.drawable.ic_offers))
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        holder.mainImg.setImageBitmap(resource);
                    }
                });

        // A second request for the same URL fills the back-side store image.
        Glide.with(context).load(couponDetails.getImage()).asBitmap().dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        holder.backStoreImg.setImageBitmap(resource);
                    }
                });

        // When the flag is 1, both sides show the "on" icon. For any other value, only the front
        // icon is set here.
        if (couponDetails.getIs_fav() == 1) {
            holder.fav.setImageResource(R.drawable.ic_fav_on);
            holder.backFav.setImageResource(R.drawable.ic_fav_on);
        } else {
            holder.fav.setImageResource(R.drawable.ic_fav_grey_off);
        }

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.uploadUserActionOnFirebase("coupon_selected", couponDetails.getName(), "coupon");

                // Uses this holder's own layout and card faces, so each card flips on its own.
                flipCard(holder.layout,holder.card_front,holder.card_back);
            }
        });

        holder.fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int actionValue = couponDetails.getIs_fav();
                Log.i(TAG, "check is FAV : " + actionValue);
                // Sends 1 when the flag is 0 and 0 for any other value, so an unexpected value is
                // treated as a favourite to remove.
                if (actionValue == 0) {
                    actionValue = 1;
                } else
                    actionValue = 0;

                // The request is keyed by the coupon id. Nothing on screen changes until the
                // callback reports success.
                appController.getTrillSdk(activity).updateCouponAction("is_fav", actionValue, couponDetails.getId(), new TransferDataCallBack() {
                    @Override
                    public void isCouponActionSuccess(boolean isDataSuccess) {

                        super.isCouponActionSuccess(isDataSuccess);
                        // Flips the local flag from its current value only when the update
                        // succeeded; a failed one leaves the state as it was.
                        if (!isDataSuccess) {
                            return;
                        }
                        if (couponDetails.getIs_fav() == 1) {
                            couponDetails.setIs_fav(0);
                            holder.fav.setImageResource(R.drawable.ic_fav_white_off);
                            holder.backFav.setImageResource(R.drawable.ic_fav_grey_off);
                            Toast.makeText(context, "Removed from favorite list", Toast.LENGTH_SHORT).show();
                        } else {
                            couponDetails.setIs_fav(1);
                            holder.fav.setImageResource(R.drawable.ic_fav_on);
                            holder.backFav.setImageResource(R.drawable.ic_fav_on);
                            Toast.makeText(context, "Added to favorite list", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });

        // The empty listener makes the overlay clickable, so taps on it are handled there and do
        // not reach the card's own flip handler.
        holder.expiryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position, so a holder is never shared between positions.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return mCouponDetailsList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final View mView;
        private final TextView storeName;
        private final TextView expiry;
        private final TextView title;
        private final ImageView storeImg;
        private final ImageView mainImg;
        private final ImageView fav;
        private final TextView expiryView;
        /**
         * The front and back faces sit under the same parent layout, and that layout is the view
         * the flip animation runs on.
         */
        private final ShadowView card_front;
        private final CardView card_back;
        private final LinearLayout layout;
        private final ImageView backFav;
        private final ImageView backStoreImg;
        private final TextView backDesc;
        private final TextView backStoreName;
        private final TextView backExpiry;
        private final TextView backCode;

        ViewHolder(View view) {
            super(view);
            mView = view;
            storeName = (TextView) view.findViewById(R.id.store_name);
            expiry = (TextView) view.findViewById(R.id.expiry_date);
            title = (TextView) view.findViewById(R.id.coupon_title);
            expiryView = (TextView) view.findViewById(R.id.expire_view);
            fav = (ImageView) view.findViewById(R.id.mark_fav);
            mainImg = (ImageView) view.findViewById(R.id.coupon_image);
            storeImg = (ImageView) view.findViewById(R.id.store_image);
            card_front = (ShadowView) view.findViewById(R.id.front_card);
            card_back = (CardView) view.findViewById(R.id.back_card);
            layout = (LinearLayout) view.findViewById(R.id.coupon_parent);

            backFav = (ImageView) view.findViewById(R.id.back_coupon_fav);
            backStoreImg = (ImageView) view.findViewById(R.id.back_store_img);
            backDesc = (TextView) view.findViewById(R.id.back_coupon_desc);
            backStoreName = (TextView) view.findViewById(R.id.back_store_name);
            backExpiry = (TextView) view.findViewById(R.id.back_coupon_expiry);
            backCode = (TextView) view.findViewById(R.id.back_coupon_unlock);

            title.setTypeface(appController.fontBold());
        }
    }

    /**
     * Builds a new FlipAnimation on every tap from the current front and back views and starts it
     * on the parent layout.
     */
    private void flipCard(LinearLayout rootLayout, ShadowView cardFace, CardView cardBack) {
        FlipAnimation flipAnimation = new FlipAnimation(cardFace, cardBack);

        // A GONE front means the back is showing, so reverse() is called before starting, to flip
        // back toward the front.
        if (cardFace.getVisibility() == View.GONE) {
            flipAnimation.reverse();
        }
        rootLayout.startAnimation(flipAnimation);
    }

}
