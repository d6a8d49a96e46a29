// Replacement for ZoomPreviewPicture (not served here): opens GPreviewActivity on the images given.
package com.previewlibrary;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;

import com.previewlibrary.enitity.IThumbViewInfo;

import java.util.ArrayList;
import java.util.List;

public class GPreviewBuilder {
    public enum IndicatorType {Dot, Number}

    private final Activity activity;
    private final Intent intent;

    private GPreviewBuilder(Activity activity) {
        this.activity = activity;
        intent = new Intent(activity, GPreviewActivity.class);
    }

    public static GPreviewBuilder from(Activity activity) {
        return new GPreviewBuilder(activity);
    }

    public <T extends IThumbViewInfo> GPreviewBuilder setData(List<T> list) {
        intent.putParcelableArrayListExtra(GPreviewActivity.KEY_DATA, new ArrayList<Parcelable>(list));
        return this;
    }

    public GPreviewBuilder setCurrentIndex(int index) {
        intent.putExtra(GPreviewActivity.KEY_INDEX, index);
        return this;
    }

    /** True shows only the current image, false pages through all. */
    public GPreviewBuilder setSingleShowType(boolean single) {
        intent.putExtra(GPreviewActivity.KEY_SINGLE, single);
        return this;
    }

    /** True lets a tap close the preview. */
    public GPreviewBuilder setSingleFling(boolean singleFling) {
        intent.putExtra(GPreviewActivity.KEY_FLING, singleFling);
        return this;
    }

    /** False lets a downward fling close the preview. */
    public GPreviewBuilder isDisableDrag(boolean disableDrag) {
        intent.putExtra(GPreviewActivity.KEY_DRAG_OFF, disableDrag);
        return this;
    }

    public GPreviewBuilder setType(IndicatorType type) {
        intent.putExtra(GPreviewActivity.KEY_TYPE, type.name());
        return this;
    }

    public void start() {
        activity.startActivity(intent);
    }
}
