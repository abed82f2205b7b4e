/*
 * Stand-in for com.sina.weibo.sdk.api.share.WeiboShareSDK: a plain stand-in for the Sina Weibo SDK (see README).
 * No Weibo client is asked; the stand-in plays the client's part.
 *
 * What it hands back:
 * - registerApp(): true ("YOUR_WEIBO_APP_KEY" stays as the code has it).
 * - isWeiboAppSupportAPI(): true; getWeiboAppSupportAPI(): 10351, the level that takes
 *   WeiboMultiMessage (text, picture and web page together).
 * - sendRequest(activity, request): hands errCode WBConstants.ErrorCode.ERR_OK to the activity when
 *   it is an IWeiboHandler.Response, and returns true. ERR_CANCEL never comes: there is no user in
 *   the stand-in to cancel.
 * - handleWeiboResponse(intent, handler): false; no answer ever comes back in an Intent.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.constant.WBConstants;

public class WeiboShareSDK {
    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new ShareAPI();
    }

    private static class ShareAPI implements IWeiboShareAPI {
        @Override
        public boolean registerApp() {
            return true;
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
            if (activity instanceof IWeiboHandler.Response) {
                BaseResponse response = new BaseResponse();
                response.errCode = WBConstants.ErrorCode.ERR_OK;
                ((IWeiboHandler.Response) activity).onResponse(response);
            }
            return true;
        }

        @Override
        public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
            return false;
        }
    }
}
