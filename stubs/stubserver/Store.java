// Stand-in for the app's HTTP server (not served here): all of the server's data, in memory.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * Users are JSON objects keyed by userId (fields named as the app's beans read them: nickName,
 * icon, sex, isVip, isHost, videoPrice ...). Coins live in wallets {deposit, beans}. Catalogues
 * (labels, coin prices, VIP cards, gifts, ...) are named lists of JSON objects, and switches, URLs
 * and prices sit in {@link #config}; a seed file can replace or extend any of them.
 * <p>
 * Test hooks: {@link #getSmsCode(String)} reads the code "sent" to a phone, {@link #markOrderPaid(String)}
 * pays an order (the only way coins or VIP are bought), {@link #lastOrder()} finds the newest order.
 */
public class Store {
    public final String baseUrl;
    final Gson gson = new Gson();
    private final Random random = new Random();

    public final Map<String, JsonObject> users = new LinkedHashMap<>();
    public final Map<String, JsonObject> wallets = new HashMap<>();
    public final Map<String, String> tokens = new HashMap<>();
    public final Map<String, String> smsCodes = new HashMap<>();
    /** "a>b": a follows b. */
    public final Set<String> follows = new LinkedHashSet<>();
    /** "a>b": a has blocked b. */
    public final Set<String> blacks = new LinkedHashSet<>();
    public final Map<String, byte[]> files = new HashMap<>();
    public final Map<String, String> fileTypes = new HashMap<>();
    public final Map<String, JsonObject> orders = new LinkedHashMap<>();
    /** Call records by chatId: {chatId, callerId, calleeId, callTime "mm:ss", spend}. */
    public final Map<String, JsonObject> calls = new LinkedHashMap<>();
    /** Intimacy between two users, key "a|b" with a < b. */
    public final Map<String, Integer> intimacy = new HashMap<>();
    /** Switches, page URLs, prices and other single values. */
    public final JsonObject config = new JsonObject();
    /** Named catalogues and records (labels, coinPrices, vipInfos, gifts, dynamics, ...). */
    public final Map<String, List<JsonObject>> lists = new LinkedHashMap<>();
    /** Per-user counters, key "userId|name" (e.g. daily greetings, free contact views). */
    public final Map<String, Integer> counters = new HashMap<>();

    private int nextUserId = 100001;
    private int nextId = 1000;

    public Store(String baseUrl) {
        this.baseUrl = baseUrl;
        Defaults.fill(this);
    }

    // ---------------------------------------------------------------- lists and ids

    public synchronized List<JsonObject> list(String name) {
        List<JsonObject> l = lists.get(name);
        if (l == null) lists.put(name, l = new ArrayList<>());
        return l;
    }

    public synchronized int newId() {
        return nextId++;
    }

    public static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) put(o, (String) kv[i], kv[i + 1]);
        return o;
    }

    static void put(JsonObject o, String k, Object v) {
        if (v == null) o.add(k, com.google.gson.JsonNull.INSTANCE);
        else if (v instanceof JsonElement) o.add(k, (JsonElement) v);
        else if (v instanceof Number) o.addProperty(k, (Number) v);
        else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
        else o.addProperty(k, v.toString());
    }

    public static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static int n(JsonObject o, String k) {
        try {
            return (int) Double.parseDouble(s(o, k));
        } catch (Exception e) {
            return 0;
        }
    }

    /** Finds the first entry of a list whose field equals the value (compared as text). */
    public JsonObject find(String list, String field, Object value) {
        for (JsonObject o : list(list)) if (s(o, field).equals(String.valueOf(value))) return o;
        return null;
    }

    public JsonObject cfg(String key) {
        JsonElement e = config.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    public String cfgString(String key, String def) {
        JsonElement e = config.get(key);
        return e == null || e.isJsonNull() ? def : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public int cfgInt(String key, int def) {
        try {
            return Integer.parseInt(cfgString(key, String.valueOf(def)));
        } catch (Exception e) {
            return def;
        }
    }

    // ---------------------------------------------------------------- users and tokens

    /** A new account: default profile, 0 coins, not VIP. */
    public synchronized JsonObject newUser(String phone, String password, int sex) {
        String id = String.valueOf(nextUserId++);
        while (users.containsKey(id)) id = String.valueOf(nextUserId++);
        JsonObject u = o("userId", id, "nickName", "用户" + id, "icon", baseUrl + "file/header1.png", "sex", sex,
                "birthday", "1998-01-01", "signature", "", "phone", phone == null ? "" : phone, "password", password == null ? "" : password,
                "isHost", 0, "isVip", 0, "isSvip", 0, "isPlatinumVip", 0, "vipLevel", 0, "vipDate", 0, "isNobel", 0, "nobelDate", 0,
                "isLine", 1, "isCall", 1, "isVideo", 1, "callType", 0, "videoPrice", "30", "chatPrice", "20", "wxNum", "", "qqNum", "",
                "locationCity", "", "province", "", "positionSwitch", 1, "voiceSignature", "", "voiceSignatureTime", 0, "star", 0,
                "mGrade", 1, "mGradeSum", 0, "mNextGradeSum", 100, "userCoverUrl", "", "picUrl", "", "certification", 0,
                "createTime", System.currentTimeMillis());
        u.add("labelIds", new JsonArray());
        u.add("userCoverUrlList", new JsonArray());
        u.add("hostUserLevelVo", o("hostUserGradePic", "", "hostUserGrade", 0));
        u.add("energyLevel", o("energyGrade", 1, "levelPic", "", "levelName", "Lv1", "vehicleName", "", "vehicleVideo", ""));
        users.put(id, u);
        wallet(id);
        return u;
    }

    public JsonObject user(String userId) {
        return userId == null ? null : users.get(userId);
    }

    /** The user, or the failure 10001 "用户不存在". */
    public JsonObject needUser(String userId) {
        JsonObject u = user(userId);
        if (u == null) throw new Router.ApiError(10001, "用户不存在");
        return u;
    }

    public String userIdByPhone(String phone) {
        for (JsonObject u : users.values()) if (phone != null && phone.equals(s(u, "phone"))) return s(u, "userId");
        return null;
    }

    public synchronized String issueToken(String userId) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, userId);
        return t;
    }

    public synchronized String userOfToken(String token) {
        String id = tokens.get(token);
        return id != null && users.containsKey(id) ? id : null;
    }

    public synchronized void dropTokens(String userId) {
        tokens.values().removeIf(userId::equals);
    }

    /** A user as another user sees them: the stored profile plus isFollow and, for oneself, the wallet. */
    public JsonObject userView(String userId, String viewer) {
        JsonObject u = needUser(userId).deepCopy();
        u.remove("password");
        u.addProperty("isFollow", viewer != null && follows(viewer, userId) ? 1 : 0);
        if (userId.equals(viewer)) u.add("userWallet", wallet(userId).deepCopy());
        return u;
    }

    public boolean isVip(String userId) {
        JsonObject u = user(userId);
        return u != null && (n(u, "isVip") == 1 || n(u, "isSvip") == 1 || n(u, "isPlatinumVip") == 1);
    }

    // ---------------------------------------------------------------- SMS codes

    /** "Sends" a code: keeps it and prints it to the log, since no SMS can go out. */
    public synchronized String sendSms(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("sms code for " + phone + ": " + code);
        return code;
    }

    /** The last code sent to the phone (null if none): what a test types in. */
    public synchronized String getSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    public synchronized boolean checkSms(String phone, String code) {
        return code != null && code.equals(smsCodes.get(phone));
    }

    // ---------------------------------------------------------------- coins

    public synchronized JsonObject wallet(String userId) {
        JsonObject w = wallets.get(userId);
        if (w == null) wallets.put(userId, w = o("userId", userId, "deposit", 0, "beans", 0, "totalIncome", 0));
        return w;
    }

    public int deposit(String userId) {
        return n(wallet(userId), "deposit");
    }

    /** Adds (or with a negative n takes) coins and writes a purse record. */
    public synchronized void addCoins(String userId, int n, String what) {
        JsonObject w = wallet(userId);
        w.addProperty("deposit", n(w, "deposit") + n);
        list("purseRecords").add(0, o("id", newId(), "userId", userId, "num", n, "type", n >= 0 ? 1 : 2, "title", what,
                "createTime", System.currentTimeMillis()));
    }

    /** Adds (or takes) beans and writes a bean record (list "beanRecords"). */
    public synchronized void addBeans(String userId, int n) {
        JsonObject w = wallet(userId);
        w.addProperty("beans", n(w, "beans") + n);
        list("beanRecords").add(0, o("id", newId(), "userId", userId, "num", n, "type", n >= 0 ? 1 : 2, "title", n >= 0 ? "获得寻豆" : "使用寻豆",
                "createTime", System.currentTimeMillis()));
    }

    /** Takes the price if the balance covers it, else fails with 20001 "寻币不足". */
    public synchronized void spend(String userId, int price, String what) {
        if (price <= 0) return;
        if (deposit(userId) < price) throw new Router.ApiError(20001, "寻币不足，请充值");
        addCoins(userId, -price, what);
    }

    // ---------------------------------------------------------------- orders (payment)

    public synchronized JsonObject newOrder(String userId, int payType, String kind, JsonObject product) {
        String id = "ML" + System.currentTimeMillis() + newId();
        JsonObject ord = o("orderId", id, "userId", userId, "payType", payType, "kind", kind, "paid", false,
                "createTime", System.currentTimeMillis());
        ord.add("product", product.deepCopy());
        orders.put(id, ord);
        return ord;
    }

    /** The newest order, or null: a test reads its orderId to pay it. */
    public synchronized JsonObject lastOrder() {
        JsonObject last = null;
        for (JsonObject o : orders.values()) last = o;
        return last;
    }

    /**
     * Marks the order paid and credits what it bought (coins, or VIP days and its gifts). Only a
     * test calls this; no server path does. Paying twice credits once.
     */
    public synchronized void markOrderPaid(String orderId) {
        JsonObject ord = orders.get(orderId);
        if (ord == null) throw new IllegalArgumentException("no order " + orderId);
        if (ord.get("paid").getAsBoolean()) return;
        ord.addProperty("paid", true);
        String uid = s(ord, "userId");
        JsonObject p = ord.getAsJsonObject("product");
        if ("coin".equals(s(ord, "kind"))) {
            addCoins(uid, n(p, "coin") + n(p, "giveCoin"), "充值");
        } else {
            JsonObject u = needUser(uid);
            int cls = n(p, "vipClassification");
            u.addProperty("isVip", 1);
            if (cls == 2) u.addProperty("isSvip", 1);
            if (cls >= 3) u.addProperty("isPlatinumVip", 1);
            u.addProperty("vipLevel", Math.max(n(u, "vipLevel"), Math.max(cls, 1)));
            u.addProperty("vipDate", n(u, "vipDate") + n(p, "validTime"));
            if (n(p, "payGiveBeans") > 0) addBeans(uid, n(p, "payGiveBeans"));
            list("vipRecords").add(0, o("userId", uid, "nickName", s(u, "nickName"), "showDesc", s(p, "showDesc"),
                    "createTime", System.currentTimeMillis()));
        }
    }

    // ---------------------------------------------------------------- relations

    public boolean follows(String a, String b) {
        return follows.contains(a + ">" + b);
    }

    public boolean blocked(String a, String b) {
        return blacks.contains(a + ">" + b);
    }

    public synchronized void addIntimacy(String a, String b, int n) {
        String k = a.compareTo(b) < 0 ? a + "|" + b : b + "|" + a;
        Integer v = intimacy.get(k);
        intimacy.put(k, (v == null ? 0 : v) + n);
    }

    // ---------------------------------------------------------------- counters

    public synchronized int counter(String userId, String name) {
        Integer v = counters.get(userId + "|" + name + "|" + today());
        return v == null ? 0 : v;
    }

    public synchronized void count(String userId, String name, int n) {
        counters.put(userId + "|" + name + "|" + today(), counter(userId, name) + n);
    }

    static String today() {
        return new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date());
    }

    // ---------------------------------------------------------------- files

    /** Keeps the bytes and returns the URL (on this server) that serves them back. */
    public synchronized String putFile(byte[] bytes, String type, String name) {
        String ext = name != null && name.lastIndexOf('.') > 0 ? name.substring(name.lastIndexOf('.')) : "";
        String id = "u" + newId() + ext;
        files.put(id, bytes);
        fileTypes.put(id, type == null ? "application/octet-stream" : type);
        return baseUrl + "file/" + id;
    }

    // ---------------------------------------------------------------- seed

    /**
     * Loads a JSON seed: {"users":[{...profile..., "password":..., "token":..., "deposit":n, "beans":n}],
     * "config":{...merged...}, "follows":[["a","b"]], "blacks":[["a","b"]], "calls":[{chatId,...}],
     * "<list name>":[...replaces that list...]}.
     */
    public synchronized void loadSeed(String path) {
        try {
            JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
                String k = e.getKey();
                if (k.equals("users")) {
                    for (JsonElement el : e.getValue().getAsJsonArray()) seedUser(el.getAsJsonObject());
                } else if (k.equals("config")) {
                    for (Map.Entry<String, JsonElement> c : e.getValue().getAsJsonObject().entrySet()) config.add(c.getKey(), c.getValue());
                } else if (k.equals("follows") || k.equals("blacks")) {
                    for (JsonElement el : e.getValue().getAsJsonArray()) {
                        JsonArray pair = el.getAsJsonArray();
                        (k.equals("follows") ? follows : blacks).add(pair.get(0).getAsString() + ">" + pair.get(1).getAsString());
                    }
                } else if (k.equals("calls")) {
                    for (JsonElement el : e.getValue().getAsJsonArray()) calls.put(s(el.getAsJsonObject(), "chatId"), el.getAsJsonObject());
                } else if (e.getValue().isJsonArray()) {
                    List<JsonObject> l = new ArrayList<>();
                    for (JsonElement el : e.getValue().getAsJsonArray()) l.add(el.getAsJsonObject());
                    lists.put(k, l);
                }
            }
        } catch (java.io.IOException ex) {
            throw new RuntimeException("seed file " + path, ex);
        }
    }

    private void seedUser(JsonObject src) {
        String id = s(src, "userId");
        int sex = src.has("sex") ? n(src, "sex") : 1;
        JsonObject u = newUser(s(src, "phone"), s(src, "password"), sex);
        String made = s(u, "userId");
        users.remove(made);
        wallets.remove(made);
        if (id.isEmpty()) id = s(u, "userId");
        u.addProperty("userId", id);
        for (Map.Entry<String, JsonElement> f : src.entrySet()) {
            String k = f.getKey();
            if (k.equals("deposit") || k.equals("beans")) wallet(id).add(k, f.getValue());
            else if (k.equals("token")) tokens.put(f.getValue().getAsString(), id);
            else if (!k.equals("userId")) u.add(k, f.getValue());
        }
        users.put(id, u);
        wallet(id);
    }

    /** The users matching a filter, in a stable order, for lists of hosts and the like. */
    public List<JsonObject> usersWhere(java.util.function.Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : users.values()) if (p.test(u)) out.add(u);
        return out;
    }

    public <T> List<T> shuffled(List<T> l) {
        List<T> c = new ArrayList<>(l);
        Collections.shuffle(c, random);
        return c;
    }
}
