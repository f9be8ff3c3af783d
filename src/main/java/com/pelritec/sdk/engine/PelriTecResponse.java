/*
 * Holds one HTTP outcome: a server status or a negative client-side error code, raw body bytes,
 * and a header map that is never null after construction.
 */
package com.pelritec.sdk.engine;

import com.pelritec.sdk.PelriTecConstant;

import java.nio.charset.StandardCharsets;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class PelriTecResponse {
    public int status;
    public byte[] body;
    public Map<String, List<String>> headers;

    /**
     * A null header map is replaced with an empty Hashtable.
     */
    protected PelriTecResponse(int _status, Map<String, List<String>> _headers, byte[] _body) {
        try {
            this.status = _status;
        } catch (Exception e) {
            this.status = PelriTecConstant.CODE_NET_UNKNOWN_ERR;
        }
        this.headers = _headers;
        this.body = _body;
        if (_headers == null){
            this.headers = new Hashtable<String, List<String>>();
        }
    }
    public void updateBodyBytes(String _value){
        this.body = _value.getBytes();
    }
    /**
     * A null body makes the String constructor throw NullPointerException, which is caught, so the
     * literal text 'null' is returned.
     */
    public String bodyString() {
        String text = "null";

        try {
            text = new String(this.body, StandardCharsets.UTF_8);
        } catch (NullPointerException e) {
        }

        return text;
    }
}
