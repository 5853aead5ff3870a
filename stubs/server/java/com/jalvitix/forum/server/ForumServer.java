package com.jalvitix.forum.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the forum's API server (the real one can't be had): a small HTTP server on
 * 127.0.0.1 built on the JDK's com.sun.net.httpserver. It answers the AppUrls endpoints under
 * "/v1_4/" from an in-memory {@link Store} seeded from stubs/server/seed.json, plus:
 * <ul>
 * <li>POST /upload... : forum attachment and avatar uploads (multipart, action attupload/uploadicon)</li>
 * <li>POST / : Qiniu-style form upload (token, key, file) answering {"key","hash","w","h"}</li>
 * <li>GET /files/NAME : the stored uploads (seed pictures are drawn as plain colour squares)</li>
 * <li>GET /forum/thread?tid=N, /side/page?id=N : the thread page the app's web view shows, a
 * pai post's share page</li>
 * <li>GET /user/find-password : the plain page the login screen's "忘记密码" opens</li>
 * <li>GET .../geocoder/v2/ : the outside reverse geocoder (reached through the JVM proxy setting),
 * answering the seeded places around the given location</li>
 * </ul>
 * Requests to the API carry a JSON body; the "token" header names the logged-in user and the
 * "device" header the install (the image verify code is kept per device).
 */
public class ForumServer {

    private static final String API_PREFIX = "/v1_4/";

    private final HttpServer httpServer;
    private final ExecutorService executor;
    private final Store store;

    private ForumServer(int port) throws IOException {
        httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool();
        httpServer.setExecutor(executor);
        store = Store.fromSeed();
        httpServer.createContext("/", this::handle);
    }

    /** Starts on a free port. */
    public static ForumServer start() throws IOException {
        return start(0);
    }

    /** Starts on the given port (0 = a free one). */
    public static ForumServer start(int port) throws IOException {
        ForumServer server = new ForumServer(port);
        server.store.setBaseUrl(server.getBaseUrl());
        server.httpServer.start();
        return server;
    }

    public void stop() {
        httpServer.stop(0);
        executor.shutdownNow();
    }

    public int getPort() {
        return httpServer.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT/": the value for R.string.host. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public Store getStore() {
        return store;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8360;
        ForumServer server = start(port);
        System.out.println("ForumServer listening on " + server.getBaseUrl());
    }

