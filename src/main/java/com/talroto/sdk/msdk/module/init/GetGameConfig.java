/*
 * Does all its work in the constructor: it reads the SDKgame_info asset and stores three ids
 * through SDKDataConfig.
 */
package com.talroto.sdk.msdk.module.init;

import android.content.Context;

import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.sdk.msdk.model.init.SDKDataConfig;
import com.talroto.sdk.msdk.utils.SDKUtils;

import java.util.Properties;

/**
 * 从assets/SDKgame_info读取游戏的appid、cchid和app_cch_id（缺少文件时由checkSDKVersion提示）
 */
public class GetGameConfig {

    public GetGameConfig(Context context, SDKResultListener listener) {
        Properties sdkInfo = SDKUtils.readProperties(context, "SDKgame_info");
        // A missing asset stores nothing, so earlier values stay; a missing key stores an empty
        // string.
        if (sdkInfo != null) {
            SDKDataConfig.setAppID(context, sdkInfo.getProperty("appid", ""));
            SDKDataConfig.setCCHID(context, sdkInfo.getProperty("cchid", ""));
            SDKDataConfig.setAPPCCHID(context, sdkInfo.getProperty("app_cch_id", ""));
        }
    }
}
