package com.velmevan.ads

/**
 * Configuration class for Ads.
 */
object AdsConfig {

    object AppBehavior {
        /**
         * Read once, on first access. A missing "debug" property counts as true. parseBoolean
         * gives false for any value other than "true" (case ignored).
         */
        val DEBUG by lazy { java.lang.Boolean.parseBoolean(System.getProperty("debug", "true")) }
    }

    // Độ trễ preload (ms)
    private const val PRELOAD_DELAY_MS = 5000L

    /**
     * Keys of adNetworkConfigs. Each network maps an ad-format name to its unit ID.
     */
    enum class AdNetwork {
        APPLOVIN
    }

    // --- XÁC THỰC SIGNATURE ---
    /**
     * Danh sách các chữ ký số (SHA-256) hợp lệ. Bao gồm:
     *  - Chữ ký từ Google Play (sau app sign)
     *  - Chữ ký riêng (nếu bạn ký bản cuối)
     *  - Các chữ ký khác nếu bạn phân phối qua store khác
     */
    val VALID_SIGNATURES = setOf(
        "YOUR_GOOGLE_PLAY_SIGNING_KEY_SHA256_HERE",
        "YOUR_GOOGLE_PLAY_SIGNING_KEY_SHA256_HERE",
        "YOUR_OWN_UPLOAD_KEY_SHA256_HERE",
        "ANY_OTHER_STORE_KEY_SHA256_HERE"
    )

    // --- Các SDK KEY ---
    const val APPLOVIN_SDK_KEY = "YOUR_APPLOVIN_SDK_KEY"
    /**
     * These keys follow the same format as APPLOVIN_SDK_KEY.
     */
    const val CASTAR_SDK_KEY = "YOUR_CASTAR_SDK_KEY"
    const val ONLIN_SDK_KEY = "YOUR_ONLIN_SDK_KEY"

    // --- Mapping Ad Unit IDs/Placement IDs cho từng mạng quảng cáo ---
    val adNetworkConfigs: Map<AdNetwork, Map<String, String>> = mapOf(
        AdNetwork.APPLOVIN to mapOf(
            "app_open" to "YOUR_APP_OPEN_AD_UNIT_ID",
            "banner" to "YOUR_BANNER_AD_UNIT_ID",
            "interstitial" to "YOUR_INTERSTITIAL_AD_UNIT_ID",
            "rewarded" to "YOUR_REWARDED_AD_UNIT_ID",
            "native" to "YOUR_NATIVE_AD_UNIT_ID"
        )
    )
}
