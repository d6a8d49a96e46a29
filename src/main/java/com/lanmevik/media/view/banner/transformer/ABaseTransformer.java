package com.lanmevik.media.view.banner.transformer;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * Base of the banner page transformers: each page's position goes to onTransform.
 */
public abstract class ABaseTransformer implements ViewPager.PageTransformer {

    protected abstract void onTransform(View page, float position);

    @Override
    public void transformPage(@NonNull View page, float position) {
        onTransform(page, position);
    }

    /** Clamps val to at least min. */
    protected static float min(float val, float min) {
        return val < min ? min : val;
    }
}
