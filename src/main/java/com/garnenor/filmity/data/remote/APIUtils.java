/*
 * Builds a new APIService proxy on each call from the Retrofit instance returned by
 * RetrofitClient.getClient().
 */
package com.garnenor.filmity.data.remote;

public class APIUtils {
    public APIUtils() {
    }

    public static APIService getAPIService() {
        return RetrofitClient.getClient().create(APIService.class);
    }

}
