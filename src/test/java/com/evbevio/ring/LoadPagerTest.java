/*
 * Checks that each LoadPager loads on its own. One pager is held in its loading state by a latch
 * that is never released during the check, and a second pager must still reach success and show
 * its view. pager builds a LoadPager whose onLoad waits on the given latch, then reports success,
 * or ERROR if interrupted.
 */
package com.evbevio.ring;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;

/** The tab pages rest on LoadPager: one page still loading must not hold the others back. */
@RunWith(RobolectricTestRunner.class)
public class LoadPagerTest {

    private static LoadPager pager(final View success, final CountDownLatch release) {
        return new LoadPager(RuntimeEnvironment.getApplication()) {
            @Override
            public View creatSucessView() {
                return success;
            }

            @Override
            public ResultState onLoad() {
                try {
                    release.await();
                } catch (InterruptedException e) {
                    return ResultState.ERROR;
                }
                return ResultState.SUCCESS;
            }
        };
    }

    @Test
    public void aPageStillLoadingLeavesTheOthersFreeToLoad() throws Exception {
        CountDownLatch never = new CountDownLatch(1);
        final LoadPager slow = pager(new View(RuntimeEnvironment.getApplication()), never);
        slow.loadData();
        // Waits until the slow pager is in loading, so its onLoad is really blocked before the
        // quick pager starts.
        TestHost.waitUntil(() -> slow.cuurentState == LoadPager.STATE_LOADING);

        final View success = new View(RuntimeEnvironment.getApplication());
        final LoadPager quick = pager(success, new CountDownLatch(0));
        quick.loadData();
        // Success shows as the quick pager taking its success view as a child.
        TestHost.waitUntil(() -> success.getParent() == quick);
        assertEquals(View.VISIBLE, success.getVisibility());
        assertEquals(LoadPager.STATE_LOADING, slow.cuurentState);
        // Releases the blocked onLoad so that it does not stay waiting after the test.
        never.countDown();
    }
}
