// Stand-in for the host platform's request queue (com.weltetia.jdsdk.network.toolbox.HttpGroup).
// add() sends the request on a background thread with java.net.HttpURLConnection:
//   POST http://<host>/client.action?functionId=<functionId>
//   form body: body=<JSON params>[&pin=<user pin, when logged in>]
// The reply must be one JSON object; it reaches onEnd as HttpResponse.getFastJsonObject() (keys keep the
// server's order).
// Every listener call (onStart/onReady, onProgress, onEnd, onError) runs on that background thread, in
// this order: onStart (OnAllListener) or onReady (OnCommonListener), then onProgress + onEnd, or onError.
// Callers post to the UI thread themselves. After HttpRequest.stop() no further call is made.
// Requests travel in parallel, but their listeners are called one request at a time, as the host hands
// replies on: a request's onStart/onReady, and later its onProgress + onEnd or onError, run only after
// another request's calls have returned (the callbacks share flags with no lock of their own).
package com.weltetia.jdsdk.network.toolbox;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.jd.framework.json.JDJSONObject;
import com.weltetia.common.login.LoginUserBase;
import com.weltetia.corelib.utils.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class HttpGroup {
    private static final AtomicInteger THREADS = new AtomicInteger();
    /** Held while a listener is called, so that replies reach the code one at a time. */
    private static final Object DELIVERY = new Object();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "HttpGroup-" + THREADS.incrementAndGet());
            t.setDaemon(true);
            return t;
        }
    });

    public interface OnAllListener {
        void onStart();

        void onEnd(HttpResponse response);

        void onError(HttpError error);

        void onProgress(int progress, int max);
    }

    public interface OnCommonListener {
        void onReady(HttpSettingParams params);

        void onEnd(HttpResponse response);

        void onError(HttpError error);
    }

    /** What onReady receives: the HttpSetting being sent. */
    public static class HttpSettingParams {
    }

    /** Queues the request; the body is taken from the setting now. */
    public HttpRequest add(final HttpSetting setting) {
        final HttpRequest request = new HttpRequest();
        final String url = urlOf(setting);
        final String form = formOf(setting);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                execute(request, setting, url, form);
            }
        });
        return request;
    }

    private static String urlOf(HttpSetting setting) {
        String host = setting.getHost();
        String base = host.startsWith("http://") || host.startsWith("https://") ? host : "http://" + host;
        return base + "/client.action?functionId=" + encode(setting.getFunctionId());
    }

    private static String formOf(HttpSetting setting) {
        String form = "body=" + encode(setting.getBody());
        String pin = LoginUserBase.getLoginUserName();
        if (pin != null && pin.length() > 0) {
            form += "&pin=" + encode(pin);
        }
        return form;
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void execute(HttpRequest request, HttpSetting setting, String url, String form) {
        Object listener = setting.getListener();
        if (request.isStopped()) {
            return;
        }
        synchronized (DELIVERY) {
            if (listener instanceof OnAllListener) {
                ((OnAllListener) listener).onStart();
            } else if (listener instanceof OnCommonListener) {
                ((OnCommonListener) listener).onReady(setting);
            }
        }
        JDJSONObject json = null;
        HttpError error = null;
        int length = 0;
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            request.setConnection(c);
            c.setConnectTimeout(setting.getConnectTimeout());
            c.setReadTimeout(setting.getConnectTimeout() * 2);
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            byte[] out = form.getBytes("UTF-8");
            c.setFixedLengthStreamingMode(out.length);
            OutputStream os = c.getOutputStream();
            os.write(out);
            os.close();
            int status = c.getResponseCode();
            InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
            String text = in == null ? "" : read(in);
            length = text.length();
            c.disconnect();
            if (status != HttpURLConnection.HTTP_OK) {
                error = new HttpError(status, "HTTP " + status);
            } else {
                Object parsed = JSON.parse(text, Feature.OrderedField);
                if (parsed instanceof JSONObject) {
                    json = new JDJSONObject(((JSONObject) parsed).getInnerMap());
                } else {
                    error = new HttpError(status, "reply is not a JSON object");
                }
            }
        } catch (Exception e) {
            error = new HttpError(0, String.valueOf(e.getMessage()));
        }
        if (Log.D) {
            Log.d("HttpGroup", setting.getFunctionId() + " -> " + (error != null ? error : json));
        }
        synchronized (DELIVERY) {
            if (!request.isStopped()) {
                deliver(listener, setting, json, error, length);
            }
        }
    }

    private static void deliver(Object listener, HttpSetting setting, JDJSONObject json, HttpError error, int length) {
        if (error == null) {
            HttpResponse response = new HttpResponse(json, setting.getMoreParams());
            if (listener instanceof OnAllListener) {
                ((OnAllListener) listener).onProgress(length, length);
                ((OnAllListener) listener).onEnd(response);
            } else if (listener instanceof OnCommonListener) {
                ((OnCommonListener) listener).onEnd(response);
            }
        } else {
            if (listener instanceof OnAllListener) {
                ((OnAllListener) listener).onError(error);
            } else if (listener instanceof OnCommonListener) {
                ((OnCommonListener) listener).onError(error);
            }
        }
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bytes.write(buf, 0, n);
        }
        in.close();
        return new String(bytes.toByteArray(), "UTF-8");
    }
}
