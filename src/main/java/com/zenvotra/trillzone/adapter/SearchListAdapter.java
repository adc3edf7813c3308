/*
 * Shows search results as rows of title, description and an icon picked by each item's action
 * flag, and reports a tapped row to the AppCallbacks listener by position. The constructor keeps a
 * reference to the caller's list rather than a copy, so the caller must notify the adapter after
 * changing it.
 */
package com.zenvotra.trillzone.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvotra.sdk.modal.SearchModal;
import com.zenvotra.trillzone.R;
import com.zenvotra.trillzone.others.AppCallbacks;

import java.util.ArrayList;

/**
 * {@link RecyclerView.Adapter} that can display search results and makes a call to the
 * specified {@link AppCallbacks}.
 */
public class SearchListAdapter extends RecyclerView.Adapter<SearchListAdapter.ViewHolder> {

    private static final String TAG = "CategoryData";
    private final AppCallbacks mListener;
    private Context context;
    private ArrayList<SearchModal.SearchDataItems> searchList;

    public SearchListAdapter(Context context, ArrayList<SearchModal.SearchDataItems> searchList, AppCallbacks mListener) {
        this.context = context;
        this.searchList = searchList;
        this.mListener = mListener;
    }

    @Override
    public SearchListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_search_list, parent, false);
        return new SearchListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SearchListAdapter.ViewHolder holder, final int position) {

        SearchModal.SearchDataItems searchDataItems = searchList.get(position);
        holder.title.setText(searchDataItems.getTitle());
        holder.desc.setText(searchDataItems.getDesc());
        // Flags 0, 1 and 2 pick the mall, coupon and store icons; any other flag leaves whatever
        // image the holder already shows.
        switch (searchDataItems.getAction_flag()) {
            case 0:
                holder.image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.mall_color));
                break;
            case 1:
                holder.image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.coupon_color));
                break;
            case 2:
                holder.image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.store_color));
                break;
        }
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the position from binding time is passed, with a null action, so the
                // listener must look the item up in its own list, and the index is stale if items
                // move without a rebind.
                mListener.itemSelected(null, position);
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView only recycles a holder back into the
        // position it was made for.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they name slots rather than items.
        return position;
    }

    @Override
    public int getItemCount() {
        return searchList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final View mView;
        TextView title, desc, action;
        final ImageView image;

        ViewHolder(View view) {
            super(view);
            mView = view;
            title = (TextView) view.findViewById(R.id.search_item_name);
            desc = (TextView) view.findViewById(R.id.search_item_desc);
            image = (ImageView) view.findViewById(R.id.search_item_image);
        }
    }

}
