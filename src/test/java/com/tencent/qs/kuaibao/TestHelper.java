/*
 * Shared fixtures for the tests. A seeded 100 KB package and its MD5 stand in for the game
 * download. launch resolves and starts the manifest's launcher activity. launchWithData also puts
 * up a local server that answers the game-data request with a JSON entry pointing at its own
 * package path. The package path serves byte ranges slowly and logs each Range header in RANGES.
 * setUpDevice wires FileDownloader's service binder, a receiver for its messages, free space and
 * Wi-Fi. waitFor turns the main looper until a condition holds, which lets results from server and
 * worker threads reach the UI.
 */
package com.tencent.qs.kuaibao;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qs.kuaibao.qsmy.WxshConstant;
import com.tencent.qs.kuaibao.qsmy.activity.QSMYActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/** What the tests share: the launcher's start, Android's part for FileDownloader, a local game server and a bounded wait. */
public class TestHelper {

    /**
     * Seed 7 gives the same bytes, and so the same MD5, on every run.
     */
    public static final byte[] PACKAGE = new byte[100 * 1024];
    public static final String MD5;
    /** The Range headers that the package was asked for, in order. */
    public static final List<String> RANGES = new CopyOnWriteArrayList<>();

    static {
        new Random(7).nextBytes(PACKAGE);
        try {
            // Signum 1 keeps the digest positive, and %032x zero-pads it to 32 lowercase hex
            // digits.
            MD5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(PACKAGE)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the manifest's launcher activity as the launcher does. */
    public static ActivityController<? extends QSMYActivity> launch() throws Exception {
        // Restricting the intent to this package resolves the manifest's own MAIN/LAUNCHER
        // activity.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        Class<? extends QSMYActivity> activity =
                Class.forName(info.activityInfo.name).asSubclass(QSMYActivity.class);
        // setup() runs create, start and resume, as a real launch would.
        return Robolectric.buildActivity(activity, main.setClassName(info.activityInfo.packageName,
                info.activityInfo.name)).setup();
    }

    /** Launches against a game server whose downurl is the given path on it ("": empty) and waits for the data. */
    public static ActivityController<? extends QSMYActivity> launchWithData(String downurlPath) throws Exception {
        HttpServer server = gameServer();
        // An empty path gives an empty downurl in the JSON, for tests of a missing address.
        String downurl = downurlPath.isEmpty() ? "" : url(server, downurlPath);
        server.createContext("/game_111104_data.json", exchange -> send(exchange, 200, json(downurl), 0));
        WxshConstant.GET_INSTALL_PACKAGE_URL = url(server, "/game_111104_data.json");
        ActivityController<? extends QSMYActivity> controller = launch();
        // Returns once the button has left its loading text, whatever the data's outcome.
        waitFor(() -> !buttonText(controller.get()).startsWith("正在加载"));
        return controller;
    }

    /** Android's part for FileDownloader (its service's binder for the bind, free space) and a Wi-Fi network; returns the service. */
    public static FileDownloadService setUpDevice() {
        // Reports 1000 blocks of 1000 bytes for "/", all of them free and available.
        ShadowStatFs.registerStats("/", 1000, 1000, 1000);
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, FileDownloadService.SeparateProcessService.class);
        FileDownloadService service = Robolectric.buildService(FileDownloadService.SeparateProcessService.class, intent)
                .create().get();
        // Without this, the app's bind to the separate-process service would never connect in the
        // test.
        shadowOf(app).setComponentNameAndServiceForBindService(intent.getComponent(), service.onBind(intent));
        // both processes share this JVM: the service took the message flow, the app's side must receive it
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
        // Downloads start with a Wi-Fi connection; tests can switch it later.
        setNetwork(ConnectivityManager.TYPE_WIFI);
        return service;
    }

    /** The active network's type; -1: none. */
    public static void setNetwork(int type) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A negative type clears the active network, so the device appears offline.
        shadowOf(manager).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    public static HttpServer server() throws Exception {
        // Port 0 takes any free port on loopback; url() reads the chosen port back.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.start();
        return server;
    }

    private static byte[] json(String downurl) {
        // The size and MD5 always describe PACKAGE, so a download's result can be checked against
        // it.
        return ("{\"downurl\":\"" + downurl + "\",\"file_name\":\"game_111104.apk\",\"file_md5\":\"" + MD5
                + "\",\"size\":" + PACKAGE.length + ",\"dialog\":{\"title\":\"开启自启动\",\"content\":\"下载不中断\","
                + "\"tips\":\"不会设置？\",\"permission\":\"查看教程\"}}").getBytes(StandardCharsets.UTF_8);
    }

    /** Serves the package at /game_111104.apk, slowly and with ranges. */
    private static HttpServer gameServer() throws Exception {
        HttpServer server = server();
        // Each new game server starts a fresh log of Range requests.
        RANGES.clear();
        server.createContext("/game_111104.apk", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            // A request without Range is logged as the text "null".
            RANGES.add(String.valueOf(range));
            int from = 0, to = PACKAGE.length - 1;
            if (range != null) {
                // The -1 limit keeps an empty end, so "bytes=4096-" gives from 4096 and to 102399,
                // the last byte.
                String[] bounds = range.substring("bytes=".length()).split("-", -1);
                from = Integer.parseInt(bounds[0]);
                to = bounds[1].isEmpty() ? to : Integer.parseInt(bounds[1]);
                exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + PACKAGE.length);
            }
            // 206 answers a range and 200 the whole file; 25 pieces of 4 KB at 100 ms each take
            // about 2.5 seconds in full.
            send(exchange, range == null ? 200 : 206, Arrays.copyOfRange(PACKAGE, from, to + 1), 100);
        });
        return server;
    }

    /** Sends the body in 4 KB pieces, pausing the given milliseconds after each. */
    private static void send(HttpExchange exchange, int code, byte[] body, int pause) {
        try (OutputStream out = exchange.getResponseBody()) {
            // The length is declared up front, so the response carries a fixed Content-Length.
            exchange.sendResponseHeaders(code, body.length);
            for (int i = 0; i < body.length; i += 4096) {
                // Writes the last piece short when the body is not a multiple of 4096.
                out.write(body, i, Math.min(4096, body.length - i));
                out.flush();
                Thread.sleep(pause);
            }
        } catch (Exception ignored) {
            // the client went away (a pause)
        }
    }

    public static String url(HttpServer server, String path) {
        // Works for any path on the server's loopback port.
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Runs the main looper until the condition holds, for at most 20 seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is on real time, because server and download threads run on real time.
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // Each round advances the main looper 10 ms and then sleeps 10 ms, so posted UI work
            // runs and background threads progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    public static String buttonText(QSMYActivity activity) {
        // Reads the text view inside the download button, whose text the tests use as state.
        return ((TextView) activity.findViewById(R.id.view_download_button_text_download)).getText().toString();
    }

    public static void tap(QSMYActivity activity) {
        // Clicks the button view itself, which runs its click listener on the calling thread.
        activity.findViewById(R.id.activity_qsmy_download_button).performClick();
    }
}
