/*
 * A mutable serializable holder for one video's URL, duration, size, pixel dimensions, four ratio
 * values and two frame strings. It is filled and read through plain setters and getters, with no
 * validation and no defaults beyond Java's zeros and nulls.
 */
package com.welbetia.sdk.video;

import java.io.Serializable;

public final class VideoInfo implements Serializable {
    /**
     * A fixed version id keeps previously serialized instances readable as long as the field
     * layout stays compatible.
     */
    private static final long serialVersionUID = 1L;
    private String videoUrl;
    private long duration;
    private int size;
    private int width, height;
    private double leftRatio, topRatio, widthRatio, heightRatio;
    /**
     * firstFrame and lastFrame are plain strings; this class never loads or checks them.
     */
    private String firstFrame;
    private String lastFrame;

    @Override
    public String toString() {
        // Prints only URL, duration, size and dimensions; the ratios and frame strings are left
        // out of log output.
        return "VideoInfo{" +
                "videoUrl='" + videoUrl + '\'' +
                ", duration=" + duration +
                ", size=" + size +
                ", width=" + width +
                ", height=" + height +
                '}';
    }

    /**
     * Getters return fields as stored, so an unset object reports 0 for numbers and null for
     * strings.
     */
    public long getDuration() {
        return duration;
    }
    public String getFirstFrame() {
        return firstFrame;
    }
    public int getHeight() {
        return height;
    }
    public double getHeightRatio() {
        return heightRatio;
    }
    public String getLastFrame() {
        return lastFrame;
    }
    public double getLeftRatio() {
        return leftRatio;
    }
    public int getSize() {
        return size;
    }
    public double getTopRatio() {
        return topRatio;
    }
    public String getVideoUrl() {
        return videoUrl;
    }
    public int getWidth() {
        return width;
    }
    public double getWidthRatio() {
        return widthRatio;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
    public void setFirstFrame(String firstFrame) {
        this.firstFrame = firstFrame;
    }
    public void setHeight(int height) {
        this.height = height;
    }
    public void setHeightRatio(double heightRatio) {
        this.heightRatio = heightRatio;
    }
    public void setLastFrame(String lastFrame) {
        this.lastFrame = lastFrame;
    }
    public void setLeftRatio(double leftRatio) {
        this.leftRatio = leftRatio;
    }
    public void setSize(int size) {
        this.size = size;
    }
    public void setTopRatio(double topRatio) {
        this.topRatio = topRatio;
    }
    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
    public void setWidth(int width) {
        this.width = width;
    }
    public void setWidthRatio(double widthRatio) {
        this.widthRatio = widthRatio;
    }

}
