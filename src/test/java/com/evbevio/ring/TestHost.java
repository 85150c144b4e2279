package com.evbevio.ring;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import standin.ContentServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the content-server stand-in and lets the app's background work reach the main thread. */
final class TestHost {

    /** Serves the named files in category 003007 (each holding its own name) through the proxy settings. */
    static HttpServer serve(File folder, String... names) throws IOException {
        File category = new File(folder, "003007");
        category.mkdirs();
        for (String name : names) {
            Files.write(new File(category, name).toPath(), name.getBytes("UTF-8"));
        }
        HttpServer server = ContentServer.start(0, folder);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return server;
    }

    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }
}
