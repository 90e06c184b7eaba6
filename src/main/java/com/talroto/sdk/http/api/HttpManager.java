/*
 * Builds one SDK server request per method. Each method takes a fresh parameter map, post adds the
 * shared device, app and login fields, and FTHttpClient sends it as a form POST to serverUrl plus
 * a fixed path. Results reach the given callback on the main thread. serverUrl is read once per
 * instance, so only a new HttpManager sees a changed config file.
 */
package com.talroto.sdk.http.api;

import android.content.Context;

import com.talroto.sdk.http.api.client.FTHttpClient;
import com.talroto.sdk.msdk.model.init.SDKDataConfig;
import com.talroto.sdk.msdk.model.login.LoginDataConfig;
import com.talroto.sdk.msdk.model.pay.MPayInfo;
import com.talroto.sdk.msdk.utils.SDKUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * SDK服务端接口，服务端地址在assets/SDKgame_info的serverUrl中配置
 */
public class HttpManager {
    private final Context context;
    private final String serverUrl;

    public HttpManager(Context context) {
        this.context = context;
        Properties sdkInfo = SDKUtils.readProperties(context, "SDKgame_info");
        // With no config file or no serverUrl key, the URL is just the path, e.g. "/sdk/init". new
        // URL rejects that for lacking a protocol, so the callback gets onFail(-1, ...).
        serverUrl = sdkInfo == null ? "" : sdkInfo.getProperty("serverUrl", "");
    }

    /** 每个请求都带的公共参数 */
    private Map<String, String> commonParams() {
        // Eleven fields are read fresh on every request; values never written come back as "", and
        // getDeviceID creates and stores an id the first time it is called.
        Map<String, String> params = new HashMap<>();
        params.put("appkey", SDKDataConfig.getAppKey(context));
        params.put("appid", SDKDataConfig.getAppID(context));
        params.put("cchid", SDKDataConfig.getCCHID(context));
        params.put("app_cch_id", SDKDataConfig.getAPPCCHID(context));
        params.put("dev", SDKDataConfig.getDeviceID(context));
        params.put("mdid", SDKDataConfig.getMDID(context));
        params.put("mac", SDKDataConfig.getDeviceMac(context));
        params.put("imei", SDKDataConfig.getDeviceIMEI(context));
        params.put("ua", SDKDataConfig.getUA(context));
        params.put("sversion", "3.1.2");
        params.put("token", LoginDataConfig.getLoginToken(context));
        return params;
    }

    private void post(String path, Map<String, String> params, FTHttpClient.OpenCallBack callBack) {
        // Common fields are added after the caller's, so they overwrite same-named keys, e.g. a
        // role map that carries its own "token". The map passed in is modified, which is why every
        // caller hands over a new one.
        params.putAll(commonParams());
        FTHttpClient.post(serverUrl + path, params, callBack);
    }

    public void requestPolicyConfig(FTHttpClient.OpenCallBack callBack) {
        post("/policy/config", new HashMap<>(), callBack);
    }

    public void initRequest(FTHttpClient.OpenCallBack callBack) {
        post("/sdk/init", new HashMap<>(), callBack);
    }

    public void deviceInitRequest(FTHttpClient.OpenCallBack callBack) {
        post("/device/init", new HashMap<>(), callBack);
    }

    public void login(FTHttpClient.OpenCallBack callBack) {
        post("/user/login", new HashMap<>(), callBack);
    }

    public void pay(MPayInfo payInfo, FTHttpClient.OpenCallBack callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("cp_order_id", payInfo.getCpOrderId());
        params.put("product_name", payInfo.getProductName());
        // The amount is sent as whole fen digits, e.g. 600 becomes "600"; null string fields are
        // sent as empty values by FTHttpClient.
        params.put("amount", String.valueOf(payInfo.getAmount()));
        params.put("role_id", payInfo.getRoleId());
        params.put("server_id", payInfo.getServerId());
        params.put("extra", payInfo.getExtra());
        post("/pay/order", params, callBack);
    }

    /** type: enter、create、up_level */
    public void roleReport(String type, Map<String, String> infos, FTHttpClient.OpenCallBack callBack) {
        // Copied so that the puts here and in post leave the game's map untouched; a "type" key in
        // infos is replaced by the type argument.
        Map<String, String> params = new HashMap<>(infos);
        params.put("type", type);
        post("/role/report", params, callBack);
    }

    public void eventReport(String event, FTHttpClient.OpenCallBack callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("event", event);
        post("/event/report", params, callBack);
    }
}
