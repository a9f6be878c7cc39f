/*
 * Keeps an API token refreshed for the whole process and holds app-wide static state. onCreate
 * stores the application context and, for a logged-in user, calls setTimerForToken. That method
 * reads the token's expiry and starts a countdown. When the countdown ends, getUserToken or
 * getGuestToken fetches a new token, saves it to Prefs and calls setTimerForToken again, so the
 * cycle repeats. A user-token reply of 502 or 440 leads to logout, which clears the stored user
 * keys. Every static method reads applicationContext, so none may run before onCreate has set it.
 */
package com.garnenor.filmity.application;

import android.app.Application;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Base64;

import com.garnenor.filmity.R;
import com.garnenor.filmity.data.models.BasicResponse;
import com.garnenor.filmity.data.models.GuestTokenResponse;
import com.garnenor.filmity.data.models.UserTokenResponse;
import com.garnenor.filmity.data.remote.APIUtils;
import com.garnenor.filmity.util.AppUtil;
import com.garnenor.filmity.util.CrashHandler;
import com.garnenor.filmity.util.Prefs;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Filmity extends Application {

    /**
     * Set once in onCreate. It is the application context, so holding it statically does not tie
     * up an activity.
     */
    public static Context applicationContext;
    /**
     * Assigned in onCreate on the main looper, and volatile so that other threads see the
     * assignment.
     */
    public static volatile Handler applicationHandler = null;
    public static CountDownTimer countDownTimer;
    /**
     * In-memory list of voucher strings that addVoucherRedeemed keeps free of duplicates. It is
     * not written to Prefs here, so it starts empty in each new process.
     */
    public static ArrayList<String> vouchersRedeemed = new ArrayList<>();

    /**
     * Schedules a refresh shortly before the current token expires. The user token is read only
     * when logged in and non-empty; otherwise the guest token is read. The token's second
     * dot-separated segment is URL-safe Base64-decoded and parsed as a JSON payload.
     */
    public static void setTimerForToken() {
        JSONObject token_details = null;
        try {
            // Login state is compared against the logged_in string resource. An empty user_token
            // falls back to the guest token even when the user is logged in.
            if (Prefs.getPrefInstance().getValue(applicationContext, "login_access", "").equals(applicationContext.getResources().getString(R.string.logged_in))
                    && !Prefs.getPrefInstance().getValue(applicationContext, "user_token", "").equals("")) {
                // The token is split on dots and index 1 is taken as the payload. A token with no
                // dot throws ArrayIndexOutOfBoundsException, and bad Base64 throws
                // IllegalArgumentException; neither is caught below.
                token_details = new JSONObject(new String(Base64.decode(Prefs.getPrefInstance().getValue(applicationContext, "user_token", "").split("\\.")[1],Base64.URL_SAFE),StandardCharsets.UTF_8));
            } else {
                token_details = new JSONObject(new String(Base64.decode(Prefs.getPrefInstance().getValue(applicationContext, "guest_token", "").split("\\.")[1],Base64.URL_SAFE),StandardCharsets.UTF_8));
            }
            // refresh 20 seconds before the token's "exp" claim
            long timer = (token_details.getLong("exp") - 20) * 1000;
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timer);
            // The duration is the target minus now. Example: exp 1,700,000,000 gives a target of
            // 1,699,999,980,000 ms, and at now 1,699,999,000,000 the timer runs 980,000 ms. A
            // token already within 20 s of expiry gives zero or less, and CountDownTimer then
            // calls onFinish at start, so the refresh happens at once.
            countDownTimer = new CountDownTimer(timer - Calendar.getInstance().getTimeInMillis(), 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    // Login state is read again when the timer finishes, so a logout during the
                    // countdown turns this refresh into a guest-token fetch.
                    if (Prefs.getPrefInstance().getValue(applicationContext, "login_access", "").equals(applicationContext.getResources().getString(R.string.logged_in))) {
                        getUserToken();
                    } else {
                        getGuestToken();
                    }
                }
            }.start();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static void getGuestToken() {
        // When offline, nothing is requested and no new timer is set, so the refresh cycle stops
        // until something calls setTimerForToken again.
        if (AppUtil.isInternetAvailable(applicationContext)) {
            Call<GuestTokenResponse> guestTokenRequest = APIUtils.getAPIService().get_guest_token();
            guestTokenRequest.enqueue(new Callback<GuestTokenResponse>() {
                @Override
                public void onResponse(Call<GuestTokenResponse> call, Response<GuestTokenResponse> response) {
                    if (response.isSuccessful()) {
                        if (response.body() != null && response.body().getStatus()) {
                            Prefs.getPrefInstance().setValue(applicationContext, "guest_token", response.body().getData());
                            setTimerForToken();
                        }
                    }
                }

                @Override
                public void onFailure(Call<GuestTokenResponse> call, Throwable t) {
                    t.printStackTrace();
                }
            });
        }
    }

    private static void getUserToken() {
        if (AppUtil.isInternetAvailable(applicationContext)) {
            Call<UserTokenResponse> userTokenRequest = APIUtils.getAPIService().get_user_token();
            userTokenRequest.enqueue(new Callback<UserTokenResponse>() {
                @Override
                public void onResponse(Call<UserTokenResponse> call, Response<UserTokenResponse> response) {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            if (response.body().getStatus() && response.body().getData() != null) {
                                Prefs.getPrefInstance().setValue(applicationContext, "user_token", response.body().getData().getToken());
                                setTimerForToken();
                            }
                        }
                    } else {
                        // Only 502 and 440 end the session. Other error codes leave the stored
                        // user token in place and start no new timer.
                        if (response.code() == 502 || response.code() == 440) {
                            logout();
                        }
                    }
                }

                @Override
                public void onFailure(Call<UserTokenResponse> call, Throwable t) {
                    t.printStackTrace();
                }
            });
        }
    }

    public static void logout() {
        if (AppUtil.isInternetAvailable(applicationContext)) {
            Call<BasicResponse> basicResponseCall = APIUtils.getAPIService().user_logout();
            basicResponseCall.enqueue(new Callback<BasicResponse>() {
                @Override
                public void onResponse(Call<BasicResponse> call, Response<BasicResponse> response) {
                    // Local user data is cleared on a 502 or on any successful reply with a body.
                    // Other errors and network failures keep the user logged in locally, and
                    // guest_token is never removed here.
                    if (response.code() == 502 || (response.isSuccessful() && response.body() != null)) {
                        Prefs.getPrefInstance().remove(applicationContext, "user_token");

                        Prefs.getPrefInstance().remove(applicationContext, "user_id");
                        Prefs.getPrefInstance().remove(applicationContext, "user_name");
                        Prefs.getPrefInstance().remove(applicationContext, "user_email");
                        Prefs.getPrefInstance().remove(applicationContext, "user_first_name");
                        Prefs.getPrefInstance().remove(applicationContext, "user_last_name");
                        Prefs.getPrefInstance().remove(applicationContext, "user_picture");
                        Prefs.getPrefInstance().remove(applicationContext, "login_access");
                        Prefs.getPrefInstance().remove(applicationContext, "login_account");
                    }
                }

                @Override
                public void onFailure(Call<BasicResponse> call, Throwable t) {
                    t.printStackTrace();
                }
            });
        }
    }

    public static ArrayList<String> getVouchersRedeemed() {
        return vouchersRedeemed;
    }

    /**
     * contains is a linear scan, which keeps each string at most once.
     */
    public static void addVoucherRedeemed(String vouchersRedeemed) {
        if (!Filmity.vouchersRedeemed.contains(vouchersRedeemed)) {
            Filmity.vouchersRedeemed.add(vouchersRedeemed);
        }
    }

    public static void removeVoucherRedeemed(String vouchersRedeemed) {
        Filmity.vouchersRedeemed.remove(vouchersRedeemed);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Installed first so that failures later in onCreate also reach CrashHandler.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(getApplicationContext()));
        // Must be set before setTimerForToken, which reads it immediately.
        applicationContext = getApplicationContext();
        applicationHandler = new Handler(applicationContext.getMainLooper());
        // Only logged-in users start a timer at launch. A guest-token timer starts only after
        // getGuestToken succeeds or another caller invokes setTimerForToken.
        if (Prefs.getPrefInstance().getValue(applicationContext, "login_access", "").equals(getString(R.string.logged_in))) {
            setTimerForToken();
        }
    }
}
