/*
 * Runs a device-code sign-in screen. It gets the authorization server configuration from the
 * stored auth state, from configured endpoints, or from a discovery fetch, and finds a client id
 * from configuration, a past registration, or a new registration. It then requests a device code,
 * shows the user code, a QR image of the verification URI and a countdown, and polls the token
 * endpoint. Once tokens arrive it fetches userinfo, stores the login in Prefs, and moves to
 * HomeScreen. Network steps run on a single-thread executor and view updates go through
 * runOnUiThread. The code, URI and expiry are saved so a later launch can show them again and
 * resume polling.
 */
package com.garnenor.filmity.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.garnenor.filmity.R;
import com.garnenor.filmity.databinding.ActivityOauthBinding;
import com.garnenor.filmity.util.Prefs;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

import net.openid.appauth.AppAuthConfiguration;
import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.AuthorizationServiceDiscovery;
import net.openid.appauth.DeviceAuthorizationRequest;
import net.openid.appauth.DeviceAuthorizationResponse;
import net.openid.appauth.RegistrationRequest;
import net.openid.appauth.RegistrationResponse;
import net.openid.appauth.browser.AnyBrowserMatcher;
import net.openid.appauth.browser.BrowserMatcher;

import okio.Okio;

import org.json.JSONException;
import org.json.JSONObject;

public final class OAuth extends Activity {
    /**
     * Intent extra; when it is true at launch, a cancellation snackbar is shown over the code
     * screen.
     */
    private static final String EXTRA_FAILED = "failed";
    private AuthStateManager mAuthStateManager;
    private Configuration mConfiguration;
    private ExecutorService mExecutor;
    /**
     * Set only by retryRequest and never cleared, so after one retry every later device request in
     * this instance uses the fixed scope instead of the configured one.
     */
    private boolean retry = false;
    /**
     * Written by the userinfo task on the executor and read by loginUser on that same thread;
     * cleared when the token refresh fails.
     */
    private final AtomicReference<JSONObject> mUserInfoJson = new AtomicReference<>();
    /**
     * Holds the code from the latest successful device request in this instance; it stays empty
     * when the code was only restored from Prefs, because showPrevCode writes a local of the same
     * name.
     */
    private String userCode = "";
    /**
     * True from onCreate until the first onStop; onResume uses it to skip the redraw that onCreate
     * already did.
     */
    private boolean firstLaunch = false;
    /**
     * Filled by initializeClient or handleRegistrationResponse and read when the device request is
     * built.
     */
    private final AtomicReference<String> mClientId = new AtomicReference<>();
    private final AtomicReference<AuthorizationRequest> mAuthRequest = new AtomicReference<>();
    private AuthorizationService mAuthService;
    /**
     * Lets AppAuth use any installed browser.
     */
    private final BrowserMatcher mBrowserMatcher = AnyBrowserMatcher.INSTANCE;

    private ActivityOauthBinding binding;
    /**
     * Holds the most recent dialog from showMessage, so loginSuccess's replacement OK handler can
     * dismiss it.
     */
    Dialog dialog;
    private FirebaseAnalytics analytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("auth_info", "onCreate");
        firstLaunch = true;

        mExecutor = Executors.newSingleThreadExecutor();

        mAuthStateManager = AuthStateManager.getInstance(this);
        mConfiguration = Configuration.getInstance(this);

        // The already-authorized path never inflates the layout, so binding stays null; onResume
        // checks for that before redrawing.
        if (mAuthStateManager.getCurrent().isAuthorized()
                && !mConfiguration.hasConfigurationChanged()) {
            mAuthService = createAuthorizationService();
            fetchUserInfo();
            return;
        }

        binding = ActivityOauthBinding.inflate(getLayoutInflater());

        setContentView(binding.getRoot());

        // Gives the first focus to the dummy button rather than to the retry or local-login
        // buttons.
        findViewById(R.id.dummy_button).requestFocus();

        // Retry runs on the executor because initializeAppAuth does setup that may block.
        findViewById(R.id.retry).setOnClickListener(
                (View view) -> mExecutor.submit(this::retryRequest));

        findViewById(R.id.local_login).setOnClickListener((view) -> localLogin());

        loadBackgroundImage();

        // An invalid configuration shows an error with the retry button hidden and stops here.
        if (!mConfiguration.isValid()) {
            displayError(mConfiguration.getConfigurationError(), false);
            return;
        }

