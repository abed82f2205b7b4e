/*
 * Stand-in for Fragmentation's SupportFragment: the project's own small replacement, written from how
 * the app's fragments use it. Tells a fragment when it becomes visible to the user (resumed, not hidden,
 * its parent visible): onLazyInitView the first time, then onSupportVisible each time. Loads several
 * root fragments into one container of the child fragment manager and switches them by show/hide.
 */
package me.yokeyword.fragmentation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class SupportFragment extends Fragment {
    private boolean supportVisible;
    private boolean lazyInitDone;
    private Bundle savedState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedState = savedInstanceState;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden() && isParentVisible()) dispatchVisible(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchVisible(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isResumed() && isParentVisible()) dispatchVisible(!hidden);
    }

    /** Called once, the first time the fragment becomes visible, before its first onSupportVisible. */
    public void onLazyInitView(Bundle savedInstanceState) {
    }

    /** Called each time the fragment becomes visible to the user. */
    public void onSupportVisible() {
    }

    private boolean isParentVisible() {
        Fragment parent = getParentFragment();
        if (parent == null) return true;
        return parent instanceof SupportFragment ? ((SupportFragment) parent).supportVisible : !parent.isHidden();
    }

    private void dispatchVisible(boolean visible) {
        if (supportVisible == visible) return;
        supportVisible = visible;
        if (visible) {
            if (!lazyInitDone) {
                lazyInitDone = true;
                onLazyInitView(savedState);
            }
            onSupportVisible();
        }
        // Children follow their parent, as far as they are resumed and not hidden themselves.
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child instanceof SupportFragment && child.isResumed() && !child.isHidden()) {
                ((SupportFragment) child).dispatchVisible(visible);
            }
        }
    }

    public void loadMultipleRootFragment(int containerId, int showPosition, SupportFragment... fragments) {
        loadMultipleRootFragment(getChildFragmentManager(), containerId, showPosition, fragments);
    }

    public void showHideFragment(SupportFragment showFragment, SupportFragment hideFragment) {
        showHideFragment(showFragment.getFragmentManager(), showFragment, hideFragment);
    }

    public <T extends SupportFragment> T findChildFragment(Class<T> fragmentClass) {
        return findFragment(getChildFragmentManager(), fragmentClass);
    }

    /** Adds all fragments to the container, showing the one at showPosition and hiding the others. */
    static void loadMultipleRootFragment(FragmentManager manager, int containerId, int showPosition, SupportFragment... fragments) {
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            transaction.add(containerId, fragments[i], fragments[i].getClass().getName());
            if (i != showPosition) transaction.hide(fragments[i]);
        }
        transaction.commitNowAllowingStateLoss();
    }

    static void showHideFragment(FragmentManager manager, SupportFragment showFragment, SupportFragment hideFragment) {
        if (showFragment == hideFragment) return;
        FragmentTransaction transaction = manager.beginTransaction().show(showFragment);
        if (hideFragment != null) transaction.hide(hideFragment);
        transaction.commitNowAllowingStateLoss();
    }

    static <T extends SupportFragment> T findFragment(FragmentManager manager, Class<T> fragmentClass) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment != null && fragment.getClass() == fragmentClass) return fragmentClass.cast(fragment);
        }
        return null;
    }
}
