/*
 * Robolectric tests for the "mine" tab. MineFragment is hosted in a bare AppCompatActivity, and
 * its lv_features rows are clicked by their featuresName. Each test then checks the activity,
 * dialog, toast, popup or saved preference that results. Servers start once per class, and
 * BackendServer.reset runs before every test, so each test starts from the server's reset state.
 * Started screens are taken from the host's recorded intents, and where a screen itself must be
 * checked it is rebuilt with Robolectric.buildActivity from that intent.
 */
package com.valdato.realtimebus.account

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.provider.MediaStore
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.valdato.realtimebus.R
import com.valdato.realtimebus.RealTimeApp
import com.valdato.realtimebus.TestSupport
import com.valdato.realtimebus.account.AccountSupport.logIn
import com.valdato.realtimebus.account.AccountSupport.text
import com.valdato.realtimebus.ui.home.mine.ClipImageActivity
import com.valdato.realtimebus.ui.home.mine.MineFragment
import com.valdato.realtimebus.ui.userinfo.login.LoginActivity
import java.awt.image.BufferedImage
import javax.imageio.ImageIO
import android.widget.Switch
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.alibaba.fastjson.JSON
import com.valdato.realtimebus.entity.ActionNewBean
import com.valdato.realtimebus.entity.MessageModel
import com.valdato.realtimebus.ui.scancode.H5WebActivity
import com.valdato.realtimebus.account.AccountSupport.click
import com.valdato.realtimebus.share.ShareDialog
import com.valdato.realtimebus.ui.about.AboutActivity
import com.valdato.realtimebus.ui.home.HomeActivity
import com.valdato.realtimebus.ui.permission.PermissionActivity
import com.valdato.realtimebus.ui.remind_setting.RemindSettingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowApplication
import server.BackendServer

