/*
 * Stand-in for the NoHttp library, which no registry here serves: only the members that the app
 * calls, with the HTTP work handed on to OkHttp through OkHttpNetworkExecutor.
 */
package com.yolanda.nohttp;

import android.content.Context;

import com.yanzhenjie.nohttp.OkHttpNetworkExecutor;
import com.yolanda.nohttp.cache.DBCacheStore;
import com.yolanda.nohttp.cookie.DBCookieStore;
import com.yolanda.nohttp.rest.RequestQueue;

import java.io.IOException;

public class NoHttp {
    private static Config config = new Config();

    public static void initialize(Context context, Config config) {
        NoHttp.config = config;
    }

    public static RequestQueue newRequestQueue() {
        return new RequestQueue();
    }

    /** Runs a GET for url on the calling thread and returns the body of a successful answer. */
    public static String execute(String url) throws IOException {
        return config.networkExecutor.execute(config, url);
    }

    public static class Config {
        private int connectTimeout = 10 * 1000;
        private int readTimeout = 10 * 1000;
        private DBCacheStore cacheStore;
        private DBCookieStore cookieStore;
        private OkHttpNetworkExecutor networkExecutor = new OkHttpNetworkExecutor();

        public Config setConnectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public Config setReadTimeout(int readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        public Config setCacheStore(DBCacheStore cacheStore) {
            this.cacheStore = cacheStore;
            return this;
        }

        public Config setCookieStore(DBCookieStore cookieStore) {
            this.cookieStore = cookieStore;
            return this;
        }

        public Config setNetworkExecutor(OkHttpNetworkExecutor networkExecutor) {
            this.networkExecutor = networkExecutor;
            return this;
        }

        public int getConnectTimeout() {
            return connectTimeout;
        }

        public int getReadTimeout() {
            return readTimeout;
        }

        public DBCacheStore getCacheStore() {
            return cacheStore;
        }

        public DBCookieStore getCookieStore() {
            return cookieStore;
        }
    }
}
