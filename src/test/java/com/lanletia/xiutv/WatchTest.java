/*
 * Watches a live room as one logged-in user, while Client objects act as other viewers or the
 * anchor in the same room or another one. Each Client has its own HTTP session and socket.io
 * connection. enter() logs in and taps the anchor's row in the hall, say() sends a line through
 * the chat box, and banners() records runway banners. Each Client stores every event it listens
 * for as a line of the form "event payload", and has() and payload() search those lines, so checks
 * on other viewers are made by polling. Clients made with join() are closed after each test.
 */
package com.lanletia.xiutv;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanletia.xiutv.activity.Activity_PhoneLook;
import com.lanletia.xiutv.activity.MainActivity;
import com.lanletia.xiutv.dialog.Dialog_Chat;
import com.lanletia.xiutv.dialog.Dialog_GiftList_Landscape;
import com.lanletia.xiutv.dialog.Dialog_NotLive;
import com.lanletia.xiutv.dialog.Dialog_Recharge;
import com.lanletia.xiutv.dialog.Dialog_UserInfoCard;
import com.lanletia.xiutv.utils.Constants;
import com.lanletia.xiutv.utils.UserData;
import com.lanletia.xiutv.utils.face.EmojiconSpan;
import com.shenglian.utils.tools.ToastUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import io.socket.client.IO;
import io.socket.client.Socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** J16: watching a room from the hall, against the server replacement and other apps in the room. */
public class WatchTest extends AppTest {

    /**
     * JUnit makes a new instance for each test, so this list holds only the current test's
     * clients.
     */
    private final List<Client> clients = new ArrayList<>();

    @After
    public void closeClients() {
        for (Client c : clients)
            c.socket.close();
    }

    @Test
    public void joiningShowsTheRoomAndItsChatReachesTheOthers() {
        Activity_PhoneLook look = enter("xiaohong", "糖糖");
        View cover = look.findViewById(R.id.imgLiveCover);
        // The cover hides once the stream's first frame is shown.
        waitFor("first frame", () -> cover.getVisibility() == View.GONE);
        TextView online = look.findViewById(R.id.txtUserList);
        RecyclerView guards = look.findViewById(R.id.rvUserAvatar);
        // Only this viewer is in the room, so the count reads "1", and the room has one guardian
        // avatar.
        waitFor("online count and guardians", () -> online.getText().toString().equals("1") && guards.getAdapter().getItemCount() == 1);
        assertTrue(texts(look.findViewById(R.id.mRecyclerView)).contains("小红 入场"));
        assertEquals("糖糖", ((TextView) look.findViewById(R.id.txtAnchorName)).getText().toString());

        Client other = join("laowang", 20001);
        // Another viewer joining makes the server broadcast, which raises the count to 2.
        waitFor("join broadcast", () -> online.getText().toString().equals("2"));
        long quiet = System.currentTimeMillis() + 12000; // longer than the socket client's 10-second read timeout
        waitFor("a quiet room", () -> System.currentTimeMillis() > quiet);
        look.findViewById(R.id.imgBottomChat).performClick();
        Dialog chat = dialog();
        assertTrue(chat instanceof Dialog_Chat);
        EditText box = chat.findViewById(R.id.toolbox_et_message);
        box.setText("大家好");
        chat.findViewById(R.id.toolbox_btn_face).performClick();
        ((GridView) chat.findViewById(R.id.gl)).performItemClick(null, 0, 0);
        // Tapping the first face inserts one emoji span after the typed text.
        assertEquals(1, box.getText().getSpans(0, box.length(), EmojiconSpan.class).length);
        chat.findViewById(R.id.toolbox_btn_send).performClick();
        // The face travels as its text code, so the other app sees "大家好[f1]".
        waitFor("chat at the other app", () -> other.has("MessageBroadcast", "大家好[f1]"));
        RecyclerView lines = look.findViewById(R.id.mRecyclerView);
        waitFor("own line", () -> texts(lines).contains("大家好"));
        // The newest chat line is the last child of the list.
        TextView line = (TextView) lines.getChildAt(lines.getChildCount() - 1).findViewById(R.id.txtUserContent);
        assertEquals(2, ((Spanned) line.getText()).getSpans(0, line.length(), EmojiconSpan.class).length); // level, face

        assertEquals(View.VISIBLE, look.findViewById(R.id.txtUserAttention).getVisibility());
        look.findViewById(R.id.txtUserAttention).performClick();
        // The follow button hides once the follow has succeeded.
        waitFor("follow", () -> look.findViewById(R.id.txtUserAttention).getVisibility() == View.GONE);

        look.findViewById(R.id.vBackOut).performClick();
        // Leaving broadcasts the viewer's name to the room and finishes the screen.
        waitFor("leave", () -> other.has("OutBroadcast", "小红"));
        assertTrue(look.isFinishing());
    }

