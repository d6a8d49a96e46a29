/*
 * The picker calls loadImage for grid cells, loadPreImage for full-screen previews, and
 * clearMemoryCache when its screen is destroyed.
 */
package com.valdato.realtimebus.widget.imagepicker.utils;

import android.widget.ImageView;

/**
 * 图片选择器加载图片的方式：列表缩略图、大图预览，离开时清内存缓存。
 */
public interface ImageLoader {
    void loadImage(ImageView imageView, String imagePath);

    void loadPreImage(ImageView imageView, String imagePath);

    void clearMemoryCache();
}
