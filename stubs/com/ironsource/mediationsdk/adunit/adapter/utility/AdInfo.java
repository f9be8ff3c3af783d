/*
 * Stand-in for AdInfo of the ironSource mediation SDK (not served): the data of one loaded native
 * ad, made from its placement; the stand-in earns no revenue.
 */
package com.ironsource.mediationsdk.adunit.adapter.utility;

import java.util.Locale;
import java.util.UUID;

public class AdInfo {
    private final String adUnit;
    private final String auctionId = UUID.randomUUID().toString();

    public AdInfo(String adUnit) {
        this.adUnit = adUnit;
    }

    public String getAdUnit() {
        return adUnit;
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

    public Double getRevenue() {
        return 0.0;
    }

    public String getPrecision() {
        return "BID";
    }

    public String getEncryptedCPM() {
        return "";
    }
}
