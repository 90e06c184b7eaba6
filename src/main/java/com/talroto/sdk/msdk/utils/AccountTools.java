/*
 * Keeps saved logins as a JSON array in a private app file and rewrites the whole file on each
 * save.
 */
package com.talroto.sdk.msdk.utils;

import android.content.Context;

import com.talroto.sdk.msdk.model.login.UserInfoBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * SDK的账号文件，每个uname一条记录，最近登录的在前
 */
public class AccountTools {
    private static final String ACCOUNT_FILE = "talroto_accounts";
    private final File file;

    public AccountTools(Context context) {
        file = new File(context.getFilesDir(), ACCOUNT_FILE);
    }

    public void addAccountToFile(Context context, UserInfoBean userInfoBean) {
        try {
            // The new entry goes first, and older ones follow in file order, skipping any with the
            // same uname; for example, saving b into [a, b] gives [b, a].
            JSONArray accounts = new JSONArray();
            // The password is stored as ZipString output (gzip, then Base64), which is an empty
            // string if compression failed.
            accounts.put(new JSONObject()
                    .put("uname", userInfoBean.getUname())
                    .put("vname", userInfoBean.getVname())
                    .put("pwd", ZipString.json2ZipString(userInfoBean.getPwd())));
            if (file.exists()) {
                JSONArray old = new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                for (int i = 0; i < old.length(); i++) {
                    if (!userInfoBean.getUname().equals(old.getJSONObject(i).optString("uname"))) {
                        accounts.put(old.getJSONObject(i));
                    }
                }
            }
            // This write is reached only after the old file parsed; on a read or JSON error, the
            // catch below logs and leaves the file as it was.
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(accounts.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException | JSONException e) {
            LogUtil.e("保存账号失败：" + e.getMessage());
        }
    }
}
