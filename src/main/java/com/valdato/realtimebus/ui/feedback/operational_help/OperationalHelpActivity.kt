/*
 * Lists common-problem questions and opens a detail screen for the one tapped. initView sets up
 * the header, binds the adapter to the shared list and asks the presenter for questions. The
 * presenter hands the raw JSON body to showQuestion. showQuestion parses a ResponseResult
 * envelope, parses its data string as an array of QuestionBean, replaces the list contents and
 * notifies the adapter. A tapped row is passed to QuestionDetailActivity as the serializable
 * "QUESTION" extra.
 */
package com.valdato.realtimebus.ui.feedback.operational_help

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.valdato.commonlib.base.BaseActivity
import com.valdato.commonlib.utils.StringUtils
import com.valdato.realtimebus.R
import com.valdato.realtimebus.adapter.QuetionAdapter
import com.valdato.realtimebus.entity.QuestionBean
import com.valdato.realtimebus.entity.ResponseResult

class OperationalHelpActivity : BaseActivity<OperationalHelpContract.View, OperationalHelpContract.Presenter>(), OperationalHelpContract.View {

    private var questionAdapter: QuetionAdapter? = null

    /**
     * The adapter holds this same instance, so updates must change it in place rather than assign
     * a new list.
     */
    private var mQuestionList: ArrayList<QuestionBean>? = ArrayList()
    override var mPresenter: OperationalHelpContract.Presenter = OperationalHelpPresenter()

    override fun getContentLayoutId(): Int {
        return R.layout.activity_operationalhelp
    }

    override fun getStatusBar(): Int {
        return 0
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_rightbutton).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_back).setImageResource(R.mipmap.icon_back)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_title).text = "操作帮助"
        questionAdapter = QuetionAdapter(this, mQuestionList)
        findViewById<ListView>(R.id.lv_question).adapter = questionAdapter
        findViewById<ListView>(R.id.lv_question).setOnItemClickListener { parent, view, position, id ->
            if (mQuestionList.isNullOrEmpty()) {
                // Taps before any question has loaded do nothing.
                return@setOnItemClickListener
            }
            val intent = Intent(this, QuestionDetailActivity::class.java)
            // The key must match the one QuestionDetailActivity reads with getSerializableExtra.
            intent.putExtra("QUESTION", mQuestionList!![position])
            startActivity(intent)
        }
        mPresenter.getQuestionList()
    }

    /**
     * The presenter's error path sends an empty string, which fails the first check and leaves the
     * current rows.
     */
    override fun showQuestion(result: String?) {
        if (!StringUtils.isEmpty(result)) {
            val responseResult = JSON.parseObject(result, ResponseResult::class.java)
            // If result is false or data is empty, the rows already shown stay unchanged.
            if (responseResult.result && !StringUtils.isEmpty(responseResult.data)) {
                if (!mQuestionList.isNullOrEmpty()) {
                    mQuestionList?.clear()
                }
                val list = JSON.parseArray(responseResult.data,
                        QuestionBean::class.java)
                mQuestionList?.addAll(list)
                questionAdapter?.notifyDataSetChanged()
            }

        }
    }
}
