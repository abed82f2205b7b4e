/*
 * View contract with a loading indicator and an openGurad action.
 */
package com.lanletia.xiutv.view;

/**
 * 开通守护视图
 */
public interface DialogOpenGuradView {

    void Loading_Open();

    void Loading_Close();

    void openGurad();
}
