// Stand-in for Lottie's LottieAnimationView (not served by any registry): an ImageView whose animation ends later on the main looper, never inside playAnimation.
package com.airbnb.lottie;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class LottieAnimationView extends ImageView {
    /**
     * Every animation takes these fixed two seconds, and nothing is drawn or updated in the
     * meantime; the library takes the length from the loaded composition and renders its frames.
     */
    private static final long DURATION = 2000;

    private final List<Animator.AnimatorListener> listeners = new ArrayList<>();
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(DURATION);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable end = () -> finish(false);
    private boolean playing;

    public LottieAnimationView(Context context) {
        super(context);
    }

    public LottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addAnimatorListener(Animator.AnimatorListener listener) {
        listeners.add(listener);
    }

    public void playAnimation() {
        handler.removeCallbacks(end);
        playing = true;
        for (Animator.AnimatorListener listener : new ArrayList<>(listeners)) {
            listener.onAnimationStart(animator);
        }
        handler.postDelayed(end, DURATION);
    }

    public void cancelAnimation() {
        if (playing) {
            handler.removeCallbacks(end);
            finish(true);
        }
    }

    private void finish(boolean cancelled) {
        playing = false;
        for (Animator.AnimatorListener listener : new ArrayList<>(listeners)) {
            if (cancelled) {
                listener.onAnimationCancel(animator);
            }
            listener.onAnimationEnd(animator);
        }
    }
}
