/*
 * Pairs a type name with its list of AdvFieldObject entries.
 */
package com.pelritec.adv.model

import com.google.gson.annotations.SerializedName

data class TypePrams(
    val type: String,
    @SerializedName("typeParamList")
    val typeParamList: List<AdvFieldObject>
)
