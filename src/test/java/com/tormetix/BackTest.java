/*
 * Checks that each screen finishes when the user leaves it by its back menu item or by the back
 * key, and what it does on the way out. The back helper builds the screen and sends one kind of
 * back. It then asserts that the screen is finishing, so callers can go on to inspect the screen
 * it started and the transition animations it recorded.
 */
package com.tormetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The back menu item and the back key on every screen. */
public class BackTest extends AppTest {

    /** Opens the screen and goes back by its menu item or by the back key; the screen finishes. */
    private static Activity back(Class<? extends Activity> screen, boolean menu) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        if (menu) {
            shadowOf(activity).clickMenuItem(R.id.back);
        } else {
            // Down and then up, as a real key press sends them, so the screen sees a complete back
            // press whichever of the two events it handles.
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
        assertTrue(activity.isFinishing());
        return activity;
    }

    @Test
    public void settingsGoesBackToTheMainScreenAndItsPagesToSettings() {
        // Each pair is a screen and the screen it is expected to start when left; both ways back
        // are tried for each pair, six runs in all.
        Class<?>[][] screens = {{Settings.class, Khanjer_Oman.class}, {FontSize.class, Settings.class},
                {Theme.class, Settings.class}};
        for (Class<?>[] pair : screens) {
            for (boolean menu : new boolean[]{true, false}) {
                Activity activity = back(pair[0].asSubclass(Activity.class), menu);
                assertEquals(pair[1].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
                assertEquals(R.anim.left_to_right, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
            }
        }
    }

    @Test
    public void theOtherScreensFinishWithTheSlide() {
        for (Class<? extends Activity> screen : new Class[]{Page.class, BookItem.class, RequestPage.class}) {
            for (boolean menu : new boolean[]{true, false}) {
                Activity activity = back(screen, menu);
                assertEquals(R.anim.left_to_right, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
                assertEquals(R.anim.right_to_left, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
            }
        }
        // ItemsByToken's slide is checked only for the menu item. For its back key and for the
        // main screen's back key, the helper's finishing assertion is the whole check.
        assertEquals(R.anim.left_to_right,
                shadowOf(back(ItemsByToken.class, true)).getPendingTransitionEnterAnimationResourceId());
        back(ItemsByToken.class, false);
        back(Khanjer_Oman.class, false);
    }
}
