// Stand-in for the user SDK's account being registered.
package com.alipay.user.mobile.register;

import android.text.TextUtils;

public class Account {
    public String email;
    public String cellPhone;
    public String registerId;

    public Account() {
    }

    public Account(String email, String cellPhone, String registerId) {
        update(email, cellPhone, registerId);
    }

    public Account(Account other) {
        this(other.email, other.cellPhone, other.registerId);
    }

    public void update(String email, String cellPhone, String registerId) {
        this.email = email;
        this.cellPhone = cellPhone;
        this.registerId = registerId;
    }

    public boolean isEmpty() {
        return TextUtils.isEmpty(email) && TextUtils.isEmpty(cellPhone) && TextUtils.isEmpty(registerId);
    }
}
