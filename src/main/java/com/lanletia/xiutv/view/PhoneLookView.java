/*
 * Extends PhoneLiveView with switching the watched room by its id.
 */
package com.lanletia.xiutv.view;

/**
 * 观看直播视图
 */
public interface PhoneLookView extends PhoneLiveView {

    void switchRoom(int roomId);
}
