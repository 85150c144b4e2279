/*
 * Stand-in for the NoHttp library's cookie store (the library is not served here): keeps the
 * cookies that answers set, per host, in memory, and sends them back while it is enabled.
 */
package com.yolanda.nohttp.cookie;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class DBCookieStore implements CookieJar {
    private final Map<String, List<Cookie>> cookies = new HashMap<String, List<Cookie>>();
    private boolean enable;

    public DBCookieStore(Context context) {
    }

    public DBCookieStore setEnable(boolean enable) {
        this.enable = enable;
        return this;
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> list) {
        if (enable) {
            cookies.put(url.host(), new ArrayList<Cookie>(list));
        }
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> list = enable ? cookies.get(url.host()) : null;
        return list != null ? list : new ArrayList<Cookie>();
    }
}
