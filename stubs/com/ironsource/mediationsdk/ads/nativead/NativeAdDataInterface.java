/*
 * Stand-in for NativeAdDataInterface of the ironSource mediation SDK (not served): only its Image,
 * the icon of a native ad.
 */
package com.ironsource.mediationsdk.ads.nativead;

import android.graphics.drawable.Drawable;

public interface NativeAdDataInterface {
    class Image {
        private final Drawable drawable;

        public Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }
}
