/*
 * Sends POST requests with a fresh OkHttpClient built on each call, with 20-second connect, read
 * and write timeouts and a User-Agent made of PelriTecRequest.getUserAgent() plus 'CXOkHttp'.
 * postClient posts a JSON string on a pool thread and discards the outcome. post and postAsync
 * send a multipart form built from a string map, and they map status and exceptions to
 * PelriTecResponse codes the same way PelriTecHttpClient does. Unlike PelriTecHttpClient, postAsync
 * calls the delegate on the pool thread, not the main thread.
 */
package com.pelritec.sdk.engine;

import com.pelritec.sdk.PelriTecConstant;
import com.pelritec.sdk.PelriTecDelegateNetwork;
import com.pelritec.sdk.engine.okhttp.request.PelriTecRequest;
import com.pelritec.sdk.model.PelriTecResult;
import com.pelritec.sdk.utils.PelriTecThreadUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * HTTP Client，封装类，用于执行HTTP请求
 * 
 */
public class PelriTecHttpClientGolang {

	/**
	 * Posts a JSON string on a background thread, ignoring the response.
	 */
	public void postClient(final String _url, final String param){
		Runnable task = new Runnable() {
			@Override
			public void run() {
				postJson(_url, param);
			}
		};
		PelriTecThreadUtils.INSTANCE.cachedThreadPool(task);
	}

	private void postJson(String _url, String param){
		try{
			MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
			// Calling removeHeader before addHeader leaves a single User-Agent value on the
			// request.
			Request request = new Request.Builder()
					.url(_url)
					.removeHeader("User-Agent")
					.addHeader("User-Agent", PelriTecRequest.getUserAgent() + "CXOkHttp")
					.post(RequestBody.create(mediaType, param))
					.build();
			OkHttpClient client = new OkHttpClient.Builder()
					.connectTimeout(PelriTecConstant.N_HTTP_TIME_OUT, TimeUnit.SECONDS)
					.readTimeout(PelriTecConstant.N_HTTP_TIME_OUT, TimeUnit.SECONDS)
					.writeTimeout(PelriTecConstant.N_HTTP_TIME_OUT, TimeUnit.SECONDS)
					.build();
			// Nothing is returned to the caller; any failure, timeouts included, only prints a
			// stack trace.
			client.newCall(request).execute().close();
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * post
	 */
	public void postAsync(final String _url, final Map<String, String> params, final PelriTecDelegateNetwork.HttpRequestDelegate _delegate) {
		// The delegate runs on this pool thread, so a caller that updates views must switch
		// threads itself.
		Runnable task = new Runnable() {
			@Override
			public void run() {
				PelriTecResponse resp = post(_url,params);
				if(_delegate!=null){
					_delegate.response(resp);
				}
			}
		};
		PelriTecThreadUtils.INSTANCE.cachedThreadPool(task);
	}
	/**
	 * post
	 */
	public PelriTecResponse post(String _url, Map<String, String> params) {
		return postMultipart(_url,params);
	}


	private PelriTecResponse postMultipart(String _url,Map<String, String> params){
		PelriTecResponse result = null;
		Response response = null;
		try {
			MultipartBody.Builder builder=new MultipartBody.Builder().setType(MultipartBody.FORM);
			// Entries with null values are left out. A null map, or one whose values are all null,
			// leaves the builder with no parts; OkHttp's build() then throws
			// IllegalStateException, which the final catch turns into -990005.
			if(params!=null) {
				for (String k : params.keySet()) {
					//拼接数据到MultipartBody.Builder中
					if (params.get(k) != null) {
						builder.addFormDataPart(k, params.get(k));
					}
				}
			}

			Request request = new Request.Builder()
					.url(_url)
					.removeHeader("User-Agent")
					.addHeader("User-Agent", PelriTecRequest.getUserAgent() + "CXOkHttp")
					.post(builder.build())
					.build();
			OkHttpClient client = new OkHttpClient.Builder()
					.connectTimeout(PelriTecConstant.N_HTTP_TIME_OUT, TimeUnit.SECONDS)
					.readTimeout(PelriTecConstant.N_HTTP_TIME_OUT, TimeUnit.SECONDS)
					.writeTimeout(PelriTecConstant.N_HTTP_TIME_OUT, TimeUnit.SECONDS)
					.build();
			response = client.newCall(request).execute();
			int responseCode = response.code();
			// Any status other than 200 yields a JSON body from jsonFormat carrying the reason
			// phrase.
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
			// As in PelriTecHttpClient, these two clauses must precede the IOException clause to
			// keep their own codes.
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
	 * Same chunked copy as PelriTecHttpClient.readStream; an empty stream gives an empty array.
	 */
	private static byte[] readStream(BufferedInputStream bufferedInputStream) throws IOException
	{
		byte[] buf = new byte[1024];
		ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
		while (true)
		{
			int len = bufferedInputStream.read(buf);
			if (len == -1)
			{
				break;
			}
			baos.write(buf, 0, len);
		}

		return baos.toByteArray();
	}

}
