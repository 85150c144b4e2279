/*
 * Stand-in for the NoHttp library's RequestQueue (the library is not served here): runs each
 * request in turn on a worker thread through NoHttp's network executor and hands the answer to its
 * listener on the main thread; cancelAll drops the answers still to come, stop ends the worker.
 */
package com.yolanda.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import com.yolanda.nohttp.Logger;
import com.yolanda.nohttp.NoHttp;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile int generation;

    public void add(final int what, final String url, final OnResponseListener listener) {
        final int added = generation;
        worker.execute(new Runnable() {
            @Override
            public void run() {
                if (added != generation) {
                    return;
                }
                String body = null;
                Exception failure = null;
                try {
                    body = NoHttp.execute(url);
                } catch (Exception e) {
                    Logger.e("request failed: " + url + ": " + e);
                    failure = e;
                }
                final String answer = body;
                final Exception error = failure;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (added != generation) {
                            return;
                        }
                        if (error == null) {
                            listener.onSucceed(what, answer);
                        } else {
                            listener.onFailed(what, error);
                        }
                    }
                });
            }
        });
    }

    public void cancelAll() {
        generation++;
    }

    public void stop() {
        cancelAll();
        worker.shutdownNow();
    }
}
