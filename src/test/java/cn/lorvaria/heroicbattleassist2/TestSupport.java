package cn.lorvaria.heroicbattleassist2;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import api.ApiServer;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** Starts the site's API replacement for a test, and waits for the app's network answers. */
final class TestSupport {

    /** The replacement on a free port, with the JVM's HTTP proxy pointed at it. */
    static HttpServer startApi() throws IOException {
        // Port 0 picks a free port.
        HttpServer server = ApiServer.start(0);
        // Sends the JVM's plain HTTP through this server as a proxy, so the app's absolute URLs
        // reach it unchanged.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return server;
    }

    /** Runs the main looper until condition holds; fails after 10 s. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Deadline of 10 s. Each round sleeps 20 ms for network threads and then runs whatever
        // they posted to the main looper.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A row of the popup, opened as the user opens it: by the mode button. */
    static View popupRow(MainPage main, int id) {
        // Clicks the mode button on every call; the row is taken from the latest popup window
        // shown.
        main.findViewById(R.id.btn_mode).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(id);
    }

    /** The UMENG_CHANNEL meta-data of the app's manifest, as a build for that channel has it. */
    static void setChannel(String channel) {
        // Replaces the whole meta-data bundle, so UMENG_CHANNEL is its only entry. It has to run
        // before the activity that reads it is built.
        Bundle metaData = new Bundle();
        metaData.putString("UMENG_CHANNEL", channel);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(
                RuntimeEnvironment.getApplication().getPackageName()).applicationInfo.metaData = metaData;
    }
}
