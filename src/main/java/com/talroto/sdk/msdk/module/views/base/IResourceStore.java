/*
 * Contract for turning a resource name into its id by resource type, plus getResString, which
 * returns the string's text instead of an id.
 */
package com.talroto.sdk.msdk.module.views.base;

/**
 * 按名称查找资源
 */
public interface IResourceStore {
    int loadLayout(String name);

    int loadId(String name);

    int loadDrawable(String name);

    int loadStyle(String name);

    int loadString(String name);

    int loadColor(String name);

    int loadDimen(String name);

    int loadAnim(String name);

    String getResString(String name);
}
