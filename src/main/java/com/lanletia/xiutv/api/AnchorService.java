/*
 * Declares the form-encoded POST calls the client makes to the app server's mobile endpoints. Each
 * call returns an RxJava Observable that emits the decoded JSON body. Factory.create builds the
 * Retrofit instance that turns the interface into working calls: every relative path is rooted at
 * Constants.SERVER_URL plus "mobile/", and responses are decoded with JsonConverterFactory. All
 * but one call start with mid, sign and app_t; response sends only app_t of the three. No request
 * goes out until a caller subscribes to the returned Observable.
 */
package com.lanletia.xiutv.api;

import retrofit2.Retrofit;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import com.lanletia.xiutv.utils.Constants;
import com.lanletia.xiutv.utils.JsonConverterFactory;

import org.json.JSONObject;

import rx.Observable;

import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public interface AnchorService {

    @FormUrlEncoded
    @POST(value="banner")
    Observable<JSONObject> banner(
            @Field(value = "mid") int mid,
            @Field(value = "sign") String sign,
            @Field(value = "app_t") int app_t
    );

    @FormUrlEncoded
    @POST(value="contributionlist")
    Observable<JSONObject> contributionlist(
            @Field(value = "mid") int mid,
            @Field(value = "sign") String sign,
            @Field(value = "app_t") int app_t,
            @Field(value = "TopN") int topn,
            @Field(value = "User_ID") String userid,
            @Field(value = "OrderBy") String orderby
    );

    /**
     * Cache and P_Get are sent as the text "true" or "false". iDisplayStart and iDisplayLength are
     * forwarded unchanged, so any paging arithmetic is the caller's job.
     */
    @FormUrlEncoded
    @POST(value="attentionlist")
    Observable<JSONObject> attentionlist(
            @Field(value = "mid") int mid,
            @Field(value = "sign") String sign,
            @Field(value = "app_t") int app_t,
            @Field(value = "User_ID") String userid,
            @Field(value = "Cache") boolean cache,
            @Field(value = "P_Get") boolean pget,
            @Field(value = "P_Total") int ptotal,
            @Field(value = "iDisplayStart") int idisplaystart,
            @Field(value = "iDisplayLength") int idisplaylength,
            @Field(value = "Sort_Col") String sortcol
    );

    /**
     * Sends Phone to the phoneverifycode path. Only the path and field names reach the server; the
     * Java name getCode does not.
     */
    @FormUrlEncoded
    @POST(value="phoneverifycode")
    Observable<JSONObject> getCode(
            @Field(value = "mid") int mid,
            @Field(value = "sign") String sign,
            @Field(value = "app_t") int app_t,
            @Field(value = "Phone") String phone
    );

    /**
     * Sends to login-phone. VerifyCode is an int and is written in decimal; Password, Type and
     * _cid are strings passed as given.
     */
    @FormUrlEncoded
    @POST(value="login-phone")
    Observable<JSONObject> register(
            @Field(value = "mid") int mid,
            @Field(value = "sign") String sign,
            @Field(value = "app_t") int app_t,
            @Field(value = "Phone") String phone,
            @Field(value = "VerifyCode") int VerifyCode,
            @Field(value = "Password") String password,
            @Field(value = "Type") String type,
            @Field(value = "_cid") String _cid
    );

    /**
     * lname and lpw travel in the POST form body, not in the URL query.
     */
    @FormUrlEncoded
    @POST(value="login")
    Observable<JSONObject> login(
            @Field(value = "mid") int mid,
            @Field(value = "sign") String sign,
            @Field(value = "app_t") int app_t,
            @Field(value = "lname") String lname,
            @Field(value = "lpw") String lpw
    );

    /**
     * Every qq_ value, qq_expiresin included, is a String and is forwarded as whatever text the
     * caller holds. _cid closes the list, as it does for register and the other two third-party
     * logins.
     */
    @FormUrlEncoded
    @POST(value="login-qq")
    Observable<JSONObject> loginqq(
            @Field(value = "mid") int mid,
            @Field(value = "sign") String sign,
            @Field(value = "app_t") int app_t,
            @Field(value = "qq_id") String qq_id,
            @Field(value = "qq_token") String qq_token,
            @Field(value = "qq_expiresin") String qq_expiresin,
            @Field(value = "qq_refreshtoken") String qq_refreshtoken,
            @Field(value = "qq_nickname") String qq_nickname,
            @Field(value = "qq_sex") String qq_sex,
            @Field(value = "_cid") String _cid
    );

    /**
     * Posts to login-weibo with the same field shape as loginqq, except that it has no
     * refresh-token field.
     */
    @FormUrlEncoded
    @POST(value="login-weibo")
    Observable<JSONObject> loginsina(
            @Field(value = "mid") int mid,
            @Field(value = "sign") String sign,
            @Field(value = "app_t") int app_t,
            @Field(value = "weibo_id") String weibo_id,
            @Field(value = "weibo_token") String weibo_token,
            @Field(value = "weibo_expiresin") String weibo_expiresin,
            @Field(value = "weibo_nickname") String weibo_nickname,
            @Field(value = "weibo_sex") String weibo_sex,
            @Field(value = "_cid") String _cid
    );

    /**
     * Unlike the other two third-party logins, this one carries two identifiers, weixin_id and
     * weixin_uid, ahead of the token fields.
     */
    @FormUrlEncoded
    @POST(value="login-weixin")
    Observable<JSONObject> loginweixin(
            @Field(value = "mid") int mid,
            @Field(value = "sign") String sign,
            @Field(value = "app_t") int app_t,
            @Field(value = "weixin_id") String weixin_id,
            @Field(value = "weixin_uid") String weixin_uid,
            @Field(value = "weixin_token") String weixin_token,
            @Field(value = "weixin_expiresin") String weixin_expiresin,
            @Field(value = "weixin_refreshtoken") String weixin_refreshtoken,
            @Field(value = "weixin_nickname") String weixin_nickname,
            @Field(value = "weixin_sex") String weixin_sex,
            @Field(value = "_cid") String _cid
    );

    @FormUrlEncoded
    @POST(value="weekstartrank")
    Observable<JSONObject> weekstartrank(
            @Field(value = "mid") int mid,
            @Field(value = "sign") String sign,
            @Field(value = "app_t") int app_t,
            @Field(value = "Week") int week
    );

    /**
     * Like guardianlist and giftlist below, this call sends nothing beyond the three common
     * fields.
     */
    @FormUrlEncoded
    @POST(value="logout")
    Observable<JSONObject> logout(
            @Field(value = "mid") int mid,
            @Field(value = "sign") String sign,
            @Field(value = "app_t") int app_t
    );

    @FormUrlEncoded
    @POST(value="guardianlist")
    Observable<JSONObject> guardianlist(
            @Field(value = "mid") int mid,
            @Field(value = "sign") String sign,
            @Field(value = "app_t") int app_t
    );

    @FormUrlEncoded
    @POST(value="giftlist")
    Observable<JSONObject> giftlist(
            @Field(value = "mid") int mid,
            @Field(value = "sign") String sign,
            @Field(value = "app_t") int app_t
    );

    /**
     * pay_amt is a double and is sent through Double.toString. So 10 becomes "10.0", and amounts
     * of 10000000 or more switch to exponent form such as "1.0E7".
     */
    @FormUrlEncoded
    @POST(value="pay-order")
    Observable<JSONObject> payorder(
            @Field(value = "mid") int mid,
            @Field(value = "sign") String sign,
            @Field(value = "app_t") int app_t,
            @Field(value = "pay_type") int pay_type,
            @Field(value = "pay_amt") double pay_amt,
            @Field(value = "pay_code") String pay_code
    );

    /**
     * This call has no mid or sign field; its body is just equ_c, equ_t and app_t.
     */
    @FormUrlEncoded
    @POST(value="response")
    Observable<JSONObject> response(
            @Field(value = "equ_c") String equ_c,
            @Field(value = "equ_t") int equ_t,
            @Field(value = "app_t") int app_t
    );

    /**
     * lon and lat are doubles written in Double.toString form, so zero is sent as "0.0". As in
     * listanchorsearch, app_t comes before sign in the body here, though the server reads fields
     * by name.
     */
    @FormUrlEncoded
    @POST(value="open")
    Observable<JSONObject> open(
            @Field(value = "mid") int mid,
            @Field(value = "app_t") int app_t,
            @Field(value = "sign") String sign,
            @Field(value = "equ_n") String equ_n,
            @Field(value = "s_h") int s_h,
            @Field(value = "s_w") int s_w,
            @Field(value = "os_v") String os_v,
            @Field(value = "app_v") String app_v,
            @Field(value = "app_vc") int app_vc,
            @Field(value = "lon") double lon,
            @Field(value = "lat") double lat
    );

    /**
     * P_Total, P_MaxCode, iDisplayStart and iDisplayLength are forwarded as given.
     * user_userinf_page below takes an identical parameter list and differs only in its path.
     */
    @FormUrlEncoded
    @POST(value="user/user-anchor/page")
    Observable<JSONObject> user_useranchor_page(
            @Field(value = "mid") int mid,
            @Field(value = "sign") String sign,
            @Field(value = "app_t") int app_t,
            @Field(value = "type") String type,
            @Field(value = "Cache") boolean cache,
            @Field(value = "P_Get") boolean pget,
            @Field(value = "P_Total") int ptotal,
            @Field(value = "P_MaxCode") int p_maxCode,
            @Field(value = "iDisplayStart") int idisplaystart,
            @Field(value = "iDisplayLength") int idisplaylength,
            @Field(value = "Sort_Col") String sortcol
    );

    /**
     * Start and Length give a plainer window than the iDisplay pair used by the page calls; both
     * are sent as decimal text.
     */
    @FormUrlEncoded
    @POST(value="user/user-anchor/listhot")
    Observable<JSONObject> user_useranchor_listhot(
            @Field(value = "mid") int mid,
            @Field(value = "sign") String sign,
            @Field(value = "app_t") int app_t,
            @Field(value = "Start") int start,
            @Field(value = "Length") int length
    );

    /**
     * IsHotList and IsSearch are each sent as "true" or "false", with Limit and HotLimit
     * alongside. A null SearchValue is left out of the body, not sent empty.
     */
    @FormUrlEncoded
    @POST(value="user/user-anchor/listanchorsearch")
    Observable<JSONObject> listanchorsearch(
            @Field(value = "mid") int mid,
            @Field(value = "app_t") int app_t,
            @Field(value = "sign") String sign,
            @Field(value = "SearchValue") String SearchValue,
            @Field(value = "Limit") int Limit,
            @Field(value = "IsHotList") boolean IsHotList,
            @Field(value = "HotLimit") int HotLimit,
            @Field(value = "IsSearch") boolean IsSearch
    );

    @FormUrlEncoded
    @POST(value="user/user-info/page")
    Observable<JSONObject> user_userinf_page(
            @Field(value = "mid") int mid,
            @Field(value = "sign") String sign,
            @Field(value = "app_t") int app_t,
            @Field(value = "type") String type,
            @Field(value = "Cache") boolean cache,
            @Field(value = "P_Get") boolean pget,
            @Field(value = "P_Total") int ptotal,
            @Field(value = "P_MaxCode") int p_maxCode,
            @Field(value = "iDisplayStart") int idisplaystart,
            @Field(value = "iDisplayLength") int idisplaylength,
            @Field(value = "Sort_Col") String sortcol
    );

    @FormUrlEncoded
    @POST(value="user/user-info/info")
    Observable<JSONObject> user_userinfo_info(
            @Field(value = "mid") int mid,
            @Field(value = "sign") String sign,
            @Field(value = "app_t") int app_t
    );

    /**
     * Sex is an int, while NickName and Signature are strings. A null string is left out of the
     * body, which is not the same as sending it empty.
     */
    @FormUrlEncoded
    @POST(value="user/user-info/update")
    Observable<JSONObject> user_userinfo_update(
            @Field(value = "mid") int mid,
            @Field(value = "sign") String sign,
            @Field(value = "app_t") int app_t,
            @Field(value = "NickName") String NickName,
            @Field(value = "Signature") String Signature,
            @Field(value = "Sex") int sex
    );

    /**
     * Cancel is typed as a String, not a boolean, so the caller picks its exact text.
     */
    @FormUrlEncoded
    @POST(value="user/user-info/attention")
    Observable<JSONObject> user_userinfo_attention(
            @Field(value = "mid") int mid,
            @Field(value = "sign") String sign,
            @Field(value = "app_t") int app_t,
            @Field(value = "User_ID_Attention") String user_id_attention,
            @Field(value = "Cancel") String cancel
    );

    /**
     * Holds the static builder, since an interface has no constructor. A nested class in an
     * interface is implicitly public and static.
     */
    class Factory {
        /**
         * Builds a new Retrofit, and with it a new default OkHttpClient, on every call, so callers
         * should keep and reuse the returned service.
         */
        public static AnchorService create() {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Constants.SERVER_URL+"mobile/")
                    .addConverterFactory(JsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
            return retrofit.create(AnchorService.class);
        }
    }
}
