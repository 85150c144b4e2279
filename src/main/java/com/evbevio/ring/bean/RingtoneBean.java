/*
 * A plain Serializable holder for one ringtone, so that a list of them can travel in an Intent
 * extra, as the player tests do under "data". No field is checked, and any getter returns null
 * until its setter is called.
 */
package com.evbevio.ring.bean;

import java.io.Serializable;

/**
 * One ringtone: a list item from the content server (identification, audioTitle, downloadUrl) or
 * a downloaded file (fileName, filePath).
 */
public class RingtoneBean implements Serializable {
    private String fileName;
    private String filePath;
    /**
     * Includes the extension, e.g. "x0.mp3". The adapters strip ".mp3" for display, and
     * DownLoadImageUtils uses the whole value as the file name.
     */
    private String audioTitle;
    private String downloadUrl;
    private String identification;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getAudioTitle() {
        return audioTitle;
    }

    public void setAudioTitle(String audioTitle) {
        this.audioTitle = audioTitle;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getIdentification() {
        return identification;
    }

    public void setIdentification(String identification) {
        this.identification = identification;
    }
}
