package com.lanletia.xiutv;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lanletia.xiutv.activity.Activity_LoadingPage;
import com.lanletia.xiutv.activity.Activity_Login;
import com.lanletia.xiutv.activity.Activity_LoginSelect;
import com.lanletia.xiutv.activity.MainActivity;
import com.lanletia.xiutv.api.SocketUtils;
import com.lanletia.xiutv.model.UserData_Base;
import com.lanletia.xiutv.model.UserData_Reload;
import com.lanletia.xiutv.utils.Constants;
import com.lanletia.xiutv.utils.EventBusUtils;
import com.lanletia.xiutv.utils.UserData;
import com.lanletia.xiutv.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Random;
import java.util.function.BooleanSupplier;

import server.Server;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/** Runs the app's real screens against the server replacement, started in-process per test class. */
@RunWith(AppTestRunner.class)
public abstract class AppTest {

    protected static Server server;

    @BeforeClass
    public static void startServer() {
        server = Server.start(0, 0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAtServer() {
        pointAt(server.httpPort());
        Constants.SOCKET_URL = "http://127.0.0.1:" + server.socketPort() + "/room";
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, Long.toHexString(new Random().nextLong()));
        UserData.Base = new UserData_Base();
        UserData.Reload = new UserData_Reload();
        // Robolectric never destroys the activities of earlier tests: drop their EventBus registrations.
        ReflectionHelpers.setStaticField(EventBusUtils.class, "eventBus", null);
    }

    @After
    public void closeSocket() {
        SocketUtils.getInstance().distroySocket();
    }

    protected static void pointAt(int httpPort) {
        String host = "http://127.0.0.1:" + httpPort + "/";
        Constants.SERVER_URL = host;
        Constants.QQ_URL = host + "qq/";
        Constants.WEIXIN_URL = host + "weixin/sns/";
        Constants.WEIBO_URL = host + "weibo/2/";
        Constants.HEEPAY_URL = host + "heepay/Phone/";
    }

    /** Runs the main looper, its clock following real time, until the condition holds (20 s at most). */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean())
                return;
            if (System.currentTimeMillis() > end)
                fail("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits for the activity to start another one of the given class, and starts it. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent[] started = new Intent[1];
        waitFor(type.getSimpleName(), () -> {
            Intent intent = shadowOf(from).peekNextStartedActivity();
            if (intent != null && intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                started[0] = shadowOf(from).getNextStartedActivity();
                return true;
            }
            if (intent != null)
                shadowOf(from).getNextStartedActivity();
            return false;
        });
        return (T) Robolectric.buildActivity(type, started[0]).setup().get();
    }

    /** The activity as the system builds it anew from its saved state (a configuration change, a process restore). */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T restored(T activity) {
        Bundle state = new Bundle();
        new Instrumentation().callActivityOnSaveInstanceState(activity, state);
        T again = (T) Robolectric.buildActivity(activity.getClass(), activity.getIntent()).setup(state).get();
        shadowOf(getMainLooper()).idle();
        return again;
    }

    /** The app from its launcher to the login choice, as a guest. */
    protected static Activity_LoginSelect startAsGuest() {
        Activity start = Robolectric.buildActivity(Activity_LoadingPage.class).setup().get();
        return next(start, Activity_LoginSelect.class);
    }

    /** The app from its launcher through the account login (password 123456) to the main screen. */
    protected static MainActivity loginAs(String account) {
        Activity_LoginSelect select = startAsGuest();
        select.findViewById(R.id.imgLoginXiu).performClick();
        Activity_Login login = next(select, Activity_Login.class);
        ((EditText) login.findViewById(R.id.etLoginUserAccount)).setText(account);
        ((EditText) login.findViewById(R.id.etLoginUserPassword)).setText("123456");
        login.findViewById(R.id.vLoginSub).performClick();
        return next(login, MainActivity.class);
    }

    /**
     * WeChat's answer, as the served SDK carries it: WeChat is not installed here, so this sends the
     * answer intent through the SDK's own channel and starts the app's WXEntryActivity with it.
     */
    protected static void weChatAnswers(BaseResp resp) {
        Application app = RuntimeEnvironment.getApplication();
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp?appid=" + WXEntryActivity.APP_ID;
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.send(app, args);
        Intent answer;
        do {
            answer = shadowOf(app).getNextStartedActivity();
        } while (!WXEntryActivity.class.getName().equals(answer.getComponent().getClassName()));
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
    }

    /**
     * The user leaves the screen while its requests run: it is destroyed, and their answers come in
     * after. An exception that would end the app on the main thread fails the test.
     */
    protected static void leave(Activity screen) {
        Thread main = Thread.currentThread();
        Throwable[] crash = new Throwable[1];
        main.setUncaughtExceptionHandler((t, e) -> crash[0] = e);
        try {
            InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(screen);
            long settled = System.currentTimeMillis() + 1500;
            waitFor("answers to the screen left", () -> System.currentTimeMillis() > settled);
        } finally {
            main.setUncaughtExceptionHandler(null);
        }
        if (crash[0] != null)
            throw new AssertionError("the app crashed", crash[0]);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Every text shown under the view, joined by "|". */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            out.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), out);
    }
}
