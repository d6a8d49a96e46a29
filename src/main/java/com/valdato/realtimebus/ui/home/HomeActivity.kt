package com.valdato.realtimebus.ui.home

import android.os.Bundle
import android.widget.RadioButton

import androidx.navigation.NavController
import androidx.navigation.Navigation

import com.alibaba.android.arouter.facade.annotation.Route
import com.valdato.commonlib.base.BaseActivity
import com.valdato.realtimebus.R
import com.valdato.realtimebus.entity.BusStationBean
import com.valdato.realtimebus.entity.HomeNearLineBean
import com.valdato.realtimebus.entity.Weather

@Route(path = "/home/HomeActivity")
class HomeActivity : BaseActivity<HomeContract.View, HomeContract.Presenter>(), HomeContract.View {

    override var mPresenter: HomeContract.Presenter = HomePresenter()

    /**
     * Each bottom tab moves the nav host to its fragment. The destination ids must exist in the
     * graph of my_nav_host_fragment, or navigate throws.
     */
    override fun initView(savedInstanceState: Bundle?) {
        val controller: NavController = Navigation.findNavController(this, R.id.my_nav_host_fragment)
        findViewById<RadioButton>(R.id.rbHome).setOnClickListener {
            controller.navigate(R.id.homeFragment)
        }
        findViewById<RadioButton>(R.id.rbLine).setOnClickListener {
            controller.navigate(R.id.busRouteFragment)
        }
        findViewById<RadioButton>(R.id.rbCard).setOnClickListener {
            controller.navigate(R.id.cardBagFragment)
        }
        findViewById<RadioButton>(R.id.rbMine).setOnClickListener{
            controller.navigate(R.id.mineFragment)
        }

    }

    override fun getContentLayoutId(): Int = R.layout.homenew_activity

    override fun getStatusBar(): Int = 4

    /**
     * Up is handled by the same nav host, so it pops fragments first. It returns false at the
     * start destination.
     */
    override fun onSupportNavigateUp(): Boolean {
        return Navigation.findNavController(this, R.id.my_nav_host_fragment)
                .navigateUp()
    }


    override fun showNearStation(stationList: List<BusStationBean>?) {
    }

    override fun showNearSite(homeNearList: List<HomeNearLineBean>?) {
    }

    override fun showWeather(weather: Weather?) {
    }

    override fun showButtelin(result: String?) {
    }

    override fun showCollect(result: String?) {
    }
}
