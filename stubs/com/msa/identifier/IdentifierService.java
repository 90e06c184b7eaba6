package com.msa.identifier;

import android.content.Context;

import java.util.UUID;

/**
 * Stand-in for the device's identifier service (OAID), which belongs to the phone and is not
 * served by any registry. This device has an OAID, created once per process, and no VAID or AAID.
 */
public class IdentifierService {
    private static IdentifierService device;
    private final String oaid = UUID.randomUUID().toString().replace("-", "");

    public static synchronized IdentifierService get(Context context) {
        if (device == null) {
            device = new IdentifierService();
        }
        return device;
    }

    public String getOAID() {
        return oaid;
    }

    public String getVAID() {
        return null;
    }

    public String getAAID() {
        return null;
    }
}
