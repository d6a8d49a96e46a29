// Stand-in for the Alipay Inside SDK (it works through the installed Alipay app and its cloud): logging the Alipay account out.
// Without Alipay installed there is no Alipay session to end, so ending it succeeds.
package com.alipay.android.phone.inside.api.model.account;

import com.alipay.android.phone.inside.api.model.BaseModel;
import com.alipay.android.phone.inside.api.result.account.AccountLogoutCode;

public class AccountLogoutModel extends BaseModel<AccountLogoutCode> {
    public AccountLogoutModel() {
        super(AccountLogoutCode.SUCCESS);
    }
}
