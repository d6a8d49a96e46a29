/*
 * Provides image helpers for Android: sampled decoding of local files, EXIF rotation, MIME type
 * from a file suffix, bitmap loading from a URL, and downloading an image file and then
 * registering it with MediaStore. downloadImage writes the file first and only then calls
 * sendUpdateMedia. sendUpdateMedia uses the bitmap it is given only to fill the media record; the
 * bytes on disk come from the download. Failures are handled per method: some return null or
 * false, and downloadImage rethrows copy errors.
 */
package com.valdato.commonlib.utils

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.os.Build
import android.provider.MediaStore
import android.util.Log
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale
import kotlin.math.roundToInt

object ImageUtils {

    /**
     * 计算图片的缩放值
     *
     * @param options
     * @param reqWidth
     * @param reqHeight
     * @return
     */
    private fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int { // 原图的大小
        // The result stays 1 unless the image is larger than the target on either side. For
        // example, a 4000x3000 image with a 480x800 target gives widthRatio round(8.33)=8 and
        // heightRatio round(3.75)=4, so inSampleSize is 4.
        var inSampleSize = 1
        val height: Int = options.outHeight
        val width: Int = options.outWidth
       if (height > reqHeight || width > reqWidth) { // 计算出实际宽高和目标宽高的比率
            val heightRatio = (height.toFloat() / reqHeight).roundToInt()
            val widthRatio = (width.toFloat() / reqWidth).roundToInt()
            // 选择宽和高中最小的比率作为inSampleSize的值，这样可以保证最终图片的宽和高
            // 一定都会大于等于目标的宽和高。
            inSampleSize = if (heightRatio < widthRatio) heightRatio else widthRatio
        }
        return inSampleSize
    }

    //压缩图片

    private fun getSmallBitmap(filePath: String?): Bitmap? {
        val options = BitmapFactory.Options()
        // The first decode only fills outWidth and outHeight and allocates no pixels. The second
        // decode, with bounds-only turned off, loads the downsampled bitmap.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(filePath, options)
        // 计算缩放比
        options.inSampleSize = calculateInSampleSize(options, 480, 800)
        options.inJustDecodeBounds = false
        return BitmapFactory.decodeFile(filePath, options)
    }

