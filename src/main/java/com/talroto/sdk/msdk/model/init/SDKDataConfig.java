/*
 * Reads and writes SDK values as strings and booleans in one private SharedPreferences file,
 * fetched again on every call. Getters never return null: absent strings come back as "" and
 * absent booleans as false. Writes use apply, so the in-memory value changes at once and the disk
 * write happens later.
 */
package com.talroto.sdk.msdk.model.init;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * SDK本地保存的配置与设备信息
 */
public class SDKDataConfig {
    private static final String SP_NAME = "talroto_sdk_data";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns "" for a missing key, so the common request fields are sent empty rather than left
     * out.
     */
    private static String get(Context context, String key) {
        return sp(context).getString(key, "");
    }

    private static void put(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static boolean getIsPolicy(Context context) {
        // Reads false until setIsPolicy(true) has been called.
        return sp(context).getBoolean("is_policy", false);
    }

    public static void setIsPolicy(Context context, boolean isPolicy) {
        sp(context).edit().putBoolean("is_policy", isPolicy).apply();
    }

    public static boolean getIsShowPopupGame(Context context) {
        return sp(context).getBoolean("is_show_popup_game", false);
    }

    public static void setIsShowPopupGame(Context context, boolean isShow) {
        sp(context).edit().putBoolean("is_show_popup_game", isShow).apply();
    }

    public static String getOAID(Context context) {
        return get(context, "oaid");
    }

    public static void putOAID(Context context, String oaid) {
        put(context, "oaid", oaid);
    }

    /** MSA设备标识，即保存的OAID */
    public static String getMDID(Context context) {
        // Uses the same "oaid" key as getOAID, so putOAID sets both; HttpManager sends this value
        // as "mdid".
        return getOAID(context);
    }

    public static String getCdata(Context context) {
        return get(context, "cdata");
    }

    public static void setCdata(Context context, String cdata) {
        put(context, "cdata", cdata);
    }

    public static String getAppKey(Context context) {
        return get(context, "app_key");
    }

    public static void putAppKey(Context context, String appKey) {
        put(context, "app_key", appKey);
    }

    public static String getDeviceMac(Context context) {
        return get(context, "device_mac");
    }

    public static void putDeviceMac(Context context, String mac) {
        put(context, "device_mac", mac);
    }

    public static String getDeviceIMEI(Context context) {
        return get(context, "device_imei");
    }

    public static void putDeviceIMEI(Context context, String imei) {
        put(context, "device_imei", imei);
    }

    public static String getUA(Context context) {
        return get(context, "ua");
    }

    public static void setUA(Context context, String ua) {
        put(context, "ua", ua);
    }

    public static String getAppID(Context context) {
        return get(context, "appid");
    }

    public static void setAppID(Context context, String appid) {
        put(context, "appid", appid);
    }

    public static String getCCHID(Context context) {
        return get(context, "cchid");
    }

    public static void setCCHID(Context context, String cchid) {
        put(context, "cchid", cchid);
    }

    public static String getAPPCCHID(Context context) {
        return get(context, "app_cch_id");
    }

    public static void setAPPCCHID(Context context, String appCchId) {
        put(context, "app_cch_id", appCchId);
    }

    /** 本机的设备号，第一次读取时生成并保存 */
    public static String getDeviceID(Context context) {
        // Created once: the first call stores a random UUID string and later calls return it. The
        // id changes only if the file is cleared or the stored value is empty.
        String deviceId = get(context, "device_id");
        if (deviceId.isEmpty()) {
            deviceId = UUID.randomUUID().toString();
            put(context, "device_id", deviceId);
        }
        return deviceId;
    }
}
