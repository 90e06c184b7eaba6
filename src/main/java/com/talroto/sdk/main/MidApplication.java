/*
 * After the parent application's onCreate, hands this application to the TalrotoGGSdk singleton's
 * onApplicationCreate; the game's application class extends it.
 */
package com.talroto.sdk.main;

import com.talroto.sdk.msdk.TalroToApplication;
import com.talroto.sdk.video.TalrotoGGSdk;

public abstract class MidApplication extends TalroToApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        TalrotoGGSdk.getInstance().onApplicationCreate(this);
    }
}
