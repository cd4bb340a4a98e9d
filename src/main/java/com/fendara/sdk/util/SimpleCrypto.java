/*
 * Encrypts a log line with AES in ECB mode with PKCS5 padding under the fixed KEY, whose 16 UTF-8
 * bytes make it AES-128.
 */
package com.fendara.sdk.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

// 日志加密：AES，Base64文本作为请求体
public class SimpleCrypto {
    public static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
    public static final String KEY = "fendaraLogKey#16";
    static SimpleCrypto instance;

    public static SimpleCrypto getInstance() {
        if (instance == null) {
            instance = new SimpleCrypto();
        }
        return instance;
    }

    public String encrypt(String str) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"));
        // NO_WRAP gives one line of Base64, so a kept log stays on one line in its file.
        return Base64.encodeToString(cipher.doFinal(str.getBytes("UTF-8")), Base64.NO_WRAP);
    }
}
