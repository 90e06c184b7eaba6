/*
 * Shows the same kind of web notice as SDKNoticeDialog, built on BaseDialog with the layout
 * sim_notice_dialog_2 and sized by getLayoutParams, optionally full screen. onCreateView wires the
 * close button and web view only when setUrl ran beforehand. initWebView then turns off caching,
 * enables JavaScript, sends downloads to outside apps, dismisses when the page asks, and adds the
 * talrotoSDK bridge. Unlike the first dialog, it keeps no cancelable flag, and the close button is
 * always wired when a URL is set.
 */
package com.talroto.sdk.msdk.module.views;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talroto.sdk.msdk.TalroToGameSDK;
import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.sdk.msdk.model.SDKConstant;
import com.talroto.sdk.msdk.module.event.EventManager;
import com.talroto.sdk.msdk.module.views.base.BaseDialog;
import com.talroto.sdk.msdk.utils.LogUtil;
import com.talroto.sdk.msdk.utils.WebUtils;

/*
 * 公告
 */
public class SDKNoticeDialog2 extends BaseDialog {

    private String mUrl;
    private Context context;
    private boolean fullScreen;

    public SDKNoticeDialog2(Context context, boolean fullScreen) {
        super(context);
        this.context = context;
        this.fullScreen = fullScreen;
    }

    @Override
    protected String getDialogMainUIName() {
        return "sim_notice_dialog_2";
    }

    private ImageView notice_dialog_close;

    @Override
    protected void onCreateView(View uiView) {
        if (fullScreen) {
            LogUtil.i("当前是全屏");
            // In full-screen mode the window attributes are replaced through
            // BaseDialog.setAttributes before any view is wired.
            setAttributes(-1.0F, -1.0F, 0, 0, -1.0F, -1.0F, 0, 0);
        }
        if (!TextUtils.isEmpty(mUrl)) {

            LogUtil.w("SDKNoticeDialog2 mUrl："+mUrl);

            notice_dialog_close = findById("sim_notice_dialog_close");
            // The close button always dismisses, since this dialog has no non-cancelable mode.
            notice_dialog_close.setOnClickListener(view -> dismiss());


            webview = findById("sim_webview_notice");

            webview.loadUrl(mUrl);
            initWebView();
        }
    }

    private ProgressWebView webview;

    private void initWebView() {
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview.getSettings().setJavaScriptEnabled(true);
        // Downloads are handed to an ACTION_VIEW intent instead of being fetched inside the
        // dialog.
        webview.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            System.out.println("SDKNoticeDialog收到web下载请求，url：" + url);
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            getContext().startActivity(intent);
        });
        // 处理关闭窗口操作
        webview.setOnReceivedTitleListener(new ProgressWebView.OnReceivedTitleListener() {
            @Override
            public void onReceived(String title) {
            }

            @Override
            public void onClose() {
                dismiss();
            }
        });
        // The bridge object is named talrotoSDK, the same name used by SDKNoticeDialog, so one
        // page script works in both dialogs.
        webview.addJavascriptInterface(new TalroToJsInterface(), "talrotoSDK");
    }

    @Override
    protected ViewGroup.LayoutParams getLayoutParams() {
        // Sizes depend on orientation, and the (int) cast truncates. Example: landscape 2340x1080
        // gives 972 wide by 1080 high, and portrait 1080x2340 gives 972 by 1404. Full screen
        // ignores the metrics and fills the parent.
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (fullScreen) {
            LogUtil.i("当前是全屏");
            return new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        if (dm.widthPixels > dm.heightPixels) {
            // 横屏
            return new RelativeLayout.LayoutParams((int) (dm.heightPixels * 0.9), dm.heightPixels);
        } else {
            return new RelativeLayout.LayoutParams( (int) (dm.widthPixels * 0.9),  (int) (dm.heightPixels * 0.6));
        }
    }

    /**
     * Must be called before the dialog is shown, because onCreateView reads mUrl only once.
     */
    public void setUrl(String url) {
        mUrl = WebUtils.constructWebUrlParam(getContext(), url);
        LogUtil.w("SDKNoticeDialog mUrl:" + mUrl);
    }

    @Override
    public void onBackPressed() {
        // super handles the back press first. The web view then goes back one page if it has
        // history.
        super.onBackPressed();
        //防止webview后退键返回
        if (webview != null && webview.canGoBack()) {
            webview.goBack();
        }
    }

    class TalroToJsInterface {
        @JavascriptInterface
        public void exit() {
            // Puts SDKConstant.popup_game_gift_code on the clipboard as "code" before dismissing.
            ClipboardManager c = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE) ;
            c.setPrimaryClip(ClipData.newPlainText("code", SDKConstant.popup_game_gift_code));
            dismiss();
        }

        @JavascriptInterface
        public void gameEvent(String value) {

            // Null or empty event names are logged and dropped.
            if(value != null && !value.equals("")) {
                EventManager.getInstance().eventReport(context,value);
            } else {
                LogUtil.e("上报动作为空");
            }

        }
        @JavascriptInterface
        public void exitGame() {
            TalroToGameSDK.getInstance().showExitDialog(new SDKResultListener() {
                @Override
                public void onSuccess(Bundle data) {
                    // Confirming the exit dialog terminates the process. A failure or cancel
                    // leaves everything as it was.
                    System.exit(0);
                }

                @Override
                public void onFail(int code, String msg) {
                }
            });
        }
    }
}
