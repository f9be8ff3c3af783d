/*
 * Integer codes for vertical (1) and horizontal (2) screen orientation.
 */
package com.pelritec.adv.constant

object Screen {

    /**
     * 竖屏
     */

    const val ORIENTATION_VERTICAL = 1

    /**
     * 横屏
     */

    const val ORIENTATION_HORIZONTAL = 2

}
