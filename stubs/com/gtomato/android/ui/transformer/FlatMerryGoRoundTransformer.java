// Stand-in for gtomato's FlatMerryGoRoundTransformer (not served by any registry): items ride a flat ring, the selected one in front.
package com.gtomato.android.ui.transformer;

import android.view.View;

import com.gtomato.android.ui.widget.CarouselView;

public class FlatMerryGoRoundTransformer implements CarouselView.ViewTransformer {
    @Override
    public void transform(View view, float position) {
        double angle = position * Math.PI / 4;
        float scale = (float) (0.7 + 0.3 * Math.cos(angle));
        view.setTranslationX((float) (Math.sin(angle) * view.getWidth() * 0.8));
        view.setScaleX(scale);
        view.setScaleY(scale);
        view.setTranslationZ((float) Math.cos(angle));
        view.setVisibility(Math.abs(position) < 2.5f ? View.VISIBLE : View.INVISIBLE);
    }
}
