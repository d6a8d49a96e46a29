// Stand-in for the user SDK's login request.
package com.alipay.user.mobile.login;

import java.util.HashMap;
import java.util.Map;

public class LoginParam {
    public String loginAccount;
    public String token;
    public String validateTpye;
    public final Map<String, String> externParams = new HashMap<String, String>();

    public void addExternalParam(String key, String value) {
        externParams.put(key, value);
    }
}
