/*
 * Stand-in for the Tencent QQ open SDK's com.tencent.tauth.IUiListener (the SDK is not served).
 * Plain stand-in: the QQ sign-in and share service is not rebuilt. Receives what Tencent hands back.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
