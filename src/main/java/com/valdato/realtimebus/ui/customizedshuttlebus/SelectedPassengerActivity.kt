/*
 * Lets the user tick passengers from their saved list and returns the ticked ones as JSON. The
 * incoming userSelectedList extra is parsed into userPassengerList to pre-check the first load.
 * Each load result goes through passengerInformationByUser, which marks the matching passengerIds
 * and replaces the adapter data. Row taps toggle isCheck. Adding a passenger reloads the list when
 * the add screen answers with code 10002. Saving returns the checked rows under the same extra
 * key.
 */
package com.valdato.realtimebus.ui.customizedshuttlebus

import android.content.Intent
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.reflect.TypeToken
import com.valdato.commonlib.base.BaseActivity
import com.valdato.commonlib.ext.clickRepeatN
import com.valdato.commonlib.ext.gson
import com.valdato.commonlib.ext.gone
import com.valdato.realtimebus.R
import com.valdato.realtimebus.entity.PassengerModel
import kotlinx.android.synthetic.main.activity_passenger_selected.*
import kotlin.jvm.JvmField

@Route(path = "/user/SelectedPassengerActivity")
class SelectedPassengerActivity : BaseActivity<PassengerManageContract.View, PassengerManageContract.Presenter>(),
        PassengerManageContract.View {

    /**
     * JSON array of passengers chosen earlier; null or blank means nothing is pre-checked.
     */
    @JvmField
    @Autowired(name = "userSelectedList")
    var userSelectedList: String? = null

    private val passengerManageAdapter by lazy { SelectedPassengerAdapter(arrayListOf()) }

    /**
     * Reassigned on reloads, so it always reflects the selection to re-apply to freshly loaded
     * rows.
     */
    private var userPassengerList = mutableListOf<PassengerModel>()

    override var mPresenter: PassengerManageContract.Presenter = PassengerManagePresenter()

    override fun getContentLayoutId(): Int {
        return R.layout.activity_passenger_selected
    }

    override fun getStatusBar(): Int {
        return 0
    }

    override fun initView(savedInstanceState: Bundle?) {
        iv_back.apply {
            setImageResource(R.mipmap.icon_back)
            setOnClickListener {
                finish()
            }
        }
        tv_title.text = "乘客管理"
        tv_rightbutton.gone()
        rvAllPassenger.adapter = passengerManageAdapter
        // The parsed list seeds the first load; reloads re-check passengers by passengerId from the current choices.
        if (!userSelectedList.isNullOrBlank()) {
            val collection: MutableList<PassengerModel>? = gson.fromJson(userSelectedList, object : TypeToken<MutableList<PassengerModel>>() {}.type)
            if (!collection.isNullOrEmpty())
                userPassengerList.addAll(collection)
        }
        addPassenger.clickRepeatN {
            ARouter.getInstance().build("/user/AddPassengerActivity")
                    .withInt("passengerType", 1)
                    .navigation(this, 10001)
        }
        passengerManageAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = passengerManageAdapter.getItem(position)
            // Only taps on slItem toggle. A full notifyDataSetChanged redraws every row so the
            // check icon follows isCheck.
            if (item != null && view.id == R.id.slItem) {
                item.isCheck = !item.isCheck
                adapter.notifyDataSetChanged()
            }
        }
        tvSaveSelected.clickRepeatN {
            // With nothing ticked this serialises to an empty JSON array.
            val collection = passengerManageAdapter.data.filter { it.isCheck }
            val intent = Intent().apply {
                putExtra("userSelectedList", gson.toJson(collection))
            }
            setResult(10002, intent)
            finish()
        }
        mPresenter.listPassengerInformationByUser()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request code is not checked; any child result with code 10002 triggers a reload.
        if (resultCode == 10002) {
            mPresenter.listPassengerInformationByUser()
        }
    }

    override fun passengerInformationByUser(passengerList: List<PassengerModel>?) {
        // On the first load the adapter is empty, so the parsed extra stays the seed. On later
        // loads the seed becomes the currently ticked rows, so unsaved ticks survive a reload.
        if (passengerManageAdapter.data.isNotEmpty()) {
            userPassengerList = passengerManageAdapter.data.filter { it.isCheck }.toMutableList()
        }
        // Pre-check passengers that are currently selected
        passengerList?.forEach {item->
            userPassengerList.find { it.passengerId == item.passengerId }?.let { item.isCheck = true }
        }
        // The new objects replace the old ones, so only the ticks re-applied above carry over.
        // Example: seed ids 3 and 7 with server rows 1, 3, 5 gives only 3 ticked.
        passengerManageAdapter.setNewData(passengerList)
    }

}
