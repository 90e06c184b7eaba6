/*
 * Appends the stored login uinfo and token to a URL as query parameters.
 */
package com.talroto.sdk.http.api;

import android.content.Context;

import com.talroto.sdk.msdk.model.login.LoginDataConfig;

import java.io.IOException;
import java.net.URLEncoder;

public class FTHttpUtils {
    /** 在url后加上当前登录的uinfo和token */
    public static String buildUinfoUrl(Context context, String url) throws IOException {
        return url + (url.contains("?") ? "&" : "?")
                + "uinfo=" + URLEncoder.encode(LoginDataConfig.getLoginUinfo(context), "UTF-8")
                + "&token=" + URLEncoder.encode(LoginDataConfig.getLoginToken(context), "UTF-8");
    }
}
