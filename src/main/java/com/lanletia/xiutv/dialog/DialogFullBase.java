/*
 * A Dialog base that makes its window full screen by setting the full-screen window flag as soon
 * as the dialog is built.
 */
package com.lanletia.xiutv.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.WindowManager;

public class DialogFullBase extends Dialog {

	private Activity activity;

	public DialogFullBase(Activity context, int theme) {
		super(context, theme);
		this.activity = context;
		// 重新设置flag
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

}
