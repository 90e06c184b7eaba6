/*
 * Handles the server reply to a login. On code 200 it decodes uinfo and saves the token, uid, raw
 * uinfo and user type. It may also save the account and password, then reports success. After that
 * it opens any notice, popup-game, review or popup web dialogs that the SDKConstant flags or the
 * reply request. Any other code goes to the listener as 207 with the server message and is shown
 * as a toast. Parse or runtime errors fall into one catch that also reports 207.
 */
package com.talroto.sdk.msdk.module.login;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.talroto.sdk.http.api.FTHttpUtils;
import com.talroto.sdk.http.api.ResponseData;
import com.talroto.sdk.msdk.api.callback.MLoginListener;
import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.sdk.msdk.model.SDKConstant;
import com.talroto.sdk.msdk.model.init.SDKDataConfig;
import com.talroto.sdk.msdk.model.login.LoginDataConfig;
import com.talroto.sdk.msdk.model.login.UserInfoBean;
import com.talroto.sdk.msdk.module.MSDKManager;
import com.talroto.sdk.msdk.utils.AccountTools;
import com.talroto.sdk.msdk.utils.LogUtil;
import com.talroto.sdk.msdk.utils.SDKUtils;
import com.talroto.sdk.msdk.utils.ToastUtils;
import com.talroto.sdk.msdk.utils.ZipString;

import java.io.IOException;

import org.json.JSONObject;

public class MLoginHandle {


    /** 登录成功回调相关数据 */
    public static void loginData(Context context,ResponseData responseData,SDKResultListener listener,MLoginListener callBack) {

        if (responseData.getCode() == 200){



            try {
                JSONObject data = new JSONObject(responseData.getData());

                //解析Uinfo的数据用户名
                String uinfo = new SDKUtils(context).decodeSpecial(data.getString("uinfo"));

                // uinfo 中含有密码，不输出其内容
                LogUtil.w("login uinfo ==1=> decoded");

                JSONObject json_uinfo = new JSONObject(uinfo);

                // getString throws when a key is absent. A uinfo without uid, uname, vname, utype
                // or nick_name therefore ends on the 207 parse-error path before any value is
                // saved.
                String uid=json_uinfo.getString("uid");
                String uname=json_uinfo.getString("uname");
                String vname=json_uinfo.getString("vname");
                String utype=json_uinfo.getString("utype");
                json_uinfo.getString("nick_name");

                //保存当前登录的令牌
                LoginDataConfig.setLoginToken(context, data.getString("access_token"));
                LoginDataConfig.setLoginUid(context, uid);
                LoginDataConfig.setLoginUinfo(context, data.getString("uinfo"));
                LoginDataConfig.setLoginUtype(context, utype);

                //根据公告配置判断是否弹出公告
                if(SDKConstant.loginNoticeFlag.equals("1")&&!SDKConstant.loginNoticeUrl.equals("")){
                    MSDKManager.showNoticeDialog(context,  SDKConstant.loginNoticeUrl, false);
                }else if(SDKConstant.loginNoticeFlag.equals("2")&&!SDKConstant.loginNoticeUrl.equals("")){
                    MSDKManager.showNoticeDialog(context,  SDKConstant.loginNoticeUrl, true);
                }

                // An IOException from building the uinfo URL is caught here, so login carries on
                // without the popup-game or review dialog.
                try {
                    if(SDKConstant.popup_game_flag.equals("1")&&!SDKConstant.popup_game_url.equals("")){
                        // The stored flag is set right after showing, so the popup-game dialog
                        // appears at most once while that flag stays true.
                        if(!SDKDataConfig.getIsShowPopupGame(context)){
                            MSDKManager.showNoticeDialog(context, FTHttpUtils.buildUinfoUrl(context,SDKConstant.popup_game_url), true);
                            SDKDataConfig.setIsShowPopupGame(context, true);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                //当前pwd存在的情况下 保存最新登录的账号 以及手动输入的情况
                if(!json_uinfo.isNull("pwd")&&!TextUtils.isEmpty(json_uinfo.getString("pwd"))){

                    UserInfoBean userInfoBean = new UserInfoBean();
                    userInfoBean.setVname(vname);
                    userInfoBean.setPwd(json_uinfo.getString("pwd"));

                    LoginDataConfig.setAccountUname(context, vname);
                    LoginDataConfig.setAccountPwd(context, ZipString.json2ZipString(userInfoBean.getPwd()));

                    userInfoBean.setUname(uname);
                    //保存
                    new AccountTools(context).addAccountToFile(context, userInfoBean);

                }

                // Success is reported, callBack receives the raw reply and decoded uinfo, and
                // isLoginYQSDK is set, but only when a listener is given. So callBack must be
                // non-null whenever listener is.
                if (listener != null){
                    Bundle bundle = new Bundle();
                    bundle.putString("login_token", data.getString("access_token"));
                    bundle.putString("cchid", SDKDataConfig.getCCHID(context));
                    bundle.putString("appid", SDKDataConfig.getAppID(context)); //游戏appid
                    bundle.putString("app_cch_id", SDKDataConfig.getAPPCCHID(context)); //渠道的包id
                    listener.onSuccess(bundle);
                    callBack.data(responseData.getData(), uinfo);

                    SDKConstant.isLoginYQSDK = true;
                }

                try {
                    if(SDKConstant.review_game_flag.equals("1")&&!SDKConstant.review_game_url.equals("")){
                        MSDKManager.showNoticeDialog(context, FTHttpUtils.buildUinfoUrl(context, SDKConstant.review_game_url), false);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Example: popup {"flag":1,"url":"u","show_type":1} opens showNoticeDialog2 full
                // screen. A show_type of 0 or missing gives false, and a flag of 0 or missing
                // shows nothing. A missing url key throws into the catch below.
                if(!data.isNull("popup")){
                    /**
                     * 弹窗逻辑
                     * flag
                     *      为0不弹出
                     *      为1直接弹出
                     * "url":url,
                     * "show_type":1 全屏
                     *
                     */

                    JSONObject popup = data.getJSONObject("popup");
                    LogUtil.i("popup:"+popup);

                    int flag = popup.optInt("flag");
                    String url = popup.getString("url");
                    int type = popup.optInt("show_type");

                    if( !TextUtils.isEmpty(url)&&flag==1){
                        MSDKManager.showNoticeDialog2(context,  FTHttpUtils.buildUinfoUrl(context,url), type == 1);
                    }
                }



            } catch (Exception e) {
                // This catch also receives exceptions raised after onSuccess has run, so a
                // listener can get onSuccess followed by onFail 207.
                e.printStackTrace();
                listener.onFail(207, "登陆数据解析错误，请检查服务端返回是否正确！");
            }
        }else{
            listener.onFail(207, responseData.getMsg());
            ToastUtils.showToast(context, responseData.getMsg());
        }
    }
}
