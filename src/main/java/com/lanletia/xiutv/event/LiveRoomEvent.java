/*
 * Immutable live-room event holding a content text, a type text and an optional receiver id and
 * name, read through getters.
 */
package com.lanletia.xiutv.event;

/**
 * 直播间事件
 */
public class LiveRoomEvent {

    private String content;
    private String type;
    private int receiveID;
    private String receiveName;

    public LiveRoomEvent(String content, String type) {
        // Without a receiver, the id defaults to -1 and the name to an empty string.
        this(content, type, -1, "");
    }

    public LiveRoomEvent(String content, String type, int receiveID, String receiveName) {
        this.content = content;
        this.type = type;
        this.receiveID = receiveID;
        this.receiveName = receiveName;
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

    public String getReceiveName() {
        return receiveName;
    }
}
