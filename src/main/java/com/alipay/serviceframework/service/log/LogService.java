/*
 * Routes tagged log calls at info, debug, warn and error level, plus throwable variants, to a
 * bound LogHandlerInterface through one shared instance. Unlike its sibling services it does not
 * implement the handler interface itself. Each method checks isAvailable() and silently drops the
 * message when that is false. It catches any Exception the handler throws and writes that
 * exception's message to the Android log under the tag "log-error", so a failing logger does not
 * break the caller.
 */
package com.alipay.serviceframework.service.log;

import android.util.Log;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.serviceframework.handler.ServiceHandlerInterface;
import com.alipay.serviceframework.handler.log.LogHandlerInterface;
import com.alipay.serviceframework.service.ServiceInterface;
import com.alipay.serviceframework.service.ServiceTypeEnum;

@MpaasClassInfo(ExportJarName="unknown", Product="安全", Level="framework", BundleName="android-phone-thirdparty-mobilesecuritysdk")
public class LogService extends ServiceInterface {
    
    /**
     * volatile is required for the double-checked locking in getInstance to publish a fully
     * constructed instance.
     */
    private static volatile LogService instance = null;

    /**
     * Has no initializer and is written only in onHandlerAttached, so it is null until a handler
     * is attached.
     */
    private LogHandlerInterface handler;
    public static LogService getInstance() {
        if (instance == null) {
            synchronized (LogService.class) {
                if (instance == null) {
                    instance = new LogService();
                }
            }
        }
        return instance;
    }
    private LogService() {
    }

    @Override
    protected ServiceTypeEnum getServiceType() {
        return ServiceTypeEnum.LOG;
    }
    
    /**
     * Returns nothing, so a message dropped because the service is unavailable is invisible to the
     * caller.
     */
    public void info(String tag, String msg){
    	if(isAvailable()){
    		try{
    			// Only Exception is caught, so an Error thrown by the handler still reaches the
    			// caller.
    			handler.info(tag, msg);
    		}catch(Exception e){
    			// String.valueOf turns a null exception message into the text "null", so Log.e is
    			// always given a non-null message.
    			Log.e("log-error",String.valueOf(e.getMessage()));
    		}
    	}
    }
    
    public void debug(String tag,String msg){
    	if(isAvailable()){
    		try{
    			handler.debug(tag, msg);
    		}catch(Exception e){
    			Log.e("log-error",String.valueOf(e.getMessage()));
    		}
    	}
    }
    
    public void error(String tag,String msg){
    	if(isAvailable()){
    		try{
    			handler.error(tag, msg);
    		}catch(Exception e){
    			Log.e("log-error",String.valueOf(e.getMessage()));
    		}
    	}
    }

    public void infoWithThrowable(String tag,String msg,Throwable te){
        if(isAvailable()){
            try{
                handler.infoWithThrowable(tag, msg, te);
            }catch(Exception e){
                Log.e("log-error",String.valueOf(e.getMessage()));
            }
        }
    }
    
    public void logThrowable(String tag,Throwable te){
        if(isAvailable()){
            try{
                handler.logThrowable(tag, te);
            }catch(Exception e){
                Log.e("log-error",String.valueOf(e.getMessage()));
            }
        }
    }
    
    public void warn(String tag,String msg){
        if(isAvailable()){
            try{
                handler.warn(tag, msg);
            }catch(Exception e){
                Log.e("log-error",String.valueOf(e.getMessage()));
            }
        }
    }

    @Override
    @SuppressWarnings("rawtypes")
    protected boolean isValidHandler(ServiceHandlerInterface serviceHandler) {
        return serviceHandler != null && serviceHandler instanceof LogHandlerInterface;
    }

    @Override
    protected void onHandlerAttached() {
        this.handler = (LogHandlerInterface) this.boundHandler;
    }

    @Override
    public void onHandlerDetached() {
    }
    
}
