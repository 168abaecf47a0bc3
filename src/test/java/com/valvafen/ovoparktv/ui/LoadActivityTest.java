/*
 * Two Robolectric checks on LoadActivity. The first shows that the package's launch intent
 * resolves to the splash and that, once set up, it shows the device MAC and the logo. The second
 * shows that a stored config with screen mode 0, or with no mode at all, leaves the portrait area
 * at full screen size.
 */
package com.valvafen.ovoparktv.ui;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorletia.core.utilscode.util.ScreenUtils;
import com.valvafen.ovoparktv.R;
import com.valvafen.ovoparktv.TestServer;
import com.valvafen.ovoparktv.util.StringUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoadActivityTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @Test
    public void launcherIntentOpensTheSplashScreen() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LoadActivity.class.getName(), launch.getComponent().getClassName());

        LoadActivity activity = Robolectric.buildActivity(LoadActivity.class, launch).setup().get();
        // Runs the tasks posted during setup before the views are read.
        shadowOf(Looper.getMainLooper()).idle();

        TextView mac = activity.findViewById(R.id.tv_mac);
        // Uses contains, because the label may hold more than the MAC itself.
        assertTrue(mac.getText().toString().contains(StringUtil.getNewMac(false)));
        assertTrue(activity.findViewById(R.id.iv_logo).isShown());
    }

    /** A stored config with no screen mode, or one other than 1 and 2, sizes the portrait area to the screen. */
    @Test
    public void aConfigWithoutAKnownScreenModeKeepsTheScreenSize() {
        Application app = RuntimeEnvironment.getApplication();
        // Mode 0 and a config without the field; the preference is overwritten before each create.
        for (String config : new String[]{"{\"id\":1,\"horizontal_vertical_screen\":0}", "{\"id\":1}"}) {
            app.getSharedPreferences("face_params", Context.MODE_PRIVATE).edit().putString("DEVICE_CONFIG_JSON", config).commit();
            // create() alone is enough for the area to be sized from the stored config.
            LoadActivity activity = Robolectric.buildActivity(LoadActivity.class).create().get();
            ViewGroup.LayoutParams params = activity.flPortraitArea.getLayoutParams();
            assertEquals(ScreenUtils.getScreenWidth(), params.width);
            assertEquals(ScreenUtils.getScreenHeight(), params.height);
        }
    }
}
