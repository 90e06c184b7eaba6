/*
 * Opens web pages in an external viewer. When the URL's host belongs to a portal domain, it first
 * appends app, channel, device, login-token and MDID query parameters. toSdkUrl ignores a null
 * URL, builds the final address with constructWebUrlParam and hands it to toUri, which fires a
 * VIEW intent in a new task.
 */
package com.talroto.sdk.msdk.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Locale;

import com.talroto.sdk.msdk.model.init.SDKDataConfig;
import com.talroto.sdk.msdk.model.login.LoginDataConfig;

public class WebUtils {
    public WebUtils() {
    }

    public static String constructWebUrlParam(Context ctx, String url) {
        String webUrl = url;
        Uri uri = Uri.parse(webUrl);
        String urlHost = uri.getHost();
        // Matches the exact domain or any subdomain, ignoring case. A URL with no host, such as a
        // relative path, is returned unchanged.
        if (urlHost != null && (isHostOf(urlHost, "portal-host.example") || isHostOf(urlHost, "portal-host.example") || isHostOf(urlHost, "portal-host-cn.example"))) {
            String urlParam = "?appid=" +
                    SDKDataConfig.getAppID(ctx) +
                    "&cchid=" +
                    SDKDataConfig.getCCHID(ctx) +
                    "&dev=" +
                    SDKDataConfig.getDeviceID(ctx) +
                    "&token=" +
                    LoginDataConfig.getLoginToken(ctx) +
                    "&sversion=" +
                    "3.1.2" +
                    "&mdid=" +
                    SDKDataConfig.getMDID(ctx);
            // If the URL already has a query, the leading ? becomes &, so page?x=1 continues with
            // &appid=.
            if (url.contains("?")) {
                urlParam = urlParam.replace("?", "&");
            }
            webUrl = webUrl + urlParam;
        }

        LogUtil.i("portal weburl：" + url);
        return webUrl;
    }

    private static boolean isHostOf(String host, String domain) {
        String h = host.toLowerCase(Locale.ROOT);
        // The dot prefix keeps a host like myportal-host.example from matching
        // portal-host.example.
        return h.equals(domain) || h.endsWith("." + domain);
    }

    public static void toSdkUrl(Context ctx, String url) {
        if (url == null) {
            return;
        }
        toUri(ctx, constructWebUrlParam(ctx, url));
    }

    public static void toUri(Context ctx, String uri) {
        //以隐含的Intent启动
        Intent i = new Intent();// 创建Intent对象
        // NEW_TASK lets a non-Activity context start the viewer. If no app can handle the URI,
        // startActivity throws ActivityNotFoundException.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setAction("android.intent.action.VIEW");
        i.setData(Uri.parse(uri));
        ctx.startActivity(i);// 启动Activity
    }
}
