/*
 * Holds the picker settings in one shared instance. Callers fill it through chained setters before
 * starting ImagePickerImagePickerActivity, which reads the fields directly. Because the instance
 * is process-wide, values set for one launch stay in place for the next unless overwritten.
 */
package com.valdato.realtimebus.widget.imagepicker;

import com.valdato.realtimebus.widget.imagepicker.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择器的设置（单例）：调用方设好后启动 ImagePickerImagePickerActivity，选中的路径以 "selectItems" 返回。
 */
public class ImagePicker {
    private static final ImagePicker INSTANCE = new ImagePicker();

    public String title;
    /**
     * Only showImage starts true, so by default the picker lists images only, with no camera tile
     * and no videos.
     */
    public boolean showCamera, showImage = true, showVideo, singleType;
    /**
     * Defaults to one selection; the activity refuses new picks once the selected count reaches
     * this.
     */
    public int maxCount = 1;
    public final ArrayList<String> imagePaths = new ArrayList<>();
    public ImageLoader imageLoader;

    public static ImagePicker getInstance() {
        return INSTANCE;
    }

    public ImagePicker setTitle(String title) {
        this.title = title;
        return this;
    }

    public ImagePicker showCamera(boolean showCamera) {
        this.showCamera = showCamera;
        return this;
    }

    public ImagePicker showImage(boolean showImage) {
        this.showImage = showImage;
        return this;
    }

    public ImagePicker showVideo(boolean showVideo) {
        this.showVideo = showVideo;
        return this;
    }

    /** 图片和视频不能同时选 */
    public ImagePicker setSingleType(boolean singleType) {
        this.singleType = singleType;
        return this;
    }

    public ImagePicker setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    /** 已选的图片，打开时显示为选中 */
    public ImagePicker setImagePaths(List<String> paths) {
        // Cleared first so that a null or new list fully replaces the previous preselection.
        imagePaths.clear();
        if (paths != null) imagePaths.addAll(paths);
        return this;
    }

    public ImagePicker setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }
}
