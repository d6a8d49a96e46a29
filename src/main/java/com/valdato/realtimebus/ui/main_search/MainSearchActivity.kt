/*
 * Lets the user search stations and bus lines by keyword, and shows either saved search history or
 * server results in one list. Typing calls the presenter's getSearchData. The answer comes back as
 * JSON in showSearchData, and changeMyNeedList flattens it into SerchMyBean rows. Every path
 * shares mSearchList, which is also the adapter's backing list, so it is cleared and refilled in
 * place and then notifyDataSetChanged is called. Tapping a row records it in the database history
 * and opens a simulation map for a line. For a station, it first has assemblyStationData rebuild a
 * BusStationBean from the row's joined fields, then opens the near-site map.
 */
package com.valdato.realtimebus.ui.main_search

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.apkfuns.logutils.LogUtils
import com.valdato.commonlib.base.BaseActivity
import com.valdato.commonlib.utils.StringUtils
import com.valdato.realtimebus.R
import com.valdato.realtimebus.adapter.MainSearchAdapter
import com.valdato.realtimebus.db.DBManager
import com.valdato.realtimebus.db.SerchMyBeanDao
import com.valdato.realtimebus.entity.BusStationBean
import com.valdato.realtimebus.entity.HomeNearLineBean
import com.valdato.realtimebus.entity.ListLineBean
import com.valdato.realtimebus.entity.ResponseResult
import com.valdato.realtimebus.entity.SerchMyBean
import com.valdato.realtimebus.entity.SiteOrLineBean
import com.valdato.realtimebus.ui.nearsite.NearSiteMapActivity
import kotlinx.android.synthetic.main.activity_mainsearch.*

class MainSearchActivity : BaseActivity<MainSearchContract.View, MainSearchContract.Presenter>(), MainSearchContract.View {
    // Built in initView over mSearchList itself, so edits to that list appear once
    // notifyDataSetChanged is called.
    private var mSearchAdapter: MainSearchAdapter? = null
    // Stays null if DBManager yields no DaoSession; every use goes through a safe call or a null
    // check.
    private var searchDao: SerchMyBeanDao? = null
    //上个页面传入的中心点坐标
    private var mStartLatitude:Double? = 0.0
    // Filled in initView from the CENTERLATITUDE/CENTERLONGITUDE extras, with 0.0 as the default.
    private var mStartLongitude:Double? = 0.0

    // Raw station and line arrays of the latest search answer, replaced on each call to
    // changeMyNeedList.
    private var mStationList: MutableList<BusStationBean> = ArrayList()
    private var mLineList: MutableList<ListLineBean> = ArrayList()

    // Rows on screen, either history or search results; a click position indexes straight into
    // this list, so it must match what the adapter shows.
    private var mSearchList:MutableList<SerchMyBean> = ArrayList()

    // Holds at most the one station built by assemblyStationData, and is sent to
    // NearSiteMapActivity as NEARSITE.
    private var mBusStationList:MutableList<BusStationBean> = ArrayList()

    override var mPresenter: MainSearchContract.Presenter = MainSearchPresenter()

