/*
 * Binds coupon items into RecyclerView rows that reuse the carousel layout, showing name,
 * description, a one-based rank number and a Glide-loaded image. Each ViewHolder looks up its
 * child views once, and onBindViewHolder fills them from the list entry at the bound position.
 */
package com.zenvotra.trillzone.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvotra.sdk.modal.Coupon_info;
import com.zenvotra.trillzone.R;
import com.zenvotra.trillzone.others.AppCallbacks;

import java.util.ArrayList;

public class HotCampaignListAdapter extends RecyclerView.Adapter<HotCampaignListAdapter.ViewHolder> {

    private static final String TAG = "HotAdapter";
    private Context context;
    private ArrayList<Coupon_info.Coupon_infoItem> offersResList;
    private AppCallbacks appCallbacks;

    public HotCampaignListAdapter(Context context, ArrayList<Coupon_info.Coupon_infoItem> list, AppCallbacks appCallbacks) {
        this.context = context;
        offersResList = list;

        this.appCallbacks = appCallbacks;
    }


    @NonNull
    @Override
    public HotCampaignListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_carousal, parent, false);

        return new HotCampaignListAdapter.ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull final HotCampaignListAdapter.ViewHolder holder, final int position) {

        Coupon_info.Coupon_infoItem offersRes = offersResList.get(position);

        holder.txt.setText(offersRes.getName());
        holder.offer_desc.setText(offersRes.getDesc());
        // The rank is the position plus one, so position 0 shows "1". String.valueOf is required
        // because setText with an int would be treated as a string resource id.
        holder.txtCount.setText(String.valueOf(position + 1));

        // Glide ties this load to holder.img, so rebinding a reused holder cancels the load it
        // started before.
        Glide.with(context)
                .load(offersRes.getImage())
                .into(holder.img);

    }

    @Override
    public int getItemCount() {
        // The list is held by reference, so the count follows its current size.
        return offersResList.size();
    }

    /**
     * Caches the row's child views so binding does not repeat findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txt,txtCount,offer_desc;
        ImageView img;

        public ViewHolder(View itemView) {
            super(itemView);
            txt = (TextView) itemView.findViewById(R.id.txt_item);
            txtCount = (TextView) itemView.findViewById(R.id.item_count);
            offer_desc = (TextView) itemView.findViewById(R.id.offer_desc);
            img = (ImageView) itemView.findViewById(R.id.img_item);

        }
    }

}
