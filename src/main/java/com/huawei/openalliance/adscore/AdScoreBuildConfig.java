package com.huawei.openalliance.adscore;

/**
 * Build config class.
 */
public final class AdScoreBuildConfig {
    /**
     * Product part "full"
     */
    public static final String PART_FULL = "full";

    /**
     * Product part "phone"
     */
    public static final String PART_PHONE = "phone";

    /**
     * Product part "prime"
     */
    public static final String PART_PRIME = "prime";

    /**
     * Product part "business"
     */
    public static final String PART_BUSINESS = "business";

    /**
     * Product part "security"
     */
    public static final String PART_SECURITY = "security";

    /**
     * package name of adscore
     */
    public static final String PACKAGE_NAME = "com.huawei.openalliance.adscore";

    /**
     * Same value as PACKAGE_NAME, so switching callers to PACKAGE_NAME changes nothing.
     */
    @Deprecated
    public static final String LEGACY_PACKAGE_NAME = "com.huawei.openalliance.adscore";

    public static final String BUILD_TYPE = "release";

    /**
     * Names all five product parts above, in the same order, camel-cased.
     */
    public static final String FLAVOR = "fullPhonePrimeBusinessSecurity";

    public static final boolean IS_DEBUG = false;

    public static final int VERSION_CODE = 30461302;

    public static final String VERSION_NAME = "3.4.61.302";
}
