/*
 * Reads device identifiers for the context it was built with and turns every missing or refused
 * value into an empty string.
 */
package com.talroto.sdk.msdk.utils.app;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.talroto.sdk.msdk.utils.LogUtil;

public class DeviceUtils {
    private final Context context;

    public DeviceUtils(Context context) {
        this.context = context;
    }

    public String getMac() {
        // The Wi-Fi service comes from the application context. With no service, no connection
        // info or no address, the result is empty.
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
    }

    /** 需要READ_PHONE_STATE权限，未授权或无法获取时返回空字符串 */
    public String getImei() {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Both a missing telephony service and a null IMEI give an empty string, and the catch
            // covers the system's own permission check.
            String imei = tm == null ? null : tm.getImei();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            LogUtil.e("获取IMEI失败：" + e.getMessage());
            return "";
        }
    }
}
