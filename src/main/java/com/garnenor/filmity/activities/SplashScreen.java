/*
 * Shows a splash video while it fetches an API token, then opens the home screen once both have
 * finished. onCreate picks a remote or bundled video and sets up its completion listener. onResume
 * starts playback and, on the first resume, requests a user token for a logged-in user with a
 * stored token, or a guest token otherwise. The flags isVideoFinished and isAPICalled are shared
 * by the video callback and the network callbacks, so whichever event comes second calls
 * callHomeScreen. Failed token requests retry through a shared counter, then show a retry/cancel
 * panel that restarts the same request.
 */
package com.garnenor.filmity.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.garnenor.filmity.R;
import com.garnenor.filmity.application.Filmity;
import com.garnenor.filmity.data.models.GuestTokenResponse;
import com.garnenor.filmity.data.models.UserTokenResponse;
import com.garnenor.filmity.data.remote.APIUtils;
import com.garnenor.filmity.databinding.ActivitySplashScreenBinding;
import com.garnenor.filmity.util.AppUtil;
import com.garnenor.filmity.util.Prefs;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashScreen extends Activity {

    /**
     * Counts automatic retries and is shared by both token requests. onFailure retries while the
     * count is below 3, so a request is tried four times (count 0, 1, 2, 3) before the error panel
     * appears.
     */
    int errorCount = 0;
    private ActivitySplashScreenBinding binding;
    /**
     * Set once the token step is done. It is paired with isVideoFinished so home opens only after
     * both finish, and onResume checks it so the request is not sent twice.
     */
    private boolean isAPICalled;
    /**
     * Set when playback completes, or when the video cannot be set up at all.
     */
    private boolean isVideoFinished;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The remote video is probed first, and the bundled R.raw.splash plays whenever the probe
        // does not answer with HTTP 200.
        String videoURL = "https://media-cdn.example/promo-splash/splash-tv.mp4";
        super.onCreate(savedInstanceState);
        AppUtil.setLanguage(SplashScreen.this);
        binding = ActivitySplashScreenBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The error panel starts hidden, and only showError reveals it.
        binding.errorContainer.setVisibility(View.GONE);

        Uri uri;

        // Play the remote splash video when reachable, otherwise fall back to the bundled one
        try {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            URL url = new URL(videoURL);
            HttpURLConnection urlConnect = (HttpURLConnection) url.openConnection();
            // The probe runs on the main thread, so a slow network falls back to the bundled video
            urlConnect.setConnectTimeout(2000);
            urlConnect.setReadTimeout(2000);

            // Any status other than 200 selects the bundled video. A timeout or connection error
            // goes to the catch below with the same result.
            if (urlConnect.getResponseCode() != HttpURLConnection.HTTP_OK) {
                uri = Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.splash);
            } else {
                uri = Uri.parse(videoURL);
            }
            urlConnect.disconnect();
        } catch (IOException exception) {
            uri = Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.splash);
        }

        try {
            binding.video.setVideoURI(uri);
            // Navigates only if the token has already arrived. Otherwise the token callback
            // navigates when it sets isAPICalled.
            binding.video.setOnCompletionListener(mediaPlayer -> {
                isVideoFinished = true;
                if (isAPICalled) {
                    callHomeScreen();
                }
            });
        } catch (Exception exception) {
            // If the video cannot be set up, it counts as finished, so the token callback alone
            // decides when to leave the splash.
            isVideoFinished = true;
            if (isAPICalled) {
                callHomeScreen();
            }
            exception.printStackTrace();
        }

        sendAnalytics();
    }

    /**
     * Logs one screen_view event each time this activity is created.
     */
    private void sendAnalytics() {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, "SplashScreen");
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Splash");
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }

    private void callHomeScreen() {
        // A user not marked as logged in has the stored account cleared and is recorded as having
        // skipped login before the home screen opens.
        if (!Prefs.getPrefInstance().getValue(SplashScreen.this, "login_access", "").equals(getResources().getString(R.string.logged_in))) {
            Prefs.getPrefInstance().setValue(SplashScreen.this, "login_account", "");
            Prefs.getPrefInstance().setValue(SplashScreen.this, "login_access", getString(R.string.skipped));
        }

        // The new task clears the existing task, so Back does not return to the splash, and
        // finish() ends this activity as well.
        startActivity(new Intent(SplashScreen.this, HomeScreen.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }

    private void getGuestToken() {
        // With no connection no request is made, and the panel appears at once with type 1 so
        // Retry asks for a guest token again.
        if (AppUtil.isInternetAvailable(SplashScreen.this)) {
            APIUtils.getAPIService()
                    .get_guest_token()
                    .enqueue(new Callback<GuestTokenResponse>() {
                        @Override
                        public void onResponse(Call<GuestTokenResponse> call, Response<GuestTokenResponse> response) {
                            // Success needs a 2xx response with a body and a true status flag.
                            // Every other outcome goes through onFailure so it uses the shared
                            // retry counter.
                            if (response.isSuccessful() && response.body() != null) {
                                if (response.body().getStatus()) {
                                    // The token is stored before isAPICalled is set, so it is
                                    // saved before the home screen can be opened.
                                    Prefs.getPrefInstance().setValue(SplashScreen.this, "guest_token", response.body().getData());
                                    isAPICalled = true;

                                    if (isVideoFinished) {
                                        callHomeScreen();
                                    }
                                } else {
                                    onFailure(call, new IOException("Guest token status false"));
                                }
                            } else {
                                onFailure(call, new IOException("Guest token HTTP " + response.code()));
                            }
                        }

                        @Override
                        public void onFailure(Call<GuestTokenResponse> call, Throwable throwable) {
                            throwable.printStackTrace();
                            // Retries with the same counter the user-token path uses, e.g. counts
                            // 0, 1 and 2 each trigger one more call, and the failure at count 3
                            // shows the panel.
                            if (errorCount < 3) {
                                errorCount++;
                                getGuestToken();
                            } else {
                                // Type 1 makes Retry call getGuestToken again.
                                showError(getResources().getString(R.string.something_went_wrong), 1);
                            }
                        }
                    });
        } else {
            showError(getResources().getString(R.string.no_internet_connection), 1);
        }
    }

    private void getUserToken() {
        if (AppUtil.isInternetAvailable(SplashScreen.this)) {
            APIUtils.getAPIService()
                    .get_user_token()
                    .enqueue(new Callback<UserTokenResponse>() {
                        @Override
                        public void onResponse(Call<UserTokenResponse> call, Response<UserTokenResponse> response) {
                            if (response.isSuccessful() && response.body() != null) {
                                if (response.body().getStatus()) {
                                    // A true status with no data counts as a failure and returns
                                    // early, so isAPICalled stays false.
                                    if (response.body().getData() != null) {
                                        Prefs.getPrefInstance().setValue(SplashScreen.this, "user_token", response.body().getData().getToken());
                                    } else {
                                        onFailure(call, new IOException("User token missing"));
                                        return;
                                    }
                                } else {
                                    onFailure(call, new IOException("User token status false"));
                                    return;
                                }
                            } else if (response.code() == 502 || response.code() == 440) {
                                Filmity.logout();
                            } else {
                                onFailure(call, new IOException("User token HTTP " + response.code()));
                                return;
                            }
                            // Reached only after a stored token or the 502/440 logout path,
                            // because every other outcome returned above.
                            isAPICalled = true;

                            if (isVideoFinished) {
                                callHomeScreen();
                            }
                        }

                        @Override
                        public void onFailure(Call<UserTokenResponse> call, Throwable throwable) {
                            throwable.printStackTrace();
                            if (errorCount < 3) {
                                errorCount++;
                                getUserToken();
                            } else {
                                // Type 2 makes Retry call getUserToken again.
                                showError(getResources().getString(R.string.something_went_wrong), 2);
                            }
                        }
                    });
        } else {
            showError(getResources().getString(R.string.no_internet_connection), 2);
        }
    }

    /**
     * Reveals the in-layout panel and moves focus to Retry before filling in the texts.
     */
    private void showError(String errorString, int type) {
        binding.errorContainer.setVisibility(View.VISIBLE);
        binding.buttonPositive.requestFocus();
        binding.errorText.setText(errorString);
        binding.buttonPositive.setText(getResources().getString(R.string.retry));
        binding.buttonNegative.setText(getResources().getString(R.string.cancel));

        // type 1 retries the guest token, anything else the user token
        binding.buttonPositive.setOnClickListener(view -> {
            binding.errorContainer.setVisibility(View.GONE);
            // Resetting the counter gives the restarted request a fresh set of automatic retries.
            errorCount = 0;
            if (type == 1) {
                getGuestToken();
            } else {
                getUserToken();
            }
        });

        // Cancel closes the splash without reaching the home screen.
        binding.buttonNegative.setOnClickListener(view -> finish());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Playback is started here rather than in onCreate, so it also starts again after the
        // activity returns to the foreground.
        binding.video.start();
        // The token is taken once; a later resume only restarts the video
        if (isAPICalled) return;

        // A logged-in user with a non-empty stored user token gets that token refreshed. Everyone
        // else, including a logged-in user with no stored token, gets a guest token.
        if (Prefs.getPrefInstance().getValue(this, "login_access", "").equals(getString(R.string.logged_in)) && !Prefs.getPrefInstance().getValue(this, "user_token", "").equals("")) {
            getUserToken();
        } else {
            getGuestToken();
        }
    }
}
