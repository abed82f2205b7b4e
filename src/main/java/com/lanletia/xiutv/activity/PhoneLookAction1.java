package com.lanletia.xiutv.activity;

import android.view.View;

import rx.functions.Action1;

/**
 * Bridges an RxJava Action1 to onButtonClick; each emitted item must be a View, or the cast throws
 * ClassCastException.
 */
final class PhoneLookAction1 implements Action1 {
  private final Activity_PhoneLook activity;

  private PhoneLookAction1(Activity_PhoneLook activity) {
    this.activity = activity;
  }

  @Override
  public void call(Object value) {
    activity.onButtonClick((View) value);
  }

  private static Action1 newInstance(Activity_PhoneLook activity) {
    return new PhoneLookAction1(activity);
  }

  public static Action1 create(Activity_PhoneLook activity) {
    return new PhoneLookAction1(activity);
  }
}
