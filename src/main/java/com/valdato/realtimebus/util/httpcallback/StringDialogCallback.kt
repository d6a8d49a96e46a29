/*
 * Shows a LoadingProcessDialog while an OkGo request runs and converts the raw response to a
 * string with StringConvert. The dialog is shown in onStart and cancelled in onError and onFinish,
 * leaving the successful string to subclasses.
 */
package com.valdato.realtimebus.util.httpcallback

import android.content.Context
import com.lzy.okgo.callback.AbsCallback
import com.lzy.okgo.convert.StringConvert
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request
import com.valdato.commonlib.widget.dialog.LoadingProcessDialog

abstract class StringDialogCallback(context: Context?) : AbsCallback<String>() {
	private var mContext:Context? = context

	private var loadingDialog: LoadingProcessDialog? = null
	private var convert = StringConvert()

	init {
		loadingDialog =LoadingProcessDialog(mContext,"")
	}

	override fun onError(response: Response<String>?) {
		super.onError(response)
		loadingDialog?.cancel()
	}
	override fun onStart(request: Request<String, out Request<Any?, Request<*, *>>>?) {
		super.onStart(request)
		loadingDialog?.show()
	}

	@Throws(Throwable::class)
	override fun convertResponse(response: okhttp3.Response?): String {
		val s = convert.convertResponse(response)
		// The okhttp response is closed once its body has been converted.
		response?.close()
		return s
	}
	override fun onFinish() {
		loadingDialog?.cancel()
	}
}
