/*
 * Holds the state of one registration flow: the current step, the last RPC result and exception,
 * scene, previous page, token, an extras Bundle and the Account. edit() builds a separate copy to
 * change, isEmpty() reports whether nothing has been set, and updateAccount(...) changes the
 * account. The static REG_ENTRY_SWITCH is shared by all instances and defaults to the off value.
 */
package com.alipay.user.mobile.register.model;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobileapp.biz.rpc.unifyregister.vo.pb.UnifyRegisterAllResPb;
import com.alipay.user.mobile.register.Account;

public class State {
    /** reg_entry_key **/
    public final static String SWITCH_KEY = "reg_entry";
    /** 0 off 1 new 2 old 3 all **/
    public static String REG_ENTRY_SWITCH = "0";
    /** 统一注册 **/
    public final static String SWITCH_NEW = "1";
    /** 邮箱注册 手机注册 可选 **/
    public final static String SWITCH_OLD = "2";
    /** 邮箱注册 手机注册 **/
    public final static String SWITCH_ALL = "3";
    /** 关闭 3种注册都关闭 **/
    public final static String SWITCH_OFF = "0";

    public String token;

    public volatile int     type;// 类型 1 账号输入 2 密码设置 3身份验证 4 绑定 5完成

    public String page;// 流程中心前一页

    public UnifyRegisterAllResPb res;// 校验接口
    public RpcException exception;// 最后接口的异常
    public String scene;// 总接口返回的 - 异常时保留

    public Bundle bundle;

    private Account account;

    /**
     * The copy gets a new Account (an empty one when none is set) and a new Bundle with the same
     * mappings, so changing them leaves this state alone; res is shared, and exception is not
     * copied and stays null.
     */
    public synchronized State edit() {
        State newState = new State();
        newState.type = this.type;
        newState.res = this.res;
        newState.scene = this.scene;
        newState.token = this.token;
        newState.page = this.page;
        newState.account = null == this.account ? new Account() : new Account(this.account);
        if (null != this.bundle) {
            newState.bundle = new Bundle(this.bundle);
        }
        return newState;
    }

    /**
     * True only when every field but exception is unset: no res, empty scene, page and token, type
     * 0, no or empty bundle, and no or empty account.
     */
    public boolean isEmpty() {
        if (null == res && TextUtils.isEmpty(scene) && TextUtils.isEmpty(page) && type == 0
            && TextUtils.isEmpty(token)) {
            if (null == bundle || bundle.isEmpty()) {
                if (null == account || account.isEmpty()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * An existing Account is changed in place; otherwise one is created. StateUtils.update() then
     * runs after either path.
     */
    public void updateAccount(String email, String cellPhone, String registerId) {
        if (null == account) {
            this.account = new Account(email, cellPhone, registerId);
        } else {
            this.account.update(email, cellPhone, registerId);
        }
        StateUtils.update();
    }

    /**
     * Stores a copy of newAccount and, unlike the three-argument overload, does not call
     * StateUtils.update().
     */
    public void updateAccount(Account newAccount) {
        this.account = new Account(newAccount);
    }

    public Account getAccount() {
        return account;
    }

    @Override
    public String toString() {
        return super.toString() + " " + type + " " + scene + " " + page + " "
               + (null == res ? "" : res.resultStatus);
    }
}
