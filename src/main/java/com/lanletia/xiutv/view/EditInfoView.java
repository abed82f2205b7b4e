/*
 * Profile editing view contract: a context, a loading indicator, setters for name, sex, picture
 * and signature, and saving.
 */
package com.lanletia.xiutv.view;

import android.content.Context;

/**
 * 编辑资料视图
 */
public interface EditInfoView {

    Context getContext();

    void Loading_Open();

    void Loading_Close();

    void setUserName(String name);

    void setUserSex(int Sex);

    void setUserPic();

    void setUserSign(String sign);

    void saveUserInfo();
}
