package com.talroto.sdk.msdk.api;

import android.os.Bundle;

import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.sdk.msdk.model.login.LoginDataConfig;

/**
 * Clears the saved login token, then reports success with an empty bundle. Failures reach the
 * listener as they are.
 */
class DeviceActivateListener implements SDKResultListener {

    final BaseGameApi api;

    final SDKResultListener listener;


    DeviceActivateListener(final BaseGameApi api, final SDKResultListener listener) {

        this.api = api;

        this.listener = listener;

    }

    @Override

    public void onSuccess(Bundle data) {

        LoginDataConfig.setLoginToken(api.mContext, "");

        listener.onSuccess(new Bundle());

    }

    @Override

    public void onFail(int code, String msg) {

        listener.onFail(code, msg);

    }

}
