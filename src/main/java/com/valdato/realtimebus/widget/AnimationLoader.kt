/*
 * Builds a new animation set on each call, for showing or hiding a dialog.
 */
package com.valdato.realtimebus.widget

import android.content.Context
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.view.animation.Animation

/**
 * ChooseDialog 的进出场动画：缩放加淡入 / 淡出
 */
object AnimationLoader {

    @JvmStatic
    fun getInAnimation(context: Context): AnimationSet = AnimationSet(true).apply {
        // Scales from 80% to full size around the view's centre while fading in. The set's
        // duration applies to both children.
        addAnimation(ScaleAnimation(0.8f, 1f, 0.8f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f))
        addAnimation(AlphaAnimation(0f, 1f))
        duration = 200
    }

    @JvmStatic
    fun getOutAnimation(context: Context): AnimationSet = AnimationSet(true).apply {
        addAnimation(AlphaAnimation(1f, 0f))
        duration = 150
    }
}
