/*
 * Singleton whose onLife returns the IPelriTecApplication from PelriTecApplication.getInstance(),
 * so callers reach the application hooks through this one accessor.
 */
package com.pelritec.sdk;

import com.pelritec.sdk.interfaces.IPelriTecApplication;

public class PelriTecLife {

    private static final class PelriTecLifeHolder {
        public static final PelriTecLife INSTANCE = new PelriTecLife();
    }

    private PelriTecLife() {
    }

    public static PelriTecLife getInstance() {
        return PelriTecLifeHolder.INSTANCE;
    }

    public IPelriTecApplication onLife() {
        return PelriTecApplication.getInstance();
    }

}
