/*
 * Shows categories as named images with a tick mark and lets the user toggle each one.
 * selectedNameList, owned by the caller, says which names start ticked, while nameSelecteSet keeps
 * the adapter's own record of ticked names, filled as rows are bound and changed on each tap.
 * Every toggle is reported to the AppCallbacks listener as "add_preference" or "remove_preference"
 * with the row position, leaving the caller to update its own data.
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
import com.zenvotra.sdk.modal.Category_info;
import com.zenvotra.trillzone.AppController;
import com.zenvotra.trillzone.R;
import com.zenvotra.trillzone.others.AppCallbacks;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * {@link RecyclerView.Adapter} that can display categories for selection and makes a call to the
 * specified {@link AppCallbacks}.
 */
public class UserPreferenceListAdapter extends RecyclerView.Adapter<UserPreferenceListAdapter.ViewHolder> {

    private static final String TAG = "UtilityListAdapter";
    private final AppCallbacks mListener;
    private Context context;
    /**
     * Taken once when the adapter is built and used by each holder for its name typeface.
     */
    private AppController appController = AppController.getInstance();
    private ArrayList<String> selectedNameList;
    private ArrayList<Category_info.Category_infoItem> categoryNameList;
    /**
     * Names ticked so far; a pre-selected name only enters it once its row has been bound.
     */
    private HashSet<String> nameSelecteSet;

    public UserPreferenceListAdapter(Context context, ArrayList<Category_info.Category_infoItem> categoryNameList, ArrayList<String> selectedNameList, AppCallbacks mListener) {
        this.context = context;
        this.categoryNameList = categoryNameList;
        this.selectedNameList = selectedNameList;
        this.mListener = mListener;
        nameSelecteSet = new HashSet<>();
    }

    @Override
    public UserPreferenceListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_user_preference, parent, false);
        return new UserPreferenceListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final UserPreferenceListAdapter.ViewHolder holder, final int position) {

        Category_info.Category_infoItem categoryInfoItem = categoryNameList.get(position);
        final String name = categoryInfoItem.getCategory_name();

        holder.name.setText(name);
        // RESULT caching keeps the resized image on disk, and dontAnimate skips the fade when rows
        // rebind.
        Glide.with(context).load(categoryInfoItem.getCategory_image()).dontAnimate().diskCacheStrategy
                (DiskCacheStrategy.RESULT).into(holder.catImg);
        // Non-short-circuit &, so contains runs even on an empty list; the size check changes
        // nothing.
        if (selectedNameList.size() > 0 & selectedNameList.contains(name)) {
            holder.tickImg.setVisibility(View.VISIBLE);
            nameSelecteSet.add(name);
        } else {
            // A reused holder may still show the tick of the row it held before.
            holder.tickImg.setVisibility(View.GONE);
        }

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // add returns false when the name is already there, so one call is both the test
                // and the insert: a first tap on an unticked row adds the name and sends
                // "add_preference", a second tap removes it and sends "remove_preference".
                if (nameSelecteSet.add(name)) {
                    holder.tickImg.setVisibility(View.VISIBLE);
                    // The position is captured at bind time, so the listener gets the row index as
                    // it was then.
                    mListener.itemSelected("add_preference", position);
                } else {
                    holder.tickImg.setVisibility(View.GONE);
                    nameSelecteSet.remove(name);
                    mListener.itemSelected("remove_preference", position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return categoryNameList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        final View mView;
        final TextView name;
        private ImageView catImg, tickImg;

        ViewHolder(View view) {
            super(view);
            mView = view;
            name = (TextView) view.findViewById(R.id.cat_name);
            catImg = (ImageView) view.findViewById(R.id.cat_image);
            tickImg = (ImageView) view.findViewById(R.id.tick_img);
            name.setTypeface(appController.fontBebasBold());
        }
    }
}
