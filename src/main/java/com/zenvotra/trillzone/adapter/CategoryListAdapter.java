/*
 * Shows category items as cards in a RecyclerView, each with the category name in a bold font and
 * an image loaded through Glide. Tapping a card logs the selection and then reports the bound
 * position to the listener. The adapter keeps the list passed to its constructor by reference, so
 * the item count and bound data follow later edits to that list once the adapter is notified.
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
import com.zenvotra.trillzone.util.CommonUtil;

import java.util.ArrayList;

public class CategoryListAdapter extends RecyclerView.Adapter<CategoryListAdapter.ViewHolder> {

    private static final String TAG = "CategoryData";
    /**
     * The same list object the caller passed in, so items the caller adds or removes appear after
     * a notify call.
     */
    private ArrayList<Category_info.Category_infoItem> mCategoryDataList;
    /**
     * May be null; the click handler checks it before calling.
     */
    private final AppCallbacks mListener;
    private AppController appController = AppController.getInstance();
    private Context context;

    public CategoryListAdapter(Context context
            , ArrayList<Category_info.Category_infoItem> categoryDataList, AppCallbacks event_Item) {
        this.context = context;
        mCategoryDataList = categoryDataList;
        mListener = event_Item;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_category_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // The position indexes straight into the list, so it must be below getItemCount(), which
        // is this list's size.
        final Category_info.Category_infoItem categoryData = mCategoryDataList.get(position);

        holder.name.setText(categoryData.getCategory_name());

        // Tied to the view, so a later load into it (a recycled holder, or the fixed images
        // below) cancels this one.
        Glide.with(context).load(categoryData.getCategory_image()).asBitmap().dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(holder.image);

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is logged with the category name before the listener runs, so it is
                // recorded even when no listener is set.
                CommonUtil.uploadUserActionOnFirebase("category_selected", categoryData.getCategory_name(), "category");

                if (null != mListener) {
                    // Sends null as the item along with the position captured at bind time, so the
                    // listener must find the item itself, and the position goes stale if the list
                    // changes without a rebind.
                    mListener.itemSelected(null, position);
                }
            }
        });

        // These two categories use fixed images instead of the ones from the server
        if (categoryData.getCategory_name().equals("Drinks & Beverages")) {
            // Runs after the server image request, so for these names the fixed image is what the
            // view ends on.
            Glide.with(context).load("https://s3.ap-southeast-1.amazonaws.com/portaltrillbit/category/drinks.png").into(holder.image);
        } else if (categoryData.getCategory_name().equals("Games & Sports")) {
            // Only an exact, case-sensitive match on the name gets a fixed image; any other
            // spelling keeps the server image.
            Glide.with(context).load("https://s3.ap-southeast-1.amazonaws.com/portaltrillbit/category/gamessports.png").into(holder.image);

        }
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        super.onViewRecycled(holder);
        // Clears requests tied to the image view on recycle.
        Glide.clear(holder.image);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets its own view type, so RecyclerView only hands a holder back to the
        // same position, and each type has its own recycled pool.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions; this adapter does not turn on stable ids.
        return position;
    }

    @Override
    public int getItemCount() {
        return mCategoryDataList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final View mView;
        final TextView name;
        final ImageView image;


        ViewHolder(View view) {
            super(view);
            mView = view;
            name = (TextView) view.findViewById(R.id.category_name);
            image = (ImageView) view.findViewById(R.id.category_image);
            // The font is set once when the holder is created, not on every bind.
            name.setTypeface(appController.fontBebasBold());

        }

    }
}
