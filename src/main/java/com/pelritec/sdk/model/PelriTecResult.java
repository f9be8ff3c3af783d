/*
 * Holds a result code and message. isOK is true only for code 1000, and a new object starts with
 * code -990000 and a null msg. jsonFormat builds the result, copies code and msg into a Bundle,
 * and then puts each Bundle entry into a JSONObject.
 */
package com.pelritec.sdk.model;

import android.os.Bundle;

import com.pelritec.sdk.PelriTecConstant;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返回结果对象，用于返回请求结果的状态（成功/失败/错误等）以及对应状态码和消息。</br>
 *
 */
public class PelriTecResult{

    private int code            = PelriTecConstant.CODE_UNKNOWN_ERR;
	private String msg          = null;
	
	private static final long serialVersionUID = 1L;

	// construction

    public PelriTecResult() {}

	/**
	 * A null msg is passed on, so getMsg gives "error(code:N)"; for example, new PelriTecResult(5)
	 * has msg "error(code:5)".
	 */
	public PelriTecResult(int code) {
        this.setCodeMsg(code, null);
	}
	
	public PelriTecResult(int code, String defMsg, String defMsgLocal) {
		this.setCodeMsg(code, defMsg);
	}
	
    public static PelriTecResult withCodeMsg(int code, String defMsg, String defMsgLocal) {
		return new PelriTecResult(code, defMsg, defMsgLocal);
	}

	/**
	 * Get code
	 */
    public int getCode() {
		return code;
	}
	
	/**
	 * Set code
	 */
    public void setCode(int code) {
		this.code = code;
	}
	
	/**
	 * Get msg
	 */
    public String getMsg() {
		return msg;
	}
	
	/**
	 * Set msg
	 */
    public void setMsg(String msg) {
		this.msg = msg;
	}

	/**
	 * Judge if request works well
	 */
	public boolean isOK() {
		return (this.code == PelriTecConstant.CODE_SUCC);
	}
	
	/**
	 * set result codeMsg
	 */
    public void setCodeMsg(int _code) {
        // Passes "" rather than null, so msg becomes empty instead of the "error(code:N)" text.
        this.setCodeMsg(_code, "");
	}
	
    /**
     * Only a null message is replaced by "error(code:N)"; any other string, even "", is kept as
     * given.
     */
    public void setCodeMsg(int _code, String _msg) {
		this.code = _code;
        this.msg = (_msg == null) ? "error(code:" + _code + ")" : _msg;
	}
	
	/**
	 * 将 PelriTecResult 序列化为字符串
     * (e.g. {"code":1000,"msg":"..."})
	 */
    public static String jsonFormat(int resultCode) {
        return jsonFormat(resultCode, null, null);
	}
	
    /**
     * Example: jsonFormat(1000) passes a null message, giving the JSON object
     * {"code":1000,"msg":"error(code:1000)"}. The key order in the output follows the Bundle's
     * keySet.
     */
    public static String jsonFormat(int resultCode, String defMsg, String defMsgLocal) {
		Bundle resultBundle = new Bundle();
        PelriTecResult resultObj = PelriTecResult.withCodeMsg(resultCode, defMsg, defMsgLocal);
        resultBundle.putInt("code", resultObj.code);
        resultBundle.putString("msg", resultObj.msg);

		JSONObject jsonObj = new JSONObject();
		for (String k : resultBundle.keySet()) {
			try {
				jsonObj.put(k, resultBundle.get(k));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return jsonObj.toString();
	}

}
