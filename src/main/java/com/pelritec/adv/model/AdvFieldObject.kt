/*
 * Holds a field, name and value triple of non-null strings.
 */
package com.pelritec.adv.model

data class AdvFieldObject(
    val field: String,
    val name: String,
    val value: String
)
