/*
 * Drives the sign-in flows end to end in Robolectric against the server: account login, phone
 * registration with an SMS code, QQ, Weibo and WeChat sign-in, and the agreement web page with its
 * JavaScript bridge. Most tests begin on the guest login-select screen from startAsGuest and
 * follow each started activity with next. Results are checked through the static UserData.Base
 * fields and the latest toast. The private helpers reach the account and register screens, fill
 * fields, capture the SMS code from standard output, give the app a fresh device identity and
 * register fake installed packages.
 */
package com.lanletia.xiutv;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.lanletia.xiutv.activity.Activity_Login;
import com.lanletia.xiutv.activity.Activity_PhoneLook;
import com.lanletia.xiutv.activity.Activity_WebBrowser;
import com.lanletia.xiutv.activity.Activity_LoginSelect;
import com.lanletia.xiutv.activity.Activity_QQLoginHelper;
import com.lanletia.xiutv.activity.Activity_Register;
import com.lanletia.xiutv.activity.Activity_Sina;
import com.lanletia.xiutv.activity.MainActivity;
import com.lanletia.xiutv.dialog.Dialog_Recharge;
import com.lanletia.xiutv.utils.Constants;
import com.lanletia.xiutv.utils.UserData;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J2-J5: account login, registration, third-party sign-in and the web page. */
public class LoginTest extends AppTest {

    @Test
    public void accountLoginReachesMainScreenWithUserData() {
        loginAs("aming");
        // UserData.Base is static, so these checks read what the login response stored for the
        // whole app.
        assertEquals(10001, UserData.Base.User_ID);
        assertEquals("阿明", UserData.Base.NickName);
        assertEquals("登录成功", toast());
    }

