/*
 * Rewrites each reply after the network call. A body that looks like a JWT is replaced by its
 * decoded JSON payload, and other bodies pass through as text. A 401 received while the user is
 * marked logged in schedules a logout. That logout clears the saved user fields in Prefs and opens
 * the OAuth activity with type session_expired in a new task.
 */
package com.garnenor.filmity.data.remote;

import android.content.Intent;
import android.util.Base64;

import com.garnenor.filmity.R;
import com.garnenor.filmity.activities.OAuth;
import com.garnenor.filmity.application.Filmity;
import com.garnenor.filmity.util.Prefs;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class DecryptionInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The body can be read only once, so after string() consumes it, each path below builds a
        // fresh ResponseBody from the saved text.
        Response response = chain.proceed(chain.request());

        // Overwritten with the body text whenever a body is present.
        String responseString = response.toString();
        boolean isJwt = false;

        if (response.body() != null) {
            responseString = Objects.requireNonNull(response.body()).string();
            // A dot-separated body that is neither JSON nor XML is taken as a JWT; its payload becomes the body
            isJwt = responseString.split("\\.").length > 2 && !responseString.startsWith("{") && !responseString.endsWith("}") && !responseString.startsWith("<") && !responseString.endsWith(">");
            if (isJwt) {
                try {
                    // Decodes the second dot-separated part with URL-safe Base64 and parses it as
                    // JSON. For "h.p.s" only "p" is used; the first and third parts are ignored.
                    JSONObject jsonObject = new JSONObject(new String(Base64.decode(responseString.split("\\.")[1], Base64.URL_SAFE), StandardCharsets.UTF_8));
                    // Re-serializing through JSONObject turns the payload back into JSON text for
                    // the new body.
                    responseString = jsonObject.toString();
                } catch (JSONException | IllegalArgumentException e) {
                    e.printStackTrace();
                    // If the payload is not Base64 or not JSON, the raw text is passed on with the
                    // original content type, and the 401 check below is skipped.
                    return response.newBuilder().body(ResponseBody.create(responseString, response.body().contentType())).build();
                }
            }
        }
        // Rebuilds the reply around the new string. A decoded JWT is labelled application/json,
        // while any other body keeps its original content type.
        Response.Builder newResponseBuilder = response.newBuilder();
        newResponseBuilder.body(ResponseBody.create(responseString, isJwt ?
                MediaType.parse("application/json") : response.body().contentType()));

        // The logout starts only when login_access equals the logged_in string resource and the
        // status is 401, so a guest's 401 changes nothing. In both cases the reply is still
        // returned to the caller.
        if(Prefs.getPrefInstance().getValue(Filmity.applicationContext, "login_access", "").equals(Filmity.applicationContext.getResources().getString(R.string.logged_in)) && response.code() == 401)
        {
            // Runs about 100 ms later on Filmity.applicationHandler rather than inside this
            // interceptor call.
            Filmity.applicationHandler.postDelayed(()-> {
                // Removes the stored user identity, the login flags and user_token, but keeps
                // guest_token.
                Prefs.getPrefInstance().remove(Filmity.applicationContext, "user_id");
                Prefs.getPrefInstance().remove(Filmity.applicationContext, "user_name");
                Prefs.getPrefInstance().remove(Filmity.applicationContext, "user_email");
                Prefs.getPrefInstance().remove(Filmity.applicationContext, "user_first_name");
                Prefs.getPrefInstance().remove(Filmity.applicationContext, "user_last_name");
                Prefs.getPrefInstance().remove(Filmity.applicationContext, "user_picture");
                Prefs.getPrefInstance().remove(Filmity.applicationContext, "login_access");
                Prefs.getPrefInstance().remove(Filmity.applicationContext, "login_account");
                Prefs.getPrefInstance().remove(Filmity.applicationContext, "user_token");
                // NEW_TASK is required to start an activity from an application context. setFlags
                // replaces the CLEAR_TOP added just before it, so only NEW_TASK and CLEAR_TASK
                // take effect.
                Filmity.applicationContext.startActivity(new Intent(Filmity.applicationContext, OAuth.class).putExtra("type", "session_expired").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            }, 100);
        }

        return newResponseBuilder.build();
    }
}
