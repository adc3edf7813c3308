/*
 * Lists utility entries from two parallel int arrays, one of image resources loaded through Glide
 * and one of string resources for the names, and reports a tapped row's position to the listener.
 * The row count comes from imageList alone, so nameList must be at least as long or binding fails
 * with an index error.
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
import com.zenvotra.trillzone.AppController;
import com.zenvotra.trillzone.R;
import com.zenvotra.trillzone.others.AppCallbacks;

/**
 * {@link RecyclerView.Adapter} that can display utility items and makes a call to the
 * specified {@link AppCallbacks}.
 */
public class UtilityListAdapter extends RecyclerView.Adapter<UtilityListAdapter.ViewHolder> {

    private static final String TAG = "UtilityListAdapter";
    private final AppCallbacks mListener;
    private Context context;
    private AppController appController = AppController.getInstance();
    private int[] imageList;
    /**
     * Each entry is a string resource id, which setText(int) resolves to text.
     */
    private int[] nameList;

    public UtilityListAdapter(Context context, int[] imageList, int[] nameList, AppCallbacks mListener) {
        this.context = context;
        this.imageList = imageList;
        this.nameList = nameList;
        this.mListener = mListener;
    }

    @Override
    public UtilityListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_utility, parent, false);
        return new UtilityListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final UtilityListAdapter.ViewHolder holder, final int position) {
        holder.name.setText(nameList[position]);
        // Tied to the view, so a recycled holder's earlier load is cancelled.
        Glide.with(context).load(imageList[position]).asBitmap().dontAnimate().into(holder.image);
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be null, in which case taps do nothing.
                if (null != mListener) {
                    mListener.itemSelected(null, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // For example, with five images and four names the fifth row throws when it binds.
        return imageList.length;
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
            // The typeface is set once per holder rather than on each bind.
            name.setTypeface(appController.fontBebasBold());
        }
    }
}
