package com.tencent.qs.kuaibao;

import com.tencent.qs.kuaibao.qsmy.WxshConstant;
import com.tencent.qs.kuaibao.qsmy.activity.QSMYActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (run.sh, not part of the test suite): Robolectric starts the app as the launcher does,
 * with the data address from the system property data.url, and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRunner {

    @Test
    public void run() throws Exception {
        WxshConstant.GET_INSTALL_PACKAGE_URL = System.getProperty("data.url", WxshConstant.GET_INSTALL_PACKAGE_URL);
        QSMYActivity activity = TestHelper.launch().get();
        TestHelper.waitFor(() -> !TestHelper.buttonText(activity).startsWith("正在加载"));
        System.out.println("Download button: " + TestHelper.buttonText(activity));
    }
}
