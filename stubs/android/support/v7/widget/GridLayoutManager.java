// Stand-in for the Android Support Library's GridLayoutManager (not served by any registry): tells the
// RecyclerView stand-in to lay its items out spanCount to a line.
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {
    /**
     * Every item takes one span, as there is no SpanSizeLookup.
     */
    public GridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        if (spanCount < 1) {
            throw new IllegalArgumentException("Span count should be at least 1. Provided " + spanCount);
        }
        mSpanCount = spanCount;
    }
}
