/*
 * Reads one application meta-data value from the manifest as text.
 */
package com.talroto.sdk.msdk.utils.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.talroto.sdk.msdk.utils.LogUtil;

public class AppUtils {
    /** 读取AndroidManifest中application的meta-data，不存在时返回空字符串 */
    public static String getApplicationInfo(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get(key);
            // Values of any type come back through toString, so a number 5 yields "5". Missing
            // keys, or no meta-data at all, give an empty string.
            return value == null ? "" : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("读取meta-data失败：" + key);
            return "";
        }
    }
}
