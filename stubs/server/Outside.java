/*
 * Stand-ins for the outside sign-in and payment services that utils.Constants points at this
 * machine (not the real services; sign-in and billing are not rebuilt). What each hands back:
 *  - QQ  POST /qq/user/get_simple_userinfo (openid, access_token): {"ret":0,"nickname":"QQ用户<last 4
 *    of openid>","gender":"男"}; without openid or token {"ret":-1,"msg":...}.
 *  - WeChat POST /weixin/sns/oauth2/access_token (code): an openid made from the code, an
 *    access_token bound to the openid, expires_in 7200; POST /weixin/sns/userinfo (access_token,
 *    openid): {"openid","unionid","nickname":"微信用户<last 4>","sex":1} when the token
 *    is the one handed out for that openid, else {"errcode":40001,...}.
 *  - Weibo GET /weibo/2/users/show.json (uid, access_token): {"id":uid,"screen_name":"微博用户<last 4>",
 *    "gender":"m"}; without uid or token {"error":...}.
 *  - HeePay POST /heepay/Phone/SDK/PayInit.aspx: <token_id> for an order made by pay-order whose sign
 *    checks out, else <error>. Paying itself stays with the HeePay plugin's stand-in (unpaid).
 */
package server;

import java.util.Map;

/** Answers the outside services' paths; the rest of the server does not use these. */
class Outside {
    private Outside() {
    }

    /** The body for one of the services' paths, or null when the path is none of theirs. */
    static String answer(Store store, String path, Map<String, String> p) {
        String openid = p.get("openid"), token = p.get("access_token");
        switch (path) {
            case "/qq/user/get_simple_userinfo":
                if (empty(openid) || empty(token)) return store.gson.toJson(Store.map("ret", -1, "msg", "缺少openid或access_token"));
                return store.gson.toJson(Store.map("ret", 0, "msg", "", "nickname", "QQ用户" + tail(openid), "gender", "男"));
            case "/weixin/sns/oauth2/access_token":
                if (empty(p.get("code"))) return store.gson.toJson(Store.map("errcode", 40029, "errmsg", "invalid code"));
                openid = "o" + Store.md5("openid|" + p.get("code")).substring(0, 15);
                token = Store.md5(openid + "|" + store.secret);
                return store.gson.toJson(Store.map("access_token", token, "expires_in", 7200, "refresh_token",
                        Store.md5(token + "|" + store.secret), "openid", openid));
            case "/weixin/sns/userinfo":
                if (empty(openid) || !Store.md5(openid + "|" + store.secret).equals(token))
                    return store.gson.toJson(Store.map("errcode", 40001, "errmsg", "invalid credential"));
                return store.gson.toJson(Store.map("openid", openid, "unionid", "u" + Store.md5("unionid|" + openid).substring(0, 15),
                        "nickname", "微信用户" + tail(openid), "sex", 1));
            case "/weibo/2/users/show.json":
                if (empty(p.get("uid")) || empty(token)) return store.gson.toJson(Store.map("error", "缺少uid或access_token"));
                return store.gson.toJson(Store.map("id", p.get("uid"), "screen_name", "微博用户" + tail(p.get("uid")), "gender", "m"));
            case "/heepay/Phone/SDK/PayInit.aspx":
                return store.payInit(p);
            default:
                return null;
        }
    }

    private static boolean empty(String text) {
        return text == null || text.isEmpty();
    }

    private static String tail(String text) {
        return text.substring(Math.max(0, text.length() - 4));
    }
}
