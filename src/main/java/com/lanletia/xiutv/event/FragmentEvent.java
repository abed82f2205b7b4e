/*
 * Immutable event passed to pages over the event bus: a content text, a type text and a receiver
 * id, read through getters.
 */
package com.lanletia.xiutv.event;

/**
 * 页面事件
 */
public class FragmentEvent {

    private String content;
    private String type;
    /**
     * MainActivity sets this to 4128 to tag payment results.
     */
    private int receiveID;

    public FragmentEvent(String content, String type, int receiveID, String name) {
        this.content = content;
        this.type = type;
        this.receiveID = receiveID;
    }

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }

    public int getReceiveID() {
        return receiveID;
    }
}
