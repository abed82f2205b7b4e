/*
 * Covers the logged-in user's own page, profile editing, avatar upload, follows and the dialogs
 * inside a live room. Tests drive the UI and then confirm the effects through direct AnchorService
 * calls: call blocks on the RxJava observable, and failure returns the error text. Room tests
 * build Activity_PhoneLook with their own controller, kept in the room field for the @After method
 * to pause, stop and destroy. Screens started for a result are picked out with forResult, and
 * their results are fed back with callOnActivityResult.
 */
package com.lanletia.xiutv;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanletia.xiutv.activity.Activity_LoginSelect;
import com.lanletia.xiutv.activity.Activity_PhoneLook;
import com.lanletia.xiutv.activity.Activity_Signature;
import com.lanletia.xiutv.activity.MainActivity;
import com.lanletia.xiutv.api.AnchorService;
import com.lanletia.xiutv.dialog.Dialog_Attention;
import com.lanletia.xiutv.dialog.Dialog_Chat;
import com.lanletia.xiutv.dialog.Dialog_FanRoll;
import com.lanletia.xiutv.dialog.Dialog_OpenGuard;
import com.lanletia.xiutv.dialog.Dialog_Recharge;
import com.lanletia.xiutv.dialog.Dialog_UploadingPhoto;
import com.lanletia.xiutv.dialog.Dialog_UserInfoCard;
import com.lanletia.xiutv.dialog.Dialog_UserList;
import com.lanletia.xiutv.fragment.Fragment_EditInfo;
import com.lanletia.xiutv.fragment.Fragment_Main_Mine;
import com.lanletia.xiutv.utils.APPUtils;
import com.lanletia.xiutv.utils.ApplicationBase;
import com.lanletia.xiutv.utils.UserData;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import rx.Observable;
import server.Server;

import static android.os.Looper.getMainLooper;
import static com.lanletia.xiutv.MainScreenTest.expect;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J10-J13: my page, profile editing, follows and the room's dialogs. */
public class MineTest extends AppTest {

    @Test
    public void minePageShowsProfileOpensRechargeAndLogoutEndsTheSession() {
        MainActivity main = loginAs("aming");
        main.findViewById(R.id.vFooter_Mine).performClick();
        View mine = main.findFragment(Fragment_Main_Mine.class).getView();
        // The page reads name, ID, beans, the recharge entry and coins in that order.
        assertTrue(texts(mine), texts(mine).startsWith("阿明|喜柚ID:10001| (0柚豆)|充值| (200000柚币)|"));
        assertTrue(texts(mine).endsWith("|退出登录|1.0.0|"));
        assertNotNull(((ImageView) mine.findViewById(R.id.imgUserLevel)).getDrawable());
        assertEquals(View.GONE, mine.findViewById(R.id.imgAnchorLevel).getVisibility());

        // Recharge opens the recharge dialog and hides the edit panel (the payment itself: RechargeShareTest).
        View edit = main.findFragment(Fragment_Main_Mine.class).findChildFragment(Fragment_EditInfo.class).getView();
        // The edit panel shows at first. Recharge hides it, and the fix-detail entry brings it
        // back.
        assertTrue(edit.isShown());
        mine.findViewById(R.id.vMineRecharge).performClick();
        shadowOf(getMainLooper()).idle();
        Dialog recharge = dialog();
        assertTrue(recharge instanceof Dialog_Recharge);
        assertFalse(edit.isShown());
        recharge.dismiss();
        mine.findViewById(R.id.vMineFixDetail).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(edit.isShown());
        // The edit entry from any tab.
        main.findViewById(R.id.vFooter_Hall).performClick();
        // The edit entry also works while another tab is selected.
        APPUtils.EditInfo_TO(main);
        assertTrue(edit.isShown());

        mine.findViewById(R.id.vMineLogout).performClick();
        // Logout waits for its SweetAlert confirmation, confirmed here by its button.
        dialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        next(main, Activity_LoginSelect.class);
        assertTrue(main.isFinishing());
        assertEquals(-1, UserData.Base.User_ID);
        // After logout the server refuses the old mid and sign. failure strips the network-error
        // prefix from the message.
        assertEquals("请先登录", failure(service().user_userinfo_info(UserData.Current.mid, UserData.Current.sign, 100)));
    }

