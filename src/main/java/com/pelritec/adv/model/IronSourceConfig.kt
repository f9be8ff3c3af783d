/*
 * Reads field/value settings, flat or grouped by type, from Gson data and returns each as a pair
 * of a non-blank flag and the string.
 */
package com.pelritec.adv.model

import com.google.gson.annotations.SerializedName

data class IronSourceConfig(
    @SerializedName("paramsList") val paramsList: List<AdvFieldObject>,
    @SerializedName("typeList") val typeList: List<TypePrams>
) {
    fun getParamsValue(field: String): Pair<Boolean, String> {
        val value = paramsList.firstOrNull { it.field == field }.let {
            it?.value.orEmpty()
        }

        return value.isNotBlank() to value
    }

    fun getTypeValue(type: String, field: String): Pair<Boolean, String> {
        val value = typeList.firstOrNull { it.type == type }.let {
            // A missing type, a null typeParamList or a missing field each give an empty string
            // and a false flag.
            it?.typeParamList?.firstOrNull { item -> item.field == field }.let { item ->
                item?.value.orEmpty()
            }
        }
        return value.isNotBlank() to value
    }
}
