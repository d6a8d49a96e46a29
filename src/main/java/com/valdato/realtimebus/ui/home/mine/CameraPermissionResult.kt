/*
 * Bridges the camera permission request to MineFragment: granting the camera permission launches
 * the camera capture, and either outcome dismisses the avatar popup afterwards.
 */
package com.valdato.realtimebus.ui.home.mine

import com.zyq.easypermission.EasyPermissionResult

class CameraPermissionResult(private val fragment: MineFragment) : EasyPermissionResult() {
    override fun onPermissionsAccess(requestCode: Int) {
        super.onPermissionsAccess(requestCode)
        fragment.callSystemCamera()
        fragment.closePop()
    }

    override fun onPermissionsDismiss(requestCode: Int, permissions: MutableList<String>?) {
        super.onPermissionsDismiss(requestCode, permissions)
        fragment.closePop()
    }
}
