/*
 * Starts at a clock where the diagram shows a single bus. It then reads the subscription the app
 * queued for its web bridge and moves the backend clock forward. It reads the first matching event
 * straight from the backend's stream and hands it to the app through BridgeWebView.send. Finally
 * it checks that the bus moves on the station diagram, and that on the map screen the bus marker
 * lands on the converted GPS position.
 */
package com.valdato.realtimebus.home

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.amap.api.maps.CoordinateConverter
import com.amap.api.maps.MapView
import com.amap.api.maps.model.LatLng
import com.valdato.jslibrary.BridgeWebView
import com.valdato.realtimebus.R
import com.valdato.realtimebus.RealTimeApp
import com.valdato.realtimebus.TestSupport
import com.valdato.realtimebus.entity.HomeNearLineBean
import com.valdato.realtimebus.entity.SimCarInfoBean
import com.valdato.realtimebus.entity.SocketContent
import com.valdato.realtimebus.entity.SocketEntity
import com.valdato.realtimebus.entity.SokectDataBean
import com.valdato.realtimebus.home.HomeTestSupport.hasCar
import com.valdato.realtimebus.home.HomeTestSupport.row
import com.valdato.realtimebus.ui.simulationMap.DigitalMapActivity
import com.valdato.realtimebus.ui.simulationMap.SimulationMapActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.URL
import kotlin.math.abs

/**
 * 实时推送：页面订阅 App 交给它的 pull_bus 地址（后端替代服务器的事件流），把事件转给桥上注册的 handler。
 * Robolectric 不运行 js，测试代替页面：按 App 排队给页面的 functionInJs 数据订阅事件流，再经 BridgeWebView.send 转给 App。
 */
@RunWith(RobolectricTestRunner::class)
class LiveBusTest {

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

    // 06:01 上行只有 06:00 发出的一辆车，在第 1 站之后
    @Before
    fun user() = HomeTestSupport.setUp("2024-05-20T06:01")

    /**
     * Reads the private mWebSokect field by reflection, which works for both the diagram and the
     * map activity, and waits until the activity has assigned it.
     */
    private fun bridge(activity: Any): BridgeWebView {
        val f = activity.javaClass.getDeclaredField("mWebSokect").apply { isAccessible = true }
        TestSupport.waitUntil { f.get(activity) != null }
        return f.get(activity) as BridgeWebView
    }

    /** App 经 functionInJs 交给页面的订阅参数（页面未加载，消息还在排队） */
    private fun subscription(web: BridgeWebView): SocketEntity {
        // The private startupScripts list holds the scripts queued while the page is unloaded; the
        // latest one that mentions functionInJs holds the subscription.
        val f = BridgeWebView::class.java.getDeclaredField("startupScripts").apply { isAccessible = true }
        val script = (f.get(web) as List<*>).map { it.toString() }.last { it.contains("functionInJs") }
        // Captures the quoted JSON string argument after "functionInJs", up to the first quote not
        // preceded by a backslash and followed by a comma. It is parsed twice: once to unescape
        // the string literal, then into SocketEntity.
        val json = Regex("\"functionInJs\",(\".*?[^\\\\]\"),").find(script)!!.groupValues[1]
        return JSON.parseObject(JSON.parseObject(json, String::class.java), SocketEntity::class.java)
    }

    /** 读事件流，返回第一个 name 事件的 data */
    private fun firstEvent(sub: SocketEntity, name: String): String {
        // Keeps only the path of the subscription URL and puts the test server's base address in
        // front, then adds lineId and dataIds as query parameters.
        val url = URL(System.getProperty("realtimebus.server") + URL(sub.url).path + "?lineId=" + sub.lineId + "&dataIds=" + sub.dataIds)
        // The stream is read line by line; after a line equal to "event: name", the next line is
        // taken as the data line and its "data: " prefix is removed.
        BufferedReader(InputStreamReader(url.openStream(), Charsets.UTF_8)).use { r ->
            while (true) if (r.readLine() == "event: $name") return r.readLine().removePrefix("data: ")
        }
    }

    @Test
    fun pushMovesBusOnDiagramAndMap() {
        val line = HomeNearLineBean().apply { lineId = "L001"; lineName = "1路" }
        val intent = Intent(RealTimeApp.instance, SimulationMapActivity::class.java).putExtra("lineId", "L001")
            .putExtra("lineName", "1路").putExtra("isAbleSwitch", "up").putExtra("nearLine", line)
        val sim = Robolectric.buildActivity(SimulationMapActivity::class.java, intent).setup().get()
        val rv = sim.findViewById<RecyclerView>(R.id.rv_line)
        // At the starting clock the diagram has 10 stations with the single bus shown on row 0.
        TestSupport.waitUntil { rv.adapter!!.itemCount == 10 && hasCar(row(rv, 0)) }
        val sub = subscription(bridge(sim))
        // The app hands the page the public pull_bus URL; firstEvent only keeps its path.
        assertEquals("https://socket2.transit.example/pull_bus", sub.url)

        // Moving the clock forward five minutes makes the stream report the bus further along the
        // line.
        System.setProperty("backend.clock", "2024-05-20T06:06")
        val data = firstEvent(sub, "busstopTravelEvent2.5")
        // The event data is JSON whose content field is itself a JSON string, so it is parsed
        // twice.
        val moved = JSON.parseObject(JSON.parseObject(data, SokectDataBean::class.java).content, SocketContent::class.java)
        // sort is the 1-based station number, so a value above 1 means the bus has left the first
        // station.
        assertTrue(moved.sort > 1)
        bridge(sim).send("busstopTravelEvent2.5", data, "")
        // Row index is sort − 1, for example sort 3 maps to row 2.
        TestSupport.waitUntil { hasCar(row(rv, moved.sort - 1)) }
        assertFalse(hasCar(row(rv, 0)))

        sim.findViewById<View>(R.id.iv_map).performClick()
        val map = TestSupport.startNext(sim, DigitalMapActivity::class.java).get()
        val aMap = map.findViewById<MapView>(R.id.mv_diatalmap).map
        // Bus markers are the screen markers whose attached object is a SimCarInfoBean.
        TestSupport.waitUntil { aMap.mapScreenMarkers.any { it.`object` is SimCarInfoBean } }
        val gps = firstEvent(subscription(bridge(map)), "gpsTravelEvent2.5")
        val at = JSON.parseObject(JSON.parseObject(gps, SokectDataBean::class.java).content, SocketContent::class.java)
        bridge(map).send("gpsTravelEvent2.5", gps, "")
        // 推送的是 GPS 坐标，车辆标记与线路一样换算成地图坐标
        val onMap = CoordinateConverter(map).from(CoordinateConverter.CoordType.GPS).coord(LatLng(at.latitude, at.longitude)).convert()
        TestSupport.waitUntil {
            // The sum of the latitude and longitude differences must be below 1e-9.
            aMap.mapScreenMarkers.first { it.`object` is SimCarInfoBean }.position.let { abs(it.latitude - onMap.latitude) + abs(it.longitude - onMap.longitude) < 1e-9 }
        }
    }
}
