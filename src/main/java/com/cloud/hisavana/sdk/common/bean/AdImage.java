package com.cloud.hisavana.sdk.common.bean;

import android.graphics.drawable.Drawable;

/**
 * A downloaded ad image. mime is the image type: 1 for a static image.
 */
public class AdImage {
    private final Drawable drawable;
    private final boolean cached;
    private final int mime;

    public AdImage(Drawable drawable, boolean cached, int mime) {
        this.drawable = drawable;
        this.cached = cached;
        this.mime = mime;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public boolean isCached() {
        return cached;
    }

    public int getMime() {
        return mime;
    }
}