    private fun getPhotoMimeType(path: String?): String {
        val lowerPath = path?.lowercase(Locale.getDefault())
        // Set default mime type
        var mime = "image/jpeg"
        // Null, empty and blank paths get the default. Matching checks only the end of the path,
        // so webp or any other suffix also falls back to image/jpeg.
        if (lowerPath.isNullOrBlank()) return mime
        if (lowerPath.endsWith("jpg") || lowerPath.endsWith("jpeg")) {
            mime = "image/jpeg"
        } else if (lowerPath.endsWith("png")) {
            mime = "image/png"
        } else if (lowerPath.endsWith("gif")) {
            mime = "image/gif"
        }
        return mime
    }
    /**
     * 旋转图片
     *
     * @param bitmap
     * @param degress
     * @return Bitmap
     */
    private fun rotateBitmap(bitmap: Bitmap?, degress: Float): Bitmap? {
        return if (bitmap != null) {
            val m = Matrix()
            m.postRotate(degress)
            // The Matrix rotation produces a new bitmap sized to the rotated bounds, with
            // filtering on. A null input is returned as null.
            Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, m, true)
        } else bitmap
    }

    /**
     * @param path
     * @return int
     * @description 读取图片的旋转角度
     */
    private fun readPictureDegree(path: String?): Int {
        var degree = 0
        try {
            val exifInterface = ExifInterface(path)
            val orientation = exifInterface.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL
            )

            // Only the 90, 180 and 270 orientation tags give a nonzero angle. Every other tag
            // value, and an IOException while reading, leaves 0.
            when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> degree = 90
                ExifInterface.ORIENTATION_ROTATE_180 -> degree = 180
                ExifInterface.ORIENTATION_ROTATE_270 -> degree = 270
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return degree
    }

    /**
     * 根据url获得bitmap
     *
     * @param imageurl
     * @return bitmap
     */
    fun getImageInputStream(imageurl: String?): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            val url =URL(imageurl)
            val conn = url.openConnection() as HttpURLConnection
            // Only a connect timeout is set. Any exception, including a malformed URL, is caught
            // and returns null, and decodeStream also returns null when the data is not a
            // decodable image.
            conn.connectTimeout = 6000
            conn.doInput = true
            conn.useCaches = false
            val inputStream = conn.inputStream
            bitmap = BitmapFactory.decodeStream(inputStream)
            inputStream?.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return bitmap
    }

    /**
     * 根据url下载图片到指定路径
     *
     * @param strUrl
     * @return write it to sdcard
     */
    @Throws(IOException::class)
    fun downloadImage(context: Context, strUrl: String?, storagePath: String?, bitmap: Bitmap): Boolean {
        val url =URL(strUrl)
        val file: File

        // An existing file counts as success at once, with no download and no media update. A null
        // or empty path is rejected before any file is created.
        when {
            storagePath != null && storagePath.isNotEmpty() -> {
                file = File(storagePath)
                if (file.exists()) {
                    return true
                }
                val parentFile = file.parentFile
                parentFile?.mkdirs()
            }
            else -> {
                // A null or empty path returns false without writing anything.
                Log.e("ImageUtils","未找到文件存储路径")
                return false
            }
        }

        FileOutputStream(file).use { outputStream ->
            val httpConn = (url.openConnection() as HttpURLConnection)
            try {
                // If the response stream cannot be opened, the file is deleted and false is
                // returned. Errors during the copy delete the file and are rethrown. In both cases
                // the finally block disconnects the connection.
                val input = try {
                    httpConn.inputStream
                } catch (e: IOException) {
                    file.delete()
                    e.printStackTrace()
                    return false
                }
                input.use { inputStream ->
                    val data = ByteArray(1024 * 16)
                    var i: Int
                    // Copies in 16 KB chunks until read signals end of stream.
                    while (inputStream.read(data).also { i = it } > 0) {
                        outputStream.write(data,0,i)
                    }
                }
            } catch (e: IOException) {
                file.delete()
                throw e
            } finally {
                httpConn.disconnect()
            }
        }
        // The bitmap only supplies size and dimensions for the media record.
        sendUpdateMedia(context, file, bitmap)
        return true
    }

    fun isPicture(file: File): Boolean {
        if (file.exists()) {
            val options = BitmapFactory.Options()
            BitmapFactory.decodeFile(file.toString(), options)
            options.inJustDecodeBounds = true
            // BitmapFactory reports -1 for the dimensions when the file cannot be decoded, and a
            // missing file returns false.
            return !(options.outWidth == -1 || options.outHeight == -1)
        }
        return false
    }

    fun sendUpdateMedia(context: Context, outFile: File?, bitmap: Bitmap) {
        if (outFile == null) {
            return
        }
        // Below API 28 the row records only the path and the MIME type. From 28 on it also records
        // dates, size, width and height. Both branches broadcast the URI returned by insert.
        if (Build.VERSION.SDK_INT < 28) {
            val values = ContentValues(2)
            values.put(MediaStore.Images.Media.DATA, outFile.absolutePath)
            values.put(MediaStore.Images.Media.MIME_TYPE, getPhotoMimeType(outFile.absolutePath))
            val uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            context.sendBroadcast(Intent("com.android.camera.NEW_PICTURE", uri))

        } else {
            val values = ContentValues(2)
            // The stored size is the length of the bitmap re-encoded as JPEG at quality 100, not
            // the size of the file on disk. The buffer grows past this initial capacity if needed.
            val outRound = ByteArrayOutputStream(3686400)
            val time = System.currentTimeMillis()
            val resolver = context.contentResolver
            values.put(MediaStore.Images.ImageColumns.DATA, outFile.absolutePath)  //文件路径
            values.put(MediaStore.Images.ImageColumns.MIME_TYPE, getPhotoMimeType(outFile.absolutePath))
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outRound)
            val bmpSize = outRound.size().toLong()
            values.put(MediaStore.Images.Media.DATE_ADDED, time)
            values.put(MediaStore.Images.Media.DATE_MODIFIED, time)
            values.put(MediaStore.Images.Media.DATE_TAKEN, time)
            values.put(MediaStore.Images.Media.SIZE, bmpSize)
            values.put(MediaStore.Images.Media.WIDTH, bitmap.width)
            values.put(MediaStore.Images.Media.HEIGHT, bitmap.height)
            val insertUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            context.sendBroadcast(Intent("com.android.camera.NEW_PICTURE", insertUri))
        }

    }
}
