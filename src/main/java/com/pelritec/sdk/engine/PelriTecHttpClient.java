/*
 * Runs blocking HTTP GET and POST calls through the shared OkHttp client and wraps every outcome,
 * success or failure, in a PelriTecResponse, so callers never get an exception or a null. The public
 * get and post overloads turn a Bundle into a query string, boundary-delimited form text or a JSON
 * object. They then hand the bytes to one of three private request methods that share the same
 * status and exception mapping. The async variants run that blocking path on the PelriTecThreadUtils
 * cached pool and post the result to the main thread. readStream, encodeUrl and encodePostBody are
 * static helpers with no shared state.
 */
package com.pelritec.sdk.engine;

import android.os.Build;
import android.os.Bundle;

import com.pelritec.sdk.PelriTecConstant;
import com.pelritec.sdk.PelriTecDelegateNetwork;
import com.pelritec.sdk.engine.okhttp.PelriTecOkHttpClient;
import com.pelritec.sdk.engine.okhttp.request.PelriTecRequest;
import com.pelritec.sdk.model.PelriTecResult;
import com.pelritec.sdk.utils.PelriTecThreadUtils;
import com.pelritec.sdk.utils.PelriTecUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HTTP Client，封装类，用于执行HTTP请求
 * 
 */
public class PelriTecHttpClient {
	private static String TAG = "QWHttpClient";
	
	private static int HTTP_TIME_OUT = 20;
	/**
	 * Part delimiter that encodePostBody writes for both post(Bundle) and postFormData.
	 */
	private static String strBoundary = "3i2ndDfv2rTHiSisAbouNdArYfORhtTPEefj3q2f";

	public PelriTecHttpClient() {
		// Build.VERSION.SDK is a string, so it is parsed first; below API level 8 the process-wide
		// http.keepAlive system property is set to false, which affects the whole process and not
		// only this instance.
		if (Integer.parseInt(Build.VERSION.SDK) < 8) {
			System.setProperty("http.keepAlive", "false");
		}
	}
	
	/**
	 * Blocking GET that holds the calling thread until done. It returns the raw body only for
	 * status 200; any other status, including other 2xx codes such as 204, gets a JSON body built
	 * by PelriTecResult.jsonFormat from the code and reason phrase.
	 */
	private PelriTecResponse executeGet(String _url, Map<String, List<String>> headers){
		PelriTecResponse result = null;
		Response response = null;
		try {
			Request request = withHeaders(PelriTecRequest.createGetRequest(_url), headers);
			response = PelriTecOkHttpClient.getOkHttpClient().newCall(request).execute();

			int responseCode = response.code();
			// result stays null only for 200, and the next check relies on that to decide whether
			// to read the body.
			if (responseCode != 200) {
				result = new PelriTecResponse(responseCode, null,
						PelriTecResult.jsonFormat(
								responseCode,
								response.message(),
								null
						).getBytes());
			}
			if(result == null) {
				byte[] resultBytes = readStream(new BufferedInputStream(response.body().byteStream()));
				result = new PelriTecResponse(responseCode, null, resultBytes);
			}
		} catch (UnknownHostException e) {
			// UnknownHostException and SocketTimeoutException are both IOExceptions, so their
			// clauses must come before the IOException one to yield -990003 and -990006; anything
			// else not caught earlier becomes -990005.
			e.printStackTrace(System.err);
			result = new PelriTecResponse(PelriTecConstant.CODE_UNKNOWN_HOST,
					null,
					PelriTecResult.jsonFormat(
							PelriTecConstant.CODE_UNKNOWN_HOST,
							"網絡連接失敗，請檢查網絡",
							null
					).getBytes());
		} catch (SocketTimeoutException e) {
			e.printStackTrace(System.err);
			result = new PelriTecResponse(PelriTecConstant.CODE_NET_TIMEOUT,
					null,
					PelriTecResult.jsonFormat(
							PelriTecConstant.CODE_NET_TIMEOUT,
							"請求超時，請重試",
							null
					).getBytes());
		} catch (IOException e) {
			e.printStackTrace(System.err);
			result = new PelriTecResponse(PelriTecConstant.CODE_NET_IO_ERR,
					null,
					PelriTecResult.jsonFormat(
							PelriTecConstant.CODE_NET_IO_ERR,
							"數據獲取失敗，請稍後重試",
							null
					).getBytes());
		} catch (Exception e) {
			e.printStackTrace(System.err);
			result = new PelriTecResponse(PelriTecConstant.CODE_NET_UNKNOWN_ERR,
					null,
					PelriTecResult.jsonFormat(
							PelriTecConstant.CODE_NET_UNKNOWN_ERR,
							"未知錯誤，請稍後重試",
							null
					).getBytes());
		}
		// This runs on every path where execute() returned, including non-200 and failed body
		// reads; if execute() itself threw, response is still null.
		if(response != null){
			response.close();
		}
		return result;
	}

