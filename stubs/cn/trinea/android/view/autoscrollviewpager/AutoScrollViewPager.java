/*
 * Stand-in for AutoScrollViewPager: the project's own small replacement, written from how the app uses
 * it. The app uses it as a plain ViewPager (adapter, page listener, layout size) and never starts the
 * automatic scrolling, so only the constructors are written here.
 */
package cn.trinea.android.view.autoscrollviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class AutoScrollViewPager extends ViewPager {

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
