/*
 * Wraps the game's logout listener and passes success and failure straight through. On success it
 * logs the bundle after the game's callback has run, so data must be non-null.
 */
package com.talroto.sdk.msdk.api;

import android.os.Bundle;

import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.sdk.msdk.utils.LogUtil;

class LogoutResultListener implements SDKResultListener {

    final SDKResultListener listener;


    LogoutResultListener(final SDKResultListener listener) {

        this.listener = listener;

    }

    @Override

    public void onSuccess(Bundle data) {

        listener.onSuccess(data);

        LogUtil.w("<----logout完成===" + "{ " + data.toString() + "}");

    }

    @Override

    public void onFail(int code, String msg) {

        listener.onFail(code, msg);

    }

}
