/*
 * Drives the platform ad loader against a local ad server on the platform_1 seat: a load and
 * full-screen show, a bid and then a load, an unknown seat, and a request timeout. Each test
 * triggers the loader, waits through await until the listener records the expected callback, and
 * then checks the record. JUnit creates a new test object per method, so each test begins with an
 * empty listener record.
 */
package com.cloud.hisavana.sdk.platform;

import static com.cloud.hisavana.sdk.HisavanaTestSupport.await;
import static com.cloud.hisavana.sdk.HisavanaTestSupport.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.cloud.hisavana.sdk.HisavanaTestSupport;
import com.cloud.hisavana.sdk.HisavanaTestSupport.RecordingAdListener;
import com.cloud.hisavana.sdk.common.constant.TaErrorCode;
import com.cloud.hisavana.sdk.config.AdxServerConfig;
import com.cloud.hisavana.sdk.data.bean.response.BidInfo;
import com.cloud.hisavana.sdk.network.ConfigManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.TimeUnit;

import stubs.server.AdServer;

@RunWith(RobolectricTestRunner.class)
public class PlatformAdLoaderTest {
    private AdServer server;
    private final RecordingAdListener listener = new RecordingAdListener();

    @Before
    public void setUp() throws Exception {
        // The server is started before each test so the SDK's context and server URL are set
        // before a loader is built.
        server = HisavanaTestSupport.startServer("platform_1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void loadsAndShowsFullScreen() throws Exception {
        PlatformAdLoader loader = new PlatformAdLoader("platform_1");
        loader.setAdListener(listener);
        loader.loadWithUuid("u1");
        // The load answer arrives off the main thread, so the test waits for it instead of
        // checking at once.
        await(() -> call(listener.calls, "onAdLoaded") != null);

        loader.showAd();
        // showAd only starts the activity through an intent. Robolectric records the intent, and
        // the test builds the activity from it itself.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // setup() runs create, start and resume, which is when onAdShow is expected.
        PlatformAdActivity activity = Robolectric.buildActivity(PlatformAdActivity.class, intent).setup().get();
        assertNotNull(call(listener.calls, "onAdShow"));
        ViewGroup root = activity.findViewById(android.R.id.content);
        ((ViewGroup) root.getChildAt(0)).getChildAt(1).performClick();
        assertNotNull(call(listener.calls, "onAdClosed"));

        // A native load answer without a list is taken as empty.
        loader.getAdCallback().onAdLoaded(null);
    }

    @Test
    public void biddingAnswersThePrice() throws Exception {
        PlatformAdLoader loader = new PlatformAdLoader("platform_1");
        loader.setAdListener(listener);
        // Bidding reports through onBiddingSuccess with the bid as its argument, and that argument
        // is read back below.
        loader.requestBidding(true);
        await(() -> call(listener.calls, "onBiddingSuccess") != null);
        BidInfo bidInfo = (BidInfo) call(listener.calls, "onBiddingSuccess")[1];
        // A delta of 0 requires the server's bid for platform_1 to be exactly 1.5.
        assertEquals(1.5, bidInfo.getPrice(), 0);

        // Handing the bid back moves the loader on to loading the ad.
        loader.onBidInfo(bidInfo);
        await(() -> call(listener.calls, "onAdLoaded") != null);
    }

    @Test
    public void missingConfigAndTimeoutReachTheListener() throws Exception {
        // No seat with this code is served, so the load must fail with the config error instead of
        // timing out.
        PlatformAdLoader unknown = new PlatformAdLoader("no_such_seat");
        unknown.setAdListener(listener);
        unknown.loadWithUuid("u2");
        await(() -> call(listener.calls, "onError") != null);
        assertEquals(TaErrorCode.CONFIG_IS_NOT_EXIT_ERROR, call(listener.calls, "onError")[1]);

        // The seat's config is known; then the ad server stops answering.
        boolean[] configured = {false};
        // The seat's config is fetched while the server still answers, so the later failure can
        // only come from the silent ad request.
        ConfigManager.getInstance().getCodeSeatConfig("platform_1", false, config -> configured[0] = true);
        await(() -> configured[0]);
        // The socket is bound but never accepts, so connections wait in its backlog and get no
        // answer. Closing it through try-with-resources frees the port.
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))) {
            AdxServerConfig.setServerUrl("http://127.0.0.1:" + silent.getLocalPort());
            PlatformAdLoader loader = new PlatformAdLoader("platform_1");
            loader.setAdListener(listener);
            loader.loadWithUuid("u3");
            // Moving the looper clock ahead 60 s fires the loader's timeout without waiting in
            // real time.
            ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
            assertNotNull(call(listener.calls, "onTimeOut"));
        }
    }
}
