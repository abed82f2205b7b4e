/*
 * Runs the broadcast screen against the in-process server. In the first test an anchor logs in,
 * opens Activity_PhoneLive from the hall, starts the show from the pre-live page, chats with a
 * socket viewer, receives two gifts, checks the gift record dialog and the beauty toggle, then
 * ends the show. The second test feeds accelerometer readings and checks the landscape prompt's
 * visibility on both sides of the 230 and 310 degree edges. The static helpers chain AppTest's
 * navigation and read the server's hall list directly.
 */
package com.lanletia.xiutv;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.lanletia.xiutv.activity.Activity_PhoneLive;
import com.lanletia.xiutv.activity.MainActivity;
import com.lanletia.xiutv.dialog.Dialog_StartLive;
import com.lanletia.xiutv.utils.ApplicationBase;
import com.lanletia.xiutv.utils.UserData;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J17: going live from the hall's start-live button, seen by the hall and by a viewer's app; the gift record; ending the show. */
public class BroadcastTest extends AppTest {

    /** The broadcast screen sets the process's default handler and, never destroyed here, would keep it. */
    @After
    public void dropCrashHandler() {
        // JUnit runs this even when a test fails, so a failed assertion cannot leave the handler
        // set.
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    @Test
    public void anchorGoesLiveChatsLogsGiftsAndEndsTheShow() {
        // The viewer connects before the anchor goes live, so the LiveBroadcast that starts the
        // show reaches it.
        WatchTest.Client viewer = new WatchTest.Client("aming", 20004);
        // Gives the screen a non-null earlier handler to hand back. The last assertion needs a
        // non-null handler that is not the screen's own.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> { }); // the process's own crash handler
        try {
            Activity_PhoneLive live = startLive("xingxing");
            ActivityController<Dialog_StartLive> pre = preLive(live);
            ((EditText) pre.get().findViewById(R.id.etLiveContent)).setText("今晚唱歌");
            pre.get().findViewById(R.id.txtStartLive).performClick();
            pre.pause().resume(); // back from sharing to the default target, Moments
            assertTrue(pre.get().isFinishing());
            // The wait matches a LiveBroadcast whose payload has Type Live, which shows that the
            // start reached another client through the server.
            waitFor("viewer sees the show", () -> viewer.has("LiveBroadcast", "\"Type\":\"Live\""));
            waitFor("publisher connected", () -> "连接上..".equals(toast()));
            // room() reads the hall list from the server, so Live and RoomTitle are checked as the
            // server stored them, not as the screen shows them.
            assertEquals(1, room(20004).optInt("Live"));
            assertEquals("今晚唱歌", room(20004).optString("RoomTitle"));
            // The title is also kept in the default shared preferences under live_title.
            assertEquals("今晚唱歌", PreferenceManager.getDefaultSharedPreferences(live).getString("live_title", null));

            // The viewer's chat goes through the server and has to appear in the anchor's chat
            // list.
            viewer.socket.emit("Message", "主播好");
            waitFor("viewer's chat", () -> texts(live.findViewById(R.id.mRecyclerView)).contains("主播好"));
            WatchTest.say(live, "欢迎大家");
            waitFor("anchor's chat", () -> viewer.has("MessageBroadcast", "欢迎大家"));
            // Counts the entries already logged, taking null as 0, so the waits below check growth
            // by one and then two, not absolute sizes.
            int logged = UserData.Current.AnchorGiftList == null ? 0 : UserData.Current.AnchorGiftList.size();
            // The record assertion below shows that gift 1 with count 5 is listed as 玫瑰 x5, and
            // that gift 3 with count 2 is listed as 么么哒 x2.
            viewer.socket.emit("Gift", 1, 5, 20004, 1);
            waitFor("gift log", () -> UserData.Current.AnchorGiftList != null && UserData.Current.AnchorGiftList.size() == logged + 1);
            assertTrue(texts(live.findViewById(R.id.mRecyclerView)).contains("玫瑰"));
            viewer.socket.emit("Gift", 3, 2, 20004, 1);
            waitFor("second gift", () -> UserData.Current.AnchorGiftList.size() == logged + 2);
            live.findViewById(R.id.imgBottomRecord).performClick();
            waitFor("gift record", () -> dialog() != null && texts(dialog().findViewById(R.id.rvGiftRecord)).length() > 0);
            String time = "\\d\\d:\\d\\d:\\d\\d\\|";
            // Each record row reads time, sender, gift and count, joined by "|". The newest gift
            // comes first, so 么么哒 x2 precedes 玫瑰 x5, and the trailing .* allows older entries
            // after them.
            assertTrue(texts(dialog().findViewById(R.id.rvGiftRecord)).matches(time + "阿明\\|么么哒\\|x2\\|" + time + "阿明\\|玫瑰\\|x5.*"));
            dialog().findViewById(R.id.vGiftRecordBack).performClick();

            ImageView beauty = live.findViewById(R.id.imgBottomBeauty);
            beauty.performClick();
            // The drawable's source resource shows that one click switched the beauty button to
            // its closed icon.
            assertEquals(R.drawable.icon_live_beauty_close, shadowOf(beauty.getDrawable()).getCreatedFromResId());

            live.findViewById(R.id.vBackOut).performClick();
            // Confirming the SweetAlert dialog ends the show. The viewer then receives LiveEnd,
            // and the room's Live value goes back to 0.
            dialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
            waitFor("viewer sees the end", () -> viewer.has("LiveBroadcast", "\"Type\":\"LiveEnd\""));
            assertTrue(live.isFinishing());
            assertEquals(0, room(20004).optInt("Live"));
            // Destroying the finished screen runs its teardown, including the handover of the
            // default handler checked next.
            leave(live);
            Thread.UncaughtExceptionHandler kept = Thread.getDefaultUncaughtExceptionHandler();
            // Passes when the handler left behind is not one declared inside Activity_PhoneLive,
            // such as the no-op one set at the start.
            assertTrue("the screen gives the handler back", kept != null && kept.getClass().getEnclosingClass() != Activity_PhoneLive.class);
        } finally {
            // Closed in finally so that a failed assertion does not leave the viewer's socket
            // connected for later tests.
            viewer.socket.close();
        }
    }

    @Test
    public void landscapePromptShowsUnlessTurnedTo230To310Degrees() throws Exception {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // Added before startLive, so the sensor already exists when the broadcast screen is built.
        shadowOf(sensors).addSensor(accelerometer);
        Activity_PhoneLive live = startLive("ajie");
        View prompt = live.findViewById(R.id.relPrompt);
        // Each pair holds a turn in degrees and the expected prompt visibility. The edges are
        // probed on both sides: 230 and 310 hide the prompt, 229 and 311 show it.
        for (int[] turn : new int[][]{{270, View.GONE}, {0, View.VISIBLE}, {230, View.GONE}, {229, View.VISIBLE},
                {310, View.GONE}, {311, View.VISIBLE}}) {
            // Readings are at least 410 ms apart in real time and are stamped with
            // System.nanoTime, so their timestamps increase by at least that much.
            Thread.sleep(410);
            // The angle is 90 minus the turn. At 0 it is 90°, giving x = 0 and y = 9.8. At 270 it
            // is -180°, giving x = -9.8·cos(-180°) = 9.8 and y ≈ 0, so gravity moves from the y
            // axis to the x axis.
            double angle = Math.toRadians(90 - turn[0]);
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setValues(new float[]{(float) (-9.8 * Math.cos(angle)), (float) (9.8 * Math.sin(angle)), 0f})
                    .setTimestamp(System.nanoTime()).build());
            // Checked right after the event with no looper idle between, so the prompt has to
            // change inside the sensor callback itself.
            assertEquals("at " + turn[0], turn[1], prompt.getVisibility());
        }
        // The back view of the pre-live page also closes the broadcast screen, as the wait below
        // requires.
        preLive(live).get().findViewById(R.id.vBackOut).performClick();
        waitFor("back from the pre-live page", live::isFinishing);
    }

