/*
 * Holds one ad configuration record that Gson reads from snake_case JSON keys, with paging fields
 * and a params string that getAdvParams decodes into a caller-chosen type on demand.
 */
package com.pelritec.adv.model

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * 广告配置
 */
data class AdvConfig(
    val sort: String = "",
    val order: String = "",
    val page: Int = 0,
    val limit: Int = 0,

    val id: Int = 0,                    //记录ID
    val game: String = "",              //游戏id
    val platform: String = "",          //平台
    @SerializedName("package")
    val packageName: String = "",       //包名/bundleId
    @SerializedName("iaa_platform")
    val iaaPlatform: String = "",       //广告平台
    @SerializedName("is_tag")
    val isTag: Int = 0,                 //是否标签化处理
    val params: String = "",            //广告参数
    val status: Int = 1,                //状态
    @SerializedName("create_time")
    val createTime: Long = 0,          //创建时间
    @SerializedName("update_time")
    val updateTime: Long = 0           //更新时间
){

    /**
     * 将广告参数 JSON 解析为指定类型，解析失败返回 null
     */
    inline fun <reified T> getAdvParams(): T? {
        // Starts as null, so a parse failure falls through to a null return.
        var advParams: T? = null
        try {
            // T::class.java carries only the raw class, so any type arguments of T are not passed
            // to Gson.
            advParams = Gson().fromJson(params, T::class.java)
        }catch (e: Exception){
            // The exception is printed and swallowed, so callers only see null.
            e.printStackTrace()
        }
        return advParams
    }
}
