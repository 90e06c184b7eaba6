/*
 * Callback that receives the login reply data together with its uinfo.
 */
package com.talroto.sdk.msdk.api.callback;

/**
 * 登录成功后回调登录返回的数据以及解析后的uinfo
 */
public interface MLoginListener {
    void data(String data, String uinfo);
}
