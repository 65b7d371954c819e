// Stand-in for the shop backend at http://api.example:9001/CW_APPInterfaceServer, its image host
// (img.example) and the Sina / Tencent Weibo HTTP APIs the share screens call; one JDK HTTP server
// on 127.0.0.1:9001. The app reaches it through the hosts file stubs/hosts (-Djdk.net.hosts.file).
// The app calls the Weibo APIs at https:// URLs (port 443), so the same handler also listens there
// over TLS, with a self-signed certificate for those host names that keytool makes at the first
// start and that this JVM is then made to trust (as a phone trusts the real services' certificates).
package stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Runs one handler on both an HTTP and an HTTPS server and routes each request by path: shop calls
 * under ROOT are decoded, checked against an MD5 of the rd field with SECKEY, and passed to Api;
 * /img/ reads files from the data folder, and /upload/ serves bytes kept in api.uploads; every
 * other path goes to the social endpoints. Query strings and url-encoded or multipart bodies are
 * merged into one parameter map before routing. Social tokens, one-time codes and recorded posts
 * are held only in memory, and api.seq numbers each social request.
 */
public class Backend {

    public static final int PORT = 9001;
    static final String ROOT = "/CW_APPInterfaceServer";
    static final String SECKEY = "YOUR_SECRET_KEY";

    /** The state of this run; a new start begins again from the seed. */
    public final Api api;
    final File data;
    final HttpServer server;
    final HttpsServer tls;
    private static SSLContext tlsContext;
    /** Social tokens issued: "weibo:" or "qq:" + token -> user id; Weibo codes: "code:" + code. */
    final Map<String, String> tokens = new HashMap<>();
    /** What was posted to the social APIs. */
    public final java.util.List<JsonObject> posts = new java.util.ArrayList<>();

    Backend(File data) throws IOException {
        this.data = data;
        api = new Api(new String(Files.readAllBytes(new File(data, "seed.json").toPath()), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress(System.getProperty("backend.host", "127.0.0.1"), PORT), 0);
        HttpHandler handler = x -> {
            try {
                handle(x);
            } catch (Exception e) {
                e.printStackTrace();
                send(x, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } finally {
                x.close();
            }
        };
        server.createContext("/", handler);
        server.start();
        tls = HttpsServer.create(new InetSocketAddress(System.getProperty("backend.host", "127.0.0.1"), 443), 0);
        tls.setHttpsConfigurator(new HttpsConfigurator(tlsContext()));
        tls.createContext("/", handler);
        tls.start();
    }

    /** The stand-in's certificate (made once per JVM), trusted from then on by HttpsURLConnection. */
    static synchronized SSLContext tlsContext() throws IOException {
        if (tlsContext == null) {
            try {
                File store = File.createTempFile("stand-in", ".p12");
                store.delete();
                store.deleteOnExit();
                Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                        "-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", "stand-in", "-alias", "stand-in",
                        "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=stand-in",
                        "-ext", "SAN=dns:open.weibo.cn,dns:api.weibo.com,dns:upload.api.weibo.com,dns:open.t.qq.com")
                        .redirectErrorStream(true).start();
                keytool.getInputStream().readAllBytes();
                if (keytool.waitFor() != 0)
                    throw new IOException("keytool failed");
                KeyStore keys = KeyStore.getInstance("PKCS12");
                try (java.io.InputStream in = new java.io.FileInputStream(store)) {
                    keys.load(in, "stand-in".toCharArray());
                }
                KeyManagerFactory km = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                km.init(keys, "stand-in".toCharArray());
                TrustManagerFactory tm = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tm.init(keys);
                SSLContext context = SSLContext.getInstance("TLS");
                context.init(km.getKeyManagers(), tm.getTrustManagers(), null);
                tlsContext = context;
                // the platform's default trust store (what the app's own trust manager asks) holds it too
                System.setProperty("javax.net.ssl.trustStore", store.getPath());
                System.setProperty("javax.net.ssl.trustStorePassword", "stand-in");
                System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            } catch (java.security.GeneralSecurityException | InterruptedException e) {
                throw new IOException(e);
            }
        }
        HttpsURLConnection.setDefaultSSLSocketFactory(tlsContext.getSocketFactory());
        return tlsContext;
    }

    /** Starts a fresh stand-in; the data folder is stubs/backend/data unless -Dbackend.data says otherwise. */
    public static Backend start() throws IOException {
        return new Backend(new File(System.getProperty("backend.data", "stubs/backend/data")));
    }

    public void stop() {
        server.stop(0);
        tls.stop(0);
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("[backend] listening on http://127.0.0.1:" + PORT + ROOT);
    }

    void handle(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath();
        Map<String, String> params = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        form(x.getRequestURI().getRawQuery(), params);
        byte[] body = x.getRequestBody().readAllBytes();
        String type = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/"))
            multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), params, files);
        else
            form(new String(body, StandardCharsets.ISO_8859_1), params);

