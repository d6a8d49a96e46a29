/*
 * Maps an integer weather condition code to the drawable resource id of its icon, using a single
 * when expression that holds no state.
 */
package com.valdato.realtimebus.ui.home

import com.valdato.realtimebus.R

object WeatherUtil {

    fun getCondCode(code: Int): Int {
        // Codes match explicit lists plus the range 200..213. For example, 210 gives icon_windy,
        // 313 and 404 both give icon_rainandsnow, and an unlisted code such as 600 falls back to
        // icon_cloudy.
        return when(code) {
            0, 100, 102, 900 -> R.mipmap.icon_qing
            101, 103 -> R.mipmap.icon_cloudy
            104 -> R.mipmap.icon_overcast
            in 200..213 -> R.mipmap.icon_windy
            300, 301, 306 -> R.mipmap.icon_shower
            302, 303, 304 -> R.mipmap.icon_thundershower
            305, 309 -> R.mipmap.icon_lightrain
            307, 308, 399, 901, 310, 311, 312 -> R.mipmap.icon_heavyrain
            313 -> R.mipmap.icon_rainandsnow
            400, 401, 407 -> R.mipmap.icon_lightsnow
            402 -> R.mipmap.icon_heavysnow
            403 -> R.mipmap.icon_blizzard
            404, 405, 406 -> R.mipmap.icon_rainandsnow
            500, 501 -> R.mipmap.icon_foggy
            502 -> R.mipmap.icon_haze
            503, 507, 508 -> R.mipmap.icon_sand
            504, 999 -> R.mipmap.icon_dust
            else -> R.mipmap.icon_cloudy
        }
    }
}
