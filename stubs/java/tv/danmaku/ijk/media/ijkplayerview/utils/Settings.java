// Stand-in for the unserved ijkplayer settings helper: only the members this app calls.
package tv.danmaku.ijk.media.ijkplayerview.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Player settings kept in the default SharedPreferences.
 */
public class Settings {

    public static final String KEY_ENABLE_TEXTURE_VIEW = "ijk_enable_texture_view";

    private final SharedPreferences mSharedPreferences;

    public Settings(Context context) {
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** Whether video is drawn on a TextureView; false unless stored under KEY_ENABLE_TEXTURE_VIEW. */
    public boolean getEnableTextureView() {
        return mSharedPreferences.getBoolean(KEY_ENABLE_TEXTURE_VIEW, false);
    }
}
