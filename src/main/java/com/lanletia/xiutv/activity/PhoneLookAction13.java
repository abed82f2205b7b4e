package com.lanletia.xiutv.activity;

import rx.functions.Action1;

/**
 * Bridges an RxJava Action1 to showRejoinError; each item must be a Throwable, or the
 * cast throws ClassCastException.
 */
final class PhoneLookAction13 implements Action1 {
  private final Activity_PhoneLook activity;

  private PhoneLookAction13(Activity_PhoneLook activity) {
    this.activity = activity;
  }

  @Override
  public void call(Object value) {
    activity.showRejoinError((Throwable) value);
  }

  private static Action1 newInstance(Activity_PhoneLook activity) {
    return new PhoneLookAction13(activity);
  }

  public static Action1 create(Activity_PhoneLook activity) {
    return new PhoneLookAction13(activity);
  }
}
