/*
 * Screen for creating or editing one passenger, chosen by passengerType: 1 means create, anything
 * else edits the passengerModel passed in through the router. initView fills the form, wires a
 * delete button in edit mode and validates input before handing JSON to the presenter, which
 * answers through passengerResult.
 */
package com.valdato.realtimebus.ui.customizedshuttlebus

import android.os.Bundle
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.valdato.commonlib.base.BaseActivity
import com.valdato.commonlib.ext.clickRepeatN
import com.valdato.commonlib.ext.emptyValue
import com.valdato.commonlib.ext.gson
import com.valdato.commonlib.ext.gone
import com.valdato.commonlib.utils.SPUtils
import com.valdato.realtimebus.R
import com.valdato.realtimebus.entity.PassengerModel
import com.valdato.realtimebus.widget.ChooseDialog

import kotlinx.android.synthetic.main.activity_add_passenger.*

@Route(path = "/user/AddPassengerActivity")
class AddPassengerActivity : BaseActivity<AddPassengerContract.View, AddPassengerContract.Presenter>(), AddPassengerContract.View {

    private var sputils: SPUtils? = null
    // Filled from the intent by the generated injector; stays null when no serialization service
    // is registered.
    @JvmField
    @Autowired(name = "passengerModel")
    var passengerModel: PassengerModel? = null
    //1:新建乘客  ；其他：编辑乘客
    @JvmField
    @Autowired(name= "passengerType")
    var passengerType = 1


    override fun getContentLayoutId(): Int {
        return R.layout.activity_add_passenger
    }

    override fun getStatusBar(): Int {
        return 0
    }

    override var mPresenter: AddPassengerContract.Presenter = AddPassengerPresenter()

    override fun initView(savedInstanceState: Bundle?) {
        sputils = SPUtils(this)
        iv_back.setImageResource(R.mipmap.icon_back)
        iv_back.setOnClickListener { finish() }
        tv_title.text = "新增乘客"
        // Create mode hides the right button and prefills the phone with the stored user_phone;
        // edit mode turns it into a red delete button and prefills both fields from the model.
        if(passengerType == 1){
            tv_rightbutton.gone()
            passengerPhone.text = String.emptyValue(sputils?.getString("user_phone"))
        }else{
            tv_rightbutton.text = "删除"
            tv_rightbutton.setTextColor(ContextCompat.getColor(this, R.color.red_500))
            passengerName.setText(String.emptyValue(passengerModel?.passengerName))
            // Puts the cursor after the prefilled name, or at 0 if the value comes back null.
            passengerName.setSelection(String.emptyValue(passengerModel?.passengerName)?.length ?: 0)
            passengerPhone.setText(String.emptyValue(passengerModel?.passengerMobile))

            // The delete request goes out only after the user confirms in the dialog; cancel just
            // closes it.
            tv_rightbutton.clickRepeatN {
                ChooseDialog(this)
                        .setContentText("是否删除此乘客信息")
                        .setDialogTitle("提示")
                        .setPositiveListener("确定") { dialog ->
                            dialog.dismiss()
                            mPresenter.deletePassenger(passengerModel?.passengerId)
                        }
                        .setNegativeListener("取消") { dialog ->
                            dialog.dismiss()
                        }
                        .show()
            }
        }
        // Both fields are trimmed first, so whitespace-only input is rejected with a toast and
        // nothing is sent.
        savePassenger.setOnClickListener{
            val passengerName = passengerName.text.toString().trim()
            val passengerPhone = passengerPhone.text.toString().trim()
            if (passengerName.isBlank()) {
                Toast.makeText(this, "请输入乘客姓名", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (passengerPhone.isBlank()) {
                Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // A new passenger is sent as a two-key JSON map; an edit writes the new values into
            // the existing model and sends all of it, so fields such as passengerId go along.
            if(passengerType == 1){
                mPresenter.insertPassenger(gson.toJson(
                        mutableMapOf(
                                Pair("passengerName", passengerName),
                                Pair("passengerMobile", passengerPhone)
                        )
                ))
            }else{
                passengerModel?.passengerName = passengerName
                passengerModel?.passengerMobile = passengerPhone
                mPresenter.updatePassenger(gson.toJson(passengerModel))
            }
        }
    }


    // Shared by insert, update and delete; only success sets result 10002 and closes, otherwise
    // the screen stays open without a message.
    override fun passengerResult(isResult: Boolean) {
        if(isResult){
            setResult(10002)
            finish()
        }

    }
}