	/**
	 * Same flow as executeGet, but the request comes from PelriTecRequest.createPostRequestFormData
	 * and the body is read whole with body().bytes().
	 */
	private PelriTecResponse executePostFormData(String _url, byte[] _postBody){
		PelriTecResponse result = null;
		Response response = null;
		try {
			Request request = PelriTecRequest.createPostRequestFormData(_url, _postBody);
			response = PelriTecOkHttpClient.getOkHttpClient().newCall(request).execute();
			
			int responseCode = response.code();
			if (responseCode != 200) {
				result = new PelriTecResponse(responseCode, null,
						PelriTecResult.jsonFormat(
								responseCode,
								response.message(),
								null
						).getBytes());
			}
			if (result ==  null)
			{
				byte[] resultBytes = response.body().bytes();
				result = new PelriTecResponse(responseCode,null,resultBytes);
			}
		} catch (UnknownHostException e) {
			e.printStackTrace(System.err);
			result = new PelriTecResponse(PelriTecConstant.CODE_UNKNOWN_HOST,
					null,
					PelriTecResult.jsonFormat(
							PelriTecConstant.CODE_UNKNOWN_HOST,
							"網絡連接失敗，請檢查網絡",
							null
					).getBytes());
		} catch (SocketTimeoutException e) {
			e.printStackTrace(System.err);
			result = new PelriTecResponse(PelriTecConstant.CODE_NET_TIMEOUT,
					null,
					PelriTecResult.jsonFormat(
							PelriTecConstant.CODE_NET_TIMEOUT,
							"請求超時，請重試",
							null
					).getBytes());
		} catch (IOException e) {
			e.printStackTrace(System.err);
			result = new PelriTecResponse(PelriTecConstant.CODE_NET_IO_ERR,
					null,
					PelriTecResult.jsonFormat(
							PelriTecConstant.CODE_NET_IO_ERR,
							"數據獲取失敗，請稍後重試",
							null
					).getBytes());
		} catch (Exception e) {
			e.printStackTrace(System.err);
			result = new PelriTecResponse(PelriTecConstant.CODE_NET_UNKNOWN_ERR,
					null,
					PelriTecResult.jsonFormat(
							PelriTecConstant.CODE_NET_UNKNOWN_ERR,
							"未知錯誤，請稍後重試",
							null
					).getBytes());
		}
		if(response != null){
			response.close();
		}
		return result;
	}
	/**
	 * Same flow for a request from PelriTecRequest.createPostRequest; the byte[] post and every
	 * postAsync path end here.
	 */
	private PelriTecResponse executePost(String _url, Map<String, List<String>> headers, byte[] postBody){
		PelriTecResponse result = null;
		Response response = null;
		try {
			Request request = withHeaders(PelriTecRequest.createPostRequest(_url, postBody), headers);
			response = PelriTecOkHttpClient.getOkHttpClient().newCall(request).execute();

			int responseCode = response.code();
			if (responseCode != 200) {
				result = new PelriTecResponse(responseCode, null,
						PelriTecResult.jsonFormat(
								responseCode,
								response.message(),
								null
						).getBytes());
			}
			if(result == null) {
				byte[] resultBytes = response.body().bytes();
				result = new PelriTecResponse(responseCode, null, resultBytes);
			}
		} catch (UnknownHostException e) {
			e.printStackTrace(System.err);
			result = new PelriTecResponse(PelriTecConstant.CODE_UNKNOWN_HOST,
					null,
					PelriTecResult.jsonFormat(
							PelriTecConstant.CODE_UNKNOWN_HOST,
							"網絡連接失敗，請檢查網絡",
							null
					).getBytes());
		} catch (SocketTimeoutException e) {
			e.printStackTrace(System.err);
			result = new PelriTecResponse(PelriTecConstant.CODE_NET_TIMEOUT,
					null,
					PelriTecResult.jsonFormat(
							PelriTecConstant.CODE_NET_TIMEOUT,
							"請求超時，請重試",
							null
					).getBytes());
		} catch (IOException e) {
			e.printStackTrace(System.err);
			result = new PelriTecResponse(PelriTecConstant.CODE_NET_IO_ERR,
					null,
					PelriTecResult.jsonFormat(
							PelriTecConstant.CODE_NET_IO_ERR,
							"數據獲取失敗，請稍後重試",
							null
					).getBytes());
		} catch (Exception e) {
			e.printStackTrace(System.err);
			result = new PelriTecResponse(PelriTecConstant.CODE_NET_UNKNOWN_ERR,
					null,
					PelriTecResult.jsonFormat(
							PelriTecConstant.CODE_NET_UNKNOWN_ERR,
							"未知錯誤，請稍後重試",
							null
					).getBytes());
		}
		if(response != null){
			response.close();
		}
		return result;
	}

