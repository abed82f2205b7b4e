/*
 * Stand-in for the app's server (not the product's real server): the in-memory data of one server
 * instance, seeded from seed.json, and the rules that change it: sessions and signs, accounts and
 * phone codes, follows, coins, gifts and the backpack, guardians, pomelo, live state, and the
 * rankings, week stars and fan rolls computed from the gift records and their dates.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * One server's data and rules. Every method that reads or changes the data holds the store's lock.
 * A refused request throws {@link Fail}, whose flag and message go back to the app.
 */
class Store {
    /** Horn prices by mode (the chat box's hints), the value from which a gift goes on the runway. */
    static final int HORN_ROOM = 2000, HORN_SERVER = 5000, BIG_GIFT = 10000;
    /** Pomelo: one per 5 minutes (the app's timer, less 10 s of slack), at most 10 a day. */
    static final int POMELO_CAP = 10;
    static final long DAY_MS = 86_400_000L, POMELO_MS = 5 * 60_000L - 10_000L, COMBO_MS = 5_000L,
            CODE_MS = 10 * 60_000L, RESEND_MS = 60_000L;
    static final String PAY_AGENT = "1000001";
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"),
            BILL_TIME = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

    /** A refused request: flag "1" (or "-2" for too few coins, "2" to stop the pomelo timer). */
    static class Fail extends RuntimeException {
        final String flag;

        Fail(String flag, String message) {
            super(message);
            this.flag = flag;
        }

        Fail(String message) {
            this("1", message);
        }
    }

    /** A user; an anchor's room has the anchor's User_ID as its id. Field names are seed.json's keys. */
    static class User {
        int User_ID, Sex = 1;
        String NickName, Login, Password, Phone, Signature = "";
        /** Coin: balance; Beans: got as an anchor; Spent: all coins ever spent, which sets the level. */
        long Coin, Beans, Pomelo, Spent;
        boolean IsAnchor, IsAdmin, VIP;
        List<Integer> Follows = new ArrayList<>();
        /** Backpack: gift id to count. */
        Map<Integer, Integer> Package = new TreeMap<>();
        String RoomTitle = "", RoomWelcome = "";
        List<String> Tags = new ArrayList<>();
        List<Integer> Admins = new ArrayList<>(), Guardians = new ArrayList<>();
        /** Live: the room is showing; Mobile: from the phone app. */
        boolean Live, Mobile;
        transient byte[] avatar;
        transient String pushKey, pomeloDay;
        transient long liveStart, pomeloAt;
        transient int pomeloToday;
        /** Guardians of this anchor's room: user id to the end of the guard. */
        transient Map<Integer, Long> guardUntil = new HashMap<>();
    }

    static class Gift {
        int id, Price, WeekStarMin;
        String Name, Tag = "";
        boolean WeekStar;
        List<String> AnchorTags;
    }

    static class Plan {
        int id, Price, Days;
        String Mode, Name;
    }

    static class Banner {
        String Title, Page;
    }

    /** A gift (Gift, Count) or pomelo (Pomelo) given by User to Anchor; seeded ones say DaysAgo. */
    static class Record {
        int User, Anchor, Gift, Count, Pomelo, DaysAgo;
        transient long time, coins, beans;
    }

    static class Seed {
        String Version, Download;
        List<User> Users;
        List<Gift> Gifts;
        List<Plan> Guardians;
        List<Banner> Banners;
        Map<String, String> Pages;
        List<Record> Records;
    }

    /** Made by `response`: the app signs each call with MD5(identity + "|" + authC). */
    static class Session {
        final int mid;
        final String identity, authC;
        Integer user;

        Session(int mid, String identity, String authC) {
            this.mid = mid;
            this.identity = identity;
            this.authC = authC;
        }
    }

    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new SecureRandom();
    /** "http://127.0.0.1:<port>/", the streams' base "rtmp://127.0.0.1:<port>/live/" and the push listener's. */
    final String base, rtmp, push;
    /** Signs pay orders and WeChat tokens. */
    final String secret = hex(16);
    private final Seed seed;
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<Integer, Gift> gifts = new LinkedHashMap<>();
    private final List<Record> records = new ArrayList<>();
    private final Map<Integer, Session> sessions = new HashMap<>();
    /** Device identity to its logged-in user, and "qq:<id>" (weibo, weixin) to the user it made. */
    private final Map<String, Integer> devices = new HashMap<>(), accounts = new HashMap<>();
    /** Phone to {code, time sent}; "<user>_<room>_<gift>_<count>" to {combo, last time}. */
    private final Map<String, long[]> codes = new HashMap<>(), combos = new HashMap<>();
    private final Map<String, Integer> orders = new HashMap<>();
    private final Map<Integer, Integer> online = new HashMap<>();
    private int lastMid;

