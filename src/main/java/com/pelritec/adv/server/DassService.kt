/*
 * Declares a Retrofit endpoint that POSTs a ReportData body to v1/log/log and emits the wrapped
 * result as an RxJava Observable.
 */
package com.pelritec.adv.server

import com.changfeng.core.network.NetworkResult
import com.pelritec.adv.model.ReportData
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.POST

/**
 *
 * 日志服务
 */
interface DassService {
    companion object {
        /**
         * Being const, it can be spliced into annotation paths.
         */
        private const val VERSION = "/v1/"
    }

    /**
     * 日志上报
     */
    @POST("${VERSION}log/log")
    fun report(@Body data: ReportData): Observable<NetworkResult<Any>>

}
