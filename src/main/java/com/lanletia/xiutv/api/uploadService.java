/*
 * Retrofit interface that posts one multipart part to user/user-info/avatar under SERVER_URL +
 * "mobile/". The entries of the params map are sent as URL query parameters rather than as form
 * parts.
 */
package com.lanletia.xiutv.api;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;

import com.lanletia.xiutv.utils.Constants;

import java.util.HashMap;

import rx.Observable;

public interface uploadService {
    @Multipart
    @POST(value = "user/user-info/avatar")
    Observable<ResponseBody> uploadphoto(
            @QueryMap HashMap<String, Object> params,
            @Part MultipartBody.Part part
            );

    class Factory{
        public static uploadService create(){

            // Retrofit rejects a base URL that does not end in a slash, so "mobile/" keeps its
            // trailing slash. The request goes to SERVER_URL followed by
            // mobile/user/user-info/avatar.
            Retrofit retrofit_lvb = new Retrofit.Builder()
                    .baseUrl(Constants.SERVER_URL + "mobile/")
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            return retrofit_lvb.create(uploadService.class);
        }
    }
}