    // ------------------------------------------------------------------ dispatch

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            if (Boolean.getBoolean("forum.server.log")) {
                System.out.println("ForumServer: " + exchange.getRequestMethod() + " " + exchange.getRequestURI());
            }
            if (path == null || path.isEmpty()) {
                path = "/";
            }
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());

            if (path.contains("/geocoder/")) {
                sendJson(exchange, 200, store.geocoder(query.get("location")));
                return;
            }
            if ("GET".equals(method) && (path.startsWith("/forum/thread") || path.startsWith("/side/page"))) {
                String page = null;
                try {
                    page = path.startsWith("/forum/thread")
                            ? store.threadPage(Integer.parseInt(query.getOrDefault("tid", "").trim()),
                                    "1".equals(query.get("onlyauthor")), "desc".equals(query.get("order")))
                            : store.sidePage(Integer.parseInt(query.getOrDefault("id", "").trim()));
                } catch (NumberFormatException ignored) {
                    // no such thread or post
                }
                sendBytes(exchange, page == null ? 404 : 200, "text/html; charset=utf-8",
                        (page == null ? "<html><body>内容不存在</body></html>" : page).getBytes(StandardCharsets.UTF_8));
                return;
            }
            if ("GET".equals(method) && path.equals("/user/find-password")) {
                sendBytes(exchange, 200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                        + "<title>找回密码</title></head><body><h1>找回密码</h1></body></html>").getBytes(StandardCharsets.UTF_8));
                return;
            }
            if ("GET".equals(method) && path.startsWith("/static/")) {
                sendBytes(exchange, 200, "image/png", store.getFile("seed/" + path.substring("/static/".length())).bytes);
                return;
            }
            if ("GET".equals(method) && path.startsWith("/files/")) {
                Store.StoredFile file = store.getFile(path.substring("/files/".length()));
                if (file == null) {
                    sendBytes(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    sendBytes(exchange, 200, file.contentType, file.bytes);
                }
                return;
            }
            String device = exchange.getRequestHeaders().getFirst("device");
            String token = exchange.getRequestHeaders().getFirst("token");

            if (path.equals(API_PREFIX + "user/authcode") && "GET".equals(method)) {
                sendBytes(exchange, 200, "image/png", store.newCaptchaImage(device));
                return;
            }

            Request request = readBody(exchange);
            request.params.putAll(query);

            if ("/".equals(path) && "POST".equals(method)) {
                exchange.getResponseHeaders().set("X-Reqid", Long.toHexString(System.nanoTime()));
                JSONObject reply = store.qiniuUpload(request.params, request.files.get("file"));
                sendJson(exchange, reply.containsKey("error") ? reply.getIntValue("code") : 200, reply);
                return;
            }
            if (path.startsWith("/upload") && "POST".equals(method)) {
                Map.Entry<String, Part> file = request.files.isEmpty() ? null
                        : request.files.entrySet().iterator().next();
                sendJson(exchange, 200, store.upload(request.params, file == null ? null : file.getValue()));
                return;
            }
            if (path.startsWith(API_PREFIX)) {
                String endpoint = path.substring(API_PREFIX.length());
                JSONObject result = store.call(endpoint, request.params, token, device);
                if (result == null) {
                    sendJson(exchange, 404, Store.error(404, "no such endpoint: " + endpoint));
                } else {
                    sendJson(exchange, 200, result);
                }
                return;
            }
            sendJson(exchange, 404, Store.error(404, "not found: " + path));
        } catch (Exception e) {
            e.printStackTrace();
            sendJson(exchange, 500, Store.error(500, String.valueOf(e)));
        } finally {
            exchange.close();
        }
    }

    // ------------------------------------------------------------------ request parsing

    /** One uploaded file of a multipart request. */
    public static class Part {
        public final String fileName;
        public final String contentType;
        public final byte[] bytes;

        Part(String fileName, String contentType, byte[] bytes) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private static class Request {
        final JSONObject params = new JSONObject();
        final Map<String, Part> files = new HashMap<>();
    }

    private static Request readBody(HttpExchange exchange) throws IOException {
        Request request = new Request();
        byte[] body = readAll(exchange.getRequestBody());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (body.length == 0) {
            return request;
        }
        if (contentType != null && contentType.toLowerCase().startsWith("multipart/form-data")) {
            parseMultipart(body, contentType, request);
        } else if (contentType != null && contentType.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
            request.params.putAll(parseQuery(new String(body, StandardCharsets.UTF_8)));
        } else {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                request.params.putAll(JSON.parseObject(text));
            }
        }
        return request;
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                map.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (Exception e) {
                map.put(key, value);
            }
        }
        return map;
    }

    private static void parseMultipart(byte[] body, String contentType, Request request) {
        String boundary = null;
        for (String piece : contentType.split(";")) {
            piece = piece.trim();
            if (piece.startsWith("boundary=")) {
                boundary = piece.substring("boundary=".length()).replace("\"", "");
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break; // closing delimiter
            }
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int dataStart = headerEnd + 4;
            int dataEnd = next - 2; // CRLF before the next delimiter
            byte[] data = new byte[Math.max(0, dataEnd - dataStart)];
            System.arraycopy(body, dataStart, data, 0, data.length);

            String name = headerValue(headers, "name");
            String fileName = headerValue(headers, "filename");
            String partType = "application/octet-stream";
            for (String line : headers.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-type:")) {
                    partType = line.substring("content-type:".length()).trim();
                }
            }
            if (name != null) {
                if (fileName != null) {
                    request.files.put(name, new Part(fileName, partType, data));
                } else {
                    request.params.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String headerValue(String headers, String key) {
        String marker = key + "=\"";
        int from = 0;
        while (true) {
            int i = headers.indexOf(marker, from);
            if (i < 0) {
                return null;
            }
            // "name=" must not match the tail of "filename="
            if (i > 0 && Character.isLetter(headers.charAt(i - 1))) {
                from = i + 1;
                continue;
            }
            int end = headers.indexOf('"', i + marker.length());
            return end < 0 ? null : headers.substring(i + marker.length(), end);
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    // ------------------------------------------------------------------ responses

    private static void sendJson(HttpExchange exchange, int status, Object json) throws IOException {
        sendBytes(exchange, status, "application/json; charset=utf-8",
                JSON.toJSONString(json, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8));
    }

    private static void sendBytes(HttpExchange exchange, int status, String contentType, byte[] bytes)
            throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }
}