    Store(int httpPort, int pushPort) {
        base = "http://127.0.0.1:" + httpPort + "/";
        rtmp = "rtmp://127.0.0.1:" + httpPort + "/live/";
        push = "rtmp://127.0.0.1:" + pushPort + "/live/";
        seed = gson.fromJson(new String(resource("seed.json"), StandardCharsets.UTF_8), Seed.class);
        long now = System.currentTimeMillis();
        for (Gift g : seed.Gifts) gifts.put(g.id, g);
        for (User u : seed.Users) {
            users.put(u.User_ID, u);
            for (int g : u.Guardians) u.guardUntil.put(g, now + 30 * DAY_MS);
            if (u.Live) {
                u.liveStart = now;
                u.pushKey = hex(8);
            }
        }
        for (Record r : seed.Records) {
            r.time = now - r.DaysAgo * DAY_MS;
            r.coins = r.beans = r.Gift == 0 ? 0 : (long) gifts.get(r.Gift).Price * r.Count;
            records.add(r);
        }
    }

    // ---- sessions and accounts ----

    synchronized Session response(String identity) {
        if (identity == null || identity.isEmpty()) throw new Fail("设备标识为空");
        Session s = new Session(++lastMid, identity, hex(8));
        s.user = devices.get(identity);
        sessions.put(s.mid, s);
        return s;
    }

    synchronized Session session(String mid, String sign) {
        Session s = null;
        try {
            s = sessions.get(Integer.parseInt(mid));
        } catch (NumberFormatException ignored) {
        }
        if (s == null || !md5(s.identity + "|" + s.authC).equals(sign)) throw new Fail("会话无效，请重新打开应用");
        return s;
    }

    /** The session's user, or null for a guest. */
    synchronized User user(Session s) {
        return s == null || s.user == null ? null : users.get(s.user);
    }

    synchronized User me(Session s) {
        User u = user(s);
        if (u == null) throw new Fail("请先登录");
        return u;
    }

    private void bind(Session s, User u) {
        s.user = u.User_ID;
        devices.put(s.identity, u.User_ID);
    }

    synchronized void logout(Session s) {
        s.user = null;
        devices.remove(s.identity);
    }

    synchronized Map<String, Object> open(Session s) {
        User u = user(s);
        return map("User_ID", u == null ? -1 : u.User_ID, "ImgUserAvatar", base + "service/img/user/avatar/",
                "ImgUserCover", base + "service/img/user/cover/");
    }

    /** lname: the account name or phone; lpw: MD5 hex of the password. */
    synchronized void login(Session s, String lname, String lpw) {
        for (User u : users.values())
            if (lname != null && (lname.equals(u.Login) || lname.equals(u.Phone))) {
                if (u.Password != null && u.Password.equalsIgnoreCase(lpw)) {
                    bind(s, u);
                    return;
                }
                break;
            }
        throw new Fail("账号或密码错误");
    }

