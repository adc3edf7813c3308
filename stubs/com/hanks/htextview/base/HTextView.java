// Stand-in for HTextView's base HTextView (not served by any registry): a TextView whose animateText shows the new text.
package com.hanks.htextview.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class HTextView extends TextView {
    public HTextView(Context context) {
        super(context);
    }

    public HTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets the text at once, without the library's animation.
     */
    public void animateText(CharSequence text) {
        setText(text);
    }
}
