/*
 * Retrofit converter factory whose response converter turns a JSON body into an org.json
 * JSONObject and raises errors from the server's flag field. Request conversion is left to the
 * base Converter.Factory, which declines so Retrofit tries later factories.
 */
package com.lanletia.xiutv.utils;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonConverterFactory extends Converter.Factory {

    public static JsonConverterFactory create() {
        return create(new Gson());
    }

    public static JsonConverterFactory create(Gson gson) {
        return new JsonConverterFactory(gson);
    }

    private final Gson gson;

    private JsonConverterFactory(Gson gson) {
        if (gson == null) throw new NullPointerException("gson == null");
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new JsonResponseBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        return super.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }

    class JsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
        public JsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {

        }

        @Override
        public T convert(ResponseBody value) throws IOException {
            // The body is read whole into a string. Example: {"flag":"0"} returns the parsed
            // object; a missing flag reads as the empty string and, like any other value, throws
            // with the msg text. Text that is not a JSON object becomes the parse-error
            // RuntimeException.
            String response = value.string();
            try {
                JSONObject jobj = new JSONObject(response);
                if (jobj.optString("flag").equals("0")) {
                    // The JSONObject is returned whatever T is, so service methods are expected to
                    // declare JSONObject.
                    return (T)jobj;
                } else {
                    throw new RuntimeException("网络请求错误：" + jobj.optString("msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                throw new RuntimeException("网络请求错误：数据解析出错");
            }
        }
    }
}
