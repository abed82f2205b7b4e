/*
 * Room user list view contract: a loading indicator and user data as JSON.
 */
package com.lanletia.xiutv.view;

import org.json.JSONArray;

/**
 * 房间用户列表视图
 */
public interface DialogUserListView {

    void Loading_Open();

    void Loading_Close();

    void initUserList(JSONArray mUserData);
}
