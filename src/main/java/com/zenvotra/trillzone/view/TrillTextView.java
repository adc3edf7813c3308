package com.zenvotra.trillzone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The app's text view for layouts; screens set its font themselves.
 */
public class TrillTextView extends TextView {

    public TrillTextView(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls this two-argument constructor, so XML layouts need it.
     */
    public TrillTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TrillTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
