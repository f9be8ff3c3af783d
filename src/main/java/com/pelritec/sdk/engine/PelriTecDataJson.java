/*
 * Parses a server response string into a result code and message held in a PelriTecResult, plus the
 * response's data payload for later field lookups. The three init methods differ only in the key
 * names they expect. Each returns this, so parsing can be chained straight into a getter.
 */
package com.pelritec.sdk.engine;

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
        JSONObject result_ = PelriTecJson.parse(jsonOrErrorCode);
        if(null == result_) {
            // Input that PelriTecJson cannot parse as an object records the fixed code -990001 and
            // leaves the data fields as they were.
            result.setCodeMsg(-990001);
            return this;
        }

        int code = 0;
        String msg = "";
        // Only code 1000 fills jsonObject; for any other code the message is read instead and
        // jsonObject keeps whatever value it already had.
        if(1000 == (code = PelriTecJson.queryAsInt(result_, "errno"))) {
            jsonObject = PelriTecJson.queryAsObject(result_, "data");
        }
        else
            msg = PelriTecJson.queryAsString(result_, "errmsg");

        result.setCodeMsg(code, msg);
        return this;
    }

    public PelriTecDataJson initVip(String jsonOrErrorCode) {
        JSONObject result_ = PelriTecJson.parse(jsonOrErrorCode);
        if(null == result_) {
            result.setCodeMsg(-990001);
            return this;
        }

        int code = 0;
        String msg = "";
        // Same flow as init, but reading the capitalized keys Code, Data and Msg.
        if(1000 == (code = PelriTecJson.queryAsInt(result_, "Code"))) {
            jsonObject = PelriTecJson.queryAsObject(result_, "Data");
        }
        else
            msg = PelriTecJson.queryAsString(result_, "Msg");

        result.setCodeMsg(code, msg);
        return this;
    }

    public PelriTecDataJson init_code(String jsonOrErrorCode) {
        JSONObject result_ = PelriTecJson.parse(jsonOrErrorCode);
        if (null == result_) {
            result.setCodeMsg(-990001);
            return this;
        }

        int code = 0;
        String msg = "";
        if (1000 == (code = PelriTecJson.queryAsInt(result_, "code"))) {
            jsonObject = PelriTecJson.queryAsObject(result_, "data");
            // data is read both as an object and as an array, so a response may be used through
            // either getJsonObject or getJsonArray.
            jsonArray = PelriTecJson.queryAsArray(result_, "data");
        }
        else
            msg = PelriTecJson.queryAsString(result_, "msg");

        result.setCodeMsg(code, msg);
        return this;
    }

    public String getString(String key) { return getString(key, null, ""); }

    public String getString(String key, String defVal) { return getString(key, null, defVal); }

    public String getString(String key, JSONObject jo_, String defVal) {
        // A null object falls back to the parsed payload; a null payload or a null lookup result
        // returns defVal, which is an empty string in the one-argument form.
        if( null == jo_ )
            jo_ = jsonObject;

        if( null == jo_ )
            return defVal;

        String val = PelriTecJson.queryAsString(jo_, key, null);

        return (null != val) ? val : defVal;
    }

    public JSONArray getJsonArray(String key) {
        return PelriTecJson.queryAsArray(this.jsonObject, key);
    }
}