    // Reverses changeMyNeedList for one station row by splitting its ';'-joined fields back into
    // ListLineBeans. For example, lineName "12:up;35:up" yields two lines named "12" and "35", and
    // time "06:00-22:00" yields start "06:00" and end "22:00".
    private fun assemblyStationData(position:Int) {
        // Clearing first keeps only the tapped station in the list that gets passed on.
        if(mBusStationList != null) mBusStationList.clear()
        if(mSearchList!!.size > 0) {    //站点列表
            val bean: BusStationBean = BusStationBean()
            bean.setSiteName(mSearchList[position].getStationName())
            bean.setLatitude(mSearchList[position].getLatitude())
            bean.setLongitude(mSearchList[position].getLongitude())
            val lineResps = ArrayList<ListLineBean>()
            // The other three fields are force-unwrapped once lineName is non-empty;
            // changeMyNeedList always sets all four together, so rows it built hold no nulls here.
            if (!StringUtils.isEmpty(mSearchList[position].getLineName())) {
                //空字段不占位
                val lineNames = mSearchList[position].getLineName()!!.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()  //路线名字
                val lineDirs =
                    mSearchList[position].getNextStation()!!.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()//路线方向
                val lineUpTimes =
                    mSearchList[position].getTime()!!.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()      //路线上班时间
                val lineIds =
                    mSearchList[position].getUuid()!!.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray() //路线ID

                // The loop count comes from lineNames. lineDirs and lineUpTimes are indexed
                // without a bounds check, so all four strings need the same number of pieces,
                // which changeMyNeedList supplies by appending one piece per line to each.
                for (m in lineNames.indices) {
                    val lines = ListLineBean()

                    if (lineIds != null && m < lineIds.size && !StringUtils.isEmpty(lineIds[m])) {
                        lines.setLineId(lineIds[m])
                    }

                    if (lineNames != null && lineNames.size > 0 && !StringUtils.isEmpty(lineNames[m])) {
                        // "12:up" splits into ["12","up"] and keeps "12"; any other number of
                        // parts, such as a name that itself holds ':', leaves the name empty.
                        val name: Array<String> =
                            lineNames[m].split(":".toRegex()).dropLastWhile { it.isEmpty() }
                                .toTypedArray()
                        if (name.size == 2) {
                            lines.setLineName(name[0])
                        } else {
                            lines.setLineName("")
                        }
                    }

                    if (lineDirs != null && lineDirs.size > 0 && !StringUtils.isEmpty(lineDirs[m])) {
                        val name: Array<String> =
                            lineDirs[m].split(":".toRegex()).dropLastWhile { it.isEmpty() }
                                .toTypedArray()
                        // "A:B" sets master A and slave B; anything that does not split into
                        // exactly two parts clears both.
                        if (name.size == 2) {
                            lines.setLineMasterName(name[0])
                            lines.setLineSlaveName(name[1])
                        } else {
                            lines.setLineMasterName("")
                            lines.setLineSlaveName("")
                        }
                    }

                    if (lineUpTimes != null && lineUpTimes.size > 0 && !StringUtils.isEmpty(
                            lineUpTimes[m]
                        )
                    ) {
                        val time: Array<String> =
                            lineUpTimes[m].split("-".toRegex()).dropLastWhile { it.isEmpty() }
                                .toTypedArray()
                        // Splitting on '-' needs exactly two parts, so a time that contains
                        // another '-' ends up as empty start and end.
                        if (time.size == 2) {
                            lines.setLineUpStartTime(time[0])
                            lines.setLineUpEndTime(time[1])
                        } else {
                            lines.setLineUpStartTime("")
                            lines.setLineUpEndTime("")
                        }
                    }
                    lineResps.add(lines)
                }
            }
            bean.setLineResps(lineResps)
            mBusStationList.add(bean)
        }
    }

