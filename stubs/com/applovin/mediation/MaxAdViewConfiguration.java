// Stand-in for com.applovin.mediation.MaxAdViewConfiguration (AppLovin MAX SDK).
package com.applovin.mediation;

public class MaxAdViewConfiguration {
    /**
     * Only ANCHORED exists here; the SDK's enum also has INLINE.
     */
    public enum AdaptiveType {
        ANCHORED
    }

    private final AdaptiveType adaptiveType;

    private MaxAdViewConfiguration(AdaptiveType adaptiveType) {
        this.adaptiveType = adaptiveType;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private AdaptiveType adaptiveType;

        public Builder setAdaptiveType(AdaptiveType adaptiveType) {
            this.adaptiveType = adaptiveType;
            return this;
        }

        public MaxAdViewConfiguration build() {
            return new MaxAdViewConfiguration(adaptiveType);
        }
    }
}
