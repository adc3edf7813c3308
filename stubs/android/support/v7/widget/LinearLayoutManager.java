// Stand-in for the Android Support Library's LinearLayoutManager (not served by any registry): tells the
// RecyclerView stand-in to lay its items out in one vertical or horizontal line.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        // reverseLayout is ignored, unlike the library.
        mOrientation = orientation;
    }
}
