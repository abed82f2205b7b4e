/*
 * Retrofit interface for two form-encoded POST endpoints under Constants.WEIXIN_URL. access_token
 * exchanges a code for a token, and userinfo takes that token and an openid. Factory builds the
 * client.
 */
package com.lanletia.xiutv.api;

import com.lanletia.xiutv.utils.Constants;

import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Each method returns Observable<ResponseBody>. appid, secret, code and grant_type are all supplied by the
 * caller.
 */
public interface WeiXinService {
    @FormUrlEncoded
    @POST(value = "oauth2/access_token")
    Observable<ResponseBody> access_token(
            @Field(value = "appid") String appid,
            @Field(value = "secret") String secret,
            @Field(value = "code") String code,
            @Field(value = "grant_type") String grant_type
    );

    @FormUrlEncoded
    @POST(value = "userinfo")
    Observable<ResponseBody> userinfo(
            @Field(value = "access_token") String accessToken,
            @Field(value = "openid") String openid
    );

    /**
     * No converter factory is added, so only ResponseBody results can be returned and callers
     * parse the raw body themselves. Each create() call builds a new Retrofit instance.
     */
    class Factory{
        public static WeiXinService create(){
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Constants.WEIXIN_URL)
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
            return retrofit.create(WeiXinService.class);
        }
    }
}
