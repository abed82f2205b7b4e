/*
 * Stand-in for com.sina.weibo.sdk.api.share.WeiboShareSDK (the Sina Weibo SDK as the code names it; the served io.github.sinaweibosdk:core:11.11.1 has another
 * API without this class, so it is not used). Plain stand-in: the Weibo sign-in and share service is not rebuilt.
 * No Weibo client is asked; the stand-in plays the client's part.
 *
 * What it hands back:
 * - registerApp(): true for a non-empty app key ("YOUR_WEIBO_APP_KEY" stays as the code has it).
 * - isWeiboAppSupportAPI(): true; getWeiboAppSupportAPI(): 10351, the level that takes
 *   WeiboMultiMessage (text, picture and web page together).
 * - sendRequest(activity, request): the outcome goes, as the client's answer Intent, through
 *   handleWeiboResponse to the activity when it is an IWeiboHandler.Response, and is returned:
 *   errCode WBConstants.ErrorCode.ERR_OK for a registered app and a message with content whose web
 *   page (if any) has a title and an actionUrl; otherwise ERR_FAIL with errMsg saying what is
 *   missing. ERR_CANCEL never comes: there is no user in the stand-in to cancel.
 * - handleWeiboResponse(intent, handler): hands an answer Intent to handler.onResponse and returns
 *   true; any other Intent (no answer in it) returns false.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.constant.WBConstants;

public class WeiboShareSDK {
    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new ShareAPI(appKey);
    }

    private static class ShareAPI implements IWeiboShareAPI {
        private static final String ERR_CODE = "_weibo_resp_errcode";
        private static final String ERR_MSG = "_weibo_resp_errstr";
        private final String appKey;
        private boolean registered;

        ShareAPI(String appKey) {
            this.appKey = appKey;
        }

        @Override
        public boolean registerApp() {
            registered = !TextUtils.isEmpty(appKey);
            return registered;
        }

        @Override
        public boolean isWeiboAppSupportAPI() {
            return true;
        }

        @Override
        public int getWeiboAppSupportAPI() {
            return 10351;
        }

        @Override
        public boolean sendRequest(Activity activity, BaseRequest request) {
            WebpageObject page = null;
            boolean empty = true;
            if (request instanceof SendMultiMessageToWeiboRequest && ((SendMultiMessageToWeiboRequest) request).multiMessage != null) {
                WeiboMultiMessage message = ((SendMultiMessageToWeiboRequest) request).multiMessage;
                page = message.mediaObject;
                empty = message.textObject == null && message.imageObject == null && page == null;
            } else if (request instanceof SendMessageToWeiboRequest && ((SendMessageToWeiboRequest) request).message != null) {
                page = ((SendMessageToWeiboRequest) request).message.mediaObject;
                empty = page == null;
            }
            String error = !registered ? "应用未注册"
                    : empty ? "分享内容为空"
                    : page != null && (TextUtils.isEmpty(page.title) || TextUtils.isEmpty(page.actionUrl)) ? "分享网页缺少标题或链接"
                    : null;
            Intent answer = new Intent()
                    .putExtra(ERR_CODE, error == null ? WBConstants.ErrorCode.ERR_OK : WBConstants.ErrorCode.ERR_FAIL)
                    .putExtra(ERR_MSG, error);
            if (activity instanceof IWeiboHandler.Response) {
                handleWeiboResponse(answer, (IWeiboHandler.Response) activity);
            }
            return error == null;
        }

        @Override
        public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
            if (intent == null || !intent.hasExtra(ERR_CODE)) {
                return false;
            }
            BaseResponse response = new BaseResponse();
            response.errCode = intent.getIntExtra(ERR_CODE, WBConstants.ErrorCode.ERR_FAIL);
            response.errMsg = intent.getStringExtra(ERR_MSG);
            handler.onResponse(response);
            return true;
        }
    }
}
