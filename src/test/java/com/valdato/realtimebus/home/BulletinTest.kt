/*
 * Checks the home screen's weather and bulletin ticker, then follows the ticker to a notice page,
 * on to the list of all bulletins, and on to a bulletin that opens an external link. The backend
 * clock is fixed by HomeTestSupport.setUp and cleared once the class finishes.
 */
package com.valdato.realtimebus.home

import android.view.View
import android.webkit.WebView
import android.widget.ListView
import android.widget.TextView
import com.valdato.realtimebus.R
import com.valdato.realtimebus.TestSupport
import com.valdato.realtimebus.entity.BulletinBean
import com.valdato.realtimebus.home.HomeTestSupport.clickItem
import com.valdato.realtimebus.ui.bulletin.BrowserActivity
import com.valdato.realtimebus.ui.bulletin.BuiletinActivity
import com.valdato.realtimebus.ui.home.HomeActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWebView

/** 首页天气与公告滚动条 → 公告内容 → 全部公告 → 外链公告 */
@RunWith(RobolectricTestRunner::class)
class BulletinTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun servers() = TestSupport.startServers()

        @AfterClass
        @JvmStatic
        fun clock() {
            // Clears the fixed backend clock so test classes that run later do not inherit it.
            System.clearProperty("backend.clock")
        }
    }

    @Before
    fun user() = HomeTestSupport.setUp("2024-05-20T08:00")

    @Test
    fun tickerOpensNoticeAndListOpensLink() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val ticker = home.findViewById<View>(R.id.ll_buttlin_bg)
        // The ticker only becomes visible once bulletin data has arrived.
        TestSupport.waitUntil { ticker.visibility == View.VISIBLE }
        val temp = home.findViewById<TextView>(R.id.tv_temp)
        // The weather counts as loaded only when the temperature view is visible and its text ends
        // with the degree sign.
        TestSupport.waitUntil { temp.visibility == View.VISIBLE && temp.text.endsWith("℃") }

        ticker.performClick()
        val notice = TestSupport.startNext(home, BrowserActivity::class.java).get()
        // The notice is rendered from HTML passed to loadDataWithBaseURL, so its body is read from
        // the shadow's record of that call.
        val html = Shadow.extract<ShadowWebView>(notice.findViewById<WebView>(R.id.webview)).lastLoadDataWithBaseURL.data
        assertTrue(html, html.contains("在大码头站至步行街站间临时绕行"))

        notice.findViewById<View>(R.id.iv_right).performClick()
        val all = TestSupport.startNext(notice, BuiletinActivity::class.java).get()
        val list = all.findViewById<ListView>(R.id.lv_builetin)
        // The fixture holds four bulletins.
        TestSupport.waitUntil { list.adapter.count == 4 }
        // Finds the bulletin whose redirectType is "2"; opening it is expected to load a URL
        // instead of HTML.
        val link = (0 until 4).first { (list.adapter.getItem(it) as BulletinBean).redirectType == "2" }
        assertEquals("定制公交招募中", list.adapter.getView(link, null, list).findViewById<TextView>(R.id.tv_title).text)
        clickItem(list, link)
        val page = TestSupport.startNext(all, BrowserActivity::class.java).get()
        assertEquals("https://docs.example/custom-bus.html", Shadow.extract<ShadowWebView>(page.findViewById<WebView>(R.id.webview)).lastLoadedUrl)
        // Opening the link also finishes the bulletin list screen.
        assertTrue(all.isFinishing)
    }
}
