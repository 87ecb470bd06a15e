package com.cloud.hisavana.sdk.platform;

import android.app.Activity;
import android.os.Bundle;

/**
 * Full-screen host of a platform ad; DisplayHelper fills it.
 */
public class PlatformAdActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (DisplayHelper.showing == null) {
            finish();
            return;
        }
        setContentView(DisplayHelper.showing.attach(this));
    }
}
