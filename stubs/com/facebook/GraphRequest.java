/*
 * Stand-in for the Facebook SDK's GraphRequest (com.facebook), "me" requests only. It answers for
 * the user of the access token, with just the fields the request asks for; an absent or expired
 * token gets a null object, as a failed request does. The answer is posted to the main looper.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            JSONObject me = me();
            callback.onCompleted(me, new GraphResponse(me == null ? "{\"error\":\"invalid access token\"}" : me.toString()));
        });
    }

    private JSONObject me() {
        if (accessToken == null || accessToken.isExpired()) {
            return null;
        }
        String userId = accessToken.getUserId();
        String suffix = userId.substring(Math.max(0, userId.length() - 4));
        String fields = parameters.getString("fields", "id,name");
        JSONObject me = new JSONObject();
        try {
            for (String field : fields.split(",")) {
                switch (field.trim()) {
                    case "id":
                        me.put("id", userId);
                        break;
                    case "name":
                        me.put("name", "Facebook 使用者 " + suffix);
                        break;
                    case "email":
                        if (accessToken.getPermissions().contains("email")) {
                            me.put("email", "fb" + userId + "@example.com");
                        }
                        break;
                    default:
                        break;
                }
            }
        } catch (JSONException e) {
            return null;
        }
        return me;
    }
}
