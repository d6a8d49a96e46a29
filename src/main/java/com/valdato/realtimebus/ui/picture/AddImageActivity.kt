/*
 * Lets the user pick photos into a sortable nine-cell grid, preview or remove them, then compress
 * and upload them and return the uploaded list to the caller. Tapping the add cell opens the image
 * picker, capped at total, and its result replaces mFileListUrl and redraws the grid. Upload runs
 * compressFile on mFileListUrl, which compresses off the main thread and hands the output paths to
 * the presenter's uploadFile. When uploadFileResult reports no error, the screen finishes with
 * result code 10012.
 */
package com.valdato.realtimebus.ui.picture

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.previewlibrary.GPreviewBuilder
import com.valdato.commonlib.base.BaseActivity
import com.valdato.commonlib.ext.clickRepeatN
import com.valdato.realtimebus.R
import com.valdato.realtimebus.entity.ImageInfo
import com.valdato.realtimebus.ui.feedback.FeedBackContract
import com.valdato.realtimebus.ui.feedback.FeedBackPresenter
import com.valdato.realtimebus.util.ImagePickerLoader
import com.valdato.realtimebus.widget.imagepicker.ImagePicker
import com.valdato.realtimebus.widget.imagepicker.activity.ImagePickerImagePickerActivity
import com.valdato.realtimebus.widget.sortableninephoto.BGAImageView
import com.valdato.realtimebus.widget.sortableninephoto.BGASortableNinePhotoLayout

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.Serializable
import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale

import kotlinx.android.synthetic.main.activity_add_image.*

import top.zibin.luban.Luban

