/*
 * Carries the outcome of an operation as a numeric code, a message and a localized message, where
 * code 1000 means success. Every constructor and factory goes through setCodeMsg, which fills a
 * localized message that is never blank, working down a chain of fallbacks. jsonFormat turns a
 * code and its messages into a JSON string that has top-level status, message and lang keys and a
 * nested info object.
 */
package com.pelritec.game.model;

import android.os.Bundle;

import com.pelritec.sdk.utils.SGUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 执行结果，包含状态码及提示信息
 */
public class SGResult {
    /**
     * Shared singletons; update() overwrites fields in place, so calling it on one of these would
     * change the value every holder sees.
     */
    static public SGResult succ = new SGResult(SGConst.CODE_SUCC, "succ");
    static public SGResult unknown = new SGResult(SGConst.CODE_UNKNOWN_ERR, "unknown");
    /**
     * Same value as the unknown singleton's code, so a result built with the no-argument
     * constructor reads as unknown with empty messages.
     */
    private int code = SGConst.CODE_UNKNOWN_ERR;
    private String msg = "";
    private String msgLocal = "";
    private HashMap<String, String> msgMap = new HashMap<>();

    public SGResult() {}

    public SGResult(int code) {
        setCodeMsg(code, null, null);
    }

    public SGResult(int code, String msg) {
        setCodeMsg(code, msg, null);
    }

    public SGResult(int code, String msg, String msgLocal) {
        setCodeMsg(code, msg, msgLocal);
    }


    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getMsgLocal() {
        return msgLocal;
    }

    /**
     * Copies code, msg and msgLocal only; msgMap is left as it was.
     */
    void update(SGResult r) {
        code = r.code;
        msg = r.msg;
        msgLocal = r.msgLocal;
    }

    public static SGResult withCode(int code) {
        return new SGResult(code);
    }

    public static SGResult withCodeMsg(int code, String msg) {
        return new SGResult(code, msg);
    }

    public static SGResult withCodeMsg(int code, String msg, String msgLocal) {
        return new SGResult(code, msg, msgLocal);
    }

    public static SGResult withCodeMsgLocal(int code, String msgLocal) {
        return new SGResult(code, null, msgLocal);
    }


    /**
     * Passes "" rather than null, so msg stays empty, unlike new SGResult(code), which gets
     * "error(code:N)". msgLocal still ends as "error(code:N)" through the fallback chain.
     */
    public void setCodeMsg(int code) {
        setCodeMsg(code, "");
    }

    public void setCodeMsg(int code, String msg) {
        setCodeMsg(code, msg, "");
    }

    /**
     * Fallback order for msgLocal: the given value, then the msgMap entry for the code, then msg,
     * then "error(code:N)". For example, (42, null, null) makes msg "error(code:42)", and msgLocal
     * copies it at the third step.
     */
    public void setCodeMsg(int code, String msg, String msgLocal) {
        this.code = code;
        this.msg = msg == null ? "error(code:" + code + ")" : msg;
        this.msgLocal = msgLocal;
        if (!SGUtils.isNullOrEmpty(msgLocal))
            return;
        this.msgLocal = code2msg(this.code);
        if (!SGUtils.isNullOrEmpty(this.msgLocal))
            return;
        this.msgLocal = this.msg;
        if (!SGUtils.isNullOrEmpty(this.msgLocal))
            return;
        this.msgLocal = "error(code:" + code + ")";
    }

    private String code2msg(int code) {
        return code2msg(Integer.toString(code));
    }

    /**
     * Looks the code up by its decimal string, so map keys must be stored as strings such as
     * "1000".
     */
    private String code2msg(String key) {
        if (msgMap.containsKey(key)) {
            return msgMap.get(key);
        } else {
            return "";
        }
    }

    public boolean isOK() {
        return code == SGConst.CODE_SUCC;
    }

    /**
     * 结果转json：{"status": code, "message": "", "lang": "", "info": {"status": code, "message": ""}}
     */
    public static String jsonFormat(int code) {
        return jsonFormat(code, null, null);
    }

    /**
     * The Bundle is only a staging map whose entries are copied into the JSON object. For example,
     * jsonFormat(1000) gives status 1000 with message and lang both "error(code:1000)", because a
     * null msg is filled in first.
     */
    public static String jsonFormat(int code, String msg, String msgLocal) {
        Bundle ret = new Bundle();
        SGResult info = new SGResult(code, msg, msgLocal);
        ret.putInt("status", info.getCode());
        ret.putString("message", info.getMsg());
        ret.putString("lang", info.getMsgLocal());
        JSONObject json = new JSONObject();
        for (String key : ret.keySet()) {
            try {
                json.put(key, ret.get(key));
            } catch (JSONException e) {
                //ignore
            }
        }
        // The info object repeats status and message but has no lang.
        try {
            // 添加info对象
            JSONObject infoJson = new JSONObject();
            infoJson.put("status", info.getCode());
            infoJson.put("message", info.getMsg());
            json.put("info", infoJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
