/*
 * Wraps one AdsDTO and the two images downloaded for it. The text getters read from the ad's
 * native object on every call, and the loader fills in the images afterwards.
 */
package com.cloud.hisavana.sdk.common.bean;

import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;

/**
 * A loaded native ad: its texts and downloaded images.
 */
public class TaNativeInfo {
    private AdsDTO adsDTO;
    private AdImage iconImage;
    /**
     * The main image; TNative's loader delivers only infos where this is non-null.
     */
    private AdImage image;

    public TaNativeInfo(AdsDTO adsDTO) {
        this.adsDTO = adsDTO;
    }

    public AdsDTO getAdsDTO() {
        return adsDTO;
    }

    /**
     * Read through the wrapped ad each time; nothing is copied when the info is built.
     */
    public String getTitle() {
        return adsDTO.getNativeObject().getTitle();
    }

    public String getDescription() {
        return adsDTO.getNativeObject().getDescription();
    }

    public String getCtatext() {
        return adsDTO.getNativeObject().getCtaText();
    }

    public AdImage getIconImage() {
        return iconImage;
    }

    public void setIconImage(AdImage iconImage) {
        this.iconImage = iconImage;
    }

    public AdImage getImage() {
        return image;
    }

    public void setImage(AdImage image) {
        this.image = image;
    }

    /**
     * Drops only the images. The wrapped ad stays, so the text getters still work after destroy.
     */
    public void destroy() {
        iconImage = null;
        image = null;
    }
}
