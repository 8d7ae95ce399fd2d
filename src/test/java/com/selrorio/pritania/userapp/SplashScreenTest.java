/*
 * Tests the launcher screen alone: it shows an image at once and starts GetLocalities only after a
 * delay. It needs no server, so it does not extend ShopTest.
 */
package com.selrorio.pritania.userapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The launcher shows the splash and opens the locality picker after two seconds. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Test
    public void showsSplashThenOpensGetLocalities() throws Exception {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        ViewGroup content = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(content.getChildAt(0) instanceof ImageView);
        // peek leaves the queue as it is, and nothing may have started yet.
        assertEquals(null, shadowOf(splash).peekNextStartedActivity());

        // Polls for up to five seconds, sleeping in real time in 100 ms steps so the delay can
        // pass, then running the looper so the delayed start takes place.
        long end = System.currentTimeMillis() + 5000;
        Intent next = null;
        while (next == null && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(GetLocalities.class.getName(), next.getComponent().getClassName());
    }
}
