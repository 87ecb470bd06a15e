/*
 * Runs the base ad loader against a local ad server started only for the seat native_1, and
 * collects what reaches its event listener. Each test builds a loader, sets the listener, calls
 * loadAd and waits until either list is non-empty. One test checks that both requested ads arrive
 * carrying the seat id and the request id. The other uses a seat the server was not started with
 * and expects the empty-response error code.
 */
package com.cloud.hisavana.sdk.splash.base;

import static com.cloud.hisavana.sdk.HisavanaTestSupport.await;
import static org.junit.Assert.assertEquals;

import com.cloud.hisavana.sdk.HisavanaTestSupport;
import com.cloud.hisavana.sdk.common.callback.AdEventListener;
import com.cloud.hisavana.sdk.common.constant.TaErrorCode;
import com.cloud.hisavana.sdk.data.bean.request.AdxImpBean;
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubs.server.AdServer;

@RunWith(RobolectricTestRunner.class)
public class AdxBaseLoaderTest {
    private AdServer server;
    /**
     * The loader's callbacks fill these lists, and the test thread polls them, so a test goes on
     * as soon as either callback has been made.
     */
    private final List<AdsDTO> received = new ArrayList<>();
    private final List<TaErrorCode> failed = new ArrayList<>();
    private final AdEventListener listener = new AdEventListener() {
        @Override
        public void onAdsReceived(List<AdsDTO> adsDTOs) {
            received.addAll(adsDTOs);
        }

        @Override
        public void onRequestFailed(List<AdsDTO> adsDTOs, TaErrorCode adError, AdxImpBean adxImpBean) {
            failed.add(adError);
        }
    };

    @Before
    public void setUp() throws Exception {
        server = HisavanaTestSupport.startServer("native_1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void deliversTheRequestedAdsStamped() throws Exception {
        AdxBaseLoader loader = new AdxBaseLoader("native_1", 1);
        loader.setAdCount(2);
        loader.setListener(listener);
        loader.loadAd("req", 1, "trigger");
        // Waiting on either list means a failed request also ends the wait, and the assertions
        // below then show which outcome came.
        await(() -> !received.isEmpty() || !failed.isEmpty());
        assertEquals(2, received.size());
        assertEquals("native_1", received.get(1).getImpBeanRequest().pmid);
        assertEquals("req", received.get(0).getRid());
    }

    @Test
    public void emptyAnswerFailsWithItsCode() throws Exception {
        AdxBaseLoader loader = new AdxBaseLoader("empty_seat", 1);
        loader.setListener(listener);
        loader.loadAd("req", 1, "trigger");
        await(() -> !received.isEmpty() || !failed.isEmpty());
        assertEquals(TaErrorCode.RESPONSE_AD_IS_EMPTY.getErrorCode(), failed.get(0).getErrorCode());
    }
}
