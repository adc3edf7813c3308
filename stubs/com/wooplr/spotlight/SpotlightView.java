// Stand-in for wooplr's SpotlightView (not served by any registry): a plain mask with the heading texts, shown once per usage id.
package com.wooplr.spotlight;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SpotlightView extends FrameLayout {
    private static final String PREFERENCES = "spotlight_view_preferences";

    private final View target;
    private final boolean dismissOnTouch;
    private final boolean dismissOnBackPress;
    private final boolean performClick;

    /**
     * Builds only a flat mask of maskColor with the heading and subheading centred. There is no
     * cut-out around the target and no line or arc, unlike the library's SpotlightView, which
     * highlights the target view.
     */
    private SpotlightView(Activity activity, Builder builder) {
        super(activity);
        target = builder.target;
        dismissOnTouch = builder.dismissOnTouch;
        dismissOnBackPress = builder.dismissOnBackPress;
        performClick = builder.performClick;
        setBackgroundColor(builder.maskColor);
        LinearLayout texts = new LinearLayout(activity);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.addView(text(activity, builder.headingText, builder.headingColor, builder.headingSize));
        texts.addView(text(activity, builder.subHeadingText, builder.subHeadingColor, builder.subHeadingSize));
        addView(texts, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setFocusableInTouchMode(true);
    }

    private static TextView text(Context context, String text, int color, int size) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(size);
        return view;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && dismissOnTouch) {
            dismiss(onTarget(event));
        }
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && dismissOnBackPress) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                dismiss(false);
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private boolean onTarget(MotionEvent event) {
        if (target == null) {
            return false;
        }
        int[] at = new int[2];
        target.getLocationOnScreen(at);
        return event.getRawX() >= at[0] && event.getRawX() < at[0] + target.getWidth()
                && event.getRawY() >= at[1] && event.getRawY() < at[1] + target.getHeight();
    }

    private void dismiss(boolean clickTarget) {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (clickTarget && performClick) {
            target.performClick();
        }
    }

    public static class Builder {
        private final Activity activity;
        private View target;
        private String headingText;
        private String subHeadingText;
        private int headingColor;
        private int subHeadingColor;
        private int headingSize = 24;
        private int subHeadingSize = 24;
        private int maskColor;
        private boolean dismissOnTouch;
        private boolean dismissOnBackPress;
        private boolean performClick;
        private String usageId;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        /**
         * The duration is ignored in this stub, which shows the mask at once with no intro
         * animation.
         */
        public Builder introAnimationDuration(long millis) {
            return this;
        }

        public Builder enableRevealAnimation(boolean reveal) {
            return this;
        }

        public Builder performClick(boolean performClick) {
            this.performClick = performClick;
            return this;
        }

        public Builder fadeinTextDuration(long millis) {
            return this;
        }

        public Builder headingTvColor(int color) {
            headingColor = color;
            return this;
        }

        public Builder headingTvSize(int size) {
            headingSize = size;
            return this;
        }

        public Builder headingTvText(String text) {
            headingText = text;
            return this;
        }

        public Builder subHeadingTvColor(int color) {
            subHeadingColor = color;
            return this;
        }

        public Builder subHeadingTvSize(int size) {
            subHeadingSize = size;
            return this;
        }

        public Builder subHeadingTvText(String text) {
            subHeadingText = text;
            return this;
        }

        public Builder maskColor(int color) {
            maskColor = color;
            return this;
        }

        public Builder target(View view) {
            target = view;
            return this;
        }

        /**
         * Ignored here, as is lineAndArcColor below, since this stub draws no line or arc.
         */
        public Builder lineAnimDuration(long millis) {
            return this;
        }

        public Builder lineAndArcColor(int color) {
            return this;
        }

        public Builder dismissOnTouch(boolean dismiss) {
            dismissOnTouch = dismiss;
            return this;
        }

        public Builder dismissOnBackPress(boolean dismiss) {
            dismissOnBackPress = dismiss;
            return this;
        }

        public Builder enableDismissAfterShown(boolean enable) {
            return this;
        }

        public Builder usageId(String usageId) {
            this.usageId = usageId;
            return this;
        }

        public SpotlightView show() {
            SpotlightView view = new SpotlightView(activity, this);
            SharedPreferences shown = activity.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
            if (usageId != null && shown.getBoolean(usageId, false)) {
                return view;
            }
            if (usageId != null) {
                shown.edit().putBoolean(usageId, true).apply();
            }
            ((ViewGroup) activity.getWindow().getDecorView()).addView(view,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            view.requestFocus();
            return view;
        }
    }
}
