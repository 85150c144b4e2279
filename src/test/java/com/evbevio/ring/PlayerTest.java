/*
 * Drives PlayerActivity on three items with Robolectric's ShadowMediaPlayer. items registers a 95
 * s media entry for each URL, open starts the player at a position with the list as the data
 * extra, and devicePlayer makes calls made in an invalid state throw. The first test covers play,
 * remaining time, stop, next and previous at both ends, and sharing. The second test has one URL
 * fail to open.
 */
package com.evbevio.ring;

import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.evbevio.ring.bean.RingtoneBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 5 (play and stop), 6 (next and previous) and 13 (share). */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    private ActivityController<PlayerActivity> controller;

    @After
    public void tearDown() {
        // Each test must set controller, since this ends it.
        controller.pause().stop().destroy();
    }

    /** Three items x0, x1, x2; the host's player gives each a 95 s track. */
    static ArrayList<RingtoneBean> items(String base) {
        ArrayList<RingtoneBean> list = new ArrayList<RingtoneBean>();
        for (int i = 0; i < 3; i++) {
            RingtoneBean bean = new RingtoneBean();
            // For i = 1: identification 003007/x1.mp3, title x1.mp3, and the URL is base followed
            // by x1.mp3.
            bean.setIdentification("003007/x" + i + ".mp3");
            bean.setAudioTitle("x" + i + ".mp3");
            bean.setDownloadUrl(base + "x" + i + ".mp3");
            // MediaInfo(95000, 0) is a 95 000 ms track with no preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                    Uri.parse(bean.getDownloadUrl())), new ShadowMediaPlayer.MediaInfo(95000, 0));
            list.add(bean);
        }
        return list;
    }

    static ActivityController<PlayerActivity> open(ArrayList<RingtoneBean> list, int position) {
        // position and data are the extras FavouritesTest also sees on the intent a saved row
        // starts; the list goes in as Serializable.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class)
                .putExtra("position", position).putExtra("data", list);
        return Robolectric.buildActivity(PlayerActivity.class, intent).setup();
    }

    /** Like a device's player, it throws when a method is called in a state that doesn't allow it. */
    private static ShadowMediaPlayer devicePlayer(ShadowMediaPlayer shadow) {
        shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        return shadow;
    }

    private static int icon(PlayerActivity activity) {
        // Reads the play button's state from the drawable resource it was made from: player_stop
        // while playing, player_start while stopped.
        return shadowOf(((ImageView) activity.findViewById(R.id.player_ib_play)).getDrawable()).getCreatedFromResId();
    }

    private static String text(PlayerActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void playShowsRemainingTime_trackEndAndStopReset_nextAndPreviousStopAtTheEnds_share() throws Exception {
        final ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        // Each player the activity creates replaces the previous one in player[0], so the test
        // always moves the current one.
        ShadowMediaPlayer.setCreateListener((created, shadow) -> player[0] = devicePlayer(shadow));
        controller = open(items("http://content.ringtone.example/file/003007/"), 1);
        final PlayerActivity activity = controller.get();
        // Opened at index 1, whose title shows without ".mp3".
        assertEquals("x1", text(activity, R.id.player_id_name));

        activity.findViewById(R.id.player_ib_play).performClick();
        // A loading dialog shows while the track prepares and must close before playback starts.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        TestHost.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(R.mipmap.player_stop, icon(activity));
        // 20 s played, then held there: the host's clock also moves with each frame drawn.
        ShadowLooper.idleMainLooper(20 * 1000 - player[0].getCurrentPositionRaw(), TimeUnit.MILLISECONDS);
        player[0].doStop();
        player[0].setCurrentPosition(20 * 1000);
        // Remaining time is 95 000 − 20 000 = 75 000 ms, shown as 1:15.
        TestHost.waitUntil(() -> text(activity, R.id.tv_time).equals("1:15"));
        // At 94 500 ms, the remaining 500 ms shows as 0:00, and the icon returns to player_start.
        player[0].setCurrentPosition(94 * 1000 + 500);
        TestHost.waitUntil(() -> text(activity, R.id.tv_time).equals("0:00"));
        assertEquals(R.mipmap.player_start, icon(activity));

        activity.findViewById(R.id.player_ib_play).performClick();
        // Playing again starts from the top: remaining time begins with 1:3, between 1:30 and the
        // full 1:35.
        TestHost.waitUntil(() -> text(activity, R.id.tv_time).startsWith("1:3"));
        // A second click stops at once and resets the time to 0:00.
        activity.findViewById(R.id.player_ib_play).performClick();
        assertEquals("0:00", text(activity, R.id.tv_time));
        assertEquals(R.mipmap.player_start, icon(activity));

        // Next from x1 goes to x2 and starts playing it.
        activity.findViewById(R.id.player_ib_next).performClick();
        assertEquals("x2", text(activity, R.id.player_id_name));
        TestHost.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(R.mipmap.player_stop, icon(activity));
        // At the last item, next only shows the last toast, stays on x2 and leaves the player
        // stopped.
        activity.findViewById(R.id.player_ib_next).performClick();
        assertEquals(activity.getString(R.string.last), ShadowToast.getTextOfLatestToast());
        assertEquals("x2", text(activity, R.id.player_id_name));
        assertEquals(R.mipmap.player_start, icon(activity));

        // Two clicks on previous go from x2 to x1 to x0, each waiting for loading to finish.
        for (int i = 0; i < 2; i++) {
            activity.findViewById(R.id.player_ib_shang).performClick();
            TestHost.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        }
        assertEquals("x0", text(activity, R.id.player_id_name));
        // At index 0, previous shows the first toast instead of moving.
        activity.findViewById(R.id.player_ib_shang).performClick();
        assertEquals(activity.getString(R.string.first), ShadowToast.getTextOfLatestToast());

        // Share opens a chooser around a text/plain intent whose text contains the package name.
        activity.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(activity.getPackageName()));
    }

    @Test
    public void aTrackThatCannotBeOpenedClosesTheLoadingDialogAndLeavesPlay() throws Exception {
        ShadowMediaPlayer.setCreateListener((created, shadow) -> devicePlayer(shadow));
        ArrayList<RingtoneBean> list = items("http://content.ringtone.example/file/003007/");
        // Setting the data source to x2's URL throws an IOException.
        ShadowMediaPlayer.addException(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse(list.get(2).getDownloadUrl())), new IOException("unreachable"));
        controller = open(list, 1);
        final PlayerActivity activity = controller.get();
        // Next from x1 tries x2, which cannot be opened; the loading dialog must still close and
        // the icon must stay at play.
        activity.findViewById(R.id.player_ib_next).performClick();
        TestHost.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(R.mipmap.player_start, icon(activity));
    }
}
