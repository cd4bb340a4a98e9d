/*
 * Turns SDK log strings into uploads: logUpload and logUploadH5 encrypt a non-empty string with
 * SimpleCrypto and hand it to UploadLog with the action-log or all-action URL, while crashlog
 * passes the string unencrypted to the crash URL. UploadLog does the network work on its own
 * thread, so these calls return at once, and strings that fail to send are kept under
 * defaultLocalDir for a later retry. The LOGEVENT constants are event names that callers give
 * FendaRaApi.prepareLogBean when building those strings.
 */
package com.fendara.sdk.log;

import com.fendara.sdk.util.Constants;
import com.fendara.sdk.util.SimpleCrypto;

import java.text.SimpleDateFormat;

public class LogHelper {

    private void log() {

    }

    private static SimpleDateFormat sdf = new SimpleDateFormat(
            "MM-dd kk:mm:ss.SSS");
    public static final String LOGEVENT_REGISTER = "register";
    public static final String LOGEVENT_INSTALL = "install";
    public static final String LOGEVENT_LOGINSUCCESS = "loginSuccess";
    public static final String LOGEVENT_RECORDLEVEL = "recordLevel";
    public static final String LOGEVENT_OFFLINE = "offLine";
    public static final String LOGTYPE_ACTION = "action";
    public static final String LOGTYPE_CRASH = "crash";


    public static void logUpload(String logStr, String defaultLocalDir) {

        // Null or empty input returns before encryption, so nothing is sent or queued on disk.
        if (logStr == null || logStr.equals("")) {
            return;
        }
        try {
            System.out.println("----" + logStr);
            String encStr = SimpleCrypto.getInstance().encrypt(logStr);
            System.out.println("-----" + encStr);
            UploadLog.getInstance().uploadLog(
                    encStr, Constants.URL_ACTIONLOG, defaultLocalDir);

        } catch (Exception e) {

        }
    }
    /**
     * 上报H5日志
     * @param logStr
     * @param defaultLocalDir
     */
    public static void logUploadH5(String logStr, String defaultLocalDir) {

        if (logStr == null || logStr.equals("")) {
            return;
        }
        try {
            System.out.println("----" + logStr);
            String encStr = SimpleCrypto.getInstance().encrypt(logStr);
            System.out.println("-----" + encStr);
            System.out.println("-----" + Constants.URL_ACTIONLOGALL);
            UploadLog.getInstance().uploadLog(
                    encStr, Constants.URL_ACTIONLOGALL, defaultLocalDir);

        } catch (Exception e) {
        }
    }
    
    

    public static void crashlog(String str, String defaultLocalDir) {
        if (str == null || str.equals("")) {
            return;
        }
        // Unlike the action paths, no try block wraps this call, so an exception from UploadLog
        // reaches the caller.
        UploadLog.getInstance().uploadCrashLog(str, Constants.URL_CRASHLOG, defaultLocalDir);
    }

}
