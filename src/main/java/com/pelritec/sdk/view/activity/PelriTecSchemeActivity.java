/*
 * Receives deep links. A URI whose path equals TWITTER_PATH has its query parameters copied into
 * JSON and dispatched through CXEventCenter as "twAuthLoginScheme", with the auth type from
 * PolymerizationLogin and 12. A null intent or null data dispatches -1, 0 and an error text
 * instead. Both of these paths finish the activity; a URI with any other path dispatches nothing
 * and the activity stays open.
 */
package com.pelritec.sdk.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.pelritec.sdk.service.login.PolymerizationLogin;
import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.utils.event.CXEventCenter;

import java.util.List;
import java.util.Set;

import kotlin.Pair;

import org.json.JSONObject;

/**
 * <功能描述>  deeplink入口Activity
 */
public class PelriTecSchemeActivity extends AppCompatActivity {

    /** twitter 跳转path */
    private final static String TWITTER_PATH = "/twitterLogin";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PelriTecResourceUtil.getLayout(this, "cx_tw_activity_scheme"));
        Intent intent = getIntent();
        // 判断当前intent参数是否为空，，如果intent携带了参数，则获取值
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                if (TWITTER_PATH.equals(uri.getPath())) {
                    //twitter登录回调
                    callback(12, uri, null);
                }
            } else {
                callFailed("Failed to parse parameters");
            }
        } else {
            callFailed("Failed to parse parameters");
        }
    }

    /**
     * Each query parameter becomes a string field, so "?a=1&b=2" gives {"a":"1","b":"2"}. A
     * repeated parameter keeps only its first value. extPairs are written afterwards, so a pair
     * with the same key overwrites the parameter. If an exception stops the loop, the partial JSON
     * is still dispatched.
     */
    private void callback(int loginType, Uri uri, List<Pair<String, Object>> extPairs) {
        JSONObject jsonObject = new JSONObject();
        Set<String> paramsNames = uri.getQueryParameterNames();
        try {
            for (String paramName : paramsNames) {
                jsonObject.put(paramName, uri.getQueryParameter(paramName));
            }
            //添加localParams
            if (extPairs != null && !extPairs.isEmpty()) {
                for (Pair<String, Object> pair : extPairs) {
                    jsonObject.put(pair.getFirst(), pair.getSecond());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        CXEventCenter.dispatchEvent("twAuthLoginScheme", PolymerizationLogin.getAuthType(), loginType, jsonObject.toString());
        finish();
    }

    private void callFailed(String errorMsg) {
        // Failure events carry auth type -1, name 0 and the message as data.
        CXEventCenter.dispatchEvent("twAuthLoginScheme", -1, 0, errorMsg);
        finish();
    }

}
