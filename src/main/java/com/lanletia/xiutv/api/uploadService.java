package com.lanletia.xiutv.api;

import a.ae;
import a.x;

import c.a.a.e;
import c.b.a.a_2;
import c.c.l;
import c.c.o;
import c.c.q;
import c.c.u;
import c.m;

import com.lanletia.xiutv.utils.Constants;

import java.util.HashMap;

import rx.Observable;

/**
 * HashMap params and the part are passed through as given.
 */
public interface uploadService {
    @l
    @o(a = "user/user-info/avatar")
    Observable<ae> uploadphoto(
            @u HashMap<String, Object> params,
            @q x.b_2 part
            );

    class Factory{
        public static uploadService create(){

            // Constants.SERVER_URL is joined to "mobile/" by plain string concatenation, so it
            // needs its own trailing "/". Each call to create builds a new instance.
            m retrofit_lvb = new m.a_2()
                    .a(Constants.SERVER_URL + "mobile/")
                    .a(e.a())
                    .a(a_2.a())
                    .a();
            uploadService loginService = retrofit_lvb.a(uploadService.class);
            return loginService;
        }
    }
}
