/*
 * Gzips a string and returns it Base64-encoded on one line, or an empty string if compression
 * fails.
 */
package com.talroto.sdk.msdk.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

public class ZipString {
    /** gzip压缩后Base64编码 */
    public static String json2ZipString(String json) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(json.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            LogUtil.e("压缩失败：" + e.getMessage());
            return "";
        }
        // This runs after the try has closed the gzip stream, which writes its trailer; reading
        // the bytes earlier would give truncated data.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
