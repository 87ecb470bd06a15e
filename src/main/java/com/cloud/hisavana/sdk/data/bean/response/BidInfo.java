/*
 * Holder for a bid. Only price can be both read and written; the seat id, creative id, bidding
 * token and currency can only be set.
 */
package com.cloud.hisavana.sdk.data.bean.response;

/**
 * The bid an ad makes in external bidding.
 */
public class BidInfo {
    /**
     * Plain double. Nothing here converts it; the currency is kept apart in its own field.
     */
    private double price;
    private String codeSeatId;
    private String adCreativeId;
    private String biddingToken;
    private String currency;

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setCodeSeatId(String codeSeatId) {
        this.codeSeatId = codeSeatId;
    }

    public void setAdCreativeId(String adCreativeId) {
        this.adCreativeId = adCreativeId;
    }

    public void setBiddingToken(String biddingToken) {
        this.biddingToken = biddingToken;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
