/*
 * Keeps login values as strings in their own private SharedPreferences file, separate from
 * SDKDataConfig's. Only the token and uinfo can be read back here; uid, utype, account name and
 * password are write-only in this class.
 */
package com.talroto.sdk.msdk.model.login;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 当前登录的令牌与账号信息
 */
public class LoginDataConfig {
    private static final String SP_NAME = "talroto_sdk_login";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private static void put(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static String getLoginToken(Context context) {
        // Defaults to "", which HttpManager then sends as an empty token; MSDKManager.logout also
        // writes "" here to clear it.
        return sp(context).getString("login_token", "");
    }

    public static void setLoginToken(Context context, String token) {
        put(context, "login_token", token);
    }

    public static void setLoginUid(Context context, String uid) {
        put(context, "login_uid", uid);
    }

    public static String getLoginUinfo(Context context) {
        return sp(context).getString("login_uinfo", "");
    }

    public static void setLoginUinfo(Context context, String uinfo) {
        put(context, "login_uinfo", uinfo);
    }

    public static void setLoginUtype(Context context, String utype) {
        put(context, "login_utype", utype);
    }

    public static void setAccountUname(Context context, String uname) {
        put(context, "account_uname", uname);
    }

    public static void setAccountPwd(Context context, String pwd) {
        put(context, "account_pwd", pwd);
    }
}
