/*
 * Shows one lost-and-found record and lets the user dial the phone number of whoever holds the
 * item. The record comes from the routed field lostFoundItem, which the matching Autowired
 * injector reads from the launching intent. initView fills four text views from that record, and
 * each one falls back to a placeholder when the record or its field is null. The call button first
 * asks for CALL_PHONE through EasyPermission, and the dialer opens only from the granted callback.
 * The presenter is here to satisfy the shared contract, and this screen never asks it for a list.
 */
package com.valdato.realtimebus.ui.lostfound

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.valdato.commonlib.base.BaseActivity
import com.valdato.commonlib.ext.clickRepeatN
import com.valdato.commonlib.utils.SPUtils
import com.valdato.realtimebus.R
import com.valdato.realtimebus.entity.LostFoundItem
import com.zyq.easypermission.EasyPermission
import com.zyq.easypermission.EasyPermissionResult
import com.zyq.easypermission.bean.PermissionAlertInfo

@Route(path = "/user/LostFoundDetailActivity")
class LostFoundDetailActivity : BaseActivity<LostFoundContract.View, LostFoundContract.Presenter>(), LostFoundContract.View {

    /**
     * Filled from the Serializable extra "lostFoundItem". It stays null when the extra is absent,
     * and then every text view shows its fallback.
     */
    @Autowired(name = "lostFoundItem")
    @JvmField
    var lostFoundItem: LostFoundItem? = null
    private var mSPUtils: SPUtils? = null
    @SuppressLint("SetTextI18n", "CheckResult")
    override fun initView(savedInstanceState: Bundle?) {
        mSPUtils = SPUtils(this)
        findViewById<TextView>(R.id.navigationbar_text_title).text = "遗失物品详情"
        findViewById<ImageView>(R.id.navigationbar_image_back).setOnClickListener {
            finish()
        }
        // A null record and a null registerCode both end up as "- -".
        findViewById<TextView>(R.id.tvCode).text = lostFoundItem?.registerCode ?: "- -"
        // If getLostTypeModel() or its value is null, a fixed default type label is shown.
        findViewById<TextView>(R.id.tvType).text = lostFoundItem?.getLostTypeModel()?.value
                ?: "其他物品"
        findViewById<TextView>(R.id.tvGetTime).text = lostFoundItem?.getPickupTimeM() ?: "- -"
        findViewById<TextView>(R.id.tvAddress).text = lostFoundItem?.pickupPlace ?: "- -"
        findViewById<TextView>(R.id.tvCall).clickRepeatN {
            // A new permission request is built on each click, and the alert info supplies the
            // title and text that explain why the permission is needed.
            EasyPermission.build()
                    .mRequestCode(RC_CODE_PERMISSION)
                    .mPerms(Manifest.permission.CALL_PHONE)
                    .setAutoOpenAppDetails(false)
                    .mAlertInfo(PermissionAlertInfo("拨打电话权限说明", "为确保你能使用拨打客服电话功能，需要申请你的拨打电话权限。允许后，你可以随时通过手机系统设置对权限进行管理。"))
                    .mResult(object : EasyPermissionResult() {
                        override fun onPermissionsAccess(requestCode: Int) {
                            super.onPermissionsAccess(requestCode)
                            // ACTION_DIAL only pre-fills the dialer and does not place the call. A
                            // null keepPhone gives the bare URI "tel:" with no digits.
                            startActivity(Intent(Intent.ACTION_DIAL).apply { data = Uri.parse("tel:${lostFoundItem?.keepPhone ?: ""}") })
                        }
                    })
                    .requestPermission()
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_lost_found_detail
    }

    override fun getStatusBar(): Int {
        return 0
    }

    /**
     * Empty because this screen sends no list request, so the presenter never calls back here.
     */
    override fun showLostFoundList(result: MutableList<LostFoundItem>, isRefresh: Boolean) {

    }

    override var mPresenter: LostFoundContract.Presenter = LostFoundPresenter()
}
