/*
 * Application base class that adds nothing beyond the framework's onCreate.
 */
package com.talroto.sdk.msdk;

import android.app.Application;

/**
 * 游戏的Application需继承此类（通过MidApplication）
 */
public class TalroToApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
