package com.lanletia.xiutv.activity;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Click listener for a SweetAlertDialog that forwards the clicked dialog to
 * retryJoin; it keeps the activity strongly referenced while the dialog holds it.
 */
final class PhoneLookAction14 implements SweetAlertDialog.OnSweetClickListener {
  private final Activity_PhoneLook activity;

  private PhoneLookAction14(Activity_PhoneLook activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(SweetAlertDialog dialog) {
    activity.retryJoin(dialog);
  }

  private static SweetAlertDialog.OnSweetClickListener newInstance(Activity_PhoneLook activity) {
    return new PhoneLookAction14(activity);
  }

  public static SweetAlertDialog.OnSweetClickListener create(Activity_PhoneLook activity) {
    return new PhoneLookAction14(activity);
  }
}
