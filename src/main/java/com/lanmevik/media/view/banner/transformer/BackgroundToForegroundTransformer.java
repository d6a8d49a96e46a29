/*
 * Banner page transform: scales each page about its centre and slides it sideways according to its
 * position.
 */
package com.lanmevik.media.view.banner.transformer;

import android.view.View;

public class BackgroundToForegroundTransformer extends ABaseTransformer {

    @Override
    protected void onTransform(View page, float position) {
        float height = page.getHeight();
        float width = page.getWidth();
        float scale= position < 0 ? 1f : Math.abs(1f - position);
        page.setScaleX(min(scale, 0.5f));
        page.setScaleY(min(scale, 0.5f));
        page.setPivotX(width * 0.5f);
        page.setPivotY(height * 0.5f);
        // Example, width 400: position -0.5 shifts by -200, position 0.5 by -50.
        page.setTranslationX(position < 0 ? width * position : -width * position * 0.25f);
    }
}
