/*
 * Loads the image named by the intent's data, shows it in the crop view, and on confirm writes the
 * crop as a JPEG in the cache and returns its file Uri with RESULT_OK. Back, cancel or an
 * unreadable image close the screen without a result.
 */
package com.valdato.realtimebus.ui.home.mine

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.valdato.realtimebus.R
import kotlinx.android.synthetic.main.activity_clipimage.*
import java.io.File
import java.io.FileOutputStream

/** 头像裁剪：打开 intent.data 的图片，用户在正方形框内取景，确定后把裁出的图存成文件并以其 Uri 返回 */
class ClipImageActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_clipimage)
        navigationbar_text_title.text = "裁剪头像"
        navigationbar_image_back.setOnClickListener { finish() }
        tvClipCancel.setOnClickListener { finish() }
        val bitmap = intent.data?.let { load(it) }
        if (bitmap == null) {
            Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        // The view may not be laid out yet; its size callback places the image once the frame
        // exists.
        clipImageView.setImageBitmap(bitmap)
        tvClipDone.setOnClickListener {
            // 480 caps the output side; a smaller source region keeps its own pixel size.
            val clipped = clipImageView.clip(480) ?: return@setOnClickListener
            // The timestamp gives each crop its own file; the internal cache is used when external
            // storage is unavailable.
            val file = File(externalCacheDir ?: cacheDir, "clip_" + System.currentTimeMillis() + ".jpg")
            FileOutputStream(file).use { clipped.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            setResult(Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
            finish()
        }
    }

    /** 按长边不超过 1600 像素采样读入 */
    private fun load(uri: Uri): Bitmap? = try {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        // Decoding bounds only fills outWidth and outHeight, so the stream is opened again for the
        // real decode.
        contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
        var sample = 1
        // Example: a 4000×3000 image gives 4000, then 2000, then 1000, so sample ends at 4. Failed
        // bounds leave sample at 1.
        while (maxOf(bounds.outWidth, bounds.outHeight) / sample > 1600) sample *= 2
        contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, BitmapFactory.Options().apply { inSampleSize = sample }) }
    } catch (e: Exception) {
        null
    }
}
