/*
 * Declares one form-encoded POST to SDK/PayInit.aspx under Constants.HEEPAY_URL, returning the raw
 * response body through an RxJava Observable. Factory.create builds the client, and nothing is
 * sent until the Observable is subscribed.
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

public interface HeePayService {
  /**
   * Every field, pay_amt and sign included, is a String, so the caller formats the amount and
   * computes sign before calling.
   */
  @FormUrlEncoded
  @POST(value = "SDK/PayInit.aspx")
  Observable<ResponseBody> PayInit(
      @Field(value = "version") String version,
      @Field(value = "pay_type") String pay_type,
      @Field(value = "agent_id") String agent_id,
      @Field(value = "agent_bill_id") String agent_bill_id,
      @Field(value = "pay_amt") String pay_amt,
      @Field(value = "return_url") String return_url,
      @Field(value = "notify_url") String notify_url,
      @Field(value = "user_ip") String user_ip,
      @Field(value = "agent_bill_time") String agent_bill_time,
      @Field(value = "goods_name") String goods_name,
      @Field(value = "goods_num") String goods_num,
      @Field(value = "remark") String remark,
      @Field(value = "goods_note") String goods_note,
      @Field(value = "sign") String sign
  );

  class Factory {
    public static HeePayService create() {
      // No converter is added, so the body stays a raw ResponseBody that the caller must read or
      // close. The constant must end in "/", or Retrofit's builder throws.
      Retrofit retrofit = new Retrofit.Builder()
          .baseUrl(Constants.HEEPAY_URL)
          .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
          .build();
      return retrofit.create(HeePayService.class);
    }
  }
}
