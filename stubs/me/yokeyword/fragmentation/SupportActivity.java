/*
 * Stand-in for Fragmentation's SupportActivity: the project's own small replacement, written from
 * what the app's main activity needs. Hosts several root SupportFragments in one container and switches
 * between them by show/hide; the shown fragment gets onSupportVisible.
 */
package me.yokeyword.fragmentation;

import android.support.v4.app.FragmentActivity;

public class SupportActivity extends FragmentActivity {

    public void loadMultipleRootFragment(int containerId, int showPosition, SupportFragment... fragments) {
        SupportFragment.loadMultipleRootFragment(getSupportFragmentManager(), containerId, showPosition, fragments);
    }

    public void showHideFragment(SupportFragment showFragment, SupportFragment hideFragment) {
        SupportFragment.showHideFragment(getSupportFragmentManager(), showFragment, hideFragment);
    }

    public <T extends SupportFragment> T findFragment(Class<T> fragmentClass) {
        return SupportFragment.findFragment(getSupportFragmentManager(), fragmentClass);
    }
}
