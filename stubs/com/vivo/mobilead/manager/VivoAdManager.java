// Stand-in for the vivo ad SDK, which is not served by any registry.
package com.vivo.mobilead.manager;

import android.app.Application;
import android.text.TextUtils;

import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.unified.base.AdSupport;
import com.vivo.mobilead.unified.base.VivoAdError;

public class VivoAdManager {
    private static final VivoAdManager INSTANCE = new VivoAdManager();

    public static VivoAdManager getInstance() {
        return INSTANCE;
    }

    public void init(Application app, VAdConfig config, VInitCallback callback) {
        // Only an empty mediaId fails; the vivo SDK does real setup first.
        boolean ok = !TextUtils.isEmpty(config.getMediaId());
        AdSupport.main().post(() -> {
            if (ok) {
                callback.suceess();
            } else {
                callback.failed(new VivoAdError(401, "mediaId is empty"));
            }
        });
    }
}
