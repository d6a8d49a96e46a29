/*
 * Runs the "mine" tab: a login header, a fixed feature menu, an auto-rotating ad pager, and an
 * avatar change flow. Changing the avatar goes from the popup, through a permission result and the
 * camera or gallery, to the crop screen, then Luban compression and a presenter upload, and
 * finally storing user_img and reloading it with Glide. Login state comes from SPUtils keys and is
 * refreshed on resume, on login callbacks and on result code 1022. The pager's currentPosition is
 * shared between the page listener and mHandler, which advances it every 5 seconds.
 */
package com.valdato.realtimebus.ui.home.mine

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.provider.MediaStore
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentTransaction
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.gyf.immersionbar.ImmersionBar
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.umeng.analytics.MobclickAgent
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.valdato.commonlib.base.BaseFragment
import com.valdato.commonlib.entity.BaseResponse
import com.valdato.commonlib.utils.JsonCallback
import com.valdato.commonlib.utils.SPUtils
import com.valdato.commonlib.utils.StringUtils
import com.valdato.realtimebus.R
import com.valdato.realtimebus.RealTimeApp
import com.valdato.realtimebus.adapter.MineFeaturesAdapter
import com.valdato.realtimebus.entity.ActionNewBean
import com.valdato.realtimebus.entity.CardTypeBean
import com.valdato.realtimebus.entity.ImageSource
import com.valdato.realtimebus.entity.MessageModel
import com.valdato.realtimebus.entity.MineFeaturesBean
import com.valdato.realtimebus.entity.QuestionBean
import com.valdato.realtimebus.interceptor.LoginNavigationCallbackImpl
import com.valdato.realtimebus.service.UserInfoManager
import com.valdato.realtimebus.share.ShareDialog
import com.valdato.realtimebus.ui.about.AboutActivity
import com.valdato.realtimebus.ui.feedback.operational_help.OperationalHelpActivity
import com.valdato.realtimebus.ui.remind_setting.RemindSettingActivity
import com.valdato.realtimebus.ui.scancode.H5WebActivity
import com.valdato.realtimebus.ui.userinfo.UserInfoIdeaActivity
import com.valdato.realtimebus.ui.userinfo.editname.EditNameActivity
import com.valdato.realtimebus.ui.userinfo.login.LoginActivity
import com.valdato.realtimebus.ui.userinfo.login.LoginSuccessManager
import com.valdato.realtimebus.util.AppDict
import com.valdato.realtimebus.util.CheckUpdateVersionUtils
import com.valdato.realtimebus.widget.cropimage.util.FileUtil
import com.valdato.realtimebus.widget.imagepicker.provider.ImagePickerProvider
import com.zyq.easypermission.EasyPermission
import com.zyq.easypermission.EasyPermissionResult
import com.zyq.easypermission.bean.PermissionAlertInfo

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

import kotlinx.android.synthetic.main.fragment_mine.*

import top.zibin.luban.Luban

