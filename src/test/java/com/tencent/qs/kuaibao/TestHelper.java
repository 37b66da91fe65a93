package com.tencent.qs.kuaibao;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.tencent.qs.kuaibao.qsmy.activity.QSMYActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.Callable;

/** What the tests share: the launcher's start, a local HTTP server and a bounded wait. */
public class TestHelper {

    /** Starts the manifest's launcher activity as the launcher does. */
    public static ActivityController<? extends QSMYActivity> launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        Class<? extends QSMYActivity> activity =
                Class.forName(info.activityInfo.name).asSubclass(QSMYActivity.class);
        return Robolectric.buildActivity(activity, main.setClassName(info.activityInfo.packageName,
                info.activityInfo.name)).setup();
    }

    public static HttpServer server() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.start();
        return server;
    }

    public static String url(HttpServer server, String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Runs the main looper until the condition holds, for at most 20 seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    public static String buttonText(QSMYActivity activity) {
        return ((TextView) activity.findViewById(R.id.view_download_button_text_download)).getText().toString();
    }
}
