/*
 * Shows a fixed text notice as a band along the bottom of an activity's window, added through that
 * activity's WindowManager, and removes it on request. startFloatView takes the activity's window
 * manager and fills the shared layout params through initWindowManagerValues. It then builds a
 * centred text view inside a background container and adds it. A volatile flag blocks another add
 * until onDestroyFloatView clears it and removes the stored view. The single instance keeps the
 * window manager and view from the latest successful start.
 */
package com.talroto.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talroto.sdk.msdk.utils.LayoutUtil;

public final class FloatWindowManager {
    private static final String TAG = FloatWindowManager.class.getSimpleName();
    private static FloatWindowManager mInstance;

    private WindowManager mWindowManager;
    private View mFloatView;

    //是否已经添加过了
    private volatile boolean isAddedWindow = false;
    //多线程锁
    private byte[] mLock = new byte[0];

    private int mScreenHeight = 0;
    private final WindowManager.LayoutParams mLayoutParams = new WindowManager.LayoutParams();

    public static FloatWindowManager getInstance() {
        // The instance is created on the first call and kept in a static field that is never
        // cleared.
        if (mInstance == null) {
            mInstance = new FloatWindowManager();
        }
        return mInstance;
    }


    // 初始化WindowManager的值
    public void initWindowManagerValues(Activity ctx) {
        //获取手机分辨率
        DisplayMetrics dm = new DisplayMetrics();
        // mWindowManager must already be set, as startFloatView does before calling this, or this
        // line throws a NullPointerException.
        mWindowManager.getDefaultDisplay().getMetrics(dm);
        mScreenHeight = dm.heightPixels;

        // Uses an application-range window type, so the band is added over the activity through
        // the activity's own window manager. NOT_FOCUSABLE leaves key input with the activity.
        mLayoutParams.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW;
        mLayoutParams.format = PixelFormat.TRANSLUCENT;
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;


        mLayoutParams.gravity = Gravity.BOTTOM;
        mLayoutParams.x = 0;
        // The offset from the bottom edge is 0 whatever the screen height.
        mLayoutParams.y=mScreenHeight*0;
        Log.i("devuser", "mScreenHeight:"+mScreenHeight);
        mLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The height is 100 dp converted to pixels. At density 3.0, 100 * 3 + 0.5 truncates to 300
        // px.
        mLayoutParams.height = dip2px(ctx,100);
    }
    public static int px2sp(Context context, float pxValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before the int cast rounds positive values to the nearest whole number. For
        // example, 45 px at scaledDensity 2.0 gives 23.
        return (int) (pxValue / fontScale + 0.5f);
    }
    public int dip2px(Context ctx, float dp) {
        final float scale = ctx.getResources().getDisplayMetrics().density;// 缩放密度
        return (int) (dp * scale + 0.5f);
    }
    public void startFloatView(Activity ctx) {
        // Returns while a band is shown, so a second call neither duplicates it nor replaces the
        // stored window manager.
        if (isAddedWindow()) {
            return;
        }
        mWindowManager = ctx.getWindowManager();
        initWindowManagerValues(ctx);

        //设置字体颜色为黑色
        TextView tv = new TextView(ctx);
        tv.setTextColor(Color.BLACK);
        // The text size is 10 scaled pixels. setLineSpacing adds 15 px to each line with
        // multiplier 1.
        tv.setTextSize(10);
        tv.setGravity(Gravity.CENTER);
        tv.setLineSpacing(15, 1);
        tv.setText("运营单位：示例甲方 软著权人：示例乙方\n" +
                "出版单位：示例丙方 审批文号：新广出审[2017]3633号\n" +
                "软著：2016SR251457 出版物号：ISBN 978-7-7979-7003-7\n" +
                "抵制不良游戏，拒绝盗版游戏 注意自我保护，谨防受骗上当。\n" +
                "适度游戏益脑，沉迷游戏伤身 合理安排时间，享受健康生活。");

        RelativeLayout container = new RelativeLayout(ctx);
        container.setGravity(Gravity.CENTER);
        container.setPadding(5, 0, 5, 0);
        container.setBackgroundResource(LayoutUtil.getIdByName("copyright_bg2","drawable",ctx));

        container.addView(tv);
        addWindowView(container, 5 * 1000L);
    }

    /**
     * 关闭
     */
    public void onDestroyFloatView() {
        Log.d(TAG, "closeFloatWindow ---->");
        if (isAddedWindow()) {
            if (mFloatView != null) {
                // The flag is cleared before removal, so even if removeView throws, a later
                // startFloatView will try to add a new band.
                isAddedWindow = false;
                removeWindowView(mFloatView);
            }
        }
    }


    private void addWindowView(View view, final long delayTime) {
        Log.d(TAG, "addWindowView ---->");
        synchronized (mLock) {
            // The view is stored because onDestroyFloatView must pass that same instance to
            // removeView. The flag is set only after addView returns, so a failed add leaves it
            // false.
            this.mFloatView = view;
            this.mWindowManager.addView(view, mLayoutParams);
            isAddedWindow = true;
        }
    }


    private void removeWindowView(View view) {
        Log.d(TAG, "removeWindowView ---->");
        synchronized (mLock) {
            this.mWindowManager.removeView(view);
        }
    }

    private boolean isAddedWindow() {
        Log.d(TAG, "isAddedWindow ---->" + isAddedWindow);
        return isAddedWindow;
    }


    private static final int MAX_ADSORB_EDGE_TIMEOUT = 5 * 1000;

    /**
     * The text shown by startFloatView is the same as jiuzhou2_dalan_xxkt. The other two constants
     * hold notices of the same form.
     */
    public static final String jiuzhou2_dalan_xxkt = "运营单位：示例甲方 软著权人：示例乙方\n" +
            "出版单位：示例丙方 审批文号：新广出审[2017]3633号\n" +
            "软著：2016SR251457 出版物号：ISBN 978-7-7979-7003-7\n" +
            "抵制不良游戏，拒绝盗版游戏 注意自我保护，谨防受骗上当。\n" +
            "适度游戏益脑，沉迷游戏伤身 合理安排时间，享受健康生活。";

    public static final String jiuzhou2_hlfs = "运营单位：示例丁方 软著权人：示例戊方\n" +
            "出版单位：示例己方 审批文号：新广出审【2017】6685号\n" +
            "软著：2017SR095444 出版物号：ISBN 978-7-7979-9840-6\n" +
            "抵制不良游戏，拒绝盗版游戏 注意自我保护，谨防受骗上当。\n" +
            "适度游戏益脑，沉迷游戏伤身 合理安排时间，享受健康生活。";

    public static final String jiuzhou2_ztdl = "运营单位：示例丁方 软著权人：示例庚方 \n" +
            "出版单位：示例辛方 审批文号：新广出审[2018]789 号\n" +
            " 软著：2020SR0125173 出版物号：ISBN 978-7-498-04208-8 \n" +
            "抵制不良游戏，拒绝盗版游戏 注意自我保护，谨防受骗上当。\n" +
            "适度游戏益脑，沉迷游戏伤身 合理安排时间，享受健康生活。";
}