    // Appends to mSearchList without clearing it; showSearchData clears it first. Stations are
    // added before lines, so stations show above lines.
    private fun changeMyNeedList(siteOrLineBean: SiteOrLineBean) {
        mStationList.clear()
        mStationList.addAll(siteOrLineBean.getSiteResps()) //站点数组
        mLineList.clear()
        mLineList.addAll(siteOrLineBean.getLineResps())  //路线数组

        if(mStationList != null && mStationList.size > 0) {
            for (i in 0 until mStationList.size) {
                val serchMyBean: SerchMyBean = SerchMyBean()
                // Station rows carry their coordinates, an empty drive code and the switch value
                // "up".
                serchMyBean.setIsLine(false)
                serchMyBean.setStationName(mStationList[i].getSiteName())
                serchMyBean.setLatitude(mStationList[i].getLatitude())
                serchMyBean.setLongitude(mStationList[i].getLongitude())
                serchMyBean.setDriveCode("")
                serchMyBean.setIsAbleSwitch("up")

                if (mStationList[i].getLineResps() != null && mStationList[i].getLineResps().size > 0) {
                    var name = ""
                    var lineId = ""
                    var lineDir = ""
                    var lineDis = ""
                    var lineTime = ""
                    // Each value is prefixed with ';' and substring(1) later drops the first one.
                    // With lines "12" and "35", name becomes ";12:up;35:up" and is stored as
                    // "12:up;35:up".
                    for (j in 0 until mStationList[i].getLineResps().size) {
                        // The ":up" suffix gives each piece two parts, so assemblyStationData can
                        // recover the name as name[0].
                        name += ";" + mStationList[i].getLineResps()[j].getLineName() + ":" + "up"
                        lineId += ";" + mStationList[i].getLineResps()[j].getLineId()
                        // Both sides go through isEmptyStr with "/" as the fallback, so each piece
                        // keeps the master:slave shape that assemblyStationData splits on ':'.
                        lineDir += ";" + StringUtils.isEmptyStr(
                            mStationList[i].getLineResps()
                                .get(j).getLineMasterName(), "/"
                        ) + ":" + StringUtils.isEmptyStr(
                            mStationList[i].getLineResps()[j].getLineSlaveName(), "/"
                        )
                        lineDis += ";" + mStationList[i].getLineResps()[j].getUpSiteDisNum()
                        // Built as start-end with the same "/" fallback, matching the '-' split in
                        // assemblyStationData.
                        lineTime += ";" + StringUtils.isEmptyStr(
                            mStationList[i].getLineResps()[j].getLineUpStartTime(),
                            "/"
                        ) + "-" + StringUtils.isEmptyStr(
                            mStationList[i].getLineResps()[j].getLineUpEndTime(),
                            "/"
                        )
                    }
                    // The loop ran at least once, so every joined string here is non-empty and
                    // starts with ';'; the else branch strips that leading separator.
                    if (StringUtils.isEmpty(lineDis)) {
                        serchMyBean.setStationNum("")
                    } else {
                        serchMyBean.setStationNum(
                            StringUtils.isEmptyStr(
                                lineDis,
                                ""
                            ).substring(1)
                        )
                    }

                    if (StringUtils.isEmpty(lineDir)) {
                        serchMyBean.setNextStation("")
                    } else {
                        serchMyBean.setNextStation(
                            StringUtils.isEmptyStr(
                                lineDir,
                                ""
                            ).substring(1)
                        )
                    }

                    if (StringUtils.isEmpty(name)) {
                        serchMyBean.setLineName("")
                    } else {
                        serchMyBean.setLineName(
                            StringUtils.isEmptyStr(
                                name,
                                ""
                            ).substring(1)
                        )
                    }

                    if (StringUtils.isEmpty(lineTime)) {
                        serchMyBean.setTime("")
                    } else {
                        serchMyBean.setTime(
                            StringUtils.isEmptyStr(
                                lineTime,
                                ""
                            ).substring(1)
                        )
                    }

                    if (StringUtils.isEmpty(lineId)) {
                        serchMyBean.setUuid("")
                    } else {
                        serchMyBean.setUuid(
                            StringUtils.isEmptyStr(
                                lineId,
                                ""
                            ).substring(1)
                        )
                    }
                } else {
                    // A station without lines stores empty strings, so later getters return no
                    // null, and assemblyStationData skips line parsing because lineName is empty.
                    serchMyBean.setStationNum("")
                    serchMyBean.setNextStation("")
                    serchMyBean.setLineName("")
                    serchMyBean.setTime("")
                    serchMyBean.setUuid("")
                }

                mSearchList.add(serchMyBean)
            }
        }

        if(mLineList != null && mLineList.size > 0) {
            for (i in 0 until mLineList!!.size) {
                val serchMyBean: SerchMyBean = SerchMyBean()
                // Line rows keep the line id in uuid, the same field that station rows use for
                // their ';'-joined ids.
                serchMyBean.setUuid(mLineList[i].getLineId().toString())
                serchMyBean.setIsLine(true) //是否是线路
                serchMyBean.setLineName(mLineList!![i].getLineName())
                // Direction is stored as "master;slave"; the click handler splits it on ';' and
                // takes the first and last piece.
                serchMyBean.setNextStation(mLineList!![i].getLineMasterName() + ";" + mLineList!![i].getLineSlaveName())   //方向
                serchMyBean.setStationName("")
                serchMyBean.setTime(
                    StringUtils.isEmptyStr(
                        mLineList!![i].getLineUpStartTime(),
                        "/"
                    ) + "-" + StringUtils.isEmptyStr(mLineList!![i].getLineUpEndTime(), "/")
                )
                // Lines have no position of their own, so the coordinates are zero.
                serchMyBean.setLatitude(0.0)
                serchMyBean.setLongitude(0.0)
                serchMyBean.setStationNum(StringUtils.isEmptyStr(mLineList!![i].getUpSiteDisNum(), "/"))
                serchMyBean.setIsAbleSwitch("up")
                // Drive code and the up/down times below are copied so that a click can rebuild a
                // HomeNearLineBean without another request.
                serchMyBean.setDriveCode(mLineList!![i].getDriveCode())
                //这些是模拟页面上下行时间使用的
                serchMyBean.setLineUpStartTime(mLineList!![i].getLineUpStartTime())
                serchMyBean.setLineUpEndTime(mLineList!![i].getLineUpEndTime())
                serchMyBean.setLineDownStartTime(mLineList!![i].getLineDownStartTime())
                serchMyBean.setLineDownEndTime(mLineList!![i].getLineDownEndTime())
                mSearchList.add(serchMyBean)
            }
        }
    }

