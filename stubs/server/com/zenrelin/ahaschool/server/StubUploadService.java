package com.zenrelin.ahaschool.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for Qiniu's upload service (the cloud the app's pictures go to), which cannot be had:
 * a small HTTP server on 127.0.0.1 and a free port, started with StubServer. It issues upload
 * tokens in the SDK's form (access key, HMAC-SHA1 signature and URL-safe Base64 of a put policy
 * naming the bucket and a deadline) to the backend stand-in, takes the SDK's form upload (a
 * multipart POST of token, key and file) with a token it signed that has not expired, keeps the
 * bytes under bucket and key, and serves them back at the bucket's domain + key. Chunked uploads
 * (the SDK's path for files above the app's 1 MiB threshold) are not served.
 */
final class StubUploadService {

    private static final String ACCESS_KEY = "stub-access-key";

    private final HttpServer httpServer;
    private final String url;
    private final byte[] secretKey = new byte[20];
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** How long a new token lasts; tests may shorten it. */
    volatile long tokenLifetimeSeconds = 3600;

    StubUploadService() throws IOException {
        new SecureRandom().nextBytes(secretKey);
        httpServer = StubServer.listen("stub-upload", this::handle);
        url = "http://127.0.0.1:" + httpServer.getAddress().getPort() + "/";
    }

    /** The upload host as the SDK's zone names one: "127.0.0.1:PORT". */
    String host() {
        return url.substring("http://".length(), url.length() - 1);
    }

    /** Where the bucket's uploads are served: its domain. */
    String domain(String bucket) {
        return url + bucket + "/";
    }

    String issueToken(String bucket) {
        JSONObject policy = new JSONObject(true);
        policy.put("scope", bucket);
        policy.put("deadline", System.currentTimeMillis() / 1000 + tokenLifetimeSeconds);
        String encodedPolicy = base64(policy.toJSONString().getBytes(StandardCharsets.UTF_8));
        return ACCESS_KEY + ":" + sign(encodedPolicy) + ":" + encodedPolicy;
    }

    void stop() {
        httpServer.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if ("POST".equals(exchange.getRequestMethod()) && "/".equals(path)) {
                upload(exchange);
            } else {
                byte[] file = files.get(path.substring(1));
                if (file == null) {
                    answer(exchange, 404, error("no such file or directory"));
                } else {
                    StubServer.send(exchange, 200, "application/octet-stream", file);
                }
            }
        } finally {
            exchange.close();
        }
    }

    private void upload(HttpExchange exchange) throws IOException {
        String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        int boundaryAt = contentType.indexOf("boundary=");
        if (!contentType.startsWith("multipart/form-data") || boundaryAt < 0) {
            answer(exchange, 400, error("invalid multipart format"));
            return;
        }
        Map<String, byte[]> fields = parts(StubServer.readAll(exchange.getRequestBody()),
                contentType.substring(boundaryAt + "boundary=".length()).replace("\"", ""));
        byte[] file = fields.get("file");
        if (file == null || !fields.containsKey("token")) {
            answer(exchange, 400, error(file == null ? "file is not specified in multipart" : "token not specified"));
            return;
        }
        JSONObject policy = policyOf(new String(fields.get("token"), StandardCharsets.UTF_8));
        if (policy == null) {
            answer(exchange, 401, error("bad token"));
            return;
        }
        if (policy.getLongValue("deadline") < System.currentTimeMillis() / 1000) {
            answer(exchange, 401, error("expired token"));
            return;
        }
        String hash = hash(file);
        String key = fields.containsKey("key") ? new String(fields.get("key"), StandardCharsets.UTF_8) : hash;
        files.put(policy.getString("scope") + "/" + key, file);
        JSONObject result = new JSONObject(true);
        result.put("key", key);
        result.put("hash", hash);
        StubServer.log("upload " + policy.getString("scope") + "/" + key + " (" + file.length + " bytes)");
        answer(exchange, 200, result);
    }

    /** The token's policy when this service signed it, else null. */
    private JSONObject policyOf(String token) {
        String[] parts = token.split(":");
        if (parts.length != 3 || !ACCESS_KEY.equals(parts[0]) || !sign(parts[2]).equals(parts[1])) {
            return null;
        }
        try {
            return JSON.parseObject(new String(Base64.getUrlDecoder().decode(parts[2]), StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            return null;
        }
    }

    private String sign(String encodedPolicy) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secretKey, "HmacSHA1"));
            return base64(mac.doFinal(encodedPolicy.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The service's hash of a file of at most 4 MiB: 0x16 and its SHA-1, URL-safe Base64. */
    private static String hash(byte[] file) {
        try {
            byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(file);
            byte[] hash = new byte[sha1.length + 1];
            hash[0] = 0x16;
            System.arraycopy(sha1, 0, hash, 1, sha1.length);
            return base64(hash);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String base64(byte[] bytes) {
        return Base64.getUrlEncoder().encodeToString(bytes);
    }

    /** The fields of a multipart/form-data body by name. */
    private static Map<String, byte[]> parts(byte[] body, String boundary) {
        Map<String, byte[]> fields = new LinkedHashMap<>();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.US_ASCII);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.US_ASCII);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length + 2; // past the delimiter's CRLF
            int next = indexOf(body, delimiter, start);
            int headersEnd = indexOf(body, headerEnd, start);
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            int nameAt = headers.indexOf("name=\"");
            if (nameAt >= 0) {
                String name = headers.substring(nameAt + 6, headers.indexOf('"', nameAt + 6));
                // the content ends with the CRLF in front of the next delimiter
                fields.put(name, Arrays.copyOfRange(body, headersEnd + headerEnd.length, next - 2));
            }
            at = next;
        }
        return fields;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            int j = 0;
            while (j < pattern.length && data[i + j] == pattern[j]) {
                j++;
            }
            if (j == pattern.length) {
                return i;
            }
        }
        return -1;
    }

    private static JSONObject error(String message) {
        JSONObject error = new JSONObject();
        error.put("error", message);
        return error;
    }

    /** A JSON answer with the request id by which the SDK knows the service answered. */
    private static void answer(HttpExchange exchange, int status, JSONObject json) throws IOException {
        exchange.getResponseHeaders().set("X-Reqid", UUID.randomUUID().toString().replace("-", ""));
        StubServer.send(exchange, status, "application/json", json.toJSONString().getBytes(StandardCharsets.UTF_8));
    }
}
