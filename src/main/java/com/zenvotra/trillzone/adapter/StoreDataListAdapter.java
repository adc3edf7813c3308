/*
 * Binds store entries into layout_utility rows. Each row shows the store name in the Bebas bold
 * font from AppController and the store image loaded by Glide. A tap calls the AppCallbacks
 * listener with a null item and the row's position, so the caller reads the store from the same
 * list it passed in. The list is held by reference, not copied.
 */
package com.zenvotra.trillzone.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zenvotra.sdk.modal.Store_info;
import com.zenvotra.trillzone.AppController;
import com.zenvotra.trillzone.R;
import com.zenvotra.trillzone.others.AppCallbacks;

import java.util.ArrayList;

/**
 * Shows the stores of one floor by name and image; a tap reports the position in the given list.
 */
public class StoreDataListAdapter extends RecyclerView.Adapter<StoreDataListAdapter.ViewHolder> {

    private static final String TAG = "StoreDataListAdapter";
    private final AppCallbacks mListener;
    private Context context;
    private ArrayList<Store_info.Store_infoItem> storeList;
    private AppController appController = AppController.getInstance();

    public StoreDataListAdapter(Context context, ArrayList<Store_info.Store_infoItem> storeList, AppCallbacks listener) {
        this.context = context;
        this.storeList = storeList;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_utility, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Store_info.Store_infoItem store = storeList.get(position);
        holder.name.setText(store.getStore_name());
        // dontAnimate stops a fade-in from replaying each time a recycled row is bound again.
        // RESULT caches the final resized image on disk, so scrolling back loads it without
        // decoding the original again.
        Glide.with(context)
                .load(store.getStore_image())
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(holder.image);

        // The listener captures position as it was at bind time. A new listener replaces the old
        // one on each rebind.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.itemSelected(null, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Read from the caller's list on each call, so a change to that list is shown only after a
        // notify call.
        return storeList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final View mView;
        final TextView name;
        final ImageView image;

        ViewHolder(View view) {
            super(view);
            mView = view;
            name = (TextView) view.findViewById(R.id.utility_name);
            image = (ImageView) view.findViewById(R.id.utility_image);
            // Setting the font once per holder, not on every bind, is enough because the holder
            // keeps the same TextView when it is recycled.
            name.setTypeface(appController.fontBebasBold());
        }
    }
}
