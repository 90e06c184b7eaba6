// Stand-in for the vivo ad SDK, which is not served by any registry.
package com.vivo.mobilead.unified.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.function.Consumer;

// what the stand-in's ad classes share
public final class AdSupport {
    private AdSupport() {}

    public static Handler main() {
        return new Handler(Looper.getMainLooper());
    }

    // posts the failure and returns true when the position id is empty
    public static boolean failWithoutPosition(AdParams params, Consumer<VivoAdError> onFailed) {
        if (!TextUtils.isEmpty(params.getPositionId())) {
            return false;
        }
        main().post(() -> onFailed.accept(new VivoAdError(402, "position id is empty")));
        return true;
    }

    // the ad: a click runs onClick; onShown (if any) runs once the view is on a window
    public static TextView adView(Context context, Runnable onClick, Runnable onShown) {
        TextView ad = button(context, "广告 AD", onClick);
        if (onShown != null) {
            ad.post(onShown);
        }
        return ad;
    }

    public static Button button(Context context, String text, Runnable onClick) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(v -> onClick.run());
        return button;
    }

    // the ad in a dialog on the activity: shown → onShow, dismissed → onClose
    public static void showDialog(Activity activity, View content, Runnable onShow, Runnable onClose) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(content);
        dialog.setOnShowListener(d -> onShow.run());
        dialog.setOnDismissListener(d -> onClose.run());
        dialog.show();
    }
}