	public PelriTecResponse get(String _url, Map<String, List<String>> headers, Bundle _parameters) {
		String query = encodeUrl(_parameters);
		// The '?' is appended even when encodeUrl returns an empty string, so a null Bundle gives
		// a URL ending in '?'. Example: 'h/p' with {a:"x y"} becomes 'h/p?a=x+y'.
		return executeGet(_url + "?" +query, headers);
	}

	public PelriTecResponse get(String _url, Bundle _parameters){
		return get(_url,null,_parameters);
	}

	public void getAsync(String _url, Bundle _parameters, final PelriTecDelegateNetwork.HttpRequestDelegate _delegate) {
		getAsync(_url,null,_parameters,_delegate);
	}

	/**
	 * The blocking get runs on a pool thread and a non-null delegate is called on the main thread;
	 * with a null delegate the request still runs and its result is dropped.
	 */
	public void getAsync(final String _url, final Map<String, List<String>> headers, final Bundle _parameters, final PelriTecDelegateNetwork.HttpRequestDelegate _delegate){
		Runnable task = new Runnable() {
			@Override
			public void run() {
				PelriTecResponse resp = get(_url,headers,_parameters);
				if(_delegate!=null){
					PelriTecThreadUtils.INSTANCE.excuteInMainThread(new Runnable() {
						@Override
						public void run() {
							_delegate.response(resp);
						}
					});
				}
			}
		};
		PelriTecThreadUtils.INSTANCE.cachedThreadPool(task);
	}

	public PelriTecResponse post(String _url, Map<String, List<String>> headers,byte[] postBody) {
		return executePost(_url,headers,postBody);
	}
	public PelriTecResponse post(String _url, Bundle _parameters) {
		// The form text is turned into bytes with the platform default charset.
		String postBody = encodePostBody(_parameters, strBoundary,"");
		return executePostFormData(_url,postBody.getBytes());
	}

	public PelriTecResponse postFormData(String _url,Bundle _parameters){
		String postBody = encodePostBody(_parameters, strBoundary,"");
		return executePostFormData(_url, postBody.getBytes());
	}

