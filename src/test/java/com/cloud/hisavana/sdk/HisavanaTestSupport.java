/*
 * Shared helpers for the ad SDK tests. startServer prepares the SDK's context and points it at a
 * local ad server. await pumps the main looper until a condition holds. recorder and
 * RecordingAdListener log each callback as a name plus argument pair in a list from newCalls, and
 * call finds the first pair with a given name. Tests start the server, trigger a load, wait with
 * await, and then inspect the calls list.
 */
package com.cloud.hisavana.sdk;

import static org.junit.Assert.fail;

import com.cloud.hisavana.sdk.api.listener.AdListener;
import com.cloud.hisavana.sdk.common.constant.TaErrorCode;
import com.cloud.hisavana.sdk.config.AdxServerConfig;
import com.cloud.hisavana.sdk.data.bean.response.BidInfo;
import com.transsion.core.CoreUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import stubs.server.AdServer;

/** Shared by the Hisavana and adapter tests: the stand-in ad server, waiting, call recording. */
public class HisavanaTestSupport {

    /** Starts the stand-in ad server for the seats, points the SDK at it and at this test's app. */
    public static AdServer startServer(String... codeSeats) throws Exception {
        // The field is set on a null target, so it is a static field of CoreUtil. This must happen
        // before any SDK code runs that needs a context.
        Field context = CoreUtil.class.getDeclaredField("context");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
        AdServer server = AdServer.start(0, codeSeats);
        // Server URL changes here apply to later requests. A test can point them elsewhere, as the
        // timeout test does.
        AdxServerConfig.setServerUrl(server.url());
        return server;
    }

    /** Runs the main looper until the condition holds (network answers arrive from worker threads). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // The deadline uses the wall clock, not the looper's clock, giving 15 s of real time
        // before failing.
        long end = System.currentTimeMillis() + 15000;
        // A condition that already holds returns at once without running the looper.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // fail throws AssertionError, which ends the loop.
                fail("timed out waiting");
            }
            // Answers come from worker threads and are posted to the main looper. Idling runs them
            // so the condition can change.
            ShadowLooper.idleMainLooper();
            // The short sleep gives worker threads time to finish between looper runs.
            Thread.sleep(10);
        }
    }

    /** A listener of the interface that records "method" or "method:firstArg" per call. */
    @SuppressWarnings("unchecked")
    public static <T> T recorder(Class<T> type, List<Object[]> calls) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "equals":
                    // Object methods use identity and are not recorded, so the proxy can sit in
                    // collections without adding entries to calls.
                    return proxy == args[0];
                case "hashCode":
                    return System.identityHashCode(proxy);
                case "toString":
                    return type.getSimpleName();
                default:
                    break;
            }
            // args is null for a method with no parameters, so such calls record null as their
            // argument.
            calls.add(new Object[] {method.getName(), args == null ? null : args[0]});
            // Every recorded method returns null.
            return null;
        });
    }

    /** Records the AdListener calls the tests wait for. */
    public static class RecordingAdListener extends AdListener {
        /**
         * newCalls gives a copy-on-write list, so the test thread can read it in call while worker
         * threads add entries.
         */
        public final List<Object[]> calls = newCalls();

        @Override
        public void onAdLoaded() {
            calls.add(new Object[] {"onAdLoaded", null});
        }

        @Override
        public void onAdShow() {
            calls.add(new Object[] {"onAdShow", null});
        }

        @Override
        public void onAdClosed() {
            calls.add(new Object[] {"onAdClosed", null});
        }

        @Override
        public void onError(TaErrorCode adError) {
            calls.add(new Object[] {"onError", adError});
        }

        @Override
        public void onTimeOut() {
            calls.add(new Object[] {"onTimeOut", null});
        }

        @Override
        public void onBiddingSuccess(BidInfo bidInfo) {
            calls.add(new Object[] {"onBiddingSuccess", bidInfo});
        }

        @Override
        public void onBiddingFailed(TaErrorCode adError) {
            calls.add(new Object[] {"onBiddingFailed", adError});
        }
    }

    /**
     * Returns the first record whose name matches, so later calls with the same name are never
     * seen. Returns null when none matches, which lets await poll it.
     */
    public static Object[] call(List<Object[]> calls, String name) {
        for (Object[] call : calls) {
            if (call[0].equals(name)) {
                return call;
            }
        }
        return null;
    }

    public static List<Object[]> newCalls() {
        return new CopyOnWriteArrayList<>();
    }
}
