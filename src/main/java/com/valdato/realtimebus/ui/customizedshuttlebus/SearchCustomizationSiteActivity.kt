/*
 * Lets the user search sites for a customized shuttle route and keeps a history of picked sites as
 * a Gson JSON list in SPUtils under "customization_site". Non-blank input asks the presenter for
 * matches, which arrive through scheduleLineSiteListResult. Blank input, clearing history and
 * startup reload the history through readerCache. Picking an item records it in that history
 * before opening CustomizedCircuitActivity.
 */
package com.valdato.realtimebus.ui.customizedshuttlebus

import android.os.Bundle
import android.view.ViewGroup
import android.widget.LinearLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.reflect.TypeToken
import com.valdato.commonlib.base.BaseActivity
import com.valdato.commonlib.ext.clickRepeatN
import com.valdato.commonlib.ext.gone
import com.valdato.commonlib.ext.gson
import com.valdato.commonlib.ext.textWatcher
import com.valdato.commonlib.ext.visible
import com.valdato.commonlib.utils.SPUtils
import com.valdato.realtimebus.R
import com.valdato.realtimebus.entity.ScheduleLineSiteModel
import com.valdato.realtimebus.interceptor.LoginNavigationCallbackImpl
import kotlinx.android.synthetic.main.activity_search_customization_site.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

@Route(path = "/user/SearchCustomizationSiteActivity")
class SearchCustomizationSiteActivity :
    BaseActivity<SearchCustomizationSiteContract.View, SearchCustomizationSiteContract.Presenter>(),
    SearchCustomizationSiteContract.View {

    /**
     * Starts empty; history and search results share this adapter, each replacing its data with
     * setNewData.
     */
    private val searchCustomizationSiteAdapter by lazy { SearchCustomizationSiteAdapter(arrayListOf()) }
    private val spUtils by lazy {
        SPUtils(this)
    }


    override fun getContentLayoutId(): Int {
        return R.layout.activity_search_customization_site
    }

    override fun getStatusBar(): Int {
        return 0
    }

    override fun initView(savedInstanceState: Bundle?) {
        iv_mainsearch_back.setOnClickListener {
            finish()
        }
        lv_siteorline.adapter = searchCustomizationSiteAdapter
        // Inflated against the list's parent only for layout params and not attached; the adapter
        // shows it while its data is empty, offering a jump to CustomizedActivity.
        val view = layoutInflater.inflate(
            R.layout.empty_custom_view,
            lv_siteorline.parent as ViewGroup, false
        )
        view.findViewById<LinearLayout>(R.id.ll_gocustom).setOnClickListener {
            ARouter.getInstance().build("/user/CustomizedActivity")
                .navigation(this, LoginNavigationCallbackImpl())
        }
        searchCustomizationSiteAdapter.emptyView = view


        edit_siteorline.textWatcher {
            onTextChanged { charSequence: CharSequence?, _: Int, _: Int, _: Int ->
                if (charSequence.toString().isBlank()) {
                    readerCache()
                } else {
                    mPresenter.scheduleLineSiteList(charSequence.toString())
                }
            }
        }


        // Removing the key and then reloading refreshes the list from the cleared storage.
        tv_clearhistory.clickRepeatN {
            spUtils.remove("customization_site")
            readerCache()
        }

        searchCustomizationSiteAdapter.setOnItemClickListener { adapter, view, position ->
            searchCustomizationSiteAdapter.getItem(position)?.let {
                // readerCache sorts on this timestamp, so the newest pick lists first.
                it.cacheTime = System.currentTimeMillis()
                val spUtilsString = spUtils.getString("customization_site")
                if (spUtilsString.isNullOrBlank()) {
                    spUtils.putString("customization_site", gson.toJson(mutableListOf(it)))
                } else {
                    val spList =
                        gson.fromJson<MutableList<ScheduleLineSiteModel>>(spUtilsString,
                            object : TypeToken<MutableList<ScheduleLineSiteModel>>() {}.type)
                    // Move the picked site to the front and keep at most 10 entries
                    if (spList.isNotEmpty()) {
                        // Matching is by siteId only, so a re-picked site replaces its old entry
                        // instead of duplicating it. Example: 10 stored plus a new site gives 11,
                        // and one removeLast trims back to 10; a re-picked site stays at 10.
                        spList.firstOrNull { site -> site.siteId == it.siteId }
                            ?.let { oldItem ->
                                spList.remove(oldItem)
                            }
                        spList.add(0, it)
                        if (spList.size > 10) {
                            spList.removeLast()
                        }
                    }
                    spUtils.putString(
                        "customization_site",
                        gson.toJson(spList)
                    )
                }
                // Runs after the history write and passes the whole model under
                // scheduleLineSiteModel.
                ARouter.getInstance().build("/user/CustomizedCircuitActivity")
                    .withObject("scheduleLineSiteModel", it)
                    .navigation()
            }
        }
        readerCache()

    }

    override fun scheduleLineSiteListResult(scheduleLineSiteList: List<ScheduleLineSiteModel>?) {
        // Relabels the header for results; readerCache sets it back to history.
        tv_history.text = "搜索结果"
        searchCustomizationSiteAdapter.setNewData(scheduleLineSiteList)
    }

    override var mPresenter: SearchCustomizationSiteContract.Presenter =
        SearchCustomizationSitePresenter()

    private fun readerCache() {
        // flowOn moves the storage read and parse to IO while collection and view updates stay on
        // Main. A failure only prints its stack trace and emits nothing, so the list keeps its
        // previous data.
        GlobalScope.launch(Dispatchers.Main) {
            flow<MutableList<ScheduleLineSiteModel>?> {
                val string = spUtils.getString("customization_site")
                val gosnList =
                    gson.fromJson<MutableList<ScheduleLineSiteModel>>(string,
                        object : TypeToken<MutableList<ScheduleLineSiteModel>>() {}.type)
                emit(gosnList)
            }.flowOn(Dispatchers.IO)
                .catch {
                    it.printStackTrace()
                }.collect {
                    if (!it.isNullOrEmpty()) {
                        tv_clearhistory.visible()
                        if (it.size > 1) {
                            // Sorts in place by cacheTime descending; times 100 and 300 display as
                            // 300 then 100.
                            it.sortByDescending { item -> item.cacheTime }
                        }
                    } else
                        tv_clearhistory.gone()
                    tv_history.text = "搜索历史"
                    // A null result becomes an empty list, so the adapter shows its empty view.
                    searchCustomizationSiteAdapter.setNewData(it ?: arrayListOf())
                }
        }
    }

}
