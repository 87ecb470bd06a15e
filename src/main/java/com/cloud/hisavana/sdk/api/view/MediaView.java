package com.cloud.hisavana.sdk.api.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Holds a native ad's main image; TNativeView fills it.
 */
public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }
}
