package com.lorletia.mvpframe.base;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Base of the app's fragments, on top of Fragmentation's SupportFragment.
 */
public abstract class BaseXFSupportFragment extends SupportFragment {

    /**
     * Implemented by a host activity that wants to know when its stack is back at the first
     * fragment.
     */
    public interface OnBackToFirstListener {
        void onBackToFirstFragment();
    }
}
