/*
 * Stand-in for the SDK's game server: the HTTP API the SDK's request classes (us/bind/request) post to, on the loopback
 * address tiny_config.ini's server_url names. Accounts, social bindings and orders live in memory; replies use the
 * envelope {"code":0|1|2, "msg":"...", "data":...}. The product list is products.txt beside this file.
 */
package com.fennotix.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class SdkServer {

    private static final String CONFIG = "src/main/assets/tiny/tiny_config.ini";
    private static final String PRODUCTS = "stubs/java/com/fennotix/stub/server/products.txt";

    private static HttpServer server;
    private static String base;
    private static String dinfoKey;
    private static final Map<String, List<Map<String, String>>> received = new HashMap<>();
    private static final List<String> paths = new ArrayList<>();
    private static final List<JSONObject> accounts = new ArrayList<>();
    private static final List<JSONObject> orders = new ArrayList<>();
    private static final Map<String, String[]> products = new LinkedHashMap<>();
    private static String maintenanceUrl;
    private static long maintenanceLeft;
    private static boolean orderBusy;

    /** Starts on 127.0.0.1:port with empty state (the SDK's configuration names 18080). */
    public static synchronized void start(int port) throws IOException {
        stop();
        received.clear();
        paths.clear();
        accounts.clear();
        orders.clear();
        products.clear();
        maintenanceUrl = null;
        orderBusy = false;
        Properties config = new Properties();
        if (new File(CONFIG).isFile()) {
            try (FileReader reader = new FileReader(CONFIG)) {
                config.load(reader);
            }
        }
        // The SDK encrypts dinfo with its session id, which the configuration's dinfo_key sets (TNEncrypt's own key when empty).
        dinfoKey = config.getProperty("dinfo_key", "").trim();
        dinfoKey = dinfoKey.isEmpty() ? "tn_dinfo" : dinfoKey;
        for (String line : Files.readAllLines(Paths.get(PRODUCTS))) {
            String[] fields = line.trim().split("\\s+");
            if (fields.length == 3 && !line.startsWith("#")) {
                products.put(fields[0], fields);
            }
        }
        base = "http://127.0.0.1:" + port + "/";
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", SdkServer::serve);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** What reached path (e.g. "order/m"), oldest first: the form fields, plus the decrypted dinfo keys as "dinfo.<key>". */
    public static synchronized List<Map<String, String>> received(String path) {
        List<Map<String, String>> list = received.get(path);
        return list == null ? new ArrayList<Map<String, String>>() : new ArrayList<>(list);
    }

    /** Every path reached, oldest first. */
    public static synchronized List<String> paths() {
        return new ArrayList<>(paths);
    }

    /** Maintenance on: maintain/index answers enter 0 with this page and the seconds left; a null url switches it off. */
    public static synchronized void setMaintenance(String url, long left) {
        maintenanceUrl = url;
        maintenanceLeft = left;
    }

    /** The next order/m answers a server error that asks for a retry (type 2), as a busy server does. */
    public static synchronized void setOrderBusy() {
        orderBusy = true;
    }

    private static void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String query = exchange.getRequestURI().getRawQuery();
        Map<String, String> params = parseForm(query == null ? form : query + "&" + form);
        String reply;
        synchronized (SdkServer.class) {
            received.computeIfAbsent(path, k -> new ArrayList<>()).add(params);
            paths.add(path);
            try {
                reply = answer(path, params);
            } catch (Exception e) {
                reply = envelope(1, "bad request: " + e, null);
            }
        }
        byte[] bytes = (reply == null ? "no such path: " + path : reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", path.startsWith("page/") ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String answer(String path, Map<String, String> p) throws Exception {
        JSONObject account;
        JSONObject order;
        String[] product;
        if (path.startsWith("page/")) {
            return "<html><body><h1>" + path.substring(5) + "</h1><p>" + p + "</p></body></html>";
        }
        switch (path) {
            case "tractive/multiple":
                return ok(new JSONObject().put("sdk_conversion", "1").put("help_url", base + "page/help")
                        .put("pollingtime", 60).put("utype", 1).put("uct", ""));
            case "tractive/self":
                return ok(new JSONObject().put("uagree", new JSONObject().put("uagree", base + "page/terms"))
                        .put("secret", new JSONObject().put("secret", base + "page/privacy")));
            case "maintain/index":
                return ok(maintenanceUrl == null ? new JSONObject().put("enter", 1)
                        : new JSONObject().put("enter", 0).put("url", maintenanceUrl).put("left", maintenanceLeft));
            case "yk/reg":
                return ok(newAccount("4", ""));
            case "self/login":
            case "self/loginreg":
                String type = path.equals("self/login") ? p.get("type") : p.get("btype");
                if ("4".equals(type)) {
                    account = find(accounts, "uname", p.get("dinfo.uname"));
                    if (account == null || !account.getString("upwd").equals(p.get("dinfo.upwd"))) {
                        return envelope(1, "Wrong account or password.", null);
                    }
                    return ok(account.put("token", UUID.randomUUID().toString()));
                }
                String socialId = socialId(type, p.get("bdata"));
                account = bound(type, socialId);
                return ok(account != null ? account.put("token", UUID.randomUUID().toString()) : newAccount(type, socialId));
            case "bind/index":
                account = find(accounts, "uname", p.get("uname"));
                if (account == null || !account.getString("token").equals(p.get("token"))) {
                    return envelope(1, "Please log in again.", null);
                }
                socialId = socialId(p.get("btype"), p.get("bdata"));
                JSONObject other = bound(p.get("btype"), socialId);
                if (other != null && other != account) {
                    return envelope(1, "This account is already linked to another player.", null);
                }
                return ok(account.put("btype", p.get("btype")).put("bid", socialId));
            case "role/info":
            case "polling/online":
            case "track/ev":
            case "track/ads":
                return ok("");
            case "order/m":
                account = find(accounts, "uid", p.get("uid"));
                if (account == null || !account.getString("uname").equals(p.get("uname"))) {
                    return envelope(2, "Please log in again.", new JSONObject().put("type", 1));
                }
                if (orderBusy) {
                    orderBusy = false;
                    return envelope(2, "Server busy, please try again.", new JSONObject().put("type", 2));
                }
                product = products.get(p.get("dinfo.payid"));
                if (product == null) {
                    return envelope(1, "Unknown product " + p.get("dinfo.payid") + ".", null);
                }
                order = new JSONObject().put("moid", "M" + (orders.size() + 1)).put("money", product[2])
                        .put("uid", p.get("uid")).put("doid", p.get("doid")).put("payid", product[0]);
                orders.add(order);
                return ok(new JSONObject().put("moid", order.get("moid")).put("money", product[2]));
            case "order/s":
                order = find(orders, "moid", p.get("moid"));
                account = find(accounts, "uid", p.get("uid"));
                if (order == null || account == null || !order.getString("uid").equals(p.get("uid"))
                        || !account.getString("token").equals(p.get("token"))) {
                    return envelope(1, "Unknown order.", null);
                }
                order.put("uuid", UUID.randomUUID().toString());
                return ok(new JSONObject().put("type", 1).put("productid", products.get(order.getString("payid"))[1])
                        .put("uuid", order.get("uuid")));
            case "product/query":
                JSONObject skus = new JSONObject();
                JSONArray ids = new JSONArray(p.get("productids"));
                for (int i = 0; i < ids.length(); i++) {
                    product = products.get(ids.getString(i));
                    if (product != null) {
                        skus.put(product[0], new JSONObject().put("type", 1).put("productid", product[1]));
                    }
                }
                return ok(skus);
            case "order/verify":
                order = find(orders, "uuid", p.get("uuid"));
                if (order == null || !products.get(order.getString("payid"))[1].equals(p.get("productid"))
                        || p.get("ptoken") == null || p.get("ptoken").isEmpty()
                        || !order.optString("ptoken", p.get("ptoken")).equals(p.get("ptoken"))) {
                    return envelope(1, "Purchase not recognised.", null);
                }
                order.put("ptoken", p.get("ptoken")).put("orderid", p.get("orderid"));
                return ok(new JSONObject().put("moid", order.get("moid")).put("doid", order.get("doid")));
            case "gnotice/index":
                return ok(new JSONObject().put("url", base + "page/notice?type=" + p.get("notice_type") + "&dsid=" + p.get("dsid")));
            default:
                return null;
        }
    }

    private static String ok(Object data) throws JSONException {
        return envelope(0, "ok", data);
    }

    private static String envelope(int code, String msg, Object data) {
        try {
            return new JSONObject().put("code", code).put("msg", msg).put("data", data == null ? "" : data).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject newAccount(String btype, String bid) throws JSONException {
        String uid = String.valueOf(100001 + accounts.size());
        JSONObject account = new JSONObject().put("uid", uid).put("uname", "tn" + uid)
                .put("upwd", UUID.randomUUID().toString().substring(0, 8)).put("token", UUID.randomUUID().toString())
                .put("btype", btype).put("bid", bid);
        accounts.add(account);
        return account;
    }

    private static JSONObject find(List<JSONObject> list, String key, String value) {
        for (JSONObject item : list) {
            if (value != null && value.equals(item.optString(key, null))) {
                return item;
            }
        }
        return null;
    }

    private static JSONObject bound(String btype, String socialId) {
        for (JSONObject account : accounts) {
            if (account.optString("btype").equals(btype) && account.optString("bid").equals(socialId)) {
                return account;
            }
        }
        return null;
    }

    // The Google playerID (type 1) or Facebook userID (type 2) in the login payload.
    private static String socialId(String type, String bdata) throws JSONException {
        String id = new JSONObject(bdata).optString("1".equals(type) ? "playerID" : "2".equals(type) ? "userID" : "-");
        if (id.isEmpty()) {
            throw new JSONException("no social id for type " + type);
        }
        return id;
    }

    private static Map<String, String> parseForm(String form) {
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        if (params.containsKey("dinfo")) {
            try {
                JSONObject dinfo = new JSONObject(decrypt(params.get("dinfo")));
                for (Iterator<String> keys = dinfo.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    params.put("dinfo." + key, dinfo.optString(key));
                }
            } catch (Exception e) {
                params.put("dinfo.error", String.valueOf(e));
            }
        }
        return params;
    }

    // TNEncrypt.encryptDInfo reversed: URL-safe Base64 of a 16-byte IV and AES/CBC/PKCS5Padding under SHA-256(key)[0..16).
    private static String decrypt(String dinfo) throws Exception {
        byte[] all = Base64.getUrlDecoder().decode(dinfo);
        byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(dinfoKey.getBytes(StandardCharsets.UTF_8)), 16);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(all, 0, 16));
        return new String(cipher.doFinal(all, 16, all.length - 16), StandardCharsets.UTF_8);
    }
}
