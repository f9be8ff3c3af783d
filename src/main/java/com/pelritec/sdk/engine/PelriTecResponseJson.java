/*
 * The response handed to the request delegates: a PelriTecResponse whose body is read as text.
 */
package com.pelritec.sdk.engine;

public class PelriTecResponseJson extends PelriTecResponse {
    public PelriTecResponseJson(PelriTecResponse response) {
        super(response.status, response.headers, response.body);
    }
}
