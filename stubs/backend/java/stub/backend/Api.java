// Stand-in for the shop backend's business side (the 49 endpoints under /CW_APPInterfaceServer):
// in-memory state loaded from stubs/backend/data/seed.json, changed by the requests.
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Keeps a shop app's backend data in memory as Gson objects and answers the app's JSON requests by
 * path. The constructor parses the seed text, turns its relative times into absolute seconds,
 * loads the lists and the region table, fills in each shop's area, city and province names, and
 * only then registers one handler per path. call looks up the handler, hands it the decoded query
 * and any multipart parts, and stamps Error "0" on whatever it returns. Handlers read fields
 * through the null-tolerant i, d and s helpers, select with find, filter and page, and answer
 * copies made by out, which leave out underscore fields. Handlers whose changes the app lists by
 * version call changed to raise ver; call and reply both hold the object's lock, so they do not
 * interleave.
 */
public class Api {

    /**
     * Base of the portrait URLs that avatar hands out; the stored upload name follows "/upload/".
     */
    static final String IMG = "http://img.example:9001";

    /**
     * Start time in seconds. A field initializer runs before the constructor body, so t0 is
     * already set when times converts the seed's relative times against it; hotList also answers
     * it as hot_time.
     */
    final int t0 = now();
    /** Data version, answered as ver on the versioned lists; every change raises it. */
    public int ver;
    /**
     * Region rows keyed by their id string. The LinkedHashMap keeps seed order, which children
     * returns and which byShops' stable sort keeps for regions with equal shop counts.
     */
    final Map<String, JsonObject> regions = new LinkedHashMap<>();
    /**
     * Each list holds the seed array of the same name, except hot, which holds objects looked up
     * in products. They are the same objects, so like and sale counts changed on a product show in
     * both lists.
     */
    public final List<JsonObject> categories, products, shops, goneShops, news, promotions, catalogs, services, ads, appAds, apps, hot;
    /**
     * seed stays around for the about, update, grade and share blocks; event is the single share
     * event whose coupons receivePrivilege issues.
     */
    final JsonObject seed, event;
    /**
     * Seeded lists that requests add to (members by register, comments by comment, feedback by
     * feedback and reply, bookings by book, pushes by reply).
     */
    public final List<JsonObject> members, comments, feedback, bookings, pushes;
    /**
     * These start empty and only requests fill them.
     */
    public final List<JsonObject> addresses = new ArrayList<>(), orders = new ArrayList<>(),
            coupons = new ArrayList<>(), likes = new ArrayList<>();
    /**
     * Device registrations by uuid; a later registration of the same uuid replaces the earlier
     * one.
     */
    public final Map<String, JsonObject> devices = new HashMap<>();
    /** Statistics totals, e.g. "ad:601:click_count" or "shop:1:android_pv". */
    public final Map<String, Integer> stats = new HashMap<>();
    /**
     * Uploaded image bytes by file name, filled by avatar.
     */
    public final Map<String, byte[]> uploads = new HashMap<>();
    /** Issued SMS codes: "reg:" or "pw:" + mobile -> {code, expiry}. */
    final Map<String, int[]> codes = new HashMap<>();
    /**
     * Units left per "shopId:productId". A missing key means the shop still has the product's
     * seeded stock field; stockAt reads that fallback and addStock writes the key.
     */
    final Map<String, Integer> stock = new HashMap<>();
    /**
     * Request path to handler, filled once by register.
     */
    final Map<String, Function<JsonObject, JsonObject>> endpoints = new HashMap<>();
    final Random random = new Random();
    /**
     * One counter for every new id and number (members, addresses, orders, comments, feedback,
     * pushes, bookings, coupon numbers, upload names), so ids do not collide across kinds; the
     * first one handed out is 10001.
     */
    int seq = 10000;
    /** Multipart parts of the current request (only the avatar upload has any). */
    Map<String, byte[]> parts = new HashMap<>();

