/*
 * Log endpoint URLs, fixed once when the class loads by appending each path to the configured
 * logServer; if that key is missing, they begin with "null".
 */
package com.fendara.sdk.util;

public class Constants {
    // 日志服务器地址，见 jfconfig.properties 的 logServer
    private static final String LOG_SERVER = JFConfigUtil.getConfig().getLogServer();
    public static final String URL_ACTIONLOG = LOG_SERVER + "/log/action";
    public static final String URL_ACTIONLOGALL = LOG_SERVER + "/log/actionAll";
    public static final String URL_CRASHLOG = LOG_SERVER + "/log/crash";
}
