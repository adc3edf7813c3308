/*
 * Shows zones as rows of name and description from a caller-owned list and reports a tapped row's
 * position to the listener. Holders get their fonts once when created; binding sets the text and
 * the click handler, and recycling clears any Glide request on the row's image so nothing carries
 * over to its next position.
 */
package com.zenvotra.trillzone.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvotra.sdk.modal.Zone_info;
import com.zenvotra.trillzone.AppController;
import com.zenvotra.trillzone.R;
import com.zenvotra.trillzone.others.AppCallbacks;

import java.util.ArrayList;

/**
 * {@link RecyclerView.Adapter} that can display a Zone_info and makes a call to the
 * specified {@link AppCallbacks}.
 */
public class ZoneItemListAdapter extends RecyclerView.Adapter<ZoneItemListAdapter.ViewHolder> {

    private static final String TAG = "CategoryData";
    private final AppCallbacks mListener;
    private Context context;
    private ArrayList<Zone_info.Zone_infoItem> mZoneDataList;

    public ZoneItemListAdapter(Context context, ArrayList<Zone_info.Zone_infoItem> zoneDataList, AppCallbacks mListener) {
        this.context = context;
        this.mZoneDataList = zoneDataList;
        this.mListener = mListener;
    }

    @Override
    public ZoneItemListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_mall_selection, parent, false);
        return new ZoneItemListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ZoneItemListAdapter.ViewHolder holder, final int position) {

        Zone_info.Zone_infoItem zoneData = mZoneDataList.get(position);
        holder.name.setText(zoneData.getZone_name());
        holder.address.setText(zoneData.getDescp());
        Log.i(TAG, "CHECK ZONE ADDRESS :" + zoneData.getDescp());

        // Only the inner LinearLayout listens for taps, not the root mView.
        holder.linear_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends no action string, only the position from binding time.
                mListener.itemSelected(null, position);
            }
        });
    }

    @Override
    public void onViewRecycled(ZoneItemListAdapter.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Glide.clear cancels a pending load and releases the bitmap held for this view.
        Glide.clear(holder.image);
    }

    @Override
    public int getItemViewType(int position) {
        // A distinct view type per position ties every holder to the row it was created for, so
        // none is shared across positions.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, not zone ids, so they follow slots rather than items.
        return position;
    }

    @Override
    public int getItemCount() {
        return mZoneDataList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View mView;
        TextView name, address;
        ImageView image;
        LinearLayout linear_item;

        ViewHolder(View view) {
            super(view);
            mView = view;
            name = (TextView) view.findViewById(R.id.item_mall_name);
            address = (TextView) view.findViewById(R.id.item_mall_address);
            image = (ImageView) view.findViewById(R.id.item_mall_image);
            linear_item = (LinearLayout) view.findViewById(R.id.linear_mall_item);
            // Fonts come from the AppController singleton and are applied once per holder, not on
            // each bind.
            name.setTypeface(AppController.getInstance().fontBold());
            address.setTypeface(AppController.getInstance().fontLight());
        }

    }
}
