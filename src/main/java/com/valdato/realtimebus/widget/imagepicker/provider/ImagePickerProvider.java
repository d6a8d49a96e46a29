/*
 * Builds the FileProvider authority from the app's package name plus ".provider"; the picker uses
 * it to share camera output files.
 */
package com.valdato.realtimebus.widget.imagepicker.provider;

import android.content.Context;

/** 拍照输出文件经本应用的 FileProvider（清单中声明）共享给相机 */
public class ImagePickerProvider {

    public static String getFileProviderName(Context context) {
        return context.getPackageName() + ".provider";
    }
}
