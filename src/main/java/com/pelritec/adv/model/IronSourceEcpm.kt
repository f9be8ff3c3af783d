/*
 * Captures one LevelPlay ad impression as a plain data class whose Gson names follow snake_case
 * keys, so it can be serialized apart from the SDK object. The companion toLocal builds it by
 * copying each LevelPlayAdInfo property one to one, with no conversion or checks.
 */
package com.pelritec.adv.model

import com.google.gson.annotations.SerializedName
import com.unity3d.mediation.LevelPlayAdInfo

data class IronSourceEcpm(
    @SerializedName("ad_unit_id") val adUnitId: String,

    @SerializedName("ad_unit_name") val adUnitName: String,

    @SerializedName("auction_id") val auctionId: String,


    /**
     * The ad network that served the impression
     */
    @SerializedName("ad_network") val adNetwork: String,

    val ab: String,


    /**
     * Country code of the impression
     */
    val country: String,

    /**
     * Single Instance's identifiable ID on ironSource's platform.
     */
    @SerializedName("instance_id") val instanceId: String,

    /**
     * Single Instance's name on ironSource's platform.
     */
    @SerializedName("instance_name") val instanceName: String,

    @SerializedName("segment_name") val segmentName: String,


    /**
     * This number reflects the impression level revenue
     */
    val revenue: Double,
    /**
     * The precision of the revenue value
     */
    val precision: String,

    /**
     * The encrypted cpm of the ad impression
     */
    @SerializedName("encrypted_cpm") val encryptedCPM: String,

    /**
     * The creative ID of the ad.
     */
    @SerializedName("creative_id") val creativeId: String,
) {
    companion object {
        /**
         * Each argument is named, so reordering the constructor's properties cannot mix up the
         * many String values, and a property added to the class needs a matching argument here.
         */
        fun toLocal(adInfo: LevelPlayAdInfo): IronSourceEcpm {
            return IronSourceEcpm(
                adUnitId = adInfo.adUnitId,
                adUnitName = adInfo.adUnitName,
                auctionId = adInfo.auctionId,
                adNetwork = adInfo.adNetwork,
                ab = adInfo.ab,
                country = adInfo.country,
                instanceId = adInfo.instanceId,
                instanceName = adInfo.instanceName,
                segmentName = adInfo.segmentName,
                revenue = adInfo.revenue,
                precision = adInfo.precision,
                encryptedCPM = adInfo.encryptedCPM,
                creativeId = adInfo.creativeId,
            )
        }
    }
}
