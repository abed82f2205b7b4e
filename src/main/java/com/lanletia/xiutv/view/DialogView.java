/*
 * Base dialog view contract with a loading indicator. DialogGiftListView and NotLiveView extend
 * it.
 */
package com.lanletia.xiutv.view;

/**
 * 对话框视图
 */
public interface DialogView {

    void Loading_Open();

    void Loading_Close();
}
