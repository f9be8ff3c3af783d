/*
 * Parses a server response string into a result code and message held in a PelriTecResult, plus the
 * response's data payload for later field lookups. The three init methods differ only in the key
 * names they expect. Each returns this, so parsing can be chained straight into a getter.
 */
package com.pelritec.sdk.engine;

import com.pelritec.sdk.PelriTecConstant;
import com.pelritec.sdk.model.PelriTecResult;
import com.pelritec.sdk.utils.PelriTecJson;

import org.json.JSONArray;
import org.json.JSONObject;

public class PelriTecDataJson {
    private PelriTecResult result = new PelriTecResult();

    private JSONObject jsonObject;
    private JSONArray jsonArray;

    public PelriTecResult getResult(){ return result; }
    public JSONObject getJsonObject(){ return jsonObject; }
    public JSONArray getJsonArray(){ return jsonArray; }

    public PelriTecDataJson init(String jsonOrErrorCode) {
        JSONObject root = PelriTecJson.parse(jsonOrErrorCode);
        if(null == root) {
            // Input that PelriTecJson cannot parse as an object records the fixed code -990001 and
            // leaves the data fields as they were.
            result.setCodeMsg(PelriTecConstant.CODE_DATA_NOT_JSON);
            return this;
        }

        int code = 0;
        String msg = "";
        // Only code 1000 fills jsonObject; for any other code the message is read instead and
        // jsonObject keeps whatever value it already had.
        if(PelriTecConstant.CODE_SUCC == (code = PelriTecJson.queryAsInt(root, "errno"))) {
            jsonObject = PelriTecJson.queryAsObject(root, "data");
        }
        else
            msg = PelriTecJson.queryAsString(root, "errmsg");

        result.setCodeMsg(code, msg);
        return this;
    }

    public PelriTecDataJson initVip(String jsonOrErrorCode) {
        JSONObject root = PelriTecJson.parse(jsonOrErrorCode);
        if(null == root) {
            result.setCodeMsg(PelriTecConstant.CODE_DATA_NOT_JSON);
            return this;
        }

        int code = 0;
        String msg = "";
        // Same flow as init, but reading the capitalized keys Code, Data and Msg.
        if(PelriTecConstant.CODE_SUCC == (code = PelriTecJson.queryAsInt(root, "Code"))) {
            jsonObject = PelriTecJson.queryAsObject(root, "Data");
        }
        else
            msg = PelriTecJson.queryAsString(root, "Msg");

        result.setCodeMsg(code, msg);
        return this;
    }

    public PelriTecDataJson init_code(String jsonOrErrorCode) {
        JSONObject root = PelriTecJson.parse(jsonOrErrorCode);
        if (null == root) {
            result.setCodeMsg(PelriTecConstant.CODE_DATA_NOT_JSON);
            return this;
        }

        int code = 0;
        String msg = "";
        if (PelriTecConstant.CODE_SUCC == (code = PelriTecJson.queryAsInt(root, "code"))) {
            jsonObject = PelriTecJson.queryAsObject(root, "data");
            // data is read both as an object and as an array, so a response may be used through
            // either getJsonObject or getJsonArray.
            jsonArray = PelriTecJson.queryAsArray(root, "data");
        }
        else
            msg = PelriTecJson.queryAsString(root, "msg");

        result.setCodeMsg(code, msg);
        return this;
    }

    public String getString(String key) { return getString(key, null, ""); }

    public String getString(String key, String defVal) { return getString(key, null, defVal); }

    public String getString(String key, JSONObject source, String defVal) {
        // A null object falls back to the parsed payload; a null payload or a null lookup result
        // returns defVal, which is an empty string in the one-argument form.
        if( null == source )
            source = jsonObject;

        if( null == source )
            return defVal;

        String val = PelriTecJson.queryAsString(source, key, null);

        return (null != val) ? val : defVal;
    }

    public JSONArray getJsonArray(String key) {
        return PelriTecJson.queryAsArray(this.jsonObject, key);
    }
}