    // Rebuilds the history view from the database. It reverses what loadAll returns, keeps at most
    // the first 20 rows, then puts stations ahead of lines while keeping the order inside each
    // group. For example, 25 stored rows become 20 after the cut.
    private fun showLocalData() {
        mSearchList.clear()
        // The clear-history label is hidden first and shown again only when rows exist.
        tv_clearhistory.setVisibility(View.GONE)
        searchDao?.loadAll()?.let { mSearchList.addAll(it) }   //查询所有

        //显示所有查询数据——站点显示在上，路线显示在下，先倒转
        if(mSearchList!!.size > 0) tv_clearhistory.setVisibility(View.VISIBLE)
        val localList: MutableList<SerchMyBean> = ArrayList()
        // Rows are copied out to localList and mSearchList is emptied, because mSearchList is the
        // adapter's list and gets refilled in display order.
        mSearchList.reverse()
        for(i in 0 until mSearchList!!.size) {
            localList.add(mSearchList[i])
        }
        mSearchList.clear()

        //先取localList的前20条数据
        if(localList!!.size > 20) {
            for(i in 0 until 20) {
                mSearchList.add(localList[i]!!)
            }
            localList!!.clear()
            localList!!.addAll(mSearchList)
            mSearchList.clear()
        }

        //将localList遍历出去，先放站点，因为显示的时候，站点在上，然后放线路
        if(localList!!.size > 0) {
            val mLocalLine: MutableList<SerchMyBean> = ArrayList()
            for(i in 0 until localList!!.size) {
                // getIsLine is force-unwrapped, so every stored row must have isLine set; both row
                // builders in changeMyNeedList set it.
                if(localList[i].getIsLine()!!) {
                    mLocalLine.add(localList[i])
                }else{
                    mSearchList.add(localList[i])
                }
            }
            // Lines go in after all stations, so stations appear above lines.
            mSearchList.addAll(mLocalLine)
        }

        // When no rows remain, the list is hidden and the empty view shown instead of notifying
        // the adapter.
        if(mSearchList!!.size > 0) {
            lv_siteorline.setVisibility(View.VISIBLE)
            ll_nodata.setVisibility(View.GONE)
            mSearchAdapter?.notifyDataSetChanged()
        }else {
            lv_siteorline.setVisibility(View.GONE)
            ll_nodata.setVisibility(View.VISIBLE)
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_mainsearch
    }

    override fun getStatusBar(): Int {
        return 0
    }

    // The order of setup matters: the DAO and adapter must exist before showLocalData, which reads
    // the DAO and notifies the adapter.
    override fun initView(savedInstanceState: Bundle?) {
        iv_mainsearch_back.setOnClickListener { finish() }

        //实例化数据库操作类
        searchDao = DBManager.getInstance(this).getDaoSession()?.getSerchMyBeanDao()

        //初始化二级页面
        mSearchAdapter = MainSearchAdapter(this, mSearchList!!)
        // The adapter is attached before any data loads, so later in-place changes to mSearchList
        // only need a notify.
        lv_siteorline.setAdapter(mSearchAdapter)

        //获取默认点击位置的定位点
        mStartLatitude = intent.getDoubleExtra("CENTERLATITUDE", 0.0)
        mStartLongitude = intent.getDoubleExtra("CENTERLONGITUDE", 0.0)

        //历史记录列表数据，放置在下方空白处——这里的数据包含有站点与路线
        showLocalData()

        // Each text change with content sends a new request; clearing the field brings back the
        // history.
        edit_siteorline.addTextChangedListener(object :TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if(StringUtils.isEmpty(s.toString())) {
                    tv_history.setText("搜索历史")
                    tv_clearhistory.setVisibility(View.VISIBLE)
                    showLocalData()
                }else {
                    tv_clearhistory.setVisibility(View.GONE)
                    tv_history.setText("搜索结果")
                    //搜索的结果数据，需要统一封装一下，方便listview显示
                    mPresenter.getSearchData(s.toString())
                }
            }
        })

