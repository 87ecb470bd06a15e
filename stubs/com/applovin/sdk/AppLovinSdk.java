// Stand-in for com.applovin.sdk.AppLovinSdk (AppLovin MAX SDK): initialises at once, no network.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
    public interface SdkInitializationListener {
        void onSdkInitialized();
    }

    private static AppLovinSdk instance;

    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();
    private volatile boolean initialized;

    private AppLovinSdk() {
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        AppLovinStandIn.attach(context);
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /** Initialises at once; the listener is called on the main thread. */
    public void initialize(AppLovinSdkInitializationConfiguration configuration, SdkInitializationListener listener) {
        initialized = true;
        if (listener != null) {
            AppLovinStandIn.post(listener::onSdkInitialized);
        }
    }
}
