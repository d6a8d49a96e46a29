/*
 * Lets the user change their nickname. The field is pre-filled from the name saved under
 * "user_name" in SPUtils, and a non-blank entry goes to the presenter. The presenter passes the
 * server reply back through showEditName. On success, that method saves the new name and closes
 * with result code 1022.
 */
package com.valdato.realtimebus.ui.userinfo.editname

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSON
import com.valdato.commonlib.base.BaseActivity
import com.valdato.commonlib.utils.SPUtils
import com.valdato.commonlib.utils.StringUtils
import com.valdato.realtimebus.R
import com.valdato.realtimebus.entity.ResponseResult
import kotlinx.android.synthetic.main.activity_editname.*

@Route(path = "/user/EditNameActivity")
class EditNameActivity :
    BaseActivity<EditNameContract.View, EditNameContract.Presenter>(),
    EditNameContract.View {

    private var mSputils: SPUtils? = null
    override var mPresenter: EditNameContract.Presenter = EditNamePresenter()

    override fun initView(savedInstanceState: Bundle?) {
        mSputils = SPUtils(this@EditNameActivity)
        iv_back.setImageResource(R.mipmap.icon_back)
        iv_back.setOnClickListener { finish() }
        tv_title.text = "更改昵称"
        tv_rightbutton.text = "完成"
        tv_rightbutton.setOnClickListener {
            // Spaces are removed only for this check, so "   " is rejected, but a name with inner
            // spaces is sent with them kept.
            if (StringUtils.isEmpty(edit_name.text.toString().replace(" ", ""))) {
                showMessage("请输入昵称")
            } else {
                mPresenter.editName(edit_name.text.toString())
            }
        }
        edit_name.setClearIconVisible(false)
        // A stored name made only of spaces matches neither branch, so the field keeps its layout
        // default and gets no focus.
        if (StringUtils.isEmpty(mSputils?.getString("user_name"))) {
            edit_name.setText("")
        } else if (!StringUtils.isEmpty(
                mSputils?.getString("user_name")?.replace(" ", "")
            )
        ) {
            edit_name.setText(mSputils?.getString("user_name")?.replace(" ", ""))
            // The cursor is placed at 7 at most: a stored name of 9 characters after space removal
            // puts it at 7, one of 3 characters at 3.
            if ((mSputils?.getString("user_name")?.replace(" ", "")?.length ?: 0) >= 7)
                edit_name.setSelection(7)
            else
                edit_name.setSelection(mSputils?.getString("user_name")?.replace(" ", "")?.length ?: 0)
            edit_name.requestFocus()
        }
        // Added after the pre-fill so the initial setText does not run it; after that, every edit
        // moves the cursor back to the end of the text.
        edit_name.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(s: Editable) {
                edit_name.setSelection(edit_name.text.toString().length)
            }

        })

    }

    override fun showEditName(result: String?) {
        val jsonObject = JSON.parseObject(
            result,
            ResponseResult::class.java
        )
        if (jsonObject != null) {
            if (jsonObject.result) {
                // The saved name is the raw field text with spaces kept, while the pre-fill above
                // strips them.
                mSputils?.putString("user_name", edit_name.text.toString())
                setResult(1022, Intent())
                finish()
            }
            // The server's description is shown on success and on failure; a reply that parses to
            // null shows nothing.
            showMessage(jsonObject.resultDesc)
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_editname
    }

    override fun getStatusBar(): Int {
        return 0

    }

}
