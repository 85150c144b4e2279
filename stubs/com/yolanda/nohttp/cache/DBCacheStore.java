/*
 * Stand-in for the NoHttp library's cache store (the library is not served here): when enabled,
 * it hands OkHttp an HTTP cache in the app's cache folder.
 */
package com.yolanda.nohttp.cache;

import android.content.Context;

import java.io.File;

import okhttp3.Cache;

public class DBCacheStore {
    private final File folder;
    private boolean enable;

    public DBCacheStore(Context context) {
        folder = new File(context.getCacheDir(), "nohttp");
    }

    public DBCacheStore setEnable(boolean enable) {
        this.enable = enable;
        return this;
    }

    /** The cache for OkHttp, or null while the store is disabled. */
    public Cache cache() {
        return enable ? new Cache(folder, 10 * 1024 * 1024) : null;
    }
}
