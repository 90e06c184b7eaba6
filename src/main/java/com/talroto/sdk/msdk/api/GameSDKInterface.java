/*
 * Contract that every platform must implement. Account actions (policy, login, logout, pay, exit)
 * answer through an SDKResultListener, role reports take a string map, and the lifecycle hooks
 * mirror the Activity callbacks that the game forwards. In MSDKManager, role data is reported to
 * the server and the lifecycle hooks are empty.
 */
package com.talroto.sdk.msdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.sdk.msdk.model.pay.MPayInfo;

import java.util.HashMap;

/**
 * 平台SDK需要实现的接口
 */
public interface GameSDKInterface {
    void showPolicyView(Context context, String appkey, SDKResultListener listener);

    void login(Context context, SDKResultListener loginListener);

    void logout(Context context, SDKResultListener listener);

    void pay(Context context, MPayInfo payinfo, SDKResultListener paylistener);

    void exit(Context context, SDKResultListener listener);

    void setBackToLoginListener(SDKResultListener listener);

    void enterGameInfo(Context context, HashMap<String, String> infos);

    void createRoleInfo(Context context, HashMap<String, String> infos);

    void upgradeRoleInfo(Context context, HashMap<String, String> infos);

    /**
     * Unlike the other role reports, this one takes its type from the map itself; MSDKManager
     * reads the "action" key.
     */
    void subMitRoleInfo(Activity context, HashMap<String, String> infos);

    void onStart(Context context);

    void onResume(Context context);

    void onRestart(Context context);

    void onPause(Context context);

    void onStop(Context context);

    void onDestroy(Context context);

    void onNewIntent(Context context, Intent intent);

    void onActivityResult(Context context, int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults);
}
