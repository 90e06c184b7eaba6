/*
 * A consent dialog that shows the agreement and policy links and reports the user's answer to its
 * listener.
 */
package com.talroto.sdk.msdk.module.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.sdk.msdk.model.SDKConstant;
import com.talroto.sdk.msdk.utils.LayoutUtil;

/**
 * 隐私协议弹窗：同意回调onSuccess，拒绝回调onFail
 */
public class SDKPrivacyPolicyDialog extends Dialog {
    private final SDKResultListener listener;

    public SDKPrivacyPolicyDialog(Context context, SDKResultListener listener) {
        // The theme is looked up by resource name in the host app's package.
        super(context, LayoutUtil.getIdByName("sim_sdk_base_dialog", "style", context));
        this.listener = listener;
        // The dialog is not cancelable, so the only way out is one of the two buttons, and the
        // listener always hears an answer.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        setContentView(LayoutUtil.getIdByName("wk_privacy_policy_view", "layout", context));
        TextView message = findViewById(LayoutUtil.getIdByName("wk_policy_message", "id", context));
        // The links are read from SDKConstant when the dialog is created, so handlePolicyRsp must
        // have filled them first; otherwise they show empty.
        message.setText("请阅读并同意《用户协议》和《隐私政策》后开始游戏。\n用户协议：" + SDKConstant.userUrl
                + "\n隐私政策：" + SDKConstant.policyUrl);
        findViewById(LayoutUtil.getIdByName("wk_policy_agree", "id", context)).setOnClickListener((View v) -> {
            dismiss();
            listener.onSuccess(new Bundle());
        });
        findViewById(LayoutUtil.getIdByName("wk_policy_refuse", "id", context)).setOnClickListener((View v) -> {
            dismiss();
            listener.onFail(212, "拒绝接收隐私协议");
        });
    }
}
