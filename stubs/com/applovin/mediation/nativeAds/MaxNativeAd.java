// Stand-in for com.applovin.mediation.nativeAds.MaxNativeAd (AppLovin MAX SDK): a native ad an adapter hands to
// MAX, with its assets; MAX renders them into a MaxNativeAdView and then calls prepareViewForInteraction.
package com.applovin.mediation.nativeAds;

import android.view.View;

import com.applovin.mediation.MaxAdFormat;

public class MaxNativeAd {
    private final MaxAdFormat format;
    private final String title;
    private final String body;
    private final String callToAction;
    private final View optionsView;
    private final View mediaView;
    private final View iconView;

    public MaxNativeAd(Builder builder) {
        format = builder.format;
        title = builder.title;
        body = builder.body;
        callToAction = builder.callToAction;
        optionsView = builder.optionsView;
        mediaView = builder.mediaView;
        iconView = builder.iconView;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public View getMediaView() {
        return mediaView;
    }

    /**
     * Empty in this stub, so no view is registered for clicks; in MAX, an adapter's native ad
     * overrides this method to do that.
     */
    public void prepareViewForInteraction(MaxNativeAdView nativeAdView) {
    }

    public static class Builder {
        private MaxAdFormat format;
        private String title;
        private String body;
        private String callToAction;
        private View optionsView;
        private View mediaView;
        private View iconView;

        public Builder setAdFormat(MaxAdFormat format) {
            this.format = format;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setBody(String body) {
            this.body = body;
            return this;
        }

        public Builder setCallToAction(String callToAction) {
            this.callToAction = callToAction;
            return this;
        }

        public Builder setOptionsView(View optionsView) {
            this.optionsView = optionsView;
            return this;
        }

        public Builder setMediaView(View mediaView) {
            this.mediaView = mediaView;
            return this;
        }

        public Builder setIconView(View iconView) {
            this.iconView = iconView;
            return this;
        }
    }
}
