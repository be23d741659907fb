package com.jalretor.app.hpjr.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * 描述：网络请求类<br>
 * Sends form-encoded requests with HttpURLConnection on a background thread and hands the reply
 * to the listener on the main thread, together with the URL of the request, unchanged.
 */
public class RequestSender {

    /**
     * The text of the error when there is no network. Screens look for it to offer the network
     * settings.
     */
    private static final String NO_NETWORK = "当前网络不可用,请检查你的网络设置";

    private static final int TIMEOUT = 15 * 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * One listener per sender: a later registration replaces the earlier one. Replies go to the
     * listener registered when they arrive.
     */
    private ResponseListener listener;

    public RequestSender() {
    }

    public void setListener(ResponseListener l) {
        listener = l;
    }

    /**
     * POST with the body parameters of params, form-encoded.
     */
    public void post(String url, RequestParams params, Context ctx) {
        send(url, encode(params), ctx);
    }

    /**
     * GET without parameters.
     */
    public void get(String url, Context ctx) {
        send(url, null, ctx);
    }

    /**
     * A null body sends a GET, otherwise a POST.
     */
    private void send(final String url, final String body, Context ctx) {
        if (!NetworkUtils.isNetworkAvailable(ctx)) {
            deliverError(url, NO_NETWORK);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(TIMEOUT);
                    conn.setReadTimeout(TIMEOUT);
                    conn.setUseCaches(false);
                    if (body != null) {
                        conn.setRequestMethod("POST");
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                        byte[] bytes = body.getBytes("UTF-8");
                        conn.setFixedLengthStreamingMode(bytes.length);
                        OutputStream os = conn.getOutputStream();
                        os.write(bytes);
                        os.close();
                    } else {
                        conn.setRequestMethod("GET");
                    }
                    int code = conn.getResponseCode();
                    if (code >= 200 && code < 300) {
                        deliverSuccess(url, read(conn.getInputStream()));
                    } else {
                        deliverError(url, "服务器繁忙，请稍后再试(" + code + ")");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    deliverError(url, "网络连接失败，请稍后再试");
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }

    private void deliverSuccess(final String url, final String response) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSuccess(url, response);
                }
            }
        });
    }

    private void deliverError(final String url, final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(url, message);
                }
            }
        });
    }

    /**
     * name=value pairs joined with "&", both URL-encoded in UTF-8; a null value is sent empty.
     */
    private static String encode(RequestParams params) {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        List<String[]> pairs = params.getBodyParams();
        try {
            for (String[] pair : pairs) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(pair[0], "UTF-8"));
                sb.append('=');
                sb.append(pair[1] == null ? "" : URLEncoder.encode(pair[1], "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        return sb.toString();
    }

    private static String read(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = is.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        is.close();
        return out.toString("UTF-8");
    }

    /**
     * 请求结果回调，都在主线程调用。
     */
    public interface ResponseListener {
        /**
         * @param url      the URL the request was sent to
         * @param response the body of the reply, as text
         */
        void onSuccess(String url, String response);

        /**
         * @param url     the URL the request was sent to
         * @param message text to show to the user
         */
        void onError(String url, String message);
    }
}
