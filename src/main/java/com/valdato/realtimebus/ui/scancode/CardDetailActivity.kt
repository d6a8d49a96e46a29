/*
 * Shows the details of one card, chosen by the "TYPE" and "CARDNUM" intent extras. Type 0 is shown
 * as a savings card, with its balance read from the "BANLANCE" extra. Any other type is shown as a
 * pay-later card, and the presenter is asked for its special-card data, which comes back later
 * through specialCardListener. Tapping the driving-record row does one of three things. For type 0
 * it opens DrivingRecordActivity. For other types it opens a web page if the Alipay package is
 * missing, or a deep link carrying the card number if it is installed.
 */
package com.valdato.realtimebus.ui.scancode

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View

import com.valdato.commonlib.base.BaseActivity
import com.valdato.commonlib.utils.SPUtils
import com.valdato.commonlib.utils.StringUtils
import com.valdato.realtimebus.R
import com.valdato.realtimebus.entity.SpecialCardBean
import kotlinx.android.synthetic.main.activity_carddetail.*

class CardDetailActivity : BaseActivity<CardDetailContract.View, CardDetailContract.Presenter>(), CardDetailContract.View {
    override fun getContentLayoutId(): Int {
        return R.layout.activity_carddetail
    }

    override fun getStatusBar(): Int {
        return 0
    }

    // Created with the activity; getSpecialCard is only called from initView, and only when type
    // is not 0.
    override var mPresenter: CardDetailContract.Presenter = CardDetailPresenter()

    private var mSPUtils: SPUtils? = null
    // Replaced in initView by the "CARDNUM" extra, which is null when that extra is absent; both
    // click paths check it with StringUtils.isEmpty first.
    private var accountNum: String? = ""
    // 0 means savings card; every other value is handled as a pay-later card.
    private var type = 0
    // Collects every installed package name and returns true only on an exact match, so
    // "com.eg.android.AlipayGphone" must appear as written; an empty list gives false.
    private fun isInstallWx(packageNames: String): Boolean {
        try {
            //获取PackageManager
            val pm = packageManager
            //获取系统已安装的所有应用的包名
            val list = pm?.getInstalledPackages(0)
            val pList: MutableList<String> = ArrayList()
            if (list != null && list.size != 0) {
                for (i in list.indices) {
                    pList.add(list[i].packageName)
                }
            }
            return if (pList.size == 0) {
                false
            } else pList.contains(packageNames)
        } catch (e: Exception) {
            // Any failure while querying installed packages is logged and falls through to return
            // false.
            e.printStackTrace()
        }
        return false
    }

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        // A missing "TYPE" extra defaults to 0, so the screen then shows the savings-card layout.
        type=intent.getIntExtra("TYPE",0)
        accountNum=intent.getStringExtra("CARDNUM")
        mSPUtils= SPUtils(applicationContext)
        navigationbar_text_title.text="卡片详情"
        navigationbar_image_back.setOnClickListener {
            finish()
        }
        linear_helper.setOnClickListener {
            startActivity(Intent(this,QrHelperActivity::class.java))
        }
        linear_drivingrecord.setOnClickListener {
            // With a null or empty card number the tap does nothing.
            if(!StringUtils.isEmpty(accountNum)){
                if(type==0){//储蓄卡
                    val intent= Intent(this,DrivingRecordActivity::class.java)
                    intent.putExtra("accountNum",accountNum)
                    // Always 0 here, since this branch runs only for type 0.
                    intent.putExtra("type",type)
                    startActivity(intent)
                }else{//支付宝乘车码
                    val AlipayPackage = "com.eg.android.AlipayGphone"
                    val isInstallAlipay: Boolean = isInstallWx(AlipayPackage)
                    if(!isInstallAlipay){
                        var intent: Intent?
                        val uri: Uri
                        val url = "https://render.alipay.com/p/f/jfxb4alj/pages/receive-redpacket/index.html?__webview_options__=ttb%253Dauto&partnerId=&sceneCode=KF_DYW04&shareChannel=QRCode&shareUserId=2088000000000000&sharedUserId=yyxapp"
                        uri = Uri.parse(url)
                        intent = Intent(Intent.ACTION_VIEW, uri)
                        // NEW_TASK lets the web page open in its own task, as the handler app's
                        // activity.
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(intent)
                    }else{
                        if(!StringUtils.isEmpty(accountNum)){
                            // Spaces are removed from the card number, so "1234 5678" is sent as
                            // "12345678".
                            val str = "alipays://platformapi/startapp?appId=YOUR_ALIPAY_APP_ID&page=pages/index/index?cardType=T0430900&cardNo=${accountNum?.replace(" ","")}"
                            val i = Intent("android.intent.action.VIEW")
                            val uri = Uri.parse(str)
                            i.data = uri
                            startActivity(i)
                        }
                    }
                }
            }
        }
        // The layout is picked once at start-up; type is not changed after initView.
        if (type==0){//储蓄卡
            ll_bg.setBackgroundResource(R.mipmap.minecard)
            imageCxOrAli.setImageResource(R.mipmap.cxpay)
            text_balance.visibility=View.VISIBLE
            ll_specialcard.visibility=View.GONE
            tv_type.text="储蓄卡"
            text_accountnum.text=StringUtils.formatCard(accountNum)
            // The balance defaults to 0f, which gives "余额:0.0元" when the extra is missing.
            text_balance.text="余额:${intent.getFloatExtra("BANLANCE",0f)}元"
        }else{//先享后付
            ll_bg.setBackgroundResource(R.mipmap.alipayimage)
            imageCxOrAli.setImageResource(R.mipmap.alipay)
            text_balance.visibility=View.GONE
            tv_type.text="先享后付"
            text_accountnum.text=StringUtils.formatCard(accountNum)
            // Sent without spaces, in the same form as the deep link; the special-card row stays
            // as set above until specialCardListener runs.
            mPresenter.getSpecialCard(accountNum?.replace(" ",""))
        }
    }

    @SuppressLint("SetTextI18n")
    override fun specialCardListener(result: Boolean, special: SpecialCardBean?) {
        if (result){
            if(special!=null){
                //有专项卡
                ll_specialcard.visibility=View.VISIBLE
                tv_num.text="${special.residue?:"0"}次"
            }else{
                //无专项卡
                ll_specialcard.visibility=View.GONE
            }
        }else{
            ll_specialcard.visibility=View.GONE
        }
    }
}
