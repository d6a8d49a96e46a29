/*
 * Rewarded video callbacks: load result, playback start, end or failure, click, reward check,
 * close.
 */
package com.lanmevik.media.listener;

public interface PandaRewardListener {
    void onVideoLoadSuccess();

    void onVideoLoadFailed(String error);

    void onPlayStart();

    void onPlayCompletion();

    void onPlayFailed(String error);

    void onAdClick();

    void onRewardVerify();

    void onAdClose();
}
