/*
 * Feed ad callbacks: the loaded view or error text, render, exposure, click, close.
 */
package com.lanmevik.media.listener;

import android.view.View;

public interface PandaFlowListener {
    void onAdLoaded(View adView);

    void onAdError(String error);

    void onAdRenderSuccess();

    void onAdExposed();

    void onAdClicked();

    void onAdClose();
}
