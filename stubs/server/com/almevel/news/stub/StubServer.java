/*
 * Stand-in for the app's backend, the Pingcoo video SDK's server and WeChat's OAuth2 token exchange:
 * a small HTTP server (JDK com.sun.net.httpserver + Gson) working on the in-memory Store loaded from
 * stubs/server/seed.json (system property "stub.seed" overrides the path). The endpoints are in Api.
 * This class holds the plumbing: parameters, cookies, multipart uploads, JSON replies, and the served
 * files (placeholder images, uploads, the update apk, a tiny video file, HTML pages).
 */
package com.almevel.news.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class StubServer {

    /** Name of the session cookie set by login/register. */
    public static final String COOKIE = "OUER_SESSION";

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer mServer;
    private final ExecutorService mPool;
    private final Store mStore;
    private final Api mApi;
    private final Map<String, byte[]> mImages = new HashMap<>();

    private StubServer(int port) throws IOException {
        if (System.getProperty("java.awt.headless") == null) {
            System.setProperty("java.awt.headless", "true");
        }
        mStore = Store.load(System.getProperty("stub.seed", "stubs/server/seed.json"));
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        mPool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        mServer.setExecutor(mPool);
        mApi = new Api(this, mStore);
        mServer.createContext("/", this::handle);
    }

    /** Starts the server on 127.0.0.1:port (0 = a free port). */
    public static StubServer start(int port) {
        try {
            StubServer s = new StubServer(port);
            s.mServer.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("stub server: " + e.getMessage(), e);
        }
    }

    public int port() {
        return mServer.getAddress().getPort();
    }

    /** e.g. http://127.0.0.1:8910 (no trailing slash), the base of every URL the server hands out. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        mServer.stop(0);
        mPool.shutdownNow();
    }

    /** Runs the server alone: port from args[0], else from the setting ouer.server. */
    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0].trim())
                : URI.create(System.getProperty("ouer.server", "http://127.0.0.1:8910")).getPort();
        StubServer s = start(port);
        System.out.println("stub server running at " + s.baseUrl());
    }

    /** Absolute URL for a store path ("/files/x.png") or a bare file name ("x" -> /files/x.png). */
    String url(String v) {
        if (v == null || v.isEmpty() || v.startsWith("http")) return v;
        if (v.startsWith("/")) return baseUrl() + v;
        return baseUrl() + "/files/" + v + ".png";
    }

    // ------------------------------------------------------------------ request

    /** One request: parameters (case-insensitive, from query and body), uploads and cookies. */
    static class Req {
        String method, path;
        byte[] body;
        String contentType;
        final Map<String, String> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        final Map<String, Upload> files = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        final Map<String, String> cookies = new HashMap<>();
        final List<String> setCookies = new ArrayList<>();

        /** Trimmed value; null for missing, "" and "null". */
        String p(String name) {
            String v = params.get(name);
            if (v == null) return null;
            v = v.trim();
            return v.isEmpty() || v.equalsIgnoreCase("null") ? null : v;
        }

        /** An id: like p() but with trailing '+' stripped. */
        String id(String name) {
            String v = p(name);
            if (v == null) return null;
            while (v.endsWith("+")) v = v.substring(0, v.length() - 1).trim();
            return v.isEmpty() ? null : v;
        }

        /** Lenient int: the leading digits of the value, else def. */
        int num(String name, int def) {
            String v = id(name);
            if (v == null) return def;
            int i = v.startsWith("-") ? 1 : 0;
            while (i < v.length() && Character.isDigit(v.charAt(i))) i++;
            try {
                return Integer.parseInt(v.substring(0, i));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    static class Upload {
        String fileName, contentType;
        byte[] data;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Req r = new Req();
            r.method = ex.getRequestMethod();
            r.path = ex.getRequestURI().getRawPath();
            r.body = ex.getRequestBody().readAllBytes();
            r.contentType = ex.getRequestHeaders().getFirst("Content-Type");
            parseForm(ex.getRequestURI().getRawQuery(), r.params);
            if (r.contentType != null && r.contentType.toLowerCase().startsWith("multipart/")) {
                parseMultipart(r);
            } else if (r.body.length > 0 && (r.contentType == null || !r.contentType.contains("json"))) {
                parseForm(new String(r.body, StandardCharsets.ISO_8859_1), r.params);
            }
            List<String> cookieHeaders = ex.getRequestHeaders().get("Cookie");
            if (cookieHeaders != null) {
                for (String h : cookieHeaders) {
                    for (String c : h.split(";")) {
                        int eq = c.indexOf('=');
                        if (eq > 0) r.cookies.put(c.substring(0, eq).trim(), c.substring(eq + 1).trim());
                    }
                }
            }
            serve(ex, r);
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 200, "application/json;charset=UTF-8",
                    GSON.toJson(Api.fail(500, "服务器错误")).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void serve(HttpExchange ex, Req r) throws IOException {
        String path = percentDecode(r.path, false);
        if (path.startsWith("/files/")) {
            byte[] data = file(path.substring(7));
            if (data == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, mimeOf(path), data);
            }
            return;
        }
        if (path.startsWith("/page/")) {
            send(ex, 200, "text/html;charset=UTF-8", mApi.page(path.substring(6)).getBytes(StandardCharsets.UTF_8));
            return;
        }
        Object reply = mApi.dispatch(path, r);
        for (String c : r.setCookies) ex.getResponseHeaders().add("Set-Cookie", c);
        send(ex, 200, "application/json;charset=UTF-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }

    private static String mimeOf(String path) {
        if (path.endsWith(".png")) return "image/png";
        if (path.endsWith(".gif")) return "image/gif";
        if (path.endsWith(".jpg")) return "image/jpeg";
        if (path.endsWith(".apk")) return "application/vnd.android.package-archive";
        if (path.endsWith(".mp4")) return "video/mp4";
        return "application/octet-stream";
    }

    /** Form decoding of a raw (ISO-8859-1 read) query or body into params; the first non-blank value wins. */
    static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = percentDecode(eq < 0 ? pair : pair.substring(0, eq), true).trim();
            String v = eq < 0 ? "" : percentDecode(pair.substring(eq + 1), true);
            String old = into.get(k);
            if (old == null || old.trim().isEmpty()) into.put(k, v);
        }
    }

    /** Decodes %XX (and '+' when form) over the bytes of s, then reads them as UTF-8 (raw Chinese works too). */
    static String percentDecode(String s, boolean form) {
        byte[] in = s.getBytes(StandardCharsets.ISO_8859_1);
        if (s.chars().anyMatch(c -> c > 255)) in = s.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < in.length; i++) {
            byte b = in[i];
            if (b == '%' && i + 2 < in.length && hex(in[i + 1]) >= 0 && hex(in[i + 2]) >= 0) {
                out.write(hex(in[i + 1]) * 16 + hex(in[i + 2]));
                i += 2;
            } else if (b == '+' && form) {
                out.write(' ');
            } else {
                out.write(b);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static int hex(byte b) {
        return Character.digit((char) b, 16);
    }

    private static void parseMultipart(Req r) {
        int bi = r.contentType.indexOf("boundary=");
        if (bi < 0) return;
        String boundary = r.contentType.substring(bi + 9).replace("\"", "").split(";")[0].trim();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] b = r.body;
        int pos = indexOf(b, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < b.length && b[start] == '-' && b[start + 1] == '-') break;
            start += 2; // CRLF after the delimiter
            int next = indexOf(b, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) break;
            String head = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
            int dataEnd = next - 2; // CRLF before the next delimiter
            byte[] data = java.util.Arrays.copyOfRange(b, headEnd + 4, Math.max(headEnd + 4, dataEnd));
            String name = headerAttr(head, "name");
            String fileName = headerAttr(head, "filename");
            if (name != null) {
                if (fileName != null) {
                    Upload u = new Upload();
                    u.fileName = fileName;
                    u.data = data;
                    for (String line : head.split("\r\n")) {
                        if (line.toLowerCase().startsWith("content-type:")) u.contentType = line.substring(13).trim();
                    }
                    r.files.put(name, u);
                } else if (!r.params.containsKey(name) || r.params.get(name).trim().isEmpty()) {
                    r.params.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String headerAttr(String head, String attr) {
        for (String part : head.split("[;\r\n]")) {
            String t = part.trim();
            if (t.startsWith(attr + "=")) return t.substring(attr.length() + 1).replace("\"", "");
        }
        return null;
    }

    private static int indexOf(byte[] b, byte[] pat, int from) {
        outer:
        for (int i = from; i <= b.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) {
                if (b[i + j] != pat[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    // ------------------------------------------------------------------ files

    /** Stores an upload and answers its served path ("/files/up12.png"). */
    String saveUpload(Upload u) {
        boolean gif = u.data.length > 3 && u.data[0] == 'G' && u.data[1] == 'I' && u.data[2] == 'F';
        boolean png = u.data.length > 3 && (u.data[0] & 0xff) == 0x89 && u.data[1] == 'P';
        String name = "up" + mStore.nextId() + (gif ? ".gif" : png ? ".png" : ".jpg");
        synchronized (mImages) {
            mImages.put(name, u.data);
        }
        return "/files/" + name;
    }

    /** The bytes of /files/NAME: an upload, the update apk, a video, or a generated placeholder image. */
    byte[] file(String name) {
        synchronized (mImages) {
            byte[] data = mImages.get(name);
            if (data != null) return data;
            if (name.endsWith(".apk")) {
                data = apk(name);
            } else if (name.endsWith(".mp4")) {
                data = video(name);
            } else if (name.endsWith(".png") || name.endsWith(".gif")) {
                data = placeholder(name.substring(0, name.length() - 4), name.endsWith(".gif") ? "gif" : "png");
            }
            if (data != null) mImages.put(name, data);
            return data;
        }
    }

    /** A 240x160 image in one colour derived from the name. */
    private static byte[] placeholder(String name, String format) {
        float hue = (name.hashCode() & 0xffff) / 65536f;
        Color c = Color.getHSBColor(hue, 0.45f, 0.9f);
        BufferedImage img = new BufferedImage(240, 160, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) img.setRGB(x, y, c.getRGB());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, format, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** The update package: a small zip naming the release; its md5 is what the upgrade check reports. */
    private byte[] apk(String name) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            ZipEntry e = new ZipEntry("assets/release.txt");
            e.setTime(0);
            zip.putNextEntry(e);
            zip.write(("stub update package " + name).getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** A tiny MP4 container (ftyp + empty mdat) standing in for a video. */
    private static byte[] video(String name) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] brand = "ftypisom\0\0\2\0isomiso2mp41".getBytes(StandardCharsets.ISO_8859_1);
        writeInt(out, brand.length + 4);
        out.write(brand, 0, brand.length);
        byte[] payload = name.getBytes(StandardCharsets.UTF_8);
        writeInt(out, payload.length + 8);
        out.write('m'); out.write('d'); out.write('a'); out.write('t');
        out.write(payload, 0, payload.length);
        return out.toByteArray();
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24); out.write(v >>> 16); out.write(v >>> 8); out.write(v);
    }

    static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
