/*
 * Shows a list of the app's permissions with their current grant state under a header row, and
 * opens the system app-details screen when any row is tapped. initView sets up the toolbar,
 * adapter and click handler once. onResume rebuilds permissionList from PermissionEnum on every
 * resume, so a change made in system settings shows up when the user comes back. The adapter is
 * built lazily around the same list object that onResume fills.
 */
package com.valdato.realtimebus.ui.permission

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat

import com.apkfuns.logutils.LogUtils
import com.valdato.commonlib.base.BaseActivity
import com.valdato.commonlib.utils.DeviceUtils
import com.valdato.modulecommon.entity.PermissionEnum
import com.valdato.modulecommon.entity.PermissionStatus
import com.valdato.realtimebus.R
import com.valdato.realtimebus.ui.about.AboutContract
import com.valdato.realtimebus.ui.about.AboutPresenter
import com.valdato.realtimebus.ui.home.HomeActivity

import kotlinx.android.synthetic.main.activity_permission.*

class PermissionActivity : BaseActivity<AboutContract.View, AboutContract.Presenter>(),
    AboutContract.View {

    // This list is shared with permissionAdapter, so onResume clears and refills it rather than
    // replacing it.
    private var permissionList = mutableListOf<PermissionStatus>()
    private val permissionAdapter: PermissionAdapter by lazy {
        PermissionAdapter(R.layout.layout_permission_item, permissionList)
    }

    override var mPresenter: AboutContract.Presenter = AboutPresenter()
    override fun getContentLayoutId(): Int = R.layout.activity_permission

    override fun getStatusBar(): Int = 0

    override fun initView(savedInstanceState: Bundle?) {
        // A non-null bundle means the system is recreating this screen from saved state. In that
        // case HomeActivity is started as the root of a cleared task, and the rest of initView
        // still runs.
        if (savedInstanceState != null) {
            startActivity(
                Intent(
                    this,
                    HomeActivity::class.java
                ).apply { flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK })
        }

        navigationbar_image_back.visibility = View.VISIBLE
        navigationbar_image_back.setOnClickListener {
            finish()
        }
        navigationbar_text_title.text = "权限管理"
        rvPermission.adapter = permissionAdapter
        permissionAdapter.addHeaderView(headerView())
        permissionAdapter.setOnItemClickListener { _, _, _ ->
            DeviceUtils.gotoAppDetailsSettings(this)
        }
    }

    override fun onResume() {
        super.onResume()
        permissionList.clear()
        for (permission in PermissionEnum.values()) {
            // checkSelfPermission yields 0 when granted and -1 when denied, and the adapter tests
            // that value. Below API 33, READ_MEDIA_IMAGES only exists from API 33 on, so it is
            // left out and just logged. For example, on API 31 an enum of five values gives four
            // rows.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                //33及以上检查全部权限
                permissionList.add(
                    PermissionStatus(
                        permission,
                        ContextCompat.checkSelfPermission(
                            this, permission.permission
                        )
                    )
                )
            } else {
                when (permission) {
                    PermissionEnum.READ_MEDIA_IMAGES -> {
                        LogUtils.e("不添加33权限")
                    }
                    else -> {
                        permissionList.add(
                            PermissionStatus(
                                permission,
                                ContextCompat.checkSelfPermission(
                                    this, permission.permission
                                )
                            )
                        )
                    }
                }
            }
        }
        // Hands the refilled list to the adapter so every row is bound again with fresh states.
        permissionAdapter.setNewData(permissionList)
    }

    private fun headerView(): View = layoutInflater.inflate(
        R.layout.layout_permission_header,
        rvPermission, false
    )
}
