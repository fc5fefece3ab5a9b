/*
 * Parses each exchange into a Req and records it in requests before any routing, so hits and
 * lastBody also count calls that fail or get 404. It then picks a handler by path: first a route
 * lambda, run under the server's lock, whose envelope goes out with HTTP 200 whatever its code;
 * else h5; else drive; else a 404 envelope. Routes and drive() share counter, so order ids, pay
 * tokens, device tokens, file ids and upload addresses all draw from one sequence. url(), port()
 * and stop() need start(), which creates the server; the constructor alone leaves it null.
 */
package pro.xworld.standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

/**
 * Backend stand-in: a small in-memory HTTP server (JDK com.sun.net.httpserver) that plays the
 * app's backend for tests and local runs. It routes by path alone, whatever host the app named,
 * keeps accounts, login and pay-password state, balances, orders, products and duration tasks,
 * and messages in memory, and answers in the plain JSON envelope {code, message, data} that each
 * pipeline reads: code 0 for recent_taken, rcmd_by_strategy and rcmd_by_list, 200 elsewhere,
 * 1004 when a call needs a user and none is logged in. No XBSL header, so nothing is decrypted.
 * It also plays Google Drive v3 for DriveManager (see drive()).
 * Start it with start(0) (ephemeral loopback port) and point the app at url() through
 * pro.xworld.app.net.HostOverride.baseUrl.
 */
public class StandInServer {

    /** The account that exists from the start; log in as it by storing these in ConfigHelp. */
    public static final long USER_ID = 10001;
    public static final String USER_LOGIN = "player10001";
    public static final String USER_SECRET = "secret10001";

    /** data.sign of the version check; a sign not ending in "0" puts the app in review mode. */
    public volatile String versionSign = "30600";
    /** When set, the device report asks for a human check at this page. */
    public volatile String humanCheckUrl;

    private static final Gson GSON = new Gson();
    private HttpServer server;
    private final Map<String, Function<Req, JsonObject>> routes = new HashMap<>();
    private final List<Req> requests = new CopyOnWriteArrayList<>();
    private final Map<Long, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, Long> socialIds = new ConcurrentHashMap<>();
    private final Map<String, Order> orders = new ConcurrentHashMap<>();
    private final Map<Long, Product> products = new LinkedHashMap<>();
    private final Map<String, JsonObject> driveFiles = new ConcurrentHashMap<>();
    private final Map<String, byte[]> driveContents = new ConcurrentHashMap<>();
    private int counter = 100;

    static class Req {
        String method, path;
        Map<String, String> query = new HashMap<>();
        Map<String, String> headers = new HashMap<>();
        JsonObject body = new JsonObject();
        byte[] raw;
        Account user;

        String str(String key, String def) {
            if (body.has(key) && !body.get(key).isJsonNull()) return body.get(key).getAsString();
            return query.getOrDefault(key, def);
        }

        long num(String key, long def) {
            try {
                return Long.parseLong(str(key, String.valueOf(def)));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    static class Account {
        long id;
        String login, secret, name, payPassword, payToken, pushId;
        double usdt = 100, world = 50, build = 20, energy = 5;
        int unread = 3;
        boolean needShareCode = true;
        List<JsonObject> history = new ArrayList<>();
    }

    static class Order {
        String id, mchId, mchOrderId;
        double amount = 10;
        boolean paid;
    }

    static class Product {
        long id;
        String pkg, title;
        boolean taken;
        int[] taskState = {1, 0};
    }

    public StandInServer() {
        Account a = account(USER_ID, USER_LOGIN, USER_SECRET, "Player");
        // Twelve records: more than the ten of one page.
        for (int i = 0; i < 12; i++) {
            a.history.add(obj("from_user_id", 0, "to_user_id", USER_ID, "ctoken_value", 100, "usdt_value", 100,
                    "utc", 1700000000 - i * 3600, "reason", "reward", "direction", "in", "origin_reason", "reward", "token_type", 1));
        }
        String[][] catalog = {{"11", "com.game.alpha", "Alpha Quest"}, {"12", "com.game.beta", "Beta Racing"},
                {"13", "com.game.gamma", "Gamma Puzzle"}, {"14", "com.game.delta", "Delta Wars"}};
        for (String[] c : catalog) {
            Product p = new Product();
            p.id = Long.parseLong(c[0]);
            p.pkg = c[1];
            p.title = c[2];
            products.put(p.id, p);
        }
        routes();
    }

    public static StandInServer start(int port) throws IOException {
        StandInServer s = new StandInServer();
        s.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.server.createContext("/", s::handle);
        s.server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in");
            t.setDaemon(true);
            return t;
        }));
        s.server.start();
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    /** How many requests reached this path. */
    public int hits(String path) {
        return (int) requests.stream().filter(r -> r.path.equals(path)).count();
    }