	public void postAsync(String _url, Bundle _parameters, final PelriTecDelegateNetwork.HttpRequestDelegate _delegate) {
		postAsync(_url,null,_parameters,_delegate);
	}
	public void postAsyncSign(final String _url, Bundle _parameters, final PelriTecDelegateNetwork.HttpRequestDelegate _delegate){
		JSONObject json = new JSONObject();

		for(String key:_parameters.keySet()){
			try {
				json.put(key, JSONObject.wrap(_parameters.get(key)));
			} catch (JSONException e) {
				// JSONObject.put throws for non-finite numbers, such as a Double NaN value; the
				// error then reaches the delegate at once on the calling thread and no request is
				// sent.
				_delegate.response(new PelriTecResponse(
						PelriTecConstant.CODE_NET_UNKNOWN_ERR,
						null,
						PelriTecResult.jsonFormat(
								PelriTecConstant.CODE_NET_UNKNOWN_ERR,
								e.getMessage(),
								null
						).getBytes()));
				return;
			}
		}

		postAsync(_url,null,json.toString().getBytes(),_delegate);
	}

	public void getAsyncSign(final String _url, Bundle _parameters, final PelriTecDelegateNetwork.HttpRequestDelegate _delegate){
		JSONObject json = new JSONObject();
		// A value that JSONObject rejects, such as an infinite Double, reports -990005 to the
		// delegate synchronously, and no GET is sent.
		for(String key:_parameters.keySet()){
			try {
				json.put(key, JSONObject.wrap(_parameters.get(key)));
			} catch (JSONException e) {
				_delegate.response(new PelriTecResponse(
						PelriTecConstant.CODE_NET_UNKNOWN_ERR,
						null,
						PelriTecResult.jsonFormat(
								PelriTecConstant.CODE_NET_UNKNOWN_ERR,
								e.getMessage(),
								null
						).getBytes()));
				return;
			}
		}
		getAsync(_url,null,_parameters,_delegate);
	}

	/**
	 * Only the values are sent, joined with no separator in the Bundle's keySet order, which is
	 * not fixed. For example {a:"x", b:"y"} gives 'xy' or 'yx', and a null value adds the text
	 * 'null'.
	 */
	public void postAsyncString(final String _url, Bundle _parameters, final PelriTecDelegateNetwork.HttpRequestDelegate _delegate){
		StringBuilder sb = new StringBuilder();

		for(String key:_parameters.keySet()){
			Object value = _parameters.get(key);
			sb.append(value);
		}
		postAsync(_url,null,sb.toString().getBytes(),_delegate);
	}


	/**
	 * Each Bundle entry becomes a JSON field through JSONObject.wrap, and the JSON text's bytes go
	 * to the byte[] overload below.
	 */
	public void postAsync(final String _url,final Map<String, List<String>> headers, Bundle _parameters, final PelriTecDelegateNetwork.HttpRequestDelegate _delegate) {
		JSONObject json = new JSONObject();
		for(String key:_parameters.keySet()){
			try {
				json.put(key, JSONObject.wrap(_parameters.get(key)));
			} catch (JSONException e) {
				_delegate.response(new PelriTecResponse(
						PelriTecConstant.CODE_NET_UNKNOWN_ERR,
						null,
						PelriTecResult.jsonFormat(
								PelriTecConstant.CODE_NET_UNKNOWN_ERR,
								e.getMessage(),
								null
						).getBytes()));
				return;
			}
		}
		postAsync(_url,headers,json.toString().getBytes(),_delegate);
	}
	/**
	 * Final async POST path: the blocking post runs on a pool thread and the result goes to a
	 * non-null delegate on the main thread.
	 */
	public void postAsync(final String _url,final Map<String, List<String>> headers, final byte[] _parameters, final PelriTecDelegateNetwork.HttpRequestDelegate _delegate) {


		Runnable task = new Runnable() {
			@Override
			public void run() {
				PelriTecResponse resp = post(_url,headers,_parameters);
				if(_delegate!=null){
					PelriTecThreadUtils.INSTANCE.excuteInMainThread(new Runnable() {
						@Override
						public void run() {
							_delegate.response(resp);
						}
					});
				}
			}
		};
		PelriTecThreadUtils.INSTANCE.cachedThreadPool(task);

	}
	/**
	 * Adds each value of each header to the request; a null map leaves it as built.
	 */
	private static Request withHeaders(Request request, Map<String, List<String>> headers) {
		if (headers == null) {
			return request;
		}
		Request.Builder builder = request.newBuilder();
		for (Map.Entry<String, List<String>> header : headers.entrySet()) {
			for (String value : header.getValue()) {
				builder.addHeader(header.getKey(), value);
			}
		}
		return builder.build();
	}

