// Stand-in for the unserved Fragmentation library: only the members this app calls, over the
// support FragmentManager.
package me.yokeyword.fragmentation;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

public class SupportActivity extends AppCompatActivity {

    /**
     * The fragment of that class added to this activity, or null.
     */
    public <T extends Fragment> T findFragment(Class<T> fragmentClass) {
        return (T) getSupportFragmentManager().findFragmentByTag(fragmentClass.getName());
    }

    /**
     * Puts the fragment into the container, tagged with its class name, unless it is there already.
     */
    public void loadRootFragment(int containerId, Fragment toFragment) {
        if (toFragment.isAdded()) {
            return;
        }
        getSupportFragmentManager().beginTransaction()
                .add(containerId, toFragment, toFragment.getClass().getName())
                .commitNowAllowingStateLoss();
    }
}
