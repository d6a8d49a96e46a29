/*
 * Splash ad callbacks: loaded, shown, clicked, failed with a code, a tips text, closed.
 */
package com.lanmevik.media.listener;

public interface PandaSplashListener {
    void onSplashLoaded();

    void onSplashDisplay();

    void onSplashClick();

    void onSplashFailed(String code);

    void onSplashTips(String msg);

    void onSplashClose();
}
