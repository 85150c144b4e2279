/*
 * Every screen built on this class gets a new NoHttp request queue in onCreate, and
 * BaseFragment.request reaches that queue by casting its activity. Subclasses name their layout
 * through layoutID.
 */
package com.evbevio.ring;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.rest.RequestQueue;

/**
 * Base of the app's AppCompat screens. Each screen has its own request queue, which its pages'
 * requests run on.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        queue = NoHttp.newRequestQueue();
    }

    protected abstract int layoutID();
}
