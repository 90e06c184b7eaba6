/*
 * Init runs as a chain of callbacks. initSDK checks for an emulator, fetches the policy config,
 * gets consent and starts the permission request. A separate stage, handleInitFlow, stores the
 * OAID, runs the main init and then either shows a splash or goes straight to initPlatformSDK,
 * which creates sdkapi and schedules device activation. The static sdkapi and initParams are
 * shared by every instance, and the game's init listener is kept in baseInitListener so later
 * stages can report to it. Until sdkapi is set, login and pay fail with a code, while logout,
 * reports and lifecycle calls are dropped.
 */
package com.talroto.sdk.msdk.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.snail.antifake.jni.EmulatorDetectUtil;
import com.talroto.sdk.gamesdk.SwitchGame;
import com.talroto.sdk.http.api.HttpManager;
import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.sdk.msdk.model.SDKConstant;
import com.talroto.sdk.msdk.model.init.InitParams;
import com.talroto.sdk.msdk.model.init.SDKDataConfig;
import com.talroto.sdk.msdk.model.login.LoginDataConfig;
import com.talroto.sdk.msdk.model.pay.MPayInfo;
import com.talroto.sdk.msdk.module.MSDKManager;
import com.talroto.sdk.msdk.module.easypermissions.PermissionsManager;
import com.talroto.sdk.msdk.module.exit.ExitManager;
import com.talroto.sdk.msdk.module.init.GetGameConfig;
import com.talroto.sdk.msdk.module.init.MSDKInitManager;
import com.talroto.sdk.msdk.module.views.SDKPrivacyPolicyDialog;
import com.talroto.sdk.msdk.module.views.SDKSplashDialog;
import com.talroto.sdk.msdk.utils.LogUtil;
import com.talroto.sdk.msdk.utils.ToastUtils;
import com.talroto.sdk.msdk.utils.app.AppUtils;
import com.talroto.sdk.oaid.OaidFactory;

import java.util.HashMap;

/**
 * Gates the platform SDK behind the emulator check, policy consent, permissions, TalroTo init and an
 * optional splash. Most calls are forwarded to sdkapi once it exists.
 */
public abstract class BaseGameApi implements GameSDKInterface {
    /**
     * Static, so one platform instance is shared by every BaseGameApi. It stays null until
     * initPlatformSDK assigns it, and the forwarding methods check it before each use.
     */
    public static GameSDKInterface sdkapi = null;
    private String appKey;
    /**
     * Static like sdkapi. It is loaded from MSDKInitManager by initSDK or the public
     * showPolicyView, and read later by showSplash, initPlatformSDK and exit.
     */
    public static InitParams initParams;
    /**
     * Created only once consent is given or not needed; until then the activity-result and
     * permission-result forwards skip it.
     */
    private PermissionsManager permissionsManager;
    private HttpManager httpManager;
    private GetGameConfig gameConfig = null;
    /**
     * The context given to initSDK. Later stages such as handleInitFlow's init calls, the splash,
     * platform creation and the exit dialog use it instead of their own arguments.
     */
    public Context mContext;

    /**
     * Kept so it can be handed to an sdkapi that is created after the listener was set; see
     * initPlatformSDK.
     */
    public SDKResultListener backToLoginListener;
    /**
     * The game's init listener; later init stages, through the splash and platform creation,
     * report their final result here.
     */
    public SDKResultListener baseInitListener;
    /**
     * Time in milliseconds of the last login or pay call. Both methods share it for the
     * quick-click check.
     */
    private long clickTime;

