/*
 * Asks for the phone-state permission before the SDK's init flow goes on, then resumes that flow
 * through BaseGameApi.handleInitFlow, either at once or after the system answers.
 * requestPermission runs first. If anything is missing, the hosting activity must pass its
 * onRequestPermissionsResult on to this class with the same request code, or init never continues.
 */
package com.talroto.sdk.msdk.module.easypermissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.talroto.sdk.msdk.api.BaseGameApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请SDK需要的运行时权限（IMEI需要READ_PHONE_STATE），授权或用户作答后继续初始化流程
 */
public class PermissionsManager {
    /**
     * Marks this class's request, so results under any other code are ignored.
     */
    private static final int REQUEST_CODE = 0x7a1;
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE};

    private final BaseGameApi api;
    private final Activity activity;

    public PermissionsManager(BaseGameApi api, Activity activity) {
        this.api = api;
        this.activity = activity;
    }

    public void requestPermission(Context context) {
        List<String> denied = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        // When everything is already granted, init goes on right away and no system dialog
        // appears.
        if (denied.isEmpty()) {
            api.handleInitFlow(context);
        } else {
            activity.requestPermissions(denied.toArray(new String[0]), REQUEST_CODE);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 不论是否授权都继续初始化，未授权时取不到IMEI
        if (requestCode == REQUEST_CODE) {
            api.handleInitFlow(activity);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 本类不打开其他页面，没有自己的请求码需要处理
    }
}
