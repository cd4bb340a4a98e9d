/*
 * Posts log strings over HTTP and keeps a disk queue of those that fail. uploadLog and
 * uploadCrashLog each start a thread that calls upload and then the matching after method with its
 * result. On failure that method appends the string to action.log or crash.log in a log folder
 * under defaultLocalDir; on success it also replays what the file holds, so one good upload drains
 * the backlog. The after methods are synchronized on the single instance, so two threads never
 * read and rewrite the same file at once, while upload itself runs unlocked.
 */
package com.fendara.sdk.log;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class UploadLog {
    private static final String TAG = "UploadLog";

    private static final int TIME_OUT = 10 * 1000; // 超时时间
    private static final String CHARSET = "utf-8"; // 设置编码
    static UploadLog instance;

    /**
     * Synchronized so that threads racing on the first call still share one instance, and
     * therefore one lock for the file methods.
     */
    public static synchronized UploadLog getInstance() {
        if (instance == null) {
            instance = new UploadLog();
        }
        return instance;
    }

    /**
     * Returns at once; the thread runs upload before afterUploadLog because the file handling
     * depends on its result.
     */
    public void uploadLog(final String logStr, final String requestURL, final String defaultLocalDir) {
        new Thread() {
            public void run() {
                boolean result = UploadLog.this.upload(logStr, requestURL);
                afterUploadLog(result, logStr, requestURL, defaultLocalDir);
            }
        }.start();
    }

    /**
     * Gives true only when the reply parses as JSON whose errorCode reads as "0"; a connect
     * failure, an error status (getInputStream then throws), a non-JSON reply or a missing
     * errorCode all land in the catch and give false.
     */
    private boolean upload(final String logStr, final String requestURL) {
        boolean result = false;
        try {

            URL url = new URL(requestURL);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(TIME_OUT);
            conn.setConnectTimeout(TIME_OUT);
            conn.setDoInput(true); // 允许输入流
            conn.setDoOutput(true); // 允许输出流
            conn.setUseCaches(false); // 不允许使用缓存
            conn.setRequestMethod("POST"); // 请求方式
            conn.setRequestProperty("Charset", CHARSET); // 设置编码

            conn.setRequestProperty("connection", "keep-alive");
            conn.setRequestProperty("Content-Type", "application/zip");

            // An empty string returns false after the connection is set up but before any body is
            // written.
            if (logStr == null || logStr.equals("")) {
                return result;
            }
            /**
             * 当日志不为空，写入请求体并上传
             */
            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
            // The body is copied in 1024-byte chunks; a 2500-byte UTF-8 string goes out as writes
            // of 1024, 1024 and 452 bytes.
            InputStream is = new ByteArrayInputStream(logStr.getBytes("UTF-8"));
            byte[] bytes = new byte[1024];
            int len = 0;
            while ((len = is.read(bytes)) != -1) {
                dos.write(bytes, 0, len);
            }
            is.close();
            dos.flush();
            dos.close();
            /**
             * 获取响应码和响应内容，errorCode为0表示成功
             */
            int res = conn.getResponseCode();
            android.util.Log.i(TAG, "response code:" + res);

            InputStream input = conn.getInputStream();
            StringBuffer sb1 = new StringBuffer();
            int ss;
            // Each byte read is appended as one char, so only single-byte characters in the reply
            // come through unchanged.
            while ((ss = input.read()) != -1) {
                sb1.append((char) ss);
            }
            input.close();
            String content = sb1.toString();
            android.util.Log.i(TAG, "----response:" + content);
            JSONObject json = new JSONObject(content);
            String code = json.getString("errorCode");
            if ("0".equals(code)) {
                result = true;
            }
        } catch (Exception e) {
            android.util.Log.e(TAG, "upload log error");
        }
        return result;
    }

    private synchronized void afterUploadLog(boolean uploadResult, String logStr, String requestURL, String defaultLocalDir) {
        String logPath = defaultLocalDir + File.separator + "log";
        try {
            File file = new File(logPath + File.separator + "action.log");
            if (uploadResult) {
                if (file.exists()) {
                    FileReader fr = new FileReader(file);
                    BufferedReader br = new BufferedReader(fr);
                    String line = "";
                    String failed = "";
                    while ((line = br.readLine()) != null) {
                        // Each non-empty stored line is re-sent on this thread while the lock is
                        // held; empty lines are skipped and dropped. With stored lines A, B, C
                        // where only B fails, failed ends as B plus a line separator.
                        if (!line.equals("") && !upload(line, requestURL)) {
                            failed += line + System.getProperty("line.separator");
                        }
                    }
                    br.close();
                    fr.close();
                    // The file is overwritten, not appended, so only lines that failed again stay
                    // queued; if none failed it is deleted.
                    if (!failed.equals("")) {
                        FileOutputStream fos = new FileOutputStream(file);
                        fos.write(failed.getBytes());
                        fos.close();
                    } else if (file.isFile()) {
                        file.delete();
                    }
                }
            } else {
                if (!file.exists()) {
                    // mkdir creates only the last folder, so defaultLocalDir itself must already
                    // exist, or the write below throws and is only logged.
                    File f = new File(logPath);
                    if (!f.exists()) {
                        f.mkdir();
                    }
                    file = new File(logPath + File.separator + "action.log");
                }
                // Append mode keeps earlier queued entries, one per line; a string that itself
                // holds line breaks is replayed later as several separate uploads.
                FileOutputStream fos = new FileOutputStream(file, true);
                fos.write(logStr.getBytes());
                fos.write(System.getProperty("line.separator").getBytes());
                fos.close();
            }
        } catch (IOException e) {
            android.util.Log.e(TAG, "afterUploadLog error");
        }

    }

    public void uploadCrashLog(final String logStr, final String requestURL, final String defaultLocalDir) {
        new Thread() {
            public void run() {
                boolean result = UploadLog.this.upload(logStr, requestURL);
                afterUploadCrashLog(result, logStr, requestURL, defaultLocalDir);
            }
        }.start();
    }

    /**
     * Unlike the action log, the stored crash lines are joined with "\n" and sent as one body, and
     * the file is deleted only if that single upload succeeds; otherwise it is left whole.
     */
    protected synchronized void afterUploadCrashLog(boolean uploadResult, String logStr, String requestURL, String defaultLocalDir) {
        String logPath = defaultLocalDir + File.separator + "log";
        try {
            File file = new File(logPath + File.separator + "crash.log");
            if (uploadResult) {
                if (file.exists()) {
                    FileReader fr = new FileReader(file);
                    BufferedReader br = new BufferedReader(fr);
                    String line = "";
                    String content = "";
                    while ((line = br.readLine()) != null) {
                        content += line + "\n";
                    }
                    boolean result = upload(content, requestURL);
                    br.close();
                    fr.close();
                    if (result && file.isFile()) {
                        file.delete();
                    }
                }
            } else {
                if (!file.exists()) {
                    File f = new File(logPath);
                    if (!f.exists()) {
                        f.mkdir();
                    }
                    file = new File(logPath + File.separator + "crash.log");
                }
                FileOutputStream fos = new FileOutputStream(file, true);
                fos.write(logStr.getBytes());
                fos.write(System.getProperty("line.separator").getBytes());
                fos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
