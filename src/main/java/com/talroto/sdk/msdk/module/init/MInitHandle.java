/*
 * Turns the policy-config and init responses into shared SDKConstant switches and then reports
 * success. Both go through getData, which reports any failure itself, so the listener hears
 * exactly one callback per response. Fields are written before onSuccess, so code running from
 * that callback already sees them.
 */
package com.talroto.sdk.msdk.module.init;

import android.content.Context;
import android.os.Bundle;

import com.talroto.sdk.http.api.ResponseData;
import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.sdk.msdk.model.SDKConstant;
import com.talroto.sdk.msdk.model.init.SDKDataConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理隐私配置与初始化接口的应答
 */
public class MInitHandle {

    public static void handlePolicyRsp(Context context, ResponseData responseData, SDKResultListener listener) {
        JSONObject data = getData(responseData, listener);
        if (data != null) {
            // Only the integer 1 turns the policy dialog on; a missing key reads as 0, which gives
            // false.
            SDKConstant.isShowPolicy = data.optInt("is_show_policy") == 1;
            SDKConstant.userUrl = data.optString("user_url");
            SDKConstant.policyUrl = data.optString("policy_url");
            listener.onSuccess(new Bundle());
        }
    }

    public static void handleInitRsp(Context context, ResponseData responseData, SDKResultListener listener) {
        JSONObject data = getData(responseData, listener);
        if (data != null) {
            // Missing keys become empty strings through optString and overwrite any earlier
            // values.
            SDKConstant.isShowSplashImg = data.optString("is_show_splash_img");
            SDKConstant.loginNoticeFlag = data.optString("login_notice_flag");
            SDKConstant.loginNoticeUrl = data.optString("login_notice_url");
            SDKConstant.popup_game_flag = data.optString("popup_game_flag");
            SDKConstant.popup_game_url = data.optString("popup_game_url");
            SDKConstant.popup_game_gift_code = data.optString("popup_game_gift_code");
            SDKConstant.review_game_flag = data.optString("review_game_flag");
            SDKConstant.review_game_url = data.optString("review_game_url");
            // cdata is persisted through SDKDataConfig instead of being kept only in memory like
            // the fields above.
            SDKDataConfig.setCdata(context, data.optString("cdata"));
            listener.onSuccess(new Bundle());
        }
    }

    /** code为200时返回data，否则回调失败并返回null */
    private static JSONObject getData(ResponseData responseData, SDKResultListener listener) {
        // The server's own code and message pass through unchanged; for example, code 500 with msg
        // "busy" gives onFail(500, "busy").
        if (responseData.getCode() != 200) {
            listener.onFail(responseData.getCode(), responseData.getMsg());
            return null;
        }
        try {
            return new JSONObject(responseData.getData());
        } catch (JSONException e) {
            // A 200 response whose data is not a JSON object maps to 211.
            listener.onFail(211, "服务端返回数据错误");
            return null;
        }
    }
}
