/*
 * A WebView that passes the page's title and its window-close request to one optional listener. It
 * does this through a WebChromeClient installed at construction.
 */
package com.talroto.sdk.msdk.module.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 把页面标题和页面的window.close()交给监听
 */
public class ProgressWebView extends WebView {
    private OnReceivedTitleListener onReceivedTitleListener;

    public interface OnReceivedTitleListener {
        void onReceived(String title);

        void onClose();
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The client is installed here, so a later setWebChromeClient call would replace it and
        // stop both callbacks.
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The listener is read each time an event fires, so it may be set or cleared after
                // construction; with none set, the events are dropped.
                if (onReceivedTitleListener != null) {
                    onReceivedTitleListener.onReceived(title);
                }
            }

            @Override
            public void onCloseWindow(WebView window) {
                if (onReceivedTitleListener != null) {
                    onReceivedTitleListener.onClose();
                }
            }
        });
    }

    public void setOnReceivedTitleListener(OnReceivedTitleListener listener) {
        this.onReceivedTitleListener = listener;
    }
}
