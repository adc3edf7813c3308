/*
 * Renders feed posts as RecyclerView rows with user name, optional caption, like, share and
 * comment counts, a profile picture and an optional post picture. Each bind wires three taps. The
 * share button forwards "share" and the position to the listener, and a tap on the whole row logs
 * an event through CommonUtil. The thumb image sends a PUT carrying the post id, and on success it
 * swaps the thumb for a Lottie animation and raises the shown like count by one. The
 * apiRequestClass field is shared by all rows and holds the like request started most recently.
 */
package com.zenvotra.trillzone.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.Request;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zenvotra.trillzone.Constants;
import com.zenvotra.trillzone.R;
import com.zenvotra.trillzone.model.ApiReqModel;
import com.zenvotra.trillzone.model.ShareFeedModel;
import com.zenvotra.trillzone.others.ApiRequestClass;
import com.zenvotra.trillzone.others.AppCallbacks;
import com.zenvotra.trillzone.util.CommonUtil;

import java.util.List;

import org.json.JSONObject;

public class LiveFeedAdapter extends RecyclerView.Adapter<LiveFeedAdapter.ViewHolder> {

    private static final String TAG = "CategoryData";
    private final AppCallbacks mListener;
    private Context context;
    private List<ShareFeedModel.FeedPayload> mFeedPayloadList;
    private int pageCount = 0;
    /**
     * Set when any row starts a like request, replaced by the next one, and cancelled and cleared
     * by the success handler.
     */
    private ApiRequestClass apiRequestClass;

    public LiveFeedAdapter(Context context, List<ShareFeedModel.FeedPayload> feedPayloadList, AppCallbacks listener) {
        this.context = context;
        mFeedPayloadList = feedPayloadList;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_feed_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final ShareFeedModel.FeedPayload feedPayload = mFeedPayloadList.get(position);

        Log.i(TAG, "check categoryData : " + position);

        // Disable Recycling
        holder.setIsRecyclable(false);

        holder.name.setText(feedPayload.getUsername());
        // When the caption is null or empty it is hidden with GONE so the row collapses. The other
        // branch sets VISIBLE explicitly because visibility stays on the view from its previous
        // binding.
        if (feedPayload.getCaption() != null && !feedPayload.getCaption().isEmpty()) {
            holder.caption.setVisibility(View.VISIBLE);
            holder.caption.setText(feedPayload.getCaption());
        } else {
            holder.caption.setVisibility(View.GONE);
        }
        // The like text set here is later parsed as an integer by the thumbs-up success handler,
        // so it has to be a plain number.
        holder.like.setText(feedPayload.getPost_likes());
        holder.share.setText(feedPayload.getPost_shares());
        holder.comment.setText(feedPayload.getPost_comments());

        // Loading into a SimpleTarget instead of the ImageView means the bitmap arrives in a
        // callback and is set by hand. dontAnimate skips the fade-in, and RESULT caches the
        // decoded, transformed image on disk.
        Glide.with(context)
                .load(feedPayload.getProfile_pic())
                .asBitmap()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                    holder.profileImg.setImageBitmap(resource);
                    }
                });

        // The post picture is loaded only for a non-empty URL. Otherwise the image view is hidden
        // so a text-only post takes no image space.
        if (feedPayload.getPicture() != null && !feedPayload.getPicture().isEmpty()) {
            holder.feedImg.setVisibility(View.VISIBLE);
            Glide.with(context)
                    .load(feedPayload.getPicture())
                    .asBitmap()
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                            holder.feedImg.setImageBitmap(resource);
                        }
                    });
        } else {
            holder.feedImg.setVisibility(View.GONE);
        }



        // The position is captured when the row is bound, so the listener receives the index as it
        // was at bind time.
        holder.shareWin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.itemSelected("share", position);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the row only records the event; it does not navigate.
                CommonUtil.uploadUserActionOnFirebase("FEED_ITEM", feedPayload.getUsername(), "FEED_CLICKED");
            }
        });

        holder.thmbImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The body is built before the connectivity check. If put throws, the error is
                // printed and the body goes out without liked_post.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("liked_post", feedPayload.getId());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // When offline, no request is made and only a toast is shown.
                if (CommonUtil.isInternetConnectivityAvailable(context)) {
                    // Request tag "thumbs_up" with method PUT and no extra parameters; the JSON
                    // body holds only liked_post.
                    ApiReqModel apiReqModel = new ApiReqModel("thumbs_up", Constants.API_UPDATE_LIVE_FEED,
                            Request.Method.PUT, null, jsonObject, new AppCallbacks() {
                        @Override
                        public void onVolleySuccess(JSONObject response) {
                            // Success hides the thumb button and plays the animation in its place,
                            // so the same post cannot be liked again from this row while it stays
                            // bound.
                            holder.thmbImg.setVisibility(View.GONE);
                            holder.animationView.setVisibility(View.VISIBLE);
                            holder.animationView.playAnimation();
                            // The new count is read back from the displayed text, so "12" becomes
                            // 13. Text that is not a number throws NumberFormatException here.
                            int likes=Integer.parseInt(holder.like.getText().toString());
                            likes=likes+1;
                            holder.like.setText(String.valueOf(likes));
                            // The field is shared across rows, so this cancels and clears
                            // whichever like request was started last, which is not necessarily
                            // the one that just succeeded.
                            if (apiRequestClass != null) {
                                apiRequestClass.cancelLoadInBackground();
                                apiRequestClass = null;
                            }
                        }
                    });
                    // The request is stored in the shared field before it starts, so the success
                    // handler can find it.
                    apiRequestClass = new ApiRequestClass(context, apiReqModel);
                    apiRequestClass.loadInBackground();
                } else {
                    Toast.makeText(context, "Please check internet connection", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        super.onViewRecycled(holder);
        // Clears Glide's state on both image views when a holder is recycled.
        Glide.clear(holder.feedImg);
        Glide.clear(holder.profileImg);
    }


    @Override
    public int getItemCount() {
        // The count follows the list passed in at construction, since it is held by reference.
        return mFeedPayloadList.size();
    }

    /**
     * Caches the row's child views so each bind and click handler uses them without further
     * lookups.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        final View mView;
        final ImageView thmbImg;
        final TextView like;
        final TextView share;
        final ImageView feedImg;
        final TextView name;
        final TextView caption;
        final TextView comment;
        final ImageView profileImg;
        final TextView shareWin;
        private LinearLayout thumbsUp;
        private LottieAnimationView animationView;

        ViewHolder(View view) {
            super(view);
            mView = view;
            thmbImg = (ImageView) view.findViewById(R.id.thumb_img);
            like = (TextView) view.findViewById(R.id.feed_like);
            share = (TextView) view.findViewById(R.id.feed_share);
            feedImg = (ImageView) view.findViewById(R.id.feed_image);
            name = (TextView) view.findViewById(R.id.feed_user_name);
            caption = (TextView) view.findViewById(R.id.feed_caption);
            comment = (TextView) view.findViewById(R.id.feed_comment);
            profileImg = (ImageView) view.findViewById(R.id.feed_profile_pic);
            shareWin = (TextView) view.findViewById(R.id.share_earn);
            thumbsUp = (LinearLayout) view.findViewById(R.id.thumbsup);
            animationView = (LottieAnimationView) view.findViewById(R.id.thumb_view);
        }
    }
}
