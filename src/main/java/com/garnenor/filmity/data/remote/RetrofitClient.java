/*
 * Builds one Retrofit instance on the first getClient call and returns that same instance
 * afterwards. Every call goes to Const.HOST through HeaderInterceptor and then
 * DecryptionInterceptor, and its callbacks are posted to the main looper.
 */
package com.garnenor.filmity.data.remote;

import android.os.Handler;
import android.os.Looper;

import com.garnenor.filmity.util.Const;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RetrofitClient {

    private static Retrofit retrofit;

    public static Retrofit getClient() {
        if (retrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new HeaderInterceptor())
                    .addInterceptor(new DecryptionInterceptor())
                    .build();
            // Retrofit tries converter factories in the order they were added, so String and
            // primitive bodies go to the scalars converter and every other type falls through to
            // Gson.
            retrofit = new Retrofit.Builder()
                    .baseUrl(Const.HOST)
                    .client(client)
                    // Callbacks touch views, so they always run on the main thread.
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

}