    @Test
    public void editProfileSavesNameSexAndSignature() {
        MainActivity main = loginAs("xiaohong");
        main.findViewById(R.id.vFooter_Mine).performClick();
        Fragment_Main_Mine mine = main.findFragment(Fragment_Main_Mine.class);
        View edit = mine.findChildFragment(Fragment_EditInfo.class).getView();
        assertEquals("头像|昵称|小红|性别|女|", texts(edit));

        // The signature comes back from its own screen and is saved with the next change.
        edit.findViewById(R.id.txtUserSign).performClick();
        // The signature screen is built from the started intent so it gets the same extras. Its
        // result is then handed back to main by hand.
        ShadowActivity.IntentForResult started = forResult(main, Activity_Signature.class);
        Activity_Signature signature = Robolectric.buildActivity(Activity_Signature.class, started.intent).setup().get();
        ((EditText) signature.findViewById(R.id.et_changesign_info)).setText("唱歌的人");
        signature.findViewById(R.id.txtHeader_Enter).performClick();
        assertTrue(signature.isFinishing());
        shadowOf(main).callOnActivityResult(started.requestCode, shadowOf(signature).getResultCode(), shadowOf(signature).getResultIntent());
        assertEquals("唱歌的人", ((TextView) edit.findViewById(R.id.txtUserSign)).getText().toString());

        // A name of 1-8 characters.
        edit.findViewById(R.id.vUserName).performClick();
        View popup = popup();
        EditText name = popup.findViewById(R.id.et_changenickname_text);
        assertEquals("小红", name.getText().toString());
        name.setText("");
        popup.findViewById(R.id.tv_changenickname_sure).performClick();
        assertEquals("昵称不能为空", toast());
        // Nine characters are refused and eight are accepted.
        name.setText("一二三四五六七八九");
        popup.findViewById(R.id.tv_changenickname_sure).performClick();
        assertEquals("昵称长度不能超过8位", toast());
        name.setText("一二三四五六七八");
        popup.findViewById(R.id.tv_changenickname_sure).performClick();
        waitFor("saved", () -> "修改成功".equals(toast()));
        // The mine page header picks up the new name asynchronously.
        expect("一二三四五六七八", () -> ((TextView) mine.getView().findViewById(R.id.txtUserName)).getText().toString());

        edit.findViewById(R.id.vUserSex).performClick();
        popup = popup();
        ((RadioGroup) popup.findViewById(R.id.rgEditSex)).check(R.id.rbEditMan);
        popup.findViewById(R.id.txtEditSexSub).performClick();
        // Sex 1 goes with the man radio button and its label.
        expect("1", () -> "" + UserData.Base.Sex);
        assertEquals("男", ((TextView) edit.findViewById(R.id.txtUserSex)).getText().toString());

        // The server's copy confirms that name, signature and sex were all saved.
        JSONObject info = call(service().user_userinfo_info(UserData.Current.mid, UserData.Current.sign, 100)).optJSONObject("data");
        assertEquals("一二三四五六七八", info.optString("NickName"));
        assertEquals("唱歌的人", info.optString("Signature"));
        assertEquals(1, info.optInt("Sex"));

        // Built anew from its saved state, the page adds an edit panel on the first tap of the edit entry, not on each.
        Fragment_Main_Mine again = restored(main).findFragment(Fragment_Main_Mine.class);
        View entry = again.getView().findViewById(R.id.vMineFixDetail);
        // After the first tap, the child fragment count is recorded. Two more taps must not change
        // it.
        entry.performClick();
        shadowOf(getMainLooper()).idle();
        int panels = again.getChildFragmentManager().getFragments().size();
        entry.performClick();
        entry.performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(panels, again.getChildFragmentManager().getFragments().size());
    }

