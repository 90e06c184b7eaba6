/*
 * Sends one game event to the server on each call and only logs the outcome, so callers learn
 * nothing of success or failure. Those log lines appear only while LogUtil.isShowLog is on.
 */
package com.talroto.sdk.msdk.module.event;

import android.content.Context;

import com.talroto.sdk.http.api.HttpManager;
import com.talroto.sdk.http.api.ResponseData;
import com.talroto.sdk.http.api.client.FTHttpClient;
import com.talroto.sdk.msdk.utils.LogUtil;

/**
 * 上报页面中的游戏事件
 */
public class EventManager {
    private static EventManager instance;

    /**
     * The instance is created lazily under the class lock, so concurrent first calls share one
     * instance.
     */
    public static synchronized EventManager getInstance() {
        if (instance == null) {
            instance = new EventManager();
        }
        return instance;
    }

    public void eventReport(Context context, String event) {
        new HttpManager(context).eventReport(event, new FTHttpClient.OpenCallBack() {
            @Override
            public void onFail(int code, String msg) {
                LogUtil.e("事件上报失败：" + event + "，" + msg);
            }

            @Override
            public void onSuccess(ResponseData responseData) {
                LogUtil.i("事件上报：" + event + "，code：" + responseData.getCode());
            }
        });
    }
}
