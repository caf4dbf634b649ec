/*
 * Runs each network screen with no connection and checks its offline panel, then clicks retry and
 * checks the restart it records. goOffline runs before each test and clears the mobile and wifi
 * network info. The first test swaps in a SecurityManager around the click, so the process exit
 * becomes an exception. The second writes the dark theme preference before building its screens.
 */
package com.tormetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.security.Permission;
import java.util.Arrays;
import java.util.List;

/** Every network screen started offline shows no_internet, and its retry restarts it. */
public class OfflineTest extends AppTest {

    private static final List<Class<? extends Activity>> NETWORK_SCREENS =
            Arrays.asList(Khanjer_Oman.class, Page.class, ItemsByToken.class, RequestPage.class);

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void goOffline() {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // Setting the info to null makes a lookup of either type give null, so the app sees
        // neither network.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
    }

    @Test
    public void networkScreensShowNoInternetAndRetryRestartsThem() {
        for (Class<? extends Activity> screen : NETWORK_SCREENS) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            assertEquals(app.getString(R.string.no_internet), text(activity, R.id.text_no_internet));
            // triggerRebirth ends the process after starting the screen: the host keeps this JVM.
            SecurityManager before = System.getSecurityManager();
            // Installed just around the click and put back in finally, so no other code in the run
            // is held to it.
            System.setSecurityManager(new SecurityManager() {
                // Left empty so every other permission check passes, including the one for setting
                // the old manager back.
                @Override
                public void checkPermission(Permission permission) {
                }

                @Override
                public void checkExit(int status) {
                    // The status goes into the message so the catch below can check that the exit
                    // code was 0.
                    throw new SecurityException("exit " + status);
                }
            });
            try {
                activity.findViewById(R.id.btn_no_internet).performClick();
                // Reached only if performClick returns without trying to exit.
                fail("the retry did not end the process");
            } catch (SecurityException exit) {
                assertEquals("exit 0", exit.getMessage());
            } finally {
                System.setSecurityManager(before);
            }
            // The start was recorded before the exit was refused, so it is still queued here.
            Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(screen.getName(), restart.getComponent().getClassName());
            assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        }
    }

    @Test
    public void theDarkThemeColoursNoInternet() {
        // commit writes at once, before the screens below read the preference during setup.
        app.getSharedPreferences("THEME", 0).edit().putString("Theme", "dark").commit();
        for (Class<? extends Activity> screen : Arrays.asList(Khanjer_Oman.class, ItemsByToken.class)) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            ImageView image = activity.findViewById(R.id.image_no_internet);
            assertEquals(R.drawable.no_internet_white, shadowOf(image.getDrawable()).getCreatedFromResId());
            assertEquals(app.getResources().getColor(R.color.colorPrimaryDark),
                    ((ColorDrawable) activity.findViewById(R.id.scroll_lyt_no_internet).getBackground()).getColor());
        }
    }
}
