package com.valdato.realtimebus.start

import android.app.Dialog
import android.widget.TextView
import com.valdato.realtimebus.R
import com.valdato.realtimebus.RealTimeApp
import com.valdato.realtimebus.TestSupport
import com.valdato.realtimebus.ui.guidepage.GuidePageActivity
import com.valdato.realtimebus.ui.start.StartUpPagerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class StartFlowTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun servers() = TestSupport.startServers()
    }

    @Test
    fun firstStartShowsAgreementThenOwnAdThenGuide() {
        val activity = Robolectric.buildActivity(StartUpPagerActivity::class.java).setup().get()
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<TextView>(R.id.submit).performClick()
        assertTrue(RealTimeApp.instance.mSPUtils!!.getBoolean("agreement_policy", false))
        TestSupport.waitUntil { activity.isFinishing }
        TestSupport.startNext(activity, GuidePageActivity::class.java)
    }
}
