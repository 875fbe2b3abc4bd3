/*
 * Wraps HttpURLConnection in a fixed order of steps. open sets the method, 30-second timeouts, the
 * headers and the kept cookies. write optionally streams a body. connect reads the status and
 * stores the response cookies. read pulls the UTF-8 body and disconnects. request chains these
 * steps for simple form calls, while the download and upload futures call them one by one. The
 * static java.net CookieManager is state shared by every future and thread.
 */
package com.torbeno.android.agnetty.future.http;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * HttpURLConnection plumbing shared by the network futures. Cookies set by responses are kept for
 * the life of the process and sent again on later requests to the same host; each is also given to
 * the WebView CookieManager for the response's URL, so web pages and hand-made requests see the
 * session too.
 */
public class HttpHelper {

    /**
     * In milliseconds; used as both the connect timeout and the read timeout.
     */
    private static final int TIMEOUT = 30 * 1000;

    /**
     * A null store makes the manager use its default in-memory store, and ACCEPT_ALL keeps every
     * cookie that a response sets.
     */
    private static final CookieManager COOKIES = new CookieManager(null, CookiePolicy.ACCEPT_ALL);

    /**
     * The parameters as application/x-www-form-urlencoded text (UTF-8); "" for none.
     */
    public static String encodeParams(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // The separator goes before every pair except the first, so a null or empty map
                // yields an empty string.
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // URLEncoder turns spaces into '+', which follows form encoding. Keys and values
                // must be non-null.
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        }
        return sb.toString();
    }

    /**
     * Opens a connection with the given headers and the kept cookies of the URL's host.
     */
    public static HttpURLConnection open(String method, String url, Map<String, String> headers) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod(method);
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        conn.setUseCaches(false);
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                // Headers with a null value are skipped rather than sent.
                if (entry.getValue() != null) {
                    conn.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
        }
        // Returns a map keyed by header name, built from the stored cookies that match this
        // scheme, host and path. The empty map means there are no request headers for the manager
        // to merge.
        Map<String, List<String>> cookies = COOKIES.get(toURI(url), Collections.<String, List<String>>emptyMap());
        for (Map.Entry<String, List<String>> entry : cookies.entrySet()) {
            if (!entry.getValue().isEmpty()) {
                // setRequestProperty replaces any earlier value for the same name, so the kept
                // cookies override a Cookie header from the caller's map.
                conn.setRequestProperty(entry.getKey(), join(entry.getValue()));
            }
        }
        return conn;
    }

    /**
     * Keeps the response's cookies, then checks the status: a status other than 2xx throws an
     * IOException naming it.
     */
    public static int connect(HttpURLConnection conn) throws IOException {
        // Sends the request and blocks until the status arrives, so any write must come before
        // this call.
        int code = conn.getResponseCode();
        // Read after the response arrives, so it names the final URL if redirects were followed,
        // and the cookies are stored under that URL.
        String url = conn.getURL().toString();
        Map<String, List<String>> fields = conn.getHeaderFields();
        // Runs before the status check, so the cookies of an error response are kept too.
        COOKIES.put(toURI(url), fields);
        for (Map.Entry<String, List<String>> entry : fields.entrySet()) {
            // The match ignores letter case because header names vary in case. The null key of the
            // status line simply fails the comparison.
            if ("Set-Cookie".equalsIgnoreCase(entry.getKey())) {
                android.webkit.CookieManager manager = android.webkit.CookieManager.getInstance();
                for (String cookie : entry.getValue()) {
                    manager.setCookie(url, cookie);
                }
            }
        }
        // Anything outside 200 to 299 throws, so a caller that gets past connect is handling a
        // success.
        if (code < 200 || code >= 300) {
            throw new IOException("HTTP " + code + " " + conn.getResponseMessage() + " for " + url);
        }
        return code;
    }

    /**
     * Writes a request body.
     */
    public static void write(HttpURLConnection conn, byte[] body) throws IOException {
        // Must run before connect. Fixed-length mode declares the exact size and streams the bytes
        // without buffering them again.
        conn.setDoOutput(true);
        conn.setFixedLengthStreamingMode(body.length);
        OutputStream out = conn.getOutputStream();
        try {
            out.write(body);
        } finally {
            out.close();
        }
    }

    /**
     * Reads the body of a successful response as UTF-8 text and closes the connection.
     */
    public static String read(HttpURLConnection conn) throws IOException {
        InputStream in = conn.getInputStream();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // The bytes are decoded only after all of them are read, so a multibyte character
            // split across two chunks stays intact.
            return out.toString("UTF-8");
        } finally {
            in.close();
            conn.disconnect();
        }
    }

    /**
     * A GET (parameters in the query string) or a POST (parameters as a urlencoded body). Returns
     * the response body.
     */
    public static String request(String method, String url, Map<String, String> headers, Map<String, String> params)
            throws IOException {
        String query = encodeParams(params);
        boolean isGet = "GET".equalsIgnoreCase(method);
        if (isGet && query.length() > 0) {
            url = url + (url.indexOf('?') < 0 ? '?' : '&') + query;
        }
        HttpURLConnection conn = open(method, url, headers);
        // Every method other than GET gets the urlencoded body, even when it is zero-length.
        if (!isGet) {
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            write(conn, query.getBytes("UTF-8"));
        }
        connect(conn);
        return read(conn);
    }

    /**
     * Forgets every kept cookie, here and in the WebView CookieManager (e.g. on logout).
     */
    public static void clearCookies(Context context) {
        COOKIES.getCookieStore().removeAll();
        android.webkit.CookieManager.getInstance().removeAllCookies(null);
    }

    /**
     * The URI the cookies are kept under: scheme, host, port and path (the multi-argument URI
     * constructor quotes characters that a plain URI would reject).
     */
    private static URI toURI(String url) throws IOException {
        URL u = new URL(url);
        try {
            return new URI(u.getProtocol(), null, u.getHost(), u.getPort(), u.getPath(), null, null);
        } catch (Exception e) {
            throw new IOException("Bad URL " + url, e);
        }
    }

    /**
     * Joins the values of one header with "; ", the separator used inside a Cookie header.
     */
    private static String join(List<String> values) {
        StringBuilder sb = new StringBuilder();
        for (String value : values) {
            if (sb.length() > 0) {
                sb.append("; ");
            }
            sb.append(value);
        }
        return sb.toString();
    }
}
