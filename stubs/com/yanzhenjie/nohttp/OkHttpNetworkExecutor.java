/*
 * Stand-in for the NoHttp library's OkHttp executor (the library is not served here): runs a GET
 * with OkHttp, with the timeouts, cache and cookie store of NoHttp's Config.
 */
package com.yanzhenjie.nohttp;

import com.yolanda.nohttp.NoHttp;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpNetworkExecutor {
    private OkHttpClient client;

    public String execute(NoHttp.Config config, String url) throws IOException {
        Response response = client(config).newCall(new Request.Builder().url(url).build()).execute();
        try {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            return response.body().string();
        } finally {
            response.close();
        }
    }

    private synchronized OkHttpClient client(NoHttp.Config config) {
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(config.getConnectTimeout(), TimeUnit.MILLISECONDS)
                    .readTimeout(config.getReadTimeout(), TimeUnit.MILLISECONDS);
            if (config.getCacheStore() != null) {
                builder.cache(config.getCacheStore().cache());
            }
            if (config.getCookieStore() != null) {
                builder.cookieJar(config.getCookieStore());
            }
            client = builder.build();
        }
        return client;
    }
}
