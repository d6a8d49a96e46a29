/*
 * Queries a remote version endpoint and compares the reported version number with the installed
 * version code. Depending on the caller, the result either sets a flag on an adapter, shows an
 * update dialog, or shows a toast. The dialog's confirm button passes the download URL, a folder
 * under external storage and the dialog itself to a caller-supplied callback. Those first two
 * arguments match downloadApk's parameters. downloadApk's listener creates the progress
 * notification on start, updates it on each progress event, and hands the finished file to
 * installApk. The notification builder and manager sit in the companion object, so every call
 * shares them and uses one notification id.
 */
package com.valdato.realtimebus.util

import android.annotation.SuppressLint
import android.app.Dialog
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.NotificationCompat
import androidx.core.content.FileProvider
import com.alibaba.fastjson.JSON
import com.apkfuns.logutils.LogUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Progress
import com.lzy.okgo.model.Response
import com.lzy.okserver.OkDownload
import com.lzy.okserver.download.DownloadListener
import com.valdato.commonlib.utils.ConstUtils
import com.valdato.commonlib.utils.DeviceUtils
import com.valdato.commonlib.utils.FileUtils
import com.valdato.commonlib.utils.StringUtils
import com.valdato.commonlib.utils.ToastUtils
import com.valdato.realtimebus.R
import com.valdato.realtimebus.RealTimeApp
import com.valdato.realtimebus.adapter.MineFeaturesAdapter
import com.valdato.realtimebus.entity.ResponseResult
import com.valdato.realtimebus.entity.VersionInfo
import java.io.File

/**
 * Only one instance exists. It keeps the Context from the first getInstance call, and that context
 * is used for every notification, toast and install intent; contexts passed to later getInstance
 * calls are ignored.
 */
class CheckUpdateVersionUtils private constructor(var mContext: Context) {
    companion object {
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: CheckUpdateVersionUtils? = null

        /**
         * Null until initNotification runs; changeNotify only changes this builder, so it must be
         * set first.
         */
        @SuppressLint("StaticFieldLeak")
        private var mNotification: NotificationCompat.Builder? = null
        private var mNotificationManager: NotificationManager? = null
        /**
         * Ends with a separator, so appending DOWNLOAD_FOLDER gives the download path passed to
         * dialog callbacks.
         */
        private val filePath = Environment.getExternalStorageDirectory().absolutePath + File.separator
        private const val DOWNLOAD_FOLDER = "RealTimeBusUpdate"

        /**
         * Double-checked locking: the outer check skips the lock once the instance exists, and the
         * inner check stops two threads that both passed the outer check from each constructing
         * one.
         */
        fun getInstance(context: Context): CheckUpdateVersionUtils {
            if (instance == null) {
                synchronized(
                    CheckUpdateVersionUtils::class.java
                ) {
                    if (instance == null) {
                        instance = CheckUpdateVersionUtils(context)
                    }
                }
            }
            return instance!!
        }
    }

