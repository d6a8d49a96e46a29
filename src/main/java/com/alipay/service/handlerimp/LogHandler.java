/*
 * Forwards framework log calls at error, warning, info and debug levels to a TraceLogger. The
 * logger is fetched once from LoggerFactory when the single lazily created instance is built. If
 * no logger was returned, each method drops its message, so a missing logger turns every call into
 * a no-op.
 */
package com.alipay.service.handlerimp;

import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.log.api.trace.TraceLogger;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.serviceframework.handler.log.LogHandlerInterface;

@MpaasClassInfo(BundleName = "android-phone-thirdparty-mobilesecuritysdk", ExportJarName = "unknown", Level = "framework", Product = "安全")
public class LogHandler implements LogHandlerInterface
{
    /**
     * Final and set only in the constructor, so whether logging works is fixed for the life of the
     * instance.
     */
    private final TraceLogger logger;
    
    private static volatile LogHandler instance = null;
    
    private LogHandler() {
        this.logger = LoggerFactory.getTraceLogger();
    }

    /**
     * Double-checked locking on the volatile field makes sure the logger is fetched from
     * LoggerFactory only once, even when threads race.
     */
    public static LogHandler getInstance() {
        if (instance == null) {
            synchronized (LogHandler.class) {
                if (instance == null) {
                    instance = new LogHandler();
                }
            }
        }
        return instance;
    }
    
    /**
     * The three error overloads take a throwable, a message, or both, and each maps to the
     * matching TraceLogger.error overload.
     */
    @Override
    public void logError(String tag, Throwable throwable) {
        if (this.logger == null) {
            return;
        }

        this.logger.error(tag, throwable);
    }

    @Override
    public void logError(String tag, String message) {
        if (this.logger == null) {
            return;
        }

        this.logger.error(tag, message);
    }

    @Override
    public void logError(String tag, String message, Throwable throwable) {
        if (this.logger == null) {
            return;
        }

        this.logger.error(tag, message, throwable);
    }

    @Override
    public void logWarn(String tag, String message) {
        if (this.logger == null) {
            return;
        }

        this.logger.warn(tag, message);
    }

    @Override
    public void logInfo(String tag, String message) {
        if (this.logger == null) {
            return;
        }

        this.logger.info(tag, message);
    }

    @Override
    public void logDebug(String tag, String message) {
        if (this.logger == null) {
            return;
        }

        this.logger.debug(tag, message);
    }

}
