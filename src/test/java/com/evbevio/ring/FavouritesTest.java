/*
 * Covers the heart button, the saved-list screen and clearing downloads. heart reads which
 * drawable the heart shows, player opens PlayerActivity and waits for the stored state, and rows
 * idles the main looper and reads the titles the saved list shows. The first test saves and
 * removes items in the player and checks CollActivity's list after each resume. The second test
 * checks the clear dialog's cancel and ok.
 */
package com.evbevio.ring;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evbevio.ring.bean.RingtoneBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 9 (favourite), 10 (saved list) and 11 (clear downloads). */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    private static int heart(PlayerActivity activity) {
        // Compares by the resource the drawable was made from: R.mipmap.coll when saved, coll_no
        // when not.
        return shadowOf(((android.widget.ImageView) activity.findViewById(R.id.shoucang)).getDrawable()).getCreatedFromResId();
    }

    /** Opens the player at position and waits for the heart to show the stored state. */
    private static ActivityController<PlayerActivity> player(ArrayList<RingtoneBean> list, int position, final int expected) throws Exception {
        final ActivityController<PlayerActivity> controller = PlayerTest.open(list, position);
        // The heart shows the stored state only once the player has looked it up, hence the wait.
        TestHost.waitUntil(() -> heart(controller.get()) == expected);
        return controller;
    }

    private static List<String> rows(CollActivity activity) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        List<String> titles = new ArrayList<String>();
        // A hidden list counts as having no rows. Only attached children are read, which covers
        // every row of these short lists.
        for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return titles;
    }

    @Test
    public void heartSavesAndRemoves_savedListFollows_rowOpensThePlayer() throws Exception {
        ArrayList<RingtoneBean> list = PlayerTest.items("http://content.ringtone.example/file/003007/");
        // Starts at coll_no, since nothing has been saved yet in this test.
        ActivityController<PlayerActivity> player = player(list, 0, R.mipmap.coll_no);
        player.get().findViewById(R.id.shoucang).performClick();
        assertEquals(R.mipmap.coll, heart(player.get()));
        // Moving to x1 must reset the heart, because x1 is not saved.
        player.get().findViewById(R.id.player_ib_next).performClick();
        final PlayerActivity first = player.get();
        TestHost.waitUntil(() -> heart(first) == R.mipmap.coll_no);
        first.findViewById(R.id.shoucang).performClick();
        player.pause().stop().destroy();

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.coll).performClick();
        // The coll button's Intent is captured rather than started, then used to build
        // CollActivity.
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        ActivityController<CollActivity> coll = Robolectric.buildActivity(CollActivity.class, intent).setup();
        // Titles appear in the order they were saved, without ".mp3".
        assertEquals(java.util.Arrays.asList("x0", "x1"), rows(coll.get()));

        // CollActivity is paused while a player removes x0; its resume must bring the list up to
        // date.
        coll.pause();
        player = player(list, 0, R.mipmap.coll);
        player.get().findViewById(R.id.shoucang).performClick();
        player.pause().stop().destroy();
        coll.resume();
        assertEquals(java.util.Arrays.asList("x1"), rows(coll.get()));

        RecyclerView recycler = coll.get().findViewById(R.id.recyclerview);
        recycler.getChildAt(0).performClick();
        Intent open = shadowOf(coll.get()).getNextStartedActivity();
        // A row click opens the player at the clicked index with the saved list as data, whose
        // first item is now x1.mp3.
        assertEquals(0, open.getIntExtra("position", -1));
        assertEquals("x1.mp3", ((List<RingtoneBean>) open.getSerializableExtra("data")).get(0).getAudioTitle());

        coll.pause();
        // Removing x1, at index 1 of the full list, empties the saved list: lin shows and no rows
        // remain.
        player = player(list, 1, R.mipmap.coll);
        player.get().findViewById(R.id.shoucang).performClick();
        player.pause().stop().destroy();
        coll.resume();
        assertEquals(View.VISIBLE, coll.get().findViewById(R.id.lin).getVisibility());
        assertTrue(rows(coll.get()).isEmpty());

        coll.get().findViewById(R.id.back).performClick();
        assertTrue(coll.get().isFinishing());
        main.pause().stop().destroy();
    }

    @Test
    public void clearAsksThenDeletesTheDownloads_cancelKeepsThem() throws Exception {
        // Two empty files in the MP3 folder play the part of earlier downloads.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File mp3 = new File(Environment.getExternalStorageDirectory(), "MP3");
        mp3.mkdirs();
        assertTrue(new File(mp3, "x0.mp3").createNewFile());
        assertTrue(new File(mp3, "x1.mp3").createNewFile());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();

        main.get().findViewById(R.id.clear).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Cancel closes the dialog and leaves both files in place.
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(2, mp3.list().length);
        // Idling lets the dismissal and the re-enabling of clicks run; without it the second press
        // of clear may not be taken.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        main.get().findViewById(R.id.clear).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.ok).performClick();
        // Ok removes the MP3 folder itself, not only the files in it.
        assertFalse(mp3.exists());
        // Lets ButterKnife take clicks again: its re-enabling is posted to the main looper.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        main.pause().stop().destroy();
    }
}
