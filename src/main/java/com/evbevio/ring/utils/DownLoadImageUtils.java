/*
 * Streams the response of a URL into a file in the external MP3 folder, named by the ringtone's
 * title. It then posts one SAVED message to the handler given at construction, which tells the
 * caller the file is complete.
 */
package com.evbevio.ring.utils;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import com.evbevio.ring.bean.RingtoneBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a ringtone into the MP3 folder of the external storage, named after its title.
 */
public class DownLoadImageUtils {
    /** The message sent once a file is saved: its what is the whole total the handler waits for. */
    private static final int SAVED = 3;
    private final Handler handler;

    public DownLoadImageUtils(Context context, Handler handler) {
        this.handler = handler;
    }

    /**
     * Blocks until the file is saved, so it must run off the main thread. Nothing is sent when
     * the storage is not mounted or the download fails.
     */
    public void downLoadFile(String url, RingtoneBean bean) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return;
        }
        File dir = new File(Environment.getExternalStorageDirectory(), "MP3");
        // The result of mkdirs is ignored. A folder that could not be made shows up as an
        // IOException when the file is opened, and that exception is logged.
        dir.mkdirs();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Allows 30 s to connect and 30 s between reads; a timeout becomes an IOException and
            // is only logged.
            connection.setConnectTimeout(30 * 1000);
            connection.setReadTimeout(30 * 1000);
            InputStream in = connection.getInputStream();
            // A file already saved under the same title is overwritten.
            OutputStream out = new FileOutputStream(new File(dir, bean.getAudioTitle()));
            try {
                byte[] buffer = new byte[8192];
                int read;
                // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                // Both streams are closed and the connection is dropped even when copying fails.
                // SAVED is sent only after this, so whoever receives the message finds the file
                // closed.
                out.close();
                in.close();
                connection.disconnect();
            }
            handler.sendEmptyMessage(SAVED);
        } catch (IOException e) {
            Log.e("DownLoadImageUtils", "download failed: " + url, e);
        }
    }
}