    @Test
    public void shopAndBackpackGiftsAndPomeloAreCountedAndShown() throws InterruptedException {
        Activity_PhoneLook look = enter("aming", "糖糖");
        Client other = join("laowang", 20001);
        // The own join reply carries the backpack into UserPackage, and coins are read only after
        // it arrives.
        waitFor("own join, with the backpack", () -> UserData.Base.UserPackage != null);
        long coins = UserData.Base.Coin;
        look.findViewById(R.id.imgBottomGift).performClick();
        Dialog gifts = dialog();
        assertTrue(gifts instanceof Dialog_GiftList_Landscape);
        RecyclerView shop = gifts.findViewById(R.id.rvGiftList);
        waitFor("gift list", () -> shop.getChildCount() > 0);
        // Opens the count picker and chooses 10. At 1000 coins in total, a shop rose costs 100.
        gifts.findViewById(R.id.rlSubGiftCount).performClick();
        gifts.findViewById(R.id.linGiftCount10).performClick();
        gifts.findViewById(R.id.txtSubPresent).performClick();
        waitFor("shop gift", () -> UserData.Base.Coin == coins - 1000);
        assertEquals("柚币：" + (coins - 1000), ((TextView) gifts.findViewById(R.id.txtUserMoney)).getText().toString());
        // The room's broadcast carries the number of gifts sent.
        assertTrue(other.has("GiftBroadcast", "\"GiftNum\":10"));
        waitFor("gift shown", () -> texts(look.findViewById(R.id.linGiftMessage)).contains("玫瑰"));

        gifts.findViewById(R.id.linChangePackage).performClick();
        RecyclerView pack = gifts.findViewById(R.id.rvPackageList);
        waitFor("backpack", () -> pack.getChildCount() > 0);
        View rose = pack.getChildAt(0);
        // The backpack starts with 20 roses, and the earlier choice of 10 stays selected.
        assertTrue(texts(rose).contains("玫瑰|20个"));
        rose.findViewById(R.id.relRootGiftCount).performClick();
        gifts.findViewById(R.id.txtSubPresent).performClick();
        waitFor("backpack gift", () -> texts(pack.getChildAt(0)).contains("玫瑰|10个"));
        // Backpack gifts cost no coins, so the balance stays where the shop gift left it.
        assertEquals(coins - 1000, UserData.Base.Coin);
        gifts.findViewById(R.id.txtSubPresent).performClick();
        waitFor("last roses", () -> texts(pack.getChildAt(0)).contains("玫瑰|0个"));
        // With 0 roses left, a third send is refused with a toast.
        gifts.findViewById(R.id.txtSubPresent).performClick();
        assertEquals("数量不足，请重试..", toast());

        gifts.findViewById(R.id.vMain).performClick();
        TextView pomelo = look.findViewById(R.id.txtPomeloNum);
        // Pomelo arrives after joining, so its count is read only once it is positive.
        waitFor("pomelo", () -> UserData.Base.Pomelo > 0);
        int before = UserData.Base.Pomelo;
        look.findViewById(R.id.vPomeloGift).performClick();
        // Giving one pomelo lowers the shown count by exactly one.
        waitFor("pomelo given", () -> pomelo.getText().toString().equals("" + (before - 1)));
        waitFor("pomelo seen by the room", () -> other.has("PomeloPresentBroadcast", "阿明"));
        assertTrue(texts(look.findViewById(R.id.mRecyclerView)).contains("柚子"));

        // The timer takes the older of two rows while a third gift takes it as well: only that row goes.
        LinearLayout rows = look.findViewById(R.id.linGiftMessage);
        // Rows from the earlier gifts must have run out before the new ones are counted.
        waitFor("rows gone", () -> rows.getChildCount() == 0);
        // The other viewer sends gifts straight over its socket. The second argument is the count
        // shown in the rows: 1, 2 and 3 here.
        other.socket.emit("Gift", 1, 1, 20001, 1);
        waitFor("a row", () -> rows.getChildCount() == 1);
        other.socket.emit("Gift", 1, 2, 20001, 1);
        waitFor("two rows", () -> rows.getChildCount() == 2);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000)); // their animations run out
        other.socket.emit("Gift", 1, 3, 20001, 1);
        Thread.sleep(300);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300)); // the third gift's row comes 500 ms after it
        Thread.sleep(2100); // the timer finds the first row 2 s old
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        // The row for the first gift is gone, and the rows for the second and third remain, in
        // that order.
        assertEquals("老王|送 2个 玫瑰|x1|老王|送 3个 玫瑰|x1|", texts(rows));
    }

    @Test
    public void hornsCostCoinsAndReachTheirRoomOrEveryRoom() {
        Activity_PhoneLook look = enter("aming", "糖糖");
        long coins = UserData.Base.Coin;
        Client here = join("xiaohong", 20001), elsewhere = join("laowang", 20002);
        // Both listeners are set before any horn, so every banner added to the room runway and the
        // server runway is recorded.
        List<String> roomRunway = banners(look.findViewById(R.id.relRoomMessage)), serverRunway = banners(look.findViewById(R.id.relServiceMessage));
        // One tap on the type button picks the room horn, and the two taps below pick the server
        // horn.
        say(look, "房间喇叭", R.id.imgChatType);
        waitFor("room horn", () -> here.has("HornBroadcast", "房间喇叭") && roomRunway.toString().contains("阿明：房间喇叭"));
        say(look, "全服喇叭", R.id.imgChatType, R.id.imgChatType);
        waitFor("server horn", () -> elsewhere.has("HornBroadcast", "全服喇叭") && serverRunway.toString().contains("阿明 在 糖糖 的直播间喊：全服喇叭"));
        // The room horn stays in room 20001, so the viewer in 20002 never gets it.
        assertFalse(elsewhere.has("HornBroadcast", "房间喇叭"));
        // Each broadcast carries the sender's balance after paying. The room horn costs 2000 and
        // the server horn 5000 more, so the balance is coins - 7000 after both.
        assertEquals(coins - 2000, here.payload("HornBroadcast", "房间喇叭").optJSONObject("RoomUserInfo").optLong("Coin"));
        assertEquals(coins - 7000, here.payload("HornBroadcast", "全服喇叭").optJSONObject("RoomUserInfo").optLong("Coin"));
    }

    @Test
    public void whisperReachesOnlyItsReceiverAndAnAtReachesTheRoom() {
        Activity_PhoneLook first = enter("aming", "糖糖");
        Client receiver = join("xiaohong", 20001), third = join("laowang", 20001);
        // The controller is read from the shadow because it yields the rebuilt instance after
        // recreate, while the old reference stays on the first screen.
        ActivityController<Activity_PhoneLook> screen = ReflectionHelpers.getField(shadowOf(first), "controller");
        first.recreate(); // the system builds the screen again, as when the phone is turned
        // The rebuilt screen must be back in the room before other viewers' messages are checked.
        waitFor("screen built again and in the room", () -> screen.get() != first
                && "糖糖".contentEquals(((TextView) screen.get().findViewById(R.id.txtAnchorName)).getText()));
        Activity_PhoneLook look = screen.get();
        receiver.socket.emit("Message", "我是小红");
        RecyclerView chat = look.findViewById(R.id.mRecyclerView);
        waitFor("chat line", () -> texts(chat).contains("我是小红"));
        // Splitting with limit -1 keeps trailing empty parts, so the number of pieces minus one
        // counts occurrences. A count of one means the rebuilt screen did not show the message
        // twice.
        assertEquals("one line a message", 1, texts(chat).split("我是小红", -1).length - 1);
        View row = null;
        // The receiver's chat row is found by its text, and its content view opens the user card.
        for (int i = 0; i < chat.getChildCount(); i++)
            if (texts(chat.getChildAt(i)).contains("我是小红"))
                row = chat.getChildAt(i).findViewById(R.id.txtUserContent);
        row.performClick();
        assertTrue(dialog() instanceof Dialog_UserInfoCard);
        // Private chat from the card makes the next line a whisper to that user only.
        dialog().findViewById(R.id.txtPrivateChat).performClick();
        say(look, "悄悄话");
        waitFor("whisper", () -> receiver.has("MessageBroadcast", "悄悄话"));
        assertTrue(receiver.payload("MessageBroadcast", "悄悄话").optBoolean("Private"));
        waitFor("own line", () -> texts(chat).contains("对 小红 悄悄说：悄悄话"));

        // The same row reopens the card, and the @ button makes the next line public but addressed
        // to that user.
        row.performClick();
        dialog().findViewById(R.id.txtToldHimSub).performClick();
        say(look, "公开说");
        waitFor("@ to the room", () -> third.has("MessageBroadcast", "公开说"));
        // The third viewer gets the @ line but never got the whisper.
        assertFalse(third.has("MessageBroadcast", "悄悄话"));
    }

    @Test
    public void poorViewerIsRefusedAndSentToRecharge() {
        Activity_PhoneLook look = enter("xiaohong", "糖糖");
        look.findViewById(R.id.imgBottomGift).performClick();
        Dialog gifts = dialog();
        waitFor("gift list", () -> ((RecyclerView) gifts.findViewById(R.id.rvGiftList)).getChildCount() > 0);
        gifts.findViewById(R.id.rlSubGiftCount).performClick();
        gifts.findViewById(R.id.linGiftCount10).performClick();
        // This account holds 500 coins, so ten roses costing 1000 are refused with a toast and the
        // recharge dialog opens.
        gifts.findViewById(R.id.txtSubPresent).performClick();
        waitFor("recharge", () -> dialog() instanceof Dialog_Recharge);
        assertEquals("柚币不足，请先充值", toast());
        assertEquals(500, UserData.Base.Coin);
        dialog().dismiss();
        gifts.dismiss();

        // A room horn also costs more than 500 coins, so it leads to recharge too.
        say(look, "买不起", R.id.imgChatType);
        waitFor("recharge for the horn", () -> dialog() instanceof Dialog_Recharge);
        dialog().dismiss();

        // Clearing the cached gift list makes the box fetch it again, and the refused sign makes
        // that fetch fail.
        UserData.Current.GiftList = null;
        UserData.Current.sign = "expired"; // the server refuses the gift list
        waitFor("gift box", () -> { // the room drops taps within 500 ms
            look.findViewById(R.id.imgBottomGift).performClick();
            return dialog() instanceof Dialog_GiftList_Landscape;
        });
        // The box still opens, and the failure is reported by toast.
        waitFor("gift list failure", () -> toast().startsWith("获取礼物列表失败"));
    }

    @Test
    public void offlineRoomOffersLiveRoomsAndFollowsTheShowEndingAndRestarting() {
        // This anchor is not live, so a dialog offers live rooms in three tiles, and the first
        // tile shows once they have loaded.
        Activity_PhoneLook look = enter("aming", "阿杰");
        waitFor("not live", () -> dialog() instanceof Dialog_NotLive && dialog().findViewById(R.id.vAnchorLive1).getVisibility() == View.VISIBLE);
        Dialog other = dialog();
        View moon = null;
        for (int id : new int[]{R.id.vAnchorLive1, R.id.vAnchorLive2, R.id.vAnchorLive3})
            if (texts(other.findViewById(id)).contains("月亮|"))
                moon = other.findViewById(id);
        // Tapping the tile for 月亮 switches this same screen to that room and closes the dialog.
        moon.performClick();
        View cover = look.findViewById(R.id.imgLiveCover);
        waitFor("switched room", () -> cover.getVisibility() == View.GONE
                && ((TextView) look.findViewById(R.id.txtAnchorName)).getText().toString().equals("月亮"));
        assertFalse(other.isShowing());

        // The anchor's client joins room 20002, where the screen now is, and ends and restarts the
        // show over its socket.
        Client anchor = join("yueliang", 20002);
        anchor.socket.emit("LiveEnd");
        // Ending the show brings back both the not-live dialog and the cover.
        waitFor("show ended", () -> dialog() instanceof Dialog_NotLive && cover.getVisibility() == View.VISIBLE);
        Dialog ended = dialog();
        anchor.socket.emit("Live", "又回来了");
        // Going live again closes that dialog and hides the cover.
        waitFor("show again", () -> !ended.isShowing() && cover.getVisibility() == View.GONE);

        anchor.socket.emit("LiveEnd");
        // A second end opens a new dialog rather than the closed one.
        waitFor("show ended again", () -> dialog() instanceof Dialog_NotLive && dialog() != ended);
        // Leaving from the dialog finishes the screen, and the anchor sees the out broadcast.
        dialog().findViewById(R.id.vBackOut).performClick();
        assertTrue(look.isFinishing());
        waitFor("left", () -> anchor.has("OutBroadcast", "阿明"));
    }

    /** From the app's start: log in, tap the anchor's room in the hall. */
    static Activity_PhoneLook enter(String account, String anchor) {
        MainActivity main = loginAs(account);
        RecyclerView hall = main.findViewById(R.id.mRecyclerView);
        View[] row = new View[1];
        // Hall rows load asynchronously. Because texts separates a row's texts with "|", matching
        // anchor + "|" avoids hitting only the start of a longer name.
        waitFor("room of " + anchor, () -> {
            for (int i = 0; i < hall.getChildCount(); i++)
                if (texts(hall.getChildAt(i)).contains(anchor + "|"))
                    row[0] = hall.getChildAt(i).findViewById(R.id.vMain);
            return row[0] != null;
        });
        row[0].performClick();
        // The tap starts the room screen, which is returned once it is running.
        return next(main, Activity_PhoneLook.class);
    }

    /** Records the text of each banner that the layout gets (under Robolectric they run off at once). */
    static List<String> banners(ViewGroup layout) {
        // Only additions are recorded and removals are ignored, so the list keeps every banner
        // even after it has run off.
        List<String> shown = new CopyOnWriteArrayList<>();
        layout.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                shown.add(texts(child));
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        return shown;
    }

    /** Opens the chat box (the room drops taps within 500 ms), taps the given buttons (the type button), types and sends. */
    static void say(android.app.Activity room, String text, int... taps) {
        // The tap sits inside the condition so that it repeats until the chat dialog shows.
        waitFor("chat box", () -> {
            room.findViewById(R.id.imgBottomChat).performClick();
            return dialog() instanceof Dialog_Chat;
        });
        Dialog chat = dialog();
        // Each id is tapped once, in order, before the text is set, and a repeated id is tapped
        // again.
        for (int id : taps)
            chat.findViewById(id).performClick();
        ((EditText) chat.findViewById(R.id.toolbox_et_message)).setText(text);
        chat.findViewById(R.id.toolbox_btn_send).performClick();
        // Sending must close the chat box.
        assertFalse(chat.isShowing());
    }

    Client join(String account, int room) {
        // Every joined client is kept so its socket is closed after the test.
        Client c = new Client(account, room);
        clients.add(c);
        return c;
    }

    /** Another app in a room: a session and login over HTTP, then the room's socket.io namespace. */
    static class Client {
        final Socket socket;
        final List<String> got = new CopyOnWriteArrayList<>();

        Client(String account, int room) {
            try {
                // A random 64-bit hex string serves as the device identity, so each client gets
                // its own session.
                String identity = Long.toHexString(new Random().nextLong());
                JSONObject session = post("response", "equ_c=" + identity + "&equ_t=1&app_t=100");
                String mid = session.getString("mid"), sign = ToastUtils.encrypt(identity + "|" + session.getString("auth_c"));
                // Every account logs in with the same password, 123456, encrypted the same way as
                // the sign.
                post("login", "mid=" + mid + "&sign=" + sign + "&app_t=100&lname=" + account + "&lpw=" + ToastUtils.encrypt("123456"));
                IO.Options options = new IO.Options();
                // forceNew gives each client its own connection instead of one shared for the same
                // URL.
                options.forceNew = true;
                socket = IO.socket(Constants.SOCKET_URL, options);
                // Listeners are set before connecting so that no event is missed, and each is
                // stored as the event name, a space and its first argument.
                for (String event : new String[]{"Join", "JoinBroadcast", "OutBroadcast", "MessageBroadcast", "HornBroadcast",
                        "GiftBroadcast", "PomeloPresentBroadcast", "LiveBroadcast", "Live"})
                    socket.on(event, args -> got.add(event + " " + args[0]));
                socket.connect();
                // Joining sends the room with the session's mid and sign. The constructor returns
                // only after a Join reply with flag "0".
                socket.emit("Join", room, mid, 100, sign);
                waitFor(account + " in room " + room, () -> has("Join", "\"flag\":\"0\""));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        boolean has(String event, String text) {
            return payload(event, text) != null;
        }

        /** The first payload of the event that holds the text. */
        JSONObject payload(String event, String text) {
            // Lines are scanned in arrival order, so the first match wins.
            for (String g : got)
                if (g.startsWith(event + " ") && g.contains(text))
                    try {
                        // The payload starts after the event name and its space.
                        return new JSONObject(g.substring(event.length() + 1));
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
            return null;
        }

        static JSONObject post(String endpoint, String form) throws Exception {
            // Each form is posted to one of the server's mobile endpoints, and the reply is parsed
            // as JSON.
            HttpURLConnection c = (HttpURLConnection) new URL(Constants.SERVER_URL + "mobile/" + endpoint).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            JSONObject reply = new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
            // A flag other than "0" fails the test, with the server's msg as the message.
            assertEquals(reply.optString("msg"), "0", reply.optString("flag"));
            return reply;
        }
    }
}
