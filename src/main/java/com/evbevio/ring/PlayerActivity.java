/*
 * Plays one track at a time from a list handed in by the launching intent, streaming it from its
 * download URL, and lets the user step through the list, download the track, mark it as a
 * favourite and set a downloaded copy as ringtone, notification sound or alarm. The field po is
 * the shared index into mList: the next and previous buttons move it, and play, the download
 * thread, the favourite check and baohan all read the entry it points at. During playback a Timer
 * posts position messages to mHandler, which draws the remaining time, while the download helper
 * is given handler, whose messages trigger a rescan of the MP3 folder. getFileList must run before
 * baohan, since baohan matches the current title against the list the scan fills and uses the
 * match to show either the download or the settings button and to supply the file path that
 * settingRingertone registers in MediaStore.
 */
package com.evbevio.ring;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.evbevio.ring.bean.RingtoneBean;
import com.evbevio.ring.db.CollectionManagerDao;
import com.evbevio.ring.utils.CustomToast;
import com.evbevio.ring.utils.DialogUtils;
import com.evbevio.ring.utils.DownLoadImageUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PlayerActivity extends Activity {

    /**
     * Type codes chosen by the settings dialog's radio buttons and passed to settingRingertone,
     * which picks the MediaStore flags and the RingtoneManager default from them.
     */
    public static final int TYPE_RINGTONG = 1;
    public static final int TYPE_SMS = 2;
    public static final int TYPE_ALARM = 3;

    private ImageView player_ib_mode, player_ib_next, player_ib_shang, player_ib_favorite, share, player_ib_setting;
    /**
     * Read and written from the main thread, the player listeners and a UI post from the play
     * thread; stop, the completion listener and the end message clear it, and a play tap or
     * onPrepared sets it.
     */
    private Boolean isPlaying = false;
    /**
     * Mirrors whether the current entry is stored in the collection; getCollectionIsExist sets it
     * on load and on each track change, and the favourite button flips it.
     */
    private Boolean isShoucang = false;
    /**
     * Set only during the one retry in settingRingertone so the nested call can't retry again.
     */
    private boolean isRetried = false;
    /**
     * po is the index of the current entry in mList and must stay within 0 to size - 1, since many
     * handlers call mList.get(po) without a bounds check.
     */
    private int po, number;

    private ImageView playreturn;
    private TextView name, tv_time;
    private ImageView start;
    private List<RingtoneBean> mList;
    private RadioButton checkBox1;
    private RadioButton checkBox2;
    private RadioButton checkBox3;
    private AlertDialog ad;

    /**
     * Files found in the MP3 folder, refilled by getFileList on every scan and searched by baohan.
     */
    private ArrayList<RingtoneBean> down;
    /**
     * Path and file name of the downloaded copy of the current track, set by baohan on a match and
     * read by the settings dialog's OK button.
     */
    private String ringPath;
    private String ringName;

    private Message mes;
    private ProgressBar progressBar;
    private DownLoadImageUtils downUtils;
    private ProgressBar progressBar1;
    /**
     * Stream URL of the current entry; play uses it for playback and the download thread for
     * fetching the file.
     */
    private String url;
    /**
     * Ticks once a second while a track plays; stopTimer cancels it and clears the field.
     */
    private Timer timer;

    private CollectionManagerDao collectionManagerDao;

    /**
     * Runs on the main thread and turns timer messages into UI: what 0 carries the position in
     * arg1 and the duration in arg2, both in milliseconds, and what 1 marks the end of the track.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    Log.e("lijun", "---------------->" + msg.arg1 / 1000);
                    progressBar1.setProgress(msg.arg1);
                    progressBar1.setMax(msg.arg2);
                    // Remaining milliseconds, shown as minutes and zero-padded seconds. For
                    // example arg2 185000 and arg1 60000 give 125000, which is 125 seconds, 2
                    // minutes and 5 seconds, and prints "2:05"; 7000 prints "0:07" and 42000
                    // prints "0:42".
                    long time = msg.arg2 - msg.arg1;
                    if (time / 1000 < 10) {
                        tv_time.setText("0:0" + time / 1000);
                    } else if (time / 1000 >= 10 && time / 1000 < 60) {
                        tv_time.setText("0:" + time / 1000);
                    } else if (time / 1000 >= 60) {
                        if (time / 1000 % 60 < 10) {
                            tv_time.setText(time / 1000 / 60 + ":0" + time / 1000 % 60);
                        } else if (time / 1000 % 60 >= 10) {
                            tv_time.setText(time / 1000 / 60 + ":" + time / 1000 % 60);
                        }
                    }
                    break;
                case 1:
                    // Sent when under a second is left, so the bar is filled and the button
                    // returns to the play icon without waiting for the player to report
                    // completion.
                    tv_time.setText("0:00");
                    progressBar1.setMax(100);
                    progressBar1.setProgress(100);
                    start.setImageResource(R.mipmap.player_start);
                    isPlaying = false;
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Replaced by a new player on every play call and set to null by stop, so code that uses it
     * has to check for null.
     */
    private MediaPlayer mp3;

    private int count = 0;

    /**
     * The running total triggers the rescan when it lands exactly on 3, and then starts again from
     * 0 for the next download. For example, three messages with what = 1 give 1, 2, 3 and fire
     * once. This handler is the one passed to downUtils, so its messages drive the refresh after a
     * download.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int result = msg.what;
            count += result;
            if (count == 3) {
                count = 0;
                // The rescan lets baohan find the new file, which swaps the download button for
                // the settings button.
                getFileList(new File(getSDPath() + "/MP3"));
                baohan();
                // Hides the spinner that the download button showed.
                progressBar.setVisibility(View.GONE);
                CustomToast.showToast(PlayerActivity.this, R.string.xiazai);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        // down has to exist before the first getFileList call below.
        down = new ArrayList<RingtoneBean>();
        collectionManagerDao = new CollectionManagerDao(this);
        mp3 = new MediaPlayer();
        // The helper gets handler, not mHandler, so download messages go to the rescan counter
        // rather than to the progress display.
        downUtils = new DownLoadImageUtils(this, handler);
        player_ib_mode = (ImageView) findViewById(R.id.player_ib_mode);
        player_ib_next = (ImageView) findViewById(R.id.player_ib_next);
        player_ib_shang = (ImageView) findViewById(R.id.player_ib_shang);
        player_ib_favorite = (ImageView) findViewById(R.id.shoucang);
        share = (ImageView) findViewById(R.id.share);
        player_ib_setting = (ImageView) findViewById(R.id.player_ib_setting);
        playreturn = (ImageView) findViewById(R.id.playreturn);
        name = (TextView) findViewById(R.id.player_id_name);
        tv_time = (TextView) findViewById(R.id.tv_time);
        start = (ImageView) findViewById(R.id.player_ib_play);
        progressBar = (ProgressBar) findViewById(R.id.cpDown);
        progressBar1 = (ProgressBar) findViewById(R.id.pregress);
        // The launching intent must carry extras with an int under position and a serializable
        // list under data; getExtras returns null when there are none, and a position outside the
        // list makes mList.get(po) throw below.
        po = getIntent().getExtras().getInt("position");
        number = getIntent().getExtras().getInt("number");
        mList = (List<RingtoneBean>) getIntent().getSerializableExtra("data");
        // Scan first, then match, so the buttons reflect whether this track is already on disk;
        // the favourite check then runs in the background.
        getFileList(new File(getSDPath() + "/MP3"));
        baohan();
        getCollectionIsExist();
        // Shows the title with ".mp3" removed, for example "Bell.mp3" becomes "Bell"; replace
        // removes every occurrence, not just a trailing one.
        name.setText(mList.get(po).getAudioTitle().replace(".mp3", ""));
        url = mList.get(po).getDownloadUrl();
        playreturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        player_ib_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rescans before opening the dialog so ringPath and ringName refer to the current
                // track's file.
                getFileList(new File(getSDPath() + "/MP3"));
                baohan();
                View view = View.inflate(PlayerActivity.this, R.layout.dailog, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(PlayerActivity.this);
                // Kept in a field because the button handlers and settingRingertone dismiss it.
                ad = builder.create();
                checkBox1 = (RadioButton) view.findViewById(R.id.checkbox1);
                checkBox2 = (RadioButton) view.findViewById(R.id.checkbox2);
                checkBox3 = (RadioButton) view.findViewById(R.id.checkbox3);
                Button btn_ok = (Button) view.findViewById(R.id.ok);
                Button btn_cancel = (Button) view.findViewById(R.id.cancel);
                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each radio button maps to one type code; with none checked only a toast
                        // appears and the dialog stays open.
                        if (checkBox1.isChecked()) {
                            settingRingertone(ringPath, TYPE_RINGTONG, ad, ringName);
                        } else if (checkBox2.isChecked()) {
                            settingRingertone(ringPath, TYPE_SMS, ad, ringName);
                        } else if (checkBox3.isChecked()) {
                            settingRingertone(ringPath, TYPE_ALARM, ad, ringName);
                        } else {
                            Toast.makeText(PlayerActivity.this, getResources().getString(R.string.wei_xuan_ze), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ad.dismiss();
                    }
                });
                // Zero spacing lets the inflated layout fill the dialog.
                ad.setView(view, 0, 0, 0, 0);
                ad.show();
            }
        });
        player_ib_mode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both buttons hide while the spinner shows; after the download, the rescan in
                // handler lets baohan show the right one again.
                player_ib_mode.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                player_ib_setting.setVisibility(View.GONE);
                // The download runs on its own thread to keep network work off the main thread.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        // url and po are read when the thread runs, not when the button was
                        // tapped.
                        downUtils.downLoadFile(url, mList.get(po));
                    }
                }.start();
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
        player_ib_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Next clears the spinner and stops any playing track before the bounds check, so
                // a tap on the last entry also stops playback.
                progressBar.setVisibility(View.GONE);
                if (isPlaying) {
                    stop();
                }
                // With five entries, po 3 moves to 4; at po 4 the toast shows and the entry stays.
                if (po < mList.size() - 1) {
                    po++;
                    url = mList.get(po).getDownloadUrl();
                } else if (po == mList.size() - 1) {
                    CustomToast.showToast(PlayerActivity.this, R.string.last);
                    return;
                }
                name.setText(mList.get(po).getAudioTitle().replace(".mp3", ""));
                url = mList.get(po).getDownloadUrl();
                // Releases a player that the stop above skipped because isPlaying was still false,
                // such as one still preparing.
                stop();
                // The new track starts at once, and the download state and favourite icon are
                // refreshed for it.
                play(url);
                getFileList(new File(getSDPath() + "/MP3"));
                baohan();
                getCollectionIsExist();
            }
        });
        mp3.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                start.setImageResource(R.mipmap.player_start);
                isPlaying = false;
            }
        });

        player_ib_shang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                progressBar.setVisibility(View.GONE);
                if (isPlaying) {
                    stop();
                }
                Log.e("lijun", "po------>" + po);
                // Mirrors the next button: at index 0 a toast shows and the current entry stays.
                if (po > 0) {
                    po--;
                } else if (po == 0) {
                    CustomToast.showToast(PlayerActivity.this, R.string.first);
                    return;
                }
                name.setText(mList.get(po).getAudioTitle().replace(".mp3", ""));
                url = mList.get(po).getDownloadUrl();
                stop();
                play(url);
                getFileList(new File(getSDPath() + "/MP3"));
                baohan();
                getCollectionIsExist();
            }
        });
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isPlaying) {
                    // Releases the player left from the last track before play makes a new one.
                    stop();
                    start.setImageResource(R.mipmap.player_stop);
                    play(url);
                    // isPlaying is set before the player is prepared, so a second tap while
                    // loading takes the stop branch.
                    isPlaying = true;
                } else {
                    start.setImageResource(R.mipmap.player_start);
                    stop();
                    isPlaying = false;
                }
            }
        });
        player_ib_favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adds the whole bean as a favourite but removes by identification, the same key
                // getCollectionIsExist looks up.
                if (!isShoucang) {
                    player_ib_favorite.setImageResource(R.mipmap.coll);
                    collectionManagerDao.addCollection(mList.get(po));
                    isShoucang = true;
                } else {
                    player_ib_favorite.setImageResource(R.mipmap.coll_no);
                    isShoucang = false;
                    collectionManagerDao.deleteCollection(mList.get(po).getIdentification());
                }
            }
        });
    }

    /** Closes the loading dialog and puts the play icon back when a track can't be played. */
    private final Runnable failed = new Runnable() {
        @Override
        public void run() {
            DialogUtils.getInstance().closeLoadingDialog();
            stop();
        }
    };

    public void play(final String url) {
        // The loading dialog opens on the calling thread, which has to be the main thread;
        // onPrepared or failed closes it.
        DialogUtils.getInstance().showLoadingDialog(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Built off the main thread and prepared asynchronously, so the prepared
                    // listener is set before the player is prepared.
                    mp3 = new MediaPlayer();
                    // A URL that can't be opened throws IOException here, which the catch below
                    // hands to failed on the main thread.
                    mp3.setDataSource(PlayerActivity.this, Uri.parse(url));
                    Log.e("TAG", "run " + mp3);
                    if (mp3 != null) {
                        if (mp3.isPlaying()) {
                            Log.e("lijun", "runOn----------->");
                            mp3.pause();
                            mp3.stop();
                            isPlaying = false;
                        }
                        // The player is created on a thread without a Looper, so Android delivers
                        // its prepared and error callbacks on the main looper, which lets these
                        // listeners touch views.
                        mp3.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                mp3.start();
                                mp3.getDuration();
                                // Each tick runs on the timer's own thread, so it only sends
                                // messages and mHandler does the view updates.
                                timer = new Timer();
                                timer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                                        // A local copy keeps one player for the whole tick
                                                        // even if stop sets mp3 to null meanwhile; calls on
                                                        // a released player throw IllegalStateException,
                                                        // which is caught.
                                                        MediaPlayer player = mp3;
                                                        try {
                                                            if (player != null) {

                                                                // For example a duration of 30000 and a position of
                                                                // 29500 leave 500 ms, so the end message goes out
                                                                // and the timer stops itself.
                                                                if (player.getDuration() - player.getCurrentPosition() < 1 * 1000) {
                                                                    mes = new Message();
                                                                    mes.what = 1;
                                                                    mHandler.sendMessage(mes);
                                                                    stopTimer();
                                                                } else {
                                                                    mes = new Message();
                                                                    mes.arg1 = player.getCurrentPosition();
                                                                    mes.arg2 = player.getDuration();
                                                                    mes.what = 0;
                                                                    mHandler.sendMessage(mes);
                                                                }
                                                            }
                                                        } catch (IllegalStateException e) {
                                                            // player was released in the meantime
                                                        }
                                                    }
                                }, 0, 1000);
                                isPlaying = true;
                                DialogUtils.getInstance().closeLoadingDialog();
                                start.setImageResource(R.mipmap.player_stop);
                            }
                        });
                        mp3.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                            @Override
                            public boolean onError(MediaPlayer mp, int what, int extra) {
                                // Returning true marks the error as handled, so the player doesn't
                                // go on to call a completion listener for it.
                                failed.run();
                                return true;
                            }
                        });
                        // Posts a UI refresh that acts only if isPlaying is already true when it
                        // runs.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isPlaying) {
                                    Log.e("lijun", "runOnUiThread----------->");
                                    DialogUtils.getInstance().closeLoadingDialog();
                                    start.setImageResource(R.mipmap.player_stop);
                                }
                            }
                        });
                        // Preparation happens in the background; the prepared listener above
                        // starts playback.
                        mp3.prepareAsync();
                    }

                } catch (IllegalStateException | IOException e) {
                    // The source can't be opened or the player is in an invalid state.
                    runOnUiThread(failed);
                }
            }
        }).start();

    }

    private void stopTimer() {
        // Does nothing when no timer is running; the tick thread also calls it when a track ends.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void stop() {
        // The timer is cancelled before the player is released, so no later tick queries a
        // released player. Setting mp3 to null makes repeat calls no-ops, which lets the
        // next/previous handlers call stop() twice. Playback is over, so a play tap starts again.
        stopTimer();
        isPlaying = false;
        if (mp3 != null) {
            mp3.stop();
            mp3.release();
            mp3 = null;
            // The button, bar and time label reset only when a player was held; these view calls
            // need the main thread.
            start.setImageResource(R.mipmap.player_start);
            progressBar1.setMax(100);
            progressBar1.setProgress(0);
            tv_time.setText("0:00");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen ends playback and releases the player, so coming back needs a play
        // tap.
        stop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued progress messages so none reach the views after the activity is gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 扫描文件
     */
    private void getFileList(File path) {
        Log.i("lee", "path = " + path);
        // A missing folder leaves down as it was, so baohan then works from the previous scan.
        if (!path.exists() || !path.isDirectory())
            return;
        if (down.size() > 0) {
            // Cleared before listing so each scan replaces rather than appends, which also keeps
            // down.get(i) in step with files[i] below.
            down.clear();
        }
        File[] files = path.listFiles();
        // listFiles returns null on an I/O error; down is already empty at that point.
        if (files == null) return;
        for (int i = 0; i < files.length; i++) {
            RingtoneBean fileBean = new RingtoneBean();
            fileBean.setFileName(files[i].getName());
            fileBean.setFilePath(files[i].getAbsolutePath());
            down.add(fileBean);
            Log.i("FileName", down.get(i).getFileName() + "");
        }
    }

    /**
     * 获取当前手机的SD卡路径
     */
    public File getSDPath() {
        // Returns null when external storage isn't mounted.
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();// 获取跟目录
        }
        return sdDir;

    }

    /**
     * 是否已经包含了当前文件
     */
    public void baohan() {
        // Compares names with ".mp3" removed, so "Bell.mp3" on disk matches the title "Bell". The
        // first match stores its path and name and shows the settings button, each miss before it
        // shows the download button, and an empty down changes neither.
        for (int i = 0; i < down.size(); i++) {
            Log.i("lee","down: "+ down.get(i).getFileName() );
            Log.i("lee","mList0: "+mList);
            Log.i("lee","mList: "+mList.get(po).getAudioTitle());
            if (down.get(i).getFileName().replace(".mp3", "").equals(mList.get(po).getAudioTitle().replace(".mp3", ""))) {
                ringPath = down.get(i).getFilePath();
                ringName = down.get(i).getFileName();
                player_ib_mode.setVisibility(View.GONE);
                player_ib_setting.setVisibility(View.VISIBLE);
                return;
            } else {
                player_ib_mode.setVisibility(View.VISIBLE);
                player_ib_setting.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置铃音的方法
     *
     * @param path  铃音路径
     * @param type  铃音类型
     * @param ad    对话框
     * @param title 铃音文件名
     */
    private void settingRingertone(String path, int type, AlertDialog ad,
                                   String title) {
        // Registers the file in MediaStore under its path, then looks the row up by that same path
        // to get its id.
        ContentValues cv = new ContentValues();
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(path);
        cv.put(MediaStore.MediaColumns.DATA, path);
        getContentResolver().insert(uri, cv);
        Cursor cursor = getContentResolver().query(uri, null,
                MediaStore.MediaColumns.DATA + "=?",
                new String[]{path}, null);
        if (cursor.moveToFirst() && cursor.getCount() > 0) {

            // Reads the row's first column as a string and parses it as the id with Long.valueOf
            // below.
            String _id = cursor.getString(0);
            // Each type sets one of the three role flags and clears the other two and IS_MUSIC;
            // the title stored is the file name.
            switch (type) {
                case TYPE_RINGTONG:
                    cv.put(MediaStore.Audio.Media.TITLE, title);
                    cv.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                    cv.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                    cv.put(MediaStore.Audio.Media.IS_ALARM, false);
                    cv.put(MediaStore.Audio.Media.IS_MUSIC, false);
                    break;
                case TYPE_SMS:
                    cv.put(MediaStore.Audio.Media.TITLE, title);
                    cv.put(MediaStore.Audio.Media.IS_RINGTONE, false);
                    cv.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                    cv.put(MediaStore.Audio.Media.IS_ALARM, false);
                    cv.put(MediaStore.Audio.Media.IS_MUSIC, false);
                    break;
                case TYPE_ALARM:
                    cv.put(MediaStore.Audio.Media.TITLE, title);
                    cv.put(MediaStore.Audio.Media.IS_RINGTONE, false);
                    cv.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                    cv.put(MediaStore.Audio.Media.IS_ALARM, true);
                    cv.put(MediaStore.Audio.Media.IS_MUSIC, false);
                    break;
            }
            // cv still holds DATA from above, so the update writes the path back along with the
            // flags.
            getContentResolver().update(uri, cv, MediaStore.MediaColumns.DATA
                    + "=?", new String[]{path});
            // 保存修改后的铃声
            Uri newUri = ContentUris.withAppendedId(uri, Long.valueOf(_id));
            switch (type) {
                case TYPE_RINGTONG:

                    // From API 23 changing system settings needs the user's grant; without it the
                    // user is sent to this app's write-settings page and has to confirm the dialog
                    // again after allowing it.
                    if (Build.VERSION.SDK_INT >= 23) {
                        boolean canWrite = Settings.System.canWrite(this);
                        if (canWrite) {
                            RingtoneManager.setActualDefaultRingtoneUri(this,
                                    RingtoneManager.TYPE_RINGTONE, newUri);
                            Toast.makeText(this, getResources().getString(R.string.set_ok), Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                            intent.setData(Uri.parse("package:" + this.getPackageName()));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    } else {
                        RingtoneManager.setActualDefaultRingtoneUri(this,
                                RingtoneManager.TYPE_RINGTONE, newUri);
                        Toast.makeText(this, getResources().getString(R.string.set_ok), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case TYPE_SMS:

                    // Same permission check as the ringtone case, for the notification default.
                    if (Build.VERSION.SDK_INT >= 23) {
                        boolean canWrite = Settings.System.canWrite(this);
                        if (canWrite) {
                            RingtoneManager.setActualDefaultRingtoneUri(this,
                                    RingtoneManager.TYPE_NOTIFICATION, newUri);
                            Toast.makeText(this, getResources().getString(R.string.set_ok), Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                            intent.setData(Uri.parse("package:" + this.getPackageName()));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    } else {
                        RingtoneManager.setActualDefaultRingtoneUri(this,
                                RingtoneManager.TYPE_NOTIFICATION, newUri);
                        Toast.makeText(this, getResources().getString(R.string.set_ok), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case TYPE_ALARM:

                    // Same permission check again, for the alarm default.
                    if (Build.VERSION.SDK_INT >= 23) {
                        boolean canWrite = Settings.System.canWrite(this);
                        if (canWrite) {
                            RingtoneManager.setActualDefaultRingtoneUri(this,
                                    RingtoneManager.TYPE_ALARM, newUri);
                            Toast.makeText(this, getResources().getString(R.string.set_ok), Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                            intent.setData(Uri.parse("package:" + this.getPackageName()));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    } else {
                        RingtoneManager.setActualDefaultRingtoneUri(this,
                                RingtoneManager.TYPE_ALARM, newUri);
                        Toast.makeText(this, getResources().getString(R.string.set_ok), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        } else if (!isRetried) {
            // When the row isn't found, the method inserts it again and calls itself once. If
            // the row is still missing then, nothing is set. Each call ends by dismissing ad.
            Log.i("playActivity", "settingRingertone path = " + path);
            cv.put(MediaStore.MediaColumns.DATA, path);
            getContentResolver().insert(uri, cv);
            // The flag is cleared after the nested call returns so a later tap can retry once
            // more.
            isRetried = true;
            settingRingertone(path, type, ad, title);
            isRetried = false;
        }
        cursor.close();
        ad.dismiss();
    }

    private void getCollectionIsExist() {
        // The lookup runs off the main thread; onPostExecute updates the icon and flag on it.
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                Log.e("Identification=", "------" + mList.get(po).getIdentification());
                // po is read when the background task runs, so after a quick track change it
                // checks the newer entry.
                return collectionManagerDao.isExistByCollection(mList.get(po).getIdentification());
            }

            @Override
            protected void onPostExecute(Boolean isExist) {
                if (isExist) {
                    player_ib_favorite.setImageResource(R.mipmap.coll);
                    isShoucang = true;
                } else {
                    player_ib_favorite.setImageResource(R.mipmap.coll_no);
                    isShoucang = false;
                }
            }
        }.execute();
    }

    private void share() {
        // Shares a plain-text store link built from the package name through a system chooser.
        Intent share_intent = new Intent();
        share_intent.setAction(Intent.ACTION_SEND);
        share_intent.setType("text/plain");
        share_intent.putExtra(Intent.EXTRA_SUBJECT, "Share");
        share_intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
        share_intent = Intent.createChooser(share_intent, "分享");
        startActivity(share_intent);
    }
}
