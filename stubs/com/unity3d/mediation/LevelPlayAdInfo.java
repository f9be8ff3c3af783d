/*
 * Stand-in for LevelPlayAdInfo of the Unity LevelPlay (ironSource) ads SDK (not served): the data
 * of one loaded ad, made from its ad unit and format; the stand-in earns no revenue.
 */
package com.unity3d.mediation;

import java.util.Locale;
import java.util.UUID;

public class LevelPlayAdInfo {
    private final String adUnitId;
    private final String adUnitName;
    private final String auctionId = UUID.randomUUID().toString();

    public LevelPlayAdInfo(String adUnitId, String adUnitName) {
        this.adUnitId = adUnitId;
        this.adUnitName = adUnitName;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getAdUnitName() {
        return adUnitName;
    }

    public String getAuctionId() {
        return auctionId;
    }

    public String getAdNetwork() {
        return "ironSource";
    }

    public String getAb() {
        return "A";
    }

    public String getCountry() {
        return Locale.getDefault().getCountry();
    }

    public String getInstanceId() {
        return "0";
    }

    public String getInstanceName() {
        return "stand-in";
    }

    public String getSegmentName() {
        return "";
    }

    public double getRevenue() {
        return 0.0;
    }

    public String getPrecision() {
        return "BID";
    }

    public String getEncryptedCPM() {
        return "";
    }

    public String getCreativeId() {
        return "";
    }
}
