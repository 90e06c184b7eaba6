/*
 * A full-screen splash dialog. Its 2000 ms timer starts in onCreate, when show() first builds the
 * dialog, and runs on the main looper, so tests must advance that looper for the splash to end.
 */
package com.talroto.sdk.msdk.module.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.talroto.sdk.msdk.utils.LayoutUtil;

/**
 * 开屏图：显示splash_ad片刻后关闭，并回调afterSplash
 */
public class SDKSplashDialog extends Dialog {
    private static final long SPLASH_TIME = 2000;
    private SplashListener splashListener;

    public interface SplashListener {
        void afterSplash();
    }

    public SDKSplashDialog(Context context) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    public void setSplashListener(SplashListener listener) {
        this.splashListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The drawable is resolved by name in the host app's package, so the app must ship a
        // drawable called splash_ad.
        image.setImageResource(LayoutUtil.getIdByName("splash_ad", "drawable", getContext()));
        setContentView(image);
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            dismiss();
            // The listener is checked when the timer fires, so it may be set any time before then;
            // without one, the dialog just closes.
            if (splashListener != null) {
                splashListener.afterSplash();
            }
        }, SPLASH_TIME);
    }
}
