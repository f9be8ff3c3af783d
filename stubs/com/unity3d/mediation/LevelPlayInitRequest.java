/*
 * Stand-in for LevelPlayInitRequest of the Unity LevelPlay (ironSource) ads SDK (not served): the
 * app key, the ad formats and the user id given to LevelPlay.init.
 */
package com.unity3d.mediation;

import java.util.ArrayList;
import java.util.List;

public class LevelPlayInitRequest {
    private final String appKey;
    private final List<LevelPlay.AdFormat> legacyAdFormats;
    private final String userId;

    private LevelPlayInitRequest(Builder builder) {
        appKey = builder.appKey;
        legacyAdFormats = builder.legacyAdFormats;
        userId = builder.userId;
    }

    public static class Builder {
        private final String appKey;
        private List<LevelPlay.AdFormat> legacyAdFormats = new ArrayList<>();
        private String userId = "";

        public Builder(String appKey) {
            this.appKey = appKey;
        }

        public Builder withLegacyAdFormats(List<LevelPlay.AdFormat> formats) {
            legacyAdFormats = formats;
            return this;
        }

        public Builder withUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public LevelPlayInitRequest build() {
            return new LevelPlayInitRequest(this);
        }
    }
}
