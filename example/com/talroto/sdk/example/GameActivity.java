/*
 * Sample game Activity that drives the SDK from its own lifecycle. onCreate asks the SDK singleton
 * to init, and it asks for login only from the init success callback, so login never starts before
 * init has succeeded. Every callback outcome is printed and appended to results, which ExampleMain
 * polls. Each lifecycle, intent, activity-result and permission-result hook calls super first and
 * then passes the same arguments on to the SDK.
 */
package com.talroto.sdk.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talroto.sdk.msdk.TalroToGameSDK;
import com.talroto.sdk.msdk.api.callback.SDKResultListener;

/** The game's Activity: forwards its lifecycle and results to the SDK, inits, then logs in. */
public class GameActivity extends Activity {
    /** Each callback's result, as the game hears it. */
    public final StringBuilder results = new StringBuilder();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TalroToGameSDK.getInstance().initSDK(this, new SDKResultListener() {
            @Override
            public void onSuccess(Bundle data) {
                report("init onSuccess " + data);
                // GameActivity.this is needed here because a plain this would be the anonymous
                // listener, not the Activity.
                TalroToGameSDK.getInstance().login(GameActivity.this, new SDKResultListener() {
                    @Override
                    public void onSuccess(Bundle data) {
                        report("login onSuccess " + data);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        report("login onFail " + code + " " + msg);
                    }
                });
            }

            @Override
            public void onFail(int code, String msg) {
                report("init onFail " + code + " " + msg);
            }
        });
    }

    private void report(String result) {
        System.out.println(result);
        // One outcome per line, for instance "login onFail " followed by the code and message, so
        // a search for "login " finds the login result.
        results.append(result).append('\n');
    }

    @Override
    protected void onStart() {
        super.onStart();
        TalroToGameSDK.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        TalroToGameSDK.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TalroToGameSDK.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TalroToGameSDK.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        TalroToGameSDK.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TalroToGameSDK.getInstance().onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        TalroToGameSDK.getInstance().onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        TalroToGameSDK.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // ExampleMain calls this directly after granting the permission, so this is the path by
        // which the grant reaches the SDK.
        TalroToGameSDK.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
