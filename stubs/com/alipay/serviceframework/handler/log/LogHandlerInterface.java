// Stand-in for the security SDK's service framework: the handler a host supplies for one service.
package com.alipay.serviceframework.handler.log;

import com.alipay.serviceframework.handler.ServiceHandlerInterface;

/** The log service calls the short names; handlers implement the log* names. */
public interface LogHandlerInterface extends ServiceHandlerInterface {
    void logError(String tag, Throwable throwable);

    void logError(String tag, String message);

    void logError(String tag, String message, Throwable throwable);

    void logWarn(String tag, String message);

    void logInfo(String tag, String message);

    void logDebug(String tag, String message);

    default void info(String tag, String msg) { logInfo(tag, msg); }

    default void debug(String tag, String msg) { logDebug(tag, msg); }

    default void error(String tag, String msg) { logError(tag, msg); }

    default void warn(String tag, String msg) { logWarn(tag, msg); }

    default void infoWithThrowable(String tag, String msg, Throwable t) { logError(tag, msg, t); }

    default void logThrowable(String tag, Throwable t) { logError(tag, t); }
}
