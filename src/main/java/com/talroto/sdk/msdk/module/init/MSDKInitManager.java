/*
 * Bootstraps the SDK: it stores the app key and asks the server for policy config, runs the init
 * request, gathers device identifiers, and reads asset properties that control debug logging and
 * the version check. One shared instance comes from getInstance. Each request method puts a fresh
 * HttpManager in the httpManager field before sending. Server replies go to MInitHandle, while
 * HTTP failures go straight to the caller's listener as code 211. getGameConfig ends by calling
 * checkSDKVersion, so device info is stored before any version toast appears.
 */
package com.talroto.sdk.msdk.module.init;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.talroto.sdk.http.api.HttpManager;
import com.talroto.sdk.http.api.ResponseData;
import com.talroto.sdk.http.api.client.FTHttpClient;
import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.sdk.msdk.model.init.InitParams;
import com.talroto.sdk.msdk.model.init.SDKDataConfig;
import com.talroto.sdk.msdk.model.login.LoginDataConfig;
import com.talroto.sdk.msdk.utils.LogUtil;
import com.talroto.sdk.msdk.utils.SDKUtils;
import com.talroto.sdk.msdk.utils.ToastUtils;
import com.talroto.sdk.msdk.utils.ZipString;
import com.talroto.sdk.msdk.utils.app.DeviceUtils;

import java.util.Properties;

public class MSDKInitManager {

    private static MSDKInitManager instance = null;
    private HttpManager httpManager;

    public static boolean isLoad=true;

    public static byte[] lock = new byte[0];

    private GetGameConfig gameConfig = null;

    /**
     * Checks for null outside and again inside a block synchronized on lock, so only the first
     * caller to enter that block creates the manager.
     */
    public static MSDKInitManager getInstance() {
        if (instance == null) {
            synchronized (MSDKInitManager.lock) {
                if (instance == null) {
                    instance = new MSDKInitManager();
                }
            }
        }
        return instance;
    }

    private int devInitTime = 1;

    public void requestPolicyConfig(final Context context, String appKey, final SDKResultListener listener){

        httpManager =new  HttpManager(context);

        // An empty key only shows a toast and returns, so the caller's listener gets neither
        // success nor failure.
        if (TextUtils.isEmpty(appKey)){
            ToastUtils.showToast(context, "appkey为空");
            return;
        }

        //保存加密后的appkey
        SDKDataConfig.putAppKey(context, ZipString.json2ZipString(appKey));


        httpManager.requestPolicyConfig(new FTHttpClient.OpenCallBack() {
            @Override
            public void onFail(int code, String msg) {
                // Every transport failure is reported as 211 with the client's message, and the
                // client's own code is dropped.
                listener.onFail(211, msg);
            }

            @Override
            public void onSuccess(ResponseData responseData) {
                MInitHandle.handlePolicyRsp(context, responseData, listener);
            }
        });
    }

    public void init(final Context context, final SDKResultListener listener){
        httpManager =new  HttpManager(context);

        // Clears the stored login token before init is sent, so a token from an earlier session is
        // not carried into a new init.
        LoginDataConfig.setLoginToken(context, "");


        httpManager.initRequest(new FTHttpClient.OpenCallBack() {
            @Override
            public void onSuccess(ResponseData responseData) {
                MInitHandle.handleInitRsp(context, responseData,listener);
            }

            @Override
            public void onFail(int code, String msg) {
                listener.onFail(211, msg);
            }
        });
    }




    /**
     * 获取并保存设备信息mac、imei和UA
     */

    public void getGameConfig(Context context){


        String mac = SDKDataConfig.getDeviceMac(context);
        String imei = SDKDataConfig.getDeviceIMEI(context);
        String ua = SDKDataConfig.getUA(context);
        // Each identifier is generated only when nothing is stored yet, so later calls reuse the
        // first saved mac, IMEI and user agent.
        if(TextUtils.isEmpty(mac)) {
            SDKDataConfig.putDeviceMac(context, new DeviceUtils(context).getMac());
        }
        if(TextUtils.isEmpty(imei)){
            SDKDataConfig.putDeviceIMEI(context, new DeviceUtils(context).getImei());
        }
        if(TextUtils.isEmpty(ua)){
            // A WebView is created only to read its default user-agent string, so this call needs
            // a context that can build a WebView.
            SDKDataConfig.setUA(context, new WebView(context).getSettings().getUserAgentString());
        }

        LogUtil.noDebug("mac="+SDKDataConfig.getDeviceMac(context)+", imei="+ SDKDataConfig.getDeviceIMEI(context));


        checkSDKVersion(context);
    }

    public InitParams getMultiConfig(Context context){
        Properties prop = SDKUtils.readProperties(context, "SDKmulti_info");
        InitParams initParams = InitParams.inflateBean(context, prop);
        // When SDKmulti_info yields no bean, a default is used with splash 0 and platform exit 1.
        if(initParams == null){
            initParams = new InitParams();
            initParams.setIsSplashShow(0);
            initParams.setUsePlatformExit(1);
        }

        //判断是调试模式还是release模式,来设置LogUtil的调试
        if(initParams.getDebug() == 1){
            LogUtil.isShowLog=true;
        }else{
            LogUtil.isShowLog=false;
        }
        return initParams;
    }


    /**
     * 开始校验SDK文件控制版本
     * @param context
     */
    public void checkSDKVersion(Context context){
        Properties sdkInfo = SDKUtils.readProperties(context, "SDKgame_info");
        if (sdkInfo != null) {
            String checkVersion = "3.1.2";
            // A missing sdkVersion falls back to "1.0.1", which differs from checkVersion and so
            // produces the mismatch toast.
            String sdkversion = sdkInfo.getProperty("sdkVersion") == null ? "1.0.1" : sdkInfo.getProperty("sdkVersion");

            // Sets the static debug4cp from the same file, defaulting to "0". It stays null until
            // this method runs with the file present.
            debug4cp = sdkInfo.getProperty("debug") == null ? "0" : sdkInfo.getProperty("debug");
            if(!TextUtils.isEmpty(checkVersion)){
                if(sdkversion!=null&&!checkVersion.equals(sdkversion)){
                    ToastUtils.showToast(context, "sdkVersion不正确，请检查SDKgame_info文件");
                }else{
                    LogUtil.i("当前SDK的版本为："+checkVersion);
                }
            }

        }else{
            ToastUtils.showToast(context, "assets缺少SDKgame_info文件");
        }
    }

    public static String debug4cp;


}
