// Stand-in for the app's and the SDK's API servers (and Google's token exchange): a small loopback server over a JSON data file,
// serving the images it names from the uploads/ folder beside that file.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Every endpoint answers under /v1/ (base URL http://127.0.0.1:PORT/v1/), plus /client/v2/camera_offers/ and
 * /oauth2/v4/token. Replies are JSON objects; state posted to it lives in memory. One request at a time.
 */
public class ReplacementServer {
    private static final DateTimeFormatter EXPIRY = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static class User {
        String id;
        JsonObject profile = new JsonObject();
        int earned, used;
        JsonArray prefs = new JsonArray();
        Set<String> offers = new HashSet<>(), coupons = new HashSet<>(), contests = new HashSet<>();
    }

    static class Part {
        String filename, type;
        byte[] bytes;
    }

    static class Reply {
        int code;
        byte[] body;
        String type = "application/json; charset=utf-8";
        Reply(int code, JsonObject json) {
            this.code = code;
            this.body = json.toString().getBytes(StandardCharsets.UTF_8);
        }
    }

    private final HttpServer http;
    private final JsonObject data;
    private final Path images;
    private final Set<String> sdkTokens = new HashSet<>();
    private final Map<String, JsonObject> coupons = new LinkedHashMap<>();
    private final List<JsonObject> feeds = new ArrayList<>();
    private final Map<String, User> usersByKey = new HashMap<>(), usersByToken = new HashMap<>();
    private final Map<String, Set<String>> favourites = new HashMap<>();
    private final Map<String, Integer> acks = new HashMap<>(), geoRequests = new HashMap<>();
    private final Map<String, Part> uploads = new HashMap<>();
    private final List<JsonObject> synced = new ArrayList<>(), analytics = new ArrayList<>(), calibrations = new ArrayList<>(),
            helpRequests = new ArrayList<>(), contestClaims = new ArrayList<>(), cameraOffers = new ArrayList<>(), verifyAttempts = new ArrayList<>();
    private int counter;

