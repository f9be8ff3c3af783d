/*
 * Form or query parameters for the PelriTecRequest factories.
 */
package com.pelritec.sdk.engine.okhttp.request;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PelriTecRequestParams {
    public Map<String, String> urlParams = new ConcurrentHashMap<>();
}
