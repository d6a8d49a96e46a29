/*
 * Shows one common problem and its reply, using the same title as the list screen. It reads the
 * QuestionBean that OperationalHelpActivity puts under the "QUESTION" extra. Its presenter is
 * empty, so initView does all the work.
 */
package com.valdato.realtimebus.ui.feedback.operational_help

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.valdato.commonlib.base.BaseActivity
import com.valdato.realtimebus.R
import com.valdato.realtimebus.entity.QuestionBean

class QuestionDetailActivity : BaseActivity<QuestionDetailContract.View, QuestionDetailContract.Presenter>(), QuestionDetailContract.View {


    override var mPresenter: QuestionDetailContract.Presenter = QuestionDetailPresenter()

    override fun getContentLayoutId(): Int {
        return R.layout.activity_questiondetail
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
        // The non-null cast expects the extra that OperationalHelpActivity supplies when it starts
        // this screen.
        val bean = intent.getSerializableExtra("QUESTION") as QuestionBean
        // content fills tv_message, and replyContent fills tv_info below it.
        findViewById<TextView>(R.id.tv_message).text = bean.content
        findViewById<TextView>(R.id.tv_info).text = bean.replyContent
    }
}
