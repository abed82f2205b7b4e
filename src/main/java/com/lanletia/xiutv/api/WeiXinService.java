package com.lanletia.xiutv.api;

import a.ae;

import c.c.c_2;
import c.c.e;
import c.c.o;
import c.m;

import rx.Observable;

/**
 * Each method returns Observable<ae>. appid, secret, code and grant_type are all supplied by the
 * caller.
 */
public interface WeiXinService {
    @e
    @o(a = "oauth2/access_token")
    Observable<ae> access_token(
            @c_2(a = "appid") String appid,
            @c_2(a = "secret") String secret,
            @c_2(a = "code") String code,
            @c_2(a = "grant_type") String grant_type
    );

    @e
    @o(a = "userinfo")
    Observable<ae> userinfo(
            @c_2(a = "access_token") String accessToken,
            @c_2(a = "openid") String openid
    );

    class Factory{
        /**
         * Builds a new instance on every call, and nothing is cached. Callers that want one shared
         * instance must keep the result.
         */
        public static WeiXinService create(){
            m retrofit = new m.a_2()
                    .a("https://api.weixin.qq.com/sns/")
                    .a(c.a.a.e.a())
                    .a()
                    ;
            WeiXinService loginService = retrofit.a(WeiXinService.class);
            return loginService;
        }
    }
}
