/*
 * Stand-in for the NoHttp library's response listener (the library is not served here): the
 * RequestQueue calls it on the main thread.
 */
package com.yolanda.nohttp.rest;

public interface OnResponseListener {
    void onSucceed(int what, String body);

    void onFailed(int what, Exception exception);
}
