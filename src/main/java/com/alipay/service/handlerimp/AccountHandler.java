/*
 * Answers account queries with fixed values, an empty account id and an account always reported
 * valid, from one lazily created instance.
 */
package com.alipay.service.handlerimp;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.serviceframework.handler.account.AccountHandlerInterface;

@MpaasClassInfo(BundleName = "android-phone-thirdparty-mobilesecuritysdk", ExportJarName = "unknown", Level = "framework", Product = "安全")
public class AccountHandler implements AccountHandlerInterface
{
	
	
	private static volatile AccountHandler instance = null;

	
	/**
	 * Double-checked locking on the volatile field makes sure only one instance is created when
	 * threads race.
	 */
	public static AccountHandler getInstance() {
        if (instance == null) {
            synchronized (AccountHandler.class) {
                if (instance == null) {
                	instance = new AccountHandler();
                }
            }
        }
        return instance;
    }
	
	
	private AccountHandler() {
	}

	@Override
    public String getAccountId() {
        return "";
    }
	
    @Override
    public boolean isAccountValid() {
        return true;
    }

}