@RunWith(RobolectricTestRunner::class)
class MineTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun servers() = TestSupport.startServers()
    }

    @Before
    fun reset() {
        BackendServer.reset()
    }

    /**
     * This is a getter rather than a stored value, so every read goes through RealTimeApp.instance
     * at call time; the !! throws if mSPUtils is unset.
     */
    private val sp get() = RealTimeApp.instance.mSPUtils!!

    /** 首页“我的”标签：MineFragment 放在一个页面里显示 */
    private fun openMine(): Pair<AppCompatActivity, MineFragment> {
        // setup() drives the empty host through create, start and resume, so the fragment is
        // attached to a resumed activity.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val mine = MineFragment()
        // commitNow attaches the fragment synchronously, so its view exists when openMine returns;
        // with a plain commit, requireView would throw until the looper ran.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, mine).commitNow()
        return host to mine
    }

    /**
     * Finds the first row whose MineFeaturesBean.featuresName equals name and fires the list's
     * item-click listener. If no row matches, first throws NoSuchElementException, which fails the
     * test.
     */
    private fun MineFragment.row(name: String) {
        val list = requireView().findViewById<ListView>(R.id.lv_features)
        val position = (0 until list.count).first { (list.adapter.getItem(it) as com.valdato.realtimebus.entity.MineFeaturesBean).featuresName == name }
        // The row view comes fresh from the adapter rather than from the list's children, so a row
        // that is not laid out can still be clicked.
        list.performItemClick(list.adapter.getView(position, null, list), position, position.toLong())
    }

    @Test
    fun headerTurnsFromLoginRowToNicknameAfterLogin() {
        val (host, mine) = openMine()
        assertEquals("登录/注册", host.text(R.id.loginorregister))
        // With no user logged in, the list has 12 rows; the update test below relies on index 10
        // existing.
        assertEquals(12, host.findViewById<ListView>(R.id.lv_features).count)
        host.findViewById<View>(R.id.ll_loginorregister).performClick()
        // The header click starts LoginActivity for result, and nextStartedActivityForResult
        // consumes that record.
        assertEquals(LoginActivity::class.java.name, shadowOf(host).nextStartedActivityForResult.intent.component!!.className)
        // Login goes through AccountSupport, not the started LoginActivity, so waitUntil polls
        // until the header shows the nickname by itself.
        logIn()
        TestSupport.waitUntil { host.text(R.id.loginorregister) == "示例用户" }
        assertEquals(View.VISIBLE, host.findViewById<View>(R.id.iv_editname).visibility)
    }

    @Test
    fun adPagerShowsTheMineAdsAndOpensTheirPage() {
        // 启动页取来的广告位（/ope/ad/queryActive）存在 RealTimeApp 里
        val body = okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder()
            .url(System.getProperty("realtimebus.server") + "/ope/ad/queryActive?applicationId=1014").build()).execute().body!!.string()
        // The data array is appended to the app-wide mActionList before openMine, so the pager is
        // built from it.
        RealTimeApp.instance.mActionList!!.addAll(JSON.parseArray(JSON.parseObject(body).getString("data"), ActionNewBean::class.java))
        val (host, _) = openMine()
        val pager = host.findViewById<ViewPager>(R.id.vp_action)
        assertEquals(View.VISIBLE, pager.visibility)
        assertEquals(2, pager.adapter!!.count)
        // ViewPager creates its pages after layout, so the test waits for a child before clicking
        // the first page.
        TestSupport.waitUntil { pager.childCount > 0 }
        pager.getChildAt(0).performClick()
        val web = shadowOf(host).nextStartedActivity
        assertEquals(H5WebActivity::class.java.name, web.component!!.className)
        // The page's URL travels as a serializable MessageModel under the ALIPAYMESSAGE extra.
        assertEquals("https://docs.example/activity/recharge.html", (web.getSerializableExtra("ALIPAYMESSAGE") as MessageModel).url)
    }

    @Test
    fun avatarFromCameraIsCroppedAndUploaded() {
        logIn()
        val (host, _) = openMine()
        // Camera permission is granted first, so choosing the camera leads straight to the capture
        // intent.
        shadowOf(RealTimeApp.instance).grantPermissions(Manifest.permission.CAMERA)
        host.findViewById<View>(R.id.iv_mine_head).performClick()
        // The avatar click opens a popup window; its tv_camara view is the camera choice.
        shadowOf(RealTimeApp.instance).latestPopupWindow.contentView.findViewById<View>(R.id.tv_camara).performClick()
        val camera = shadowOf(host).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.action)
        // 相机把照片写进给它的 Uri（本应用 FileProvider 下的 external_files）
        val photo = java.io.File(host.getExternalFilesDir(null), camera.intent.getParcelableExtra<android.net.Uri>(MediaStore.EXTRA_OUTPUT)!!.lastPathSegment!!)
        // A 400×300 RGB JPEG is written where the camera would save it, using javax.imageio on the
        // JVM test runtime.
        ImageIO.write(BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "jpg", photo)
        // RESULT_OK with null data matches a camera that wrote to EXTRA_OUTPUT instead of
        // returning a bitmap.
        shadowOf(host).receiveResult(camera.intent, Activity.RESULT_OK, null)
        val clip = shadowOf(host).nextStartedActivityForResult
        val crop = Robolectric.buildActivity(ClipImageActivity::class.java, clip.intent).setup().get()
        // Clicking done before clipImageView has a nonzero width would crop a view with no size,
        // so the test waits for layout first.
        TestSupport.waitUntil { crop.findViewById<View>(R.id.clipImageView).width > 0 }
        crop.click(R.id.tvClipDone)
        // The crop screen's own result code and intent are handed back to the host by hand,
        // closing the for-result loop.
        shadowOf(host).receiveResult(clip.intent, shadowOf(crop).resultCode, shadowOf(crop).resultIntent)
        // The upload is asynchronous; success is taken to be a saved user_img containing /files/.
        TestSupport.waitUntil { sp.getString("user_img")?.contains("/files/") == true }
    }

    @Test
    fun checkUpdateOffersTheNewVersionToAnOlderInstall() {
        // Setting the installed versionCode to 0 makes any version the server reports newer.
        shadowOf(RealTimeApp.instance.packageManager).getInternalMutablePackageInfo(RealTimeApp.instance.packageName).versionCode = 0
        val (host, mine) = openMine()
        val list = host.findViewById<ListView>(R.id.lv_features)
        // Polling the tv_new marker on the row at index 10 waits out the fragment's version check
        // before the row is clicked.
        TestSupport.waitUntil { list.adapter.getView(10, null, list).findViewById<View>(R.id.tv_new).visibility == View.VISIBLE }
        mine.row("检查更新")
        TestSupport.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("当前版本", dialog.findViewById<TextView>(R.id.tvMessage).text.toString())
        // Confirming opens the download page through an ACTION_VIEW intent and dismisses the
        // dialog.
        dialog.findViewById<View>(R.id.bt_true).performClick()
        val open = shadowOf(host).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, open.action)
        assertEquals("https://app.example/download/", open.dataString)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun checkUpdateOnTheLatestVersionOnlySaysSo() {
        val (_, mine) = openMine()
        // One toast appears after opening. Waiting for it first ties the step from 1 to 2 toasts
        // to the row click.
        TestSupport.waitUntil { ShadowToast.shownToastCount() == 1 }
        mine.row("检查更新")
        TestSupport.waitUntil { ShadowToast.shownToastCount() == 2 }
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast())
        // On the latest version, only the toast appears and no dialog is created.
        assertEquals(null, ShadowDialog.getLatestDialog())
    }

    @Test
    fun menuOpensDocumentsAboutShareAndServicePhone() {
        val (host, mine) = openMine()
        // Each document row must start an activity whose TYPE extra equals the row's index in this
        // list, 0 to 3. The default of -1 makes a missing extra fail.
        listOf("服务协议", "隐私政策", "个人信息收集清单", "第三方信息共享清单").forEachIndexed { type, name ->
            mine.row(name)
            assertEquals(type, shadowOf(host).nextStartedActivity.getIntExtra("TYPE", -1))
        }
        mine.row("关于我们")
        val about = Robolectric.buildActivity(AboutActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        assertEquals("版本:v1.0.0", about.text(R.id.tv_version))
        assertEquals("益阳行", about.text(R.id.tv_appname))
        mine.row("分享下载")
        // The share dialog goes into the child fragment manager; executing pending transactions
        // makes it findable by its "share" tag right away.
        mine.childFragmentManager.executePendingTransactions()
        val share = (mine.childFragmentManager.findFragmentByTag("share") as ShareDialog).requireView().findViewById<RecyclerView>(R.id.recyRemind)
        // The test waits until all four share targets are bound before clicking the second one.
        TestSupport.waitUntil { share.childCount == 4 }
        share.getChildAt(1).performClick()
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast())
        // With CALL_PHONE granted, the service row dials without a permission prompt.
        shadowOf(RealTimeApp.instance).grantPermissions(Manifest.permission.CALL_PHONE)
        mine.row("联系客服")
        // The dial intent starts asynchronously, so the test peeks without consuming until its
        // action matches, then consumes it.
        TestSupport.waitUntil { shadowOf(host).peekNextStartedActivity()?.action == Intent.ACTION_DIAL }
        assertEquals("tel:07374200000", shadowOf(host).nextStartedActivity.dataString)
    }

    @Test
    fun settingsKeepRemindersAndSignOutClearsTheUser() {
        logIn()
        val (host, mine) = openMine()
        mine.row("设置")
        val settings = Robolectric.buildActivity(RemindSettingActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val voice = settings.findViewById<Switch>(R.id.slide_voice)
        // The voice reminder starts on. The click must write false, because the read uses a
        // default of true and would pass only if false was stored.
        assertTrue(voice.isChecked)
        voice.performClick()
        assertFalse(sp.getBoolean("ROW_SOUND", true))
        // Logout clears the login flag and user id, starts HomeActivity and finishes the settings
        // screen.
        settings.click(R.id.tv_logout)
        assertFalse(sp.getBoolean("user_login"))
        assertEquals(null, sp.getString("user_id"))
        assertEquals(HomeActivity::class.java.name, shadowOf(settings).nextStartedActivity.component!!.className)
        assertTrue(settings.isFinishing)
    }

    @Test
    fun permissionPageShowsEachPermissionAndOpensSystemSettings() {
        // Only coarse location is granted, so the location row reads as on and the album row
        // offers to open settings.
        shadowOf(RealTimeApp.instance).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        val settings = Robolectric.buildActivity(RemindSettingActivity::class.java).setup().get()
        settings.click(R.id.llPermission)
        val page = Robolectric.buildActivity(PermissionActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()
        val rv = page.findViewById<RecyclerView>(R.id.rvPermission)
        // Child 0 is skipped; rows are the children from index 1, so more than two children means
        // at least two rows to compare.
        TestSupport.waitUntil { rv.childCount > 2 }
        val rows = (1 until rv.childCount).map { rv.getChildAt(it) }
        // Maps each row's permission name to its status text; if a name repeats, the last row
        // wins.
        val state = rows.associate { it.findViewById<TextView>(R.id.tvPermissionName).text.toString() to it.findViewById<TextView>(R.id.tvGoSetting).text.toString() }
        assertEquals("已开启", state["允许益阳行访问位置权限"])
        assertEquals("去设置", state["允许益阳行访问相册权限"])
        rows[0].performClick()
        // The settings intent is recorded on the application, not on the page.
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(RealTimeApp.instance).nextStartedActivity.action)
    }
}
