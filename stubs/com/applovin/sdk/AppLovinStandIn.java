// Stand-in for the AppLovin MAX SDK (com.applovin.*): shared state of the plain stand-in, not part of the real SDK.
// Every ad load is answered with a no-fill error (as the real SDK does without network); only a test's own call to
// setFill(true) makes loads fill with a plain blank ad. Callbacks arrive on the main thread, as in the real SDK.
package com.applovin.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxError;

import java.lang.ref.WeakReference;

public final class AppLovinStandIn {
    /** The code the real SDK reports when no ad is available. */
    public static final int NO_FILL_CODE = 204;
    public static final MaxError NO_FILL = error(NO_FILL_CODE, "No fill");

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static volatile boolean fill;
    private static Context appContext;
    private static WeakReference<Activity> shownActivity = new WeakReference<>(null);

    private AppLovinStandIn() {
    }

    /** Called by tests only: true makes every following load fill with a blank ad. */
    public static void setFill(boolean fillAds) {
        fill = fillAds;
    }

    public static boolean fills() {
        return fill;
    }

    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    public static MaxError error(int code, String message) {
        return new MaxError() {
            @Override
            public int getCode() {
                return code;
            }

            @Override
            public String getMessage() {
                return message;
            }
        };
    }

    public static MaxAd blankAd(MaxAdFormat format) {
        return format::getSize;
    }

    /**
     * The application context; ad objects without a Context argument use it. Before AppLovinSdk.getInstance the
     * process's Application is taken, as the real SDK takes it when the process starts.
     */
    public static synchronized Context context() {
        if (appContext == null) {
            try {
                attach((Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("No application context", e);
            }
        }
        return appContext;
    }

    /** The started activity the app shows now, tracked like the real SDK does for full-screen ads. */
    public static Activity shownActivity() {
        return shownActivity.get();
    }

    static synchronized void attach(Context context) {
        Context app = context.getApplicationContext();
        if (app == appContext) {
            return;
        }
        appContext = app;
        if (app instanceof Application) {
            ((Application) app).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityStarted(Activity activity) {
                    shownActivity = new WeakReference<>(activity);
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    shownActivity = new WeakReference<>(activity);
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    if (shownActivity.get() == activity) {
                        shownActivity = new WeakReference<>(null);
                    }
                }

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            });
        }
    }
}
