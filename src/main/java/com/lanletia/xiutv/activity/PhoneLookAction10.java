package com.lanletia.xiutv.activity;

import rx.functions.Func1;

/**
 * Func1 that forwards to toLinTotalContribution and returns its result; only null items pass the Void
 * cast, others throw.
 */
final class PhoneLookAction10 implements Func1 {
  private final Activity_PhoneLook activity;

  private PhoneLookAction10(Activity_PhoneLook activity) {
    this.activity = activity;
  }

  @Override
  public Object call(Object value) {
    return activity.toLinTotalContribution((Void) value);
  }

  private static Func1 newInstance(Activity_PhoneLook activity) {
    return new PhoneLookAction10(activity);
  }

  public static Func1 create(Activity_PhoneLook activity) {
    return new PhoneLookAction10(activity);
  }
}
