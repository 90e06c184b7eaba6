package com.talroto.sdk;

import com.talroto.sdk.msdk.api.BaseGameApi;
import com.talroto.sdk.msdk.model.SDKConstant;
import com.talroto.sdk.msdk.utils.SDKUtils;
import com.talroto.server.SdkServerStub;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

/** Shared set-up: the server stand-in and the SDK's static state between tests. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Starts (or resets) the server stand-in at the address that assets/SDKgame_info sets. */
    public static SdkServerStub server() throws IOException {
        return SdkServerStub.start(SDKUtils.readProperties(RuntimeEnvironment.getApplication(), "SDKgame_info").getProperty("serverUrl"));
    }

    /** Forgets the platform and the server's switches that an earlier test left behind. */
    public static void resetSdk() {
        BaseGameApi.sdkapi = null;
        BaseGameApi.initParams = null;
        SDKConstant.loginNoticeFlag = "";
        SDKConstant.popup_game_flag = "";
        SDKConstant.review_game_flag = "";
    }
}
