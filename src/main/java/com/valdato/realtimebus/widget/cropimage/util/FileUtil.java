/*
 * Turns an image Uri into a file-system path when one can be found.
 */
package com.valdato.realtimebus.widget.cropimage.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/** 图片 Uri 转本地文件路径 */
public class FileUtil {

    /** file: 取其路径；content: 查媒体库的 DATA 列；取不到时为 null */
    public static String getRealFilePathFromUri(Context context, Uri uri) {
        if (uri == null) return null;
        String scheme = uri.getScheme();
        // A Uri without a scheme is treated as a bare path.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) return uri.getPath();
        // Other schemes, or a missing context, give null.
        if (!ContentResolver.SCHEME_CONTENT.equals(scheme) || context == null) return null;
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                // No row, or no DATA column, leaves the path null; the cursor is closed either
                // way.
                if (index > -1) path = cursor.getString(index);
            }
            cursor.close();
        }
        return path;
    }
}
