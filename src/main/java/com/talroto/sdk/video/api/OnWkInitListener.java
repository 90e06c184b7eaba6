/*
 * Ad init outcome: a bundle on success, or a code and message otherwise.
 */
package com.talroto.sdk.video.api;

import android.os.Bundle;

public interface OnWkInitListener {
    void onSuccess(Bundle bundle);

    void onFail(int code, String msg);
}
