/*
 * Immutable holder for a server reply: the numeric code, the message, and the data field as JSON
 * text, which is "" when the reply had none.
 */
package com.talroto.sdk.http.api;

/**
 * 服务端的应答：code、msg，以及JSON字符串形式的data
 */
public class ResponseData {
    private final int code;
    private final String msg;
    private final String data;

    public ResponseData(int code, String msg, String data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
