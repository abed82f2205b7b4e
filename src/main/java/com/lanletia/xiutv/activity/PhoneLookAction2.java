package com.lanletia.xiutv.activity;

import rx.functions.Func1;

/**
 * Func1 that forwards to toImgBugGuard and returns its result; only null items pass the Void
 * cast, others throw.
 */
final class PhoneLookAction2 implements Func1 {
  private final Activity_PhoneLook activity;

  private PhoneLookAction2(Activity_PhoneLook activity) {
    this.activity = activity;
  }

  @Override
  public Object call(Object value) {
    return activity.toImgBugGuard((Void) value);
  }

  private static Func1 newInstance(Activity_PhoneLook activity) {
    return new PhoneLookAction2(activity);
  }

  public static Func1 create(Activity_PhoneLook activity) {
    return new PhoneLookAction2(activity);
  }
}