@Route(path = "/user/AddImageActivity")
class AddImageActivity : BaseActivity<FeedBackContract.View, FeedBackContract.Presenter>(),
    FeedBackContract.View {
    /**
     * Holds the current selection. It is only cleared and refilled on each picker result, so it
     * mirrors the last selection, and the picker, preview and upload all read it.
     */
    private val mFileListUrl: ArrayList<String> = ArrayList()
    override fun getContentLayoutId(): Int {
        return R.layout.activity_add_image
    }

    override fun getStatusBar(): Int = 0


    /**
     * Filled from the "naviTitle" extra and shown in tvTitle. This default stays when the extra is
     * absent.
     */
    @Autowired(name = "naviTitle")
    @JvmField
    var title: String = "图像附件"

    /**
     * Filled from the "total" extra and passed to the picker as its maximum count, so with no
     * extra the cap stays 0.
     */
    @Autowired(name = "total")
    @JvmField
    var total: Int = 0

    @SuppressLint("CheckResult")
    private fun compressFile(fileListUrl: List<String>?) {
        // A null or empty list does nothing: no compression, no upload and no result.
        if (!fileListUrl.isNullOrEmpty()) {
            // Flowable.just emits the whole list once. observeOn(Schedulers.io()) runs the map,
            // with Luban's blocking get(), on an IO thread, and the second observeOn brings the
            // result back to the main thread for the presenter call. Empty paths and .gif files
            // fail the filter and are not compressed.
            Flowable.just(fileListUrl)
                .observeOn(Schedulers.io())
                .map { list ->
                    Luban.with(this)
                        .filter { path ->
                            !(TextUtils.isEmpty(path) || path.lowercase(Locale.ROOT)
                                .endsWith(".gif"))
                        }
                        .setRenameListener { filePath ->
                            var md5 = ""
                            // Each compressed file is named after the MD5 of its source path.
                            // BigInteger(1, ...) reads the 16 digest bytes as a positive number,
                            // so the radix-32 string has no sign and at most 26 digits (128 bits
                            // at 5 bits per digit rounds up to 26). Leading zeros are dropped, so
                            // some names are shorter.
                            try {
                                //拿到一个MD5转换器（如果想要SHA1加密参数换成"SHA1"）
                                val messageDigest = MessageDigest.getInstance("MD5")
                                //输入的字符串转换成字节数组
                                val inputByteArray = filePath.toByteArray()
                                //inputByteArray是输入字符串转换得到的字节数组
                                messageDigest.update(inputByteArray)
                                //转换并返回结果，也是字节数组，包含16个元素
                                val resultByteArray = messageDigest.digest()
                                //字节数组转换成32进制字符串
                                var bigInteger = BigInteger(1, resultByteArray)
                                md5 = bigInteger.toString(32) + ".jpg"
                            } catch (e: NoSuchAlgorithmException) {
                                e.printStackTrace()
                            }
                            md5
                        }
                        .load(list)
                        .get()
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ list ->
                    val imageList = mutableListOf<String>()
                    // The upload gets the paths of the files Luban returned, not the entries of
                    // mFileListUrl.
                    list.forEach { imageList.add(it.path) }
                    mPresenter.uploadFile(imageList)
                }, { e -> e.printStackTrace() })
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        tvTitle.text = title
        // The delegate ties grid taps to the picker, the preview and item removal.
        snpl_moment_add_photos.setDelegate(object : BGASortableNinePhotoLayout.Delegate {
            override fun onClickAddNinePhotoItem(
                sortableNinePhotoLayout: BGASortableNinePhotoLayout?,
                view: View?,
                position: Int,
                models: java.util.ArrayList<String>?
            ) {
                // The picker singleton is configured before the launch. setImagePaths passes the
                // current selection back in, and only images, at most total of them, can be
                // chosen.
                ImagePicker.getInstance()
                    .setTitle("图片选择器")//设置标题
                    .showCamera(true)//设置是否显示拍照按钮
                    .showImage(true)//设置是否展示图片
                    .showVideo(false)//设置是否展示视频
                    .setSingleType(true)//设置图片视频不能同时选择
                    .setMaxCount(total)//设置最大选择图片数目
                    .setImagePaths(mFileListUrl)//保存上一次选择图片的状态
                    .setImageLoader(ImagePickerLoader(this@AddImageActivity))//设置自定义图片加载器
                val intent = Intent(
                    this@AddImageActivity,
                    ImagePickerImagePickerActivity::class.java
                )
                // The result comes back in onActivityResult under REQUEST_SELECT_IMAGES_CODE.
                startActivityForResult(intent, REQUEST_SELECT_IMAGES_CODE)
            }

            override fun onClickNinePhotoItem(
                sortableNinePhotoLayout: BGASortableNinePhotoLayout?,
                view: View?,
                position: Int,
                model: String?,
                models: java.util.ArrayList<String>?
            ) {
                // Preview items are built from mFileListUrl, and each gets its on-screen rect
                // before the preview opens at the tapped position.
                val mThumbViewInfoList: MutableList<ImageInfo> = ArrayList()
                for (url in mFileListUrl) {
                    mThumbViewInfoList.add(ImageInfo(url))
                }
                computeBoundsBackward(view, position, mThumbViewInfoList)
                if (mThumbViewInfoList.isNotEmpty()) {
                    GPreviewBuilder.from(this@AddImageActivity)
                        .setData(mThumbViewInfoList)
                        .setCurrentIndex(position)
                        .setSingleFling(true)//是否在黑色区域下拉返回
                        .setSingleShowType(false)//是否大图展示，只有一页的时候，则大图展示
                        .isDisableDrag(false)//是否禁止拖拽
                        .setType(GPreviewBuilder.IndicatorType.Number)//指示器类型
                        .start()//启动
                }
            }

            override fun onClickDeleteNinePhotoItem(
                sortableNinePhotoLayout: BGASortableNinePhotoLayout?,
                view: View?,
                position: Int,
                model: String?,
                models: java.util.ArrayList<String>?
            ) {
                //点击删除
                snpl_moment_add_photos.removeItem(position)
            }

            override fun onNinePhotoItemExchanged(
                sortableNinePhotoLayout: BGASortableNinePhotoLayout?,
                fromPosition: Int,
                toPosition: Int,
                models: java.util.ArrayList<String>?
            ) {
                //位置交换

            }
        })

        ivBack.setOnClickListener {
            finish()
        }
        tvUpload.clickRepeatN {
            compressFile(mFileListUrl)
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for the picker request is handled, so a cancel leaves the selection as
        // it was. A missing "selectItems" list leaves the selection empty.
        if (resultCode == RESULT_OK && requestCode == REQUEST_SELECT_IMAGES_CODE) {
            val images = data?.getStringArrayListExtra("selectItems")
            mFileListUrl.clear()
            if (images != null)
                mFileListUrl.addAll(images)
            snpl_moment_add_photos.setListData(mFileListUrl)
        }
    }

    override fun uploadFileResult(mFileList: List<String>?, isError: Boolean) {
        if (!isError) {
            // The uploaded list goes back as the Serializable extra "imageList" with result code
            // 10012. On error the screen stays open.
            val imageIntent = Intent().apply { putExtra("imageList", mFileList as Serializable) }
            setResult(10012, imageIntent)
            finish()
        }
    }

    /**
     * Every entry gets the on-screen rect of its own cell's photo view; a cell that is not laid
     * out leaves the rect empty.
     */
    private fun computeBoundsBackward(
        layoutManager: View?,
        firstPos: Int,
        mThumbViewInfoList: List<ImageInfo>?
    ) {
        // A null list gives end 0, so no bounds are set.
        val end: Int = if (mThumbViewInfoList != null) {
            mThumbViewInfoList.size
        } else {
            0
        }
        for (index in 0 until end) {
            val bounds = Rect()
            // Each cell is looked up by index in the grid's layoutManager. If it is not found, the
            // layoutManager parameter, which is the tapped view, stands in only at firstPos.
            // Example: with three photos and cell 1 tapped but not found, entry 1 uses the tapped
            // view, while entries 0 and 2 keep empty rects if their cells are missing too.
            val cell = snpl_moment_add_photos.layoutManager?.findViewByPosition(index) ?: if (index == firstPos) layoutManager else null
            if (cell != null) {
                (cell.findViewById<View>(R.id.iv_item_nine_photo_photo) as BGAImageView).getGlobalVisibleRect(
                    bounds
                )
            }
            mThumbViewInfoList?.get(index)?.setBounds(bounds)
        }
    }

    override var mPresenter: FeedBackContract.Presenter = FeedBackPresenter()

    override fun addFeedBackResult(tag: Boolean) {

    }

    companion object {
        /**
         * This is the request code matched in onActivityResult.
         */
        const val REQUEST_SELECT_IMAGES_CODE = 4129
    }

}