        // A changed configuration drops the stored auth state, so old tokens and registrations are
        // not used with the new server, and then marks the change as accepted so the next launch
        // does not reset again.
        if (mConfiguration.hasConfigurationChanged()) {
            mAuthStateManager.replace(new AuthState());
            mConfiguration.acceptConfiguration();
        }

        if (getIntent().getBooleanExtra(EXTRA_FAILED, false)) {
            displayAuthCancelled();
        }

        // A new code is requested when the stored one is expired or empty. Otherwise the saved
        // code, QR and expiry are shown again without a new request, and polled again. Analytics
        // is only created on the request path.
        if(!isPrevCodeUsable() || Prefs.getPrefInstance().getValue(this, "user_code", "") == null || Prefs.getPrefInstance().getValue(this, "user_code", "").equals("")){
            displayLoading();

            // Setup runs off the main thread; its steps post their view changes back through
            // runOnUiThread.
            mExecutor.submit(this::initializeAppAuth);

            analytics = FirebaseAnalytics.getInstance(this);

            sendAnalytics();
        }else{
            // The restored path creates the service before polling because the poll request needs
            // it, and polling relies on the device response that an earlier createAuthRequest
            // recorded in the current AuthState.
            showPrevCode();
            mAuthService = createAuthorizationService();
            waitAuthorization();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStop shuts the executor down, so a fresh one is made here before later submits reach
        // it.
        if (mExecutor.isShutdown()) {
            mExecutor = Executors.newSingleThreadExecutor();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // firstLaunch is true only from onCreate until the first onStop. The saved code is
        // therefore redrawn when the activity returns from the background, but not on the first
        // resume, which onCreate already handled. The already-authorized path shows no code.
        if(!firstLaunch && binding != null) {
            showPrevCode();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        firstLaunch = false;
        // Cancelling the timer stops ticks from updating a hidden screen, and shutdownNow
        // interrupts any setup or userinfo task that is still running.
        if(expireDateTimer != null) expireDateTimer.cancel();
        mExecutor.shutdownNow();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(expireDateTimer != null) expireDateTimer.cancel();
        // The service can be null when onCreate returned early on an invalid configuration.
        if (mAuthService != null) {
            mAuthService.dispose();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only cancellation is handled; other results are ignored.
        if (resultCode == RESULT_CANCELED) {
            displayAuthCancelled();
        }
    }

    /**
     * Picks the configuration source in this order: the config already in AuthState, then one
     * built from configured endpoints when there is no discovery URI, then a discovery fetch. It
     * is called again on retry and on code expiry, which is why any earlier service is disposed
     * first.
     */
    private void initializeAppAuth() {
        Log.e("auth_info", "initializeAppAuth");
        if (mAuthService != null) {
            Log.e("auth_info", "mAuthService != null");
            mAuthService.dispose();
        }
        Log.e("auth_info", "mAuthService is null");
        mAuthService = createAuthorizationService();
        Log.e("auth_info", "mAuthService: " + mAuthService);
        mAuthRequest.set(null);
        Log.e("auth_info", "AuthorizationService created");

        if (mAuthStateManager.getCurrent().getAuthorizationServiceConfiguration() != null) {
            Log.e("auth_info", "getAuthorizationServiceConfiguration() != null");
            initializeClient();
            return;
        } else {
            Log.e("auth_info", "getAuthorizationServiceConfiguration() is null");
        }

        if (mConfiguration.getDiscoveryUri() == null) {
            // Builds the configuration from the four configured endpoints and stores it in a new
            // AuthState, which replaces any previous state.
            AuthorizationServiceConfiguration config =
                    new AuthorizationServiceConfiguration(
                            mConfiguration.getAuthEndpointUri(),
                            mConfiguration.getTokenEndpointUri(),
                            mConfiguration.getRegistrationEndpointUri(),
                            mConfiguration.getEndSessionEndpoint());
            mAuthStateManager.replace(new AuthState(config));
            initializeClient();
            return;
        }

        runOnUiThread(this::displayLoading);
        // The fetch is asynchronous; its result goes to handleConfigurationRetrievalResult, and
        // initializeClient is not reached from here directly.
        AuthorizationServiceConfiguration.fetchFromUrl(
                mConfiguration.getDiscoveryUri(),
                this::handleConfigurationRetrievalResult,
                mConfiguration.getConnectionBuilder());

        Log.e("auth_info", "initializeAppAuth end");
    }

    /**
     * On failure it shows a recoverable error, so the user can retry. On success it stores the
     * configuration in a new AuthState and moves client setup back onto the executor.
     */
    private void handleConfigurationRetrievalResult(
            AuthorizationServiceConfiguration config,
            AuthorizationException ex) {
        Log.e("auth_info", "handleConfigurationRetrievalResult");
        if (config == null) {
            displayError("Failed to retrieve discovery document: " + ex.getMessage(), true);
            return;
        }

        mAuthStateManager.replace(new AuthState(config));
        mExecutor.submit(this::initializeClient);
    }

    /**
     * Finds the client id in priority order: configured id, then the last registration response,
     * then dynamic registration with the redirect URI and client_secret_basic. The request step is
     * posted to the UI thread because it touches views.
     */
    private void initializeClient() {
        Log.e("auth_info", "initializeClient");
        if (mConfiguration.getClientId() != null) {
            mClientId.set(mConfiguration.getClientId());
            runOnUiThread(this::initializeAuthRequest);
            return;
        }

        RegistrationResponse lastResponse =
                mAuthStateManager.getCurrent().getLastRegistrationResponse();
        if (lastResponse != null) {
            mClientId.set(lastResponse.clientId);
            runOnUiThread(this::initializeAuthRequest);
            return;
        }

        runOnUiThread(OAuth.this::displayLoading);
        // Registration is only reached after a configuration has been stored by initializeAppAuth
        // or the discovery callback.
        AuthorizationServiceConfiguration serviceConfig =
                Objects.requireNonNull(mAuthStateManager.getCurrent().getAuthorizationServiceConfiguration());
        RegistrationRequest registrationRequest =
                new RegistrationRequest.Builder(
                        serviceConfig,
                        Collections.singletonList(mConfiguration.getRedirectUri()))
                        .setTokenEndpointAuthenticationMethod("client_secret_basic")
                        .build();
        mAuthService.performRegistrationRequest(
                registrationRequest,
                this::handleRegistrationResponse);
    }

    /**
     * The registration result is recorded in the auth state before anything else, so a later
     * initializeClient can reuse lastRegistrationResponse instead of registering again.
     */
    private void handleRegistrationResponse(
            RegistrationResponse response,
            AuthorizationException ex) {
        Log.e("auth_info", "handleRegistrationResponse");
        mAuthStateManager.updateAfterRegistration(response, ex);
        if (response == null) {
            displayErrorLater("Failed to register client: " + ex.getMessage());
            return;
        }

        mClientId.set(response.clientId);
        initializeAuthRequest();
    }

    /**
     * Every AppAuth request made through this service uses the configuration's connection builder.
     */
    private AuthorizationService createAuthorizationService() {
        Log.e("auth_info", "createAuthorizationService");
        AppAuthConfiguration.Builder builder = new AppAuthConfiguration.Builder();

        Log.e("auth_info", "builder: " + builder);
        builder.setBrowserMatcher(mBrowserMatcher);
        Log.e("auth_info", "setBrowserMatcher: " + mBrowserMatcher);
        builder.setConnectionBuilder(mConfiguration.getConnectionBuilder());
        Log.e("auth_info", "setConnectionBuilder: " + mConfiguration.getConnectionBuilder());

        AuthorizationService service = new AuthorizationService(this, builder.build());
        Log.e("auth_info", "createAuthorizationService end -> returns: " + service);
        return service;
    }

    private void displayLoading() {
        findViewById(R.id.loading_container).setVisibility(View.VISIBLE);
        findViewById(R.id.error_container).setVisibility(View.GONE);
    }

    private void displayError(String error, boolean recoverable) {
        findViewById(R.id.error_container).setVisibility(View.VISIBLE);
        findViewById(R.id.loading_container).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.error_description))
                .setText(error);
        // The recoverable flag decides only whether the retry button is shown.
        findViewById(R.id.retry).setVisibility(recoverable ? View.VISIBLE : View.GONE);
    }

    /**
     * For callers that may be off the main thread; errors shown this way always offer retry.
     */
    private void displayErrorLater(final String error) {
        runOnUiThread(() -> displayError(error, true));
    }

    /**
     * Sends the device request and hides the error container at once; the code itself is shown
     * later, from the request callback.
     */
    private void initializeAuthRequest() {
        Log.e("auth_info", "initializeAuthRequest");
        createAuthRequest();
        displayAuthOptions();
    }

    private void displayAuthOptions() {
        findViewById(R.id.error_container).setVisibility(View.GONE);
    }

    private void displayAuthCancelled() {
        Snackbar.make(findViewById(R.id.coordinator), "Authorization canceled", Snackbar.LENGTH_SHORT)
                .show();
    }

    /**
     * Runs after the countdown ends. A new code is requested only while the current code still
     * equals the one passed in when the timer started, or when no code is set.
     */
    private Runnable getRunnableActualizationCode(String userOldCode){
        return () -> {
            // On the restored path userCode is empty, so the timer captures "" and expiry always
            // requests a new code; if the timer captured "ABCD" but a newer request has since set
            // "EFGH", nothing happens.
            if (userCode.equals(userOldCode) || userCode.equals("")){
                runOnUiThread(OAuth.this::displayLoading);
                mExecutor.submit(OAuth.this::initializeAppAuth);
            }
        };
    }

    private void fetchUserInfo() {
        // AppAuth refreshes the access token when needed and then calls the three-argument
        // overload with the tokens or an error.
        mAuthStateManager.getCurrent().performActionWithFreshTokens(mAuthService, this::fetchUserInfo);
    }

    /**
     * The userinfo URI comes from the configured endpoint first, and otherwise from the discovery
     * document.
     */
    private void fetchUserInfo(String accessToken, String idToken, AuthorizationException ex) {
        if (ex != null) {
            mUserInfoJson.set(null);
            showMessage(getString(R.string.something_went_wrong));
            return;
        }

        AuthorizationServiceConfiguration config =
                Objects.requireNonNull(mAuthStateManager.getCurrent().getAuthorizationServiceConfiguration());
        AuthorizationServiceDiscovery discovery = config.discoveryDoc;
        Uri userInfoUri = null;
        if(mConfiguration.getUserInfoEndpointUri() != null){
            userInfoUri = Uri.parse(mConfiguration.getUserInfoEndpointUri().toString());
        }else if(discovery != null){
            userInfoUri = Uri.parse(Objects.requireNonNull(discovery.getUserinfoEndpoint()).toString());
        }
        Uri finalUserInfoUri = userInfoUri;
        // This can run from the poll callback after onStop has shut the executor down, so a new
        // one is made before submitting.
        if (mExecutor.isShutdown()) {
            mExecutor = Executors.newSingleThreadExecutor();
        }
        mExecutor.submit(() -> {
            try {
                // Sends the access token as a Bearer header without following redirects, reads the
                // whole body as UTF-8 and parses it as JSON; a read or parse failure shows the
                // error dialog and skips login.
                HttpURLConnection conn = mConfiguration.getConnectionBuilder().openConnection(
                        finalUserInfoUri);
                conn.setRequestProperty("Authorization", "Bearer " + accessToken);
                conn.setInstanceFollowRedirects(false);
                String response = Okio.buffer(Okio.source(conn.getInputStream()))
                        .readString(StandardCharsets.UTF_8);
                mUserInfoJson.set(new JSONObject(response));
            } catch (IOException | JSONException ioEx) {
                runOnUiThread(() -> showMessage(getString(R.string.something_went_wrong)));
                return;
            }

            // Runs on the executor thread; loginUser posts its own view changes.
            loginUser();
        });
    }

    /**
     * Needs both preferred_username and token_login; if either is missing, the JSONException comes
     * before any preference is written. Clearing user_code makes the next launch request a fresh
     * code instead of showing this one again.
     */
    private void loginUser(){
        try {
            final String userName = mUserInfoJson.get().getString("preferred_username");
            final String tokenLogin = mUserInfoJson.get().getString("token_login");

            Prefs.getPrefInstance().setValue(this, "login_access", getString(R.string.logged_in));
            Prefs.getPrefInstance().setValue(this, "user_id", userName);
            Prefs.getPrefInstance().setValue(this, "user_token", tokenLogin);
            Prefs.getPrefInstance().setValue(this, "user_code", "");

            Bundle bundle = new Bundle();
            bundle.putString("user_id", userName);
            bundle.putString("method", "OAuth");
            // onCreate only sets analytics on the fresh-code path
            if (analytics == null) {
                analytics = FirebaseAnalytics.getInstance(this);
            }
            analytics.logEvent("login", bundle);
            analytics.setUserId(userName);
            runOnUiThread(this::loginSuccess);
        } catch (JSONException e) {
            runOnUiThread(() -> showMessage(getString(R.string.something_went_wrong)));
            e.printStackTrace();
        }
    }

    /**
     * A successful poll stores the tokens in AuthState and then fetches userinfo. A failure is
     * only logged, so the code stays on screen until the countdown ends and a new code is
     * requested.
     */
    private void waitAuthorization(){
        AuthState authState = mAuthStateManager.getCurrent();
        authState.performTokenPollRequest(mAuthService, (response, ex) -> {
            if (response != null) {
                authState.update(response, ex);
                fetchUserInfo();
            } else {
                // authorization failed, check ex for more details
                Log.e("a", "error token", ex);
            }
        });
    }

    /**
     * Reads the values saved by setValues; the countdown restarts from the stored absolute expiry,
     * so time spent away is already subtracted.
     */
    private void showPrevCode(){
        Log.e("auth_info", "showPrevCode");
        String userCode = Prefs.getPrefInstance().getValue(this, "user_code", "");
        String verificationUriComplete = Prefs.getPrefInstance().getValue(this, "verification_uri_complete", "");
        long codeExpiration = Prefs.getPrefInstance().getValue(this, "code_expiration", 0L);

        ((TextView)findViewById(R.id.codeView)).setText(userCode);
        setExpireTimer(codeExpiration);
        displayCode(verificationUriComplete);
    }

    private void showCode(DeviceAuthorizationResponse resp) {
        Log.e("auth_info", "showCode");
        ((TextView)findViewById(R.id.codeView)).setText(resp.userCode);
        // The countdown starts only when the response carries an expiration time.
        if(resp.codeExpirationTime != null) setExpireTimer(resp.codeExpirationTime);
        displayCode(resp.verificationUriComplete);
    }

    /**
     * A null or empty URI returns before encoding, which leaves the old QR image and the loading
     * view visible. Otherwise it encodes a 512x512 QR with a one-module margin, copies it into the
     * bitmap pixel by pixel in black and white, and hides the loading view only after the image is
     * set.
     */
    private void displayCode(String verificationUriComplete) {
        Log.e("auth_info", "displayCode");
        QRCodeWriter writer = new QRCodeWriter();

        try {
            Map<EncodeHintType, Integer> hints = new HashMap<>();
            hints.put(EncodeHintType.MARGIN, 1);
            if(verificationUriComplete == null || verificationUriComplete.isEmpty()) return;

            final BitMatrix bitMatrix = writer.encode(verificationUriComplete, BarcodeFormat.QR_CODE, 512, 512, hints);
            final int width = bitMatrix.getWidth();
            final int height = bitMatrix.getHeight();
            final Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

            for (int x = 0; x < width; x++) {
                for (int y = 0; y < height; y++) {
                    bmp.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            ((ImageView) findViewById(R.id.imageView1)).setImageBitmap(bmp);
            findViewById(R.id.loading_container).setVisibility(View.GONE);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    private void createAuthRequest() {
        Log.e("auth_info", "createAuthRequest");
        // The fixed scope applies only after a retry; otherwise the configured scope is sent.
        final String scope = retry ? "openid email profile" : mConfiguration.getScope();
        AuthorizationServiceConfiguration serviceConfig = Objects.requireNonNull(
                mAuthStateManager.getCurrent().getAuthorizationServiceConfiguration());
        String clientId = mClientId.get();
        DeviceAuthorizationRequest.Builder builder = new DeviceAuthorizationRequest.Builder(
                serviceConfig, clientId)
                .setScope(scope);

        DeviceAuthorizationRequest req = builder.build();

        // The response is stored in AuthState so the poll can use its device code. userCode is
        // assigned before showCode so the timer captures the new code; reversing that order would
        // make expiry compare against the old one.
        mAuthService.performDeviceAuthorizationRequest(req, (response, ex) -> {
            if (response != null) {
                Log.e("auth_info", "get code success");

                AuthState state = mAuthStateManager.getCurrent();
                state.update(response, ex);

                userCode = response.userCode;
                showCode(response);
                setValues(response);
                waitAuthorization();
            }else {
                // authorization failed, check ex for more details
                Log.e("auth_info", "error network", ex);
                displayErrorLater("Failed to get a code: " + ex.getMessage());
            }
        });
    }

    /**
     * Saves the code, the absolute expiry in epoch milliseconds and both URIs so a later launch
     * can restore them without a network request.
     */
    private void setValues(DeviceAuthorizationResponse response){
        Prefs.getPrefInstance().setValue(this, "user_code", response.userCode);
        Prefs.getPrefInstance().setValue(this, "code_expiration", response.codeExpirationTime.longValue());
        Prefs.getPrefInstance().setValue(this, "verification_uri", response.verificationUri);
        Prefs.getPrefInstance().setValue(this, "verification_uri_complete", response.verificationUriComplete);
    }

    /**
     * Only one countdown runs at a time; it is cancelled before being replaced, and again in
     * onStop and onDestroy.
     */
    private CountDownTimer expireDateTimer;

    /**
     * Milliseconds left before the code expires, lowered by 1000 on each tick rather than read
     * from the timer.
     */
    private long timeLeft;

    /**
     * With an expiry 90,000 ms from now, timeLeft is 90000 and the text starts at "01:30", then
     * drops one second per tick. A duration that is already zero or negative makes CountDownTimer
     * finish at once, which triggers a new code request.
     */
    private void setExpireTimer(long codeExpiration){
        final Date now = new Date();
        timeLeft = codeExpiration - now.getTime();
        setExpireText(timeLeft);
        if(expireDateTimer != null) expireDateTimer.cancel();
        // Captures the code this countdown belongs to, for the check made when it ends.
        final String timerCode = userCode;
        expireDateTimer = new CountDownTimer(timeLeft, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                timeLeft = timeLeft - 1000;
                setExpireText(timeLeft);
            }

            @Override
            public void onFinish() {
                // Posts to the main looper; the runnable then hands the new request to the
                // executor.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(getRunnableActualizationCode(timerCode));
            }
        }.start();
    }

    /**
     * For 125000 ms, minutes is 2 and seconds is (125000 - 120000) / 1000 = 5, giving "02:05". A
     * negative part is shown as "00". It writes through binding, so it needs the inflated layout.
     */
    private void setExpireText(long timeLeft){
        long minutes = (timeLeft / 1000) / 60;
        long seconds = (timeLeft - minutes * 60 * 1000) / 1000;
        String minutesString = minutes+"";
        minutesString = minutesString.length() < 2 ? "0"+minutesString : minutesString;
        String secondsString = seconds+"";
        secondsString = secondsString.length() < 2 ? "0"+secondsString : secondsString;
        String text = "Expira en: "
                + (minutes < 0 ? "00" : minutesString ) + ":" + (seconds < 0 ? "00" : secondsString);
        Log.i("exp_info", text);
        binding.expiration.setText(text);
    }

    /**
     * A missing preference defaults to 0, which always counts as expired.
     */
    private boolean isPrevCodeUsable() {
        long codeExpiration = Prefs.getPrefInstance().getValue(this, "code_expiration", 0L);
        final Date now = new Date();
        return codeExpiration > now.getTime();
    }

    private void retryRequest(){
        Log.e("auth_info", "retryRequest");
        retry = true;
        initializeAppAuth();
    }

    /**
     * Loads the remote background and falls back to the bundled drawable if loading fails.
     */
    private void loadBackgroundImage(){
        Glide.with(this)
                .load("https://media.example/asset-management/asset/login/background_qr_login.jpg")
                .error(R.drawable.background_qr_login)
                .into(binding.background);
    }

    /**
     * Opens the local login screen without finishing this one, so its timer and polling continue
     * until onStop.
     */
    private void localLogin(){
        Intent intent= new Intent(this, Login.class);
        startActivity(intent);
    }

    /**
     * Shows a full-screen translucent dialog with only the negative button, labelled OK, which
     * dismisses it. The view is returned so callers can replace that button's handler.
     */
    private View showMessage(String text){
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_view, null);
        dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.show();
        TextView errorText = view.findViewById(R.id.error_text);
        errorText.setText(text);

        view.findViewById(R.id.button_positive).setVisibility(View.GONE);
        Button negativeButton = view.findViewById(R.id.button_negative);
        negativeButton.setText(getString(R.string.ok));
        view.findViewById(R.id.button_negative).setOnClickListener((v) -> dialog.dismiss());
        return view;
    }

    private void loginSuccess(){
        Log.e("auth_info", "loginSuccess");
        // The OK handler is replaced so that dismissing the dialog also starts HomeScreen in a new
        // task, clearing the old task, and finishes this activity.
        View view = showMessage("Sesión iniciada con éxito");
        view.findViewById(R.id.button_negative)
                .setOnClickListener((v) -> {
                    dialog.dismiss();
                    startActivity(new Intent(OAuth.this, HomeScreen.class)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    finish();
                });
    }

    /**
     * Expects analytics to be set already; onCreate creates it just before calling this.
     */
    private void sendAnalytics(){
        Bundle bundle = new Bundle();
        bundle.putString( FirebaseAnalytics.Param.SCREEN_CLASS , "OAuth");
        bundle.putString( FirebaseAnalytics.Param.SCREEN_NAME , "OAuth");
        analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }

}
