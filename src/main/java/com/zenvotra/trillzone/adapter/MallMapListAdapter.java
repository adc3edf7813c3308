/*
 * Lists mall floor maps as RecyclerView rows showing the floor name and a floor image that Glide
 * loads. Tapping a row reports its position to the listener with a null tag. The AppController
 * singleton supplies the bold display typeface, which each ViewHolder applies once when it is
 * created.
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
import com.zenvotra.sdk.modal.Mall_map;
import com.zenvotra.trillzone.AppController;
import com.zenvotra.trillzone.R;
import com.zenvotra.trillzone.others.AppCallbacks;

import java.util.ArrayList;

public class MallMapListAdapter extends RecyclerView.Adapter<MallMapListAdapter.ViewHolder> {

    private static final String TAG = "UtilityListAdapter";
    private final AppCallbacks mListener;
    private Context context;
    private ArrayList<Mall_map.Map_infotItem> mapInfotItemsList;
    /**
     * Fetched once, when the adapter is constructed, and used by every ViewHolder for its
     * typeface.
     */
    private AppController appController = AppController.getInstance();

    public MallMapListAdapter(Context context, ArrayList<Mall_map.Map_infotItem> mallList, AppCallbacks listener) {
        this.context = context;
        mapInfotItemsList = mallList;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_utility, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Mall_map.Map_infotItem res = mapInfotItemsList.get(position);
        holder.name.setText(res.getFloor_name());

        // The load is tied to the image view, so binding a reused holder cancels the load it had
        // before.
        Glide.with(context)
                .load(res.getFloor_image())
                .asBitmap()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(holder.image);

        // A new listener replaces the old one on every bind, so a reused holder reports its
        // current position. The tag is null, so the receiver must act on the position alone.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.itemSelected(null, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list is held by reference, so the count follows its current size.
        return mapInfotItemsList.size();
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
            // The typeface is the same for every row, so it is set once per holder rather than on
            // each bind.
            name.setTypeface(appController.fontBebasBold());
        }

    }

}
