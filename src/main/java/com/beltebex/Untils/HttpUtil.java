/*
 * Blocking network helpers. networkIsConn checks the active network, and httpGet refuses to
 * connect without one and otherwise reads the whole body into memory. Every failure becomes null,
 * so callers only test for null. httpGet must run off the main thread, as ActivityWriteTie does
 * from an AsyncTask.
 */
package com.beltebex.Untils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil {

    public static boolean networkIsConn(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // When no network is active, info is null, which counts as not connected.
        return info != null && info.isConnected();
    }

    /**
     * A GET that returns the body as UTF-8, or null without a network, on an answer other than
     * 200 and on any other failure.
     */
    public static String httpGet(Context context, String url) {
        if (!networkIsConn(context)) {
            return null;
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // Ten seconds for connecting and ten for each wait on a read.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
