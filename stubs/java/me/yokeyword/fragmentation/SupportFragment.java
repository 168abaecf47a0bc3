// Stand-in for the unserved Fragmentation library: only the members this app calls, over the
// support FragmentManager.
package me.yokeyword.fragmentation;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

/**
 * Fragment that knows its host activity from onAttach on, loads child fragments tagged with their
 * class name, and reports when it becomes visible to the user or stops being so.
 * <p>
 * "Visible" means resumed, not hidden, and, for a child, its parent SupportFragment visible too.
 */
public class SupportFragment extends Fragment {

    /**
     * The host activity, set in onAttach, so it is already there in onCreate.
     */
    protected FragmentActivity _mActivity;

    private boolean mSupportVisible;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = (FragmentActivity) context;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!mSupportVisible && isShownToUser()) {
            dispatchSupportVisible(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mSupportVisible) {
            dispatchSupportVisible(false);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!isResumed()) {
            return;
        }
        if (hidden && mSupportVisible) {
            dispatchSupportVisible(false);
        } else if (!hidden && !mSupportVisible && isShownToUser()) {
            dispatchSupportVisible(true);
        }
    }

    /**
     * 对用户可见时回调
     */
    public void onSupportVisible() {
    }

    /**
     * 对用户不可见时回调
     */
    public void onSupportInvisible() {
    }

    public final boolean isSupportVisible() {
        return mSupportVisible;
    }

    private boolean isShownToUser() {
        if (isHidden() || !getUserVisibleHint()) {
            return false;
        }
        Fragment parent = getParentFragment();
        return !(parent instanceof SupportFragment) || ((SupportFragment) parent).isSupportVisible();
    }

    /**
     * Flips the state, calls the callback, then carries the change to the shown, resumed child
     * SupportFragments.
     */
    private void dispatchSupportVisible(boolean visible) {
        mSupportVisible = visible;
        if (visible) {
            onSupportVisible();
        } else {
            onSupportInvisible();
        }
        if (!isAdded()) {
            return;
        }
        List<Fragment> children = getChildFragmentManager().getFragments();
        for (Fragment child : children) {
            if (!(child instanceof SupportFragment)) {
                continue;
            }
            SupportFragment supportChild = (SupportFragment) child;
            if (visible) {
                if (!supportChild.mSupportVisible && supportChild.isResumed() && supportChild.isShownToUser()) {
                    supportChild.dispatchSupportVisible(true);
                }
            } else if (supportChild.mSupportVisible) {
                supportChild.dispatchSupportVisible(false);
            }
        }
    }

    /**
     * Adds the fragments to one container of this fragment's view, each tagged with its class name,
     * and leaves only the one at showPosition shown. Fragments already added are kept as they are
     * (for example after a restore).
     */
    public void loadMultipleRootFragment(int containerId, int showPosition, SupportFragment... toFragments) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        boolean changed = false;
        for (int i = 0; i < toFragments.length; i++) {
            SupportFragment to = toFragments[i];
            if (to.isAdded()) {
                continue;
            }
            ft.add(containerId, to, to.getClass().getName());
            if (i != showPosition) {
                ft.hide(to);
            }
            changed = true;
        }
        if (changed) {
            ft.commitNowAllowingStateLoss();
        }
    }

    /**
     * Shows the given child fragment and hides every other child fragment of this fragment.
     */
    public void showHideFragment(SupportFragment showFragment) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (Fragment f : fm.getFragments()) {
            if (f != null && f != showFragment && !f.isHidden()) {
                ft.hide(f);
            }
        }
        if (showFragment.isHidden()) {
            ft.show(showFragment);
        }
        ft.commitNowAllowingStateLoss();
    }

    /**
     * The child fragment of that class loaded by this fragment, or null.
     */
    public <T extends Fragment> T findChildFragment(Class<T> fragmentClass) {
        return (T) getChildFragmentManager().findFragmentByTag(fragmentClass.getName());
    }
}