        if (path.startsWith(ROOT + "/")) {
            JsonObject r = backend(path.substring(ROOT.length()), params.get("param"), files);
            if (r == null)
                send(x, 404, "text/plain", new byte[0]);
            else
                json(x, r);
        } else if (path.startsWith("/img/") || path.startsWith("/upload/")) {
            String name = path.substring(path.lastIndexOf('/') + 1);
            File f = new File(data, "img/" + name);
            byte[] img = path.startsWith("/img/") ? (f.isFile() ? Files.readAllBytes(f.toPath()) : null) : api.uploads.get(name);
            send(x, img == null ? 404 : 200, "image/png", img == null ? new byte[0] : img);
        } else
            social(x, path, params, files);
    }

    /** Decodes, checks and answers one backend call; null for an unknown path. */
    JsonObject backend(String path, String param, Map<String, byte[]> files) {
        if (!api.endpoints.containsKey(path))
            return null;
        JsonObject q;
        try {
            q = decode(param);
        } catch (RuntimeException e) {
            return Api.obj("Error", "4002");
        }
        String rd = Api.s(q, "rd");
        if (rd.length() < 3 || !md5(rd.substring(2) + SECKEY).equals(Api.s(q, "keyvalue")))
            return Api.obj("Error", "4001");
        try {
            return api.call(path, q, files);
        } catch (NumberFormatException | IllegalStateException | ClassCastException | UnsupportedOperationException e) {
            return Api.obj("Error", "4002");
        }
    }

    /**
     * The payload as BaseRequest sends it: Base64 of the JSON (URL-safe alphabet, padding and line
     * breaks allowed; the standard alphabet is accepted too), or plain JSON.
     */
    static JsonObject decode(String param) {
        String s = param.replaceAll("\\s", "");
        if (!s.startsWith("{"))
            s = new String(Base64.getUrlDecoder().decode(s.replace('+', '-').replace('/', '_').replace("=", "")),
                    StandardCharsets.UTF_8);
        JsonElement e = new JsonParser().parse(s);
        if (!e.isJsonObject())
            throw new IllegalArgumentException("not an object");
        return e.getAsJsonObject();
    }

    static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte v : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
                b.append(String.format("%02x", v));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- Sina Weibo (open.weibo.cn, api.weibo.com, upload.api.weibo.com) and Tencent Weibo (open.t.qq.com)

    void social(HttpExchange x, String path, Map<String, String> p, Map<String, byte[]> files) throws IOException {
        String token = p.getOrDefault("access_token", "");
        int n = ++api.seq;
        switch (path) {
            // The real Weibo authorize page asks the user to log in and approve the app; this stub
            // redirects at once with a new code and ignores client_id and every parameter other
            // than redirect_uri.
            case "/oauth2/authorize":
                tokens.put("code:" + n, "");
                redirect(x, p.getOrDefault("redirect_uri", "") + "?code=" + n);
                return;
            // A real OAuth 2 token exchange also checks client_id, client_secret and redirect_uri;
            // here the only check is that the code was issued and not yet used, since remove makes
            // each code single-use.
            case "/oauth2/access_token":
                if (tokens.remove("code:" + p.getOrDefault("code", "")) == null) {
                    json(x, Api.obj("error", "invalid_grant", "error_code", 21325));
                    return;
                }
                tokens.put("weibo:t" + n, String.valueOf(n));
                json(x, Api.obj("access_token", "t" + n, "remind_in", "604800", "expires_in", "604800", "uid", String.valueOf(n)));
                return;
            case "/2/users/show.json":
            case "/2/statuses/update.json":
            case "/2/statuses/upload.json":
                String uid = tokens.get("weibo:" + token);
                if (uid == null) {
                    json(x, Api.obj("error", "invalid_access_token", "error_code", 21332));
                    return;
                }
                JsonObject user = Api.obj("id", Long.parseLong(uid), "idstr", uid, "screen_name", "微博用户" + uid,
                        "name", "微博用户" + uid, "profile_image_url", Api.IMG + "/img/face.png", "avatar_large", Api.IMG + "/img/face.png");
                if (path.equals("/2/users/show.json")) {
                    json(x, user);
                    return;
                }
                JsonObject status = Api.obj("id", n, "idstr", String.valueOf(n), "text", p.getOrDefault("status", ""),
                        "created_at", new java.util.Date().toString(), "user", user);
                if (files.containsKey("pic")) {
                    api.uploads.put("w" + n + ".png", files.get("pic"));
                    status.addProperty("original_pic", Api.IMG + "/upload/w" + n + ".png");
                }
                posts.add(status);
                json(x, status);
                return;
            // Unlike the real Tencent authorize page, which asks the user to log in, this
            // redirects at once and puts the token and openid in the URL fragment without checking
            // any client parameters.
            case "/cgi-bin/oauth2/authorize":
                tokens.put("qq:q" + n, "o" + n);
                redirect(x, p.getOrDefault("redirect_uri", "") + "#access_token=q" + n + "&expires_in=604800&openid=o" + n
                        + "&openkey=k" + n + "&refresh_token=r" + n + "&state=" + p.getOrDefault("state", "") + "&name=qq" + n);
                return;
            case "/api/t/add":
            case "/api/t/add_pic":
                if (!tokens.containsKey("qq:" + token)) {
                    json(x, Api.obj("ret", 3, "msg", "access_token is invalid", "errcode", 36));
                    return;
                }
                JsonObject post = Api.obj("id", String.valueOf(n), "time", Api.now(), "text", p.getOrDefault("content", ""),
                        "pic", files.containsKey("pic") ? 1 : 0);
                posts.add(post);
                json(x, Api.obj("ret", 0, "msg", "ok", "errcode", 0, "data", post));
                return;
            default:
                send(x, 404, "text/plain", new byte[0]);
        }
    }

    // ---- HTTP helpers

    static void json(HttpExchange x, JsonObject o) throws IOException {
        send(x, 200, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
    }

    static void redirect(HttpExchange x, String location) throws IOException {
        x.getResponseHeaders().set("Location", location);
        send(x, 302, "text/plain", new byte[0]);
    }

    static void send(HttpExchange x, int status, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0)
            try (OutputStream out = x.getResponseBody()) {
                out.write(body);
            }
    }

    /** Adds the fields of a query string or url-encoded form. */
    static void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty())
            return;
        for (String kv : s.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0)
                into.put(URLDecoder.decode(kv.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** Splits a multipart body: file parts (with a filename) into files, the others into params. */
    static void multipart(byte[] body, String boundary, Map<String, String> params, Map<String, byte[]> files) {
        String all = new String(body, StandardCharsets.ISO_8859_1), sep = "--" + boundary;
        for (String part : all.split(java.util.regex.Pattern.quote(sep))) {
            int head = part.indexOf("\r\n\r\n");
            int at = part.indexOf("name=\"");
            if (head < 0 || at < 0 || at > head)
                continue;
            String name = part.substring(at + 6, part.indexOf('"', at + 6));
            String value = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
            byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
            if (part.substring(0, head).contains("filename="))
                files.put(name, bytes);
            else
                params.put(name, new String(bytes, StandardCharsets.UTF_8));
        }
    }
}
