/*
 * Covers downloading from the player and setting a saved file as alarm or notification sound.
 * setUp mounts external storage, registers MediaStoreProvider under the media authority and starts
 * a local HTTP server through TestHost.serve with three named files. Each test opens
 * PlayerActivity through the PlayerTest helpers and checks buttons, toasts, the saved file, the
 * media row and the system setting. The second test registers a provider whose insert returns no
 * row.
 */
package com.evbevio.ring;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.RadioButton;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import standin.MediaStoreProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Jobs 7 (download) and 8 (set as ringtone, notification or alarm). */
@RunWith(RobolectricTestRunner.class)
public class DownloadSetTest {
    /**
     * A fresh folder for each test, handed to TestHost.serve as the server's root.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Without a mounted state, DownLoadImageUtils returns before writing anything.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        server = TestHost.serve(folder.getRoot(), "x0.mp3", "x1.mp3", "x2.mp3");
    }

    @After
    public void tearDown() {
        // Stops at once (a delay of 0 s) so that the next test can start its own server.
        server.stop(0);
    }

    /**
     * Clicks download and checks the whole change. The set button stays hidden while the file is
     * fetched, then shows once it is saved. The download button and cpDown are then hidden, and
     * xiazai is the latest toast.
     */
    private static void download(final PlayerActivity activity) throws InterruptedException {
        activity.findViewById(R.id.player_ib_mode).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.player_ib_setting).getVisibility());
        TestHost.waitUntil(() -> activity.findViewById(R.id.player_ib_setting).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.player_ib_mode).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.cpDown).getVisibility());
        assertEquals(activity.getString(R.string.xiazai), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens the set dialog, optionally checks one choice and presses ok.
     */
    private static void choose(PlayerActivity activity, int checkbox) {
        activity.findViewById(R.id.player_ib_setting).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A checkbox value of 0 means pressing ok with nothing chosen; resource ids are never 0.
        if (checkbox != 0) {
            ((RadioButton) dialog.findViewById(checkbox)).setChecked(true);
        }
        dialog.findViewById(R.id.ok).performClick();
    }

    @Test
    public void downloadsEachItem_savedItemShowsSet_setsAlarmAndNotification() throws Exception {
        // Opens on item 0 before anything is downloaded in this test, so the download button
        // shows.
        ActivityController<PlayerActivity> first = PlayerTest.open(PlayerTest.items("http://content.ringtone.example/file/003007/"), 0);
        PlayerActivity activity = first.get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.player_ib_mode).getVisibility());
        download(activity);
        File mp3 = new File(Environment.getExternalStorageDirectory(), "MP3");
        // The saved bytes must read "x0.mp3", the content the server gives that file.
        assertEquals("x0.mp3", new String(Files.readAllBytes(new File(mp3, "x0.mp3").toPath()), "UTF-8"));

        // Next moves to x1, which has no file yet, so the download button shows again.
        activity.findViewById(R.id.player_ib_next).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.player_ib_mode).getVisibility());
        download(activity);
        assertTrue(new File(mp3, "x1.mp3").isFile());
        first.pause().stop().destroy();

        // A new player on x0 finds the file already saved and shows the set button straight away.
        ActivityController<PlayerActivity> again = PlayerTest.open(PlayerTest.items("http://content.ringtone.example/file/003007/"), 0);
        activity = again.get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.player_ib_setting).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.player_ib_mode).getVisibility());

        // Pressing ok with no choice shows the wei_xuan_ze toast and leaves the dialog open.
        choose(activity, 0);
        assertEquals(activity.getString(R.string.wei_xuan_ze), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // checkbox3 sets the alarm: the dialog closes after the set_ok toast, and the file's media
        // row is marked as an alarm.
        choose(activity, R.id.checkbox3);
        assertEquals(activity.getString(R.string.set_ok), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        String path = new File(mp3, "x0.mp3").getAbsolutePath();
        // Finds the row by its _data path in the media table that matches that path's volume.
        Cursor row = activity.getContentResolver().query(MediaStore.Audio.Media.getContentUriForPath(path), null, "_data=?", new String[]{path}, null);
        assertTrue(row.moveToFirst());
        assertEquals("true", row.getString(row.getColumnIndex(MediaStore.Audio.Media.IS_ALARM)));
        // Column 0 is taken as the row id; the alarm setting must hold the content URI built from
        // it.
        String uri = ContentUris.withAppendedId(MediaStore.Audio.Media.getContentUriForPath(path), row.getLong(0)).toString();
        row.close();
        assertEquals(uri, Settings.System.getString(activity.getContentResolver(), Settings.System.ALARM_ALERT));

        // checkbox2 stores the same URI as the notification sound.
        choose(activity, R.id.checkbox2);
        assertEquals(uri, Settings.System.getString(activity.getContentResolver(), Settings.System.NOTIFICATION_SOUND));
        again.pause().stop().destroy();
    }

    /** A media store that keeps no row of the file. */
    public static class RefusingMediaStore extends MediaStoreProvider {
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Returning null makes every insert report that no row was stored.
            return null;
        }
    }

    @Test
    public void aMediaStoreThatRefusesTheFileEndsTheSetWithoutASetting() throws Exception {
        // Registered under the same media authority as the provider in setUp.
        Robolectric.setupContentProvider(RefusingMediaStore.class, "media");
        File mp3 = new File(Environment.getExternalStorageDirectory(), "MP3");
        mp3.mkdirs();
        // Writes a one-byte x0.mp3, so the player opens on a saved item and the set dialog can be
        // used without downloading.
        Files.write(new File(mp3, "x0.mp3").toPath(), new byte[]{1});
        ActivityController<PlayerActivity> controller = PlayerTest.open(PlayerTest.items("http://content.ringtone.example/file/003007/"), 0);
        choose(controller.get(), R.id.checkbox1);
        // The dialog still closes, but no ringtone setting is written when the provider stores no
        // row.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNull(Settings.System.getString(controller.get().getContentResolver(), Settings.System.RINGTONE));
        controller.pause().stop().destroy();
    }
}
