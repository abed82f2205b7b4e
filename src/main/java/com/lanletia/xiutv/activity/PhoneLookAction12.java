package com.lanletia.xiutv.activity;

import rx.functions.Action1;

/**
 * Bridges an RxJava Action1 to rejoinAfterDisconnect; each emitted item must be a String, or
 * the cast throws ClassCastException.
 */
final class PhoneLookAction12 implements Action1 {
  private final Activity_PhoneLook activity;

  private PhoneLookAction12(Activity_PhoneLook activity) {
    this.activity = activity;
  }

  @Override
  public void call(Object value) {
    activity.rejoinAfterDisconnect((String) value);
  }

  private static Action1 newInstance(Activity_PhoneLook activity) {
    return new PhoneLookAction12(activity);
  }

  public static Action1 create(Activity_PhoneLook activity) {
    return new PhoneLookAction12(activity);
  }
}
