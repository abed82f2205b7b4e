/*
 * Stand-in for com.sina.weibo.sdk.api.share.IWeiboHandler (the Sina Weibo SDK as the code names it; the served io.github.sinaweibosdk:core:11.11.1 has another
 * API without this class, so it is not used). Plain stand-in: the Weibo sign-in and share service is not rebuilt.
 * Response receives the share outcome from IWeiboShareAPI.handleWeiboResponse.
 */
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {
    interface Response {
        void onResponse(BaseResponse baseResp);
    }
}
