package com.evbevio.ring;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evbevio.ring.bean.RingtoneBean;
import com.evbevio.ring.fragment.FragmentFactory;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2 (browse a tab), 3 (switch tabs) and 4 (open the player from a row). */
@RunWith(RobolectricTestRunner.class)
public class TabListTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private HttpServer server;
    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        server.stop(0);
    }

    private static ListView list(int page) {
        return (ListView) FragmentFactory.getFragment(page).getView().findViewById(R.id.recyclerview);
    }

    private static String rowText(ListView list, int row) {
        return ((TextView) list.getAdapter().getView(row, null, list)).getText().toString();
    }

    @Test
    public void firstTabLoadsByItself_tabTapLoadsThatPage_rowOpensThePlayer() throws Exception {
        server = TestHost.serve(folder.getRoot(), "c.mp3", "a.mp3", "b.mp3");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity activity = controller.get();
        TestHost.waitUntil(() -> list(0).getAdapter() != null);
        assertEquals(3, list(0).getAdapter().getCount());
        assertEquals("a", rowText(list(0), 0));
        assertEquals("c", rowText(list(0), 2));

        activity.findViewById(R.id.tv_pop).performClick();
        TestHost.waitUntil(() -> list(2).getAdapter() != null);
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.vp)).getCurrentItem());
        assertEquals(Color.WHITE, ((TextView) activity.findViewById(R.id.tv_pop)).getCurrentTextColor());
        assertEquals(Color.BLACK, ((TextView) activity.findViewById(R.id.tv_kid)).getCurrentTextColor());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_pop).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.img_kid).getVisibility());
        assertEquals("b", rowText(list(2), 1));
        assertTrue(list(2).isShown());

        list(2).performItemClick(null, 1, 1);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("position", -1));
        List<RingtoneBean> data = (List<RingtoneBean>) intent.getSerializableExtra("data");
        assertEquals(3, data.size());
        assertEquals("b.mp3", data.get(1).getAudioTitle());
    }

    @Test
    public void emptyCategoryLeavesThePageWithoutRows() throws Exception {
        server = TestHost.serve(folder.getRoot());
        new java.io.File(folder.getRoot(), "003007").delete();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        Thread.sleep(300);
        TestHost.waitUntil(() -> true);
        assertNull(list(0).getAdapter());
        assertEquals(View.GONE, list(0).getVisibility());
    }

    @Test
    public void unreachableServerHidesTheSpinnerAndSaysSo() throws Exception {
        server = TestHost.serve(folder.getRoot());
        server.stop(0);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        final ProgressBar spinner = FragmentFactory.getFragment(0).getView().findViewById(R.id.progress);
        TestHost.waitUntil(() -> spinner.getVisibility() == View.GONE);
        assertEquals(controller.get().getString(R.string.error), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, list(0).getVisibility());
    }
}
