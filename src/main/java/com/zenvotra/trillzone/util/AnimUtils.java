package com.zenvotra.trillzone.util;

import android.content.Context;
import android.view.View;

/**
 * Slides panels in from the bottom edge and back out of view.
 */
public class AnimUtils {

    private static final long DURATION_MS = 300;

    /**
     * Shows the view and slides it up from below into place.
     */
    public static void slideUpFromBottom(Context context, View view) {
        view.animate().cancel();
        view.setVisibility(View.VISIBLE);
        view.setTranslationY(distance(context, view));
        view.animate().translationY(0).setDuration(DURATION_MS).start();
    }

    /**
     * Slides the view down out of sight, then makes it GONE.
     */
    public static void slideDownFromTop(Context context, final View view) {
        view.animate().cancel();
        view.animate().translationY(distance(context, view)).setDuration(DURATION_MS)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        view.setVisibility(View.GONE);
                    }
                }).start();
    }

    // A view that was GONE has no height yet, so it starts a screen height below.
    private static float distance(Context context, View view) {
        return view.getHeight() > 0 ? view.getHeight() : context.getResources().getDisplayMetrics().heightPixels;
    }
}
