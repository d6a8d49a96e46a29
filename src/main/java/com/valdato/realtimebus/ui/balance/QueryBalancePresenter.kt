/*
 * The presenter for the balance screen, with no members beyond BasePresenterImpl.
 */
package com.valdato.realtimebus.ui.balance

import com.valdato.commonlib.base.BasePresenterImpl

class QueryBalancePresenter :BasePresenterImpl<QueryBalanceContract.View>(),QueryBalanceContract.Presenter{
}
