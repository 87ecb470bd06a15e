package com.cloud.hisavana.sdk.common.tracking;

/**
 * Touch points of a click, in view coordinates.
 */
public class DownUpPointBean {
    public float downX;
    public float downY;
    public float upX;
    public float upY;
}
