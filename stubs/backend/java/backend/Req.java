/*
 * Part of the stand-in for the app's backend, which can't be had here (see BackendServer).
 */
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One request: the token header and the fields, read alike from the query string, a url-encoded
 * form or a multipart body. Parts are told apart by their name alone, so the app's repeated parts
 * (name="basketId";basketId="3") and file parts (name="file";filename="a.jpg") are read too.
 */
final class Req {

    private static final Pattern NAME = Pattern.compile("(?:^|[;\\s])name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    final String token;
    final String host;
    final Map<String, List<String>> fields = new LinkedHashMap<>();
    final List<byte[]> files = new ArrayList<>();

    Req(HttpExchange ex) throws IOException {
        String t = ex.getRequestHeaders().getFirst("token");
        this.token = t == null ? "" : t.trim();
        String h = ex.getRequestHeaders().getFirst("Host");
        this.host = h == null ? "" : h;
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            form(query);
        }
        byte[] body = read(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
            multipart(body, boundary(type));
        } else if (body.length > 0) {
            form(new String(body, StandardCharsets.UTF_8));
        }
    }

    /** The first non-empty value among the given names, trimmed, or "". */
    String p(String... names) {
        for (String name : names) {
            for (String v : all(name)) {
                if (v != null && !v.trim().isEmpty()) {
                    return v.trim();
                }
            }
        }
        return "";
    }

    List<String> all(String name) {
        List<String> v = fields.get(name);
        return v == null ? Collections.<String>emptyList() : v;
    }

    int i(int def, String... names) {
        String v = p(names);
        try {
            return v.isEmpty() ? def : (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    double d(String... names) {
        String v = p(names);
        try {
            return v.isEmpty() ? 0 : Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A field that must be given, else the failure message. */
    String need(String msg, String... names) {
        String v = p(names);
        if (v.isEmpty()) {
            throw new Fail(msg);
        }
        return v;
    }

    private void add(String name, String value) {
        List<String> v = fields.get(name);
        if (v == null) {
            v = new ArrayList<>();
            fields.put(name, v);
        }
        v.add(value);
    }

    private void form(String text) throws UnsupportedEncodingException {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            add(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static String boundary(String type) {
        for (String piece : type.split(";")) {
            piece = piece.trim();
            if (piece.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                String b = piece.substring(9);
                return b.startsWith("\"") && b.endsWith("\"") ? b.substring(1, b.length() - 1) : b;
            }
        }
        return "";
    }

    private void multipart(byte[] body, String boundary) {
        if (boundary.isEmpty()) {
            return;
        }
        // ISO-8859-1 maps each byte to one char, so indexes found in the text are byte offsets.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delim = "--" + boundary;
        int pos = text.indexOf(delim);
        while (pos >= 0) {
            int start = pos + delim.length();
            if (text.startsWith("--", start)) {
                break;
            }
            start += 2;
            int next = text.indexOf("\r\n" + delim, start);
            if (next < 0) {
                break;
            }
            int headEnd = text.indexOf("\r\n\r\n", start);
            if (headEnd >= 0 && headEnd <= next) {
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                int from = Math.min(headEnd + 4, next);
                byte[] content = new byte[next - from];
                System.arraycopy(body, from, content, 0, content.length);
                Matcher name = NAME.matcher(head);
                if (FILENAME.matcher(head).find()) {
                    files.add(content);
                } else if (name.find()) {
                    add(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next + 2;
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
