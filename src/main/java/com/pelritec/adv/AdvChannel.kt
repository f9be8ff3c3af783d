/*
 * Names the one ad platform AdvManager can build a channel for.
 */
package com.pelritec.adv

object AdvChannel {
    const val IRON_SOURCE = "ironSource"
}
