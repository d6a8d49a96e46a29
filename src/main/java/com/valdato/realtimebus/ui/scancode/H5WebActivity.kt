/*
 * Shows a web page in a bridge-enabled WebView, taking the page title and URL from a MessageModel
 * passed in the launching intent. initView wires the back button, builds the loading dialog,
 * configures the WebView and attaches a chrome client whose file chooser hooks do nothing.
 * SimulationWebViewClient is installed only when a model arrives, so a missing extra leaves an
 * empty title and no page. That client shows the dialog when a page starts, cancels it when the
 * page finishes, and hands every non-http link to other apps instead of loading it. onDestroy
 * blanks and destroys the WebView.
 */
package com.valdato.realtimebus.ui.scancode

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import com.apkfuns.logutils.LogUtils
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.valdato.commonlib.base.BaseActivity
import com.valdato.commonlib.utils.StringUtils
import com.valdato.commonlib.widget.dialog.LoadingProcessDialog
import com.valdato.jslibrary.BridgeWebView
import com.valdato.jslibrary.BridgeWebViewClient
import com.valdato.jslibrary.DefaultHandler
import com.valdato.realtimebus.MainContract
import com.valdato.realtimebus.MainPresenter
import com.valdato.realtimebus.R
import com.valdato.realtimebus.entity.MessageModel
import kotlinx.android.synthetic.main.activity_web.*

import java.net.URISyntaxException

class H5WebActivity : BaseActivity<MainContract.View, MainContract.Presenter>(), MainContract.View {
    override var mPresenter: MainContract.Presenter = MainPresenter()
    /**
     * Stays null until initView creates it; SimulationWebViewClient shows and cancels it through
     * the page callbacks.
     */
    private var loadingDialog: LoadingProcessDialog? = null
    override fun getContentLayoutId(): Int {
        return R.layout.activity_web
    }

    override fun getStatusBar(): Int {
        return 0
    }

    override fun initView(savedInstanceState: Bundle?) {
        //定义返回回调函数
        findViewById<ImageView>(R.id.navigationbar_image_back).setOnClickListener {
            finish()
        }

        loadingDialog = LoadingProcessDialog(this, "")

        // Software layer means the WebView draws without hardware acceleration.
        bwAlipay.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        val settings = bwAlipay.getSettings()
        settings.setUseWideViewPort(true)
        settings.setSupportZoom(true)
        settings.setBuiltInZoomControls(true)
        settings.setDisplayZoomControls(false)
        settings.setUseWideViewPort(true)
        // Combined with the wide viewport, overview mode zooms out so the page fits the screen
        // width.
        settings.setLoadWithOverviewMode(true)
        settings.setJavaScriptEnabled(true)
        settings.setDefaultTextEncodingName("utf-8")
        settings.setDomStorageEnabled(true) // 设置适应Html5
        settings.setDatabaseEnabled(true)// 启用数据库
        settings.setAppCacheEnabled(true)// 启用缓存

        bwAlipay.setDefaultHandler(DefaultHandler())
        // Every file chooser overload funnels into the one-argument version, so the callback is
        // never answered.
        bwAlipay.webChromeClient = object : WebChromeClient() {

            // 文件选择暂不处理
            fun openFileChooser(uploadMsg: ValueCallback<Uri>) {
            }

            fun openFileChooser(uploadMsg: ValueCallback<Uri>, acceptType: String) {
                openFileChooser(uploadMsg)
            }

            override fun openFileChooser(uploadMsg: ValueCallback<Uri>, acceptType: String?, capture: String?) {
                openFileChooser(uploadMsg)
            }

        }

        // The is-check means a missing extra, or one of another type, leaves messageModel null and
        // falls to the else branch.
        var messageModel: MessageModel? = null
        val message = intent.getSerializableExtra("ALIPAYMESSAGE")
        if (message is MessageModel) {
            messageModel = message
        }
        if (messageModel != null) {
            if (StringUtils.isEmpty(messageModel.title)) {
                navigationbar_text_title.text = ""
            } else {
                navigationbar_text_title.text = messageModel.title
            }
            // The client is set before loadUrl, so the first page load already drives the loading
            // dialog.
            bwAlipay.webViewClient = SimulationWebViewClient(bwAlipay)
            bwAlipay.loadUrl(messageModel.url)
        } else {
            navigationbar_text_title.text = ""
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (bwAlipay != null) {
            // Loading empty content stops the current page before history is cleared and the view
            // is destroyed.
            bwAlipay.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
            bwAlipay.clearHistory()
            bwAlipay.removeAllViews()
            bwAlipay.destroy()
        }
    }

    /**
     * Inner, so it reaches the activity's loadingDialog, packageManager and startActivity.
     */
    internal inner class SimulationWebViewClient(webView: BridgeWebView) : BridgeWebViewClient(webView) {
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            if (loadingDialog != null) {
                loadingDialog?.cancel()
            }
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            if (loadingDialog != null) {
                loadingDialog?.show()
            }

        }

        /**
         * Returns true for links it opens itself, so the WebView never loads them; http and https
         * URLs go to super. A null URL throws at newurl!!, is caught by the outer catch, and super
         * gets the null.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, newurl: String?): Boolean {
            try {
                // 处理intent://格式的URI
                if (newurl!!.startsWith("intent://")) {
                    try {
                        val intent = Intent.parseUri(newurl,
                            Intent.URI_INTENT_SCHEME)
                        // Adding BROWSABLE and clearing component and selector lets the intent
                        // resolve only through activities that accept browsable links, not a
                        // target named in the URL.
                        intent.addCategory("android.intent.category.BROWSABLE")
                        intent.component = null
                        intent.selector = null
                        val info = packageManager.queryIntentActivities(
                            intent, 0)
                        if (info.size > 0) {
                            startActivityIfNeeded(intent, -1)
                        }
                        return true
                    } catch (e: URISyntaxException) {
                        e.printStackTrace()
                    }
                }
                if (!newurl.startsWith("http")) {// 处理自定义scheme的业务
                    LogUtils.d("yxx", "处理自定义scheme-->" + newurl)
                    try {
                        val intent = Intent("android.intent.action.VIEW",
                            Uri.parse(newurl))
                        // NEW_TASK opens the target in its own task; SINGLE_TOP reuses an instance
                        // already on top.
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                        startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    return true
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return super.shouldOverrideUrlLoading(view, newurl)
        }


    }

}