    /** JSON body of the last request to this path, or null. */
    public JsonObject lastBody(String path) {
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (requests.get(i).path.equals(path)) return requests.get(i).body;
        }
        return null;
    }

    /** A header (any case) of the last request to this path, or null. */
    public String lastHeader(String path, String name) {
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (requests.get(i).path.equals(path)) return requests.get(i).headers.get(name.toLowerCase());
        }
        return null;
    }

    public static void main(String[] args) throws IOException {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.url());
    }

    private void handle(HttpExchange ex) throws IOException {
        Req req = new Req();
        req.method = ex.getRequestMethod();
        // The request target as sent: "//en-US/pool" (the H5 base ends in "//") is a path, not an authority.
        req.path = ex.getRequestURI().toString().split("\\?", 2)[0].replaceAll("/+", "/");
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) {
            for (String pair : q.split("&")) {
                String[] kv = pair.split("=", 2);
                req.query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        ex.getRequestHeaders().forEach((k, v) -> req.headers.put(k.toLowerCase(), v.get(0)));
        InputStream in = ex.getRequestBody();
        // Google's client sends its JSON gzipped.
        req.raw = ("gzip".equals(req.headers.get("content-encoding")) ? new GZIPInputStream(in) : in).readAllBytes();
        try {
            JsonElement json = JsonParser.parseString(new String(req.raw, StandardCharsets.UTF_8));
            if (json.isJsonObject()) req.body = json.getAsJsonObject();
        } catch (Exception ignore) {
            // not JSON: multipart upload or an empty body
        }
        req.user = user(req);
        requests.add(req);
        Function<Req, JsonObject> route = routes.get(req.path);
        if (route == null && (h5(ex, req) || drive(ex, req))) return;
        JsonObject answer;
        synchronized (this) {
            answer = route != null ? route.apply(req) : fail(404, "no route " + req.path);
        }
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(route != null ? 200 : 404, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /**
     * H5 pages (any GET under a locale, or a .html path) and the files they use (.css, .js, .png),
     * as the web caches fetch them: "Cache-Control: max-age=600" alone, an ETag that an equal
     * If-None-Match gets 304 for, an exact Content-Length and a Content-Type. A page uses the
     * bridge as the app's pages do (window.xworld.jsbridge, window.vnnative).
     */
    private boolean h5(HttpExchange ex, Req req) throws IOException {
        String p = req.path;
        if (!"GET".equals(req.method) || !p.matches("/(en-US|zh-CN|vi-VN)(/.*)?|.*\\.(html|css|js|png)")) return false;
        String type, text;
        if (p.endsWith(".css")) {
            type = "text/css";
            text = "body{background-image:url(/static/bg.png)}";
        } else if (p.endsWith(".js")) {
            type = "application/javascript";
            text = "window.vnnative={onappear:function(u){},ondisappear:function(){},onforeground:function(){},"
                    + "onbackground:function(){},onscrolltop:function(){}};function cb(s){window.answer=JSON.parse(s);}"
                    + "window.xworld&&window.xworld.jsbridge(JSON.stringify({method:'getSupportJsb',params:{},callback:'cb'}));";
        } else if (p.endsWith(".png")) {
            type = "image/png";
            // A .png answer is this text under an image/png type, so it does not decode as an
            // image.
            text = "png " + p;
        } else {
            type = "text/html; charset=utf-8";
            text = "<html><head><title>" + p + "</title><link rel=\"stylesheet\" href=\"/static/h5.css\">"
                    + "<script src=\"/static/h5.js\"></script></head><body><img src=\"/static/logo.png\"></body></html>";
        }
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        String etag = "\"" + Integer.toHexString(text.hashCode()) + "\"";
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "max-age=600");
        ex.getResponseHeaders().set("ETag", etag);
        // Only an If-None-Match equal to this one tag gets 304; unlike HTTP's conditional rules, a
        // list of tags, a weak W/ tag or * gets the full 200 answer.
        if (etag.equals(req.headers.get("if-none-match"))) {
            ex.sendResponseHeaders(304, -1);
            ex.close();
            return true;
        }
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
        return true;
    }

    /**
     * Google Drive v3 as DriveServiceHelper calls it, files kept in memory: POST /drive/v3/files
     * creates one from the metadata sent; an update is a resumable upload, whose first call to
     * /upload/drive/v3/files/{id} (PATCH, sent as POST with X-HTTP-Method-Override) takes the
     * metadata and answers a Location, to which the content is then PUT; GET /drive/v3/files/{id}
     * gives the metadata, GET /download/drive/v3/files/{id}?alt=media the content. An unknown id
     * gets 404.
     */
    private synchronized boolean drive(HttpExchange ex, Req req) throws IOException {
        Matcher m = Pattern.compile("(/upload|/download)?/drive/v3/files/?([^/]*)").matcher(req.path);
        if (!m.matches()) return false;
        // An empty id makes a new file whatever the method, so GET /drive/v3/files, which Drive v3
        // answers with a file list, here creates and returns one more file.
        String id = m.group(2).isEmpty() ? "file" + (++counter) : m.group(2);
        if (m.group(2).isEmpty()) driveFiles.put(id, obj("id", id));
        JsonObject file = driveFiles.get(id);
        String type = "application/json; charset=utf-8";
        byte[] out;
        if (file == null) {
            out = obj("error", obj("code", 404, "message", "File not found: " + id)).toString().getBytes(StandardCharsets.UTF_8);
        } else if ("media".equals(req.query.get("alt"))) {
            // Content always goes out as text/plain, where Drive serves a file's content under its
            // own MIME type; a file that never had content PUT gets an empty body.
            type = "text/plain";
            out = driveContents.getOrDefault(id, new byte[0]);
        } else {
            if ("PUT".equals(req.method)) {
                driveContents.put(id, req.raw);
            } else {
                req.body.entrySet().forEach(e -> file.add(e.getKey(), e.getValue()));
                // The Location keeps the file path and adds upload_id, so the PUT that follows
                // matches the same pattern and id and stores its bytes under that file.
                if ("/upload".equals(m.group(1))) ex.getResponseHeaders().set("Location", url() + req.path + "?upload_id=" + id);
            }
            out = file.toString().getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(file == null ? 404 : 200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
        return true;
    }

    /** The user of a request: User-Id with its User-Secret-Key, else the user id in the body. */
    private Account user(Req req) {
        String id = req.headers.get("user-id");
        if (id != null) {
            Account a = accounts.get(id.matches("\\d+") ? Long.parseLong(id) : 0L);
            return a != null && a.secret.equals(req.headers.get("user-secret-key")) ? a : null;
        }
        return accounts.get(req.num("user_id", req.num("userId", 0)));
    }

    private void routes() {
        // P1 (Rx): version, push, register, deep link, missions, recommendations
        on("/report/android/version", r -> ok(obj("sign", versionSign)));
        on("/android/push", r -> {
            if (r.user != null) r.user.pushId = r.str("user_push_id", null);
            return ok(obj());
        });
        on("/v1/task/report/register", r -> ok(obj()));
        on("/report/android/deeplink", r -> ok(obj("deep_link", r.str("deep_link", ""))));
        on("/mission/get_simple_missoin", r -> r.user == null ? loggedOut() : ok(missions()));
        on("/api/recent_taken", r -> {
            for (Product p : products.values()) {
                if (base58(p.pkg).equals(r.str("pg", ""))) return ok0(obj("product_info", cpl(p)));
            }
            return ok0(obj());
        });
        on("/api/rcmd_by_strategy", r -> ok0(rcmd(r.str("strategy", ""), r.str("keyword", ""), (int) r.num("page", 0))));
        on("/api/rcmd_by_list", r -> {
            JsonArray lists = new JsonArray();
            if (r.num("page", 1) <= 1) {
                lists.add(rcmd("rcmd_game_top_list", "", 0));
                lists.add(rcmd("rcmd_strategy_recommend", "", 0));
            }
            return ok0(lists);
        });
        // home (DataRespository)
        on("/user/regist", r -> r.user == null ? loggedOut() : ok(userInfo(r.user)));
        on("/api/sbt_nft/info", r -> r.user == null ? loggedOut() : ok(obj("sbt", obj("level", 2))));
        on("/report/user_notice_cheak", r -> ok(new JsonArray()));
        on("/api/unread_cnt", r -> r.user == null ? loggedOut() : ok(obj("unread_cnt", r.user.unread)));
        on("/api/pet_nft/list", r -> r.user == null ? loggedOut() : ok(obj("pet_nft_list", arr(obj("pet_nft_id", 1,
                "level_info", obj("level", 3, "next_level", 4, "next_level_exp", 100, "remain_exp", 40), "rarity", 2,
                "accu", obj("nft_extra_contribute_times", 1.5), "logo", "")))));
        on("/prize_pool/get_prize_pool", r -> ok(obj("end_time", 1900000000L, "value", "12345.6",
                "ctoken_kther_usdt_value", "0.12", "estimate_usdt_value", 1481.5)));
        on("/mission/get_daily_mission", r -> ok(obj("android_show_top_0", obj("max_progress_value", "3", "progress", "1",
                "state", 0, "name", "Play 3 games"), "android_show_top_1", obj("max_progress_value", "30", "progress", "10",
                "state", 0, "name", "Play 30 minutes"))));
        on("/api/cpl/init", r -> ok(obj()));
        on("/api/game_tab/recommend", r -> ok(cplList(r)));
        on("/api/app/homepage_rcmd", r -> {
            JsonObject answer = ok(cplList(r));
            JsonArray apps = new JsonArray();
            // app_list carries package names in Base58, as the app decodes them.
            products.values().forEach(p -> apps.add(base58(p.pkg)));
            answer.add("app_list", apps);
            return answer;
        });
        on("/api/app/app_offers", r -> {
            // The offers of the apps in mylist (Base58 package names) only.
            JsonArray mine = r.body.has("mylist") ? r.body.getAsJsonArray("mylist") : new JsonArray();
            List<JsonObject> items = new ArrayList<>();
            products.values().forEach(p -> { if (mine.contains(new JsonPrimitive(base58(p.pkg)))) items.add(cpl(p)); });
            return ok(page(items, (int) r.num("page", 1)));
        });
        on("/api/cpl/take_task", r -> {
            Product p = products.get(r.num("parent_id", 0));
            if (p != null) p.taken = true;
            return ok(obj());
        });
        on("/api/wallet/user_asset", r -> r.user == null ? loggedOut() : ok(userInfo(r.user)));
        on("/api/market/market_info", r -> ok(obj("change_percent", 2.5, "price", "0.12", "symbol", "WORLD", "logo", "",
                "pricestr", "$0.12", "kline", arr(obj("close", 0.11, "kvalue", 0.11), obj("close", 0.12, "kvalue", 0.12)))));
        on("/pvp/hot_arena_list", r -> ok(obj("hot_list", arr(obj("game_id", 1, "game", "Alpha Quest", "arena_id", 501,
                "title", "Weekly arena", "logo_url", "", "max_people_num", 100, "ticket_type", "WORLD", "ticket_value", "1",
                "award_type", "USDT", "award_value", "50", "detail_link", "")))));
        // login
        on("/user/login_google", r -> login("g:" + r.str("id_token", "")));
        on("/user/login_facebook", r -> login("f:" + r.str("fb_user_id", "")));
        on("/user/share_code_check", r -> r.user == null ? loggedOut() : ok(obj("need_code", r.user.needShareCode)));
        on("/user/share_code_submit", r -> {
            if (r.user == null) return loggedOut();
            if (r.str("code", "").isEmpty()) return fail(1201, "invalid share code");
            r.user.needShareCode = false;
            r.user.usdt += 1;
            return ok(obj("ctoken_contribute", 10, "red_res", obj("data", obj("value", "1", "currency", "USDT"))));
        });
        on("/user/trainee_code", r -> r.user == null ? loggedOut() : ok(obj("code", "T" + r.user.id)));
        // pay
        on("/mch/query_pending_topup_order", r -> {
            if (r.user == null) return loggedOut();
            Order o = new Order();
            o.id = "order-" + (++counter);
            o.mchId = r.str("mch_id", "");
            o.mchOrderId = r.str("mch_order_id", "");
            orders.put(o.id, o);
            return ok(obj("ctoken_kusdt", r.user.usdt, "mch_name", "Store " + o.mchId, "order_id", o.id,
                    "kusdt_amount", o.amount, "amount", o.amount, "unit", "USD"));
        });
        on("/user/pay_password_check", r -> r.user == null ? loggedOut() : ok(obj("is_set", r.user.payPassword != null)));
        on("/user/pay_password_set", r -> {
            if (r.user == null) return loggedOut();
            r.user.payPassword = r.str("password", "");
            return ok(obj());
        });
        on("/user/pay_password_submit", r -> {
            if (r.user == null) return loggedOut();
            if (r.user.payPassword == null || !r.user.payPassword.equals(r.str("password", null))) {
                return fail(1101, "wrong pay password");
            }
            r.user.payToken = "pay-" + (++counter);
            return ok(obj("token", r.user.payToken));
        });
        on("/mch/submit_topup_order", r -> {
            if (r.user == null) return loggedOut();
            Order o = orders.get(r.str("order_id", ""));
            if (o == null || o.paid) return fail(1102, "no pending order");
            if (r.user.payToken == null || !r.user.payToken.equals(r.str("token", null))) return fail(1103, "invalid pay token");
            if (r.user.usdt < o.amount) return fail(1104, "insufficient balance");
            r.user.usdt -= o.amount;
            r.user.payToken = null;
            o.paid = true;
            r.user.history.add(0, obj("from_user_id", r.user.id, "to_user_id", 0, "ctoken_value", o.amount,
                    "usdt_value", o.amount, "utc", System.currentTimeMillis() / 1000, "reason", "topup", "direction", "out",
                    "origin_reason", "topup", "token_type", 1));
            return ok(obj("rewards", arr(obj("reward_img", "", "reward_count", o.amount, "reward_name", "Gems"))));
        });
        on("/mch/bind_payment_user", r -> r.user == null ? loggedOut() : ok(obj()));
        // wallet
        on("/api/wallet/get_all_wallet_addr", r -> r.user == null ? loggedOut() : ok(arr(obj("wallet_addr", address(r.user)))));
        on("/api/wallet/get_wallet_info", r -> r.user == null ? loggedOut() : ok(arr(obj("network", "offchain", "tract_id", 1,
                "tract_name", "USDT", "uri", "", "logo", "", "gover_symbol", "USDT", "balance", r.user.usdt,
                "balace2usdt", r.user.usdt, "change_percent", 0, "chain_tag", "offchain"))));
        on("/api/wallet/get_token_info", r -> r.user == null ? loggedOut()
                : ok(obj("balance", balance(r.user, r.str("asset_type", "USDT")), "balace2usdt", balance(r.user, r.str("asset_type", "USDT")), "change_percent", 0)));
        on("/api/wallet/transfer_history", r -> r.user == null ? loggedOut() : ok(page(r.user.history, (int) r.num("page", 1))));
        on("/api/wallet/total_asset_in_usdt", r -> {
            if (r.user == null) return loggedOut();
            JsonObject asset = totalAsset(r.user, null);
            JsonObject filter = r.body.has("filter") ? r.body.getAsJsonObject("filter") : new JsonObject();
            if (filter.has("all")) {
                // the paged form of the token list, ten to a page
                List<JsonObject> tokens = new ArrayList<>();
                asset.getAsJsonArray("token_list").forEach(t -> tokens.add(t.getAsJsonObject()));
                asset.add("token_list", page(tokens, filter.getAsJsonObject("all").get("page").getAsInt()));
            }
            return ok(asset);
        });
        on("/api/wallet/token_detail", r -> r.user == null ? loggedOut() : ok(totalAsset(r.user, r.str("symbol", null))));
        on("/api/wallet/token_transfer_history", r -> r.user == null ? loggedOut() : ok(page(r.user.history, (int) r.num("page", 1))));
        // main and task (Retrofit)
        on("/user/get_user_info", r -> r.user == null ? loggedOut() : ok(userInfo(r.user)));
        on("/api/get_daily_duration_info", r -> {
            Product p = products.get(r.num("product_id", 0));
            if (p == null) return fail(1301, "no such product");
            JsonArray items = new JsonArray();
            int pending = 0;
            for (int i = 0; i < p.taskState.length; i++) {
                if (p.taskState[i] == 1) pending++;
                items.add(obj("duration_task_id", p.id * 100 + i, "duration", 10 * (i + 1), "cur_duration", p.taskState[i] > 0 ? 10 * (i + 1) : 5,
                        "title", "Play " + 10 * (i + 1) + " min", "title_key", "", "base_build", 1, "acc_build", 0, "state", p.taskState[i]));
            }
            return ok(obj("items", items, "pending_reclaim_cnt", pending));
        });
        on("/api/daily_mission_info", r -> ok(obj("total_cnt", 3, "complete_cnt", 1, "pending_reclaim_cnt", 1, "complete_progress", 0.33)));
        on("/api/get_product_info", r -> {
            JsonArray list = new JsonArray();
            JsonArray ids = r.body.has("product_list") ? r.body.getAsJsonArray("product_list") : new JsonArray();
            for (JsonElement id : ids) {
                Product p = products.get(id.getAsLong());
                if (p != null) list.add(productData(p));
            }
            return ok(obj("applist", new JsonArray(), "products", list));
        });
        on("/api/get_recent_used", r -> {
            JsonArray list = new JsonArray();
            products.values().forEach(p -> list.add(productData(p)));
            return ok(obj("applist", list));
        });
        on("/api/reclaim_daily_duration", r -> {
            Product p = products.get(r.num("product_id", 0));
            int i = (int) (r.num("duration_task_id", 0) - r.num("product_id", 0) * 100);
            if (p == null || i < 0 || i >= p.taskState.length || p.taskState[i] != 1) return fail(1302, "nothing to reclaim");
            p.taskState[i] = 2;
            // The reward is the task's base_build (1) in BUILD.
            if (r.user != null) r.user.build += 1;
            return ok(obj());
        });
        on("/api/report_ustat", r -> ok(obj()));
        // device report, usage reports, upload
        on("/v1/shield/init", r -> ok(obj("token", "device-" + (++counter), "human", humanCheckUrl == null ? null : obj("url", humanCheckUrl))));
        on("/v1/shield/update", r -> ok(obj("human", humanCheckUrl == null ? null : obj("url", humanCheckUrl))));
        on("/pvp/android/report", r -> r.user == null ? loggedOut() : ok(obj()));
        Function<Req, JsonObject> missionReport = r -> ok(obj("mission_msg", obj("xb_base_contribute", "0.01",
                "xb_nft_extra_contribute", "0", "token_logo", obj("xct", ""))));
        on("/report/android/mission/report", missionReport);
        on("/api/report_floatwin", missionReport);
        on("/game/file/upload", r -> obj("data", url() + "/files/" + (++counter) + ".png"));
    }

    private void on(String path, Function<Req, JsonObject> route) {
        routes.put(path, route);
    }

    private Account account(long id, String login, String secret, String name) {
        Account a = new Account();
        a.id = id;
        a.login = login;
        a.secret = secret;
        a.name = name;
        accounts.put(id, a);
        return a;
    }

    private JsonObject login(String socialId) {
        Long id = socialIds.get(socialId);
        boolean isNew = id == null;
        if (isNew) {
            id = USER_ID + accounts.size();
            account(id, "player" + id, "secret" + id, "Player " + id);
            socialIds.put(socialId, id);
        }
        Account a = accounts.get(id);
        return ok(obj("is_new_account", isNew, "secret_key", a.secret, "user_id", a.id, "user_login", a.login, "username", a.name));
    }

    private JsonObject userInfo(Account a) {
        return obj("username", a.name, "head_url", "", "level", 3, "remain_exp", 40, "next_level_exp", 100,
                "cwallet", obj("ctoken_kusdt", String.valueOf(a.usdt), "ctoken_kther", String.valueOf(a.world),
                        "ctoken_contribute", String.valueOf(a.build), "ctoken_happy", String.valueOf(a.energy),
                        "ctoken_kther_usdt_value", "0.12", "ctoken_contribute_usdt_value", "0.05",
                        "ctoken_happy_usdt_value", "0.01", "address", address(a)),
                "user_asset", obj("USDT", String.valueOf(a.usdt), "WORLD", String.valueOf(a.world),
                        "BUILD", String.valueOf(a.build), "ENERGY", String.valueOf(a.energy)),
                "created_at_utc", 1700000000);
    }

    private static String address(Account a) {
        return String.format("0x%040x", a.id);
    }

    private static double balance(Account a, String symbol) {
        switch (symbol) {
            case "WORLD": return a.world;
            case "BUILD": return a.build;
            case "ENERGY": return a.energy;
            default: return a.usdt;
        }
    }

    private JsonObject totalAsset(Account a, String symbol) {
        JsonArray tokens = new JsonArray();
        double total = 0;
        for (String s : new String[]{"USDT", "WORLD", "BUILD", "ENERGY"}) {
            double price = s.equals("USDT") ? 1 : 0.1;
            total += balance(a, s) * price;
            if (symbol == null || symbol.equals(s)) {
                JsonObject token = obj("symbol", s, "balance", balance(a, s), "balance_in_usdt", balance(a, s) * price, "price", price,
                        "change_percent", 0, "tract_id", 1, "multi_chain", s.equals("USDT"));
                // USDT is held on two networks
                if (s.equals("USDT")) token.add("multi_chain_list", arr(
                        obj("symbol", s, "balance", a.usdt, "balance_in_usdt", a.usdt, "token_info", obj("network", "BSC", "token_symbol", s)),
                        obj("symbol", s, "balance", 0, "balance_in_usdt", 0, "token_info", obj("network", "TRON", "token_symbol", s))));
                tokens.add(token);
            }
        }
        return obj("total_in_usdt", total, "hosting_funds", 0, "token_list", tokens);
    }

    private JsonArray missions() {
        JsonArray list = new JsonArray();
        for (Product p : products.values()) {
            list.add(obj("id", p.id, "main_mission_id", p.id * 10, "cpl_data", obj("id", p.id, "title", p.title,
                    "image_url", "", "package_name", p.pkg)));
        }
        return list;
    }

    private JsonObject cpl(Product p) {
        return obj("product_id", p.id, "xbOfferId", String.valueOf(p.id), "packageName", p.pkg, "logoImageUrl", "",
                "title", p.title, "xb_base_contribute", "0.5", "xb_nft_extra_contribute", "0.1", "score", 4.5,
                "cat_title", "Games", "image_url", "", "imglist", new JsonArray(), "token_logo", obj("xct", ""),
                "progress", p.taken ? 0.5 : 0, "repeat_task", 0, "status", p.taken ? 1 : 0, "clickId", "click-" + p.id);
    }

    /** Products whose title or package holds the keyword, ten to a page (pages from 0 or 1 alike). */
    private JsonObject rcmd(String strategy, String keyword, int page) {
        List<JsonObject> items = new ArrayList<>();
        for (Product p : products.values()) {
            String k = keyword.toLowerCase();
            if (p.title.toLowerCase().contains(k) || p.pkg.contains(k)) items.add(cpl(p));
        }
        return obj("title", strategy, "cat_id", 1, "strategy", strategy, "items", page(items, Math.max(page, 1)));
    }

    private JsonArray cplList(Req r) {
        List<JsonObject> items = new ArrayList<>();
        products.values().forEach(p -> items.add(cpl(p)));
        return page(items, (int) r.num("page", 1));
    }

    private JsonObject productData(Product p) {
        int canReclaim = 0;
        JsonArray tasks = new JsonArray();
        for (int i = 0; i < p.taskState.length; i++) {
            if (p.taskState[i] == 1) canReclaim++;
            tasks.add(obj("duration_task_id", p.id * 100 + i, "duration", 10 * (i + 1), "cur_duration", 5, "state", p.taskState[i]));
        }
        return obj("pg", base58(p.pkg), "product_id", p.id, "package_name", p.pkg, "image_url", "", "catelog_id", 1,
                "can_reclaim_cnt", canReclaim, "duration_task_can_reclaim_cnt", canReclaim, "duration_task_list", tasks);
    }

    private static JsonArray page(List<JsonObject> items, int page) {
        JsonArray out = new JsonArray();
        for (int i = (Math.max(page, 1) - 1) * 10; i < Math.min(items.size(), Math.max(page, 1) * 10); i++) out.add(items.get(i));
        return out;
    }

    /** Base58 (Bitcoin alphabet) of the UTF-8 text, as the app sends package names in "pg". */
    private static String base58(String text) {
        String alphabet = "123456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz";
        BigInteger value = new BigInteger(1, text.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        while (value.signum() > 0) {
            BigInteger[] qr = value.divideAndRemainder(BigInteger.valueOf(58));
            sb.append(alphabet.charAt(qr[1].intValue()));
            value = qr[0];
        }
        return sb.reverse().toString();
    }

    private static JsonObject ok(JsonElement data) {
        return obj("code", 200, "message", "success", "data", data);
    }

    private static JsonObject ok0(JsonElement data) {
        return obj("code", 0, "message", "success", "data", data);
    }

    private static JsonObject fail(int code, String message) {
        return obj("code", code, "message", message);
    }

    private static JsonObject loggedOut() {
        return fail(1004, "login invalid");
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    private static JsonArray arr(Object... items) {
        JsonArray a = new JsonArray();
        for (Object item : items) a.add(GSON.toJsonTree(item));
        return a;
    }
}