class MineFragment : BaseFragment<MineContract.View, MineContract.Presenter>(), MineContract.View,
    LoginSuccessManager.LoginSuccessListener {
    /**
     * Created in initView before any read, so every null-safe read before that simply yields null.
     */
    private var mSPUtils: SPUtils? = null
    /**
     * Absolute path of the pending camera output file; saved in onSaveInstanceState and restored
     * in initView, so request code 1 can still find the photo if the fragment was recreated while
     * the camera was open.
     */
    private var filePath: String? = null
    /**
     * Ads taken from the app-wide list whose adPositionNo matches this tab's slot; its indices
     * line up with viewContains.
     */
    private var mActionList = ArrayList<ActionNewBean>()
    /**
     * One inflated ad view per mActionList entry, in the same order, handed to MyPagerAdapter.
     */
    private val viewContains = ArrayList<View>()
    private var myPagerAdapter: MyPagerAdapter? = null
    /**
     * Current pager index, written by manual swipes in setPagerListener and by the auto-advance in
     * mHandler.
     */
    private var currentPosition = 0
    private var mFeaturesList = ArrayList<MineFeaturesBean>()
    private var adapter: MineFeaturesAdapter? = null
    /**
     * Built lazily by showPopHead and set back to null by closePop, so the next showPopHead builds
     * a fresh popup.
     */
    private var popupHead: PopupWindow? = null
    /**
     * Set from the card status callback.
     */
    private var isHasCard = false

    /**
     * Dims or restores the whole host window by changing the window's alpha; 0.5 is used while the
     * avatar popup shows and 1 is used when it is dismissed.
     */
    private fun backgroundAlpha(bgAlpha: Float) {
        val lp = activity?.window?.attributes
        lp?.alpha = bgAlpha
        activity?.window?.attributes = lp
    }

    /**
     * 已登录页面初始化
     */
    @SuppressLint("SetTextI18n")
    private fun callLoginStatus() {
        // Name fallback: if user_name is empty, or contains only spaces (for example " " becomes
        // "" after removing spaces), the label shows the fixed prefix plus user_id; otherwise it
        // shows the name with all spaces removed.
        if (StringUtils.isEmpty(mSPUtils?.getString("user_name"))) {
            loginorregister.text = "yyx" + mSPUtils?.getString("user_id")
        } else {
            val name = mSPUtils?.getString("user_name")?.replace(" ", "")
            if (StringUtils.isEmpty(name)) {
                loginorregister.text = "yyx" + mSPUtils?.getString("user_id")
            } else {
                loginorregister.text = mSPUtils?.getString("user_name")?.replace(" ", "")
            }
        }
        iv_editname.visibility = View.VISIBLE
        // Without a stored avatar URL the default logged-in head icon is used; otherwise Glide
        // loads the stored URL.
        if (StringUtils.isEmpty(mSPUtils?.getString("user_img"))) {
            iv_mine_head.setImageResource(R.mipmap.icon_mine_headed)
        } else {
            showCicleImg()
        }
    }


    /**
     * 拍照获取照片
     */
    @SuppressLint("SimpleDateFormat")
    internal fun callSystemCamera() {
        // The output file gets a timestamp name in the app-specific external files directory, so
        // no storage permission is needed to write it.
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        val currentTime = System.currentTimeMillis()
        val date = Date(currentTime)
        val format = SimpleDateFormat("yyyyMMddhhmmss")
        filePath = activity?.getExternalFilesDir(null).toString() + "/" + format.format(date) + ".jpg"
        // EXTRA_OUTPUT makes the camera write the full image to filePath instead of returning a
        // thumbnail; request code 1 is handled in onActivityResult.
        intent.putExtra("orientation", 0)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getUriForFile(activity, File(filePath!!)))
        startActivityForResult(intent, 1)
    }

    /**
     * 打开本地相册
     */
    internal fun callSystemPhoto() {
        // The picked image comes back under request code 2.
        val photoPickerIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        startActivityForResult(photoPickerIntent, 2)
    }

    /**
     * Safe to call repeatedly: it does nothing when no popup exists, and it also clears the
     * reference so showPopHead rebuilds the popup next time.
     */
    internal fun closePop() {
        popupHead?.let {
            it.dismiss()
            popupHead = null
        }
    }

    /**
     * Rebuilds the menu from scratch (clear first, so repeated calls from initView and
     * cardStatusListener don't duplicate items); 12 entries in display order, each tagged with the
     * modelid that oatenOnclick dispatches on.
     */
    private fun getFeaturesList() {
        mFeaturesList.clear()
        val featuresBean = MineFeaturesBean()
        featuresBean.resId = R.mipmap.icon_operational_help
        featuresBean.featuresName = "操作帮助"
        featuresBean.modelid = 4112
        mFeaturesList.add(featuresBean)
        val featuresBean1 = MineFeaturesBean()
        featuresBean1.resId = R.mipmap.icon_feedback
        featuresBean1.featuresName = "我要反馈"
        featuresBean1.modelid = 4113
        mFeaturesList.add(featuresBean1)
        val featuresBean5 = MineFeaturesBean()
        featuresBean5.resId = R.mipmap.icon_lost_found
        featuresBean5.featuresName = "失物招领"
        featuresBean5.modelid = 4128
        mFeaturesList.add(featuresBean5)
        val featuresBean2 = MineFeaturesBean()
        featuresBean2.resId = R.mipmap.icon_share_download
        featuresBean2.featuresName = "分享下载"
        featuresBean2.modelid = 4114
        mFeaturesList.add(featuresBean2)
        val featuresBean6 = MineFeaturesBean()
        featuresBean6.resId = R.mipmap.icon_customerservice
        featuresBean6.featuresName = "联系客服"
        featuresBean6.modelid = 4115
        mFeaturesList.add(featuresBean6)
        val featuresBean7 = MineFeaturesBean()
        featuresBean7.resId = R.mipmap.icon_service_idea
        featuresBean7.featuresName = "服务协议"
        featuresBean7.modelid = 4117
        mFeaturesList.add(featuresBean7)
        val featuresBean8 = MineFeaturesBean()
        featuresBean8.resId = R.mipmap.icon_privacypolicy
        featuresBean8.featuresName = "隐私政策"
        featuresBean8.modelid = 4118
        mFeaturesList.add(featuresBean8)

        val featuresBean9 = MineFeaturesBean()
        featuresBean9.resId = R.mipmap.icon_personal_info
        featuresBean9.featuresName = "个人信息收集清单"
        featuresBean9.modelid = 4129
        mFeaturesList.add(featuresBean9)

        val featuresBean10 = MineFeaturesBean()
        featuresBean10.resId = R.mipmap.icon_common_bill
        featuresBean10.featuresName = "第三方信息共享清单"
        featuresBean10.modelid = 4130
        mFeaturesList.add(featuresBean10)

        val featuresBean11 = MineFeaturesBean()
        featuresBean11.resId = R.mipmap.icon_about
        featuresBean11.featuresName = "关于我们"
        featuresBean11.modelid = 4119
        mFeaturesList.add(featuresBean11)
        val featuresBean12 = MineFeaturesBean()
        featuresBean12.resId = R.mipmap.icon_download
        featuresBean12.featuresName = "检查更新"
        featuresBean12.modelid = 4120
        mFeaturesList.add(featuresBean12)
        val featuresBean14 = MineFeaturesBean()
        featuresBean14.resId = R.mipmap.icon_setting
        featuresBean14.featuresName = "设置"
        featuresBean14.modelid = 4121
        mFeaturesList.add(featuresBean14)
        // A new adapter is created on every rebuild; the update flag is reset to false before the
        // version check receives this adapter.
        adapter = MineFeaturesAdapter(activity, mFeaturesList)
        lv_features.adapter = adapter
        adapter?.setNeedUpdate(false)
        // The click handler passes only the row position; oatenOnclick maps it back to the item's
        // modelid.
        lv_features.setOnItemClickListener { _, _, position, _ ->
            oatenOnclick(position)
        }
        activity?.let {
            CheckUpdateVersionUtils.getInstance(it).checkNewVersion(it, adapter)
        }
    }

    /**
     * 根据版本获取链接Uri
     */
    private fun getUriForFile(context: Context?, file: File?): Uri? {
        if (context != null && file != null) {
            return if (Build.VERSION.SDK_INT >= 24) FileProvider.getUriForFile(
                context.applicationContext,
                ImagePickerProvider.getFileProviderName(context.applicationContext),
                file
            ) else Uri.fromFile(file)
        }
        return null
    }

    /**
     * Hands the chosen image to ClipImageActivity; the cropped result returns under request code
     * 3. Nothing happens if the URI is null or the fragment is detached.
     */
    private fun gotoClipActivity(uri: Uri?) {
        if (uri == null) {
            return
        }
        val activity = activity ?: return
        val intent = Intent()
        intent.setClass(activity, ClipImageActivity::class.java)
        intent.putExtra("type", 1)
        intent.data = uri
        startActivityForResult(intent, 3)
    }

    @SuppressLint("CheckResult")
    private fun oatenOnclick(position: Int) {
        // Dispatch uses the item's modelid, not the row position, so reordering getFeaturesList
        // doesn't change what each row does; an unknown id or a null adapter does nothing.
        when (adapter?.getItem(position)?.modelid) {
            4112 -> {
                startActivity(Intent(activity, OperationalHelpActivity::class.java))
            }

            // Feedback goes through ARouter with the login navigation callback, which handles the
            // case where the route requires login.
            4113 -> {
                MobclickAgent.onEvent(activity, "helpfeedback")
                ARouter.getInstance().build("/user/FeedBackActivity")
                    .withInt("from", 0)
                    .navigation(activity, LoginNavigationCallbackImpl())
            }

            // The share dialog reports a channel id back, and showShare turns that id into a share
            // platform.
            4114 -> {
                MobclickAgent.onEvent(activity, "minedownload")
                val shareDialog = ShareDialog()
                val transaction = childFragmentManager.beginTransaction()
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                shareDialog.setOnCallShareListener(object : ShareDialog.OnCallShareListener {
                    override fun callBackShareListener(channeId: Int) {
                        showShare(channeId)
                    }
                })
                shareDialog.show(transaction, "share")
            }

            // The customer-service number is fetched and dialed only after CALL_PHONE is granted;
            // if it is denied, nothing happens because only the grant callback is overridden.
            4115 -> {
                EasyPermission.build()
                    .mRequestCode(RC_CODE_PERMISSION) //权限请求码
                    .mPerms(Manifest.permission.CALL_PHONE)
                    .setAutoOpenAppDetails(false)
                    .mAlertInfo(
                        PermissionAlertInfo(
                            "拨打电话权限说明",
                            "为确保你能使用拨打客服电话功能，需要申请你的拨打电话权限。允许后，你可以随时通过手机系统设置对权限进行管理。"
                        )
                    )
                    .mResult(object : EasyPermissionResult() {
                        override fun onPermissionsAccess(requestCode: Int) {
                            super.onPermissionsAccess(requestCode)
                            queryServicePhone()
                        }
                    })
                    .requestPermission()
            }

            // The four agreement and list items (4117, 4118, 4129, 4130) open the same screen and
            // differ only by TYPE, which is 0, 1, 2 and 3.
            4117 -> {
                val intent = Intent(activity, UserInfoIdeaActivity::class.java)
                intent.putExtra("TYPE", 0)
                intent.putExtra("USERTYPE", 0)//用户类型
                startActivity(intent)
            }

            4118 -> {
                val intent = Intent(activity, UserInfoIdeaActivity::class.java)
                intent.putExtra("TYPE", 1)
                intent.putExtra("USERTYPE", 0)
                startActivity(intent)
            }

            4129 -> {
                val intent = Intent(activity, UserInfoIdeaActivity::class.java)
                intent.putExtra("TYPE", 2)
                intent.putExtra("USERTYPE", 0)
                startActivity(intent)
            }
            4130 -> {
                val intent = Intent(activity, UserInfoIdeaActivity::class.java)
                intent.putExtra("TYPE", 3)
                intent.putExtra("USERTYPE", 0)
                startActivity(intent)
            }
            4119 -> {
                startActivity(Intent(activity, AboutActivity::class.java))
            }

            // Forced version check (mode 1); its confirm callback closes the dialog and opens the
            // download page with an ACTION_VIEW intent.
            4120 -> {
                activity?.let { fragmentActivity ->
                    CheckUpdateVersionUtils.getInstance(fragmentActivity).checkVersion(fragmentActivity, 1) { _, _, dialog ->
                        dialog?.dismiss()
                        val intent = Intent()
                        intent.action = "android.intent.action.VIEW"
                        val currentDownloadUrl = "https://app.example/download/"
                        intent.data = Uri.parse(currentDownloadUrl)
                        startActivity(intent)
                    }
                }
            }

            4121 -> {
                MobclickAgent.onEvent(activity, "setting")
                startActivity(Intent(activity, RemindSettingActivity::class.java))
            }

            4128 -> {
                ARouter.getInstance().build("/user/LostFoundActivity")
                    .navigation(activity, LoginNavigationCallbackImpl())
            }
        }
    }

    //查询客服问题拨打电话
    private fun queryServicePhone() {
        // Looks up the customer-service number from the common-problem list: it takes the first
        // entry whose content equals the service-phone label and uses its replyContent. If no
        // entry matches, it falls back to a fixed number.
        OkGo.get<BaseResponse<List<QuestionBean>>>("https://api.example/ope/sugg/queryCommProblem")
            .params("applicationId", "1014")//	应用号
            .execute(object : JsonCallback<BaseResponse<List<QuestionBean>>>() {
                override fun onSuccess(response: Response<BaseResponse<List<QuestionBean>>>?) {
                    val baseResponse = response?.body() as? BaseResponse<*>
                    // A response with result false shows a failure message; a network error only
                    // runs the base callback.
                    if (baseResponse?.result == true) {
                        val result = baseResponse.data as? List<QuestionBean>
                        val bean = result?.find { it.content == "客服电话" }
                        val tel: String = bean?.replyContent ?: "12300000000"
                        val intent =
                            Intent(Intent.ACTION_DIAL, Uri.parse("tel:$tel"))
                        startActivity(intent)
                    } else {
                        showMessage("获取客服电话失败")
                    }
                }

                override fun onError(response: Response<BaseResponse<List<QuestionBean>>>?) {
                    super.onError(response)
                }
            })
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun showPopHead() {
        // The popup and its three click handlers are built only once while popupHead is non-null;
        // the camera and gallery choices each request their permission first and continue in
        // CameraPermissionResult or PhotoPermissionResult.
        if (popupHead == null) {
            val layoutInflater =
                getLayoutInflater()
            val view = layoutInflater.inflate(R.layout.layout_pophead, null)
            val tv_camara = view.findViewById<TextView>(R.id.tv_camara)
            tv_camara.setOnClickListener {
                EasyPermission.build()
                    .mRequestCode(RC_CODE_PERMISSION) //权限请求码
                    .mPerms(Manifest.permission.CAMERA)
                    .setAutoOpenAppDetails(false)//若拒绝权限或第一次选择不在询问后续不会默认启动APP跳转到该APP的权限设置页。
                    .mAlertInfo(
                        PermissionAlertInfo(
                            "相机权限使用说明",
                            "为确保你能使用拍摄照片服务，更改用户图像需要申请你的手机相机权限。允许后，你可以随时通过手机系统设置对权限进行管理。"
                        )
                    )
                    .mResult(CameraPermissionResult(this)).requestPermission()
            }
            val tv_bendi = view.findViewById<TextView>(R.id.tv_bendi)
            tv_bendi.setOnClickListener {
                EasyPermission.build()
                    .mRequestCode(RC_CODE_PERMISSION) //权限请求码
                    .apply {
                        // On API 33 (Tiramisu) and above, gallery access uses READ_MEDIA_IMAGES;
                        // older versions ask for the legacy external storage read and write pair.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            mPerms(Manifest.permission.READ_MEDIA_IMAGES)
                        } else {
                            mPerms(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                            )
                        }
                    }.setAutoOpenAppDetails(false)//若拒绝权限或第一次选择不在询问后续不会默认启动APP跳转到该APP的权限设置页。
                    .mAlertInfo(
                        PermissionAlertInfo(
                            "存储权限使用说明",
                            "为确保你能使用本地图像文件等服务，更改用户图像需要申请你的手机相机权限和存储权限。允许后，你可以随时通过手机系统设置对权限进行管理。"
                        )
                    )
                    .mResult(PhotoPermissionResult(this)).requestPermission()
            }
            val tv_cancel = view.findViewById<TextView>(R.id.tv_cancel)
            tv_cancel.setOnClickListener {
                closePop()
            }
            // The popup is focusable and dismisses on outside touches; the interceptor returns
            // false, so touches are never consumed.
            popupHead = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            popupHead?.isFocusable = true
            popupHead?.isTouchable = true
            popupHead?.isOutsideTouchable = true
            popupHead?.setTouchInterceptor { v, event -> false }
        }
        // Offsets the popup above any area hidden at the bottom of the screen. For example, a
        // decor height of 2400 and a visible frame bottom of 2280 give 120 px, so the popup's
        // bottom edge sits 120 px up.
        val rect = Rect()
        activity?.window?.decorView?.getWindowVisibleDisplayFrame(rect)
        val heightDifference = (activity?.window?.decorView?.height ?: 0) - rect.bottom
        popupHead?.showAtLocation(llytRoot, Gravity.BOTTOM, 0, heightDifference)
        backgroundAlpha(0.5f)
        // A background drawable is set so that outside touches dismiss the popup; the dismiss
        // listener restores the window alpha that was dimmed just before.
        popupHead?.setBackgroundDrawable(BitmapDrawable())
        popupHead?.setOnDismissListener {
            backgroundAlpha(1f)
        }
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        AppDict.getDicInstance().getChannelItems("1014")
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.statusbar_color)
            .navigationBarColor(R.color.statusbar_color)
            .titleBarMarginTop(R.id.topView)
            .init()
        // Must come first, because the login checks, the click handlers and onResume all read from
        // it.
        mSPUtils = SPUtils(activity)
        savedInstanceState?.getString("filePath")?.let { filePath = it }
        // Registered here and removed in onDestroy, so login changes reach this fragment only
        // while it exists.
        LoginSuccessManager.getInstance().addLoginChangeListener(this)
        // The shared Glide options get their error and placeholder images before showViewPager and
        // showCicleImg use them.
        options.error(R.mipmap.icon_mine_head)
        options.placeholder(R.mipmap.icon_mine_head)
        getFeaturesList()
        // Only ads whose adPositionNo equals this tab's slot code are kept; the pager is shown
        // only when at least one ad matches.
        if (RealTimeApp.getInstance().mActionList != null && RealTimeApp.getInstance().mActionList!!.isNotEmpty()) {
            mActionList.addAll(
                RealTimeApp.getInstance().mActionList!!.filter {
                    TextUtils.equals(it.adPositionNo, "lbgg_wd")
                }
            )
        }
        if (mActionList.isNotEmpty()) {
            vp_action.visibility = View.VISIBLE
            showViewPager()
        } else {
            vp_action.visibility = View.GONE
        }
        // With no user_id the row opens login, otherwise it opens name editing; both use request
        // code 1021, and a returned result code 1022 refreshes the header.
        ll_loginorregister.setOnClickListener {
            startActivityForResult(
                if (StringUtils.isEmpty(mSPUtils?.getString("user_id"))) Intent(
                    activity,
                    LoginActivity::class.java
                ) else Intent(activity, EditNameActivity::class.java), 1021
            )

        }
        // Tapping the head while logged out goes to the login route; while logged in it opens the
        // avatar popup.
        iv_mine_head.setOnClickListener {
            if (StringUtils.isEmpty(mSPUtils?.getString("user_id"))) ARouter.getInstance().build("/login/LoginActivity")
                .navigation() else showPopHead()
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is first forwarded to the share API so its share callbacks can complete,
        // whatever the request code.
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data)
        // Dispatch is by resultCode first: 1022 refreshes the login header for any request, while
        // RESULT_OK then branches on the request code (1 camera, 2 gallery, 3 crop).
        when (resultCode) {
            1022 -> {
                callLoginStatus()
            }

            Activity.RESULT_OK -> {
                when (requestCode) {
                    1 -> {
                        val options = BitmapFactory.Options()
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888
                        options.inSampleSize = 10
                        // Relies on filePath having been set by callSystemCamera or restored in
                        // initView; the captured file is passed on to cropping as a file URI.
                        val fileImg = Uri.fromFile(File(filePath!!))
                        gotoClipActivity(fileImg)
                    }

                    2 -> {
                        data ?: return
                        val originalUri = data.data// 获得图片的uri
                        // Only URIs with an authority are handled; if the query returns no cursor
                        // the method returns without cropping, otherwise the original content URI
                        // goes to cropping.
                        if (originalUri != null && !TextUtils.isEmpty(originalUri.authority)) {
                            val cursor = activity?.contentResolver?.query(
                                originalUri,
                                arrayOf(MediaStore.Images.Media.DATA),
                                null,
                                null,
                                null
                            ) ?: return
                            cursor.moveToFirst()
                            val options = BitmapFactory.Options()
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888
                            options.inSampleSize = 10
                            cursor.close()
                            gotoClipActivity(originalUri)
                        }
                    }

                    3 -> {
                        // The crop result intent carries the cropped image URI, which setPicToView
                        // resolves and uploads.
                        data ?: return
                        setPicToView(data)
                    }

                    else -> {}
                }
            }

            else -> {}
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        LoginSuccessManager.getInstance().removeLoginChangeListener(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Keeps the pending camera path across recreation; it is read back in initView.
        outState.putString("filePath", filePath)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The status bar setup is applied again whenever the tab becomes visible, because another
        // tab may have changed it while this one was hidden.
        if (!hidden) {
            ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.statusbar_color)
                .navigationBarColor(R.color.statusbar_color)
                .titleBarMarginTop(R.id.topView)
                .init()
        }
    }

    override fun onLoginSuccess() {
        // Accepts either the user manager's login flag or a stored user_id, then refreshes the
        // card status and the header.
        if (UserInfoManager.getInstance(activity).isLogin || !TextUtils.isEmpty(
                mSPUtils?.getString(
                    "user_id"
                )
            )
        ) {
            mPresenter.queryCardStatus()
            callLoginStatus()
        }
    }

    override fun onResume() {
        super.onResume()
        StringUtils.isEmpty(mSPUtils?.getString("user_id"))
        // The user_login flag decides the header: when it is true the logged-in view is shown;
        // otherwise the default label, icon and hidden edit button are restored.
        if (mSPUtils?.getBoolean("user_login") == true) {
            callLoginStatus()
        } else {
            loginorregister.text = "登录/注册"
            iv_editname.visibility = View.GONE
            iv_mine_head.setImageResource(R.mipmap.icon_mine_head)
        }
    }

    private fun setPagerAdapter() {
        myPagerAdapter = MyPagerAdapter()
        vp_action.adapter = myPagerAdapter
    }

    /**
     * Keeps currentPosition in step with manual swipes, so the auto-advance continues from the
     * page the user chose.
     */
    private fun setPagerListener() {
        requireView().findViewById<ViewPager>(R.id.vp_action)
            .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {

                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float, positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    currentPosition = position
                }
            })
    }

    private fun showViewPager() {
        // Order matters: the adapter is attached while viewContains is still empty, the views are
        // added next, and notifyDataSetChanged then makes the pager pick them up.
        vp_action.setPageTransformer(true, MyPageTransform())
        setPagerAdapter()
        setPagerListener()
        if (mActionList.isNotEmpty()) {
            mActionList.forEach {
                val view = LayoutInflater.from(activity)
                    .inflate(R.layout.layout_advertisement, null)
                val imageView = view.findViewById<AppCompatImageView>(R.id.iv_ad_image)
                Glide.with(this).load(it.adPic).apply(options).into(imageView)
                viewContains.add(view)
            }
            myPagerAdapter?.notifyDataSetChanged()
            //广告位
            if (mActionList.size > 1) mHandler.sendEmptyMessageDelayed(0, 5000)
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_mine
    }

    override fun initData() {

    }

    private var mFileListUrl: MutableList<String> = mutableListOf()
    /**
     * Resolves the cropped image URI to a file path, replaces any previous pending path with it,
     * and starts the upload; nothing happens when the intent has no data.
     */
    private fun setPicToView(picdata: Intent) {
        picdata.data ?: return
        mFileListUrl.clear()
        val imgPath: String = FileUtil.getRealFilePathFromUri(this.activity, picdata.data)
        mFileListUrl.add(imgPath)
        uploadFile()
    }

    /**
     * Glide options shared by the ad images and the avatar; error and placeholder are set in
     * initView.
     */
    val options = RequestOptions()
    private fun showCicleImg() {
        // Loads the URL stored under user_img, so it must run after uploadHeadImgResult has stored
        // the new value.
        Glide.with(this).asBitmap()
            .error(R.mipmap.icon_mine_head)
            .placeholder(R.mipmap.icon_mine_head)
            .load(mSPUtils?.getString("user_img")).apply(options)
            .into(iv_mine_head)
    }

    /**
     * When isError is true and the list has an entry, the first ImageSource is sent on to update
     * the user's header image; an empty list, or isError false, shows the failure message instead.
     */
    override fun uploadFileResult(imageSourceList: MutableList<ImageSource>?, isError: Boolean) {
        if (isError) {
            if (imageSourceList.isNullOrEmpty()) {
                showMessage("头像修改失败")
                return
            }
            mPresenter.updateUserHeaderImage(imageSourceList?.firstOrNull())
        } else {
            showMessage("头像修改失败")
        }
    }

    override fun uploadHeadImgResult(headerImageUrl: String?) {
        if (headerImageUrl.isNullOrBlank()) {
            showMessage("头像修改失败")
            return
        }
        // Stored before reloading, because showCicleImg reads the URL back from SPUtils.
        mSPUtils?.putString("user_img", headerImageUrl)
        showCicleImg()
    }

    @SuppressLint("CheckResult")
    private fun uploadFile() {
        //如果存在图片
        if (mFileListUrl.isNotEmpty()) {
            Flowable.just(mFileListUrl).observeOn(Schedulers.io()).map {
                //图片压缩
                Luban.with(activity).load(it).get()
            }.observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    val list = mutableListOf<String>()
                    it.forEach { file ->
                        list.add(file.path)
                    }
                    mPresenter.uploadFile(list)
                }, {
                    showMessage("头像修改失败")
                })
        }
    }

    /**
     * Zoom-out page effect: pages within one page of the center shrink down to 85% and fade down
     * to 50% alpha, and pages farther away are hidden.
     */
    class MyPageTransform : ViewPager.PageTransformer {
        private val MIN_SCALE = 0.85f
        private val MIN_ALPHA = 0.5f
        override fun transformPage(view: View, position: Float) {
            val pageWidth = view.width
            val pageHeight = view.height
            when {
                position < -1 -> {
                    //[-Infinity, -1)
                    //This page is way off-screen to the left.
                    view.alpha = 0F
                }
                position <= 1 -> {
                    // [-1, 1] Modify the default slide transition to shrink the page as well 修改默认幻灯片切换以减小页面大小
                    // Scale the page down (between MIN_SCALE and 1)设置页面缩放实现衰减（在MIN_SCALE 之间和1之间）
                    val scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position))
                    val verticalMargin = pageHeight * (1 - scaleFactor) / 2
                    val horizontalMargin = pageWidth * (1 - scaleFactor) / 2
                    if (position < 0) {
                        view.translationX = horizontalMargin - verticalMargin / 2
                    } else {
                        view.translationX = -horizontalMargin + verticalMargin / 2
                    }
                    // Scale the page down (between MIN_SCALE and 1)
                    view.scaleX = scaleFactor
                    view.scaleY = scaleFactor
                    // Fade the page relative to its size.
                    view.alpha = MIN_ALPHA + (scaleFactor - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA)
                }
                else -> {
                    //(1,+Infinity]
                    // This page is way off-screen to the right.
                    view.alpha = 0F
                }
            }
        }
    }

    override var mPresenter: MineContract.Presenter = MinePresenter()

    @SuppressLint("SetTextI18n")
    override fun cardStatusListener(cardType: CardTypeBean?) {
        cardType?.let {
            // Any status code other than 0 counts as having a card; a null card type leaves the
            // previous value, and the menu is rebuilt either way.
            isHasCard = it.statusCode != 0
        }
        getFeaturesList()
    }

    private inner class MyPagerAdapter : PagerAdapter() {
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            // Identity works because instantiateItem returns the page view itself as the key.
            return view === `object`
        }

        override fun getItemPosition(`object`: Any): Int {
            return super.getItemPosition(`object`)
        }

        override fun getCount(): Int {
            // The count equals the number of ads, so the pager does not loop by itself; wrapping
            // is done by mHandler.
            return viewContains.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // Maps the position into the range 0 until size. With 3 views, 2 stays 2, and -1 gives
            // -1 + 3 = 2.
            val positions = position % viewContains.size + if (position % viewContains.size < 0) viewContains.size else 0
            val view = viewContains[positions]
            //如果View已经在之前添加过了，我们需要先移除
            val parent = view.parent
            // A view can be added to only one parent, so it is detached from any earlier container
            // before it is re-added below.
            if (parent != null) {
                val group = parent as ViewGroup
                group.removeView(view)
            }
            //设置点击事件
            view.setOnClickListener {
                // Only ads with a non-empty adUrl react to taps: the tap logs an analytics event
                // and opens the URL in H5WebActivity.
                if (!mActionList.isNullOrEmpty() && null != mActionList?.get(positions)) {
                    if (!StringUtils.isEmpty(mActionList?.get(positions)?.adUrl)) {
                        MobclickAgent.onEvent(activity, "mineAdvertisement")
                        mActionList?.get(positions)?.adUrl?.let {
                            val alipayMessage =
                                MessageModel("活动详情", "", it)
                            val intent = Intent(activity, H5WebActivity::class.java)
                            intent.putExtra("ALIPAYMESSAGE", alipayMessage)
                            startActivity(intent)
                        }
                    }
                }
            }
            container.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {

        }
    }

    /**
     * Builds one web share (link, thumbnail, title, description) and sends it to the platform
     * chosen by the dialog's channel id, 0 to 3; any other id shares nothing.
     */
    private fun showShare(channeId: Int) {
        val image: UMImage = UMImage(activity, R.mipmap.shareallimage)
        val web = UMWeb("https://app.example/download/")
        web.title = "益阳行-实时公交"//标题
        web.setThumb(image)  //缩略图
        web.description = "覆盖益阳市的公交信息，通过益阳行APP查看实时公交信息；换乘服务输入起点、终点，为乘客匹配最优出行方案。"//描述
        when (channeId) {
            0 -> {
                ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web)
                    .setCallback(shareListener).share()
            }

            1 -> {
                ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web)
                    .setCallback(shareListener).share()
            }

            2 -> {
                ShareAction(activity).setPlatform(SHARE_MEDIA.QQ).withMedia(web)
                    .setCallback(shareListener).share()
            }

            3 -> {
                ShareAction(activity).setPlatform(SHARE_MEDIA.QZONE).withMedia(web)
                    .setCallback(shareListener).share()
            }
        }
    }

    /**
     * Auto-advance loop. With 3 ads the index goes 0, 1, 2, 0 and so on, every 5 s. Once the view
     * is gone (vp_action is null), the message is not re-posted, so the loop ends.
     */
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                0 -> {
                    currentPosition++
                    if (currentPosition == mActionList.size) {
                        currentPosition = 0
                    }
                    if (vp_action != null) {
                        vp_action.currentItem = currentPosition
                        //继续发送延时5秒的消息，达成自动轮播的效果
                        sendEmptyMessageDelayed(0, 5000)
                    }
                }
            }
        }
    }

    /**
     * Turns the share outcome into a short message; the start callback does nothing.
     */
    private val shareListener = object : UMShareListener {
        override fun onStart(share_media: SHARE_MEDIA) {
        }

        override fun onResult(share_media: SHARE_MEDIA) {
            showMessage("分享成功")
        }

        override fun onError(share_media: SHARE_MEDIA, throwable: Throwable) {
            showMessage("分享失败")
        }

        override fun onCancel(share_media: SHARE_MEDIA) {
            showMessage("取消分享")
        }
    }
}
