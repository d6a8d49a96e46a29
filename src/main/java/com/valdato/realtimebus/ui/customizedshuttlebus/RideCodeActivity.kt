/*
 * Shows one QR ride code per passenger in a swipeable banner. The passengers come from the
 * passengerList extra. When that extra is null or empty, RideCodePresenter fetches them instead
 * and answers through passengerInformationByUser. initView installs the banner adapter from
 * initBanner, which binds each page's name and starts printStackTrace. printStackTrace encodes the
 * passenger's QR string into a bitmap on an io thread and hands it to Glide on the main thread.
 */
package com.valdato.realtimebus.ui.customizedshuttlebus

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.apkfuns.logutils.LogUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.util.Util
import com.valdato.commonlib.base.BaseActivity
import com.valdato.commonlib.ext.emptyValue
import com.valdato.commonlib.ext.gone
import com.valdato.commonlib.ext.visible
import com.valdato.commonlib.utils.DeviceUtils
import com.valdato.realtimebus.R
import com.valdato.realtimebus.entity.PassengerModel
import com.valdato.realtimebus.interceptor.LoginNavigationCallbackImpl
import com.valdato.realtimebus.ui.scancode.QRCodeEncoder
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_ride_code.*

@Route(path = "/user/RideCodeActivity")
class RideCodeActivity : BaseActivity<RideCodeContract.View, RideCodeContract.Presenter>(), RideCodeContract.View {

    // Filled from the intent by the Autowired injector; when it is null or empty, onResume fetches
    // the list through the presenter instead.
    @JvmField
    @Autowired(name = "passengerList")
    var passengerList: List<PassengerModel>? = null

    // Only applied when passengerList came with the intent; null falls back to page 0, and a
    // fetched list always starts at the banner's own default page.
    @JvmField
    @Autowired(name = "selectedPosition")
    var selectedPosition: Int? = 0

    override var mPresenter: RideCodeContract.Presenter = RideCodePresenter()

    override fun getContentLayoutId(): Int = R.layout.activity_ride_code

    override fun getStatusBar(): Int = 0

    override fun initView(savedInstanceState: Bundle?) {

        // Title bar: back closes the screen and the right button is hidden.
        iv_back.setImageResource(R.mipmap.icon_back)
        iv_back.setOnClickListener { finish() }
        tv_title.text = "乘车码"
        tv_rightbutton.gone()

        llToCustom.setOnClickListener {
            // Opens passenger management through ARouter, with LoginNavigationCallbackImpl as the
            // navigation callback.
            ARouter.getInstance().build("/user/PassengerManageActivity")
                .navigation(this, LoginNavigationCallbackImpl())
        }

        initBanner()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so without intent data the list is fetched again each time the
        // screen returns, e.g. after coming back from passenger management.
        if (passengerList.isNullOrEmpty()) {
            mPresenter.listPassengerInformationByUser()
        } else {
            // This branch bypasses passengerInformationByUser, so flRideCode and llEmpty keep the
            // visibility they have in the layout.
            banner.setData(R.layout.layout_ride_code_item, passengerList, arrayListOf())
            banner.currentItem = selectedPosition ?: 0
        }
    }

    override fun passengerInformationByUser(passengerList: List<PassengerModel>?) {
        // An empty list also arrives when the request fails or reports a false result, so failures
        // show the empty layout.
        if (passengerList.isNullOrEmpty()) {
            flRideCode.gone()
            llEmpty.visible()
        } else {
            llEmpty.gone()
            flRideCode.visible()
            //初始化图片数据
            banner.setData(R.layout.layout_ride_code_item, passengerList, arrayListOf())
        }
    }

    private fun initBanner() {
        // Runs for each bound page; the safe cast means a model that is not a PassengerModel gives
        // a null name and a null QR string.
        banner.setAdapter { banner, itemView, model, position ->
            val passengerModel = model as? PassengerModel
            itemView.findViewById<TextView>(R.id.tvName).text = String.emptyValue(passengerModel?.passengerName)
            val imageQr = itemView.findViewById<ImageView>(R.id.imageQr)

            // Encoding is asynchronous on every bind, so the image can appear after the name text.
            printStackTrace(passengerModel?.getQrCodeStr(), imageQr)
            val linearLayout = itemView.findViewById<TextView>(R.id.saveImage)
            val shadowLayout = itemView.findViewById<LinearLayout>(R.id.llCodeContent)
            // The save button receives llCodeContent, the layout that holds the code.
            linearLayout.setOnClickListener {
                saveLocation(shadowLayout)
            }
        }
    }

    private fun printStackTrace(base64: String?, imageQr: ImageView) {
        // subscribeOn moves encoding to an io thread, and observeOn delivers onNext on the main
        // thread; their order in the chain does not change this.
        Observable.create<Bitmap> { emitter ->
            emitter.onNext(QRCodeEncoder.syncEncodeQRCode(base64, DeviceUtils.dip2px(this@RideCodeActivity, 230f)))
        }.observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<Bitmap> {
                // isDestroyed needs API 17. The check skips Glide once the activity is destroyed,
                // because Glide.with rejects a destroyed activity.
                @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
                override fun onNext(t: Bitmap) {
                    LogUtils.e("onNext")
                    try {
                        if(Util.isOnMainThread() && !isDestroyed){
                            Glide.with(this@RideCodeActivity).load(t).into(imageQr)
                        }

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    LogUtils.e("onSubscribe")
                }

                override fun onComplete() {
                    LogUtils.e("onComplete")
                }

                // Encoding errors end here and imageQr is left as it was.
                override fun onError(e: Throwable) {
                    LogUtils.e("onError")
                    e.printStackTrace()
                }

            })
    }

    @SuppressLint("CheckResult")
    private fun saveLocation(shadowLayout: LinearLayout) {
    }
}
