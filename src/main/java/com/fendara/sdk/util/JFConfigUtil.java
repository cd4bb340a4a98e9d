/*
 * Loads /jfconfig.properties from the classpath on the first getInstance call and answers each URL
 * getter by its key, giving null when a key is absent.
 */
package com.fendara.sdk.util;

import java.io.InputStream;
import java.util.Properties;

// SDK配置：类路径上的 jfconfig.properties
public class JFConfigUtil {
    private static JFConfigUtil instance;
    private final Properties config = new Properties();

    private JFConfigUtil() {
        // A missing file gives a null stream, so load throws and the first caller gets
        // IllegalStateException; instance stays null, so the next call tries again.
        try (InputStream in = JFConfigUtil.class.getResourceAsStream("/jfconfig.properties")) {
            config.load(in);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Synchronized so that two first calls cannot load the file twice.
     */
    public static synchronized JFConfigUtil getInstance() {
        if (instance == null) {
            instance = new JFConfigUtil();
        }
        return instance;
    }

    public static JFConfigUtil getConfig() {
        return getInstance();
    }

    public String getShareUrl() {
        return config.getProperty("shareUrl");
    }

    public String getLogServer() {
        return config.getProperty("logServer");
    }

    public String getGameCenterUrl() {
        return config.getProperty("gameCenterUrl");
    }

    public String getPayUrl() {
        return config.getProperty("payUrl");
    }

    public String getGameUrl() {
        return config.getProperty("gameUrl");
    }
}
