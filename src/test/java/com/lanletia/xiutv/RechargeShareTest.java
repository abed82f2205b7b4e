/*
 * Drives the recharge and share dialogs through the app's screens and checks coins, toasts and
 * which screens each flow starts. The recharge tests open the dialog from my page or from the
 * room's gift box, pick an amount and a pay type, and then call pay(). pay() runs the pay page the
 * dialog started and hands its result back to the opener. The answer installed with
 * HeepayPlugin.setAnswer decides whether that page reports paid or unpaid, and the @After method
 * clears it so every test begins unpaid. The share tests tap the QQ, Weibo, WeChat or Qzone
 * targets and feed in WeChat replies built by shareAnswer.
 */
package com.lanletia.xiutv;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.heepay.plugin.api.HeepayPayActivity;
import com.heepay.plugin.api.HeepayPlugin;
import com.lanletia.xiutv.activity.Activity_PhoneLive;
import com.lanletia.xiutv.activity.Activity_PhoneLook;
import com.lanletia.xiutv.activity.Activity_QQLoginHelper;
import com.lanletia.xiutv.activity.Activity_Sina;
import com.lanletia.xiutv.activity.MainActivity;
import com.lanletia.xiutv.dialog.Dialog_Recharge;
import com.lanletia.xiutv.dialog.Dialog_Share;
import com.lanletia.xiutv.dialog.Dialog_StartLive;
import com.lanletia.xiutv.utils.UserData;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** J14 recharge and J15 share. */
public class RechargeShareTest extends AppTest {

    /** The pay stand-in answers unpaid again after each test. */
    @After
    public void unpaidAgain() {
        HeepayPlugin.setAnswer(null);
    }

    @Test
    public void paidRechargeFromMyPageCreditsCoins() {
        MainActivity main = loginAs("aming");
        Dialog recharge = openRecharge(main);
        RecyclerView amounts = recharge.findViewById(R.id.mRecyclerView);
        // The amount list fills in asynchronously, so all six entries must be laid out before the
        // second one can be tapped.
        waitFor("amounts", () -> amounts.getChildCount() == 6);
        amounts.getChildAt(1).findViewById(R.id.vContent).performClick();
        recharge.findViewById(R.id.txtSub).performClick();
        // Entry 1 buys 50000 coins for 50 yuan. texts separates view texts with "|", which is
        // stripped before comparing.
        assertEquals("充值金额:50000柚币（￥50）", texts(recharge.findViewById(R.id.tv_recharge_chosetype_text)).replace("|", ""));
        // The answer fills the pay page's result intent, and response code "01" counts as paid.
        HeepayPlugin.setAnswer((payInfo, result) -> result.putExtra("respCode", "01").putExtra("respMessage", "支付成功"));
        recharge.findViewById(R.id.iv_recharge_chosetype_alipay).performClick();
        pay(main);
        assertEquals("充值成功", toast());
        // The account starts at 200000 coins, so the paid 50000 must bring it to 250000, and my
        // page is flagged for reload.
        assertEquals(200000 + 50000, UserData.Base.Coin);
        assertTrue(UserData.Reload.Fragment_Mine);
        assertFalse(recharge.isShowing());
    }

    @Test
    public void unpaidAnswerLeavesCoinsAndShowsTheFailure() {
        MainActivity main = loginAs("aming");
        Dialog recharge = openRecharge(main);
        // No answer is set, so the pay page reports unpaid for the default amount submitted here.
        recharge.findViewById(R.id.txtSub).performClick();
        recharge.findViewById(R.id.iv_recharge_chosetype_alipay).performClick();
        pay(main);
        // The failure toast names the order, whose id starts with "XO". toast() is passed as the
        // message so that a mismatch shows the real text.
        assertTrue(toast(), toast().matches("充值失败:订单XO\\w+未支付"));
        assertEquals(200000, UserData.Base.Coin);
        assertTrue(recharge.isShowing());
        // After a failure the dialog stays open with its pay-type panel hidden and the balance
        // unchanged.
        assertEquals(View.GONE, recharge.findViewById(R.id.rl_recharge_chosetype).getVisibility());
    }

