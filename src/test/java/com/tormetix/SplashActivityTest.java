/*
 * Follows the start path. The splash hides its action bar and starts Khanjer_Oman only after more
 * than one second and by two, finishing itself. The main screen built from that intent then lists
 * fifteen listings, the first titled as the server's first listing.
 */
package com.tormetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

public class SplashActivityTest extends AppTest {

    @Test
    public void splashOpensTheMainScreenWithTheServersListings() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        assertFalse(splash.get().getSupportActionBar().isShowing());
        // Each idle runs only the main-looper tasks due within that much time, so the two calls
        // split the delay at one second.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(Khanjer_Oman.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());

        Khanjer_Oman main = Robolectric.buildActivity(Khanjer_Oman.class, next).setup().get();
        ListView list = main.findViewById(R.id.listNews);
        // The adapter may still be null while the listings load, hence the null check before the
        // count.
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals(15, list.getAdapter().getCount());
        TextView firstTitle = list.getAdapter().getView(0, null, list).findViewById(R.id.news_title);
        assertEquals(server.listings().get(0).getString("title"), firstTitle.getText().toString());
    }
}
