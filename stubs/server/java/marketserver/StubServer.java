// Stand-in for the marketplace server (test support, not the real service), written for this
// project from the app's callers (accessServer, getParsedData, postData, parseQueryReturns, User
// and the screens) and shared/api.md. It holds its data in memory, loaded from seed.json, and every
// reply is computed from that data and from what the app has sent since.
// POST /api (multipart: Action, CustomerID, SignatureVersion, Signature, Request, image parts),
// GET /images/<CustomerID>/<file>, GET /activate?... (the link an added account gets "mailed").
package marketserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.fileupload.MultipartStream;
import org.json.JSONArray;
import org.json.JSONObject;

public class StubServer {
    public final JSONObject data;
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();

    public interface Handler { JSONObject handle(Call call) throws Exception; }

    private StubServer(int port, JSONObject data) throws Exception {
        this.data = data;
        // Seeded visits say how many days ago they happened; they become dates relative to today.
        JSONArray visits = data.getJSONArray("visits");
        for (int i = 0; i < visits.length(); i++) {
            JSONObject v = visits.getJSONObject(i);
            if (v.has("DaysAgo")) v.put("Date", LocalDate.now().minusDays(v.getInt("DaysAgo")).toString()).remove("DaysAgo");
        }
        Accounts.register(this);
        Listings.register(this);
        Analytics.register(this);
        Orders.register(this);
        Messages.register(this);
        http = HttpServer.create(new InetSocketAddress(port), 0);
        http.setExecutor(pool);
        http.createContext("/api", ex -> {
            JSONObject out;
            try {
                out = api(ex);
            } catch (Exception e) {
                e.printStackTrace();
                out = reply("Failure", e.toString());
            }
            send(ex, 200, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
        });
        http.createContext("/images/", ex -> {
            String[] p = Arrays.stream(ex.getRequestURI().getPath().substring(8).split("/")).filter(x -> !x.isEmpty()).toArray(String[]::new);
            byte[] img = p.length == 2 ? image(p[0], p[1]) : null;
            if (img == null) send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            else send(ex, 200, "image/jpeg", img);
        });
        http.createContext("/activate", ex -> {
            boolean done;
            try {
                done = activate(form(ex.getRequestURI().getRawQuery() == null ? "" : ex.getRequestURI().getRawQuery()));
            } catch (Exception e) {
                throw new IOException(e);
            }
            send(ex, done ? 200 : 404, "text/plain", (done ? "Account activated" : "Unknown activation link").getBytes(StandardCharsets.UTF_8));
        });
        http.start();
        JSONArray sellers = data.getJSONArray("sellers");
        for (int i = 0; i < sellers.length(); i++)
            if (!sellers.getJSONObject(i).optBoolean("Activated")) Accounts.mailActivation("localhost:" + port(), sellers.getJSONObject(i));
    }

    public static StubServer start(int port, String seedPath) throws Exception {
        return new StubServer(port, new JSONObject(new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8)));
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? args[1] : "stubs/server/seed.json");
        System.out.println("Stand-in marketplace server at http://localhost:" + s.port() + "/ (apiLink .../api, imageLink .../images/)");
    }

    public void register(String action, Handler handler) { handlers.put(action, handler); }

    public static JSONObject reply(String status, Object result) {
        try {
            return new JSONObject().put("status", status).put("Result", result == null ? JSONObject.NULL : result);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public JSONObject product(String productId) {
        JSONArray all = data.optJSONArray("products");
        for (int i = 0; i < all.length(); i++)
            if (all.optJSONObject(i).optString("ProductID").equals(productId)) return all.optJSONObject(i);
        return null;
    }

    public String imageUrl(Call call, String customerId, String fileName) {
        return "http://" + (call.host != null ? call.host : "localhost:" + port()) + "/images/" + customerId + "/" + fileName;
    }

    public byte[] image(String customerId, String fileName) {
        synchronized (this) { return images.get(customerId + "/" + fileName); }
    }

    public void putImage(String customerId, String fileName, byte[] bytes) {
        synchronized (this) {
            if (bytes == null) images.remove(customerId + "/" + fileName);
            else images.put(customerId + "/" + fileName, bytes);
        }
    }

    private synchronized boolean activate(Map<String, String> q) throws Exception {
        JSONObject s = Accounts.seller(this, "CustomerID", q.get("CustomerID"));
        if (s == null || !s.optString("ActivationCode").equals(q.get("Code"))) return false;
        s.put("Activated", true);
        return true;
    }

    /** Base64 of the lowercase hex of HMAC-SHA256(key, action), as accessServer.createSignature makes it ("" for an empty key). */
    static String signature(String action, String key) throws Exception {
        if (key == null || key.isEmpty()) return "";
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(action.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
        return Base64.getEncoder().encodeToString(hex.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A form string whose pairs are joined by "&amp;" or "&", keys and values URL-encoded. */
    static Map<String, String> form(String s) throws Exception {
        Map<String, String> m = new LinkedHashMap<>();
        for (String pair : s.replace("&amp;", "&").split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            m.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return m;
    }

    private JSONObject api(HttpExchange ex) throws Exception {
        Call c = new Call();
        c.host = ex.getRequestHeaders().getFirst("Host");
        Map<String, String> text = multipart(ex, c.files);
        c.action = text.getOrDefault("Action", "");
        c.customerId = text.getOrDefault("CustomerID", "");
        c.req = form(text.getOrDefault("Request", ""));
        String sig = text.getOrDefault("Signature", "");
        synchronized (this) {
            if (!c.customerId.isEmpty()) {
                // Signed by a stored seller: the key is that seller's password.
                c.seller = Accounts.seller(this, "CustomerID", c.customerId);
                if (c.seller == null || !signature(c.action, c.seller.getString("Password")).equals(sig)) return reply("Failure", "Unauthorized user login");
            } else if (c.action.equals("SignIn") && c.req.containsKey("Password")) {
                // SignIn by email or customer ID: signed with the password the Request carries.
                if (!signature(c.action, c.req.get("Password")).equals(sig)) return reply("Failure", "Unauthorized user login");
            } else if (!Arrays.asList("AddSeller", "ResetPassword", "SignIn").contains(c.action)) {
                return reply("Failure", "Unauthorized user login");
            }
            Handler h = handlers.get(c.action);
            return h == null ? reply("Failure", "Unknown action " + c.action) : h.handle(c);
        }
    }

    private static final Pattern NAME = Pattern.compile("; name=\"([^\"]*)\"");

    /** Text parts by name; parts with a file name go to files. */
    private static Map<String, String> multipart(HttpExchange ex, Map<String, byte[]> files) throws IOException {
        Map<String, String> text = new HashMap<>();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(ex.getRequestBody());
        if (type == null || !type.contains("boundary=")) return text;
        String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        MultipartStream parts = new MultipartStream(new ByteArrayInputStream(body), boundary.getBytes(StandardCharsets.ISO_8859_1), 8192, null);
        for (boolean more = parts.skipPreamble(); more; more = parts.readBoundary()) {
            String head = parts.readHeaders();
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            parts.readBodyData(content);
            Matcher m = NAME.matcher(head);
            if (m.find()) {
                if (head.contains("filename=")) files.put(m.group(1), content.toByteArray());
                else text.put(m.group(1), new String(content.toByteArray(), StandardCharsets.UTF_8));
            }
        }
        return text;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }
}
