/*
 * An internal error code and message pair, compared by value.
 */
package com.pelritec.adv.model

internal data class ReportErrorObj(val code: Int, val msg: String)
