/*
 * Parses four integer settings from a Properties object into a bean, treating anything unreadable
 * as 0.
 */
package com.talroto.sdk.msdk.model.init;

import android.content.Context;

import java.util.Properties;

/**
 * assets/SDKmulti_info 中的SDK主要配置
 */
public class InitParams {
    private int isSplashShow;
    private int usePlatformExit;
    private int debug;
    private boolean allowSimulator;

    public static InitParams inflateBean(Context context, Properties prop) {
        // No properties means no bean, so callers must handle a null result.
        if (prop == null) {
            return null;
        }
        InitParams params = new InitParams();
        params.setIsSplashShow(toInt(prop.getProperty("isSplashShow")));
        params.setUsePlatformExit(toInt(prop.getProperty("usePlatformExit")));
        params.debug = toInt(prop.getProperty("debug"));
        // Only the value 1 turns this on; e.g. "true" parses to 0 and gives false.
        params.allowSimulator = toInt(prop.getProperty("allowSimulator")) == 1;
        return params;
    }

    /**
     * trim allows input such as " 1 ". null, "", "yes" or "1.5" all become 0, because the
     * NullPointerException or NumberFormatException is caught.
     */
    private static int toInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public boolean isAllowSimulator() {
        return allowSimulator;
    }

    public int getIsSplashShow() {
        return isSplashShow;
    }

    public void setIsSplashShow(int isSplashShow) {
        this.isSplashShow = isSplashShow;
    }

    public int getUsePlatformExit() {
        return usePlatformExit;
    }

    public void setUsePlatformExit(int usePlatformExit) {
        this.usePlatformExit = usePlatformExit;
    }

    public int getDebug() {
        return debug;
    }
}
