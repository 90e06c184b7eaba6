/*
 * Handles the device activation reply for BaseGameApi. Both a transport failure and a non-200 code
 * schedule another deviceInit, counted in the api's devInitTime. Starting from 1, this allows
 * three retries, four requests in all, before it stops without reporting anything.
 */
package com.talroto.sdk.msdk.api;

import com.talroto.sdk.http.api.ResponseData;
import com.talroto.sdk.http.api.client.FTHttpClient;
import com.talroto.sdk.msdk.utils.LogUtil;

class DeviceInitCallback implements FTHttpClient.OpenCallBack {

    final BaseGameApi api;


    DeviceInitCallback(final BaseGameApi api) {

        this.api = api;

    }

    @Override

    public void onFail(int code, String msg) {

        if (api.devInitTime > 3) {

            return;

        }

        api.deviceInit();

        api.devInitTime++;

    }

    @Override

    public void onSuccess(ResponseData responseData) {

        LogUtil.i("设备激活成功！！");

        int code = responseData.getCode();

        if (code != 200) {

            if (api.devInitTime > 3) {

                return;

            }

            api.deviceInit();

            api.devInitTime++;

        }

    }

}
