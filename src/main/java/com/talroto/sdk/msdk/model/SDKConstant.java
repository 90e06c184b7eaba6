/*
 * Mutable static fields shared by the whole process, so any writer changes what every reader sees.
 * The string flags start empty and the booleans false until something assigns them.
 */
package com.talroto.sdk.msdk.model;

/**
 * 服务端下发的配置（由MInitHandle填充）
 */
public class SDKConstant {
    // 隐私协议配置
    public static boolean isShowPolicy = false;
    public static String userUrl = "";
    public static String policyUrl = "";

    // 初始化配置
    public static String isShowSplashImg = "";
    public static String loginNoticeFlag = "";
    public static String loginNoticeUrl = "";
    public static String popup_game_flag = "";
    public static String popup_game_url = "";
    public static String popup_game_gift_code = "";
    public static String review_game_flag = "";
    public static String review_game_url = "";

    public static String initSuccessTime = "";
    public static boolean isLoginYQSDK = false;
}
