/*
 * Extracts one Bitmap near the start of a video with MediaMetadataRetriever. It logs and returns
 * null on an empty source or any failure, and releases the retriever in every case.
 */
package com.welbetia.sdk.video;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class VideoThumbnailUtils {

    @Nullable
    public static Bitmap extractFrame(@NonNull String dataSource) {
        if (dataSource.isEmpty()) {
            Log.w("VideoThumbnailUtils", "数据源为空，无法获取视频帧");
            return null;
        }

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap frame = null;
        try {
            retriever.setDataSource(dataSource);

            // Time 0 microseconds with OPTION_CLOSEST_SYNC picks the sync frame nearest the start;
            // the call itself may also yield null.
            frame = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);

        } catch (IllegalArgumentException e) {
            Log.e("VideoThumbnailUtils", "无效的数据源: " + dataSource, e);
        } catch (RuntimeException e) {
            Log.e("VideoThumbnailUtils", "获取视频帧失败(运行时异常): " + dataSource, e);
        } catch (Exception e) {
            Log.e("VideoThumbnailUtils", "获取视频帧失败: " + dataSource, e);
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                Log.w("VideoThumbnailUtils", "释放MediaMetadataRetriever失败", e);
            }
        }

        return frame;
    }
}
