/*
 * Reads asset property files and decodes the login uinfo string.
 */
package com.talroto.sdk.msdk.utils;

import android.content.Context;
import android.util.Base64;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class SDKUtils {
    public SDKUtils(Context context) {
    }

    /** 读取assets中的配置文件，文件不存在时返回null */
    public static Properties readProperties(Context context, String assetName) {
        try (InputStream in = context.getAssets().open(assetName)) {
            Properties prop = new Properties();
            // The file is read as UTF-8, so non-ASCII values load intact, unlike Properties.load
            // on a raw stream, which assumes ISO-8859-1.
            prop.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            return prop;
        } catch (IOException e) {
            LogUtil.e("读取" + assetName + "失败：" + e.getMessage());
            return null;
        }
    }

    /** 解码登录接口返回的uinfo（协议约定的URL安全Base64） */
    public String decodeSpecial(String uinfo) {
        // Base64.decode throws IllegalArgumentException on malformed input, and that exception
        // reaches the caller.
        return new String(Base64.decode(uinfo, Base64.URL_SAFE | Base64.NO_WRAP), StandardCharsets.UTF_8);
    }
}
