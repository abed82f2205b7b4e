/*
 * Shows a pre-broadcast screen where the anchor enters a live title and may pick one of five share
 * targets before starting. onCreate reads NickName and Anchor_id from the intent, restores the
 * last saved title and preselects target 2. Every control's clicks go through OC_Button, which
 * either toggles the selected target or, on start, saves the title and then joins at once or
 * launches a share and sets isShare. After a share, the next onResume runs PageInit, which sends
 * Join, posts a load event with the title and closes. Back, by key or by vBackOut, posts a finish
 * event instead.
 */
package com.lanletia.xiutv.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.jakewharton.rxbinding.view.RxView;
import com.shenglian.utils.toast.ToastUtils;
import com.lanletia.xiutv.R;
import com.lanletia.xiutv.api.SocketUtils;
import com.lanletia.xiutv.event.LiveRoomEvent;
import com.lanletia.xiutv.utils.APPUtils;
import com.lanletia.xiutv.utils.ActivityBase;
import com.lanletia.xiutv.utils.EventBusUtils;
import com.lanletia.xiutv.utils.UserData;
import com.lanletia.xiutv.wxapi.WXEntryActivity;

import rx.functions.Action1;

public class Dialog_StartLive extends ActivityBase {

	/**
	 * vBackOut and txtStartLive are kept as plain Views because only their ids and clicks are
	 * used.
	 */
	private View vBackOut, txtStartLive;
	private EditText etLiveContent;
	private ImageView imgShareWeiXin, imgShareFriend, imgShareQQ,
			imgShareZone, imgShareWB;
	private String NickName;
	/**
	 * shareType holds the selected share target: -1 means none, and 1 to 5 match imgShareWeiXin,
	 * imgShareFriend, imgShareQQ, imgShareZone and imgShareWB in that order.
	 */
	private int shareType = -1, Anchor_id;
	/**
	 * Set once a share has been launched, so that coming back to this screen in onResume completes
	 * the start.
	 */
	private boolean isShare;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_startlive);
		Init();
		InitView();

		NickName = getIntent().getStringExtra("NickName");
		// Anchor_id defaults to -1 when the extra is missing, which the check below treats as an
		// error.
		Anchor_id = getIntent().getIntExtra("Anchor_id", -1);
		if (Anchor_id < 0) {
			ToastUtils.show(thisContext, "用户房间错误，请重试");
			// The "finish" event tells listeners to close the live room as well, not only this
			// screen.
			EventBusUtils.getInstance().post(new LiveRoomEvent("", "finish"));
			finish();
		}

		// Restores the title saved by the last start press that got past the empty check, so the
		// field is prefilled next time.
		String LiveTitle = PreferenceManager.getDefaultSharedPreferences(
				thisActivity).getString("live_title", null);

		if (LiveTitle != null) {
			etLiveContent.setText(LiveTitle);
		}

		// Target 2 starts selected with its pressed icon; tapping it once more clears the
		// selection to -1.
		shareType = 2;
		imgShareFriend.setImageResource(R.drawable.icon_share_friend_p);
	}

	/**
	 * Hides the soft keyboard only when the input method is active and some view has focus, since
	 * the window token comes from the focused view; context must be an Activity or the cast
	 * throws.
	 */
	public void hideKeyboard(Context context) {
		// 拿到InputMethodManager
		Activity tmpActivity = (Activity) context;
		if (tmpActivity != null) {
			InputMethodManager imm = (InputMethodManager) tmpActivity
					.getSystemService(Context.INPUT_METHOD_SERVICE);

			// 如果输入法处于活动状态 && 当前有获取焦点的view
			if (imm.isActive() && tmpActivity.getCurrentFocus() != null) {
				// 隐藏键盘
				imm.hideSoftInputFromWindow(tmpActivity.getCurrentFocus()
						.getWindowToken(), 0);
			}
		}

	}

	@Override
	public void InitView() {
		txtStartLive = findViewById(R.id.txtStartLive);
		vBackOut = findViewById(R.id.vBackOut);
		etLiveContent = (EditText) findViewById(R.id.etLiveContent);
		imgShareWeiXin = (ImageView) findViewById(R.id.imgShareWeiXin);
		imgShareFriend = (ImageView) findViewById(R.id.imgShareFriend);
		imgShareQQ = (ImageView) findViewById(R.id.imgShareQQ);
		imgShareZone = (ImageView) findViewById(R.id.imgShareZone);
		imgShareWB = (ImageView) findViewById(R.id.imgShareWB);

		// Each click stream is mapped to its own view so the single handler can switch on the view
		// id.
		RxView.clicks(vBackOut).map(v -> vBackOut).subscribe(OC_Button);
		RxView.clicks(txtStartLive).map(v -> txtStartLive).subscribe(OC_Button);
		RxView.clicks(imgShareWeiXin).map(v -> imgShareWeiXin).subscribe(OC_Button);
		RxView.clicks(imgShareFriend).map(v -> imgShareFriend).subscribe(OC_Button);
		RxView.clicks(imgShareQQ).map(v -> imgShareQQ).subscribe(OC_Button);
		RxView.clicks(imgShareZone).map(v -> imgShareZone).subscribe(OC_Button);
		RxView.clicks(imgShareWB).map(v -> imgShareWB).subscribe(OC_Button);

	}

	private Action1<View> OC_Button = (view) -> {
		// The title is read on every click, but only the start branch uses it.
		String LiveTitle = etLiveContent.getText().toString();
		switch (view.getId()) {
		case R.id.vBackOut:
			EventBusUtils.getInstance().post(new LiveRoomEvent("", "finish"));
			hideKeyboard(thisActivity);
			finish();
			break;
		case R.id.txtStartLive:
			// An empty title stops the start with a toast, and nothing is saved or sent.
			if (TextUtils.isEmpty(LiveTitle)) {
				ToastUtils.show(thisActivity, "开播主题不能为空，请填写..");
				return;
			}
			// commit writes synchronously, so the title is stored before any share screen opens.
			PreferenceManager.getDefaultSharedPreferences(thisActivity).edit()
					.putString("live_title", LiveTitle).commit();
			switch (shareType) {
			// With no target selected the room is joined right away: Join is sent with the user
			// id, the current mid as a string, 100 and the sign, then a load event carries the
			// title.
			case -1:
				SocketUtils.getInstance().sendMessage("Join",
						UserData.Base.User_ID, UserData.Current.mid + "", 100,
						UserData.Current.sign);
				EventBusUtils.getInstance().post(
						new LiveRoomEvent(LiveTitle, "load"));
				finish();
				break;
			// The share branches do not finish; the join happens in PageInit when this screen
			// resumes after the share.
			case 1:
				isShare = true;
				WXEntryActivity.APPShare(thisActivity, LiveTitle, Anchor_id,
						NickName, 0);
				break;
			case 2:
				isShare = true;
				WXEntryActivity.APPShare(thisActivity, LiveTitle, Anchor_id,
						NickName, 1);
				break;
			case 3:
				isShare = true;
				APPUtils.QQHelperLogin_To(thisActivity, 1, Anchor_id, NickName,
						LiveTitle);
				break;
			case 4:
				isShare = true;
				APPUtils.QQHelperLogin_To(thisActivity, 2, Anchor_id, NickName,
						LiveTitle);
				break;
			case 5:
				isShare = true;
				APPUtils.SinaShare_To(thisActivity, 1, Anchor_id, NickName,
						LiveTitle);
			}
			break;
		case R.id.imgShareWeiXin:
			// Every icon is first reset to its unpressed image, then only the tapped one is
			// pressed if it was not already selected. Example: with shareType 1, tapping this
			// again leaves all icons unpressed and sets shareType to -1.
			imgShareWeiXin.setImageResource(R.drawable.icon_share_weixin);
			imgShareFriend.setImageResource(R.drawable.icon_share_friend);
			imgShareQQ.setImageResource(R.drawable.icon_share_qq);
			imgShareZone.setImageResource(R.drawable.icon_share_zone);
			imgShareWB.setImageResource(R.drawable.icon_share_weibo);

			if (shareType != 1) {
				imgShareWeiXin.setImageResource(R.drawable.icon_share_weixin_p);
				shareType = 1;
			} else {
				shareType = -1;
			}
			break;
		case R.id.imgShareFriend:
			imgShareWeiXin.setImageResource(R.drawable.icon_share_weixin);
			imgShareFriend.setImageResource(R.drawable.icon_share_friend);
			imgShareQQ.setImageResource(R.drawable.icon_share_qq);
			imgShareZone.setImageResource(R.drawable.icon_share_zone);
			imgShareWB.setImageResource(R.drawable.icon_share_weibo);

			if (shareType != 2) {
				imgShareFriend
						.setImageResource(R.drawable.icon_share_friend_p);
				shareType = 2;
			} else {
				shareType = -1;
			}
			break;
		case R.id.imgShareQQ:
			imgShareWeiXin.setImageResource(R.drawable.icon_share_weixin);
			imgShareFriend.setImageResource(R.drawable.icon_share_friend);
			imgShareQQ.setImageResource(R.drawable.icon_share_qq);
			imgShareZone.setImageResource(R.drawable.icon_share_zone);
			imgShareWB.setImageResource(R.drawable.icon_share_weibo);
			if (shareType != 3) {
				imgShareQQ.setImageResource(R.drawable.icon_share_qq_p);
				shareType = 3;
			} else {
				shareType = -1;
			}
			break;
		case R.id.imgShareZone:
			imgShareWeiXin.setImageResource(R.drawable.icon_share_weixin);
			imgShareFriend.setImageResource(R.drawable.icon_share_friend);
			imgShareQQ.setImageResource(R.drawable.icon_share_qq);
			imgShareZone.setImageResource(R.drawable.icon_share_zone);
			imgShareWB.setImageResource(R.drawable.icon_share_weibo);

			if (shareType != 4) {
				imgShareZone.setImageResource(R.drawable.icon_share_zone_p);
				shareType = 4;
			} else {
				shareType = -1;
			}
			break;
		case R.id.imgShareWB:
			imgShareWeiXin.setImageResource(R.drawable.icon_share_weixin);
			imgShareFriend.setImageResource(R.drawable.icon_share_friend);
			imgShareQQ.setImageResource(R.drawable.icon_share_qq);
			imgShareZone.setImageResource(R.drawable.icon_share_zone);
			imgShareWB.setImageResource(R.drawable.icon_share_weibo);
			if (shareType != 5) {
				imgShareWB.setImageResource(R.drawable.icon_share_weibo_p);
				shareType = 5;
			} else {
				shareType = -1;
			}
			break;
		}

	};

	/**
	 * Runs on every resume; on the first resume isShare is still false, so it acts only after a
	 * share was launched. It repeats the immediate-join steps of the start button, using the
	 * field's current text.
	 */
	@Override
	public void PageInit() {
		if (isShare) {
			SocketUtils.getInstance().sendMessage("Join",
					UserData.Base.User_ID, UserData.Current.mid + "", 100,
					UserData.Current.sign);
			EventBusUtils.getInstance().post(
					new LiveRoomEvent(etLiveContent.getText().toString(),
							"load"));
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed so it behaves like vBackOut: finish event, keyboard hidden, screen
		// closed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			EventBusUtils.getInstance().post(new LiveRoomEvent("", "finish"));
			hideKeyboard(thisActivity);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Returning from a share app resumes this screen, and this is where PageInit completes the
	 * start.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		PageInit();
	}
}
