/*
 * Declares one form-encoded POST to user/get_simple_userinfo under Constants.QQ_URL, returning the
 * unparsed body. Factory.create builds the client, and the request runs on subscription.
 */
package com.lanletia.xiutv.api;

import com.lanletia.xiutv.utils.Constants;

import okhttp3.ResponseBody;

import retrofit2.Retrofit;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public interface QQService {

  @FormUrlEncoded
  @POST(value = "user/get_simple_userinfo")
  Observable<ResponseBody> get_simple_userinfo(
      @Field(value = "openid") String openid,
      @Field(value = "access_token") String access_token,
      @Field(value = "oauth_consumer_key") String oauth_consumer_key,
      @Field(value = "format") String format
  );

  class Factory {
    public static QQService create() {
      // No converter factory is added, so the caller gets a raw ResponseBody and must read or
      // close it.
      Retrofit retrofit = new Retrofit.Builder()
          .baseUrl(Constants.QQ_URL)
          .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
          .build();
      return retrofit.create(QQService.class);
    }
  }
}
