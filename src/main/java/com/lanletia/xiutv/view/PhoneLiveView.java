/*
 * Live room view contract, which PhoneLookView extends. It covers a loading indicator, typed live
 * messages with variable data, attaching and clearing the socket helper, adding chat entries,
 * playback, following, closing, and choosing a chat type and receiver.
 */
package com.lanletia.xiutv.view;

import android.content.Context;

import com.lanletia.xiutv.model.ChatMessage;

/**
 * 直播间视图（主播端，观众端 PhoneLookView 在此之上）
 */
public interface PhoneLiveView {

    Context getContext();

    void Loading_Open();

    void Loading_Close();

    void sendLiveMessage(String Type, Object... Data);

    void setSocketUtils();

    void clearSocketUtils();

    void AddChatList(ChatMessage chatMessage);

    void play();

    void setAttention();

    void closeActivity();

    void setMessageType(int ChatType, int ReceiverID, String ReceiverName);
}
