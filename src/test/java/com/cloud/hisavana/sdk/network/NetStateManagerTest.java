/*
 * Checks that a connectivity broadcast, once past the startup window, changes the SDK's network
 * state. The test registers the manager, moves lastChangeTime back to 0 by reflection, sends the
 * broadcast, runs the main looper, and reads the state.
 */
package com.cloud.hisavana.sdk.network;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.transsion.core.CoreUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class NetStateManagerTest {
    @Test
    public void connectivityBroadcastDispatchesNetworkState() throws Exception {
        // Registering first sets lastChangeTime, which is why the reset below has to come after
        // it.
        NetStateManager.register();
        // The first broadcast within 10 s of registering is ignored; start as if registered long ago.
        Field lastChangeTime = NetStateManager.class.getDeclaredField("lastChangeTime");
        lastChangeTime.setAccessible(true);
        // setLong on a null target requires a static long field. An initial time of 0 puts
        // registration far in the past.
        lastChangeTime.setLong(null, 0L);

        CoreUtil.getContext().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Robolectric delivers the broadcast on the main looper, so the receiver runs only when
        // the looper is idled here.
        ShadowLooper.idleMainLooper();
        assertEquals(2, SdkStateManager.getInstance().getState());
    }
}
