/*
 * Sets the Authorization header on each outgoing request before it is sent. It picks a Bearer
 * token from Prefs: the user token when logged in and one is stored, otherwise the guest token.
 * Two marker values declared in APIService change this: "false" removes the header and "apiKey"
 * swaps in a fixed key.
 */
package com.garnenor.filmity.data.remote;

import com.garnenor.filmity.R;
import com.garnenor.filmity.application.Filmity;
import com.garnenor.filmity.util.Prefs;

import java.io.IOException;
import java.util.Objects;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {

    @Override public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String token = "GuestToken";
        // For example, a logged-in user with an empty user_token falls back to guest_token. If
        // guest_token is unset too, the literal GuestToken is sent.
        if(Prefs.getPrefInstance().getValue(Filmity.applicationContext, "login_access", "").equals(Filmity.applicationContext.getResources().getString(R.string.logged_in)))
            if(!Prefs.getPrefInstance().getValue(Filmity.applicationContext, "user_token", "").equals(""))
                token = Prefs.getPrefInstance().getValue(Filmity.applicationContext, "user_token", "UserToken");
            else
                token = Prefs.getPrefInstance().getValue(Filmity.applicationContext, "guest_token", "GuestToken");
        else
            token = Prefs.getPrefInstance().getValue(Filmity.applicationContext, "guest_token", "GuestToken");

        // Checked after the token is chosen, so the marker overrides it. header() returns null
        // when the header is absent, and Objects.equals accepts that.
        if(Objects.equals(request.header("Authorization"), "apiKey"))
            token = "YOUR_API_KEY";

        if(Objects.equals(request.header("Authorization"), "false"))
        {
            request = request.newBuilder()
                    .removeHeader("Authorization")
                    .build();
        }
        else {
            try
            {
                request = request.newBuilder()
                        .header("Authorization", "Bearer " + token)
                        .build();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }

        return chain.proceed(request);
    }
}
