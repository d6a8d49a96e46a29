// Replacement for ZoomPreviewPicture (not served here): one image the preview shows.
package com.previewlibrary.enitity;

import android.graphics.Rect;
import android.os.Parcelable;

public interface IThumbViewInfo extends Parcelable {
    String getUrl();

    /** Where the thumbnail sits on screen. */
    Rect getBounds();

    String getVideoUrl();
}
