package com.albelor.kunshanzhengxie.weisheqing.utils;

import android.content.Context;

import com.albelor.kunshanzhengxie.ui.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

/**
 * GETs a url. With useCache the body is kept in the cache dir under the url's MD5, and that copy
 * is returned when the fetch fails. Returns "" when nothing can be had.
 */
public class RequestCacheUtil {

    public static String getRequestContent(Context context, String url, boolean useCache) {
        File cache = null;
        try {
            cache = new File(context.getCacheDir(), Utils.getMD5(url));
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            if (useCache) {
                FileOutputStream out = new FileOutputStream(cache);
                body.writeTo(out);
                out.close();
            }
            return body.toString("UTF-8");
        } catch (Exception e) {
            if (useCache && cache != null && cache.exists()) {
                try {
                    return new String(Files.readAllBytes(cache.toPath()), "UTF-8");
                } catch (IOException ignored) {
                }
            }
            return "";
        }
    }
}
