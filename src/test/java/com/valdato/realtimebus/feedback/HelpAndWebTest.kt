/*
 * Checks three standalone screens: the operational help list and its answer page, the picture
 * browser opened at a given index, and the H5 page that loads a URL and passes non-web schemes to
 * the system. Activities are built directly or started from a plain host and picked up with
 * TestSupport.startNext. The help list fills asynchronously, so its size is awaited before
 * clicking.
 */
package com.valdato.realtimebus.feedback

import android.content.Intent
import android.webkit.WebView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.valdato.jslibrary.BridgeWebView
import com.valdato.realtimebus.R
import com.valdato.realtimebus.TestSupport
import com.valdato.realtimebus.entity.MessageModel
import com.valdato.realtimebus.ui.feedback.operational_help.OperationalHelpActivity
import com.valdato.realtimebus.ui.feedback.operational_help.QuestionDetailActivity
import com.valdato.realtimebus.ui.feedback.picture.PictureBrowserActivity
import com.valdato.realtimebus.ui.scancode.H5WebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HelpAndWebTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun servers() = TestSupport.startServers()
    }

    @Test
    fun helpListOpensTheAnswer() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        host.startActivity(Intent(host, OperationalHelpActivity::class.java))
        val help = TestSupport.startNext(host, OperationalHelpActivity::class.java).get()
        val questions = help.findViewById<ListView>(R.id.lv_question)
        // Five questions are expected; clicking position 1 opens the second question's answer.
        TestSupport.waitUntil { questions.adapter.count == 5 }
        shadowOf(questions).performItemClick(1)
        val detail = TestSupport.startNext(help, QuestionDetailActivity::class.java).get()
        assertEquals("如何设置到站提醒？", detail.findViewById<TextView>(R.id.tv_message).text.toString())
        assertEquals("在线路页选中站点后点击“提醒”，选择提前1至3站提醒。", detail.findViewById<TextView>(R.id.tv_info).text.toString())
    }

    @Test
    fun pictureBrowserOpensOnTheGivenPage() {
        val intent = Intent(RuntimeEnvironment.getApplication(), PictureBrowserActivity::class.java)
            .putStringArrayListExtra("FILELISTURL", arrayListOf("https://api.example/files/a.png", "https://api.example/files/b.png")).putExtra("INDEX", 1)
        val browser = Robolectric.buildActivity(PictureBrowserActivity::class.java, intent).setup().get()
        assertEquals(1, browser.findViewById<ViewPager>(R.id.view_page).currentItem)
        // The page counter is 1-based: index 1 of two images shows 2/2.
        TestSupport.waitUntil { browser.findViewById<TextView>(R.id.text_num).text.toString() == "2/2" }
    }

    @Test
    fun adPageLoadsItsUrlAndHandsCustomSchemesToTheSystem() {
        val intent = Intent(RuntimeEnvironment.getApplication(), H5WebActivity::class.java)
            .putExtra("ALIPAYMESSAGE", MessageModel("活动详情", "", "https://api.example/activity/spring.html"))
        val page = Robolectric.buildActivity(H5WebActivity::class.java, intent).setup().get()
        assertEquals("活动详情", page.findViewById<TextView>(R.id.navigationbar_text_title).text.toString())
        val web = page.findViewById<BridgeWebView>(R.id.bwAlipay)
        // The WebView behind the bridge's view property is shadowed to read the URL it last
        // loaded.
        assertEquals("https://api.example/activity/spring.html", shadowOf(web.view as WebView).lastLoadedUrl)
        // The client claims the alipays URL and starts an ACTION_VIEW intent that carries it.
        assertTrue(web.webViewClient.shouldOverrideUrlLoading(web, "alipays://platformapi/startapp?appId=20000067"))
        val system = shadowOf(page).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, system.action)
        assertEquals("alipays://platformapi/startapp?appId=20000067", system.dataString)
        // An https URL returns false, so the web view loads it itself.
        assertFalse(web.webViewClient.shouldOverrideUrlLoading(web, "https://api.example/activity/next.html"))
    }
}
