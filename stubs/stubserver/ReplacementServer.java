/*
 * Stand-in for the app's own backend server ("http://<host>:8680/butieapp/", which can't be had) and for the
 * side services the settings point at it (member/api/detail, engineer/region, upload.php). A small HTTP server on
 * the JDK's com.sun.net.httpserver, bound to 127.0.0.1; its state lives in Backend, seeded from seed.json.
 *
 *   ReplacementServer s = ReplacementServer.start(0);   // a free port
 *   System.setProperty("baseUrl", s.baseUrl());         // http://127.0.0.1:PORT/butieapp/
 *
 * Every /butieapp/*.do call except uploadutil/upload.do must carry appid/rand/sign as UrlSignTools makes them.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class ReplacementServer {

    /** The pair UrlSignTools / UrlSignTools_Sel sign with. */
    static final String APP_ID = "YOUR_APP_ID", APP_KEY = "YOUR_APP_KEY";
    /** PostVoiceData's upload token is SHA-1(this + timestamp). */
    static final String VOICE_KEY = "YOUR_VOICE_UPLOAD_KEY";
    private static final String SEED = "stubs/stubserver/seed.json", FILES = "stubs/stubserver/files/";

    private final HttpServer http;
    private final Backend backend;
    /** Files uploaded since the last reset, by name (seed files are read from stubs/stubserver/files/). */
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private final AtomicInteger uploadCount = new AtomicInteger();

    private ReplacementServer(HttpServer http) {
        this.http = http;
        this.backend = new Backend(baseUrl());
        reset();
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server on 127.0.0.1:port (0 = a free port). */
    public static ReplacementServer start(int port) {
        try {
            return new ReplacementServer(HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port() + "/butieapp/"; }

    /** Back to the seed state (uploads and SMS codes dropped). */
    public void reset() {
        uploads.clear();
        backend.load(new String(resource(SEED), StandardCharsets.UTF_8));
    }

    /** The last SMS code sent to this mobile by auditor/sendvcode.do (null if none is pending). */
    public String lastCode(String mobile) { return backend.lastCode(mobile); }

    /** An application's stored status and advice, as "status advice" (null if there is none). */
    public String applicationState(String applicationId) { return backend.applicationState(applicationId); }

    public static void main(String[] args) {
        ReplacementServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8680);
        String root = "http://127.0.0.1:" + s.port() + "/";
        System.out.println(s.baseUrl());
        System.out.println("settings: -DbaseUrl=" + s.baseUrl() + " -Dchange_registerUrl=" + root + "member/api/detail?terminal=21"
                + " -DbangBasicUrl=" + root + " -DphotoUpLoadUrl=" + root + "upload.php");
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            Map<String, Part> parts = type != null && type.startsWith("multipart/form-data") ? multipart(body, type) : new HashMap<>();
            Map<String, String> p = params(ex.getRequestURI().getRawQuery(), type, body, parts);
            if (path.startsWith("/butieapp/files/") && "GET".equals(ex.getRequestMethod())) {
                serveFile(ex, path.substring("/butieapp/files/".length()));
            } else if (path.equals("/butieapp/uploadutil/upload.do")) {
                json(ex, 200, store(parts.get("photo"), "t" + p.getOrDefault("type", "0")));
            } else if (path.startsWith("/butieapp/") && path.endsWith(".do")) {
                if (!signed(p)) {
                    json(ex, 200, Backend.err("签名错误"));
                    return;
                }
                JSONObject answer = backend.call(path.substring("/butieapp/".length()), p);
                json(ex, answer == null ? 404 : 200, answer == null ? Backend.err("接口不存在") : answer);
            } else if (path.equals("/member/api/detail")) {
                json(ex, 200, backend.memberDetail(p));
            } else if (path.equals("/engineer/region")) {
                JSONObject r = p.getOrDefault("id", "").matches("\\d{1,9}") ? backend.regions(Integer.parseInt(p.get("id"))) : null;
                json(ex, r == null ? 400 : 200, r == null ? new JSONObject().fluentPut("regions", null).fluentPut("message", "地区不存在") : r);
            } else if (path.equals("/upload.php")) {
                json(ex, 200, voice(p, parts.get("Filedata")));
            } else {
                json(ex, 404, Backend.err("接口不存在"));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            json(ex, 500, Backend.err("服务器内部错误"));
        } finally {
            ex.close();
        }
    }

    /** sign = MD5(sorted k=URLEncoded(v)& over the non-empty params and key), upper case, as UrlSignTools makes it. */
    static boolean signed(Map<String, String> p) {
        if (!APP_ID.equals(p.get("appid")) || p.get("sign") == null) return false;
        TreeMap<String, String> sorted = new TreeMap<>(p);
        sorted.remove("sign");
        sorted.put("key", APP_KEY);
        StringBuilder base = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet())
            if (e.getValue() != null && !e.getValue().isEmpty())
                base.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8)).append('&');
        return hex("MD5", base.toString()).toUpperCase().equals(p.get("sign"));
    }

    private static Map<String, String> params(String rawQuery, String type, byte[] body, Map<String, Part> parts) {
        Map<String, String> p = new LinkedHashMap<>();
        form(rawQuery, p);
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) form(new String(body, StandardCharsets.UTF_8), p);
        for (Part part : parts.values())
            if (part.filename == null) p.putIfAbsent(part.name, new String(part.data, StandardCharsets.UTF_8));
        return p;
    }

    private static void form(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            p.putIfAbsent(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static void json(HttpExchange ex, int status, JSONObject answer) throws IOException {
        send(ex, status, "application/json;charset=UTF-8", answer.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) ex.getResponseBody().write(data);
    }

    // ------------------------------------------------------------------ files

    /** uploadutil/upload.do: keeps the file and answers {"code":111111,"url":...} (the format PostImage reads). */
    private JSONObject store(Part file, String prefix) {
        if (file == null || file.filename == null || file.data.length == 0) return Backend.err("请选择要上传的图片");
        String ext = file.filename.matches(".*\\.[A-Za-z0-9]{1,5}") ? file.filename.substring(file.filename.lastIndexOf('.')).toLowerCase() : ".jpg";
        String name = prefix + "_" + uploadCount.incrementAndGet() + "_" + Long.toHexString(System.nanoTime()) + ext;
        uploads.put(name, file.data);
        return Backend.ok("上传成功").fluentPut("url", baseUrl() + "files/" + name);
    }

    /** upload.php (PostVoiceData): token = SHA-1(key + timestamp); the file is kept under its xtype; answer VoiceBean {state, url}. */
    private JSONObject voice(Map<String, String> p, Part file) {
        String token = hex("SHA-1", VOICE_KEY + p.getOrDefault("timestamp", ""));
        if (p.getOrDefault("timestamp", "").isEmpty() || !token.equalsIgnoreCase(p.get("token")))
            return new JSONObject(true).fluentPut("state", String.valueOf(Backend.ERR)).fluentPut("msg", "token错误");
        JSONObject r = store(file, p.getOrDefault("xtype", "").matches("[A-Za-z0-9_]{1,20}") ? p.get("xtype") : "voice");
        if (r.getIntValue("code") != Backend.OK)
            return new JSONObject(true).fluentPut("state", String.valueOf(Backend.ERR)).fluentPut("msg", "请选择要上传的文件");
        return new JSONObject(true).fluentPut("state", String.valueOf(Backend.OK)).fluentPut("url", r.getString("url"));
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        byte[] data = name.matches("[A-Za-z0-9_.-]+") ? uploads.get(name) : null;
        if (data == null && name.matches("[A-Za-z0-9_-]+\\.[A-Za-z0-9]+")) data = resourceOrNull(FILES + name);
        if (data == null) {
            json(ex, 404, Backend.err("文件不存在"));
            return;
        }
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        String type = ext.equals("png") ? "image/png" : ext.equals("jpg") || ext.equals("jpeg") ? "image/jpeg"
                : ext.equals("gif") ? "image/gif" : ext.equals("amr") ? "audio/amr" : "application/octet-stream";
        send(ex, 200, type, data);
    }

    /** A file of stubs/: from the classpath (copied there by the build) or else from the working directory. */
    private static byte[] resource(String path) {
        byte[] data = resourceOrNull(path);
        if (data == null) throw new IllegalStateException("stubserver: " + path + " not found on the classpath or in " + Paths.get("").toAbsolutePath());
        return data;
    }

    private static byte[] resourceOrNull(String path) {
        try (InputStream in = ReplacementServer.class.getResourceAsStream("/" + path.substring("stubs/".length()))) {
            if (in != null) return in.readAllBytes();
            Path file = Paths.get(path);
            return Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // ------------------------------------------------------------------ multipart

    private static final class Part {
        String name, filename;
        byte[] data;
    }

    /** multipart/form-data: parts by field name (a part without filename is a text field). */
    private static Map<String, Part> multipart(byte[] body, String type) {
        Map<String, Part> parts = new LinkedHashMap<>();
        int b = type.indexOf("boundary=");
        if (b < 0) return parts;
        String boundary = type.substring(b + 9).split(";")[0].trim().replace("\"", "");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break; // closing delimiter
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0) break;
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), headEnd + 4);
            if (next < 0) break;
            Part part = new Part();
            for (String line : new String(body, start, headEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                if (!line.toLowerCase().startsWith("content-disposition")) continue;
                part.name = attribute(line, "name");
                part.filename = attribute(line, "filename");
            }
            part.data = java.util.Arrays.copyOfRange(body, headEnd + 4, next);
            if (part.name != null) parts.putIfAbsent(part.name, part);
            pos = next + 2;
        }
        return parts;
    }

    private static String attribute(String header, String attr) {
        for (String piece : header.split(";")) {
            String t = piece.trim();
            if (t.startsWith(attr + "=")) return t.substring(attr.length() + 1).replace("\"", "");
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    static String hex(String algorithm, String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8)))
                sb.append(String.format("%02x", x & 0xff));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