    /** From the app's start: an anchor logs in and taps the hall's start-live button. */
    static Activity_PhoneLive startLive(String anchor) {
        MainActivity main = loginAs(anchor);
        // Waits until the hall's layout contains the start-live button, which then has to be
        // visible before it is clicked.
        waitFor("hall", () -> main.findViewById(R.id.imgStartLive) != null);
        View start = main.findViewById(R.id.imgStartLive);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        return next(main, Activity_PhoneLive.class);
    }

    /** The pre-live page that the broadcast screen opens. */
    static ActivityController<Dialog_StartLive> preLive(Activity_PhoneLive live) {
        Intent[] started = new Intent[1];
        // Each poll consumes one started intent, and intents for other screens are dropped until
        // the pre-live page's intent appears.
        waitFor("pre-live page", () -> (started[0] = shadowOf(live).getNextStartedActivity()) != null
                && started[0].getComponent().getClassName().equals(Dialog_StartLive.class.getName()));
        return Robolectric.buildActivity(Dialog_StartLive.class, started[0]).setup();
    }

    /** The room as the hall lists it. */
    static JSONObject room(int id) {
        // Queries the hot list directly with the current user's mid and sign and blocks on the
        // first result. Only its data array is searched, and a room that is not there fails the
        // test.
        JSONArray hall = ApplicationBase.get(RuntimeEnvironment.getApplication()).getAnchorService()
                .user_useranchor_listhot(UserData.Current.mid, UserData.Current.sign, 100, 0, 20).toBlocking().first().optJSONArray("data");
        for (int i = 0; i < hall.length(); i++)
            if (hall.optJSONObject(i).optInt("User_ID") == id)
                return hall.optJSONObject(i);
        throw new AssertionError("room " + id + " not in the hall");
    }
}
