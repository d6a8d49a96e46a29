/*
 * Shows a pull-to-refresh, pageable list of transaction records for the status read from the
 * "TYPE" argument. Refreshing and each visibility change request the first page by sending an
 * empty uuid, while loading more sends the uuid of the last loaded record. The presenter hands
 * that same uuid back to transactionList, which uses it to decide between replacing and appending.
 * transactionAllList is the one list that backs the adapter, and a failed query stops both
 * spinners.
 */
package com.valdato.realtimebus.ui.transactionquery

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.apkfuns.logutils.LogUtils
import com.valdato.commonlib.base.BaseFragment
import com.valdato.commonlib.utils.StringUtils
import com.valdato.commonlib.widget.SpaceVerticalDecoration
import com.valdato.realtimebus.R
import com.valdato.realtimebus.entity.TransactonQueryBean
import kotlinx.android.synthetic.main.fragment_transactionquery.*

class TransactionQueryFragment : BaseFragment<TransactionQueryContract.View, TransactionQueryContract.Presenter>()
        , TransactionQueryContract.View {

    private var mAdapter: TransactionQueryAdapter? = null
    override var mPresenter: TransactionQueryContract.Presenter = TransactionQueryPresenter()
    // Every setNewData call passes this same instance. A refresh clears and refills it, and
    // loading more appends to it.
    private var transactionAllList: MutableList<TransactonQueryBean>? = ArrayList()
    // Taken from the "TYPE" argument and sent as the status parameter of every query.
    private var mStatus: String? = ""



    override fun initView(view: View?, savedInstanceState: Bundle?) {
        mStatus = arguments?.getString("TYPE")

        recyTransaction.layoutManager = LinearLayoutManager(activity)
        mAdapter = TransactionQueryAdapter(R.layout.layout_transactionquery, transactionAllList)
        recyTransaction.adapter = mAdapter

        // Shown by the adapter whenever the list is empty, for example after a refresh that
        // returns nothing.
        mAdapter?.emptyView = layoutInflater.inflate(R.layout.empty_view, recyTransaction.parent as ViewGroup, false)

        recyTransaction.addItemDecoration(SpaceVerticalDecoration(activity, 1, 1, Color.parseColor("#ffdcdbdb")))

        // An empty uuid marks the request as a first-page load, so the answer replaces the list.
        refreshLayout.setOnRefreshListener { _ ->
            mPresenter.queryTransaction("",mStatus)
        }
        refreshLayout.setOnLoadMoreListener { _ ->
            if (transactionAllList.isNullOrEmpty()) {
                refreshLayout.finishLoadMore()
            } else {
                // Page onward from the uuid of the last loaded item
                mPresenter.queryTransaction(transactionAllList?.last()?.uuid,mStatus)
            }
        }
    }



    fun newInstance(type: String,position: Int): TransactionQueryFragment {
        return TransactionQueryFragment().apply {
            arguments = Bundle().apply {
                putString("TYPE", type)
                putInt("TRANSACTIONTYPE", position)
            }
        }
    }

    override fun onFragmentVisibleChange(isVisible: Boolean) {
        super.onFragmentVisibleChange(isVisible)
        LogUtils.e( "$mStatus is onFragmentVisibleChange")
        // The first page is queried on every call, whether isVisible is true or false.
        mPresenter.queryTransaction("",mStatus)
    }

    override fun initData() {

    }


    // A uuid that is empty means a refresh and one that is not means a load-more. For example,
    // with 10 records loaded, a load-more that returns 5 leaves 15, and one that returns none
    // keeps the 10 and only stops the spinner.
    override fun transactionList(uuid: String?, transactionList: MutableList<TransactonQueryBean>?) {
        if (StringUtils.isEmpty(uuid)) {
            if (transactionList?.isNotEmpty() == true) {
                transactionAllList?.clear()
                transactionAllList?.addAll(transactionList)
                mAdapter?.setNewData(transactionAllList)
                refreshLayout.finishRefresh()
            } else {
                // Clearing the list lets the empty view appear when the first page comes back
                // empty.
                transactionAllList?.clear()
                mAdapter?.setNewData(transactionAllList)
                refreshLayout.finishRefresh()
            }
        } else {
            if (transactionList?.isNotEmpty() == true) {
                transactionAllList?.addAll(transactionList)
                mAdapter?.setNewData(transactionAllList)
                refreshLayout.finishLoadMore()
            } else {
                refreshLayout.finishLoadMore()
            }
        }
    }

    // A failed query stops both spinners as well as showing the message.
    override fun showError(error: String?) {
        super.showError(error)
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
    }

    // This layout provides recyTransaction and refreshLayout, which are reached through the
    // synthetic import.
    override fun getContentLayoutId(): Int {
        return R.layout.fragment_transactionquery
    }


}
