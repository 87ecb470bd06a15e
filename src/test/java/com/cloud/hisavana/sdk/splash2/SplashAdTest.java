/*
 * Drives the splash ad through a local ad server for one seat, with a Robolectric activity whose
 * content view is the ad's container. A first load is answered from the network and leaves one ad
 * in a pool kept in shared preferences under the seat id. Later loads are served from that pool
 * while the network tops it up, and showing an ad takes one ad out. The main looper only moves
 * when a test idles it, so countdown steps and the 60 s load timeout happen exactly when the test
 * chooses.
 */
package com.cloud.hisavana.sdk.splash2;

import static com.cloud.hisavana.sdk.HisavanaTestSupport.await;
import static com.cloud.hisavana.sdk.HisavanaTestSupport.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cloud.hisavana.sdk.HisavanaTestSupport;
import com.cloud.hisavana.sdk.HisavanaTestSupport.RecordingAdListener;
import com.cloud.hisavana.sdk.common.constant.TaErrorCode;
import com.cloud.hisavana.sdk.common.widget.CountTimeView;
import com.cloud.hisavana.sdk.data.bean.response.DiskAdBean;
import com.cloud.hisavana.sdk.data.prefs.SpUtils;
import com.cloud.sdk.commonutil.gsonutil.GsonUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubs.server.AdServer;

@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {
    private AdServer server;
    private RelativeLayout container;
    private final RecordingAdListener listener = new RecordingAdListener();
    private SplashAd splashAd;

    /** The ad server, and a splash ad for its seat whose container is an activity's content. */
    @Before
    public void setUp() throws Exception {
        server = HisavanaTestSupport.startServer("splash_1");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new RelativeLayout(activity);
        activity.setContentView(container);
        splashAd = new SplashAd(activity, container, "splash_1");
        splashAd.setAdListener(listener);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Parses the preference value stored under the seat id as a DiskAdBean and counts its ads.
     * Callers use it only after a load has stored the pool.
     */
    private static int poolSize() {
        return GsonUtil.<DiskAdBean>fromJson(SpUtils.getInstance().getString("splash_1", null), DiskAdBean.class)
                .getList().size();
    }

    @Test
    public void loadsFromNetworkThenFromPoolAndShowsWithCountdown() throws Exception {
        splashAd.loadSplash("r1");
        await(() -> call(listener.calls, "onAdLoaded") != null);
        int networkAdId = splashAd.getAdBean().getId();
        assertEquals(1, poolSize());

        // The next load is served by the pool's ad; the network only refills the pool.
        listener.calls.clear();
        splashAd.loadSplash("r2");
        await(() -> call(listener.calls, "onAdLoaded") != null);
        assertEquals(networkAdId, splashAd.getAdBean().getId());
        // The refill finishes after onAdLoaded, so the pool is polled until it holds 2 rather than
        // checked at once.
        await(() -> poolSize() == 2);

        splashAd.showAd();
        assertTrue(container.getChildAt(0) instanceof ImageView);
        assertNotNull(call(listener.calls, "onAdShow"));
        // Showing took one of the two pooled ads, which leaves 1.
        assertEquals(1, poolSize());
        // At 1 s the countdown reads 5 and two seconds later it reads 3, so it drops by one for
        // each second of looper time.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        CountTimeView countdown = (CountTimeView) container.getChildAt(container.getChildCount() - 1);
        assertEquals("Skip 5", countdown.getText().toString());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("Skip 3", countdown.getText().toString());

        // The shown ad stays after the load timeout would have run out.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertTrue(container.getChildCount() > 0);
    }

    /** Runs the main looper until the load's 60 s timer is set, then lets it pass before any answer is handled. */
    private static void passTheTimeoutBeforeTheAnswer() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Keeps idling while the next scheduled task falls within 60 s of now. Once the nearest
        // task is at least 60 s away, the load's timer is taken to be set, and the clock is then
        // moved past it.
        while (main.getNextScheduledTaskTime().toMillis() < SystemClock.uptimeMillis() + 60_000) {
            main.idle();
        }
        // Moving 61 s clears the 60 s timer by one second, so the timeout runs before any network
        // answer queued on the main looper.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
    }

    @Test
    public void anAnswerAfterTheTimeoutIsDroppedAndTheNextLoadUsesThePool() throws Exception {
        splashAd.loadSplash("r1");
        passTheTimeoutBeforeTheAnswer();
        // The late answer still fills the pool, but the load is not completed with it.
        await(() -> SpUtils.getInstance().getString("splash_1", null) != null);
        // The timed-out load kept no ad, so showAd below adds nothing to the container.
        assertNull(splashAd.getAdBean());
        assertNull(call(listener.calls, "onAdLoaded"));
        splashAd.showAd();
        assertEquals(0, container.getChildCount());

        splashAd.loadSplash("r2");
        await(() -> call(listener.calls, "onAdLoaded") != null);
        // The pool that the late answer filled serves this load, and this load's own network
        // answer brings the pool to 2.
        await(() -> poolSize() == 2);
    }

    @Test
    public void aBidWhoseTimeoutPassesIsAFailedBid() throws Exception {
        splashAd.requestBidAd(true);
        passTheTimeoutBeforeTheAnswer();
        Object[] failed = call(listener.calls, "onBiddingFailed");
        assertNotNull(failed);
        assertEquals(TaErrorCode.LOAD_AD_TIMEOUT_ERROR.getErrorCode(), ((TaErrorCode) failed[1]).getErrorCode());
        await(() -> SpUtils.getInstance().getString("splash_1", null) != null);
        // The bid failed through the timeout alone, and the answer that wrote the pool later never
        // turns into onBiddingSuccess.
        assertNull(call(listener.calls, "onBiddingSuccess"));
    }
}
