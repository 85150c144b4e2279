package com.evbevio.ring;

import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.evbevio.ring.fragment.FragmentFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import standin.MediaStoreProvider;

/**
 * Not a test: starts the app in its host, Robolectric, from the manifest (MyApplication and the
 * launcher activity) against the content-server stand-in, and prints what the first tab lists.
 * See the README: mvn -B test -Dtest=RunInHost -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT
 */
@RunWith(RobolectricTestRunner.class)
public class RunInHost {

    @Test
    public void run() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends MainActivity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(MainActivity.class);
        MainActivity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("started " + RuntimeEnvironment.getApplication().getClass().getName() + " and " + activity.getLocalClassName());
        TestHost.waitUntil(() -> FragmentFactory.getFragment(0).getView().findViewById(R.id.recyclerview).getVisibility() == ListView.VISIBLE);
        ListView list = FragmentFactory.getFragment(0).getView().findViewById(R.id.recyclerview);
        System.out.println("tab " + ((TextView) activity.findViewById(R.id.tv_kid)).getText() + " lists:");
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            System.out.println("  " + ((TextView) list.getAdapter().getView(i, null, list)).getText());
        }
    }
}