    @Test
    public void payOrderRefusedByServerStartsNoPayment() {
        MainActivity main = loginAs("aming");
        Dialog recharge = openRecharge(main);
        // A wrong session sign makes the server refuse to create the order, so no pay page may
        // start.
        UserData.Current.sign = "stale";
        recharge.findViewById(R.id.txtSub).performClick();
        recharge.findViewById(R.id.iv_recharge_chosetype_wechatpay).performClick();
        waitFor("refusal", () -> toast().startsWith("创建订单失败"));
        assertEquals("创建订单失败：网络请求错误：会话无效，请重新打开应用", toast());
        // Drains every started activity and checks that none of them is the pay page.
        for (Intent started; (started = shadowOf(main).getNextStartedActivity()) != null; )
            assertNotEquals(HeepayPayActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(200000, UserData.Base.Coin);
    }

    @Test
    public void paidRechargeFromGiftListShowsNewBalance() {
        Activity_PhoneLook room = WatchTest.enter("aming", "糖糖");
        room.findViewById(R.id.imgBottomGift).performClick();
        Dialog gifts = dialog();
        // The gift box has its own recharge entry, and the recharge dialog opens over the box.
        gifts.findViewById(R.id.linRecharge).performClick();
        Dialog recharge = dialog();
        assertTrue(recharge instanceof Dialog_Recharge);
        // No amount is tapped, so the default of 10000 coins is bought, which gives the 210000
        // checked below.
        recharge.findViewById(R.id.txtSub).performClick();
        HeepayPlugin.setAnswer((payInfo, result) -> result.putExtra("respCode", "01").putExtra("respMessage", "支付成功"));
        recharge.findViewById(R.id.iv_recharge_chosetype_wechatpay).performClick();
        pay(room);
        assertEquals("充值成功", toast());
        // The still-open gift box shows the new balance without being reopened.
        assertEquals("柚币：" + (200000 + 10000), texts(gifts.findViewById(R.id.txtUserMoney)).replace("|", ""));
    }

    @Test
    public void shareFromRoomGoesToQQWeiboAndWeChat() {
        Activity_PhoneLook room = WatchTest.enter("aming", "糖糖");
        openShare(room).findViewById(R.id.vShareQQ).performClick();
        Activity_QQLoginHelper qq = next(room, Activity_QQLoginHelper.class);
        // The QQ helper finishes at once and logs its reply under the tag "dd".
        assertTrue(qq.isFinishing());
        assertEquals("--qqhelper:{\"ret\":0}", ShadowLog.getLogsForTag("dd").get(0).msg);
        openShare(room).findViewById(R.id.vShareWB).performClick();
        Activity_Sina weibo = next(room, Activity_Sina.class);
        // The Weibo screen finishes by itself once it has an answer, and only then does the toast
        // appear.
        waitFor("weibo answer", weibo::isFinishing);
        assertEquals("分享成功", toast());
        Dialog share = openShare(room);
        share.findViewById(R.id.vShareWeixin).performClick();
        // The share dialog closes as soon as the WeChat target is tapped, and the reply is fed in
        // afterwards.
        assertFalse(share.isShowing());
        weChatAnswers(shareAnswer(BaseResp.ErrCode.ERR_OK));
        assertEquals("分享成功", toast());
    }

    @Test
    public void shareFromPreLivePageGoesToQzoneAndMoments() {
        MainActivity main = loginAs("tangtang");
        main.findViewById(R.id.imgStartLive).performClick();
        Activity_PhoneLive live = next(main, Activity_PhoneLive.class);
        Dialog_StartLive start = next(live, Dialog_StartLive.class);
        ((EditText) start.findViewById(R.id.etLiveContent)).setText("唱首歌");
        start.findViewById(R.id.txtStartLive).performClick();
        // Starting the live first shares to WeChat, which is answered here as sent.
        weChatAnswers(shareAnswer(BaseResp.ErrCode.ERR_OK));
        assertEquals("分享成功", toast());
        // Tapping the Qzone icon switches the share target, so the second start goes through the
        // QQ helper instead.
        start.findViewById(R.id.imgShareZone).performClick();
        start.findViewById(R.id.txtStartLive).performClick();
        Activity_QQLoginHelper zone = next(start, Activity_QQLoginHelper.class);
        assertTrue(zone.isFinishing());
        assertEquals("--qqhelper:{\"ret\":0}", ShadowLog.getLogsForTag("dd").get(0).msg);
    }

    @Test
    public void weChatShareCancelledOrFailedSaysSo() {
        Activity_PhoneLook room = WatchTest.enter("aming", "糖糖");
        openShare(room).findViewById(R.id.vShareFriend).performClick();
        weChatAnswers(shareAnswer(BaseResp.ErrCode.ERR_USER_CANCEL));
        assertEquals("已取消", toast());
        openShare(room).findViewById(R.id.vShareWeixin).performClick();
        weChatAnswers(shareAnswer(BaseResp.ErrCode.ERR_SENT_FAILED));
        // ERR_SENT_FAILED is -3, and the toast shows that raw code.
        assertEquals("微信返回错误：-3", toast());
    }

    private static SendMessageToWX.Resp shareAnswer(int errCode) {
        // WeChat replies to a share with SendMessageToWX.Resp, and only its error code matters to
        // these tests.
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        return resp;
    }

    /** The room's share button (it takes one tap in 500 ms). */
    private static Dialog openShare(Activity_PhoneLook room) {
        // The condition taps only while the share dialog is not yet showing and is checked again,
        // so a tap dropped within 500 ms is repeated.
        waitFor("share dialog", () -> {
            if (!(dialog() instanceof Dialog_Share))
                room.findViewById(R.id.imgBottomShare).performClick();
            return dialog() instanceof Dialog_Share;
        });
        return dialog();
    }

    /** My page's recharge button. */
    private static Dialog openRecharge(MainActivity main) {
        // The Mine tab must be shown before its recharge entry can be tapped.
        main.findViewById(R.id.vFooter_Mine).performClick();
        main.findViewById(R.id.vMineRecharge).performClick();
        Dialog recharge = dialog();
        assertTrue(recharge instanceof Dialog_Recharge);
        return recharge;
    }

    /** Runs the pay page the dialog started, and hands its result back to the screen that opened the dialog. */
    private static void pay(Activity from) {
        // The one-element array lets the lambda hand out the intent it finds.
        Intent[] started = new Intent[1];
        waitFor("pay page", () -> {
            ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
            // Started activities that are not the pay page are consumed and skipped.
            if (next != null && next.intent.getComponent().getClassName().equals(HeepayPayActivity.class.getName()))
                started[0] = next.intent;
            return started[0] != null;
        });
        // The pay page is built from the dialog's own intent so it reads that order, and it must
        // finish during setup.
        Activity page = Robolectric.buildActivity(HeepayPayActivity.class, started[0]).setup().get();
        assertTrue(page.isFinishing());
        // Handing the code and intent to the opener runs its result handling. Idling the main
        // looper then runs the work posted from there, such as the toast.
        shadowOf(from).receiveResult(started[0], shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        shadowOf(getMainLooper()).idle();
    }
}