        // The position indexes mSearchList, which holds either history or result rows at this
        // moment.
        lv_siteorline.setOnItemClickListener { parent, view, position, id ->

            if (mSearchList.isNotEmpty()) {
                // getIsLine decides the path: lines open the simulation map, stations open the
                // near-site map.
                if(mSearchList!!.get(position).getIsLine()!!) { //点击路线
                    if (searchDao != null) {
                        // A line counts as saved when any stored row has the same line name. In
                        // that case first() picks it, which cannot throw because the filter found
                        // a match, its id is set to the current time and it is updated; otherwise
                        // the clicked row is inserted.
                        val sb = searchDao?.loadAll()?.filter { it.getLineName() == mSearchList!!.get(position).getLineName() }
                        var bean:SerchMyBean? = null
                        if(!sb.isNullOrEmpty()) { //有东西
                            bean = searchDao?.loadAll()?.first { it.getLineName() == mSearchList.get(position).getLineName() }
                            bean?.setId(System.currentTimeMillis())
                            searchDao?.update(bean)
                        }else{  //数据库里面没有
                            searchDao?.insertOrReplace(mSearchList!!.get(position))
                        }
                    }

                    //模拟
                    val simulationLine = mSearchList!!.get(position)
                    // Rebuilds the line for the simulation page from fields that changeMyNeedList
                    // or the history copied into the row.
                    val nearLine = HomeNearLineBean()
                    nearLine.setLineId(simulationLine.getUuid())
                    nearLine.setLineName(simulationLine.getLineName())
                    nearLine.setLineUpStartTime(simulationLine.getLineUpStartTime())
                    nearLine.setLineUpEndTime(simulationLine.getLineUpEndTime())
                    nearLine.setLineDownStartTime(simulationLine.getLineDownStartTime())
                    nearLine.setLineDownEndTime(simulationLine.getLineDownEndTime())

                    // "A;B" gives master A and slave B; text without ';' puts the same value into
                    // both.
                    val nameSite = simulationLine.getNextStation().split(";")
                    nearLine.setLineMasterName(nameSite.firstOrNull())
                    nearLine.setLineSlaveName(nameSite.lastOrNull())
                    nearLine.setDriveCode(simulationLine.getDriveCode())

                    //传递切换线路需要的参数
                    ARouter.getInstance().build("/sim/SimulationMapActivity")
                        .withSerializable("nearLine", nearLine)
                        .withString("isAbleSwitch", "up")
                        .withString("lineId", nearLine.getLineId())
                        .withString("lineName", nearLine.getLineName())
                        .navigation()

                    LogUtils.e(nearLine.getLineId())
                }else{  //点击站点
                    if (searchDao != null) {
                        // Same save-or-touch step as for lines, but matching on station name.
                        val sb = searchDao?.loadAll()?.filter { it.getStationName() == mSearchList!!.get(position).getStationName() }
                        var bean:SerchMyBean? = null
                        if(!sb.isNullOrEmpty()) { //有东西
                            bean = searchDao?.loadAll()?.first { it.getStationName() == mSearchList.get(position).getStationName() }
                            bean?.setId(System.currentTimeMillis())
                            searchDao?.update(bean)
                        }else{  //数据库里面没有
                            searchDao?.insertOrReplace(mSearchList!!.get(position))
                        }
                        //测试用
                        searchDao?.loadAll()?.forEach {
                            LogUtils.e(it.toString())
                        }
                    }

                    // Fills mBusStationList from the clicked row, and must run before the intent
                    // is built.
                    assemblyStationData(position)
                    //跳转到周边站点页面展示该站点
                    val intent = Intent(this@MainSearchActivity, NearSiteMapActivity::class.java)
                    // mBusStationList was created as an ArrayList, so this cast holds.
                    intent.putParcelableArrayListExtra(
                        "NEARSITE",
                        mBusStationList as ArrayList<BusStationBean>
                    )
                    // The center point is read again from this activity's own intent, with 0.0
                    // when it is absent.
                    intent.putExtra(
                        "CENTERLATITUDE",
                        getIntent().getDoubleExtra("CENTERLATITUDE", 0.0)
                    )
                    intent.putExtra(
                        "CENTERLONGITUDE",
                        getIntent().getDoubleExtra("CENTERLONGITUDE", 0.0)
                    )
                    intent.putExtra("ROUTE_TYPE", 1)

                    startActivity(intent)
                }
            }
        }

