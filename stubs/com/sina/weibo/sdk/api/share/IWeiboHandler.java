/*
 * Stand-in for com.sina.weibo.sdk.api.share.IWeiboHandler: a plain stand-in for the Sina Weibo SDK (see README).
 * Response receives the share outcome from IWeiboShareAPI.handleWeiboResponse.
 */
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {
    interface Response {
        void onResponse(BaseResponse baseResp);
    }
}
