/*
 * Adds a signature to OkHttp requests whose host appears in either SDK base URL constant, and
 * passes all other requests on unchanged. For a matching host it sets the headers secretId,
 * algorithm, signature, timestamp and lang. The signature is an MD5 hash of one concatenated
 * string, and that string starts with the body text only for POST. All values come from the static
 * PelriTecConfig, so pelriTecGameSetting and localeHeaderTag must be filled before the first request
 * to those hosts.
 */
package com.pelritec.sdk.engine;

import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.utils.PelriTecUtils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public class PelriTecUPInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();
        String host = request.url().host();
        // The timestamp is taken once so that the same value goes into both the hashed string and
        // the timestamp header; two separate calls could differ and make the signature fail to
        // match.
        String timeStamp = PelriTecUtils.timestamp();
        // The test asks whether each constant string contains the host, so any host that is a
        // substring of either constant also gets signed.
        if (!PelriTecConstantHost.CX_GC_BASE_URL.contains(host) && !PelriTecConstantHost.CX_PC_BASE_URL.contains(host)) {
            return chain.proceed(request);
        } else {
            RequestBody requestBody = request.body();
            Request.Builder newRequestBuilder = request.newBuilder();
            // For a POST with body text "a=1", the hash input is "a=1" + secretId + "CX-MD5" +
            // timestamp + secretKey; any other method drops the leading body part. header()
            // replaces any value already set under the same name.
            newRequestBuilder
                    .header("secretId", PelriTecConfig.pelriTecGameSetting.getSecretId())
                    .header("algorithm", "CX-MD5")
                    .header("signature", "POST".equals(request.method()) ?
                            PelriTecUtils.md5(getSignBody(requestBody) + PelriTecConfig.pelriTecGameSetting.getSecretId() + "CX-MD5" + timeStamp + PelriTecConfig.pelriTecGameSetting.getSecretKey()) :
                            PelriTecUtils.md5(PelriTecConfig.pelriTecGameSetting.getSecretId() + "CX-MD5" + timeStamp + PelriTecConfig.pelriTecGameSetting.getSecretKey()))
                    .header("timestamp", timeStamp)
                    .header("lang", PelriTecConfig.localeHeaderTag);
            newRequestBuilder.method(request.method(), requestBody);
            return chain.proceed(newRequestBuilder.build());
        }
    }

    /**
     * Writes the body into a temporary buffer and decodes it as text. It returns "" when the body
     * has no content type, when the charset lookup gives null, or when writing throws; the
     * exception is printed and swallowed.
     */
    private String getSignBody(RequestBody requestBody) {
        String body= "";
        Charset charset = StandardCharsets.UTF_8;
        Buffer requestBuffer = new Buffer();
        try {
            requestBody.writeTo(requestBuffer);
            MediaType contentType = requestBody.contentType();
            if (contentType != null) {
                // OkHttp's charset(default) gives the charset declared in the content type, or
                // UTF-8 when none is declared.
                charset = contentType.charset(charset);
                if (charset != null)
                    body = requestBuffer.readString(charset);
            }
            requestBuffer.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return body;
    }

}