        tv_clearhistory.setOnClickListener {
            // Deletes all history rows and empties the shown list in place, so the adapter shows
            // nothing.
            searchDao?.deleteAll()
            mSearchList.clear()
            mSearchAdapter?.notifyDataSetChanged()
        }
    }

    // Receives the raw JSON answer for a keyword. A successful result with data is flattened into
    // rows; a failed result shows its description; a null parse leaves the list empty.
    override fun showSearchData(result: String?) {
        // An answer that comes after the keyword was cleared is dropped, so the history stays.
        if (StringUtils.isEmpty(edit_siteorline.text.toString())) return
        //先将列表数据清除——mSearchList:可以作为站点数据与路线数据结合，之后的点击时需要使用这个进行判断区分
        mSearchList.clear()
        val response = JSON.parseObject(result, ResponseResult::class.java)

        if(response != null) {
            if(response.getResult()) {
                if(!StringUtils.isEmpty(response.getData())) {
                    // The payload's data field is itself a JSON string, so it is parsed a second
                    // time into a SiteOrLineBean.
                    val siteOrLineBean = JSON.parseObject(response.getData(), SiteOrLineBean::class.java)
                    if(siteOrLineBean != null) {
                        changeMyNeedList(siteOrLineBean)
                    }
                }
            }else {
                showMessage(response.getResultDesc())
            }
        }

        //显示搜索数据列表
        if(mSearchList!!.size > 0) {
            lv_siteorline.setVisibility(View.VISIBLE)
            ll_nodata.setVisibility(View.GONE)
            mSearchAdapter?.notifyDataSetChanged()
        }else {
            lv_siteorline.setVisibility(View.GONE)
            ll_nodata.setVisibility(View.VISIBLE)
        }
    }
}
