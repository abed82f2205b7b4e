package com.lanletia.xiutv.utils.face;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the layout of a view's window: when the visible part of the window shrinks by more than
 * a keyboard's worth, the soft keyboard is taken as open, and as closed when it grows back.
 */
public class SoftKeyboardStateHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeightInPx);

        void onSoftKeyboardClosed();
    }

    private SoftKeyboardStateListener listener;
    private final View activityRootView;
    private boolean isSoftKeyboardOpened;

    public SoftKeyboardStateHelper(View activityRootView) {
        this.activityRootView = activityRootView;
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        final Rect r = new Rect();
        activityRootView.getWindowVisibleDisplayFrame(r);
        // 窗口高度减去可见高度，超过 100dp 视为键盘弹出
        int heightDiff = activityRootView.getRootView().getHeight() - (r.bottom - r.top);
        int threshold = (int) (100 * activityRootView.getResources().getDisplayMetrics().density);
        if (!isSoftKeyboardOpened && heightDiff > threshold) {
            isSoftKeyboardOpened = true;
            listener.onSoftKeyboardOpened(heightDiff);
        } else if (isSoftKeyboardOpened && heightDiff < threshold) {
            isSoftKeyboardOpened = false;
            listener.onSoftKeyboardClosed();
        }
    }

    public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        this.listener = listener;
    }
}
