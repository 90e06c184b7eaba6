/*
 * Resolves resource ids by name through Resources.getIdentifier, which returns 0 when no such
 * resource exists. The short form searches the app's own package.
 */
package com.talroto.sdk.msdk.utils;

import android.content.Context;

/**
 * 按名称查找资源id
 */
public class LayoutUtil {
    public static int getIdByName(String name, String type, Context context) {
        return getIdByName(name, type, context.getPackageName(), context);
    }

    public static int getIdByName(String name, String type, String packageName, Context context) {
        return context.getResources().getIdentifier(name, type, packageName);
    }
}
