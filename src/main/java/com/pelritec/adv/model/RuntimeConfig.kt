/*
 * Global mutable settings; gameConfig supplies ReportData's constructor defaults.
 */
package com.pelritec.adv.model

object RuntimeConfig {
    var isDebug: Boolean = false
    var gameConfig: GameConfig = GameConfig()
    var iaaPlatform: String = ""
    var userId: String = ""
}
