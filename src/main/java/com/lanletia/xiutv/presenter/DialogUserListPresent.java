/*
 * Requests the room's user list over the socket and fills a dialog from the reply, which arrives
 * as a SocketStateEvent on the event bus. attachView registers the presenter with the bus and
 * detachView unregisters it, so replies reach it only while a view is attached. getUserList opens
 * loading and sends a UserList message; the reply handler closes loading.
 */
package com.lanletia.xiutv.presenter;

import android.util.Log;

import com.lanletia.xiutv.api.SocketUtils;
import com.lanletia.xiutv.event.SocketStateEvent;
import com.lanletia.xiutv.utils.EventBusUtils;
import com.lanletia.xiutv.view.DialogUserListView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class DialogUserListPresent implements Presenter<DialogUserListView> {
    private DialogUserListView dialogUserListView;

    @Override
    public void attachView(DialogUserListView dialogUserListView) {
        this.dialogUserListView = dialogUserListView;
        EventBusUtils.getInstance().register(this);
    }

    @Override
    public void detachView() {
        this.dialogUserListView = null;
        EventBusUtils.getInstance().unregister(this);
    }

    public void getUserList() {
        dialogUserListView.Loading_Open();
        sendLiveMessage("UserList");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveStateSocket(SocketStateEvent event) {
        // Events without a JSON body are ignored.
        if (event.getJsonObject() != null) {
            Log.i("receiveMessage", "--receiveMessage:" + event.getJsonObject().toString());
            JSONObject object = event.getJsonObject();
            switch (event.getSocketTyep()) {
                // Only socket type 1015 is handled: its Data array goes to the view, and every
                // other type falls to default and does nothing.
                case 1015: {
                    dialogUserListView.Loading_Close();
                    JSONArray dataJOA = object.optJSONArray("Data");
                    dialogUserListView.initUserList(dataJOA);
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Forwards the type and varargs unchanged to the shared socket instance.
     */
    public void sendLiveMessage(String type, Object... args) {
        SocketUtils.getInstance().sendMessage(type, args);
    }
}
