/*
 * Sends a form-encoded POST on a shared thread pool and hands the outcome back on the main thread.
 * post queues request on a worker thread. request encodes the map, sends it, requires HTTP 200 and
 * parses the body as a JSON object with code, msg and data. Any exception along that path becomes
 * onFail(-1, ...), so onSuccess only means a parsable reply arrived, and the caller must still
 * check its code.
 */
package com.talroto.sdk.http.api.client;

import android.os.Handler;
import android.os.Looper;

import com.talroto.sdk.http.api.ResponseData;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在后台线程发送POST表单请求，在主线程回调
 */
public class FTHttpClient {
    /**
     * Cached pool: idle workers are reused and new ones are made otherwise, so parallel requests
     * do not wait on each other.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /**
     * Milliseconds, applied separately to connecting and to each read.
     */
    private static final int TIMEOUT = 10000;

    public interface OpenCallBack {
        void onFail(int code, String msg);

        void onSuccess(ResponseData responseData);
    }

    public static void post(String url, Map<String, String> params, OpenCallBack callBack) {
        // Bound to the main looper rather than to the caller's thread, so callbacks run on the
        // main thread whichever thread called post.
        Handler handler = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            try {
                ResponseData data = request(url, params);
                handler.post(() -> callBack.onSuccess(data));
            } catch (Exception e) {
                // Covers bad URLs, timeouts, a non-200 status and malformed JSON alike; the
                // message is the prefix plus e.getMessage(), which can be null.
                handler.post(() -> callBack.onFail(-1, "网络请求失败：" + e.getMessage()));
            }
        });
    }

    private static ResponseData request(String url, Map<String, String> params) throws Exception {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Pairs are joined with "&" in the map's iteration order, e.g. {a=1, b="x y"} gives
            // "a=1&b=x+y"; a null value is sent as "b=".
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // Any status other than 200, e.g. 500, throws "HTTP 500" and ends in onFail.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + conn.getResponseCode());
            }
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] b = new byte[4096];
                for (int n; (n = in.read(b)) > 0; ) {
                    buf.write(b, 0, n);
                }
            }
            // getInt makes a missing or non-numeric code a failure. A missing msg becomes "", a
            // missing data becomes "", and a data object or array is kept as its JSON text.
            JSONObject json = new JSONObject(buf.toString("UTF-8"));
            Object data = json.opt("data");
            return new ResponseData(json.getInt("code"), json.optString("msg"), data == null ? "" : data.toString());
        } finally {
            // Runs on success and on every throw, the non-200 case included.
            conn.disconnect();
        }
    }
}
