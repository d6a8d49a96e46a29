/*
 * Wraps an image URL and its thumbnail bounds so the preview library can show the image and zoom
 * it. It is Parcelable, so both values can travel inside an Intent or Bundle.
 */
package com.valdato.realtimebus.entity;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.previewlibrary.enitity.IThumbViewInfo;

/**
 * A picture for the preview screen: its URL and the bounds of its thumbnail, for the zoom.
 */
public class ImageInfo implements IThumbViewInfo {
    private String url;
    private Rect bounds;

    public ImageInfo(String url) {
        this.url = url;
    }

    /**
     * Reads url and then bounds, the same order in which writeToParcel writes them; changing the
     * order on only one side breaks restoring.
     */
    protected ImageInfo(Parcel in) {
        url = in.readString();
        bounds = in.readParcelable(Rect.class.getClassLoader());
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Rect getBounds() {
        return bounds;
    }

    public void setBounds(Rect bounds) {
        this.bounds = bounds;
    }

    @Override
    public String getVideoUrl() {
        // Always null, so this type never offers a video.
        return null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        // A null bounds is written as null and comes back as null through the Parcel constructor.
        dest.writeParcelable(bounds, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ImageInfo> CREATOR = new Parcelable.Creator<ImageInfo>() {
        @Override
        public ImageInfo createFromParcel(Parcel in) {
            return new ImageInfo(in);
        }

        @Override
        public ImageInfo[] newArray(int size) {
            return new ImageInfo[size];
        }
    };
}
