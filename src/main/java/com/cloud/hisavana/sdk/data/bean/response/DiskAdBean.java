/*
 * Wraps an AdsDTO list as one JSON object; OfflineAdManager parses it from SpUtils.
 */
package com.cloud.hisavana.sdk.data.bean.response;

import java.util.List;

/**
 * A stored ad pool.
 */
public class DiskAdBean {
    private List<AdsDTO> list;

    public List<AdsDTO> getList() {
        return list;
    }

    public void setList(List<AdsDTO> list) {
        this.list = list;
    }
}