    @Test
    public void wrongPasswordShowsServerMessageAndEmptyFieldsAreRefused() {
        Activity_Login login = accountLogin();
        // Both fields are empty, so the refusal comes without a request and the toast can be read
        // at once, with no waiting.
        login.findViewById(R.id.vLoginSub).performClick();
        assertEquals("账号，密码不能为空", toast());
        type(login, R.id.etLoginUserAccount, "aming");
        type(login, R.id.etLoginUserPassword, "654321");
        login.findViewById(R.id.vLoginSub).performClick();
        // The wrong-password answer arrives asynchronously from the server, so the toast is polled
        // instead of read once.
        waitFor("error toast", () -> toast().contains("账号或密码错误"));
        // A refused login leaves the user ID at -1, the same value checked after logout in
        // MineTest.
        assertEquals(-1, UserData.Base.User_ID);
        // The correct password is sent only to leave a request in flight as the screen is left; no
        // activity may have been started by then.
        type(login, R.id.etLoginUserPassword, "123456");
        login.findViewById(R.id.vLoginSub).performClick();
        leave(login);
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void registerWithPhoneCodeThenLogInWithIt() {
        Activity_Register register = registerScreen();
        // nextInt(89999999) gives 0 to 89999998, so the number runs from 13910000000 to
        // 13999999998 and is always 11 digits; the random part keeps repeated runs from reusing a
        // registered phone.
        String phone = "139" + (10000000 + new Random().nextInt(89999999));
        type(register, R.id.etLoginUserAccount, phone);
        // The click on the get-code button runs inside smsCodeFor, so the server's printout for
        // this phone is captured.
        String code = smsCodeFor(phone, () -> register.findViewById(R.id.tv_getCode).performClick());
        TextView getCode = (TextView) register.findViewById(R.id.tv_getCode);
        waitFor("countdown", () -> getCode.getText().toString().endsWith("秒后重新发送"));
        assertFalse(getCode.isEnabled());
        // On this screen the etLoginUserPassword field takes the SMS code, and et_password takes
        // the new password.
        type(register, R.id.etLoginUserPassword, code);
        type(register, R.id.et_password, "123456");
        register.findViewById(R.id.vLoginSub).performClick();
        next(register, MainActivity.class);
        // A new account is named with a prefix plus the number's last four digits: for
        // 13912345678, substring(7) gives "5678".
        assertEquals("用户" + phone.substring(7), UserData.Base.NickName);

        // The stored identity is cleared first, so the second login has to go through the form
        // with the new phone.
        newDevice();
        loginAs(phone);
        assertEquals("用户" + phone.substring(7), UserData.Base.NickName);
    }

    @Test
    public void registerRefusesBadInputWrongCodeAndRegisteredPhone() {
        Activity_Register register = registerScreen();
        // The checks run in a fixed order: phone length, then code length, then a password of at
        // least 6 characters. Each refusal is local, so its toast is read without waiting.
        type(register, R.id.etLoginUserAccount, "1390000");
        register.findViewById(R.id.vLoginSub).performClick();
        assertEquals("请正确输入您的手机号", toast());
        type(register, R.id.etLoginUserAccount, "13900000001");
        type(register, R.id.etLoginUserPassword, "1234");
        register.findViewById(R.id.vLoginSub).performClick();
        assertEquals("请正确输入您收到的验证码", toast());
        // A five-digit code passes the local check, matching the five digits of the codes the
        // server prints.
        type(register, R.id.etLoginUserPassword, "12345");
        type(register, R.id.et_password, "12345");
        register.findViewById(R.id.vLoginSub).performClick();
        assertEquals("请输入不少于6位的密码", toast());
        type(register, R.id.et_password, "123456");
        register.findViewById(R.id.vLoginSub).performClick();
        // The code is well formed but was never sent, so this refusal comes from the server.
        waitFor("wrong code refused", () -> toast().contains("验证码错误"));

        // The server already knows 13800000001, so asking for a code for it is refused.
        type(register, R.id.etLoginUserAccount, "13800000001");
        register.findViewById(R.id.tv_getCode).performClick();
        waitFor("registered phone refused", () -> toast().contains("该手机号已注册"));
        type(register, R.id.etLoginUserAccount, "13900000002");
        // Busy-waits two seconds after the previous get-code request so the next click is not held
        // back by the throttle.
        long throttled = System.currentTimeMillis() + 2000;
        waitFor("get-code throttle", () -> System.currentTimeMillis() > throttled);
        register.findViewById(R.id.tv_getCode).performClick();
        leave(register);
    }

    @Test
    public void qqLoginNeedsQqThenReachesMainScreen() {
        Activity_LoginSelect select = startAsGuest();
        // With no QQ package installed, the click only shows a toast.
        select.findViewById(R.id.imgLoginQQ).performClick();
        assertEquals("请先安装QQ", toast());
        // Once the package is registered, a fresh login-select screen is opened and clicked again.
        install("com.tencent.mobileqq");
        Activity_LoginSelect again = startAsGuest();
        again.findViewById(R.id.imgLoginQQ).performClick();
        // QQ sign-in passes through the helper activity before the main screen.
        next(again, Activity_QQLoginHelper.class);
        next(again, MainActivity.class);
        assertTrue(UserData.Base.NickName.startsWith("QQ用户"));
    }

    @Test
    public void weiboLoginReachesMainScreen() {
        Activity_LoginSelect select = startAsGuest();
        select.findViewById(R.id.imgLoginWB).performClick();
        next(select, Activity_Sina.class);
        next(select, MainActivity.class);
        assertTrue(UserData.Base.NickName.startsWith("微博用户"));
        assertTrue(UserData.Base.User_ID > 0);
    }

    @Test
    public void weixinLoginThroughTheSdkReachesMainScreen() {
        install("com.tencent.mm");
        Activity_LoginSelect select = startAsGuest();
        select.findViewById(R.id.imgLoginWeixin).performClick();
        // This is the authorization response that weChatAnswers hands to the app, as the WeChat
        // SDK would. The code is random on each run.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "code" + new Random().nextInt(100000);
        resp.state = "login";
        weChatAnswers(resp);
        next(select, MainActivity.class);
        assertTrue(UserData.Base.NickName.startsWith("微信用户"));
    }

    @Test
    public void agreementOpensInWebPageAndPageEventsReachTheirScreens() {
        Activity_LoginSelect select = startAsGuest();
        select.findViewById(R.id.txtLoginClause).performClick();
        Activity_WebBrowser page = next(select, Activity_WebBrowser.class);
        WebView web = (WebView) page.findViewById(R.id.webBrowser);
        // The clause link loads the server's user-agreement page.
        assertEquals(Constants.SERVER_URL + "agreement/user", shadowOf(web).getLastLoadedUrl());
        // The page exposes this object to JavaScript under the name MobileEvent. Calling
        // ToEventListener directly acts as a message from the page.
        Activity_WebBrowser.JavaScriptObject events =
                (Activity_WebBrowser.JavaScriptObject) shadowOf(web).getJavascriptInterface("MobileEvent");

        // A non-zero flag shows msg as an error toast.
        events.ToEventListener("{\"flag\":1,\"msg\":\"过期\"}");
        assertEquals("出现错误：过期", toast());
        // Flag 0 with Type 4 opens the recharge dialog, which appears asynchronously.
        events.ToEventListener("{\"flag\":0,\"data\":{\"Type\":4}}");
        waitFor("recharge dialog", () -> dialog() instanceof Dialog_Recharge);
        // Type 1 starts the room named by RoomId and finishes the web page.
        events.ToEventListener("{\"flag\":0,\"data\":{\"Type\":1,\"RoomId\":20002}}");
        Intent room = shadowOf(page).getNextStartedActivity();
        assertEquals(Activity_PhoneLook.class.getName(), room.getComponent().getClassName());
        assertEquals(20002, room.getIntExtra("RoomId", 0));
        assertTrue(page.isFinishing());
    }

    /**
     * Enters the account form by the account button on the login-select screen.
     */
    private static Activity_Login accountLogin() {
        Activity_LoginSelect select = startAsGuest();
        select.findViewById(R.id.imgLoginXiu).performClick();
        return next(select, Activity_Login.class);
    }

    /**
     * Reaches registration through the login form's register link, so it depends on accountLogin.
     */
    private static Activity_Register registerScreen() {
        Activity_Login login = accountLogin();
        login.findViewById(R.id.txtRegister).performClick();
        return next(login, Activity_Register.class);
    }

    /**
     * Sets the text directly, with no key events.
     */
    private static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Runs the request and reads the code from the server's log line, its SMS stand-in. */
    private static String smsCodeFor(String phone, Runnable request) {
        // The real stdout is kept and restored in finally, even when waitFor fails.
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Autoflush makes each printed line reach the buffer before the next poll.
        System.setOut(new PrintStream(log, true));
        // Matches a line such as "[sms] 13912345678 code 48213", capturing 48213. The phone is all
        // digits, so it needs no quoting in the pattern.
        Pattern sms = Pattern.compile("\\[sms\\] " + phone + " code (\\d{5})");
        try {
            request.run();
            waitFor("sms code", () -> sms.matcher(log.toString()).find());
        } finally {
            System.setOut(out);
        }
        // The search runs again on the finished log. waitFor already saw a match, so find
        // succeeds, and group(1) is the first code printed for this phone.
        Matcher m = sms.matcher(log.toString());
        m.find();
        return m.group(1);
    }

    /** Another phone: a new device id, no stored identity. */
    private static void newDevice() {
        // A new random hex ANDROID_ID makes the app see another device.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, Long.toHexString(new Random().nextLong()));
        // commit clears the default preferences synchronously, before the next login starts.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
    }

    private static void install(String packageName) {
        // Only the package name is set, which is enough for a lookup by name.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }
}
