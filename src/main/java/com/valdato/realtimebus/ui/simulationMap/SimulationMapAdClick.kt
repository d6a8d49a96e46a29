/*
 * Handles a tap on the advertisement by opening its adUrl. Links starting with "http", which
 * includes https, open in the in-app H5WebActivity. Any other non-empty value, such as a mailto:
 * link, goes to the system through ACTION_VIEW, and nothing happens if no app can handle it. A
 * null model or a null or empty adUrl does nothing.
 */
package com.valdato.realtimebus.ui.simulationMap

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.valdato.realtimebus.entity.ActionNewBean
import com.valdato.realtimebus.entity.MessageModel
import com.valdato.realtimebus.ui.scancode.H5WebActivity

internal class SimulationMapAdClick(private val passengerModel: ActionNewBean?,
                                    private val activity: SimulationMapActivity) : Function0<Unit> {

    override fun invoke() {
        val adUrl = passengerModel?.adUrl
        when {
            adUrl == null || !adUrl.startsWith("http") -> {
                if (adUrl != null) {
                    if (adUrl.isNotEmpty()) {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(adUrl))
                        try {
                            activity.startActivity(intent)
                        } catch (e: ActivityNotFoundException) {
                            // No installed app handles this URL; the click does nothing.
                        }
                    }
                }
            }
            else -> {
                // passengerModel cannot be null here, because adUrl was read from it and is
                // non-null in this branch.
                val message = MessageModel(passengerModel!!.adTitle, "", adUrl)
                val intent = Intent(activity, H5WebActivity::class.java)
                intent.putExtra("ALIPAYMESSAGE", message)
                activity.startActivity(intent)
            }
        }
    }

}
