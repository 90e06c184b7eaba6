package com.snail.antifake.jni;

import android.os.Build;

/**
 * Stand-in for the emulator detection library, which is not served by any registry: it reads the
 * build properties that emulators are known to report.
 */
public class EmulatorDetectUtil {
    public static boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.equals("goldfish")
                || Build.HARDWARE.equals("ranchu");
    }
}
