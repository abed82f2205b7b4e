package com.lanletia.xiutv.utils;

import a.ac;
import a.ae;

import c.e;
import c.m;

import com.e.a.f;
import com.e.a.y;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The response converter returns the parsed JSONObject whenever flag is "0". Request bodies are
 * left to the parent class.
 */
public class JsonConverterFactory extends e.a_2 {

    public static JsonConverterFactory create() {
        return create(new f());
    }

    public static JsonConverterFactory create(f gson) {
        return new JsonConverterFactory(gson);
    }

    private final f gson;

    private JsonConverterFactory(f gson) {
        // A null value is rejected here rather than at the first conversion.
        if (gson == null) throw new NullPointerException("gson == null");
        this.gson = gson;
    }

    @Override
    public e<ae, ?> responseBodyConverter(Type type, Annotation[] annotations, m retrofit) {
        y<?> adapter = gson.a(com.e.a.c.a_2.b(type));
        return new JsonResponseBodyConverter<>(gson, adapter);
    }

    @Override
    public e<?, ac> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, m retrofit) {
        return super.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }

    class JsonResponseBodyConverter<T> implements e<ae, T> {
        public JsonResponseBodyConverter(f gson, y<T> adapter) {

        }

        @Override
        public T convert(ae value) throws IOException {
            String response = value.g();
            try {
                JSONObject jobj = new JSONObject(response);
                // optString gives "" for a missing key, so a body without flag throws, and its
                // message is "" when msg is also absent.
                if (jobj.optString("flag").equals("0")) {
                    // Unchecked cast, so callers must declare JSONObject or a supertype as the
                    // response type.
                    return (T)jobj;
                } else {
                    throw new RuntimeException("网络请求错误：" + jobj.optString("msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A body that is not JSON becomes a RuntimeException, not an IOException.
                throw new RuntimeException("网络请求错误：数据解析出错");
            }
        }
    }
}
