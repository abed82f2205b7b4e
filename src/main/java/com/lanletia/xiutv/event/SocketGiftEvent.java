/*
 * Carries a socket event's integer type code with an optional JSON payload and an optional
 * ChatMessage. Both constructors set the type and the second also sets the JSON; the chat message
 * can only be set through its setter, so it stays null until then.
 */
package com.lanletia.xiutv.event;

import com.lanletia.xiutv.model.ChatMessage;

import org.json.JSONObject;

public class SocketGiftEvent {

    private int socketTyep;

    private JSONObject jsonObject;

    private ChatMessage chatMessage;

    public SocketGiftEvent(int socketTyep) {
        this.socketTyep = socketTyep;
    }

    public SocketGiftEvent(int socketTyep, JSONObject jsonObject) {
        this.socketTyep = socketTyep;
        this.jsonObject = jsonObject;
    }


    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public int getSocketTyep() {
        return socketTyep;
    }

    public void setSocketTyep(int socketTyep) {
        this.socketTyep = socketTyep;
    }

    public ChatMessage getChatMessage() {
        return chatMessage;
    }

    public void setChatMessage(ChatMessage chatMessage) {
        this.chatMessage = chatMessage;
    }
}
