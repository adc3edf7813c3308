/*
 * Lists exclusive offers, each with a circular image, a title, the first description line and an
 * optional points badge. Offers already seen have that badge restyled to read "REDEEMED". A tap
 * sends a fixed tag and the position to the listener. Holders are not recycled while bound, and
 * ids and view types both equal the position.
 */
package com.zenvotra.trillzone.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zenvotra.trillzone.AppController;
import com.zenvotra.trillzone.R;
import com.zenvotra.trillzone.model.ExclusiveOfferModel;
import com.zenvotra.trillzone.others.AppCallbacks;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class ExclusiveOffersAdapter extends RecyclerView.Adapter<ExclusiveOffersAdapter.ViewHolder> {

    private static final String TAG = "CouponFrontListAdapter";
    private ArrayList<ExclusiveOfferModel.ExlusivePayload> offersList;
    private final AppCallbacks mListener;
    private AppController appController = AppController.getInstance();
    private Context context;
    private Activity activity;

    public ExclusiveOffersAdapter(Context context
            , ArrayList<ExclusiveOfferModel.ExlusivePayload> offersList, AppCallbacks appCallbacks) {
        this.context = context;
        this.offersList = offersList;
        this.mListener = appCallbacks;
        // Stable ids come from getItemId, which returns the position, so an id is only stable
        // while the list order stays the same.
        setHasStableIds(true);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_exclusive_offer, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        final ExclusiveOfferModel.ExlusivePayload offerPayload = offersList.get(position);
        // Keeps the bound holder out of the recycled pool, so badge changes made for one offer do
        // not carry over to another.
        holder.setIsRecyclable(false);

        holder.offerTitle.setText(offerPayload.getTitle());
        // Shows only the first description entry. An empty description list makes get(0) throw
        // IndexOutOfBoundsException.
        holder.offerDesc.setText(offerPayload.getDesc().get(0));

        // The badge is made visible only for a positive point cost. For zero or less it keeps
        // whatever visibility the layout gives it.
        if (offerPayload.getPoints_req() > 0) {
            holder.pointsReq.setVisibility(View.VISIBLE);
            holder.pointsReq.setText(String.valueOf(offerPayload.getPoints_req()) + " points");
        }


        Glide.with(context).load(offerPayload.getImage()).asBitmap().dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(holder.offerImg);

        // A seen offer overrides the points text and style even when the badge was not made
        // visible above, so with no point cost it may stay hidden.
        if (offerPayload.getIs_seen() == 1) {
            holder.pointsReq.setBackground(ContextCompat.getDrawable(context, R.drawable.rect_blue));
            holder.pointsReq.setTextColor(Color.parseColor("#FFFFFF"));
            holder.pointsReq.setText("REDEEMED");
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so the constructor must be given a
                // non-null callback.
                mListener.itemSelected("item_view_clicked", position);
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so holders are only matched back to the same index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return offersList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final View mView;
        private final TextView offerDesc;
        private final CircleImageView offerImg;
        private final TextView offerTitle;
        private final TextView pointsReq;
        private final TextView offer_redeemed;

        ViewHolder(View view) {
            super(view);
            mView = view;
            offerDesc = (TextView) view.findViewById(R.id.offer_desc);
            offer_redeemed = (TextView) view.findViewById(R.id.offer_redeemed);
            offerImg = (CircleImageView) view.findViewById(R.id.offer_image);
            offerTitle = (TextView) view.findViewById(R.id.offer_title);
            pointsReq = (TextView) view.findViewById(R.id.points_req);

            // Only the title gets the bold font; the other text views keep the layout's font.
            offerTitle.setTypeface(appController.fontBold());
        }
    }
}
