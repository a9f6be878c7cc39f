/*
 * Runs the email-and-password sign-in screen. The sign-in button checks both fields locally, then
 * locks the form and makes two chained JSON POST calls through APIUtils: an account-existence
 * check and, only if that succeeds, the login itself. When the form locks, the typed values are
 * copied into emailOrMobile and password, and both requests read those fields rather than the
 * widgets, so a retry resends the same values. Every failure goes to showError, whose type string
 * decides which step the Retry button repeats. A successful login saves the user id, token and
 * login state in Prefs, logs an analytics event and replaces the task with HomeScreen.
 */
package com.garnenor.filmity.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.garnenor.filmity.R;
import com.garnenor.filmity.data.models.BasicResponse;
import com.garnenor.filmity.data.models.LoginUserResponse;
import com.garnenor.filmity.data.remote.APIUtils;
import com.garnenor.filmity.databinding.ActivityLoginBinding;
import com.garnenor.filmity.util.AppUtil;
import com.garnenor.filmity.util.Prefs;

import java.io.IOException;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Login extends Activity {

    private ActivityLoginBinding binding;
    /**
     * Copy of the inputs taken by setDisabledUI and read by both requests; setEnabledUI resets
     * both to empty so an old value is not resent.
     */
    private String emailOrMobile = "", password = "";
    /**
     * Created near the end of onCreate, before sendAnalytics and any login callback use it.
     */
    private FirebaseAnalytics analytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtil.setLanguage(this);

        binding = ActivityLoginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        loadBackgroundImage();

        binding.errorContainer.setVisibility(View.GONE);

        binding.signInQr.setOnClickListener(view -> onBackPressed());

        // The checks run in a fixed order and stop at the first failure: empty email, malformed
        // email, empty password, then password strength. Each failure focuses the field at fault
        // and writes its message under that field.
        binding.signIn.setOnClickListener(view -> {
            // The loader shows while the checks run and is hidden again at the end, unless a
            // request was started.
            setLoading(true);
            if (binding.emailInput.getText().toString().trim().length() == 0) {
                if (!binding.emailInput.hasFocus()) {
                    binding.emailInput.requestFocus();
                }
                binding.emailError.setText(getResources().getString(R.string.email_empty));
            } else if (!Patterns.EMAIL_ADDRESS.matcher(binding.emailInput.getText()).matches()) {
                if (!binding.emailInput.hasFocus()) {
                    binding.emailInput.requestFocus();
                }
                binding.emailError.setText(getResources().getString(R.string.email_not_valid));
            } else if (binding.passwordInput.getText().toString().trim().length() == 0) {
                if (!binding.passwordInput.hasFocus()) {
                    binding.passwordInput.requestFocus();
                }
                binding.passwordError.setText(getResources().getString(R.string.password_empty));
            } else {
                // Needs at least one digit, one uppercase letter, one lowercase letter and one of
                // .@#$%^&+=!, with no whitespace and six or more characters. For example, Abc1.x
                // passes, while abc123 fails because it has no uppercase letter and no special
                // character.
                String PASSWORD_PATTERN = "^(?=.*[0-9])(?=.*[A-Z])(?=.*[a-z])(?=.*[.@#$%^&+=!])(?=\\S+$).{6,}$";
                Pattern pattern = Pattern.compile(PASSWORD_PATTERN);
                boolean isMatches = pattern.matcher(binding.passwordInput.getText()).matches();
                if (isMatches) {
                    // The form is locked before the request, so the stored copy holds exactly the
                    // text that was validated.
                    setDisabledUI();
                    checkUserAvailability();
                    // the loader stays visible while the request runs
                    return;
                } else {
                    if (!binding.passwordInput.hasFocus()) {
                        binding.passwordInput.requestFocus();
                    }
                    binding.passwordError.setText(getResources().getString(R.string.password_not_valid));
                }
            }
            setLoading(false);
        });

        // The keyboard opens only when the field gains focus while the sign-in button is enabled;
        // in every other case, including losing focus, it is hidden.
        binding.emailInput.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus && binding.signIn.isEnabled()) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(view, 0);
            } else {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        });

        // Any edit clears the email error, so the message goes away as soon as the user starts
        // correcting the field.
        binding.emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                binding.emailError.setText("");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        binding.passwordInput.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus && binding.signIn.isEnabled()) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(view, 0);
            } else {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        });
        // Any edit clears the password error, in the same way as for the email field.
        binding.passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                binding.passwordError.setText("");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Starts with the loader hidden. analytics must be assigned before sendAnalytics, which
        // uses it.
        setLoading(false);
        analytics = FirebaseAnalytics.getInstance(this);
        sendAnalytics();
    }

    private void loadBackgroundImage() {
        // Loads the remote background and falls back to the bundled drawable if loading fails.
        Glide.with(this)
                .load("https://cdn.example/asset-management/asset/login/background_login.jpg")
                .error(R.drawable.background_login)
                .into(binding.background);
    }

    /**
     * Locks the form for a request. The button stops taking clicks, the current text is copied
     * into the stored fields, and both inputs lose focus, which hides the keyboard through their
     * focus listeners, and are disabled.
     */
    private void setDisabledUI() {
        setLoading(true);
        binding.signIn.setClickable(false);
        emailOrMobile = binding.emailInput.getText().toString();
        password = binding.passwordInput.getText().toString();
        binding.emailInput.clearFocus();
        binding.passwordInput.clearFocus();
        binding.emailInput.setEnabled(false);
        binding.passwordInput.setEnabled(false);
    }

    /**
     * Undoes setDisabledUI and clears the stored copy, so the user can edit again after closing an
     * error.
     */
    private void setEnabledUI() {
        setLoading(false);
        binding.signIn.setClickable(true);
        binding.emailInput.setEnabled(true);
        binding.passwordInput.setEnabled(true);
        emailOrMobile = "";
        password = "";
    }

    /**
     * First step of sign-in: asks the server whether the account exists. Only a response with a
     * body whose success flag is set hands over to callLogIn.
     */
    private void checkUserAvailability() {
        if (AppUtil.isInternetAvailable(this)) {
            setLoading(true);

            JSONObject jsonObject = new JSONObject();
            try {
                // The language saved in Prefs goes with every request, with "1" used when none was
                // saved.
                jsonObject.put("langId", Prefs.getPrefInstance().getValue(this, "selected_language", "1"));
                // An all-digit value is sent under the mobile key; anything else is sent under
                // emailId.
                if (TextUtils.isDigitsOnly(emailOrMobile)) {
                    jsonObject.put("mobile", emailOrMobile);
                } else {
                    jsonObject.put("emailId", emailOrMobile);
                }
            } catch (JSONException exception) {
                exception.printStackTrace();
            }
            // If a put throws, the exception is only printed, and the keys added so far are still
            // sent.
            RequestBody body = RequestBody.create(jsonObject.toString(), MediaType.parse("application/json"));

            APIUtils.getAPIService().check_user_availability(body).enqueue(new Callback<BasicResponse>() {
                @Override
                public void onResponse(@NonNull Call<BasicResponse> call, @NonNull Response<BasicResponse> response) {
                    // isSuccess is read only after both a 2xx status and a non-null parsed body.
                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().isSuccess()) {
                            setLoading(false);
                            callLogIn();
                        } else {
                            setLoading(false);
                            // A rejection inside a successful response is shown with type USER, so
                            // the panel offers only OK, which unlocks the form instead of
                            // retrying.
                            showError(response.body().getMessage() != null ? Html.fromHtml(response.body().getMessage()).toString() : getResources().getString(R.string.something_went_wrong), "USER");
                        }
                    } else {
                        // For an HTTP error, the "message" field of the JSON error body is used
                        // with its HTML markup removed. If the body is missing or cannot be
                        // parsed, the generic message stays.
                        setLoading(false);
                        String message = getResources().getString(R.string.something_went_wrong);
                        if (response.errorBody() != null) {
                            try {
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                message = Html.fromHtml(jObjError.getString("message")).toString();
                            } catch (JSONException | IOException exception) {
                                exception.printStackTrace();
                            }
                        }
                        showError(message, "checkUserAvailability");
                    }
                }

                @Override
                public void onFailure(@NonNull Call<BasicResponse> call, @NonNull Throwable t) {
                    // A network or conversion failure shows the generic message, and its Retry
                    // reruns this check.
                    t.printStackTrace();
                    setLoading(false);
                    showError(getResources().getString(R.string.something_went_wrong), "checkUserAvailability");
                }
            });
        } else {
            // With no connection no request is made, and the panel's Retry runs this same check
            // again.
            setLoading(false);
            showError(getResources().getString(R.string.no_internet_connection), "checkUserAvailability");
        }
    }

    /**
     * Second step, reached only after the availability check succeeds. It sends the stored
     * credentials together with fixed loginSource and deviceType values and empty token fields.
     */
    private void callLogIn() {
        if (AppUtil.isInternetAvailable(this)) {
            setLoading(true);

            JSONObject jsonObject = new JSONObject();
            try {
                if (TextUtils.isDigitsOnly(emailOrMobile)) {
                    jsonObject.put("mobile", emailOrMobile);
                } else {
                    jsonObject.put("emailId", emailOrMobile);
                }
                jsonObject.put("password", password);
                jsonObject.put("loginSource", "3");
                jsonObject.put("deviceType", "2");
                jsonObject.put("deviceToken", "");
                jsonObject.put("accessToken", "");
                jsonObject.put("langId", Prefs.getPrefInstance().getValue(this, "selected_language", "1"));
            } catch (JSONException exception) {
                exception.printStackTrace();
            }
            RequestBody body = RequestBody.create(jsonObject.toString(), MediaType.parse("application/json"));

            APIUtils.getAPIService().user_signing_in(body).enqueue(new Callback<LoginUserResponse>() {
                @Override
                public void onResponse(@NonNull Call<LoginUserResponse> call, @NonNull Response<LoginUserResponse> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().isSuccess()) {
                            // A success flag with no data entries is treated as an error, because
                            // the user id and token come from the first entry.
                            if (response.body().getData() != null && !response.body().getData().isEmpty()) {
                                // Saves the session: id and token from the first data entry, the
                                // typed email or mobile as user_email, and the account and status
                                // strings from resources.
                                Prefs.getPrefInstance().setValue(Login.this, "user_id", response.body().getData().get(0).getId().toString());
                                Prefs.getPrefInstance().setValue(Login.this, "user_email", emailOrMobile);
                                Prefs.getPrefInstance().setValue(Login.this, "user_token", response.body().getData().get(0).getToken());
                                Prefs.getPrefInstance().setValue(Login.this, "login_account", Login.this.getResources().getString(R.string.email));
                                Prefs.getPrefInstance().setValue(Login.this, "login_access", Login.this.getString(R.string.logged_in));

                                Toast toast = Toast.makeText(Login.this, getResources().getString(R.string.logged_in_successfully), Toast.LENGTH_SHORT);
                                // The styled toast is shown only when getView returns a view; when
                                // it returns null, nothing is displayed.
                                View toastView = toast.getView();
                                if (toastView != null) {
                                    toastView.setBackgroundResource(R.drawable.background_toast);
                                    TextView text = toastView.findViewById(android.R.id.message);
                                    text.setTextColor(Color.WHITE);
                                    toast.show();
                                }

                                // The login event reads its values back from Prefs, so user_name
                                // is whatever was saved earlier, or empty.
                                Bundle bundles = new Bundle();
                                bundles.putString("user_id", Prefs.getPrefInstance().getValue(Login.this,"user_id",""));
                                bundles.putString("user_name", Prefs.getPrefInstance().getValue(Login.this,"user_name",""));
                                bundles.putString("user_email",Prefs.getPrefInstance().getValue(Login.this,"user_email",""));
                                bundles.putString("method","Email/Pass");
                                analytics.logEvent("login",bundles);
                                analytics.setUserId(Prefs.getPrefInstance().getValue(Login.this,"user_id",""));

                                // HomeScreen starts in a new, cleared task and this activity
                                // finishes, so back does not return to the login form.
                                startActivity(new Intent(Login.this, HomeScreen.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                                finish();
                            } else {
                                setLoading(false);
                                if (response.body().getMessage() != null && !response.body().getMessage().isEmpty()) {
                                    showError(response.body().getMessage(), "callLogIn");
                                } else {
                                    showError(getResources().getString(R.string.something_went_wrong), "callLogIn");
                                }
                            }
                        } else {
                            // If the body's success flag is false, the server's message is shown
                            // when it is non-empty, otherwise the generic one; either way Retry
                            // reruns the login.
                            setLoading(false);
                            if (response.body().getMessage() != null && !response.body().getMessage().isEmpty()) {
                                showError(response.body().getMessage(), "callLogIn");
                            } else {
                                showError(getResources().getString(R.string.something_went_wrong), "callLogIn");
                            }
                        }
                    } else {
                        setLoading(false);
                        String message = getResources().getString(R.string.something_went_wrong);
                        if (response.errorBody() != null) {
                            try {
                                String errorMessage = response.errorBody().string();
                                JSONObject jObjError = new JSONObject(errorMessage);
                                message = Html.fromHtml(jObjError.getString("message")).toString();
                            } catch (JSONException | IOException exception) {
                                exception.printStackTrace();
                            }
                        }
                        showError(message, "callLogIn");
                    }
                }

                @Override
                public void onFailure(@NonNull Call<LoginUserResponse> call, @NonNull Throwable t) {
                    // A network or conversion failure shows the generic message, and its Retry
                    // repeats the login with the stored credentials.
                    t.printStackTrace();
                    setLoading(false);
                    showError(getResources().getString(R.string.something_went_wrong), "callLogIn");
                }
            });
        } else {
            setLoading(false);
            showError(getResources().getString(R.string.no_internet_connection), "callLogIn");
        }
    }

    /**
     * Shows the inline error panel and rebinds both buttons on every call. Type USER gets a single
     * OK button that unlocks the form. checkUserAvailability and callLogIn get Retry, which reruns
     * that step with the stored copy, and Cancel, which unlocks the form.
     */
    private void showError(String errorMessage, String type) {
        binding.errorContainer.setVisibility(View.VISIBLE);
        binding.buttonPositive.requestFocus();
        binding.errorText.setText(errorMessage);
        if (type.equals("USER")) {
            binding.buttonPositive.setText(getResources().getString(R.string.ok));
            binding.buttonNegative.setVisibility(View.GONE);
        } else {
            binding.buttonPositive.setText(getResources().getString(R.string.retry));
            binding.buttonNegative.setVisibility(View.VISIBLE);
        }
        // Retry hides the panel first, and the step it reruns shows the loader again. A type that
        // matches none of the three names only hides the panel.
        binding.buttonPositive.setOnClickListener(view -> {
            binding.errorContainer.setVisibility(View.GONE);
            if (type.equalsIgnoreCase("checkUserAvailability")) {
                checkUserAvailability();
            }
            if (type.equalsIgnoreCase("callLogIn")) {
                callLogIn();
            }
            if (type.equalsIgnoreCase("USER")) {
                setEnabledUI();
            }
        });

        binding.buttonNegative.setText(getResources().getString(R.string.cancel));
        binding.buttonNegative.setOnClickListener(view -> {
            setEnabledUI();
            binding.errorContainer.setVisibility(View.GONE);
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result for request code 13579 unlocks the form; all other results are ignored.
        if (requestCode == 13579) {
            setEnabledUI();
        }
    }

    /**
     * Changes only the loader's visibility; locking and unlocking the inputs is done separately by
     * setDisabledUI and setEnabledUI.
     */
    public void setLoading(boolean isLoading) {
        binding.loader.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    /**
     * Logs a screen-view event named Login each time onCreate runs.
     */
    private void sendAnalytics() {
        Bundle bundles = new Bundle();
        bundles.putString(FirebaseAnalytics.Param.SCREEN_CLASS, "Login");
        bundles.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Login");
        analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundles);
    }
}