	/**
	 * Copies the stream in 1024-byte chunks until read returns -1, so an empty stream gives an
	 * empty array. It does not close the stream; callers close the Response instead.
	 */
	public static byte[] readStream(BufferedInputStream bufferedInputStream) throws IOException {
		byte[] buf = new byte[1024];
		ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
		while (true) {
			int len = bufferedInputStream.read(buf);
			if (len == -1) {
				break;
			}
			baos.write(buf, 0, len);
		}

		return baos.toByteArray();
	}

	/**
	 * Only String values are encoded and other types are skipped, with '&' added only between
	 * written pairs. Example: {a:"x y", n:5} gives 'a=x+y', since the one-argument
	 * URLEncoder.encode turns spaces into '+'.
	 */
	public static String encodeUrl(Bundle parameters) {
		if (parameters == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		boolean first = true;
		for (String key : parameters.keySet()) {
			if (parameters.get(key) instanceof String) {
				if (first) {
					first = false;
				} else {
					sb.append("&");
				}
				sb.append(URLEncoder.encode(key) + "=" + URLEncoder.encode(parameters.getString(key)));
			}
		}
		return sb.toString();
	}

	/**
	 * Builds boundary-delimited form-data text by hand. With boundary B and {a:"1"} it yields
	 * '--B', CRLF, 'Content-Disposition: form-data; name="a"', two CRLFs, '1', CRLF, '--B--', CRLF.
	 * A nested Bundle {d:{x:"1"}} gives the part 'd[x]'; a call with a dictName writes only its
	 * parts, each ending in CRLF, '--B', CRLF, and the outer call opens and closes the body.
	 */
	public static String encodePostBody(Bundle parameters, String boundary, String dictName) {
		if (parameters == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();

		if (PelriTecUtils.isNullOrEmpty(dictName)) {
			sb.append("--" + boundary + "\r\n");
		}
		for (String key : parameters.keySet()) {
			Object object = parameters.get(key);

			// 构造POST请求中一段普通的变量
			String paramStart = "Content-Disposition: form-data; name=\"";
			String variableName = key;
			if (!PelriTecUtils.isNullOrEmpty(dictName)) {
				variableName = dictName + "[" + variableName + "]";
			}

			String paramEnd = "\r\n--" + boundary + "\r\n";

			String parameter = "";

			// A nested Bundle is encoded recursively with its field name passed as dictName, and
			// its parts stand in for this key's own part.
			if (object instanceof Bundle) {
				String dictParts = encodePostBody((Bundle) object, boundary, variableName);
				sb.append(dictParts);
				continue;
			} else if (object instanceof String) {
				parameter = (String)object;
			}
			else if(object instanceof Integer || object instanceof Float || object instanceof Double || object instanceof Boolean){
				parameter = object + "";
			}
			else if (object != null) {
				parameter = object.toString();
			}
			sb.append(paramStart + variableName + "\"\r\n\r\n" + parameter);
			sb.append(paramEnd);

		}
		if (PelriTecUtils.isNullOrEmpty(dictName)) {
			// the last part's delimiter becomes the closing one, '--B--'
			sb.insert(sb.length() - 2, "--");
		}
		return sb.toString();
	}
}