    @Test
    public void avatarUploadsFromTheGalleryAndAFailedUploadSaysWhy() throws Exception {
        MainActivity main = loginAs("aming");
        main.findViewById(R.id.vFooter_Mine).performClick();
        main.findViewById(R.id.vUserAvatar).performClick();
        Dialog_UploadingPhoto upload = next(main, Dialog_UploadingPhoto.class);
        upload.findViewById(R.id.txtAddPhotoBtn).performClick();
        // The gallery is asked through an implicit ACTION_OPEN_DOCUMENT intent with no component,
        // hence null for the type.
        ShadowActivity.IntentForResult gallery = forResult(upload, null);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, gallery.intent.getAction());
        // The picture is copied from the server's bundled user.jpg into a temp file the dialog can
        // read.
        File picture = File.createTempFile("picture", ".jpg");
        try (InputStream in = Server.class.getResourceAsStream("user.jpg")) {
            Files.write(picture.toPath(), in.readAllBytes());
        }
        URL avatar = new URL(APPUtils.createUserAvatar(10001));
        // The current avatar bytes are kept to show later that the upload replaced them.
        byte[] before = read(avatar);

        // A file where the photo folder goes: the photo cannot be saved, and the dialog says so at once.
        File folder = new File((String) ReflectionHelpers.getField(upload, "imageCacheDir"));
        assertTrue(folder.createNewFile());
        shadowOf(upload).callOnActivityResult(gallery.requestCode, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertEquals("图片保存失败..", toast());
        // Removing the file lets the later attempts save again.
        assertTrue(folder.delete());

        int closed;
        // Binding port 0 yields a free port. Closing it leaves nothing listening there, so the
        // upload after pointAt fails to connect and the toast names the address.
        try (ServerSocket probe = new ServerSocket(0)) {
            closed = probe.getLocalPort();
        }
        pointAt(closed);
        shadowOf(upload).callOnActivityResult(gallery.requestCode, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        waitFor("failure", () -> toast() != null && toast().contains("127.0.0.1:" + closed));
        // A failed upload leaves the dialog open for another try.
        assertFalse(upload.isFinishing());

        // pointAt sends requests to the real server again.
        pointAt(server.httpPort());
        shadowOf(upload).callOnActivityResult(gallery.requestCode, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        waitFor("upload", () -> upload.isFinishing());
        assertEquals("图片上传成功", toast());
        assertFalse(Arrays.equals(before, read(avatar)));
        // A successful upload sets the reload flag for the mine page.
        assertTrue(UserData.Reload.Fragment_Mine);
    }

    @Test
    public void followListPagesLiveRoomsFirstAndOpensTheRoom() {
        MainActivity main = loginAs("aming");
        // Follows the 14 anchors 20005 to 20018. With the account's existing follows the list
        // totals 16: 15 on the first page and 1 on the second.
        for (int id = 20005; id <= 20018; id++)
            call(service().user_userinfo_attention(UserData.Current.mid, UserData.Current.sign, 100, "" + id, ""));
        main.findViewById(R.id.vFooter_Attention).performClick();
        Dialog_Attention follows = next(main, Dialog_Attention.class);
        RecyclerView list = follows.findViewById(R.id.mRecyclerView);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        waitFor("first page", () -> adapter.getData().size() == 15 && list.getChildCount() > 0);
        // The live room is listed first.
        assertTrue(texts(list.getChildAt(0)), texts(list.getChildAt(0)).startsWith("糖糖|"));
        assertTrue(texts(list.getChildAt(0)).endsWith("|直播中|"));
        list.scrollToPosition(adapter.getItemCount() - 1);
        waitFor("second page", () -> adapter.getData().size() == 16);
        list.scrollToPosition(0);
        waitFor("top", () -> list.getChildAt(0).isShown());
        list.getChildAt(0).performClick();
        assertEquals(20001, MainScreenTest.roomOpened(follows));

        follows.findViewById(R.id.txtAttentionBack).performClick();
        // Finishing is checked after the main looper advances 500 ms.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(follows.isFinishing());
    }

    @Test
    public void userCardFollowsAndUnfollowsTheAnchor() {
        Activity_PhoneLook look = room("aming", 20002);
        // No gift since this show began: the fan roll's show tab is empty.
        look.findViewById(R.id.linTotalContribution).performClick();
        Dialog_FanRoll fans = (Dialog_FanRoll) dialog();
        RecyclerView roll = fans.findViewById(R.id.rvFanRoll);
        waitFor("weekly board first, or its late answer would replace the total", () -> roll.getAdapter() != null);
        fans.findViewById(R.id.rlFanTotal).performClick();
        // fans strips the level tags, leaving rank, name and contribution.
        expect("1|老王|贡献值:50000|2|阿明|贡献值:10000|", () -> fans(roll));
        fans.findViewById(R.id.rlFanScene).performClick();
        expect("", () -> texts(roll));
        fans.dismiss();

        look.findViewById(R.id.linAnchorInfo).performClick();
        Dialog card = dialog();
        assertTrue(card instanceof Dialog_UserInfoCard);
        TextView follow = card.findViewById(R.id.txtAtttentionSub);
        // Before the follow, the anchor has two fans.
        assertEquals("粉丝:2", ((TextView) card.findViewById(R.id.txtFanRollCount)).getText().toString());
        assertEquals("关注", follow.getText().toString());
        follow.performClick();
        expect("已关注", () -> follow.getText().toString());
        assertEquals(View.GONE, look.findViewById(R.id.txtUserAttention).getVisibility());
        assertTrue(UserData.Reload.Fragment_Attention);
        // The same attention call with an empty flag answers with the anchor's fan count, now 3
        // after the follow.
        assertEquals(3, call(service().user_userinfo_attention(UserData.Current.mid, UserData.Current.sign, 100, "20002", ""))
                .optJSONObject("data").optInt("Fans"));
        follow.performClick();
        expect("关注", () -> follow.getText().toString());
        assertEquals(View.VISIBLE, look.findViewById(R.id.txtUserAttention).getVisibility());

        // Unfollowed meanwhile elsewhere: the server refuses and the card stays as it was.
        follow.performClick();
        expect("已关注", () -> follow.getText().toString());
        // The "true" flag unfollows on the server directly, behind the card's back.
        call(service().user_userinfo_attention(UserData.Current.mid, UserData.Current.sign, 100, "20002", "true"));
        follow.performClick();
        waitFor("refusal", () -> "网络请求错误：你还没有关注TA".equals(toast()));
        assertEquals("已关注", follow.getText().toString());
    }

    @Test
    public void roomDialogsShowFansUsersAndGuardAndTheCardsActions() {
        Activity_PhoneLook look = room("laowang", 20001);
        look.findViewById(R.id.linTotalContribution).performClick();
        Dialog_FanRoll fans = (Dialog_FanRoll) dialog();
        RecyclerView roll = fans.findViewById(R.id.rvFanRoll);
        // The show tab is selected first, and the total tab holds larger sums.
        expect("1|老王|贡献值:198000|2|阿明|贡献值:66000|", () -> fans(roll));
        fans.findViewById(R.id.rlFanTotal).performClick();
        expect("1|老王|贡献值:386000|2|阿明|贡献值:126000|", () -> fans(roll));
        fans.findViewById(R.id.rlFanScene).performClick();
        expect("1|老王|贡献值:198000|2|阿明|贡献值:66000|", () -> fans(roll));
        roll.getChildAt(1).performClick();
        Dialog card = dialog();
        // The card for the second fan shows that user's name and ID.
        assertEquals("阿明|星果ID:10001|", texts(card.findViewById(R.id.relMain)));
        card.dismiss();
        fans.findViewById(R.id.vFanRollBack).performClick();
        assertFalse(fans.isShowing());

        look.findViewById(R.id.linUserList).performClick();
        Dialog_UserList users = (Dialog_UserList) dialog();
        RecyclerView list = users.findViewById(R.id.mRecyclerView);
        expect("房间场控|老王|", () -> texts(list));
        assertEquals("人员列表(1)", ((TextView) users.findViewById(R.id.txtUserListCount)).getText().toString());
        list.getChildAt(1).performClick();
        card = dialog();
        // The follow button is gone on this card.
        assertEquals(View.GONE, card.findViewById(R.id.txtAtttentionSub).getVisibility());
        card.findViewById(R.id.txtAdminSub).performClick();
        PopupWindow admin = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(admin.isShowing());
        admin.getContentView().findViewById(R.id.tv_popchosepic_cancle).performClick();
        assertFalse(admin.isShowing());
        // The chat button closes the card and opens the chat dialog. The user list closes once the
        // looper advances 500 ms.
        card.findViewById(R.id.txtToldHimSub).performClick();
        assertFalse(card.isShowing());
        assertTrue(dialog() instanceof Dialog_Chat);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(users.isShowing());

        look.findViewById(R.id.imgBugGuard).performClick();
        Dialog guard = dialog();
        assertTrue(guard instanceof Dialog_OpenGuard);
        TextView price = guard.findViewById(R.id.txtGuardPrice);
        // The monthly price is 30000 and the yearly one 300000.
        assertEquals("守护费用: 30000柚币/月", price.getText().toString());
        guard.findViewById(R.id.txtYearGuard).performClick();
        assertEquals("守护费用: 300000柚币/年", price.getText().toString());
        guard.findViewById(R.id.txtSub).performClick();
        assertFalse(guard.isShowing());
        // The balance updates asynchronously after the yearly purchase, so the server is polled
        // until it reads 4700000.
        expect("4700000", () -> "" + call(service().user_userinfo_info(UserData.Current.mid, UserData.Current.sign, 100))
                .optJSONObject("data").optLong("Coin"));
    }

    /**
     * Set only by room(). Tests that never enter a room leave it null, and leaveRoom skips them.
     */
    private ActivityController<Activity_PhoneLook> room;

    @After
    public void leaveRoom() {
        if (room != null) room.pause().stop().destroy();
    }

    /** Logs in and enters the room, once it is joined. */
    private Activity_PhoneLook room(String account, int roomId) {
        MainActivity main = loginAs(account);
        APPUtils.PhoneLook_To(main, roomId);
        room = Robolectric.buildActivity(Activity_PhoneLook.class, shadowOf(main).getNextStartedActivity()).setup();
        Activity_PhoneLook look = room.get();
        // The room counts as joined once the user-count text is non-empty and not "0".
        waitFor("joined", () -> !"0".contentEquals(((TextView) look.findViewById(R.id.txtUserList)).getText())
                && ((TextView) look.findViewById(R.id.txtUserList)).getText().length() > 0);
        return look;
    }

    /** The next start for a result of the given screen (null: one named by its action), skipping other starts. */
    private static ShadowActivity.IntentForResult forResult(Activity from, Class<? extends Activity> type) {
        // A one-element array lets the lambda store its result. Each poll pops one started intent
        // and drops it if it does not match.
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        waitFor("a start for a result", () -> {
            ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
            // A null type matches intents without a component. Otherwise the component's class
            // name must equal the type's name.
            if (next != null && (type == null ? next.intent.getComponent() == null
                    : next.intent.getComponent() != null && next.intent.getComponent().getClassName().equals(type.getName())))
                found[0] = next;
            return found[0] != null;
        });
        return found[0];
    }

    /** The fan roll's rows, without the levels (they grow as users spend). */
    private static String fans(RecyclerView roll) {
        // Removes each " [levelN]" tag, for example " [level12]".
        return texts(roll).replaceAll(" \\[level\\d+]", "");
    }

    private static View popup() {
        // The latest popup window must be showing before its content is used.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    private static AnchorService service() {
        return ApplicationBase.get(RuntimeEnvironment.getApplication()).getAnchorService();
    }

    private static JSONObject call(Observable<JSONObject> request) {
        // toBlocking().first() waits for the first emission. An error from the observable is
        // rethrown as a RuntimeException, which failure relies on.
        return request.toBlocking().first();
    }

    private static String failure(Observable<JSONObject> request) {
        try {
            // An AssertionError is not a RuntimeException, so "no failure" escapes the catch and
            // fails the test.
            call(request);
            throw new AssertionError("no failure");
        } catch (RuntimeException e) {
            return e.getMessage().replace("网络请求错误：", "");
        }
    }

    private static byte[] read(URL url) throws Exception {
        // Reads the whole response and closes the stream.
        try (InputStream in = url.openStream()) {
            return in.readAllBytes();
        }
    }
}