    /**
     * Convenience form; the three-argument version repeats the metadata lookup itself when the key
     * it gets is empty.
     */
    public void initSDK(Context context, SDKResultListener initListener) {
        // The key is read from application metadata under talroto_app_key.
        initSDK(context, AppUtils.getApplicationInfo(context,"talroto_app_key"), initListener);
    }
    /**
     * Needs an Activity context, because the consent and permission steps cast mContext to
     * Activity and the dialogs need a window. The listener hears a policy-config failure, a
     * consent refusal as 209, or later results through baseInitListener; on the emulator block it
     * hears nothing.
     */
    public void initSDK(Context context, String appkey, SDKResultListener initListener) {
        LogUtil.w("初始化接口");
        mContext = context;
        baseInitListener = initListener;
        // A null or empty key falls back to the talroto_app_key metadata value.
        if(TextUtils.isEmpty(appkey)){
            this.appKey = AppUtils.getApplicationInfo(context,"talroto_app_key");
        }else {
            this.appKey = appkey;
        }
        //初始化 SDK主要配置信息
        initParams = MSDKInitManager.getInstance().getMultiConfig(context);
        //初始化 gameConfig
        gameConfig = new GetGameConfig(context, baseInitListener);
        //是否允许在模拟器登陆
        LogUtil.i("是否允许模拟器登陆：" + initParams.isAllowSimulator());
        // Start-up is blocked only when an emulator is detected and the config does not allow one.
        // Neither back nor an outside touch dismisses the dialog, its one button ends the process,
        // and the return means no listener is ever called.
        if (EmulatorDetectUtil.isEmulator() && !initParams.isAllowSimulator()) {
            AlertDialog dialog = new AlertDialog.Builder(context)
                    .setTitle("禁止游戏提醒")
                    .setCancelable(false)//返回键不能退出AlertDialog
                    .setNegativeButton("我知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            System.exit(0);
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }
                    })
                    .setMessage("本游戏禁止模拟器运行，为了保证游戏的正常运行，请使用手机真机进行游戏！感谢您的理解与支持！！")
                    .create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            return;
        }
        //获取配置信息
        MSDKInitManager.getInstance().requestPolicyConfig(context, appKey, new SDKResultListener() {
            @Override
            public void onSuccess(Bundle data) {
                // The dialog is shown only if consent was never stored as accepted and
                // isShowPolicy is on; otherwise permissions are requested at once.
                if(!SDKDataConfig.getIsPolicy(mContext) && SDKConstant.isShowPolicy){//是否展示过隐私协议
                    showPolicyView(mContext, new SDKResultListener() {
                        @Override
                        public void onSuccess(Bundle data) {
                            // Stored before the permission request, so the check above skips the
                            // dialog on the next launch.
                            SDKDataConfig.setIsPolicy(mContext, true);
                            permissionsManager = new PermissionsManager(BaseGameApi.this, (Activity) mContext);
                            permissionsManager.requestPermission(mContext);
                        }
                        @Override
                        public void onFail(int code, String msg) {
                            LogUtil.w("用户不同意隐私政策");
                            // A refusal ends init with 209 rather than the 212 the dialog helper
                            // reports; the helper's code is dropped here.
                            baseInitListener.onFail(209, "初始化失败！！");
                        }
                    });
                }else {
                    permissionsManager = new PermissionsManager(BaseGameApi.this, (Activity) mContext);
                    permissionsManager.requestPermission(mContext);
                }
            }
            @Override
            public void onFail(int code, String msg) {
                initListener.onFail(code,msg);
            }
        });
    }

    /**
     * 显示隐私协议弹窗
     * @param context
     */
    @Override
    public void showPolicyView(Context context,String appkey,SDKResultListener listener){
        LogUtil.w("显示隐私弹窗");
        //初始化 SDK主要配置信息
        initParams = MSDKInitManager.getInstance().getMultiConfig(context);
        //初始化 gameConfig
        gameConfig = new GetGameConfig(context, baseInitListener);
        MSDKInitManager.getInstance().requestPolicyConfig(context, appkey, new SDKResultListener() {
            @Override
            public void onSuccess(Bundle data) {
                if(!SDKDataConfig.getIsPolicy(context) && SDKConstant.isShowPolicy){//是否展示过隐私协议
                    showPolicyView(context, listener);
                }else {
                    listener.onSuccess(new Bundle());
                }
            }
            @Override
            public void onFail(int code, String msg) {
                listener.onFail(code,msg);
            }
        });
    }
    /**
     * Acceptance is stored before the listener hears success; refusal reaches the listener as 212.
     */
    private void showPolicyView(Context context, SDKResultListener listener){
        SDKPrivacyPolicyDialog mVerifyDialog = new SDKPrivacyPolicyDialog(context, new SDKResultListener() {
            @Override
            public void onSuccess(Bundle data) {
                SDKDataConfig.setIsPolicy(context, true);
                listener.onSuccess(new Bundle());
            }
            @Override
            public void onFail(int code, String msg) {
                LogUtil.w("用户不同意隐私政策");
                listener.onFail(212, "拒绝接收隐私协议");
            }
        });
        mVerifyDialog.show();
    }
    /**
     * 处理 初始化流程
     * @param context
     */
    public void handleInitFlow(Context context) {
        //获取OAID
        OaidFactory.getDefault().initOaid(context, ((oaid, vaid, aaid) -> {
            LogUtil.i("oaid:" + oaid + "；vaid:" + vaid + "；aaid:" + aaid);
            // Nothing waits for this callback, so it can arrive after the init below has started.
            // An empty value leaves any previously stored OAID in place.
            if (!TextUtils.isEmpty(oaid)) {
                SDKDataConfig.putOAID(context, oaid);
            } else {
                LogUtil.e("==================>>>当前获取到的oaid是空的！！！！,尝试去渠道那边拿" + SDKDataConfig.getOAID(context));
            }
        }));
        //获取 游戏配置
        MSDKInitManager.getInstance().getGameConfig(mContext);
        //优先初始化WanKa SDK
        MSDKInitManager.getInstance().init(mContext, new SDKResultListener() {
            @Override
            public void onSuccess(Bundle data) {
                LogUtil.w("初始化完成");
                // Seconds since the epoch as a string; for example, 1700000000123 ms becomes
                // "1700000000" because of integer division.
                SDKConstant.initSuccessTime = System.currentTimeMillis() / 1000 + "";
                //初始化游戏SDK
                if("1".equals(SDKConstant.isShowSplashImg)){//不显示开屏图
                    initPlatformSDK(baseInitListener);
                }else {//显示开屏图
                    showSplash();
                }
            }
            @Override
            public void onFail(int code, String msg) {
                // A failure in the main init ends the flow, and initPlatformSDK is not reached.
                baseInitListener.onFail(code,msg);
            }
        });
    }
    private void showSplash(){
        // Both branches end in initPlatformSDK; when the splash is shown, that happens only after
        // afterSplash fires.
        if(initParams != null && initParams.getIsSplashShow() == 1 ) {
            SDKSplashDialog mSplashDialog = new SDKSplashDialog(mContext);
            mSplashDialog.setSplashListener(new SDKSplashDialog.SplashListener() {
                @Override
                public void afterSplash() {
                    initPlatformSDK(baseInitListener);
                }
            });
            // The back key cannot dismiss the splash.
            mSplashDialog.setCancelable(false);
            mSplashDialog.show();
        }else {
            initPlatformSDK(baseInitListener);
        }
    }

    /**
     * Synchronized on this instance, so concurrent calls create sdkapi one at a time; a later call
     * replaces the earlier sdkapi.
     */
    private synchronized void initPlatformSDK(SDKResultListener listener) {
        LogUtil.w("cdata = " + SDKDataConfig.getCdata(mContext));
        // A cdata of "1" uses SwitchGame's implementation and starts device activation at once.
        // Any other value, null included, asks the subclass through getPlatform, and activation
        // then waits for the platform's success callback.
        if ("1".equals(SDKDataConfig.getCdata(mContext))) {// 切换平台
            Log.i("devtag", "切换平台");
            sdkapi = SwitchGame.getInstance().createGameSdk(mContext, initParams, listener);
            deviceInit();
        } else {
            // sdkapi comes from getPlatform's return value, not from the callback, so the subclass
            // must return its instance synchronously even if its init finishes later.
            sdkapi = getPlatform(mContext, initParams, new SDKResultListener() {
                @Override
                public void onSuccess(Bundle data) {
                    deviceInit();
                    listener.onSuccess(new Bundle());
                }
                @Override
                public void onFail(int code, String msg) {
                    listener.onFail(code, msg);
                }
            });
        }

        // A null instance fails with 209 at once, whatever callback the platform may still fire.
        if (sdkapi == null) {
            LogUtil.e("平台初始化未完成");
            listener.onFail(209, "SDK未初始化");
            return;
        }
        // Replays a listener that was set before sdkapi existed, so setBackToLoginListener may be
        // called before or after init.
        if (backToLoginListener != null) {
            sdkapi.setBackToLoginListener(backToLoginListener);
        }
    }

    /**
     * 登陆接口
     * @param context
     * @param loginListener
     */
    @Override
    public void login(Context context, SDKResultListener loginListener) {
        LogUtil.w("登陆接口");
        // This check comes before the quick-click guard, so an uninitialised call always gets 207
        // and leaves clickTime unchanged.
        if(sdkapi == null){
            LogUtil.w("平台初始化未完成");
            loginListener.onFail(207,"SDK未初始化");
            return;
        }
        // A rejected quick call returns with no callback at all; see isQuickClick for the 500 ms
        // rule.
        if (isQuickClick()){
            LogUtil.e("点击太快了，请慢一点！！");
            return;
        }

        // Posted to the main looper, so login may be called from any thread; the platform login
        // starts after this method returns.
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                sdkapi.login(context, new SDKResultListener() {
                    @Override
                    public void onSuccess(Bundle data) {
                        // The game's listener runs before the log line. data must be non-null,
                        // since toString is called on it.
                        loginListener.onSuccess(data);
                        LogUtil.w("<----登陆完成===" + "{ " + data.toString() + "}");
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        loginListener.onFail(code,msg);
                        LogUtil.w("<----登陆失败===" + "{ code ：" + code + "，msg : " + msg + " }");
                    }
                });
            }
        });
    }

    /**
     * 注销接口
     * @param context
     * @param listener
     */
    @Override
    public void logout(Context context, SDKResultListener listener) {
        LogUtil.w("logout接口");
        // With no sdkapi, logout does nothing and the listener is never called.
        if(sdkapi != null){
            runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    sdkapi.logout(context, new LogoutResultListener(listener));
                }
            });
        }
    }

    /**
     * 支付接口
     * @param context
     * @param payinfo
     * @param paylistener
     */
    @Override
    public void pay(Context context, MPayInfo payinfo, SDKResultListener paylistener) {
        LogUtil.w("支付接口");
        payinfo.toString();
        // Unlike login, pay runs the quick-click check before the init check. Since clickTime is
        // shared, a pay within 500 ms of a login or pay call returns with no callback.
        if (isQuickClick()) {
            return;
        }
        if(sdkapi == null){
            LogUtil.w("初始化未完成!");
            paylistener.onFail(209,"初始化未完成！");
            return;
        }
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                sdkapi.pay(context, payinfo, paylistener);
            }
        });
    }

    /**
     * 退出弹窗接口
     * @param context
     * @param listener
     */
    @Override
    public void exit(Context context, SDKResultListener listener) {
        LogUtil.w("退出弹窗接口 ：" + (initParams != null ? initParams.getUsePlatformExit() : ""));
        if (sdkapi != null) {
            // The platform's exit is used only when sdkapi exists and usePlatformExit is 1. Every
            // other case, including no init at all, shows the SDK's own exit dialog.
            if (initParams != null && 1 == initParams.getUsePlatformExit()) {
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        sdkapi.exit(context, new SDKResultListener() {
                            @Override
                            public void onSuccess(Bundle data) {
                                // A confirmed exit clears the stored login token, just as the SDK
                                // dialog path does.
                                LoginDataConfig.setLoginToken(context, "");
                                listener.onSuccess(data);
                            }

                            @Override
                            public void onFail(int code, String msg) {
                                listener.onFail(code, msg);
                            }
                        });
                    }
                });
            } else {
                showExitDialog(listener);
            }
        } else {
            showExitDialog(listener);
        }
    }

    /**
     * 设置返回游戏登陆界面接口
     * @param listener
     */
    @Override
    public void setBackToLoginListener(SDKResultListener listener) {
        LogUtil.w("设置返回游戏登陆界面监听");
        backToLoginListener = listener;
        if(sdkapi != null) {
            sdkapi.setBackToLoginListener(listener);
        }
    }

    /**
     * 进入游戏信息上报
     * @param context
     * @param infos
     */
    @Override
    public void enterGameInfo(Context context, HashMap<String, String> infos) {
        LogUtil.w("进入游戏接口");
        if(sdkapi != null){
            sdkapi.enterGameInfo(context,infos);
        }
    }

    /**
     * 创建角色信息上报
     * @param context
     * @param infos
     */
    @Override
    public void createRoleInfo(Context context, HashMap<String, String> infos) {
        LogUtil.w("创建角色接口");
        if(sdkapi != null){
            sdkapi.createRoleInfo(context,infos);
        }
    }

    /**
     * 角色升级上报
     * @param context
     * @param infos
     */
    @Override
    public void upgradeRoleInfo(Context context, HashMap<String, String> infos) {
        LogUtil.w("角色升级接口");
        if(sdkapi != null){
            sdkapi.upgradeRoleInfo(context,infos);
        }
    }

    @Override
    public void subMitRoleInfo(Activity context, HashMap<String, String> infos) {
        // infos must be non-null. Only up_level, create and enter are forwarded; any other action,
        // or none at all, shows a toast instead. A valid action with no sdkapi is dropped.
        String action = infos.get("action");
        if(action != null && (action.equals("up_level") || action.equals("create") || action.equals("enter"))){
            if(sdkapi != null){
                sdkapi.subMitRoleInfo(context,infos);
            }
        }else {
            ToastUtils.showToast(context, "角色上报类型不正确，请联系CP检查！！");
        }
    }

    /**
     * onStart接口
     * @param context
     */
    @Override
    public void onStart(Context context) {
        // Lifecycle calls made before sdkapi exists are dropped, not queued.
        if(sdkapi != null) {
            sdkapi.onStart(context);
        }
    }

    /**
     * onResume接口
     * @param context
     */
    @Override
    public void onResume(Context context) {
        if(sdkapi != null) {
            sdkapi.onResume(context);
        }
    }

    /**
     * onRestart接口
     * @param context
     */
    @Override
    public void onRestart(Context context) {
        if(sdkapi != null) {
            sdkapi.onRestart(context);
        }
    }

    /**
     * onPause接口
     * @param context
     */
    @Override
    public void onPause(Context context) {
        if(sdkapi != null) {
            sdkapi.onPause(context);
        }
    }

    /**
     * onStop接口
     * @param context
     */
    @Override
    public void onStop(Context context) {
        if(sdkapi != null) {
            sdkapi.onStop(context);
        }
    }

    /**
     * onDestroy接口
     * @param context
     */
    @Override
    public void onDestroy(Context context) {
        if(sdkapi != null) {
            sdkapi.onDestroy(context);
        }
    }

    @Override
    public void onNewIntent(Context context, Intent intent) {
        if(sdkapi != null) {
            sdkapi.onNewIntent(context,intent);
        }
    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        // Each result goes to both the platform and, once it is created, the permission manager;
        // neither one consumes it from the other.
        if(sdkapi != null) {
            sdkapi.onActivityResult(context,requestCode,resultCode,data);
        }
        if(permissionsManager != null){
            permissionsManager.onActivityResult(requestCode,resultCode,data);
        }
    }

    @Override
    public void onRequestPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults) {
        if(sdkapi != null) {
            sdkapi.onRequestPermissionsResult(context,requestCode,permissions,grantResults);
        }
        if(permissionsManager != null){
            permissionsManager.onRequestPermissionsResult(requestCode,permissions, grantResults);
        }
    }

    /**
     * Subclass hook for the default platform. It must return the instance at once, because that
     * becomes sdkapi, and report init through sdkInitListener, whose success triggers device
     * activation.
     */
    public abstract GameSDKInterface getPlatform(Context context, InitParams initParams, SDKResultListener sdkInitListener);

    /**
     * Null until initSDK or the public showPolicyView creates it.
     */
    public GetGameConfig getGameConfig() {
        return gameConfig;
    }

    /**
     * Returns the stored OAID, which keeps any earlier value until handleInitFlow's callback
     * stores a non-empty one.
     */
    public String getOaid(Context context){
        return SDKDataConfig.getOAID(context);
    }

    public void showExitDialog(SDKResultListener listener){
        // Posted to the main looper because the dialog needs the UI thread. It shows with
        // mContext, so initSDK must have run first.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ExitManager.getInstance().showExitDialog(mContext,new SDKResultListener() {
                    @Override
                    public void onSuccess(Bundle data) {
                        LoginDataConfig.setLoginToken(mContext, "");
                        listener.onSuccess(new Bundle());
                    }

                    // A cancelled or failed dialog does not call the game's listener.
                    @Override
                    public void onFail(int code, String msg) {

                    }
                });
            }
        });
    }

    /**
     * Every call resets clickTime, whether it is rejected or not, so only a gap of more than 500
     * ms passes. Calls at 1000, 1300 and 1700 ms give false, true, true, because each gap is
     * measured from the previous call; a gap of exactly 500 ms is also rejected.
     */
    private boolean isQuickClick(){
        long currenttime = System.currentTimeMillis();
        if(currenttime - clickTime > 500){
            clickTime = currenttime;
            return false;
        }
        LogUtil.w("玩家快速点击了，或者CP调用接口太过频繁");
        clickTime = currenttime;
        return true;
    }

    /**
     * Always posts, even from the main thread, so the target runs later rather than inside the
     * caller.
     */
    public void runOnUIThread(Runnable target) {
        new Handler(Looper.getMainLooper()).post(target);
    }

    // number of device activation attempts so far
    int devInitTime = 1;

    /**
     * Uses the calling thread's Looper, so it must run on a thread that has one. The HttpManager
     * is made once and reused by each retry. The request goes out 3 seconds after the call, and
     * its reply reaches DeviceInitCallback, which may call this again.
     */
    final void deviceInit() {
        if (httpManager == null) {
            httpManager = new HttpManager(mContext);
        }
        new Handler(Looper.myLooper()).postDelayed(() -> httpManager.deviceInitRequest(new DeviceInitCallback(this)), 3000);
    }

    /**
     * A type of 1 opens the user agreement; any other value opens the privacy policy.
     */
    public void showAgreement(Activity context, int type) {
        if (type == 1) {
            MSDKManager.showWebDialog(context, "用户协议", SDKConstant.userUrl);
        } else {
            MSDKManager.showWebDialog(context, "隐私政策", SDKConstant.policyUrl);
        }

    }
}
