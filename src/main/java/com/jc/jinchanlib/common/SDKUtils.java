/*
 * Reads the bundled assets config file into a UTF-8 string.
 */
package com.jc.jinchanlib.common;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SDKUtils {
    /**
     * 随包配置文件（assets）
     */
    public static final String CONFIG_ASSET = "adconfig.json";

    /**
     * @return 配置文件内容，读取失败时返回 null
     */
    public static String getAssetString(Context context) {
        // try-with-resources closes the stream on both paths; 4096-byte chunks are appended until
        // read returns -1.
        try (InputStream in = context.getAssets().open(CONFIG_ASSET)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            // A missing or unreadable file is logged and gives null, which callers must check for.
            CommonLogUtil.e("jcExtlog>", "[getAssetString] can't read " + CONFIG_ASSET + ": " + e.getMessage());
            return null;
        }
    }
}
