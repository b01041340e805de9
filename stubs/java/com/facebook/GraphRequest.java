// Stand-in for the Facebook SDK's GraphRequest, written for this project from its callers
// (LoginPage: newMeRequest(token, callback), setParameters(fields), executeAsync()).
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

/**
 * A "me" request: answers with the signed-in account's profile {"id", "name", "email"}, made from
 * the AccessToken. A "fields" parameter limits the profile to the listed fields (id is always
 * there); fields this stand-in does not have, such as picture, are left out.
 */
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

    /** Calls back on the main thread once the current message has been handled. */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            JSONObject profile = profile();
            callback.onCompleted(profile, new GraphResponse());
        });
    }

    private JSONObject profile() {
        String fields = parameters.getString("fields");
        List<String> wanted = Arrays.asList((fields == null ? "id,name" : fields).split(","));
        JSONObject profile = new JSONObject();
        try {
            profile.put("id", accessToken.userId);
            if (wanted.contains("name")) {
                profile.put("name", accessToken.name);
            }
            if (wanted.contains("email")) {
                profile.put("email", accessToken.email);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return profile;
    }
}