    @SuppressLint("RestrictedApi")
    private fun changeNotify(text: String, progress: Int, totalSize: Double) {
        mNotification?.setContentTitle(mContext.resources.getString(R.string.app_name) + "  " + String.format("%.2f", totalSize) + "M")
        mNotification?.setProgress(100, progress, false)
        mNotification?.setContentText("$text:$progress%")

        try {
            // Posting with the id used in initNotification updates the existing notification
            // instead of adding another.
            mNotificationManager?.notify(10010, mNotification?.build())
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun showUpdateDialog(mContext: Context, type: String, message: String, url: String, callback: ((downUrl: String, path: String, dialog: Dialog) -> Unit)? = null) {
        val dialog = Dialog(mContext, R.style.updatedialog)
        var params: WindowManager.LayoutParams? = null
        val view = View.inflate(mContext, R.layout.layout_version_update, null)
        dialog.setContentView(view)
        val tvMessage = view.findViewById<TextView>(R.id.tvMessage)
        val btTrue = view.findViewById<TextView>(R.id.bt_true)
        val ivCancel = view.findViewById<ImageView>(R.id.iv_cancel)
        // Type "2" hides the close icon. Because the dialog is also not cancelable, confirming is
        // then the only way forward.
        if (type == "2"){
            ivCancel.visibility = View.GONE
        }else{
            ivCancel.visibility = View.VISIBLE
        }
        tvMessage.text = StringUtils.isEmptyStr(message, "")
        btTrue.setOnClickListener {
            // Type "1" dismisses before invoking the callback. For any other type the dialog stays
            // open and is handed to the callback, which then owns dismissing it.
            if (type == "1"){
                dialog.dismiss()
                callback?.invoke(url, "$filePath$DOWNLOAD_FOLDER", dialog)
            }else{
                callback?.invoke(url, "$filePath$DOWNLOAD_FOLDER", dialog)
            }
        }
        ivCancel.setOnClickListener{
            dialog.dismiss()
        }
        // Back press and outside taps cannot close it; only the close icon or the confirm path
        // can.
        dialog.setCancelable(false)
        // Consume the search key so it cannot close the dialog
        dialog.setOnKeyListener { _, i, _ -> i == KeyEvent.KEYCODE_SEARCH }

        dialog.show()
        // Window attributes are read after show() so the dialog's window exists and the size
        // changes apply.
        val window = dialog.window
        window?.let {  params = it.attributes }
        // Tablets get a square 40% of device width, e.g. 1600 px wide gives 640×640. Phones get
        // 80% width with wrapped height, e.g. 1080 px gives 864 px.
        if (DeviceUtils.isTabletDevice(mContext)) {
            params?.width = (DeviceUtils.deviceWidth(mContext) * 0.4).toInt()
            params?.height = (DeviceUtils.deviceWidth(mContext) * 0.4).toInt()
        } else {
            params?.width = (DeviceUtils.deviceWidth(mContext) * 0.8).toInt()
            params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        }
        window?.attributes = params
    }

    /**
     * Only updates the adapter's isNeedUpdate flag and redraws it; no dialog is shown. When no
     * newer version exists it also shows the up-to-date toast.
     */
    fun checkNewVersion(context: Context, adapter: MineFeaturesAdapter?) {
        OkGo.get<String>("https://updates.example/ope/version/find")
            .removeHeader("Authorization")
            .params("applicationId", "1014")
            .params("platformType", "1")
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    if (response != null) {
                        if (!StringUtils.isEmpty(response.body())) {
                            val result = JSON.parseObject<ResponseResult>(
                                response.body(),
                                ResponseResult::class.java
                            )
                            if (result.result && !StringUtils.isEmpty(result.data)) {
                                val info = JSON.parseObject(result.data, VersionInfo::class.java)
                                info?.let {
                                    // Both values are compared as floats, so a versionNo of "15"
                                    // against an installed code of 14 sets the flag, while "14"
                                    // does not.
                                    if (it.versionNo.toFloat() > DeviceUtils.getVersionCode(context).toFloat()) {
                                        adapter?.isNeedUpdate = true;adapter?.notifyDataSetChanged()
                                        LogUtils.d("")
                                    } else {
                                        adapter?.isNeedUpdate = false;adapter?.notifyDataSetChanged()
                                        ToastUtils.show(context, "当前已是最新版本", Toast.LENGTH_SHORT)
                                    }
                                }
                            }
                        }
                    }
                }

            })
    }

    /**
     * Shows the update dialog when the server reports a newer version. When there is none, or the
     * data is empty, a toast appears only if type is 1, and other types stay silent.
     */
    fun checkVersion(context: Context, type: Int, callback: ((downUrl: String, path: String, dialog: Dialog) -> Unit)? = null) {
        OkGo.get<String>("https://updates.example/ope/version/find")
            .removeHeader("Authorization")
            .params("applicationId", "1014")
            .params("platformType", "1")
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    if (response != null) {
                        if (!StringUtils.isEmpty(response.body())) {
                            // Wraps JSON parsing and versionNo.toFloat(), so a malformed body or
                            // non-numeric version is only logged.
                            try {
                                val result = JSON.parseObject(
                                        response.body(),
                                        ResponseResult::class.java
                                )
                                if (result.result) {
                                    if (!StringUtils.isEmpty(result.data)) {
                                        val info = JSON.parseObject(result.data, VersionInfo::class.java)
                                        info?.let {
                                            if (it.versionNo.toFloat() > DeviceUtils.getVersionCode(context).toFloat()) {
                                                showUpdateDialog(context, it.updateMode, it.updateContent, it.downUrl, callback)
                                            } else {
                                                if (type == 1)
                                                    ToastUtils.show(context, "当前已是最新版本", Toast.LENGTH_SHORT)
                                            }
                                        }
                                    } else {
                                        if (type == 1)
                                            ToastUtils.show(context, "当前已是最新版本", Toast.LENGTH_SHORT)
                                    }
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            })
    }

    /**
     * Downloads into path. If the folder can neither be found nor created, nothing starts and no
     * notification appears.
     */
    fun downloadApk(url: String?, path: String?) {
        if (FileUtils.createOrExistsDir(path)) {
            val get = OkGo.get<File>(url).removeHeader("Authorization")
            OkDownload.request(url, get)
                .folder(path)
                .save()
                .register(object : DownloadListener("appTag") {
                    override fun onProgress(progress: Progress?) {
                        // fraction runs from 0 to 1, so 0.423 becomes 42. A null progress counts
                        // as 0.
                        val percent = ((progress?.fraction ?: 0f) * 100).toInt()
                        LogUtils.e(percent.toString())
                        changeNotify("正在下载", percent, FileUtils.byte2Size(progress?.totalSize ?: 0L, ConstUtils.MemoryUnit.MB))
                    }

                    override fun onError(progress: Progress?) {
                        ToastUtils.show(mContext, "下载错误", Toast.LENGTH_SHORT)
                    }

                    // The file goes to installApk, which checks the package name before launching
                    // the installer. All OkDownload tasks are then removed.
                    override fun onFinish(t: File?, progress: Progress?) {
                        val percent = ((progress?.fraction ?: 0f) * 100).toInt()
                        changeNotify("下载完成", percent, FileUtils.byte2Size(progress?.totalSize ?: 0L, ConstUtils.MemoryUnit.MB))
                        installApk(t)
                        OkDownload.getInstance().removeAll()
                    }

                    override fun onRemove(progress: Progress?) {}
                    // The notification is created here, before any onProgress call can reach
                    // changeNotify.
                    override fun onStart(progress: Progress?) {
                        initNotification()
                    }
                })
                .start()
        }
    }

    /**
     * Creates the manager and builder that changeNotify and installApk use, and posts the initial
     * 0% notification.
     */
    fun initNotification() {
        mNotificationManager = mContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26+ notifications need a channel. Its id "10010" matches the channel id given
            // to the builder below.
            val mChannel = NotificationChannel("10010", "PUSH_NOTIFY_NAME", NotificationManager.IMPORTANCE_HIGH)
            if (null != mNotificationManager) {
                // The channel is silent, so frequent progress updates make no sound.
                mChannel.setSound(null, null)
                mNotificationManager!!.createNotificationChannel(mChannel)
            }
        }
        mNotification = NotificationCompat.Builder(mContext, "10010")
            .setSmallIcon(R.mipmap.ic_launcher)
            .setLargeIcon(BitmapFactory.decodeResource(RealTimeApp.getInstance().conText!!.resources, R.mipmap.ic_launcher))
            .setDefaults(Notification.DEFAULT_LIGHTS)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setAutoCancel(false)
            .setContentTitle(mContext.resources.getString(R.string.app_name))
            .setContentText("下载进度:0%")
            .setWhen(System.currentTimeMillis())
            .setProgress(100, 0, false)
        try {
            mNotificationManager?.notify(10010, mNotification?.build())
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }

    }

    /**
     * Reads the archive's manifest without installing it; returns false if it cannot be parsed or
     * names a different package.
     */
    private fun isOwnPackageArchive(file: File): Boolean {
        val info = mContext.packageManager.getPackageArchiveInfo(file.absolutePath, 0)
        return info != null && info.packageName == mContext.packageName
    }

    fun installApk(file: File?) {
        // A non-null file from another package is rejected and the notification removed. A null
        // file skips this check.
        if (file != null && !isOwnPackageArchive(file)) {
            ToastUtils.show(mContext, "下载错误", Toast.LENGTH_SHORT)
            mNotificationManager?.cancel(10010)
            return
        }
        val intent: Intent
        // On API 24+ the file is exposed through the FileProvider authority with a read grant for
        // the installer. Older versions pass a plain file Uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val apkUri = if (null != file) FileProvider.getUriForFile(mContext, "com.valdato.realtimebus.provider", file) else null
            intent = Intent(Intent.ACTION_VIEW)
                    .setDataAndType(apkUri, "application/vnd.android.package-archive")
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } else {
            intent = Intent(Intent.ACTION_VIEW)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
        }
        mContext.startActivity(intent)
        // The progress notification is removed once the installer has been launched.
        mNotificationManager?.cancel(10010)
    }
}
