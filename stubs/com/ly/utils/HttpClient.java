// Host SDK stand-in: posts a JSON body on a worker thread and answers on the main looper.
package com.ly.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpClient {
    public interface HttpCallback {
        void onRequestFinish(HttpResponse response);
    }

    private static final int TIMEOUT_MS = 10000;

    public void postAsync(final String url, final String body, final HttpCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            final HttpResponse response = post(url, body);
            main.post(() -> callback.onRequestFinish(response));
        }).start();
    }

    private static HttpResponse post(String url, String body) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = conn.getOutputStream()) {
                if (body != null) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = conn.getResponseCode();
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            String text = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
            conn.disconnect();
            return new HttpResponse(code, text);
        } catch (SocketTimeoutException e) {
            return new HttpResponse(HttpURLConnection.HTTP_CLIENT_TIMEOUT, e.toString());
        } catch (IOException e) {
            return new HttpResponse(-1, e.toString());
        }
    }
}