    Api(String seedJson) {
        // Times are made absolute before anything reads the seed, so every later read sees the
        // converted fields.
        seed = times(new JsonParser().parse(seedJson)).getAsJsonObject();
        ver = i(seed, "ver");
        // Each region row is an array [id, name, level, parent].
        for (JsonElement e : seed.getAsJsonArray("regions")) {
            JsonArray r = e.getAsJsonArray();
            regions.put(r.get(0).getAsString(), obj("id", r.get(0).getAsString(), "name", r.get(1).getAsString(),
                    "level", r.get(2).getAsInt(), "parent", r.get(3).getAsString()));
        }
        categories = list("categories");
        products = list("products");
        shops = list("shops");
        goneShops = list("gone_shops");
        news = list("news");
        promotions = list("promotions");
        catalogs = list("service_catalogs");
        services = list("services");
        ads = list("ads");
        appAds = list("app_ads");
        apps = list("apps");
        members = list("members");
        comments = list("comments");
        feedback = list("feedback");
        bookings = list("bookings");
        pushes = list("pushes");
        event = seed.getAsJsonObject("share_event");
        // hot is filled after products, because product looks ids up there.
        hot = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("hot"))
            hot.add(product(e.getAsInt()));
        // Shop names are filled from _area_id: the area's own name, its city via cityOf, and a
        // province taken as the first two characters of that city id. For example, if a shop's
        // area is a district whose parent "1101" is in the table, city is the name of "1101" and
        // province the name of "11".
        for (JsonObject sh : shops) {
            String area = s(sh, "_area_id"), city = cityOf(area);
            sh.addProperty("area", name(area));
            sh.addProperty("city", name(city));
            sh.addProperty("province", name(city.substring(0, 2)));
        }
        // Seeded comments and feedback get fresh ids from seq, replacing any id in the seed, so
        // they share the id space of items added later.
        for (List<JsonObject> l : List.of(comments, feedback))
            for (JsonObject o : l)
                o.addProperty("id", ++seq);
        // Handlers are registered last; they use the lists loaded above.
        register();
    }

    private void register() {
        // Both register methods share a name; this::register resolves to register(JsonObject), the
        // only one that fits a one-argument Function.
        on("/member/login.do", this::login);
        on("/member/regist.do", this::register);
        // The two code endpoints differ only by the key prefix: "reg:" codes serve sign-up, "pw:"
        // codes serve password reset.
        on("/member/sendmobileauthcode.do", q -> sendCode(q, "reg:"));
        on("/member/generateauthcode.do", q -> sendCode(q, "pw:"));
        on("/member/updatepw.do", this::resetPassword);
        on("/member/updatememberinfo.do", this::updateMember);
        on("/member/updateimgs.do", this::avatar);
        on("/member/addresschoicelist.do", this::regionTree);
        on("/member/addresslist.do", this::addressList);
        on("/member/addorupdateaddress.do", this::saveAddress);
        on("/deladdress.do", this::deleteAddress);
        on("/order.do", this::order);
        on("/member/orderlist.do", this::orderList);
        on("/book/cancelOrder.do", this::cancelOrder);
        on("/member/favorablelist.do", q -> couponList(q, false));
        on("/book/coupons.do", q -> couponList(q, true));
        on("/preactivitylist.do", this::promotionList);
        on("/member/preactivitydetail.do", this::promotionDetail);
        on("/joinpreactivity.do", this::join);
        on("/receiveprivilege.do", this::receivePrivilege);
        on("/index/getlongitude.do", this::couponShops);
        on("/shoplist.do", this::shopList);
        on("/newlist.do", this::newsList);
        on("/newdetail.do", this::newsDetail);
        on("/infocommentlist.do", this::commentList);
        on("/member/comment.do", this::comment);
        on("/member/memberscomment.do", this::myComments);
        on("/member/like.do", this::like);
        on("/member/dellike.do", this::unlike);
        on("/member/likes.do", this::likeList);
        on("/member/feedback.do", this::feedback);
        on("/member/lookfeedback.do", this::feedbackList);
        // Ads are answered in ascending position order with an empty dels list.
        on("/index/adlist.do", q -> obj("ver", ver, "dels", "", "ads", arr(sorted(ads, "position", false), Api::out)));
        on("/servicecatalog.do", this::serviceCatalogs);
        on("/servicelist.do", this::serviceList);
        on("/product/cataloglist.do", this::categoryList);
        on("/productlist.do", this::productList);
        on("/product/detail.do", this::productDetail);
        on("/hotlist.do", this::hotList);
        on("/guesslike.do", this::guessLike);
        on("/search.do", this::search);
        on("/member/aftersalesservce.do", this::bookingList);
        on("/member/aftersaledetail.do", this::bookingTracks);
        on("/aftersalel.do", this::book);
        on("/skyworth/about.do", q -> obj("ver", ver, "about", seed.get("about")));
        on("/member/recommend.do", this::recommend);
        on("/apns.do", this::device);
        on("/push.do", this::push);
        on("/datastatistics.do", this::statistics);
    }

    private void on(String path, Function<JsonObject, JsonObject> f) {
        // A second registration for the same path replaces the first.
        endpoints.put(path, f);
    }

    /** Answers one decoded request, or null for an unknown path. */
    synchronized JsonObject call(String path, JsonObject q, Map<String, byte[]> parts) {
        // An unknown path gives null without touching parts.
        Function<JsonObject, JsonObject> f = endpoints.get(path);
        if (f == null)
            return null;
        // parts is replaced before the handler runs, so avatar sees only this request's upload.
        this.parts = parts;
        JsonObject r = f.apply(q);
        // Every answer carries Error "0", including refusals that report ret 0; each handler
        // returns a new object, so adding the field does not touch stored data.
        r.addProperty("Error", "0");
        return r;
    }

    // ---- members

    JsonObject member(int id) {
        // The id != 0 test keeps a missing or zero user_id from matching a member that has no id
        // field, since i reads a missing field as 0.
        return find(members, m -> i(m, "id") == id && id != 0);
    }

    JsonObject memberByPhone(String phone) {
        // Matches on username or mobile; an empty phone matches no member.
        return find(members, m -> !phone.isEmpty() && (phone.equals(s(m, "username")) || phone.equals(s(m, "mobile"))));
    }

    JsonObject profile(JsonObject m) {
        int id = i(m, "id");
        JsonObject p = out(m);
        // Orders with audit 4 (the state cancelOrder sets) do not count toward countorder.
        p.addProperty("countorder", count(orders, o -> i(o, "_user") == id && i(o, "audit") != 4));
        // count_message counts only the shop's side of the conversation, the entries reply stores
        // with shop_talk 1.
        p.addProperty("count_message", count(feedback, f -> i(f, "user_id") == id && i(f, "shop_talk") == 1));
        p.addProperty("countlikes", count(likes, l -> i(l, "user_id") == id));
        p.addProperty("countcomment", count(comments, c -> i(c, "user_id") == id));
        // Comma-separated ids of liked products (type 1) and, below, of liked news (type 2).
        p.addProperty("produts_id", csv(likes, l -> i(l, "user_id") == id && i(l, "type") == 1, "relation_id"));
        p.addProperty("news_id", csv(likes, l -> i(l, "user_id") == id && i(l, "type") == 2, "relation_id"));
        // Coupons from the share event carry _event and are left out, so promotions_id lists only
        // promotions the member joined.
        p.addProperty("promotions_id", csv(coupons, c -> i(c, "_user") == id && !c.has("_event"), "promotion_id"));
        return p;
    }

    JsonObject login(JsonObject q) {
        String user = s(q, "username");
        JsonObject m = memberByPhone(user);
        // The empty check comes after the lookup but wins over it: an empty username or password
        // gives ret 2 before the unknown-member case (ret 3) or a wrong password (ret 0); success
        // is ret 1.
        if (user.isEmpty() || s(q, "password").isEmpty())
            return obj("ret", 2);
        if (m == null)
            return obj("ret", 3);
        if (!s(m, "_password").equals(s(q, "password")))
            return obj("ret", 0);
        // Login records the device uuid and, when one is sent, the member's shop.
        m.addProperty("_uuid", s(q, "uuid"));
        if (i(q, "shop_id") != 0)
            m.addProperty("_shop_id", i(q, "shop_id"));
        return obj("ret", 1, "userInfo", profile(m));
    }

    /** 0 when the code matches and is still valid, else 4 (expired) or 5 (wrong or none). */
    int checkCode(String key, String code) {
        int[] c = codes.get(key);
        // No code issued for the key, or a different code, gives 5; the stored code is compared as
        // a decimal string.
        if (c == null || !String.valueOf(c[0]).equals(code))
            return 5;
        // Expiry is in seconds: a code stored with expiry 1000 gives 4 once now() passes 1000, and
        // 0 up to and including 1000.
        return c[1] < now() ? 4 : 0;
    }

    JsonObject register(JsonObject q) {
        String user = s(q, "username");
        // ret 2 for empty fields, 3 for a taken phone, then 4 or 5 from checkCode; ret 1 with the
        // new profile on success.
        if (user.isEmpty() || s(q, "password").isEmpty())
            return obj("ret", 2);
        if (memberByPhone(user) != null)
            return obj("ret", 3);
        int check = checkCode("reg:" + user, s(q, "auth_code"));
        if (check != 0)
            return obj("ret", check);
        // The code is consumed, so it cannot be used again.
        codes.remove("reg:" + user);
        // The phone becomes both username and mobile; the password and uuid are stored in
        // underscore fields, which out keeps out of profile answers.
        JsonObject m = obj("id", ++seq, "username", user, "mobile", user, "real_name", "", "portrait", "",
                "address", "", "permanent", "", "sex", 0, "birthday", 0, "_shop_id", i(q, "shop_id"),
                "_password", s(q, "password"), "_uuid", s(q, "uuid"));
        members.add(m);
        return obj("ret", 1, "userInfo", profile(m));
    }

    JsonObject sendCode(JsonObject q, String kind) {
        String mobile = s(q, "mobile");
        // Only 11 digits starting with 1 are accepted.
        if (!mobile.matches("1\\d{10}"))
            return obj("ret", 0);
        // A reset code goes only to a registered phone.
        if (kind.equals("pw:") && memberByPhone(mobile) == null)
            return obj("ret", 3);
        // A six-digit code, 100000 to 999999, valid for 600 seconds; it is printed and also
        // returned in the answer.
        int code = 100000 + random.nextInt(900000);
        codes.put(kind + mobile, new int[]{code, now() + 600});
        System.out.println("[backend] SMS to " + mobile + ": " + code);
        return obj("ret", 1, "auth_code", String.valueOf(code));
    }

    JsonObject resetPassword(JsonObject q) {
        String mobile = s(q, "mobile");
        JsonObject m = memberByPhone(mobile);
        // Unknown phone, empty password and a bad or expired code all give the same ret 0.
        if (m == null || s(q, "password").isEmpty() || checkCode("pw:" + mobile, s(q, "auth_code")) != 0)
            return obj("ret", 0);
        codes.remove("pw:" + mobile);
        m.addProperty("_password", s(q, "password"));
        return obj("ret", 1);
    }

    JsonObject updateMember(JsonObject q) {
        JsonObject m = member(i(q, "user_id"));
        if (m == null)
            return obj("ret", 0);
        // Only fields that are sent are changed: empty strings leave real_name and permanent as
        // they are, sex is taken only as 1 or 2, and a birthday of 0 means unchanged.
        if (!s(q, "real_name").isEmpty())
            m.addProperty("real_name", s(q, "real_name"));
        if (!s(q, "permanent").isEmpty())
            m.addProperty("permanent", s(q, "permanent"));
        if (i(q, "sex") == 1 || i(q, "sex") == 2)
            m.addProperty("sex", i(q, "sex"));
        if (i(q, "birthday") != 0)
            m.addProperty("birthday", i(q, "birthday"));
        return obj("ret", 1);
    }

    JsonObject avatar(JsonObject q) {
        JsonObject m = member(i(q, "user_id"));
        byte[] pic = parts.get("pic");
        // A missing pic part or an empty one is refused.
        if (m == null || pic == null || pic.length == 0)
            return obj("ret", 0);
        // For member 7 with seq at 10012, the file is stored as "u7_10013.png" and the portrait
        // becomes IMG + "/upload/u7_10013.png".
        String name = "u" + i(m, "id") + "_" + (++seq) + ".png";
        uploads.put(name, pic);
        m.addProperty("portrait", IMG + "/upload/" + name);
        changed();
        // The answer key is spelled "protrait" here, while the member field is portrait.
        return obj("ret", 1, "protrait", s(m, "portrait"));
    }

    // ---- regions and addresses

    String name(String id) {
        JsonObject r = regions.get(id);
        // An unknown id gives an empty name, so composed addresses simply lose that part.
        return r == null ? "" : s(r, "name");
    }

    String name(int id) {
        // Lets callers pass numeric ids from the query; the id is looked up as its decimal string.
        return name(String.valueOf(id));
    }

    /** The city of a district: its parent, or itself when it hangs under a province's "90" group. */
    String cityOf(String id) {
        JsonObject r = regions.get(id);
        // Only a level-3 region whose parent is in the table is lifted to that parent; any other
        // id, or an unknown one, is its own city.
        if (r == null || i(r, "level") != 3 || !regions.containsKey(s(r, "parent")))
            return id;
        return s(r, "parent");
    }

    static String norm(String city) {
        // Drops one trailing 市, so "北京市" and "北京" compare equal.
        return city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
    }

    /** Whether the shop is in the city given by region id (matched by name: 11 and 1101 are both 北京市). */
    boolean inCity(JsonObject shop, int cityId) {
        // A city id of 0 or below matches every shop.
        return cityId <= 0 || norm(s(shop, "city")).equals(norm(name(cityId)));
    }

    List<JsonObject> children(String parent, int level) {
        List<JsonObject> l = new ArrayList<>();
        // Top-level regions are found with parent "". Matching is on the exact parent id and
        // level.
        for (JsonObject r : regions.values())
            if (i(r, "level") == level && s(r, "parent").equals(parent))
                l.add(r);
        return l;
    }

    /** Regions ordered by their number of shops, most first (stable for equal counts). */
    List<JsonObject> byShops(List<JsonObject> l) {
        List<JsonObject> r = new ArrayList<>(l);
        // Shops are counted by prefix of _area_id, so a province id counts every shop whose area
        // id starts with it. List.sort is stable, and negating the count gives most shops first.
        r.sort(Comparator.comparingInt(g -> -count(shops, sh -> s(sh, "_area_id").startsWith(s(g, "id")))));
        return r;
    }

    JsonObject regionTree(JsonObject q) {
        JsonArray provinces = new JsonArray();
        // Provinces are level-1 regions with no parent.
        for (JsonObject p : byShops(children("", 1))) {
            String pid = s(p, "id");
            List<JsonObject> cities = children(pid, 2);
            // Level-3 regions under the province's "<pid>90" group are listed as cities in their
            // own right, next to the level-2 cities.
            cities.addAll(children(pid + "90", 3));
            JsonArray citys = new JsonArray();
            for (JsonObject c : byShops(cities)) {
                JsonArray areas = new JsonArray();
                // Each area's address is the province, city and area names joined, in that order.
                for (JsonObject a : byShops(children(s(c, "id"), 3)))
                    areas.add(obj("area_id", i(a, "id"), "area", s(a, "name"), "address", name(pid) + s(c, "name") + s(a, "name")));
                citys.add(obj("city_id", i(c, "id"), "city", s(c, "name"), "areas", areas));
            }
            // The province id is sent as a number, so it must be all digits.
            provinces.add(obj("province_id", Integer.parseInt(pid), "province", s(p, "name"), "citys", citys));
        }
        return obj("ver", ver, "addresses", provinces);
    }

    JsonObject addressOut(JsonObject a) {
        JsonObject o = out(a);
        o.addProperty("province", name(i(a, "province_id")));
        o.addProperty("city", name(i(a, "city_id")));
        o.addProperty("area", name(i(a, "area_id")));
        // used is always sent as 0.
        o.addProperty("used", 0);
        return o;
    }

    JsonObject addressList(JsonObject q) {
        int user = i(q, "user_id");
        // A user_id of 0 lists nothing.
        return obj("addresses", arr(filter(addresses, a -> i(a, "_user") == user && user != 0), this::addressOut));
    }

    JsonObject saveAddress(JsonObject q) {
        int user = i(q, "user_id"), id = i(q, "id");
        // type 2 edits the member's own address with this id; any other type creates one.
        JsonObject a = i(q, "type") == 2 ? find(addresses, x -> i(x, "id") == id && i(x, "_user") == user) : null;
        // Refused with ret 0 for an unknown member, for an edit whose address is missing or owned
        // by someone else, and for an empty name.
        if (member(user) == null || (i(q, "type") == 2 && a == null) || s(q, "name").isEmpty())
            return obj("ret", 0);
        if (a == null) {
            a = obj("id", ++seq, "_user", user, "created", now());
            addresses.add(a);
        }
        // Every field is overwritten from the query, so a field left out of an edit becomes "" or
        // 0.
        for (String k : new String[]{"name", "mobile", "address"})
            a.addProperty(k, s(q, k));
        for (String k : new String[]{"province_id", "city_id", "area_id"})
            a.addProperty(k, i(q, k));
        return obj("ret", 1, "id", i(a, "id"), "created", i(a, "created"));
    }

    JsonObject deleteAddress(JsonObject q) {
        int user = i(q, "user_id"), id = i(q, "id");
        // Only the member's own address can be removed; ret 1 means one or more addresses matched.
        return obj("ret", addresses.removeIf(a -> i(a, "id") == id && i(a, "_user") == user) ? 1 : 0);
    }

    // ---- shops and products

    JsonObject shop(int id) {
        return find(shops, sh -> i(sh, "id") == id);
    }

    static boolean open(JsonObject shop) {
        // A shop with no _open field counts as open.
        return !shop.has("_open") || i(shop, "_open") == 1;
    }

    JsonObject product(int id) {
        return find(products, p -> i(p, "product_id") == id);
    }

    boolean stocks(JsonObject shop, int productId) {
        // A shop without a _products list carries every product.
        if (!shop.has("_products"))
            return true;
        for (JsonElement e : shop.getAsJsonArray("_products"))
            if (e.getAsInt() == productId)
                return true;
        return false;
    }

    int stockAt(JsonObject shop, JsonObject p) {
        // With no entry yet, a product seeded with stock 5 shows 5 at every shop; after an order
        // of 2 at shop 3, the key "3:<product id>" holds 3 for that shop only.
        return stock.getOrDefault(i(shop, "id") + ":" + i(p, "product_id"), i(p, "stock"));
    }

    /** A product as the app reads it; with a shop, that shop's price and stock. */
    JsonObject productOut(JsonObject p, JsonObject shop) {
        int id = i(p, "product_id");
        JsonObject o = out(p);
        // id repeats product_id in the answer.
        o.addProperty("id", id);
        o.addProperty("comment_sum", count(comments, c -> i(c, "type") == 1 && i(c, "info_id") == id));
        JsonArray pics = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("pics"))
            pics.add(obj("id", id, "img_path", e.getAsString(), "thumb_pic", e.getAsString()));
        o.add("pics", pics);
        // Price and stock are shop-specific, so they are replaced only when a shop is given;
        // otherwise the product's own fields stay.
        if (shop != null) {
            o.addProperty("price", price(p, shop));
            o.addProperty("stock", stockAt(shop, p));
        }
        return o;
    }

    static double price(JsonObject p, JsonObject shop) {
        // A shop without _rate sells at the list price. The result is rounded to cents: 199 at
        // rate 0.9 gives 179.1.
        double rate = shop.has("_rate") ? d(shop, "_rate") : 1;
        return Math.round(d(p, "price") * rate * 100) / 100.0;
    }

    JsonObject shopList(JsonObject q) {
        String city = s(q, "city");
        List<JsonObject> l = new ArrayList<>();
        // An empty city lists no shops; names are compared after norm.
        for (JsonObject sh : shops)
            if (!city.isEmpty() && norm(s(sh, "city")).equals(norm(city))) {
                JsonObject o = out(sh);
                // Each listed shop's city is replaced by the text the app sent.
                o.addProperty("city", city);
                l.add(o);
            }
        return obj("ver", ver, "dels", "", "shops", arr(l, x -> x));
    }

    JsonObject category(int id) {
        return find(categories, c -> i(c, "id") == id);
    }

    /** The category and, for a top-level one, its children. */
    List<Integer> catalogIds(int id) {
        // The asked category is always included; other categories whose parent_id is the asked id
        // are added only when the asked category's own parent_id equals its id.
        List<Integer> ids = new ArrayList<>();
        for (JsonObject c : categories)
            if (i(c, "id") == id || (i(c, "parent_id") == id && category(id) != null && i(category(id), "parent_id") == id))
                ids.add(i(c, "id"));
        return ids;
    }

    JsonObject categoryList(JsonObject q) {
        // type 0 answers the whole category list, with no shop filtering.
        if (i(q, "type") == 0)
            return obj("ret", 0, "ver", ver, "dels", "", "catalogs", arr(categories, Api::out));
        JsonObject shop = shop(i(q, "shop_id"));
        // An unknown shop gives ret 0 and a closed one ret -1, both with an empty list.
        if (shop == null || !open(shop))
            return obj("ret", shop == null ? 0 : -1, "ver", ver, "dels", "", "catalogs", new JsonArray());
        // A category is kept when some published product the shop carries sits in it directly or
        // in one of its child categories.
        List<JsonObject> l = filter(categories, c -> {
            for (JsonObject p : products)
                if (i(p, "publish") == 1 && stocks(shop, i(p, "product_id"))
                        && (i(p, "catalog_id") == i(c, "id") || i(category(i(p, "catalog_id")), "parent_id") == i(c, "id")))
                    return true;
            return false;
        });
        return obj("ret", 0, "ver", ver, "dels", "", "catalogs", arr(l, Api::out));
    }

    JsonObject productList(JsonObject q) {
        int shopId = i(q, "shop_id");
        JsonObject shop = shop(shopId), c = category(i(q, "catalog_id"));
        List<Integer> ids = catalogIds(i(q, "catalog_id"));
        // Without a shop_id every published product of the categories is listed; with one, the
        // shop must exist, be open and carry the product.
        List<JsonObject> l = filter(products, p -> i(p, "publish") == 1 && ids.contains(i(p, "catalog_id"))
                && (shopId == 0 || (shop != null && open(shop) && stocks(shop, i(p, "product_id")))));
        // Pages are ordered by position, highest first, and the cursor is the last position seen;
        // 10 per page without a shop, 20 with one.
        l = page(l, "position", i(q, "position"), true, shopId == 0 ? 10 : 20);
        // Listed under the asked category (the app keeps a list by its catalog_id), sub-categories' products too.
        return obj("calssName", c == null ? "" : s(c, "name"), "ver", ver, "dels", "",
                "products", arr(l, p -> {
                    JsonObject o = productOut(p, shop);
                    // Products of sub-categories are reported under the asked catalog_id.
                    o.addProperty("catalog_id", i(q, "catalog_id"));
                    return o;
                }));
    }

    static double distance(JsonObject shop, double lat, double lng) {
        // Squared distance on a flat map, with the longitude difference scaled by the cosine of
        // the latitude; it is only used for ordering, so no square root is needed.
        double dy = d(shop, "latitude") - lat, dx = (d(shop, "longitude") - lng) * Math.cos(Math.toRadians(lat));
        return dx * dx + dy * dy;
    }

    JsonObject withPrice(JsonObject shop, JsonObject p) {
        JsonObject o = out(shop);
        o.addProperty("price", price(p, shop));
        o.addProperty("market_price", d(p, "market_price"));
        return o;
    }

    JsonObject productDetail(JsonObject q) {
        JsonObject p = product(i(q, "product_id"));
        // An unknown product gives only an empty shops list.
        if (p == null)
            return obj("shops", new JsonArray());
        int pid = i(p, "product_id"), shopId = i(q, "shop_id");
        // With a shop_id only that shop is considered, otherwise open shops in the asked city; an
        // unpublished product has no shops at all.
        List<JsonObject> l = filter(shops, sh -> open(sh) && stocks(sh, pid) && i(p, "publish") == 1
                && (shopId != 0 ? i(sh, "id") == shopId : inCity(sh, i(q, "city_id"))));
        double lat = d(q, "latitude"), lng = d(q, "longitude");
        // Nearest first; a query without coordinates measures from 0,0.
        l.sort(Comparator.comparingDouble(sh -> distance(sh, lat, lng)));
        // The product's own price and stock are shop-specific only when a shop_id was sent.
        return obj("product", productOut(p, shopId == 0 ? null : shop(shopId)), "shops", arr(l, sh -> withPrice(sh, p)));
    }

    int hotness(JsonObject p) {
        int id = i(p, "product_id");
        // Sales and likes count once, comments twice: 10 sales, 3 likes and 2 product comments
        // give 17.
        return i(p, "sale_sum") + i(p, "like_sum") + 2 * count(comments, c -> i(c, "type") == 1 && i(c, "info_id") == id);
    }

    JsonObject hotList(JsonObject q) {
        // Only type 1 restricts the list to what the given shop carries.
        JsonObject shop = i(q, "type") == 1 ? shop(i(q, "shop_id")) : null;
        List<JsonObject> l = filter(hot, p -> i(p, "publish") == 1 && (shop == null || stocks(shop, i(p, "product_id"))));
        l.sort(Comparator.comparingInt(p -> -hotness(p)));
        return obj("ver", ver, "dels", "", "products", arr(l, p -> {
            // Hot products are answered at list price, without a shop.
            JsonObject o = productOut(p, null);
            o.addProperty("hot", hotness(p));
            o.addProperty("hot_time", t0);
            return o;
        }));
    }

    JsonObject guessLike(JsonObject q) {
        int pid = i(q, "product_id");
        // Promotions running now whose _products list holds the asked product.
        List<JsonObject> l = filter(promotions, p -> running(p) && has(p.getAsJsonArray("_products"), pid));
        return obj("promotions", arr(l, p -> obj("id", i(p, "id"), "title", s(p, "title"), "img", s(p, "image"),
                "product_id", pid, "created", i(p, "created"))));
    }

    JsonObject search(JsonObject q) {
        JsonObject shop = shop(i(q, "shop_id"));
        // Split on whitespace; an empty or blank query leaves one empty word, which the next line
        // turns into no results.
        String[] words = s(q, "keywords").trim().split("\\s+");
        List<JsonObject> l = words[0].isEmpty() ? new ArrayList<>() : filter(products, p -> {
            String text = s(p, "name") + " " + s(p, "product_model") + " " + s(p, "content");
            // Every word must appear, case-insensitively, in name, model or content.
            for (String w : words)
                if (!text.toLowerCase().contains(w.toLowerCase()))
                    return false;
            return i(p, "publish") == 1 && (shop == null || stocks(shop, i(p, "product_id")));
        });
        // Sorted highest first by like_sum when the query sends a nonzero like_sum, otherwise by
        // position.
        l.sort(Comparator.comparingInt(p -> -i(p, i(q, "like_sum") != 0 ? "like_sum" : "position")));
        return obj("products", arr(l, p -> productOut(p, shop)));
    }

    // ---- orders

    JsonObject order(JsonObject q) {
        // Codes: 0 for a missing shop, member or item list and for a bad line, -1 for a closed
        // shop, 2 for too little stock, 3 when the purchase-count limit is reached, 4 when one
        // line exceeds the per-order limit, 1 on success.
        JsonObject m = member(i(q, "user_id")), shop = shop(i(q, "shop_id"));
        JsonArray items = q.has("productinfo") && q.get("productinfo").isJsonArray() ? q.getAsJsonArray("productinfo") : new JsonArray();
        if (shop == null || m == null || items.size() == 0)
            return obj("ret", 0);
        if (!open(shop))
            return obj("ret", -1);
        JsonArray lines = new JsonArray(), products = new JsonArray();
        double money = 0;
        int amount = 0;
        // All lines are checked before any stock moves, so a refused order leaves stock, sales and
        // coupons as they were.
        for (JsonElement e : items) {
            JsonObject p = product(i(e.getAsJsonObject(), "id"));
            int num = i(e.getAsJsonObject(), "num"), pid = i(p, "product_id");
            if (p == null || num <= 0 || i(p, "publish") != 1 || !stocks(shop, pid))
                return obj("ret", 0);
            if (stockAt(shop, p) < num)
                return obj("ret", 2);
            // _times limits how many of the member's orders, cancelled ones excluded, may contain
            // the product: with _times 1 and one such order, the next gives ret 3.
            if (p.has("_times") && count(orders, o -> i(o, "_user") == i(m, "id") && i(o, "audit") != 4 && qty(o, pid) > 0) >= i(p, "_times"))
                return obj("ret", 3);
            if (p.has("_limit") && num > i(p, "_limit"))
                return obj("ret", 4);
            lines.add(obj("id", pid, "num", num));
            products.add(productOut(p, shop));
            money += price(p, shop) * num;
            amount += num;
        }
        // The coupon must belong to the member, match the sent promotion_id (0 never matches), be
        // unused, not expired and valid at this shop.
        JsonObject coupon = find(coupons, c -> i(c, "_user") == i(m, "id") && i(c, "promotion_id") == i(q, "promotion_id")
                && i(c, "promotion_id") != 0 && i(c, "used") == 0 && i(c, "end_date") >= now() && usableAt(c, i(shop, "id")));
        // The discount never exceeds the order total: money 300 with a 50 coupon pays 250; with a
        // 400 coupon it pays 0.
        double discount = coupon == null ? 0 : Math.min(money, d(coupon, "discount"));
        addStock(shop, lines, -1);
        if (coupon != null)
            coupon.addProperty("used", 1);
        // reserve_time is used only when it is all digits, else now. The order number is "CW"
        // followed by reserve time and id, e.g. reserve 500 and id 10020 give "CW50010020".
        int id = ++seq, reserve = s(q, "reserve_time").matches("\\d+") ? Integer.parseInt(s(q, "reserve_time")) : now();
        // _lines and _coupon stay internal and feed cancelOrder and qty; titl carries the first
        // product's name.
        orders.add(obj("id", id, "_user", i(m, "id"), "_lines", lines, "_coupon", coupon == null ? 0 : i(coupon, "promotion_id"),
                "shop_id", i(shop, "id"), "shopName", s(shop, "name"), "products", products, "order_sn", "CW" + reserve + id,
                "name", s(q, "user_name"), "mobile", s(q, "mobile"), "province", s(q, "province"), "city", s(q, "city"),
                "area", s(q, "area"), "address", s(q, "address"), "region", s(q, "province") + s(q, "city") + s(q, "area"),
                "zipcode", "", "delivery_type", 0, "remark", s(q, "remark"), "money", money, "discount", discount,
                "pay_money", money - discount, "amount", amount, "promotion_id", i(q, "promotion_id"),
                "pay_way", i(q, "pay_way"), "invoice_type", i(q, "invoice_type"), "invoice_title", s(q, "invoice_title"),
                "invoice_name", s(q, "invoice_title"), "created", now(), "reserve_time", reserve, "audit", 0,
                "cancel_time", 0, "titl", s(products.get(0).getAsJsonObject(), "name")));
        changed();
        return obj("ret", 1);
    }

    /** Units of a product in an order. */
    static int qty(JsonObject order, int pid) {
        int n = 0;
        // Lines of the same product are summed.
        for (JsonElement e : order.getAsJsonArray("_lines"))
            if (i(e.getAsJsonObject(), "id") == pid)
                n += i(e.getAsJsonObject(), "num");
        return n;
    }

    /** Moves an order's units out of (sign -1) or back into (sign 1) the shop's stock, and the sale counts the other way. */
    void addStock(JsonObject shop, JsonArray lines, int sign) {
        for (JsonElement e : lines) {
            JsonObject p = product(i(e.getAsJsonObject(), "id"));
            int num = i(e.getAsJsonObject(), "num");
            // With sign -1 and 2 units, stock 5 becomes 3 and sale_sum 10 becomes 12; sign 1
            // reverses both.
            stock.put(i(shop, "id") + ":" + i(p, "product_id"), stockAt(shop, p) + sign * num);
            p.addProperty("sale_sum", i(p, "sale_sum") - sign * num);
        }
    }

    JsonObject orderList(JsonObject q) {
        int user = i(q, "user_id"), type = i(q, "type");
        // type 2 lists cancelled orders (audit 4), any other type the rest; paged newest
        // reserve_time first with the created field as cursor.
        List<JsonObject> l = filter(orders, o -> i(o, "_user") == user && (i(o, "audit") == 4) == (type == 2));
        return obj("order", arr(page(l, "reserve_time", i(q, "created"), true, 20), Api::out));
    }

    JsonObject cancelOrder(JsonObject q) {
        JsonObject o = find(orders, x -> i(x, "id") == i(q, "order_id") && i(x, "_user") == i(q, "user_id"));
        // Only an order still at audit 0 can be cancelled, and only by its owner.
        if (o == null || i(o, "audit") != 0)
            return obj("ret", 0);
        o.addProperty("audit", 4);
        o.addProperty("cancel_time", now());
        // Units go back to the same shop's stock and sales drop by the same amount.
        addStock(shop(i(o, "shop_id")), o.getAsJsonArray("_lines"), 1);
        // A used coupon of the member with the order's promotion id is made usable again.
        JsonObject c = find(coupons, x -> i(x, "_user") == i(o, "_user") && i(x, "promotion_id") == i(o, "_coupon") && i(x, "used") == 1);
        if (c != null)
            c.addProperty("used", 0);
        changed();
        return obj("ret", 1);
    }

    // ---- promotions and coupons

    boolean running(JsonObject p) {
        // Both ends are inclusive.
        return i(p, "start_date") <= now() && now() <= i(p, "end_date");
    }

    JsonObject promotion(int id) {
        return find(promotions, p -> i(p, "id") == id);
    }

    static boolean allowed(JsonArray shopIds, int shop) {
        // No list, or an empty one, allows every shop.
        return shopIds == null || shopIds.size() == 0 || has(shopIds, shop);
    }

    boolean usableAt(JsonObject coupon, int shop) {
        return allowed(coupon.getAsJsonArray("_shops"), shop);
    }

    JsonObject promotionOut(JsonObject p, int user) {
        JsonObject o = out(p);
        // state is 1 while running; join_state is 1 when the member holds a non-event coupon for
        // it, and 0 for user 0.
        o.addProperty("state", running(p) ? 1 : 0);
        o.addProperty("join_state", find(coupons, c -> i(c, "_user") == user && user != 0 && !c.has("_event")
                && i(c, "promotion_id") == i(p, "id")) == null ? 0 : 1);
        JsonArray pics = new JsonArray();
        // Each product of the promotion becomes a picture entry with the product's image and name.
        for (JsonElement e : p.getAsJsonArray("_products")) {
            JsonObject pr = product(e.getAsInt());
            pics.add(obj("product_id", i(pr, "product_id"), "preactivity_id", i(p, "id"), "img_path", s(pr, "image"),
                    "thumb_pic", s(pr, "image"), "product_name", s(pr, "name")));
        }
        o.add("pics", pics);
        return o;
    }

    JsonObject promotionList(JsonObject q) {
        int shop = i(q, "shop_id"), user = i(q, "user_id");
        // shop_id 0 lists every promotion; paged newest created first.
        List<JsonObject> l = filter(promotions, p -> shop == 0 || allowed(p.getAsJsonArray("_shops"), shop));
        return obj("updatetime", now(), "dels", "",
                "preactivitys", arr(page(l, "created", i(q, "created"), true, 20), p -> promotionOut(p, user)));
    }

    JsonObject promotionDetail(JsonObject q) {
        JsonObject p = promotion(i(q, "promotionId"));
        // Details are always built for user 0, so join_state is 0 here; an unknown id gives an
        // empty object.
        return p == null ? obj() : obj("preactivitys", promotionOut(p, 0));
    }

    JsonObject coupon(JsonObject from, int user, int type, JsonArray shopIds) {
        int id = i(from, "id"), n = ++seq;
        // The last four digits of the source id, zero-padded, then seq in six digits: source 601
        // with seq 10034 gives "CW0601010034".
        String billno = String.format("CW%04d%06d", id % 10000, n);
        // The coupon copies the source's discount and dates, so its end_date is the promotion's;
        // each issue raises ver.
        JsonObject c = obj("id", id, "promotion_id", id, "promotion_type", type, "title", s(from, "title"),
                "discount", d(from, "discount"), "url", "CWCOUPON:" + billno, "start_date", i(from, "start_date"),
                "end_date", i(from, "end_date"), "get_time", now(), "used", 0, "billno", billno,
                "content", s(from, "content"), "intro", s(from, "intro"),
                "partner_pics", from.has("partner_pics") ? from.get("partner_pics") : new JsonArray(),
                "_user", user, "_shops", shopIds);
        coupons.add(c);
        changed();
        return c;
    }

    JsonObject join(JsonObject q) {
        JsonObject p = promotion(i(q, "info_id")), m = member(i(q, "user_id"));
        // Refused for unknown promotion or member, one not running, type 5, a zero or negative
        // discount, or a sent shop not allowed by the promotion.
        if (p == null || m == null || !running(p) || i(p, "promotion_type") == 5 || d(p, "discount") <= 0
                || (i(q, "shop_id") != 0 && !allowed(p.getAsJsonArray("_shops"), i(q, "shop_id"))))
            return obj("ret", 0);
        JsonObject c = find(coupons, x -> i(x, "_user") == i(m, "id") && !x.has("_event") && i(x, "promotion_id") == i(p, "id"));
        // ret 2 means the member already holds this coupon, which is answered again rather than
        // issued twice.
        int ret = 2;
        if (c == null) {
            // A partner promotion also needs a mobile and an identify_code listed in its _codes.
            if (i(p, "is_partner") == 1 && (s(q, "mobile").isEmpty() || !has(p.getAsJsonArray("_codes"), s(q, "identify_code"))))
                return obj("ret", 0);
            c = coupon(p, i(m, "id"), i(p, "promotion_type"), p.getAsJsonArray("_shops"));
            ret = 1;
        }
        return obj("ret", ret, "intro", s(c, "intro"), "billno", s(c, "billno"), "promotion_id", i(c, "promotion_id"),
                "url", s(c, "url"));
    }

    JsonArray eventShops() {
        JsonArray a = new JsonArray();
        // Comma-separated ids with blanks skipped: "3, 5," gives [3, 5].
        for (String id : s(event, "shop_id").split(","))
            if (!id.trim().isEmpty())
                a.add(new JsonPrimitive(Integer.parseInt(id.trim())));
        return a;
    }

    JsonObject receivePrivilege(JsonObject q) {
        JsonObject m = member(i(q, "user_id"));
        // shop_id 0 is a share of no particular shop (the app's own share, a promotion's)
        if (m == null || i(q, "coupon_id") != i(event, "id") || !running(event)
                || i(q, "shop_id") != 0 && !has(eventShops(), i(q, "shop_id")))
            return obj("ret", 0);
        // Found by _event, so a member holds at most one coupon per event; ret 3 answers that
        // coupon again.
        JsonObject c = find(coupons, x -> i(x, "_user") == i(m, "id") && i(x, "_event") == i(event, "id"));
        int ret = 3;
        if (c == null) {
            // Event coupons have type 4, the event's shop list, and the _event mark that keeps
            // them out of join and profile checks.
            c = coupon(event, i(m, "id"), 4, eventShops());
            c.addProperty("_event", i(event, "id"));
            ret = 1;
        }
        return obj("ret", ret, "billno", s(c, "billno"), "url", s(c, "url"));
    }

    JsonObject couponList(JsonObject q, boolean usable) {
        int user = i(q, "user_id"), shop = i(q, "shop_id"), pid = i(q, "product_id");
        // usable false lists all of the member's coupons; true keeps unused, unexpired coupons
        // valid at the shop that fit the product.
        List<JsonObject> l = filter(coupons, c -> {
            if (i(c, "_user") != user || user == 0)
                return false;
            if (!usable)
                return true;
            JsonObject p = c.has("_event") ? null : promotion(i(c, "promotion_id"));
            // Shop 0 passes only coupons with no shop list. Event coupons, and promotions without
            // products, fit any product.
            return i(c, "used") == 0 && i(c, "end_date") >= now() && usableAt(c, shop)
                    && (pid == 0 || p == null || p.getAsJsonArray("_products").size() == 0 || has(p.getAsJsonArray("_products"), pid));
        });
        return obj("coupons", arr(page(l, "get_time", i(q, "get_time"), true, 20), c -> {
            JsonObject o = out(c);
            // Unused coupons past their end are reported with used 2; the stored value stays 0.
            if (i(c, "used") == 0 && i(c, "end_date") < now())
                o.addProperty("used", 2);
            return o;
        }));
    }

    JsonObject couponShops(JsonObject q) {
        int id = i(q, "promotion_id");
        JsonObject p = promotion(id);
        // The promotion's shops, or the event's when the id is the event's, else no shops at all.
        JsonArray ids = p != null ? p.getAsJsonArray("_shops") : id == i(event, "id") ? eventShops() : null;
        List<JsonObject> l = p == null && ids == null ? new ArrayList<>()
                : filter(shops, sh -> open(sh) && inCity(sh, i(q, "city_id")) && allowed(ids, i(sh, "id")));
        return obj("shops", arr(l, Api::out));
    }

    // ---- news, comments, likes

    JsonObject newsItem(int id) {
        return find(news, n -> i(n, "id") == id);
    }

    JsonObject newsOut(JsonObject n) {
        int id = i(n, "id");
        JsonObject o = out(n);
        // Only comments of type 2 count for news.
        o.addProperty("comment_sum", count(comments, c -> i(c, "type") == 2 && i(c, "info_id") == id));
        JsonArray pics = new JsonArray();
        for (JsonElement e : n.getAsJsonArray("pics"))
            pics.add(obj("new_id", id, "img_path", e.getAsString(), "thumb_pic", e.getAsString()));
        o.add("pics", pics);
        return o;
    }

    JsonObject newsList(JsonObject q) {
        int city = i(q, "city");
        // News with _city 0 shows everywhere; city news shows only when the asked city has the
        // same name after norm, so city 0 gets general news only.
        List<JsonObject> l = filter(news, n -> i(n, "_city") == 0 || (city > 0 && norm(name(i(n, "_city"))).equals(norm(name(city)))));
        return obj("ver", ver, "dels", "", "news", arr(page(l, "created", i(q, "created"), true, 20), this::newsOut));
    }

    JsonObject newsDetail(JsonObject q) {
        JsonObject n = newsItem(i(q, "info_id"));
        if (n == null)
            return obj();
        JsonObject o = newsOut(n);
        // The detail answer carries the id as new_id instead.
        o.add("new_id", o.remove("id"));
        return o;
    }

    JsonObject commentOut(JsonObject c) {
        JsonObject m = member(i(c, "user_id"));
        // Shows real_name, or the username when that is empty; an unknown author gets empty name
        // and portrait.
        String name = m == null ? "" : s(m, "real_name").isEmpty() ? s(m, "username") : s(m, "real_name");
        return obj("id", i(c, "id"), "user_id", i(c, "user_id"), "username", name,
                "portrait", m == null ? "" : s(m, "portrait"), "content", s(c, "content"), "created", i(c, "created"));
    }

    JsonObject commentList(JsonObject q) {
        int type = i(q, "type"), id = i(q, "info_id");
        List<JsonObject> l = filter(comments, c -> i(c, "type") == type && i(c, "info_id") == id);
        // comment_sum counts every matching comment, not only the page.
        return obj("comment_sum", l.size(), "comments", arr(page(l, "created", i(q, "created"), true, 20), this::commentOut));
    }

    JsonObject comment(JsonObject q) {
        int type = i(q, "type"), id = i(q, "info_id");
        String content = s(q, "content").trim();
        // type 1 comments on a product, type 2 on news; anything else, an unknown member or blank
        // content gives ret 0.
        if (member(i(q, "user_id")) == null || content.isEmpty() || (type == 1 ? product(id) : type == 2 ? newsItem(id) : null) == null)
            return obj("ret", 0);
        comments.add(obj("id", ++seq, "type", type, "info_id", id, "user_id", i(q, "user_id"), "shop_id", i(q, "shop_id"),
                "content", content, "created", now()));
        changed();
        return obj("ret", 1);
    }

    JsonObject myComments(JsonObject q) {
        int user = i(q, "user_id"), type = i(q, "comment_type");
        List<JsonObject> l = page(filter(comments, c -> i(c, "user_id") == user && user != 0 && i(c, "type") == type),
                "created", i(q, "created"), true, 20);
        // Comment type 2 answers news entries with the comment attached; any other type answers
        // product entries.
        if (type == 2)
            return obj("news_comment", arr(l, c -> {
                JsonObject n = newsOut(newsItem(i(c, "info_id")));
                return obj("new_id", i(n, "id"), "title", s(n, "title"), "content", s(n, "content"), "recommend", i(n, "recommend"),
                        "news_created", i(n, "created"), "image", s(n, "picture"), "comment_sum", i(n, "comment_sum"),
                        "comment_created", i(c, "created"), "comment", s(c, "content"), "pics", n.get("pics"));
            }));
        return obj("products_comment", arr(l, c -> {
            JsonObject o = productOut(product(i(c, "info_id")), null);
            o.addProperty("id", i(c, "id"));
            o.addProperty("created", i(c, "created"));
            o.addProperty("subsidy", 0);
            // The comment's own id and time replace the product's id and created.
            o.addProperty("user_name", commentOut(c).get("username").getAsString());
            o.addProperty("comment_content", s(c, "content"));
            o.addProperty("comment_created", i(c, "created"));
            return o;
        }));
    }

    JsonObject like(JsonObject q) {
        int user = i(q, "user_id"), type = i(q, "like_type"), id = i(q, "relation_id");
        JsonObject item = type == 1 ? product(id) : type == 2 ? newsItem(id) : null;
        // user 0 may like; the like is counted on the item but not stored.
        if (item == null || (user != 0 && member(user) == null))
            return obj("ret", 0);
        // A repeated like by the same member answers ret 1 without counting again.
        if (user != 0 && find(likes, l -> i(l, "user_id") == user && i(l, "type") == type && i(l, "relation_id") == id) != null)
            return obj("ret", 1);
        if (user != 0)
            likes.add(obj("user_id", user, "type", type, "relation_id", id, "created", now()));
        item.addProperty("like_sum", i(item, "like_sum") + 1);
        changed();
        return obj("ret", 1);
    }

    JsonObject unlike(JsonObject q) {
        int user = i(q, "user_id"), type = i(q, "type"), id = i(q, "relation_id");
        // a logged-out like (user 0) was counted but not stored, so its unlike only counts down
        if (user == 0 ? (type == 1 ? product(id) : type == 2 ? newsItem(id) : null) == null
                : !likes.removeIf(l -> i(l, "user_id") == user && i(l, "type") == type && i(l, "relation_id") == id))
            return obj("ret", 0);
        // Reached only after the check above found the item or removed a like, and the count never
        // drops below 0.
        JsonObject item = type == 1 ? product(id) : newsItem(id);
        item.addProperty("like_sum", Math.max(0, i(item, "like_sum") - 1));
        changed();
        return obj("ret", 1);
    }

    JsonObject likeList(JsonObject q) {
        int user = i(q, "user_id"), type = i(q, "like_type");
        // Paged newest first with created as cursor; like_type 1 answers products, any other type
        // news.
        List<JsonObject> l = page(filter(likes, x -> i(x, "user_id") == user && i(x, "type") == type), "created", i(q, "created"), true, 20);
        JsonArray a = arr(l, x -> {
            JsonObject o = type == 1 ? productOut(product(i(x, "relation_id")), null) : newsOut(newsItem(i(x, "relation_id")));
            o.addProperty("created", i(x, "created"));
            return o;
        });
        // The list key is product for type 1, news otherwise.
        return obj(type == 1 ? "product" : "news", a);
    }

    // ---- feedback

    JsonObject feedback(JsonObject q) {
        String content = s(q, "content").trim();
        // Blank content is refused; user 0 may write, but a nonzero unknown user may not.
        if (content.isEmpty() || (i(q, "user_id") != 0 && member(i(q, "user_id")) == null))
            return obj("ret", 0);
        // A positive create from the app becomes the message time and is echoed back.
        int created = i(q, "create") > 0 ? i(q, "create") : now();
        feedback.add(obj("id", ++seq, "user_id", i(q, "user_id"), "shop_id", i(q, "shop_id"), "shop_talk", 0,
                "content", content, "created", created, "_phone", s(q, "phone")));
        return obj("ret", 1, "create", created);
    }

    /** A shop's staff answers a member: stored in the conversation and pushed (type 4). */
    public synchronized void reply(int user, int shopId, String content) {
        // An unknown shop still stores the reply, with an empty shop_name in the push.
        JsonObject shop = shop(shopId);
        feedback.add(obj("id", ++seq, "user_id", user, "shop_id", shopId, "shop_talk", 1, "content", content, "created", now()));
        // _user targets the push at that member only; ver is not raised.
        pushes.add(obj("push_id", ++seq, "type", 4, "info_id", shopId, "shop_id", shopId, "shop_name",
                shop == null ? "" : s(shop, "name"), "content", content, "created", now(), "_user", user));
    }

    JsonObject feedbackList(JsonObject q) {
        int user = i(q, "user_id"), shopId = i(q, "shop_id"), cursor = i(q, "created");
        JsonObject m = member(user), shop = shop(shopId);
        // page takes the newest 20 before the cursor, then they are re-sorted oldest first:
        // messages at 10, 20 and 30 with cursor 25 come out as 10, 20.
        List<JsonObject> l = page(filter(feedback, f -> user != 0 && i(f, "user_id") == user && i(f, "shop_id") == shopId),
                "created", cursor, true, 20);
        l.sort(Comparator.comparingInt(f -> i(f, "created")));
        return obj("feedback", arr(l, f -> obj("portrait", m == null ? "" : s(m, "portrait"), "shop_talk", i(f, "shop_talk"),
                "manager_portrait", shop == null ? "" : s(shop, "manager_portrait"), "content", s(f, "content"),
                "created", i(f, "created"))));
    }

    // ---- home, services, after-sale, about, apps

    JsonObject serviceCatalogs(JsonObject q) {
        // The shop arrives as shop, not shop_id.
        int shop = i(q, "shop");
        List<JsonObject> l = filter(catalogs, c -> allowed(c.getAsJsonArray("_shops"), shop));
        // dels names the catalogs this shop may not see, as comma-separated ids.
        return obj("ver", ver, "dels", csv(catalogs, c -> !l.contains(c), "id"),
                "servicecatalogs", arr(sorted(l, "position", false), Api::out));
    }

    JsonObject serviceList(JsonObject q) {
        int shop = i(q, "shop"), cat = i(q, "cat_id");
        JsonObject c = find(catalogs, x -> i(x, "id") == cat);
        // A catalog not allowed at the shop lists no services.
        List<JsonObject> l = c == null || !allowed(c.getAsJsonArray("_shops"), shop) ? new ArrayList<>()
                : filter(services, x -> i(x, "service_catalog_id") == cat);
        // 10 per page, highest position first, with position as cursor.
        return obj("ver", ver, "dels", "", "services", arr(page(l, "position", i(q, "position"), true, 10), Api::out));
    }

    JsonObject bookingList(JsonObject q) {
        int user = i(q, "user_id");
        List<JsonObject> l = filter(bookings, b -> i(b, "user_id") == user && user != 0);
        // Newest booking first by id; the answer key is spelled after_erver.
        return obj("after_erver", arr(sorted(l, "id", true), Api::out));
    }

    JsonObject bookingTracks(JsonObject q) {
        // Found by id, or by service number when one is sent.
        JsonObject b = find(bookings, x -> i(x, "id") == i(q, "service_sale_id")
                || (!s(q, "service_sn").isEmpty() && s(q, "service_sn").equals(s(x, "service_sn"))));
        return obj("aftersaletracks", b == null ? new JsonArray() : b.get("_tracks"));
    }

    JsonObject book(JsonObject q) {
        if (s(q, "name").isEmpty() || s(q, "mobile").isEmpty() || i(q, "service_type") <= 0)
            return obj("ret", 0);
        int id = ++seq;
        // The service number is "AS" and the id in seven digits: 10045 gives "AS0010045".
        String sn = String.format("AS%07d", id);
        JsonArray tracks = new JsonArray();
        // Every booking starts with one track entry naming its service number.
        tracks.add(obj("track_log", "预约已提交，服务单号" + sn, "track_time", now()));
        bookings.add(obj("id", id, "user_id", i(q, "user_id"), "shop_id", i(q, "shop_id"), "service_type", i(q, "service_type"),
                "service_sn", sn, "mobile", s(q, "mobile"), "name", s(q, "name"),
                "address", name(i(q, "province_id")) + name(i(q, "city_id")) + name(i(q, "area_id")) + s(q, "address"),
                "appointment", i(q, "appointment"), "description", s(q, "description"), "product_mode", s(q, "model"),
                "_tracks", tracks));
        // ret carries the new id, which is above 10000, on success and 0 on refusal.
        return obj("ret", id);
    }

    JsonObject recommend(JsonObject q) {
        // Ads and recommended apps share the one data version.
        return obj("ads", arr(sorted(appAds, "position", false), Api::out), "ad_ver", ver, "ad_dels", "",
                "recommends", arr(page(apps, "created", i(q, "created"), true, 20), Api::out), "app_ver", ver, "app_dels", "");
    }

    // ---- devices, pushes, statistics

    JsonObject device(JsonObject q) {
        String uuid = s(q, "uuid");
        // A request without uuid still gets the answer but is not stored; rd and keyvalue are
        // dropped from what is stored.
        if (!uuid.isEmpty()) {
            JsonObject d = out(q);
            d.remove("rd");
            d.remove("keyvalue");
            d.addProperty("updated", now());
            devices.put(uuid, d);
        }
        // ret 0 is the normal answer; the share block's keys are copied in at the top level.
        JsonObject r = obj("ret", 0, "pro_ver", 0, "autopromotion", seed.get("update"),
                "grade_ver", i(seed.getAsJsonObject("grade"), "ver"), "grade", seed.get("grade"));
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("share").entrySet())
            r.add(e.getKey(), e.getValue());
        // the device's shop has moved to another shop, or closed (moved to 0): ret -1 tells it
        JsonObject gone = find(goneShops, g -> i(g, "id") == i(q, "shop_id"));
        // A gone shop with _moved_to 0 or an unknown target reports new_shop_id 0 and a message
        // that it closed; otherwise the new shop's name and location go along.
        if (gone != null) {
            JsonObject to = shop(i(gone, "_moved_to"));
            r.addProperty("ret", -1);
            r.addProperty("old_shop_id", i(gone, "id"));
            r.addProperty("old_shop_name", s(gone, "name"));
            r.addProperty("new_shop_id", to == null ? 0 : i(to, "id"));
            if (to != null) {
                for (String k : new String[] {"city", "province", "latitude", "longitude"})
                    r.add(k, to.get(k));
                r.addProperty("new_shop_name", s(to, "name"));
            }
            r.addProperty("content", "您选择的门店“" + s(gone, "name") + "”"
                    + (to == null ? "已停止营业，请重新选择门店" : "已迁至“" + s(to, "name") + "”"));
        }
        // pro_ver stays 0 unless the share event is running.
        if (running(event)) {
            r.addProperty("pro_ver", ver);
            r.add("promotion", out(event));
        }
        return r;
    }

    JsonObject push(JsonObject q) {
        int user = i(q, "user_id"), since = i(q, "created"), now = now();
        JsonObject d = devices.get(s(q, "uuid"));
        int shop = d == null ? 0 : i(d, "shop_id");
        // Only pushes after the cursor and not in the future. Member pushes go only to their
        // member when logged in; others go to all or to the device's registered shop.
        List<JsonObject> l = filter(pushes, p -> i(p, "created") > since && i(p, "created") <= now
                && (p.has("_user") ? i(p, "_user") == user && user != 0 : !p.has("_shop") || i(p, "_shop") == shop));
        if (l.isEmpty())
            return obj();
        // Only the newest matching push is answered; none gives an empty object.
        JsonObject p = out(sorted(l, "created", false).get(0));
        JsonObject sh = shop(i(p, "shop_id"));
        // A push without shop_name gets its shop's name when the shop exists.
        if (sh != null && !p.has("shop_name"))
            p.addProperty("shop_name", s(sh, "name"));
        return p;
    }

    JsonObject statistics(JsonObject q) {
        tally(q, "preactivity_logs", "promotion", "id", "visit_count", "share_sum");
        tally(q, "ad_logs", "ad", "id", "click_count");
        tally(q, "push_hit_logs", "push", "push_id", "android_pushed", "android_click");
        // shop_logs entries are tallied twice, by shop and by city.
        tally(q, "shop_logs", "shop", "shop_id", "android_pv");
        tally(q, "shop_logs", "city", "city_id", "android_pv");
        tally(q, "product_logs", "product", "id", "share_sum");
        tally(q, "news_logs", "news", "id", "share_sum");
        return obj("ret", 1);
    }

    private void tally(JsonObject q, String list, String kind, String key, String... counts) {
        // A missing list, or one that is not an array, is skipped.
        if (!q.has(list) || !q.get(list).isJsonArray())
            return;
        for (JsonElement e : q.getAsJsonArray(list))
            for (String c : counts)
                stats.merge(kind + ":" + i(e.getAsJsonObject(), key) + ":" + c, i(e.getAsJsonObject(), c), Integer::sum);
    }

    // ---- helpers

    void changed() {
        // Raised by changes the app lists by version; the versioned lists answer it.
        ver++;
    }

    static int now() {
        // Seconds since the epoch as an int, the unit of every time field here.
        return (int) (System.currentTimeMillis() / 1000);
    }

    List<JsonObject> list(String key) {
        List<JsonObject> l = new ArrayList<>();
        // Each element must be a JSON object.
        for (JsonElement e : seed.getAsJsonArray(key))
            l.add(e.getAsJsonObject());
        return l;
    }

    /** Seed times are relative: "created_days": -2 becomes "created": two days before the start. */
    JsonElement times(JsonElement e) {
        // Arrays are walked into; plain values are returned unchanged.
        if (e.isJsonArray())
            for (JsonElement x : e.getAsJsonArray())
                times(x);
        if (!e.isJsonObject())
            return e;
        JsonObject o = e.getAsJsonObject();
        // The entries are copied because the loop removes and adds keys.
        for (Map.Entry<String, JsonElement> en : new ArrayList<>(o.entrySet())) {
            String k = en.getKey();
            int unit = k.endsWith("_days") ? 86400 : k.endsWith("_mins") ? 60 : 0;
            if (unit != 0) {
                o.remove(k);
                // The suffix after the last underscore is dropped: "end_mins": 30 becomes "end" at
                // t0 + 1800.
                o.addProperty(k.substring(0, k.lastIndexOf('_')), t0 + en.getValue().getAsInt() * unit);
            } else
                times(en.getValue());
        }
        return o;
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        // Arguments come as key, value pairs, so their count must be even. A null value leaves the
        // key out; values that are neither JSON nor numbers become strings.
        for (int k = 0; k < kv.length; k += 2) {
            Object v = kv[k + 1];
            if (v instanceof JsonElement)
                o.add((String) kv[k], (JsonElement) v);
            else if (v instanceof Number)
                o.addProperty((String) kv[k], (Number) v);
            else if (v != null)
                o.addProperty((String) kv[k], v.toString());
        }
        return o;
    }

    /** A copy without the stand-in's own fields (those starting with "_"). */
    static JsonObject out(JsonObject o) {
        // Only top-level underscore keys are dropped. Each value is re-parsed into a new tree, so
        // changing an answer does not change stored data.
        JsonObject c = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet())
            if (!e.getKey().startsWith("_"))
                c.add(e.getKey(), new JsonParser().parse(e.getValue().toString()));
        return c;
    }

    static JsonArray arr(List<JsonObject> l, Function<JsonObject, JsonObject> f) {
        JsonArray a = new JsonArray();
        for (JsonObject o : l)
            a.add(f.apply(o));
        return a;
    }

    static int i(JsonObject o, String k) {
        // A null object, a missing key or a JSON null give 0.
        return o == null || !o.has(k) || o.get(k).isJsonNull() ? 0 : o.get(k).getAsInt();
    }

    static double d(JsonObject o, String k) {
        return o == null || !o.has(k) || o.get(k).isJsonNull() ? 0 : o.get(k).getAsDouble();
    }

    static String s(JsonObject o, String k) {
        return o == null || !o.has(k) || o.get(k).isJsonNull() ? "" : o.get(k).getAsString();
    }

    static boolean has(JsonArray a, Object v) {
        if (a != null)
            for (JsonElement e : a)
                if (e.getAsString().equals(String.valueOf(v)))
                    return true;
        return false;
    }

    static JsonObject find(List<JsonObject> l, Predicate<JsonObject> p) {
        // The first match in list order, or null.
        for (JsonObject o : l)
            if (p.test(o))
                return o;
        return null;
    }

    static List<JsonObject> filter(List<JsonObject> l, Predicate<JsonObject> p) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject o : l)
            if (p.test(o))
                r.add(o);
        return r;
    }

    static int count(List<JsonObject> l, Predicate<JsonObject> p) {
        return filter(l, p).size();
    }

    static String csv(List<JsonObject> l, Predicate<JsonObject> p, String key) {
        StringBuilder b = new StringBuilder();
        // Values joined with commas, no spaces: ids 4 and 9 give "4,9"; no match gives "".
        for (JsonObject o : filter(l, p))
            b.append(b.length() == 0 ? "" : ",").append(s(o, key));
        return b.toString();
    }

    static List<JsonObject> sorted(List<JsonObject> l, String key, boolean desc) {
        List<JsonObject> r = new ArrayList<>(l);
        // A stable sort on the int value, negated for descending order.
        r.sort(Comparator.comparingInt(o -> desc ? -i(o, key) : i(o, key)));
        return r;
    }

    /** The next page after the cursor (0 = first page), in the key's order. */
    static List<JsonObject> page(List<JsonObject> l, String key, int cursor, boolean desc, int size) {
        // Strictly past the cursor: in descending order, with cursor 500, an item at 500 is
        // skipped and at most size items below it are taken; a cursor of 0 or below starts at the
        // top.
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject o : sorted(l, key, desc))
            if (r.size() < size && (cursor <= 0 || (desc ? i(o, key) < cursor : i(o, key) > cursor)))
                r.add(o);
        return r;
    }
}
