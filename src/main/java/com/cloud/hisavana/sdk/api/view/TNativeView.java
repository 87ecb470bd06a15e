/*
 * Collects caller views through its setters, then setupViews fills them from a TaNativeInfo. The
 * icon drawable goes into the icon view, and a fresh ImageView with the stored scale type goes
 * into the MediaView. The AdChoices view is also made visible. Any view left unset, and any image
 * that is missing, is skipped.
 */
package com.cloud.hisavana.sdk.api.view;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cloud.hisavana.sdk.common.bean.TaNativeInfo;

/**
 * Binds a native ad's images to the views the caller hands in.
 */
public class TNativeView extends FrameLayout {
    private ImageView iconView;
    private MediaView mediaView;
    /**
     * Set together with mediaView, so it is only used when a media view exists.
     */
    private ImageView.ScaleType scaleType;
    private AdChoicesView adChoicesView;

    public TNativeView(Context context) {
        super(context);
    }

    public void setIconView(ImageView iconView) {
        this.iconView = iconView;
    }

    public void setMediaView(MediaView mediaView, ImageView.ScaleType scaleType) {
        this.mediaView = mediaView;
        this.scaleType = scaleType;
    }

    public void setAdChoiceView(AdChoicesView adChoicesView) {
        this.adChoicesView = adChoicesView;
    }

    public void setupViews(TaNativeInfo info) {
        if (iconView != null && info.getIconImage() != null) {
            iconView.setImageDrawable(info.getIconImage().getDrawable());
        }
        if (mediaView != null && info.getImage() != null) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(scaleType);
            imageView.setImageDrawable(info.getImage().getDrawable());
            // Removes the previous image, so calling setupViews again replaces it rather than
            // stacking a second one.
            mediaView.removeAllViews();
            mediaView.addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // Made visible even when neither image was available.
        if (adChoicesView != null) {
            adChoicesView.setVisibility(VISIBLE);
        }
    }
}
