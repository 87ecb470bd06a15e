/*
 * Public fields with no logic. PostBodyBuilder copies six of them into the request JSON, and
 * toString prints all but requestTs and isTimeOut. mAdCount starts at 1.
 */
package com.cloud.hisavana.sdk.data.bean.request;

/**
 * What one ad request asks for; kept with the ads it brought.
 */
public class AdxImpBean {
    public int adt;
    public String pmid;
    public int mAdCount = 1;
    public String requestId;
    public int requestType;
    public String triggerId;
    public long requestTs;
    public int isTimeOut;
    public boolean offlineAd;

    @Override
    public String toString() {
        return "AdxImpBean{adt=" + adt + ", pmid=" + pmid + ", count=" + mAdCount
                + ", requestId=" + requestId + ", requestType=" + requestType
                + ", triggerId=" + triggerId + ", offlineAd=" + offlineAd + "}";
    }
}
