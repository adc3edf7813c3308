/*
 * Binds a list of GokhanaStore entries into layout_utility rows for a RecyclerView. Each row's
 * text is the entry's store URL with surrounding whitespace trimmed, and its image is the fixed
 * gokhana drawable. A tap calls the AppCallbacks listener with a null item and the row's position.
 * The caller then looks the store up in its own list.
 */
package com.zenvotra.trillzone.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvotra.trillzone.AppController;
import com.zenvotra.trillzone.R;
import com.zenvotra.trillzone.model.GokhanaStore;
import com.zenvotra.trillzone.others.AppCallbacks;

import java.util.ArrayList;

/**
 * Shows the GoKhana stores with the GoKhana image and the store address; a tap reports the
 * position in the given list.
 */
public class GoKhanaStoreListAdapter extends RecyclerView.Adapter<GoKhanaStoreListAdapter.ViewHolder> {

    private static final String TAG = "GoKhanaStoreListAdapter";
    private final AppCallbacks mListener;
    private Context context;
    private ArrayList<GokhanaStore> storeList;
    private AppController appController = AppController.getInstance();

    public GoKhanaStoreListAdapter(Context context, ArrayList<GokhanaStore> storeList, AppCallbacks listener) {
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
        // trim() is called on the URL directly, so every entry needs a non-null store URL.
        holder.name.setText(storeList.get(position).getStoreURL().trim());
        holder.image.setImageResource(R.drawable.gokhana);
        // A new listener is set on each bind. It replaces the one left from the view's earlier
        // position, since holders are recycled.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.itemSelected(null, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list is held by reference, so the caller must call the notify methods after changing
        // it.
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
        }
    }
}
