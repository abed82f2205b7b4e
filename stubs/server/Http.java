/*
 * Stand-in for the app's HTTP server (not the product's real server): the form endpoints under
 * /mobile/ with the {"flag","msg","data"} envelope the app's JsonConverterFactory reads, the images
 * it hands out (avatars, covers, gifts, banners), the live streams' .flv probes and the web pages.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** Routes every request of the HTTP server; the rules live in {@link Store}. */
class Http implements HttpHandler {
    /** An FLV file header: what a live room's stream answers with. */
    private static final byte[] FLV = {'F', 'L', 'V', 1, 5, 0, 0, 0, 9, 0, 0, 0, 0};
    private final Store store;
    private final byte[] userPicture = Store.resource("user.jpg"), giftPicture = Store.resource("gift.png"),
            bannerPicture = Store.resource("banner.jpg");

    Http(Store store) {
        this.store = store;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Map<String, String> p = form(ex.getRequestURI().getRawQuery());
            if (type.startsWith("application/x-www-form-urlencoded"))
                p.putAll(form(new String(body, StandardCharsets.UTF_8)));
            if (path.startsWith("/mobile/")) api(ex, path.substring(8), p, type, body);
            else serve(ex, path, p);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** A form endpoint: checks mid and sign (all but `response`), answers the envelope. */
    private void api(HttpExchange ex, String endpoint, Map<String, String> p, String type, byte[] body) throws IOException {
        Map<String, Object> reply = Store.map("flag", "0", "msg", "");
        try {
            Store.Session s = endpoint.equals("response") ? null : store.session(p.get("mid"), p.get("sign"));
            Object data = call(endpoint, p, s, reply, ex, type, body);
            if (data != null) reply.put("data", data);
        } catch (Store.Fail f) {
            reply.put("flag", f.flag);
            reply.put("msg", f.getMessage());
        }
        System.out.println("[http] /mobile/" + endpoint + " -> " + reply.get("flag") + " " + reply.get("msg"));
        send(ex, 200, "application/json; charset=utf-8", store.gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private Object call(String endpoint, Map<String, String> p, Store.Session s, Map<String, Object> reply,
                        HttpExchange ex, String type, byte[] body) {
        switch (endpoint) {
            case "response":
                // The start-up page reads mid, auth_c, version and download at the top level.
                Store.Session made = store.response(p.get("equ_c"));
                reply.put("mid", made.mid);
                reply.put("auth_c", made.authC);
                reply.put("version", store.version());
                reply.put("download", store.download());
                return null;
            case "giftlist":
                return store.gifts();
            case "guardianlist":
                return store.plans();
            case "open":
                return store.open(s);
            case "user/user-info/info":
                return store.info(s);
            case "login":
                store.login(s, p.get("lname"), p.get("lpw"));
                reply.put("msg", "登录成功");
                return store.info(s);
            case "phoneverifycode":
                store.sendCode(p.get("Phone"));
                reply.put("msg", "验证码已发送，请注意查收");
                return null;
            case "login-phone":
                store.register(s, p.get("Phone"), p.get("VerifyCode"), p.get("Password"), p.get("Type"));
                reply.put("msg", "注册成功");
                return store.info(s);
            case "login-qq":
                store.loginWith(s, "qq", p.get("qq_id"), p.get("qq_nickname"), p.get("qq_sex"));
                return store.info(s);
            case "login-weibo":
                store.loginWith(s, "weibo", p.get("weibo_id"), p.get("weibo_nickname"), p.get("weibo_sex"));
                return store.info(s);
            case "login-weixin":
                store.loginWith(s, "weixin", p.get("weixin_id"), p.get("weixin_nickname"), p.get("weixin_sex"));
                return store.info(s);
            case "logout":
                store.logout(s);
                reply.put("msg", "已退出登录");
                return null;
            case "banner":
                return store.banners();
            case "user/user-anchor/listhot":
                return store.hall(Store.num(p.get("Start"), "Start"), Store.num(p.get("Length"), "Length"));
            case "user/user-info/page":
                return Store.map("aaData", store.rank(p.get("Sort_Col"), false, start(p), length(p)));
            case "user/user-anchor/page":
                // The anchor ranking screen reads aaData at the top level (MainRankListPresent).
                reply.put("aaData", store.rank(p.get("Sort_Col"), true, start(p), length(p)));
                return null;
            case "weekstartrank":
                return store.weekStars(Store.num(p.get("Week"), "Week"));
            case "user/user-anchor/listanchorsearch":
                return store.search(p.get("SearchValue"), Store.num(p.get("Limit"), "Limit"),
                        "true".equals(p.get("IsHotList")), Store.num(p.get("HotLimit"), "HotLimit"),
                        "true".equals(p.get("IsSearch")));
            case "contributionlist":
                return store.contributions(p.get("User_ID"), Store.num(p.get("TopN"), "TopN"), p.get("OrderBy"));
            case "attentionlist":
                return Store.map("aaData", store.attentions(s, p.get("User_ID"), start(p), length(p)));
            case "user/user-info/attention":
                return store.attention(s, p.get("User_ID_Attention"), p.get("Cancel"));
            case "user/user-info/update":
                store.update(s, p.get("NickName"), p.get("Signature"), p.get("Sex"));
                reply.put("msg", "修改成功");
                return store.info(s);
            case "user/user-info/avatar":
                store.avatar(s, type.startsWith("multipart/") ? part(type, body, "Filedata") : null);
                reply.put("msg", "上传成功");
                return Store.map("ImgUserAvatar", store.base + "service/img/user/avatar/" + store.me(s).User_ID + "/80.80.jpg");
            case "pay-order":
                return store.payOrder(s, p.get("pay_type"), p.get("pay_amt"),
                        ex.getRemoteAddress().getAddress().getHostAddress());
            default:
                throw new Store.Fail("未知的接口：" + endpoint);
        }
    }

    /** Streams, images, the outside services' stand-ins and the web pages. */
    private void serve(HttpExchange ex, String path, Map<String, String> p) throws IOException {
        String[] part = path.substring(1).split("/");
        byte[] image = null;
        String type = "image/jpeg";
        if (part.length == 2 && part[0].equals("live") && part[1].endsWith(".flv")) {
            // /live/<room>.flv: the stream the viewer plays, there while the room is live.
            boolean live = store.streaming(number(part[1].substring(0, part[1].length() - 4)));
            System.out.println("[http] " + path + " -> " + (live ? 200 : 404));
            if (live) send(ex, 200, "video/x-flv", FLV);
            else send(ex, 404, "text/plain", new byte[0]);
            return;
        } else if (path.startsWith("/service/img/user/") && part.length == 6) {
            // /service/img/user/{avatar|cover}/<id>/<size>.jpg: the upload, else the placeholder.
            image = store.picture(number(part[4]));
            if (image != null && image.length == 0) image = userPicture;
            else if (image != null && image.length > 3 && image[1] == 'P' && image[2] == 'N') type = "image/png";
        } else if (path.startsWith("/main/image/room/gift/") && part.length == 5) {
            if (store.giftExists(number(part[4].replace(".png", "")))) image = giftPicture;
            type = "image/png";
        } else if (path.startsWith("/img/banner/") && part.length == 3) {
            int n = number(part[2].replace(".jpg", ""));
            if (n >= 1 && n <= store.bannerCount()) image = bannerPicture;
        } else {
            String text = Outside.answer(store, path, p);
            if (text != null) {
                System.out.println("[http] " + path + " (outside service stand-in)");
                send(ex, 200, text.startsWith("<") ? "text/xml; charset=utf-8" : "application/json; charset=utf-8",
                        text.getBytes(StandardCharsets.UTF_8));
                return;
            }
            String page = store.page(path.substring(1));
            if (page != null) {
                send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        if (image == null) send(ex, 404, "text/plain", new byte[0]);
        else send(ex, 200, type, image);
    }

    private static int start(Map<String, String> p) {
        return Store.num(p.get("iDisplayStart"), "iDisplayStart");
    }

    private static int length(Map<String, String> p) {
        return Store.num(p.get("iDisplayLength"), "iDisplayLength");
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static Map<String, String> form(String text) {
        Map<String, String> p = new HashMap<>();
        if (text == null || text.isEmpty()) return p;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq), value = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return p;
    }

    /** The bytes of the named part of a multipart body, or null. */
    static byte[] part(String type, byte[] body, String name) {
        int b = type.indexOf("boundary=");
        if (b < 0) return null;
        String boundary = "--" + type.substring(b + 9).split(";")[0].replace("\"", "").trim();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (int at = text.indexOf(boundary); at >= 0; ) {
            int next = text.indexOf("\r\n" + boundary, at + boundary.length()), head = text.indexOf("\r\n\r\n", at);
            if (next < 0) break;
            if (head > 0 && head < next && text.substring(at, head).contains("name=\"" + name + "\""))
                return Arrays.copyOfRange(body, head + 4, next);
            at = next + 2;
        }
        return null;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }
}
