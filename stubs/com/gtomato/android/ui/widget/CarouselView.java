// Stand-in for gtomato's CarouselView (not served by any registry): shows every item of its adapter around the selected one, reports clicks and selection.
package com.gtomato.android.ui.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class CarouselView extends FrameLayout {
    private RecyclerView.Adapter adapter;
    private ViewTransformer transformer;
    private OnItemClickListener onItemClickListener;
    private OnItemSelectedListener onItemSelectedListener;
    private int selected = -1;
    private float offset;
    private float downX;
    private float downOffset;
    private boolean dragging;
    private final int touchSlop;

    public CarouselView(Context context) {
        this(context, null);
    }

    public CarouselView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CarouselView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setTransformer(ViewTransformer transformer) {
        this.transformer = transformer;
        transformChildren();
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(RecyclerView.Adapter adapter) {
        removeAllViews();
        this.adapter = adapter;
        int count = adapter == null ? 0 : adapter.getItemCount();
        // Each item gets its own holder, created and bound once, so all items stay attached and
        // none are recycled. No adapter observer is registered, so later change notifications do
        // nothing until setAdapter runs again. The library's CarouselView is a RecyclerView and
        // does both.
        for (int i = 0; i < count; i++) {
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(this, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            View item = holder.itemView;
            ViewGroup.LayoutParams params = item.getLayoutParams();
            LayoutParams centered = params == null ? new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT) : new LayoutParams(params);
            centered.gravity = Gravity.CENTER;
            final int position = i;
            item.setOnClickListener(v -> {
                select(position);
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(this.adapter, v, position, position);
                }
            });
            addView(item, centered);
        }
        selected = count > 0 ? 0 : -1;
        offset = Math.max(selected, 0);
        transformChildren();
    }

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    public void scrollToPosition(int position) {
        select(position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    private void select(int position) {
        if (getChildCount() == 0) {
            return;
        }
        position = Math.max(0, Math.min(getChildCount() - 1, position));
        int previous = selected;
        selected = position;
        offset = position;
        transformChildren();
        if (previous != position && onItemSelectedListener != null) {
            if (previous >= 0) {
                onItemSelectedListener.onItemDeselected(this, previous, previous, adapter);
            }
            onItemSelectedListener.onItemSelected(this, position, position, adapter);
        }
    }

    private void transformChildren() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (transformer != null) {
                transformer.transform(child, i - offset);
            } else {
                child.setTranslationX((i - offset) * child.getWidth());
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        transformChildren();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downOffset = offset;
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - downX) > touchSlop) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int itemWidth = getChildCount() > 0 && getChildAt(0).getWidth() > 0 ? getChildAt(0).getWidth() : Math.max(getWidth() / 2, 1);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downOffset = offset;
                return true;
            case MotionEvent.ACTION_MOVE:
                dragging = true;
                offset = Math.max(0, Math.min(getChildCount() - 1, downOffset - (event.getX() - downX) / itemWidth));
                transformChildren();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    select(Math.round(offset));
                }
                return true;
            default:
                return true;
        }
    }

    public interface ViewTransformer {
        void transform(View view, float position);
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView.Adapter adapter, View view, int position, int adapterPosition);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(CarouselView carouselView, int position, int adapterPosition, RecyclerView.Adapter adapter);

        void onItemDeselected(CarouselView carouselView, int position, int adapterPosition, RecyclerView.Adapter adapter);
    }
}
