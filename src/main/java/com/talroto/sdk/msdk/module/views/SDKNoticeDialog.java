/*
 * Shows a web page in a dialog. It inflates sim_notice_dialog and loads the URL given through
 * setUrl or setmUrl into a ProgressWebView. The URL must be set before the dialog is first shown,
 * because onCreate reads it once. With no URL the layout appears without any web setup. Pages call
 * into the SDK through the JavaScript object talrotoSDK to copy a gift code and close, report an
 * event, or open the exit dialog. The cancelable flag decides both whether back and outside
 * touches dismiss the dialog and whether the close button shows.
 */
package com.talroto.sdk.msdk.module.views;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.ImageView;

import com.talroto.sdk.msdk.TalroToGameSDK;
import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.sdk.msdk.model.SDKConstant;
import com.talroto.sdk.msdk.module.event.EventManager;
import com.talroto.sdk.msdk.utils.LayoutUtil;
import com.talroto.sdk.msdk.utils.LogUtil;
import com.talroto.sdk.msdk.utils.WebUtils;

/*
 * 公告
 */
public class SDKNoticeDialog extends Dialog {

    private CharSequence mTitle;
    private String mUrl;
    private Context context;
    private Boolean cancelable;

    private ImageView notice_dialog_close;

    /**
     * The theme is looked up by the style name sim_Mdialog in the app's package. cancelable is
     * assigned after delegation, so only this constructor gives it a value.
     */
    public SDKNoticeDialog(Context context, boolean cancelable) {
        this(context, LayoutUtil.getIdByName("sim_Mdialog", "style", context.getPackageName(), context));
        this.context = context;
        this.cancelable = cancelable;
    }

    SDKNoticeDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Window dialogWindow = getWindow(); //dialog的父类获取window

        // The window's current attributes are reapplied and later passed to setContentView, so the
        // content is laid out with the themed window's parameters.
        final WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        dialogWindow.setAttributes(layoutParams);
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View view =
                inflater.inflate(LayoutUtil.getIdByName("sim_notice_dialog", "layout", context.getPackageName(), context), null);

        // All web view setup, cancelability and close-button handling happen only when a URL was
        // set beforehand.
        if (!TextUtils.isEmpty(mUrl)) {

            webview = view.findViewById(LayoutUtil.getIdByName("sim_webview_notice", "id", context.getPackageName(), context));


            DownloadListener downloadListener = new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                            long contentLength) {
                    System.out.println("SDKNoticeDialog收到web下载请求，url："+url);

                    // The page does not handle downloads itself. The URL goes to whichever app
                    // handles ACTION_VIEW for it.
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    getContext().startActivity(intent);
                }
            };
            setCancelable(cancelable);
            webview.setDownloadListener(downloadListener);
            LogUtil.w("SDKNoticeDialog mUrl："+mUrl);
            webview.loadUrl(mUrl);
            webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

            webview.getSettings().setJavaScriptEnabled(true);
            // Exposes TalroToJsInterface to page scripts as talrotoSDK. Only methods marked
            // @JavascriptInterface are callable, and they need JavaScript enabled as above.
            webview.addJavascriptInterface(new TalroToJsInterface(), "talrotoSDK");

            // 页面请求关闭时关闭弹窗
            webview.setOnReceivedTitleListener(new ProgressWebView.OnReceivedTitleListener() {
                @Override
                public void onReceived(String title) {
                }

                @Override
                public void onClose() {
                    dismiss();
                }
            });

            notice_dialog_close = view.findViewById(LayoutUtil.getIdByName("sim_notice_dialog_close", "id", context));
            notice_dialog_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            // A non-cancelable dialog hides its close button, so it can close only when the page
            // asks, through onClose or the exit bridge.
            if(!cancelable){
                notice_dialog_close.setVisibility(View.GONE);
            }else{
                notice_dialog_close.setVisibility(View.VISIBLE);
            }
        }
        setContentView(view, layoutParams);
    }


    @Override
    public void setTitle(CharSequence title) {
        mTitle = title;
    }

    private ProgressWebView webview;

    /**
     * Passes the URL through WebUtils.constructWebUrlParam first, whereas setmUrl stores it
     * unchanged.
     */
    public void setUrl(String url) {
        mUrl = WebUtils.constructWebUrlParam(getContext(), url);
        LogUtil.w("SDKNoticeDialog mUrl:"+mUrl);
    }

    public void setmUrl(String url){
        mUrl = url;
    }

    @Override
    public void onBackPressed() {
        // super runs first and dismisses the dialog when it is cancelable. The web view then steps
        // back in its history if it can.
        super.onBackPressed();
        //防止webview后退键返回
        if (webview != null && webview.canGoBack()) {
            webview.goBack();
        }
    }

    class TalroToJsInterface {

        @JavascriptInterface
        public void exit() {
            // Copies SDKConstant.popup_game_gift_code to the clipboard under the label "code",
            // then closes the dialog.
            ClipboardManager c = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE) ;
            c.setPrimaryClip(ClipData.newPlainText("code", SDKConstant.popup_game_gift_code));
            dismiss();
        }

        @JavascriptInterface
        public void gameEvent(String value) {

            // A null or empty value is only logged, and no event is reported.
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
                    // Confirming the SDK exit dialog ends the whole process with System.exit(0).
                    // onFail does nothing, so cancelling leaves the dialog open.
                    System.exit(0);
                }

                @Override
                public void onFail(int code, String msg) {

                }
            });

        }

    }

}
