/*
 * Stand-in for the Tencent QQ open SDK's com.tencent.tauth.UiError (the SDK is not served).
 * Plain stand-in: the QQ sign-in and share service is not rebuilt. The error Tencent reports to
 * IUiListener.onError.
 */
package com.tencent.tauth;

public class UiError {
    public String errorMessage;
    public String errorDetail;

    public UiError(String errorMessage, String errorDetail) {
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
