/*
 * The SDK's own platform. Each account or report method makes a new HttpManager, sends one request
 * and turns the reply into SDKResultListener calls on the main thread. Network failures are mapped
 * to a fixed code per action (207 for login, 211 for pay), and pay also passes on the server's own
 * code when it is not 200. Role reports give no answer back to the game, and the lifecycle hooks
 * do nothing. The static helpers open notice dialogs and need no instance.
 */
package com.talroto.sdk.msdk.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talroto.sdk.http.api.HttpManager;
import com.talroto.sdk.http.api.ResponseData;
import com.talroto.sdk.http.api.client.FTHttpClient;
import com.talroto.sdk.msdk.api.GameSDKInterface;
import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.sdk.msdk.model.login.LoginDataConfig;
import com.talroto.sdk.msdk.model.pay.MPayInfo;
import com.talroto.sdk.msdk.module.exit.ExitManager;
import com.talroto.sdk.msdk.module.login.MLoginHandle;
import com.talroto.sdk.msdk.module.views.SDKNoticeDialog;
import com.talroto.sdk.msdk.module.views.SDKNoticeDialog2;
import com.talroto.sdk.msdk.utils.LogUtil;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * SDK自己的平台：登录、支付、角色上报等都直接请求SDK服务端
 */
public class MSDKManager implements GameSDKInterface {
    /**
     * Set through setBackToLoginListener and held per instance; SwitchGame builds a new instance
     * on each createGameSdk call.
     */
    private SDKResultListener backToLoginListener;

    public static void showWebDialog(Activity activity, String title, String url) {
        // Cancelable is fixed to true here, while showNoticeDialog lets the caller choose.
        SDKNoticeDialog dialog = new SDKNoticeDialog(activity, true);
        dialog.setTitle(title);
        dialog.setUrl(url);
        dialog.show();
    }

    public static void showNoticeDialog(Context context, String url, boolean cancelable) {
        SDKNoticeDialog dialog = new SDKNoticeDialog(context, cancelable);
        dialog.setUrl(url);
        dialog.show();
    }

    public static void showNoticeDialog2(Context context, String url, boolean fullScreen) {
        SDKNoticeDialog2 dialog = new SDKNoticeDialog2(context, fullScreen);
        dialog.setUrl(url);
        dialog.show();
    }

    /** 隐私协议由BaseGameApi弹出，平台没有自己的协议 */
    @Override
    public void showPolicyView(Context context, String appkey, SDKResultListener listener) {
        // Succeeds at once on the calling thread, with no request.
        listener.onSuccess(new Bundle());
    }

    /** 本版本没有登录界面，由服务端返回本设备的账号 */
    @Override
    public void login(Context context, SDKResultListener loginListener) {
        new HttpManager(context).login(new FTHttpClient.OpenCallBack() {
            @Override
            public void onFail(int code, String msg) {
                // The client's -1 is replaced by 207 and its message is kept, so the game can tell
                // a login network failure from other errors.
                loginListener.onFail(207, msg);
            }

            @Override
            public void onSuccess(ResponseData responseData) {
                // Parsing, storing and answering loginListener are left to MLoginHandle; the
                // MLoginListener given here only logs the data.
                MLoginHandle.loginData(context, responseData, loginListener,
                        (data, uinfo) -> LogUtil.i("登录成功：" + data));
            }
        });
    }

    @Override
    public void logout(Context context, SDKResultListener listener) {
        // Only the token is cleared; uinfo and the other saved login fields stay, and success is
        // reported at once without a server call.
        LoginDataConfig.setLoginToken(context, "");
        listener.onSuccess(new Bundle());
    }

    @Override
    public void pay(Context context, MPayInfo payinfo, SDKResultListener paylistener) {
        new HttpManager(context).pay(payinfo, new FTHttpClient.OpenCallBack() {
            @Override
            public void onFail(int code, String msg) {
                // The client's -1 becomes 211, the pay network-failure code.
                paylistener.onFail(211, msg);
            }

            @Override
            public void onSuccess(ResponseData responseData) {
                // Any server code except 200 goes to the game unchanged, e.g. 500 becomes
                // onFail(500, msg).
                if (responseData.getCode() != 200) {
                    paylistener.onFail(responseData.getCode(), responseData.getMsg());
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("cp_order_id", payinfo.getCpOrderId());
                try {
                    // order_id comes from the data JSON, and a missing key gives "". Data that is
                    // not a JSON object, for example "", is logged, and the game still gets
                    // onSuccess with cp_order_id but no order_id.
                    bundle.putString("order_id", new JSONObject(responseData.getData()).optString("order_id"));
                } catch (Exception e) {
                    LogUtil.e("支付返回数据错误：" + responseData.getData());
                }
                paylistener.onSuccess(bundle);
            }
        });
    }

    @Override
    public void exit(Context context, SDKResultListener listener) {
        // Exit handling, including calling the listener, is left to ExitManager.
        ExitManager.getInstance().showExitDialog(context, listener);
    }

    @Override
    public void setBackToLoginListener(SDKResultListener listener) {
        backToLoginListener = listener;
    }

    @Override
    public void enterGameInfo(Context context, HashMap<String, String> infos) {
        roleReport(context, "enter", infos);
    }

    @Override
    public void createRoleInfo(Context context, HashMap<String, String> infos) {
        roleReport(context, "create", infos);
    }

    @Override
    public void upgradeRoleInfo(Context context, HashMap<String, String> infos) {
        roleReport(context, "up_level", infos);
    }

    @Override
    public void subMitRoleInfo(Activity context, HashMap<String, String> infos) {
        // The type is taken from the "action" entry, which is also sent; if that entry is missing,
        // type is null and goes out as an empty field.
        roleReport(context, infos.get("action"), infos);
    }

    private void roleReport(Context context, String type, HashMap<String, String> infos) {
        // Fire and forget: both outcomes are only logged, and the game hears nothing back.
        new HttpManager(context).roleReport(type, infos, new FTHttpClient.OpenCallBack() {
            @Override
            public void onFail(int code, String msg) {
                LogUtil.e("角色上报失败：" + type + "，" + msg);
            }

            @Override
            public void onSuccess(ResponseData responseData) {
                LogUtil.i("角色上报：" + type + "，code：" + responseData.getCode());
            }
        });
    }

    // 生命周期等回调在本平台无需处理
    @Override
    public void onStart(Context context) {
    }

    @Override
    public void onResume(Context context) {
    }

    @Override
    public void onRestart(Context context) {
    }

    @Override
    public void onPause(Context context) {
    }

    @Override
    public void onStop(Context context) {
    }

    @Override
    public void onDestroy(Context context) {
    }

    @Override
    public void onNewIntent(Context context, Intent intent) {
    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRequestPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults) {
    }
}
