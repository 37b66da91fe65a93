/*
 * Starts the app as the launcher would and follows the download button's text while the game data
 * is fetched. A local server holds the data request open on a latch. This keeps the first screen
 * on its loading text until the test releases the request, and the server then closes it without
 * an answer. A second test only checks that the base download activity builds and runs through
 * setup.
 */
package com.tencent.qs.kuaibao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.tencent.qs.kuaibao.activity.BaseSingleTaskDownloadActivity;
import com.tencent.qs.kuaibao.qsmy.WxshConstant;
import com.tencent.qs.kuaibao.qsmy.activity.QSMYActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startsFromTheManifestAndShowsLoadingThenFetchFailed() throws Exception {
        // Holds the request open, so the loading text can be checked before any answer arrives.
        CountDownLatch release = new CountDownLatch(1);
        HttpServer server = TestHelper.server();
        server.createContext("/", exchange -> {
            try {
                release.await();
            } catch (InterruptedException ignored) {
            }
            // Closing without sending headers gives the client no response at all.
            exchange.close();
        });
        WxshConstant.GET_INSTALL_PACKAGE_URL = TestHelper.url(server, "/game_111104_data.json");

        QSMYActivity activity = TestHelper.launch().get();
        assertTrue(RuntimeEnvironment.getApplication() instanceof GameDownloadApplication);
        // The loading text stays shown while the request is held.
        assertEquals("正在加载数据，请稍等", TestHelper.buttonText(activity));

        // the data address stops answering
        release.countDown();
        server.stop(0);
        // The failed-fetch text appears after the main looper has run the result.
        TestHelper.waitFor(() -> "数据获取失败".equals(TestHelper.buttonText(activity)));
    }

    @Test
    public void theBaseDownloadActivityStartsWithNoLayoutOfItsOwn() {
        // Creating, starting and resuming it must work without a layout set by this class.
        assertNotNull(Robolectric.buildActivity(BaseSingleTaskDownloadActivity.class).setup().get());
    }
}