    private ReplacementServer(int port, JsonObject data, Path images) throws IOException {
        this.data = data;
        this.images = images;
        for (JsonElement t : data.getAsJsonArray("sdk_tokens")) sdkTokens.add(t.getAsString());
        for (JsonElement c : data.getAsJsonArray("coupons")) coupons.put(str(c.getAsJsonObject(), "id"), c.getAsJsonObject());
        for (JsonElement f : data.getAsJsonArray("feeds")) feeds.add(f.getAsJsonObject().deepCopy());
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static ReplacementServer start(int port, String dataFile) throws IOException {
        String text = Files.readString(Path.of(dataFile), StandardCharsets.UTF_8);
        return new ReplacementServer(port, JsonParser.parseString(text).getAsJsonObject(), Path.of(dataFile).resolveSibling("uploads"));
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ReplacementServer s = start(Integer.parseInt(args[0]), args[1]);
        System.out.println(s.port());
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply r;
        try {
            r = route(ex);
        } catch (Exception e) {
            r = fail(400, "bad request: " + e);
        }
        if (r.type.startsWith("application/json")) {
            // Image URLs in the data file name this server as "{server}".
            String host = "http://" + ex.getRequestHeaders().getFirst("Host");
            r.body = new String(r.body, StandardCharsets.UTF_8).replace("{server}", host).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", r.type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(r.code, head ? -1 : r.body.length);
        if (!head) ex.getResponseBody().write(r.body);
        ex.close();
    }

    private Reply route(HttpExchange ex) throws Exception {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        Map<String, String> query = form(ex.getRequestURI().getRawQuery());
        byte[] raw = ex.getRequestBody().readAllBytes();
        String token = ex.getRequestHeaders().getFirst("usertoken");
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        if (path.equals("/oauth2/v4/token") || path.equals("/oauth2/v4/token/")) {
            return method.equals("POST") ? googleToken(form(new String(raw, StandardCharsets.UTF_8))) : fail(405, "method not allowed");
        }
        if (path.equals("/client/v2/camera_offers/") || path.equals("/client/v2/camera_offers")) {
            return method.equals("POST") ? cameraOffer(usersByToken.get(token), multipart(raw, contentType), ex) : fail(405, "method not allowed");
        }
        if (!path.startsWith("/v1/")) return fail(404, "no such endpoint: " + path);
        String rest = path.substring(4);
        if (rest.endsWith("/")) rest = rest.substring(0, rest.length() - 1);
        if (rest.startsWith("uploads/") && (method.equals("GET") || method.equals("HEAD"))) return upload(rest.substring(8));
        JsonObject body = raw.length == 0 || (contentType != null && contentType.startsWith("multipart/"))
                ? new JsonObject() : JsonParser.parseString(new String(raw, StandardCharsets.UTF_8)).getAsJsonObject();
        switch (method + " " + rest) {
            case "POST verify/sdk": return verifySdk(body);
            case "GET get_all_info": return isSdk(token) ? ok("all info", allInfo(token)) : sdkRefused();
            case "GET stores": return isSdk(token) ? ok("stores", stores()) : sdkRefused();
            case "GET noti/ack": return isSdk(token) ? ack(token) : sdkRefused();
            case "PUT coupons": return isSdk(token) ? favourite(token, body) : sdkRefused();
            case "POST sync": return sync(token, body);
            case "POST user/locate": return isSdk(token) ? store(analytics, body.getAsJsonArray("data")) : sdkRefused();
            case "POST user/mic/calibration": return isSdk(token) ? store(calibrations, one(body)) : sdkRefused();
            case "GET corr_config": return isSdk(token) ? corrConfig(query.get("code")) : sdkRefused();
            case "POST login": return login(body);
            case "POST add/user/fcm": return fcm(token, body);
            case "GET live/feeds": return ok("feeds", page(query.containsKey("page_no") ? Integer.parseInt(query.get("page_no")) : 1));
            case "GET exclusive": return ok("exclusive offers", exclusiveOffers(usersByToken.get(token)));
            case "GET zone/offers": return welcome(query.get("zone_id"));
            case "GET zone/geolocation": return geolocation(query.get("zone_id"));
        }
        User user = usersByToken.get(token);
        switch (method + " " + rest) {
            case "GET user": case "POST live/feeds": case "PUT live/feeds": case "POST exclusive": case "POST preference":
            case "POST exclusive/redeem": case "POST contest": case "POST user/support": case "POST coupon/redeem":
                if (user == null) return fail(401, "unknown usertoken");
        }
        switch (method + " " + rest) {
            case "GET user": return ok("profile", profile(user, false));
            case "POST live/feeds": return newPost(user, multipart(raw, contentType), ex);
            case "PUT live/feeds": return body.has("liked_post") ? like(str(body, "liked_post")) : share(user, body);
            case "POST exclusive":
            case "POST preference": return preferences(user, body);
            case "POST exclusive/redeem": return redeemExclusive(user, str(body, "offer_id"));
            case "POST contest": return contest(user, body);
            case "POST user/support": return help(user, body);
            case "POST coupon/redeem": return redeemCoupon(user, str(body, "coupon_id"));
        }
        return fail(404, "no such endpoint: " + method + " " + path);
    }

    // ---- SDK ----

    private boolean isSdk(String token) {
        return token != null && sdkTokens.contains(token);
    }

    private Reply sdkRefused() {
        return fail(401, "usertoken is not an accepted SDK token");
    }

    private Reply verifySdk(JsonObject body) {
        verifyAttempts.add(body);
        return fail(401, "SDK key " + str(body, "sdk_key") + " is not licensed for " + str(body, "package_name"));
    }

    private JsonObject allInfo(String token) {
        Set<String> fav = favourites.getOrDefault(token, Set.of());
        JsonArray couponNew = new JsonArray(), couponDeleted = new JsonArray();
        LocalDateTime now = LocalDateTime.now();
        for (JsonObject c : coupons.values()) {
            if (LocalDateTime.parse(str(c, "expiry"), EXPIRY).isBefore(now)) {
                JsonObject gone = new JsonObject();
                gone.addProperty("id", str(c, "id"));
                couponDeleted.add(gone);
            } else {
                JsonObject row = couponRow(c);
                row.addProperty("is_fav", fav.contains(str(c, "id")) ? 1 : 0);
                couponNew.add(row);
            }
        }
        JsonArray zones = new JsonArray();
        for (JsonElement z : data.getAsJsonArray("zones")) {
            JsonObject row = z.getAsJsonObject().deepCopy();
            row.addProperty("zone_coupons", String.valueOf(coupons.values().stream().filter(c -> str(c, "zone_id").equals(str(row, "zone_id"))).count()));
            zones.add(row);
        }
        JsonObject payload = new JsonObject();
        payload.add("coupon_info", lists("coupon", couponNew, couponDeleted));
        payload.add("zone_info", lists("zone", zones, new JsonArray()));
        JsonObject map = new JsonObject();
        map.add("map_new", data.getAsJsonArray("zone_map").deepCopy());
        payload.add("zone_map", map);
        payload.add("category_info", data.getAsJsonArray("categories").deepCopy());
        return payload;
    }

    private JsonObject stores() {
        return lists("store", data.getAsJsonArray("stores").deepCopy(), new JsonArray());
    }

    private static JsonObject lists(String kind, JsonArray added, JsonArray deleted) {
        JsonObject o = new JsonObject();
        o.add(kind + "_new", added);
        o.add(kind + "_updated", new JsonArray());
        o.add(kind + "_deleted", deleted);
        return o;
    }

    private JsonObject couponRow(JsonObject c) {
        JsonObject row = c.deepCopy();
        for (String flag : new String[]{"is_shareable", "is_used", "is_seen", "is_fav"}) {
            if (!row.has(flag)) row.addProperty(flag, 0);
        }
        return row;
    }

    private Reply ack(String token) {
        acks.merge(token, 1, Integer::sum);
        JsonObject p = new JsonObject();
        p.addProperty("acks", acks.get(token));
        return ok("acknowledged", p);
    }

    private Reply favourite(String token, JsonObject body) {
        String id = str(body, "id");
        if (!coupons.containsKey(id)) return fail(404, "no coupon " + id);
        Set<String> fav = favourites.computeIfAbsent(token, k -> new HashSet<>());
        if (body.get("is_fav").getAsInt() == 1) fav.add(id); else fav.remove(id);
        JsonObject p = new JsonObject();
        p.addProperty("id", id);
        p.addProperty("is_fav", fav.contains(id) ? 1 : 0);
        return ok("favourite updated", p);
    }

    private Reply sync(String token, JsonObject body) {
        User caller = usersByToken.get(token);
        if (caller == null && !isSdk(token)) return fail(401, "unknown usertoken");
        JsonArray rows = body.getAsJsonArray("sync");
        for (JsonElement e : rows) {
            JsonObject row = e.getAsJsonObject();
            synced.add(row);
            if ("trill_points".equals(str(row, "action_type"))) {
                User u = usersByToken.getOrDefault(str(row, "coupon_id"), caller);
                if (u != null) u.earned += row.get("action_value").getAsInt();
            }
        }
        JsonObject p = new JsonObject();
        p.addProperty("synced", rows.size());
        p.addProperty("total", synced.size());
        if (caller != null) p.addProperty("points_available", caller.earned - caller.used);
        return ok("synced", p);
    }

    private Reply store(List<JsonObject> into, JsonArray rows) {
        for (JsonElement e : rows) into.add(e.getAsJsonObject());
        JsonObject p = new JsonObject();
        p.addProperty("stored", rows.size());
        p.addProperty("total", into.size());
        return ok("stored", p);
    }

    private static JsonArray one(JsonObject o) {
        JsonArray a = new JsonArray();
        a.add(o);
        return a;
    }

    private Reply corrConfig(String code) {
        JsonObject config = data.getAsJsonObject("corr_config");
        if (code == null || !config.has(code)) return fail(404, "no correlation config for " + code);
        JsonObject p = new JsonObject();
        p.addProperty("code", code);
        p.addProperty("Time", config.get(code).getAsInt());
        return ok("correlation config", p);
    }

    // ---- app ----

    private Reply login(JsonObject body) {
        String type = body.has("login_type") ? str(body, "login_type") : "guest";
        String key = known(body, "social_id") ? type + ":id:" + str(body, "social_id")
                : known(body, "email") ? type + ":email:" + str(body, "email") : type + ":device:" + str(body, "device_id");
        User u = usersByKey.get(key);
        if (u == null) {
            u = new User();
            u.id = "user-" + (++counter);
            u.earned = data.getAsJsonObject("points").get("signup").getAsInt();
            usersByKey.put(key, u);
        }
        for (Map.Entry<String, JsonElement> e : body.entrySet()) u.profile.add(e.getKey(), e.getValue());
        String token = UUID.randomUUID().toString();
        usersByToken.put(token, u);
        JsonObject p = profile(u, true);
        p.addProperty("usertoken", token);
        return ok("logged in", p);
    }

    private static boolean known(JsonObject o, String key) {
        String v = str(o, key);
        return v != null && !v.isEmpty() && !v.equals("N/A");
    }

    private JsonObject profile(User u, boolean login) {
        JsonObject p = new JsonObject();
        p.addProperty("user_id", u.id);
        for (String k : login ? new String[]{"name", "email", "gender", "pro_pic", "location", "device_id"}
                : new String[]{"name", "email", "gender", "pro_pic", "location", "phone_no", "login_type", "fcm_key"}) {
            p.addProperty(k, str(u.profile, k));
        }
        p.addProperty("trill_points", u.earned);
        p.addProperty("points_used", u.used);
        p.addProperty("points_available", u.earned - u.used);
        if (!login) p.add("preference_list", u.prefs);
        return p;
    }

    private Reply fcm(String token, JsonObject body) {
        if (!known(body, "fcm_key")) return fail(400, "fcm_key missing");
        User u = usersByToken.get(token);
        if (u != null) u.profile.addProperty("fcm_key", str(body, "fcm_key"));
        JsonObject p = new JsonObject();
        p.addProperty("fcm_key", str(body, "fcm_key"));
        return ok("fcm key saved", p);
    }

    private JsonArray page(int pageNo) {
        int size = data.get("feed_page_size").getAsInt();
        JsonArray a = new JsonArray();
        for (int i = (pageNo - 1) * size; i >= 0 && i < Math.min(feeds.size(), pageNo * size); i++) a.add(feeds.get(i));
        return a;
    }

    private Reply newPost(User user, Map<String, Part> parts, HttpExchange ex) {
        Part pic = parts.get("pic");
        if (pic == null) return fail(400, "pic part missing");
        JsonObject post = new JsonObject();
        post.addProperty("id", "post-" + (++counter));
        post.addProperty("username", str(user.profile, "name"));
        post.addProperty("caption", parts.containsKey("caption") ? new String(parts.get("caption").bytes, StandardCharsets.UTF_8) : "");
        post.addProperty("profile_pic", str(user.profile, "pro_pic"));
        post.addProperty("picture", saveUpload(pic, ex));
        post.addProperty("post_likes", "0");
        post.addProperty("post_shares", "0");
        post.addProperty("post_comments", "0");
        post.addProperty("user_id", user.id);
        feeds.add(0, post);
        return ok("posted", page(1));
    }

    private String saveUpload(Part pic, HttpExchange ex) {
        String name = (++counter) + "-" + (pic.filename == null ? "upload" : pic.filename.replaceAll("[^A-Za-z0-9._-]", "_"));
        uploads.put(name, pic);
        return "http://" + ex.getRequestHeaders().getFirst("Host") + "/v1/uploads/" + name;
    }

    private Reply upload(String name) throws IOException {
        Part p = uploads.get(name);
        Path file = images.resolve(name);
        if (p == null && name.matches("[A-Za-z0-9._-]+\\.png") && Files.isRegularFile(file)) {
            p = new Part();
            p.bytes = Files.readAllBytes(file);
            p.type = "image/png";
        }
        if (p == null) return fail(404, "no upload " + name);
        Reply r = new Reply(200, new JsonObject());
        r.body = p.bytes;
        r.type = p.type == null ? "application/octet-stream" : p.type;
        return r;
    }

    private JsonObject post(String id) {
        for (JsonObject p : feeds) if (str(p, "id").equals(id)) return p;
        return null;
    }

    private Reply like(String id) {
        JsonObject p = post(id);
        if (p == null) return fail(404, "no post " + id);
        p.addProperty("post_likes", String.valueOf(Integer.parseInt(str(p, "post_likes")) + 1));
        return ok("liked", p);
    }

    private Reply share(User user, JsonObject body) {
        JsonObject p = post(str(body, "id"));
        if (p == null) return fail(404, "no post " + str(body, "id"));
        if (!known(body, "token")) return fail(400, "token missing");
        p.addProperty("post_shares", String.valueOf(Integer.parseInt(str(p, "post_shares")) + 1));
        user.earned += data.getAsJsonObject("points").get("share").getAsInt();
        JsonObject r = p.deepCopy();
        r.addProperty("points_available", user.earned - user.used);
        return ok("shared", r);
    }

    private JsonArray exclusiveOffers(User user) {
        JsonArray a = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("exclusive_offers")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.addProperty("is_seen", user != null && user.offers.contains(str(o, "id")) ? 1 : 0);
            a.add(o);
        }
        return a;
    }

    private Reply preferences(User user, JsonObject body) {
        user.prefs = body.getAsJsonArray("preference_list");
        JsonObject p = new JsonObject();
        p.add("preference_list", user.prefs);
        return ok("preferences saved", p);
    }

    private Reply redeemExclusive(User user, String offerId) {
        JsonObject offer = null;
        for (JsonElement e : data.getAsJsonArray("exclusive_offers")) {
            if (str(e.getAsJsonObject(), "id").equals(offerId)) offer = e.getAsJsonObject();
        }
        if (offer == null) return fail(404, "no exclusive offer " + offerId);
        int need = offer.get("points_req").getAsInt(), have = user.earned - user.used;
        JsonObject p = new JsonObject();
        boolean success = user.offers.contains(offerId) || have >= need;
        String message = user.offers.contains(offerId) ? "Already redeemed"
                : success ? "Offer redeemed" : "Not enough points: " + need + " needed, " + have + " available";
        if (success && user.offers.add(offerId)) user.used += need;
        p.addProperty("success", success);
        p.addProperty("message", message);
        p.addProperty("points_available", user.earned - user.used);
        if (success) p.addProperty("code", str(offer, "code"));
        return ok(message, p);
    }

    private Reply contest(User user, JsonObject body) {
        String id = str(body, "coupon_id");
        JsonObject c = coupons.get(id);
        if (c == null || !"CONTEST".equals(str(c, "type"))) return fail(404, "no contest " + id);
        if (!known(body, "phone_no")) return fail(400, "phone_no missing");
        if (!user.contests.add(id)) return fail(409, "contest already claimed");
        JsonObject claim = body.deepCopy();
        claim.addProperty("user_id", user.id);
        contestClaims.add(claim);
        return ok("Prize " + str(body, "amount") + " will be sent to " + str(body, "phone_no"), claim);
    }

    private Reply help(User user, JsonObject body) {
        if (!known(body, "email") || !known(body, "concern")) return fail(400, "email and concern needed");
        JsonObject req = body.deepCopy();
        req.addProperty("user_id", user.id);
        req.addProperty("ticket_id", "ticket-" + (helpRequests.size() + 1));
        helpRequests.add(req);
        return ok("We have received your concern", req);
    }

    private Reply redeemCoupon(User user, String id) {
        JsonObject c = coupons.get(id);
        if (c == null) return fail(404, "no coupon " + id);
        if (!user.coupons.add(id)) return fail(409, "coupon already redeemed");
        JsonObject p = new JsonObject();
        p.addProperty("coupon_id", id);
        p.addProperty("code", str(c, "code"));
        p.addProperty("redeemed", user.coupons.size());
        return ok("Coupon redeemed", p);
    }

    private Reply welcome(String zoneId) {
        JsonObject all = data.getAsJsonObject("welcome");
        if (zoneId == null || !all.has(zoneId)) return fail(404, "no welcome info for zone " + zoneId);
        JsonObject w = all.getAsJsonObject(zoneId);
        JsonArray list = new JsonArray();
        for (JsonElement id : w.getAsJsonArray("coupons")) {
            JsonObject row = couponRow(coupons.get(id.getAsString()));
            row.addProperty("category", row.get("category").toString());
            list.add(row);
        }
        return ok(str(w, "message"), list);
    }

    private Reply geolocation(String zoneId) {
        for (JsonElement e : data.getAsJsonArray("zones")) {
            JsonObject z = e.getAsJsonObject();
            if (str(z, "zone_id").equals(zoneId)) {
                JsonObject p = new JsonObject();
                p.addProperty("zone_id", zoneId);
                p.addProperty("zone_name", str(z, "zone_name"));
                p.addProperty("requests", geoRequests.merge(zoneId, 1, Integer::sum));
                return ok("Visit " + str(z, "zone_name") + " to unlock exciting offers", p);
            }
        }
        return fail(404, "no zone " + zoneId);
    }

    private Reply cameraOffer(User user, Map<String, Part> parts, HttpExchange ex) {
        if (user == null) return fail(401, "unknown usertoken");
        Part pic = parts.get("pic");
        if (pic == null) return fail(400, "pic part missing");
        JsonObject offer = new JsonObject();
        offer.addProperty("id", "camera-offer-" + (cameraOffers.size() + 1));
        offer.addProperty("user_id", user.id);
        offer.addProperty("picture", saveUpload(pic, ex));
        cameraOffers.add(offer);
        return ok("offer image received", offer);
    }

    // ---- Google token exchange ----

    private Reply googleToken(Map<String, String> f) throws Exception {
        JsonObject o = new JsonObject();
        // Only grant_type and code are checked, so any non-empty code is accepted. client_id,
        // client_secret and redirect_uri are never read. Google's token endpoint checks them and
        // rejects codes it did not issue or has already redeemed.
        if (!"authorization_code".equals(f.get("grant_type"))) o.addProperty("error", "unsupported_grant_type");
        else if (f.get("code") == null || f.get("code").isEmpty()) o.addProperty("error", "invalid_request");
        if (o.has("error")) return new Reply(400, o);
        // The token is the first 16 bytes of the code's SHA-256 in hex, behind the ya29. prefix,
        // so exchanging the same code twice gives the same token. Google issues a new opaque token
        // instead and refuses a second exchange of one code.
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(f.get("code").getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder("ya29.");
        for (int i = 0; i < 16; i++) sb.append(String.format("%02x", hash[i]));
        o.addProperty("access_token", sb.toString());
        o.addProperty("token_type", "Bearer");
        o.addProperty("expires_in", 3599);
        return new Reply(200, o);
    }

    // ---- helpers ----

    private static Reply ok(String message, JsonElement payload) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("code", 200);
        o.addProperty("message", message);
        o.add("payload", payload);
        return new Reply(200, o);
    }

    private static Reply fail(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("code", code);
        o.addProperty("message", message);
        return new Reply(code, o);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    private static Map<String, Part> multipart(byte[] body, String contentType) {
        Map<String, Part> parts = new HashMap<>();
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0 || !contentType.startsWith("multipart/form-data")) throw new IllegalArgumentException("not multipart/form-data");
        String boundary = contentType.substring(b + 9).split(";")[0].trim().replace("\"", "");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) break;
            start += 2;
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || headEnd < 0 || headEnd > next) throw new IllegalArgumentException("malformed multipart body");
            Part p = new Part();
            String name = null;
            for (String line : new String(body, start, headEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    name = param(line, "name");
                    p.filename = param(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    p.type = line.substring(13).trim();
                }
            }
            p.bytes = Arrays.copyOfRange(body, headEnd + 4, next - 2);
            if (name != null) parts.put(name, p);
            pos = next;
        }
        return parts;
    }

    private static String param(String header, String key) {
        for (String piece : header.split(";")) {
            String t = piece.trim();
            if (t.startsWith(key + "=")) return t.substring(key.length() + 1).replace("\"", "");
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
