// Replacement for ZoomPreviewPicture (not served here): the image loader the app registers for the preview.
package com.previewlibrary.loader;

import android.content.Context;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

public interface IZoomMediaLoader {
    void displayImage(Fragment fragment, String path, ImageView imageView, MySimpleTarget simpleTarget);

    void displayGifImage(Fragment fragment, String path, ImageView imageView, MySimpleTarget simpleTarget);

    void onStop(Fragment fragment);

    void clearMemory(Context c);
}
