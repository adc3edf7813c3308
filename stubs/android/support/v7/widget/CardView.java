// Stand-in for the Android Support Library's CardView (not served by any registry): a FrameLayout with a white
// rounded, raised background unless the layout gives android:background / android:elevation.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CardView extends FrameLayout {
    public CardView(Context context) {
        this(context, null);
    }

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // The cardCornerRadius, cardElevation and cardBackgroundColor attributes are ignored here,
        // unlike the library.
        if (getBackground() == null) {
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.WHITE);
            background.setCornerRadius(2 * density);
            setBackground(background);
        }
        if (getElevation() == 0) {
            setElevation(2 * density);
        }
        setClipToOutline(true);
    }

    public void setPreventCornerOverlap(boolean preventCornerOverlap) {
        // As on API 21+, the content is clipped to the rounded outline, so there is nothing to adjust.
    }
}
