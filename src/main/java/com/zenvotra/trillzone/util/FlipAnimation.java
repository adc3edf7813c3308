/*
 * Rotates the drawing about the view's vertical centre line. At the midpoint it hides one view and
 * shows the other, and reverse swaps them and turns the other way.
 */
package com.zenvotra.trillzone.util;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a card over around its vertical axis: halfway through, the front view is hidden (GONE)
 * and the back view shown. reverse() turns it back the other way.
 */
public class FlipAnimation extends Animation {

    private View fromView;
    private View toView;
    private boolean forward = true;
    /**
     * Limits the swap to the first frame past halfway.
     */
    private boolean swapped;
    private float centerX;
    private float centerY;
    private Camera camera;

    public FlipAnimation(View fromView, View toView) {
        this.fromView = fromView;
        this.toView = toView;
        setDuration(700);
        setFillAfter(false);
        setInterpolator(new AccelerateDecelerateInterpolator());
    }

    public void reverse() {
        forward = false;
        View view = toView;
        toView = fromView;
        fromView = view;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        centerX = width / 2f;
        centerY = height / 2f;
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Example: 0.25 gives 45 degrees. From 0.5 on, 180 is taken off, so 0.5 gives -90 and 0.75
        // gives -45. The new face turns from edge-on back to flat instead of showing mirrored.
        float degrees = 180 * interpolatedTime;
        if (interpolatedTime >= 0.5f) {
            degrees -= 180;
            if (!swapped) {
                fromView.setVisibility(View.GONE);
                toView.setVisibility(View.VISIBLE);
                swapped = true;
            }
        }
        if (!forward) {
            degrees = -degrees;
        }

        Matrix matrix = t.getMatrix();
        camera.save();
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();
        // Moving the centre to the origin before the rotation and back afterwards makes the card
        // turn about its middle rather than its left edge.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
