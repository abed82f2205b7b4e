/*
 * A single bottom popup, shared through static fields, that offers cancel, defriend and report
 * actions for a user info card. show stores the card view and context, builds the popup from the
 * layout only when none exists, then anchors it to the bottom centre of the given root view. Every
 * action, and any touch above the inner panel, calls hide and then distroy. That clears all the
 * static references, so the next show inflates a new popup. Because all state is static, at most
 * one of these popups is tracked at a time.
 */
package com.lanletia.xiutv.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanletia.xiutv.R;
import com.lanletia.xiutv.view.DialogUserInfoCardView;

@SuppressLint("NewApi")
public class Dialog_AdminUser {
	public static String sex = "";// 标识是男生还是女生。

	static Context context;
	private static View contentView;
	private static RelativeLayout pop_chosepic_root;
	private static TextView tv_popchosepic_cancle;
	private static TextView tv_popchosepic_getpic;
	private static TextView tv_popchosepic_takepic;
	private static PopupWindow popupWindow;
	private static DialogUserInfoCardView userInfoCardView;

	/**
	 * The constructor is private and nothing here calls it, so the class is used only through its
	 * static methods.
	 */
	private Dialog_AdminUser(Context mcontext) {

		initPop(mcontext);
	}

	private static void initPop(final Context context) {
		contentView = (LayoutInflater.from(context).inflate(
				R.layout.dialog_adminuser, null));
		pop_chosepic_root = (RelativeLayout) contentView
				.findViewById(R.id.pop_chosepic_root);
		tv_popchosepic_cancle = (TextView) contentView
				.findViewById(R.id.tv_popchosepic_cancle);
		tv_popchosepic_getpic = (TextView) contentView
				.findViewById(R.id.tv_popchosepic_getpic);
		tv_popchosepic_takepic = (TextView) contentView
				.findViewById(R.id.tv_popchosepic_takepic);
		popupWindow = new PopupWindow();

		// Both sizes are MATCH_PARENT so the root layout fills the window and its touch listener
		// can see taps above the panel.
		popupWindow.setWidth(LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(LayoutParams.MATCH_PARENT);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(contentView);
		popupWindow.setOutsideTouchable(true);

		pop_chosepic_root.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The touch position is relative to the root, so a y smaller than the panel's top
				// means the tap landed in the area above the panel.
				int top = contentView.findViewById(R.id.pop_chosepic).getTop();
				int y = (int) event.getY();
				if (y < top) {
					hide();
					distroy();
				}
				// Returning true consumes every touch that reaches the root, so touches at or
				// below the panel's top that no child handles do nothing.
				return true;
			}
		});
		// initAction must run after the three text views above are assigned, since it sets
		// listeners on those fields.
		initAction();
	}

	public static void initAction() {
		tv_popchosepic_cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				hide();
				distroy();

			}
		});
		tv_popchosepic_getpic.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The card view is called before distroy because distroy nulls userInfoCardView.
				userInfoCardView.DefriendUser();
				hide();
				distroy();

			}
		});
		tv_popchosepic_takepic.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				userInfoCardView.RePortUser();
				hide();
				distroy();
			}
		});
	}

	public static void show(View rootView, Context mcontext,
							DialogUserInfoCardView _userInfoCardView) {
		context = mcontext;
		userInfoCardView = _userInfoCardView;
		// The popup is built lazily, so after distroy has run, the next show inflates a new one
		// with the context just stored.
		if (popupWindow != null) {
			popupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		} else {
			initPop(context);
			popupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}

	public static void hide() {
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}

	/**
	 * This only drops the references, so call hide() first. Once they are cleared, the old popup
	 * can no longer be dismissed through this class, and the Activity that showed it is no longer
	 * held by its views, its context or the card view.
	 */
	public static void distroy() {
		popupWindow = null;
		contentView = null;
		pop_chosepic_root = null;
		tv_popchosepic_cancle = null;
		tv_popchosepic_getpic = null;
		tv_popchosepic_takepic = null;
		context = null;
		userInfoCardView = null;
	}
}
