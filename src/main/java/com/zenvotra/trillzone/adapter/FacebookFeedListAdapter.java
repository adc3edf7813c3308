/*
 * Shows feed posts, each with its creation time, caption, like, comment and share counts, and the
 * full picture loaded with Glide. The time string is parsed with one shared SimpleDateFormat, and
 * the result goes into fields shared across binds. Taps on the like, comment or share areas each
 * send their own tag and the position to one listener. Glide requests on the post image are
 * cleared when a holder is recycled.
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
import com.zenvotra.trillzone.AppController;
import com.zenvotra.trillzone.R;
import com.zenvotra.trillzone.model.FacebookPostsModel;
import com.zenvotra.trillzone.others.AppCallbacks;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class FacebookFeedListAdapter extends RecyclerView.Adapter<FacebookFeedListAdapter.ViewHolder> {

    private static final String TAG = "CategoryData";
    private ArrayList<FacebookPostsModel.FacebookData> mFacebookDataList;
    private final AppCallbacks mListener;
    private AppController appController = AppController.getInstance();
    private Context context;
    /**
     * These are adapter fields, not locals, so each bind reads and overwrites the value left by
     * the bind before it.
     */
    private String finalDate;
    private Date result;
    /**
     * One formatter is reused for every bind. SimpleDateFormat is not thread-safe, so it must only
     * be used on the thread that binds.
     */
    private DateFormat df;

    public FacebookFeedListAdapter(Context context
            , ArrayList<FacebookPostsModel.FacebookData> facebookDataList, AppCallbacks event_Item) {
        this.context = context;
        mFacebookDataList = facebookDataList;
        mListener = event_Item;
        // Expects times like 2020-01-02T13:04:05+0000, with a 24-hour hour.
        df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_fb_post_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final FacebookPostsModel.FacebookData facebookData = mFacebookDataList.get(position);

        try {
            // The parsed Date is printed in its toString form, and only the literal "GMT+05:30"
            // text is removed. If the zone prints any other way, that text stays in the time
            // shown.
            result = df.parse(facebookData.getCreated_time());
            finalDate = result.toString().replace("GMT+05:30", "");
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Reads the like count through getLikes().getSummary(), so a post without likes data
        // throws a NullPointerException here before any view is set.
        Log.i(TAG, "CHECK LIKE : SHARE : " + facebookData.getLikes().getSummary().getTotal_count() + " : " + finalDate);

        holder.postTime.setText(finalDate);
        holder.caption.setText(facebookData.getMessage());
        holder.like.setText(String.valueOf(facebookData.getLikes().getSummary().getTotal_count()));
        holder.comment.setText(String.valueOf(facebookData.getComments().getSummary().getTotal_count()));
        // With no share data, the share text is not touched and shows the layout's default.
        if (facebookData.getShare() != null) {
            holder.share.setText(String.valueOf(facebookData.getShare().getCount()));
        }

        // Loads straight into the ImageView, so a later load into the same view cancels this one,
        // and recycling clears it.
        Glide.with(context).load(facebookData.getFull_picture())
                .into(holder.post_pic);

        holder.linearLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each of the three areas passes its own tag ("fb_like", "fb_comment", "fb_share")
                // with the position captured at bind time, and the listener tells the actions
                // apart by that tag. The listener is not null-checked.
                mListener.itemSelected("fb_like", position);
            }
        });
        holder.linearComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.itemSelected("fb_comment", position);
            }
        });
        holder.linearShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.itemSelected("fb_share", position);
            }
        });
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        super.onViewRecycled(holder);
        Glide.clear(holder.post_pic);
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position, so only holders made for the same position are reused there.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return mFacebookDataList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final View mView;
        final TextView like;
        final TextView postTime;
        final TextView comment;
        final TextView share;
        final TextView caption;
        final ImageView post_pic;
        final LinearLayout linearLike;
        final LinearLayout linearComment;
        final LinearLayout linearShare;

        ViewHolder(View view) {
            super(view);
            mView = view;
            like = (TextView) view.findViewById(R.id.fb_like);
            postTime = (TextView) view.findViewById(R.id.feed_post_time);
            comment = (TextView) view.findViewById(R.id.fb_comment);
            share = (TextView) view.findViewById(R.id.fb_share);
            caption = (TextView) view.findViewById(R.id.post_text);
            post_pic = (ImageView) view.findViewById(R.id.feed_image);
            linearLike = (LinearLayout) view.findViewById(R.id.linear_like);
            linearComment = (LinearLayout) view.findViewById(R.id.linear_comment);
            linearShare = (LinearLayout) view.findViewById(R.id.linear_share);
        }
    }
}
