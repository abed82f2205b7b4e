package com.lanletia.xiutv;

import com.lanletia.xiutv.activity.MainActivity;
import com.lanletia.xiutv.utils.UserData;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** J2-J5: account login, registration, third-party sign-in and the web page. */
public class LoginTest extends AppTest {

    @Test
    public void accountLoginReachesMainScreenWithUserData() {
        MainActivity main = loginAs("aming");
        assertEquals(10001, UserData.Base.User_ID);
        assertEquals("阿明", UserData.Base.NickName);
        assertEquals("登录成功", toast());
    }
}
