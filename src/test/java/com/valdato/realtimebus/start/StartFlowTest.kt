/*
 * Robolectric tests of the start-up flow and the home screen, with the test servers started once
 * per class. On the first start, StartUpPagerActivity shows an agreement dialog: agreeing stores
 * agreement_policy in mSPUtils and leads on to the guide, whose last page clears isFirst and
 * starts HomeActivity. Declining finishes the activity and stores nothing. When both flags are set
 * beforehand, the dialog is skipped and HomeActivity is started. The last test clicks
 * HomeActivity's four tab buttons and reads which fragment the navigation host shows.
 */
package com.valdato.realtimebus.start

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.valdato.realtimebus.R
import com.valdato.realtimebus.RealTimeApp
import com.valdato.realtimebus.TestSupport
import com.valdato.realtimebus.ui.guidepage.GuidePageActivity
import com.valdato.realtimebus.ui.home.HomeActivity
import com.valdato.realtimebus.ui.home.HomeFragment
import com.valdato.realtimebus.ui.home.busroute.BusRouteFragment
import com.valdato.realtimebus.ui.home.cardbag.CardBagFragment
import com.valdato.realtimebus.ui.home.mine.MineFragment
import com.valdato.realtimebus.ui.start.StartUpPagerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class StartFlowTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun servers() = TestSupport.startServers()
    }

    /**
     * setup() runs the activity through create, start and resume and makes it visible, so its
     * dialog is already shown on return.
     */
    private fun start() = Robolectric.buildActivity(StartUpPagerActivity::class.java).setup().get()

    @Test
    fun firstStartAgreementThenOwnAdThenGuide() {
        val activity = start()
        // The submit button is the agree choice; cancel, used in the next test, declines.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.submit).performClick()
        assertTrue(RealTimeApp.instance.mSPUtils!!.getBoolean("agreement_policy", false))
        // The rl_bg background turning visible is the point the test waits for before moving to
        // the guide.
        TestSupport.waitUntil { activity.findViewById<View>(R.id.rl_bg).visibility == View.VISIBLE }
        // startNext turns the activity this screen launched into a running GuidePageActivity for
        // the rest of the test.
        val guide = TestSupport.startNext(activity, GuidePageActivity::class.java).get()
        val pager = guide.findViewById<ViewPager>(R.id.viewGuidePager)
        pager.currentItem = 1
        // ViewPager creates its pages asynchronously, so the test waits until both exist; the
        // click goes to child index 1.
        TestSupport.waitUntil { pager.childCount == 2 }
        pager.getChildAt(1).performClick()
        assertFalse(RealTimeApp.instance.mSPUtils!!.getBoolean("isFirst", true))
        assertEquals(HomeActivity::class.java.name, shadowOf(guide).nextStartedActivity.component!!.className)
    }

    @Test
    fun disagreeFinishesTheApp() {
        val activity = start()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.cancel).performClick()
        assertTrue(activity.isFinishing)
        assertFalse(RealTimeApp.instance.mSPUtils!!.getBoolean("agreement_policy", false))
    }

    @Test
    fun laterStartSkipsAgreementAndGuide() {
        // Presetting both flags makes this run look like a later start of an installed app.
        RealTimeApp.instance.mSPUtils!!.putBoolean("agreement_policy", true)
        RealTimeApp.instance.mSPUtils!!.putBoolean("isFirst", false)
        val activity = start()
        assertTrue(ShadowDialog.getLatestDialog() == null)
        TestSupport.waitUntil { activity.isFinishing }
        var next: android.content.Intent? = null
        // Robolectric's getNextStartedActivity removes the intent it returns, so the first
        // non-null one is kept in next instead of being read a second time.
        TestSupport.waitUntil { shadowOf(activity.application).nextStartedActivity?.also { next = it } != null }
        assertEquals(HomeActivity::class.java.name, next!!.component!!.className)
    }

    @Test
    fun homeSwitchesBetweenItsFourTabs() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val host = home.supportFragmentManager.findFragmentById(R.id.my_nav_host_fragment)!!
        // The navigation host's primaryNavigationFragment is the destination currently shown.
        fun shown() = host.childFragmentManager.primaryNavigationFragment!!.javaClass
        assertEquals(HomeFragment::class.java, shown())
        // The list ends on rbHome, so the loop also checks returning to the first tab after the
        // other three.
        for ((tab, fragment) in listOf(R.id.rbLine to BusRouteFragment::class.java, R.id.rbCard to CardBagFragment::class.java,
                R.id.rbMine to MineFragment::class.java, R.id.rbHome to HomeFragment::class.java)) {
            home.findViewById<View>(tab).performClick()
            TestSupport.waitUntil { shown() == fragment }
        }
    }
}
