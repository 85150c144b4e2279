/*
 * Launches MainActivity the way the launcher would, from the manifest's launch intent. It checks
 * the first tab label and the action bar, opens the drawer with the toolbar's navigation button
 * and closes it with back. It then sends APP_FINISH and checks that the activity is finishing.
 * settle advances the main looper and the drawer's scroll by hand, so each slide completes before
 * its state is checked.
 */
package com.evbevio.ring;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1 (start), 12 (back closes the drawer) and 14 (APP_FINISH). */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    @Test
    public void startsFromTheManifest_homeOpensDrawer_backClosesIt_appFinishFinishesTheLastActivity() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launch intent comes from the merged manifest, so this fails if another activity
        // becomes the launcher entry.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // setup runs create, start, post-create, resume and visible in order.
        controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        MainActivity activity = controller.get();
        assertEquals("Kids", ((TextView) activity.findViewById(R.id.tv_kid)).getText().toString());
        assertTrue(activity.getSupportActionBar().isShowing());
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The navigation button is reached as an ImageButton child of the toolbar; any other
        // ImageButton there is clicked as well.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        activity.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // Back with the drawer open only closes the drawer, and the activity keeps running.
        assertFalse(activity.isFinishing());

        // The broadcast is limited to this package, and the main looper is idled so that the
        // receiver runs before the check.
        activity.sendBroadcast(new Intent("APP_FINISH").setPackage(activity.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    /** Runs the drawer's slide to its end: the host draws no frames, which would drive it. */
    static void settle(DrawerLayout drawer) {
        // Forty steps of 20 ms advance the clock by 800 ms in all. After each step, computeScroll
        // lets the drawer move on as a drawn frame would.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
    }
}
