/*
 * Sits as a local HTTP proxy in front of the test API server, so tests can count, stub or fail the
 * page's calls. The constructor binds a free loopback port and points the coupon.host setting at
 * it; close stops it and points the setting back at the server. Each request is counted under the
 * functionId in its query, then answered with 503 while down is set, with the stored body from
 * replies if one exists, or forwarded to the server with its method, body and Content-Type,
 * relaying status and body. call skips the front and posts straight to the server.
 */
package com.jd.lib.coupon;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A front for the replacement server that the page talks to: it counts requests per functionId,
 * answers those in replies itself, fails every request while down and passes the rest on.
 */
public final class Front {
    /**
     * Stored reply bodies keyed by functionId; tests fill it while the handler threads read it,
     * hence the concurrent map.
     */
    public final Map<String, String> replies = new ConcurrentHashMap<>();
    final Map<String, AtomicInteger> counts = new ConcurrentHashMap<>();
    /**
     * Volatile because the test thread sets it while the handler threads read it.
     */
    public volatile boolean down;
    private final String target;
    private final HttpServer http;

    public Front() {
        target = "127.0.0.1:" + Screen.server().port();
        try {
            // Port 0 lets the system pick a free port; a backlog of 0 takes the default.
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        http.createContext("/", this::handle);
        // Daemon threads, so the pool does not keep the JVM alive after the tests end.
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "coupon-api-front");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        System.setProperty("coupon.host", "127.0.0.1:" + http.getAddress().getPort());
    }

    /**
     * Zero for a functionId that has not been requested.
     */
    public int count(String functionId) {
        AtomicInteger n = counts.get(functionId);
        return n == null ? 0 : n.get();
    }

    private void handle(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        // Example: "a=1&functionId=operationRule&b=2" gives "operationRule"; a query without
        // functionId does not match, so replaceAll returns the whole query and that becomes the
        // key.
        String fid = query == null ? "" : query.replaceAll(".*functionId=([^&]*).*", "$1");
        counts.computeIfAbsent(fid, k -> new AtomicInteger()).incrementAndGet();
        byte[] body = readAll(ex.getRequestBody());
        int status = 200;
        byte[] out;
        if (down) {
            status = 503;
            out = new byte[0];
        } else if (replies.containsKey(fid)) {
            out = replies.get(fid).getBytes(StandardCharsets.UTF_8);
        } else {
            // Forwards to the same path and query on the server.
            HttpURLConnection c = (HttpURLConnection) new URL("http://" + target + ex.getRequestURI()).openConnection();
            c.setRequestMethod(ex.getRequestMethod());
            if (body.length > 0) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", ex.getRequestHeaders().getFirst("Content-Type"));
                try (OutputStream o = c.getOutputStream()) {
                    o.write(body);
                }
            }
            status = c.getResponseCode();
            // HttpURLConnection throws from getInputStream on error codes, so the error stream is
            // read for those, and it may be null.
            try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
                out = in == null ? new byte[0] : readAll(in);
            }
        }
        // In HttpServer a length of -1 means no body, whereas 0 would mean a chunked body.
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(out);
        }
    }

    public void close() {
        http.stop(0);
        System.setProperty("coupon.host", target);
    }

    /** A request straight to the server (another device of the user, or the test looking). */
    public static JSONObject call(String functionId, String pin, String body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + Screen.server().port()
                    + "/client.action?functionId=" + functionId).openConnection();
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                // The body is URL-encoded as a form field; the pin is appended as given.
                out.write(("body=" + URLEncoder.encode(body, "UTF-8") + "&pin=" + pin).getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                return JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // read returns -1 at end of stream, which ends the loop.
        for (int n = in.read(buf); n > 0; n = in.read(buf)) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