    private void newPhone(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) throw new Fail("请输入正确的手机号");
        if (byPhone(phone) != null) throw new Fail("该手机号已注册，请直接登录");
    }

    /** Makes a 5-digit code for an unregistered phone; its log line stands in for the SMS. */
    synchronized void sendCode(String phone) {
        newPhone(phone);
        long now = System.currentTimeMillis();
        long[] old = codes.get(phone);
        if (old != null && now - old[1] < RESEND_MS) throw new Fail("验证码已发送，请60秒后再试");
        long code = 10000 + random.nextInt(90000);
        codes.put(phone, new long[]{code, now});
        System.out.println("[sms] " + phone + " code " + code);
    }

    /** Type SignUp: a new account named by the phone, with Password as MD5 hex, logged in at once. */
    synchronized void register(Session s, String phone, String code, String password, String type) {
        if (!"SignUp".equals(type)) throw new Fail("不支持的操作");
        newPhone(phone);
        long[] sent = codes.get(phone);
        if (sent == null || !String.valueOf(sent[0]).equals(code) || System.currentTimeMillis() - sent[1] > CODE_MS)
            throw new Fail("验证码错误或已过期");
        if (password == null || password.isEmpty()) throw new Fail("请输入密码");
        codes.remove(phone);
        User u = create("用户" + phone.substring(7), 1);
        u.Login = u.Phone = phone;
        u.Password = password.toLowerCase();
        bind(s, u);
    }

    /** QQ, Weibo or WeChat: an unknown id makes its user, a known one logs in. */
    synchronized void loginWith(Session s, String kind, String id, String nickName, String sex) {
        if (id == null || id.isEmpty()) throw new Fail("第三方登录信息不完整");
        Integer known = accounts.get(kind + ":" + id);
        User u = known == null ? null : users.get(known);
        if (u == null) {
            String name = nickName == null ? "" : nickName.trim();
            if (name.isEmpty())
                name = (kind.equals("qq") ? "QQ" : kind.equals("weibo") ? "微博" : "微信") + "用户" + id.substring(Math.max(0, id.length() - 4));
            u = create(name.codePointCount(0, name.length()) > 8 ? name.substring(0, name.offsetByCodePoints(0, 8)) : name,
                    sex != null && (sex.equals("2") || sex.equals("女") || sex.startsWith("f")) ? 2 : 1);
            accounts.put(kind + ":" + id, u.User_ID);
        }
        bind(s, u);
    }

    private User create(String name, int sex) {
        User u = new User();
        u.User_ID = users.keySet().stream().max(Integer::compare).orElse(10000) + 1;
        u.NickName = name;
        u.Sex = sex;
        users.put(u.User_ID, u);
        return u;
    }

    private User byPhone(String phone) {
        for (User u : users.values()) if (phone.equals(u.Phone)) return u;
        return null;
    }

    // ---- profile ----

    /** The user as user/user-info/info gives it: IsAnchor and IsAdmin as 1 or 0. */
    synchronized Map<String, Object> info(Session s) {
        User u = me(s);
        return map("User_ID", u.User_ID, "NickName", u.NickName, "Sex", u.Sex, "Signature", u.Signature,
                "Coin", u.Coin, "Beans", u.Beans, "Pomelo", u.Pomelo, "Level", level(u),
                "Anchor_Level", anchorLevel(u), "IsAnchor", u.IsAnchor ? 1 : 0, "IsAdmin", u.IsAdmin ? 1 : 0,
                "Attention", u.Follows.size(), "Fans", fans(u), "Status", 1);
    }

    synchronized void update(Session s, String nickName, String signature, String sex) {
        User u = me(s);
        String name = nickName == null ? "" : nickName.trim();
        if (name.isEmpty() || name.codePointCount(0, name.length()) > 8) throw new Fail("昵称须为1-8个字");
        int x = num(sex, "性别");
        if (x != 1 && x != 2) throw new Fail("性别不正确");
        u.NickName = name;
        u.Signature = signature == null ? "" : signature;
        u.Sex = x;
    }

    synchronized void avatar(Session s, byte[] image) {
        User u = me(s);
        if (image == null || image.length == 0) throw new Fail("没有收到图片");
        u.avatar = image;
    }

    /** The uploaded avatar, an empty array for a user without one, null for no such user. */
    synchronized byte[] picture(int id) {
        User u = users.get(id);
        return u == null ? null : u.avatar == null ? new byte[0] : u.avatar;
    }

    /** Follow, or with cancel "true" unfollow; answers the new state and the target's fan count. */
    synchronized Map<String, Object> attention(Session s, String target, String cancel) {
        User u = me(s), t = users.get(num(target, "用户"));
        if (t == null) throw new Fail("用户不存在");
        if (t == u) throw new Fail("不能关注自己");
        boolean following = u.Follows.contains(t.User_ID), unfollow = "true".equals(cancel);
        if (unfollow && !following) throw new Fail("你还没有关注TA");
        if (unfollow) u.Follows.remove(Integer.valueOf(t.User_ID));
        else if (!following) u.Follows.add(t.User_ID);
        return map("Attention", !unfollow, "Fans", fans(t));
    }

    // ---- lists ----

    synchronized String version() {
        return seed.Version;
    }

    synchronized String download() {
        return base + seed.Download;
    }

    synchronized String page(String path) {
        return seed.Pages.get(path);
    }

    synchronized List<Gift> gifts() {
        return new ArrayList<>(gifts.values());
    }

    synchronized boolean giftExists(int id) {
        return gifts.containsKey(id);
    }

    synchronized List<Plan> plans() {
        return seed.Guardians;
    }

    synchronized int bannerCount() {
        return seed.Banners.size();
    }

    synchronized List<Object> banners() {
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < seed.Banners.size(); i++)
            out.add(map("Title", seed.Banners.get(i).Title, "Image", base + "img/banner/" + (i + 1) + ".jpg",
                    "Url", base + seed.Banners.get(i).Page));
        return out;
    }

    private final Comparator<User> liveThenHot = Comparator.comparing((User a) -> !a.Live).thenComparing(a -> -hot(a));

    /** The hall: anchors, live rooms first, then by heat. */
    synchronized List<Object> hall(int start, int length) {
        return anchors().sorted(liveThenHot)
                .skip(Math.max(0, start)).limit(Math.max(0, length)).map(this::room).collect(Collectors.toList());
    }

    synchronized Map<String, Object> search(String value, int limit, boolean hotList, int hotLimit, boolean search) {
        Map<String, Object> d = map();
        if (hotList)
            d.put("AnchorHotList", anchors().sorted(Comparator.comparing((User a) -> -hot(a))).limit(Math.max(0, hotLimit))
                    .map(a -> map("User_ID", a.User_ID, "NickName", a.NickName, "Hot_Value", hot(a)))
                    .collect(Collectors.toList()));
        if (search) {
            String v = value == null ? "" : value.trim().toLowerCase();
            if (v.isEmpty()) throw new Fail("请输入要搜索的主播");
            d.put("AnchorList", anchors().filter(a -> a.NickName.toLowerCase().contains(v) || v.equals("" + a.User_ID))
                    .sorted(liveThenHot)
                    .limit(Math.max(0, limit)).map(this::room).collect(Collectors.toList()));
        }
        return d;
    }

    /** A user's follows, live rooms first, the latest shows first. */
    synchronized List<Object> attentions(Session s, String userId, int start, int length) {
        User u = userId == null || userId.isEmpty() ? me(s) : users.get(num(userId, "用户"));
        if (u == null) throw new Fail("用户不存在");
        return u.Follows.stream().map(users::get)
                .sorted(Comparator.comparing((User a) -> !a.Live).thenComparing(a -> -a.liveStart))
                .skip(Math.max(0, start)).limit(Math.max(0, length)).map(a -> {
                    Map<String, Object> m = room(a);
                    m.put("Level", map("Level", level(a), "Level_Name", level(a) + "级"));
                    m.put("Fans", fans(a));
                    m.put("Anchor_HotValue", hot(a));
                    return m;
                }).collect(Collectors.toList());
    }

    /**
     * Sort_Col "<Sort>_<Col>": Coin (users by coins spent on gifts) on the user page, Beans (anchors
     * by beans got) or Anchor_Pomelo (anchors by pomelo got) on the anchor page; Col Today, Week
     * (from Monday), Month or Total.
     */
    synchronized List<Object> rank(String sortCol, boolean anchorPage, int start, int length) {
        int cut = sortCol == null ? -1 : sortCol.lastIndexOf('_');
        String sort = cut < 0 ? "" : sortCol.substring(0, cut);
        if (anchorPage ? !sort.equals("Beans") && !sort.equals("Anchor_Pomelo") : !sort.equals("Coin"))
            throw new Fail("排行类型不正确");
        long since = since(sortCol.substring(cut + 1));
        Map<Integer, Long> sums = new HashMap<>();
        for (Record r : records) {
            long v = sort.equals("Coin") ? r.coins : sort.equals("Beans") ? r.beans : r.Pomelo;
            if (r.time >= since && v > 0) sums.merge(sort.equals("Coin") ? r.User : r.Anchor, v, Long::sum);
        }
        return top(sums).skip(Math.max(0, start)).limit(Math.max(0, length)).map(e -> {
            User u = users.get(e.getKey());
            return (Object) map(sortCol, e.getValue(), "User_ID", u.User_ID, "NickName", u.NickName,
                    "Level", map("Level", level(u), "Level_Name", level(u) + "级"), "IsAnchor", u.IsAnchor ? 1 : 0,
                    "Anchor_Level", anchorLevel(u));
        }).collect(Collectors.toList());
    }

    /** Week 1 this week, 2 last week: per week-star gift, the top 3 anchors (Type 1) and users (Type 2) by count. */
    synchronized List<Object> weekStars(int week) {
        if (week != 1 && week != 2) throw new Fail("周次不正确");
        long monday = since("Week"), from = week == 1 ? monday : monday - 7 * DAY_MS,
                to = week == 1 ? Long.MAX_VALUE : monday;
        List<Object> out = new ArrayList<>();
        for (Gift g : gifts.values()) {
            if (!g.WeekStar) continue;
            for (int type = 1; type <= 2; type++) {
                boolean anchor = type == 1;
                Map<Integer, Long> sums = new HashMap<>();
                for (Record r : records)
                    if (r.Gift == g.id && r.time >= from && r.time < to)
                        sums.merge(anchor ? r.Anchor : r.User, (long) r.Count, Long::sum);
                List<Object> rank = top(sums).limit(3).map(e -> {
                    User u = users.get(e.getKey());
                    return (Object) map("User_ID", u.User_ID, "NickName", u.NickName, "SUM_Number", e.getValue(),
                            "Level", anchor ? anchorLevel(u) : level(u));
                }).collect(Collectors.toList());
                out.add(map("Type", type, "Gift_ID", g.id, "Gift_Name", g.Name, "WeekStarMin", g.WeekStarMin, "Rank", rank));
            }
        }
        return out;
    }

    /** A room's fan roll: what each user gave its anchor in all (OrderBy ""), this week or this show. */
    synchronized List<Object> contributions(String roomId, int top, String orderBy) {
        User a = anchor(num(roomId, "房间号"));
        String key = orderBy == null || orderBy.isEmpty() ? "Coin" : orderBy.equals("Week") ? "Coin_Week"
                : orderBy.equals("Live") ? "Coin_Live" : null;
        if (key == null) throw new Fail("榜单类型不正确");
        long monday = since("Week");
        Map<Integer, long[]> sums = new HashMap<>();
        for (Record r : records)
            if (r.Anchor == a.User_ID && r.beans > 0) {
                long[] sum = sums.computeIfAbsent(r.User, k -> new long[3]);
                sum[0] += r.beans;
                if (r.time >= monday) sum[1] += r.beans;
                if (a.liveStart > 0 && r.time >= a.liveStart) sum[2] += r.beans;
            }
        return sums.entrySet().stream().map(e -> {
            User u = users.get(e.getKey());
            return map("User_ID", u.User_ID, "NickName", u.NickName, "Level", level(u),
                    "Coin", e.getValue()[0], "Coin_Week", e.getValue()[1], "Coin_Live", e.getValue()[2]);
        }).filter(m -> (long) m.get(key) > 0)
                .sorted(Comparator.comparing((Map<String, Object> m) -> -(long) m.get(key)))
                .limit(Math.max(0, top)).collect(Collectors.toList());
    }

    // ---- pay ----

    /** Records an unpaid order and hands back the fields PayInit takes, signed. */
    synchronized Map<String, Object> payOrder(Session s, String payType, String amount, String ip) {
        User u = me(s);
        int type = num(payType, "支付方式");
        if (type != 22 && type != 30) throw new Fail("不支持的支付方式");
        double amt;
        try {
            amt = Double.parseDouble(amount);
        } catch (RuntimeException e) {
            amt = 0;
        }
        if (!(amt > 0)) throw new Fail("充值金额不正确");
        String id = "XO" + LocalDateTime.now().format(BILL_TIME) + hex(3);
        orders.put(id, u.User_ID);
        Map<String, Object> d = map("version", "1", "agentid", PAY_AGENT, "agent_bill_id", id,
                "agent_bill_time", LocalDateTime.now().format(BILL_TIME), "pay_type", type, "pay_amt", amount,
                "notify_url", base + "heepay/notify", "return_url", base + "heepay/return", "user_ip", ip,
                "goods_name", Math.round(amt * 1000) + "柚币", "remark", "" + u.User_ID);
        d.put("sign", paySign(d.get("version"), PAY_AGENT, id, d.get("agent_bill_time"), type, amount,
                d.get("notify_url"), d.get("return_url"), ip));
        System.out.println("[pay] order " + id + " user " + u.User_ID + " amount " + amount + " unpaid");
        return d;
    }

    /** PayInit's answer: a token for a known order whose sign checks out. */
    synchronized String payInit(Map<String, String> f) {
        String id = f.get("agent_bill_id");
        if (id == null || !orders.containsKey(id) || !paySign(f.get("version"), f.get("agent_id"), id,
                f.get("agent_bill_time"), f.get("pay_type"), f.get("pay_amt"), f.get("notify_url"),
                f.get("return_url"), f.get("user_ip")).equals(f.get("sign")))
            return "<error>订单或签名错误</error>";
        return "<token_id>" + md5(id + "|" + secret) + "</token_id>";
    }

    private String paySign(Object version, Object agent, Object id, Object time, Object type, Object amount,
                           Object notify, Object back, Object ip) {
        return md5("version=" + version + "&agent_id=" + agent + "&agent_bill_id=" + id + "&agent_bill_time=" + time
                + "&pay_type=" + type + "&pay_amt=" + amount + "&notify_url=" + notify + "&return_url=" + back
                + "&user_ip=" + ip + "&key=" + secret);
    }

    // ---- rooms (the socket side) ----

    /** What Join hands back for a room; RoomUserInfo is a JSON text, as the screens parse it. */
    synchronized Map<String, Object> join(Session s, int room) {
        User a = anchor(room), u = user(s);
        return map("UserPackage", u == null ? new ArrayList<>() : pack(u), "Attention", u != null && u.Follows.contains(room),
                "RoomInfo", roomInfo(room), "RoomAnchorInfo", anchorInfo(a),
                "RoomUserInfo", gson.toJson(u == null ? map() : roomUser(u, room)));
    }

    /** Counts a viewer into (+1) or out of (-1) a room; the count adds to the room's heat. */
    synchronized void enter(int room, int step) {
        online.merge(room, step, Integer::sum);
    }

    /** The user as the room screens read it: booleans for the flags, RoomAdmin and RoomGuardian for this room. */
    synchronized Map<String, Object> roomUser(User u, int room) {
        User a = users.get(room);
        Long guard = a == null ? null : a.guardUntil.get(u.User_ID);
        return map("User_ID", u.User_ID, "NickName", u.NickName, "Sex", u.Sex, "Level", level(u),
                "Level_Name", level(u) + "级", "Coin", u.Coin, "Beans", u.Beans, "Pomelo", u.Pomelo,
                "IsAnchor", u.IsAnchor, "IsAdmin", u.IsAdmin, "VIP", u.VIP,
                "RoomAdmin", a != null && (a == u || a.Admins.contains(u.User_ID)),
                "RoomGuardian", guard != null && guard > System.currentTimeMillis());
    }

    synchronized Map<String, Object> roomInfo(int room) {
        User a = anchor(room);
        return map("RoomID", a.User_ID, "Live", a.Live, "Live_URL", a.Live ? rtmp + a.User_ID : "", "Live_Title", a.RoomTitle);
    }

    synchronized int level(User u) {
        return (int) Math.min(36, Math.sqrt(u.Spent / 1000.0));
    }

    synchronized Map<String, Object> horn(User u, int room, String mode, String text) {
        int price = mode.equals("ROOM") ? HORN_ROOM : mode.equals("SERVER") ? HORN_SERVER : 0;
        if (price == 0) throw new Fail("喇叭类型不正确");
        User a = anchor(room);
        spend(u, price);
        return map("HornInfo", map("Mode", mode, "Price", price), "HornMessage", text,
                "RoomUserInfo", roomUser(u, room), "RoomAnchorInfo", anchorInfo(a));
    }

    /**
     * Mode 1 pays Price*count coins from the balance, mode 2 takes count from the backpack; the
     * anchor gets Price*count beans, and a record feeds the rankings. A Lucky gift may win back
     * 5x (9%) or 50x (1%) its price per piece.
     */
    synchronized Map<String, Object> gift(User u, int room, int giftId, int count, int anchorId, int mode) {
        User a = anchor(room);
        Gift g = gifts.get(giftId);
        if (anchorId != room) throw new Fail("主播不在这个房间");
        if (a == u) throw new Fail("不能给自己送礼物");
        if (g == null) throw new Fail("礼物不存在");
        if (count < 1) throw new Fail("礼物数量不正确");
        long value = (long) g.Price * count, now = System.currentTimeMillis();
        if (mode == 1) spend(u, value);
        else if (mode == 2) {
            int held = u.Package.getOrDefault(giftId, 0);
            if (held < count) throw new Fail("背包里的" + g.Name + "不够");
            if (held == count) u.Package.remove(giftId);
            else u.Package.put(giftId, held - count);
        } else throw new Fail("送礼方式不正确");
        a.Beans += value;
        Record r = new Record();
        r.time = now;
        r.User = u.User_ID;
        r.Anchor = room;
        r.Gift = giftId;
        r.Count = count;
        r.coins = mode == 1 ? value : 0;
        r.beans = value;
        records.add(r);
        Map<Integer, Integer> wins = new TreeMap<>();
        long lucky = 0;
        for (int i = 0; g.Tag.contains("Lucky") && i < count; i++) {
            int roll = random.nextInt(100), multiple = roll < 1 ? 50 : roll < 10 ? 5 : 0;
            if (multiple == 0) continue;
            wins.merge(multiple, 1, Integer::sum);
            lucky += (long) multiple * g.Price;
        }
        u.Coin += lucky;
        String key = u.User_ID + "_" + room + "_" + giftId + "_" + count;
        long[] combo = combos.get(key);
        if (combo == null || now - combo[1] > COMBO_MS) combo = new long[2];
        combo[0]++;
        combo[1] = now;
        combos.put(key, combo);
        return map("GiftInfo", map("id", g.id, "Name", g.Name, "Price", g.Price), "GiftNum", count,
                "GiftCount", combo[0], "GiftStreamer", value >= BIG_GIFT ? 1 : 0, "RoomUserInfo", roomUser(u, room),
                "RoomAnchorInfo", anchorInfo(a), "UserPackage", pack(u), "LuckyCoin", lucky,
                "LuckyMultipleList", wins.entrySet().stream().map(e -> map("Multiple", e.getKey(), "Count", e.getValue()))
                        .collect(Collectors.toList()), "CreateDate", LocalDateTime.now().format(DATE));
    }

    /** Pays the plan's price and makes (or keeps longer) the user a guardian of the room. */
    synchronized Map<String, Object> guard(User u, int room, int planId) {
        User a = anchor(room);
        Plan p = seed.Guardians.stream().filter(x -> x.id == planId).findFirst().orElseThrow(() -> new Fail("守护套餐不存在"));
        if (a == u) throw new Fail("不能守护自己");
        spend(u, p.Price);
        a.Beans += p.Price;
        long now = System.currentTimeMillis();
        a.guardUntil.put(u.User_ID, Math.max(now, a.guardUntil.getOrDefault(u.User_ID, 0L)) + p.Days * DAY_MS);
        return map("RoomUserInfo", roomUser(u, room), "RoomAnchorInfo", anchorInfo(a),
                "GuardianInfo", map("id", p.id, "Name", p.Name, "Mode", p.Mode, "Price", p.Price),
                "CreateDate", LocalDateTime.now().format(DATE));
    }

    synchronized List<Object> guardians(int room) {
        User a = users.get(room);
        List<Object> out = new ArrayList<>();
        if (a != null)
            a.guardUntil.forEach((id, until) -> {
                if (until > System.currentTimeMillis()) out.add(roomUser(users.get(id), room));
            });
        return out;
    }

    /** One pomelo per POMELO_MS, POMELO_CAP a day; flag "2" tells the app to stop asking today. */
    synchronized long pomeloGet(User u) {
        long now = System.currentTimeMillis();
        String today = LocalDate.now().toString();
        if (!today.equals(u.pomeloDay)) {
            u.pomeloDay = today;
            u.pomeloToday = 0;
        }
        if (u.pomeloToday >= POMELO_CAP) throw new Fail("2", "今天的柚子已经领完了");
        if (now - u.pomeloAt < POMELO_MS) throw new Fail("柚子还没成熟");
        u.pomeloAt = now;
        u.pomeloToday++;
        return ++u.Pomelo;
    }

    synchronized Map<String, Object> pomeloPresent(User u, int room, int n) {
        User a = anchor(room);
        if (a == u) throw new Fail("不能给自己送柚子");
        if (n < 1 || u.Pomelo < n) throw new Fail("柚子不够");
        u.Pomelo -= n;
        Record r = new Record();
        r.time = System.currentTimeMillis();
        r.User = u.User_ID;
        r.Anchor = room;
        r.Pomelo = n;
        records.add(r);
        return map("RoomUserInfo", roomUser(u, room), "RoomAnchorInfo", anchorInfo(a), "Num", n);
    }

    /** The room's anchor starts (or goes on with) the show; true when the room was not live before. */
    synchronized boolean live(User u, int room, String title) {
        if (u.User_ID != room || !u.IsAnchor) throw new Fail("只有本房间的主播才能开播");
        if (title != null && !title.trim().isEmpty()) u.RoomTitle = title.trim();
        if (u.Live) return false;
        u.Live = u.Mobile = true;
        u.liveStart = System.currentTimeMillis();
        u.pushKey = hex(8);
        return true;
    }

    synchronized String push(User u) {
        return push + u.User_ID + "?key=" + u.pushKey;
    }

    /** Ends the show; true when the room was live. */
    synchronized boolean liveEnd(User u, int room) {
        if (u.User_ID != room || !u.Live) return false;
        u.Live = false;
        u.pushKey = null;
        return true;
    }

    synchronized boolean streaming(int room) {
        User a = users.get(room);
        return a != null && a.Live;
    }

    // ---- helpers ----

    private User anchor(int room) {
        User a = users.get(room);
        if (a == null || !a.IsAnchor) throw new Fail("房间不存在");
        return a;
    }

    private Stream<User> anchors() {
        return users.values().stream().filter(u -> u.IsAnchor);
    }

    private void spend(User u, long coins) {
        if (u.Coin < coins) throw new Fail("-2", "柚币不足，请先充值");
        u.Coin -= coins;
        u.Spent += coins;
    }

    /** Heat: 100 per viewer in the room, 1 per 100 beans got. */
    private long hot(User a) {
        return online.getOrDefault(a.User_ID, 0) * 100L + a.Beans / 100;
    }

    private int fans(User u) {
        return (int) users.values().stream().filter(x -> x.Follows.contains(u.User_ID)).count();
    }

    private static int anchorLevel(User u) {
        return u.IsAnchor ? (int) Math.max(1, Math.min(30, Math.sqrt(u.Beans / 1000.0))) : 0;
    }

    /** A room as the hall, search and follow lists read it (Live as 1 or 0). */
    private Map<String, Object> room(User a) {
        return map("User_ID", a.User_ID, "NickName", a.NickName, "RoomTitle", a.RoomTitle, "Live", a.Live ? 1 : 0,
                "Live_IsMobile", a.Live && a.Mobile ? 1 : 0, "Live_Mode", a.Live && a.Mobile ? 1 : 0,
                "Anchor_Status", 1, "Hot_Value", hot(a), "Anchor_Level", anchorLevel(a));
    }

    private Map<String, Object> anchorInfo(User a) {
        return map("User_ID", a.User_ID, "RoomID", a.User_ID, "NickName", a.NickName, "Level", anchorLevel(a),
                "EXP", a.Beans, "Beans", a.Beans, "Fans", fans(a), "RoomName", a.NickName + "的直播间",
                "RoomWelcome", a.RoomWelcome, "Tags", a.Tags);
    }

    private List<Object> pack(User u) {
        List<Object> out = new ArrayList<>();
        u.Package.forEach((id, n) -> out.add(map("Item_Type", "Gift", "Num", n,
                "Item_Info", map("id", id, "Name", gifts.get(id).Name))));
        return out;
    }

    /** Start of Today, this Week (Monday), this Month, or 0 for Total. */
    private static long since(String col) {
        LocalDate today = LocalDate.now();
        LocalDate from = col.equals("Today") ? today : col.equals("Week") ? today.with(DayOfWeek.MONDAY)
                : col.equals("Month") ? today.withDayOfMonth(1) : null;
        if (from == null && !col.equals("Total")) throw new Fail("排行周期不正确");
        return from == null ? 0 : from.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static Stream<Map.Entry<Integer, Long>> top(Map<Integer, Long> sums) {
        return sums.entrySet().stream().sorted(Comparator.comparing((Map.Entry<Integer, Long> e) -> -e.getValue())
                .thenComparing(Map.Entry::getKey));
    }

    static int num(String value, String what) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            throw new Fail(what + "不正确");
        }
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    /** MD5 lower-case hex of the UTF-8 text: the app's sign and password digest. */
    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)))
                hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder hex = new StringBuilder();
        for (byte x : b) hex.append(String.format("%02x", x));
        return hex.toString();
    }

    /** A file beside these classes on the class path (stubs/server/). */
    static byte[] resource(String name) {
        try (InputStream in = Store.class.getResourceAsStream(name)) {
            if (in == null) throw new IllegalStateException("missing class-path resource server/" + name);
            return in.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
