/*
 * Hands out one shared instance. Its initOaid queries IdentifierService and calls the listener
 * once, synchronously on the caller's thread, before returning.
 */
package com.talroto.sdk.oaid;

import android.content.Context;

import com.msa.identifier.IdentifierService;

/**
 * 向设备的标识服务获取OAID、VAID、AAID，设备没有的标识为空字符串
 */
public class OaidFactory {
    private static final OaidFactory DEFAULT = new OaidFactory();

    public interface OaidListener {
        void onResult(String oaid, String vaid, String aaid);
    }

    public static OaidFactory getDefault() {
        return DEFAULT;
    }

    public void initOaid(Context context, OaidListener listener) {
        IdentifierService service = IdentifierService.get(context);
        // Each null id becomes an empty string, so the listener never receives null.
        listener.onResult(orEmpty(service.getOAID()), orEmpty(service.getVAID()), orEmpty(service.getAAID()));
    }

    private static String orEmpty(String id) {
        return id == null ? "" : id;
    }
}
