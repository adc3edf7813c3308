/*
 * Shows zones in rows of the mall-selection layout, switched into its nearby mode: image, name,
 * description and a distance in km, with the mall-selection section hidden. The zone list and the
 * distance list are read by the same index, and the distance list's size sets the item count. A
 * tap reports the position to the listener when one is set. Each position is given its own view
 * type and an item id equal to itself.
 */
package com.zenvotra.trillzone.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zenvotra.sdk.modal.Zone_info;
import com.zenvotra.trillzone.AppController;
import com.zenvotra.trillzone.R;
import com.zenvotra.trillzone.others.AppCallbacks;

import java.util.ArrayList;

public class NearestZoneListAdapter extends RecyclerView.Adapter<NearestZoneListAdapter.ViewHolder> {

    private static final String TAG = "CategoryData";
    private final AppCallbacks mListener;
    private Context context;
    private ArrayList<Integer> zoneDistList;
    private ArrayList<Zone_info.Zone_infoItem> zoneItemList;
    private AppController appController = AppController.getInstance();
    /**
     * Holds only the distance of the row bound last and is used only within onBindViewHolder.
     */
    private int distance;

    public NearestZoneListAdapter(Context context, ArrayList<Zone_info.Zone_infoItem> zoneList, ArrayList<Integer> zoneDistList, AppCallbacks listener) {
        this.context = context;
        zoneItemList = zoneList;
        this.zoneDistList = zoneDistList;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_mall_selection, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final NearestZoneListAdapter.ViewHolder holder, final int position) {

        // The two lists are read by the same index. The count comes from zoneDistList, so a zone
        // list shorter than the distance list throws IndexOutOfBoundsException on the next line.
        distance = zoneDistList.get(position);

        Zone_info.Zone_infoItem res = zoneItemList.get(position);

        // The layout serves two modes, so the nearby-mode visibility is set on every bind instead
        // of relying on the layout's defaults.
        holder.image.setVisibility(View.VISIBLE);
        holder.mallParent.setVisibility(View.GONE);
        holder.distance.setVisibility(View.VISIBLE);
        holder.nearByParent.setVisibility(View.VISIBLE);

        holder.name.setText(res.getZone_name());
        holder.address.setText(res.getDescp());
        // A distance of 3 is shown as "~3Km".
        holder.distance.setText("~" + String.valueOf(distance) + "Km");


        // Loading into a SimpleTarget sets the bitmap by hand when it is ready. The image keeps
        // whatever it showed until then.
        Glide.with(context)
                .load(res.getZone_image())
                .asBitmap()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                        holder.image.setImageBitmap(resource);
                    }
                });

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A null listener is allowed, and taps are then ignored.
                if (mListener != null) {
                    mListener.itemSelected(null, position);
                }
            }
        });
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        super.onViewRecycled(holder);
        // Clears Glide's state on the image view when its holder is recycled.
        Glide.clear(holder.image);
    }


    @Override
    public int getItemViewType(int position) {
        // Giving each position its own view type means a holder is never reused for a different
        // position. With five zones, for example, there are five view types and each row gets its
        // own holder.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so the ids change whenever items are inserted, removed or
        // reordered.
        return position;
    }

    @Override
    public int getItemCount() {
        // The distance list, not the zone list, decides how many rows there are.
        return zoneDistList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final View mView;
        final ImageView image;
        TextView name;
        TextView distance;
        TextView address;
        RelativeLayout nearByParent;
        RelativeLayout mallParent;

        ViewHolder(View view) {
            super(view);
            mView = view;
            name = (TextView) view.findViewById(R.id.nearby_mall_name);
            distance = (TextView) view.findViewById(R.id.nearby_mall_dist);
            image = (ImageView) view.findViewById(R.id.nearby_mall_image);
            address = (TextView) view.findViewById(R.id.nearby_mall_address);
            nearByParent = (RelativeLayout) view.findViewById(R.id.nearby_mall_parent);
            mallParent = (RelativeLayout) view.findViewById(R.id.mall_selection_parent);
            // The typefaces do not vary by row, so they are applied once per holder.
            name.setTypeface(appController.fontBold());
            address.setTypeface(appController.fontLight());
        }
    }

}
