/*
 * Lets a user redeem a six-character voucher for a subscription plan through a chain of
 * asynchronous requests. checkVoucher validates the code and stores the returned subscription id.
 * getPlans then finds the plan whose path matches that id and calls redeemVoucher, whose returned
 * hash is checked in hashValidator before createOrder registers the order and canjesXl reports the
 * redemption. The fields subscriptionId and selectedPlan carry state between these steps, so each
 * step relies on the one before it having set them. Errors at any stage appear in a full-screen
 * dialog built by showMessage.
 */
package com.garnenor.filmity.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.garnenor.filmity.R;
import com.garnenor.filmity.data.models.BasicResponse;
import com.garnenor.filmity.data.models.PlansInnerData;
import com.garnenor.filmity.data.models.PlansResponse;
import com.garnenor.filmity.data.models.voucher.CheckVoucherResponse;
import com.garnenor.filmity.data.models.voucher.VoucherResponse;
import com.garnenor.filmity.data.remote.APIUtils;
import com.garnenor.filmity.databinding.ActivitySubscriptionBinding;
import com.garnenor.filmity.util.AppUtil;
import com.garnenor.filmity.util.Prefs;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Subscription extends Activity {

    /**
     * Static handle to the latest created instance, returned by getInstance. onDestroy clears it
     * only if it still points at this activity, so destroying an older instance does not clear a
     * newer one.
     */
    private static Subscription instance;
    private Context context;

    /**
     * When true, the activity opens straight on the voucher panel, and the panel's back button
     * closes the activity instead of returning to the plan screen.
     */
    private boolean activateAccount = false;

    private FirebaseAnalytics analytics;
    private ActivitySubscriptionBinding binding;
    /**
     * Empty until a voucher check succeeds. getPlans compares it against each plan's path, and
     * canjesXl sends it again.
     */
    private String subscriptionId = "";
    /**
     * Chosen in getPlans. redeemVoucher, hashValidator and createOrder all dereference it, so they
     * must not run before a plan has matched.
     */
    private PlansInnerData selectedPlan;

    public static Subscription getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySubscriptionBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        context = this;
        instance = this;

        // choosePlan only switches to the voucher panel, because plans are loaded later from the
        // voucher's subscription id.
        binding.choosePlan.setOnClickListener(view -> goToVoucher());
        binding.omit.setOnClickListener(view -> finish());
        binding.voucher.voucherRedeem.setOnClickListener(view -> checkVoucher());

        binding.voucher.voucherBack.setOnClickListener(view -> {
            if (activateAccount) {
                finish();
            } else {
                binding.subscriptionScreen.setVisibility(View.VISIBLE);
                binding.voucher.voucherContainer.setVisibility(View.GONE);
            }
        });

        if (getIntent().hasExtra("activateAccount")) {
            activateAccount = getIntent().getBooleanExtra("activateAccount", false);
        }

        if (activateAccount) {
            goToVoucher();
        }

        // analytics must be assigned before sendAnalytics below and before createOrder logs a
        // purchase.
        analytics = FirebaseAnalytics.getInstance(this);

        sendAnalytics();
    }

    @Override
    protected void onDestroy() {
        if (instance == this) instance = null;
        super.onDestroy();
    }

    /**
     * Swaps the plan screen for the voucher panel. The voucher back button reverses this unless
     * activateAccount is set.
     */
    private void goToVoucher() {
        binding.subscriptionScreen.setVisibility(View.GONE);
        binding.voucher.voucherContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Runs only after a successful voucher check. It sends a JSON string with a fixed deviceId and
     * hides the loader on any response or network failure.
     */
    private void getPlans() {
        setLoading(true);

        if (AppUtil.isInternetAvailable(context)) {
            JSONObject parameter = new JSONObject();
            try {
                parameter.put("deviceId", "2");
            } catch (JSONException exception) {
                exception.printStackTrace();
            }

            String parameters = parameter.toString();

            APIUtils.getAPIService().get_plans(parameters).enqueue(
                    new Callback<PlansResponse>() {
                        @Override
                        public void onResponse(Call<PlansResponse> call, Response<PlansResponse> response) {
                            setLoading(false);
                            // A non-success response or an empty plan list ends the flow here,
                            // with the loader already hidden.
                            if (response.isSuccessful() && response.body() != null && response.body().getSuccess()) {
                                if (response.body().getData() != null && response.body().getData().getData() != null && !response.body().getData().getData().isEmpty()) {
                                    // Redeem against the plan that matches the voucher's subscription
                                    for (PlansInnerData planInnerData : response.body().getData().getData()) {
                                        // Each plan path is compared as a string with the
                                        // voucher's subscription id, e.g. path 17 matches "17".
                                        // Each match starts a redemption, and with no match
                                        // nothing further happens.
                                        if (planInnerData.getPath().toString().equals(subscriptionId)) {
                                            selectedPlan = planInnerData;
                                            redeemVoucher();
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<PlansResponse> call, Throwable throwable) {
                            throwable.printStackTrace();
                            setLoading(false);
                        }
                    }
            );
        } else {
            showMessage(getString(R.string.no_internet_connection));
        }
    }

    private void checkVoucher() {
        // Only codes exactly six characters long are sent. Any other length shows the length
        // message without making a request.
        if (binding.voucher.voucherInput.getText() != null && binding.voucher.voucherInput.getText().length() == 6) {
            String voucherCode = binding.voucher.voucherInput.getText().toString();
            setLoading(true);

            JSONObject bodyJson = new JSONObject();
            try {
                bodyJson.put("voucher", voucherCode);
                bodyJson.put("tenant", "42");
                // The stored user id defaults to an empty string when none is saved.
                bodyJson.put("userid", Prefs.getPrefInstance().getValue(context, "user_id", ""));
            } catch (JSONException exception) {
                exception.printStackTrace();
            }

            // The body is sent as raw JSON with the application/json media type.
            RequestBody body = RequestBody.create(bodyJson.toString(), MediaType.parse("application/json"));

            APIUtils.getAPIService()
                    .check_voucher(body)
                    .enqueue(new Callback<CheckVoucherResponse>() {
                        @Override
                        public void onResponse(Call<CheckVoucherResponse> call, Response<CheckVoucherResponse> response) {
                            // Only a parsed body is handled. Retrofit returns a null body() for
                            // non-2xx statuses, so no branch runs then.
                            if (response.body() != null) {
                                if (response.body().getSuccess()) {
                                    // On success the subscription id is stored, and the loader
                                    // stays on while getPlans looks up the matching plan.
                                    subscriptionId = response.body().getSubscriptionId();
                                    getPlans();
                                } else {
                                    setLoading(false);
                                    // Falls back to the generic error string when the server
                                    // message is null or empty.
                                    String message = response.body().getMessage() != null && !response.body().getMessage().isEmpty() ? response.body().getMessage() : getString(R.string.something_went_wrong);
                                    showMessage(message);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<CheckVoucherResponse> call, Throwable throwable) {
                            setLoading(false);
                            showMessage(getString(R.string.something_went_wrong));
                        }
                    });
        } else {
            showMessage("El largo del voucher es incorrecto");
        }
    }

    /**
     * The code is read again from the input field, so the request sends whatever the field holds
     * at this moment.
     */
    private void redeemVoucher() {
        setLoading(true);
        String voucher = binding.voucher.voucherInput.getText().toString();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("asset_id", selectedPlan.getPath());
            // Commas in the rate become dots, e.g. "9,99" becomes "9.99". hashValidator and
            // createOrder repeat the same conversion, so all three values agree.
            jsonObject.put("asset_value", selectedPlan.getRate().replace(",", "."));
            jsonObject.put("client_id", Prefs.getPrefInstance().getValue(context, "user_id", ""));
            jsonObject.put("client_email", Prefs.getPrefInstance().getValue(context, "user_email", ""));
            // The country defaults to "UY" when none is stored.
            jsonObject.put("client_country", Prefs.getPrefInstance().getValue(context, "user_country_code", "UY"));
            jsonObject.put("client_platform", "AndroidTV");
            jsonObject.put("code", voucher);
        } catch (JSONException exception) {
            exception.printStackTrace();
        }

        RequestBody body = RequestBody.create(jsonObject.toString(), MediaType.parse("application/json"));

        APIUtils.getAPIService()
                .voucher_redeem(body)
                .enqueue(new Callback<VoucherResponse>() {
                    @Override
                    public void onResponse(Call<VoucherResponse> call, Response<VoucherResponse> response) {
                        // A 2xx response with success true and a non-null hash goes on to hash
                        // validation. Success without data or a hash ends quietly.
                        if (response.isSuccessful()) {
                            if (response.body() != null && response.body().success()) {
                                if (response.body().getData() != null && response.body().getData().getHash() != null) {
                                    hashValidator(response.body().getData().getHash());
                                }
                            } else {
                                if (response.body() == null) {
                                    showMessage("Error inesperado");
                                } else {
                                    showMessage(response.body().getMessage());
                                }
                            }
                        } else {
                            if (response.errorBody() == null) {
                                showMessage("Error inesperado");
                            } else {
                                try {
                                    // The error body is read as JSON and its message field is
                                    // shown. Any read or parse failure falls back to the generic
                                    // text.
                                    JSONObject errorJson = new JSONObject(response.errorBody().string());
                                    showMessage(errorJson.getString("message"));
                                } catch (Exception e) {
                                    showMessage("Error inesperado");
                                }
                            }
                        }
                        // Runs after every branch above, including the one that starts
                        // createOrder, which does not show the loader itself.
                        setLoading(false);
                    }

                    @Override
                    public void onFailure(Call<VoucherResponse> call, Throwable throwable) {
                        showMessage("Error inesperado");
                        setLoading(false);
                    }
                });
    }

    // Only creates the order if the returned hash matches the locally computed one
    private void hashValidator(String hash) {
        // Appending an empty string turns the path into a String whatever its type.
        String assetId = selectedPlan.getPath() + "";
        String assetValue = selectedPlan.getRate().replace(",", ".");
        // The expected hash is SHA-256 of a fixed prefix followed by the plan path, user id and
        // dot-form rate, joined without separators. For example, path 17, user 5 and rate "9.99"
        // hash the prefix plus "1759.99", so any change in order or format fails the comparison.
        String hashCompare = AppUtil.getSha256Hash("HASH_SALT_PLACEHOLDER" + assetId + Prefs.getPrefInstance().getValue(context, "user_id", "") + assetValue);
        if (hash.equals(hashCompare)) {
            // The verified hash is used as the order id.
            createOrder(hash);
        } else {
            showMessage(getString(R.string.something_went_wrong));
        }
    }

    public void createOrder(String orderId) {
        if (AppUtil.isInternetAvailable(context)) {
            JSONObject orderParameter = new JSONObject();
            try {
                orderParameter.put("assetId", selectedPlan.getPath());
                orderParameter.put("orderId", orderId);
                orderParameter.put("userId", Prefs.getPrefInstance().getValue(context, "user_id", ""));
                // assetId and subscriptionId both carry the plan path.
                orderParameter.put("subscriptionId", selectedPlan.getPath());
                orderParameter.put("isRecurring", 1);
                orderParameter.put("billingName", Prefs.getPrefInstance().getValue(context, "user_name", ""));
                orderParameter.put("billingEmail", Prefs.getPrefInstance().getValue(context, "user_email", ""));
                orderParameter.put("status", "Active");
                orderParameter.put("amount", selectedPlan.getRate().replace(",", "."));
                orderParameter.put("description", selectedPlan.getDescription());
                orderParameter.put("isActive", 1);
                orderParameter.put("paymentMethod", "vouchers");
                orderParameter.put("deviceTypeId", "2");
            } catch (JSONException exception) {
                exception.printStackTrace();
            }

            RequestBody orderBody = RequestBody.create(orderParameter.toString(), MediaType.parse("application/json"));

            APIUtils.getAPIService()
                    .make_order(orderBody)
                    .enqueue(new Callback<BasicResponse>() {
                        @Override
                        public void onResponse(Call<BasicResponse> call, Response<BasicResponse> response) {
                            if (response.isSuccessful() && response.body() != null) {
                                // A 2xx response counts as success only if it carries a non-empty
                                // message. The message text itself is not shown.
                                if (response.body().getMessage() != null && !response.body().getMessage().isEmpty()) {
                                    // The redemption report is sent before the confirmation
                                    // dialog, and its result does not affect this flow.
                                    canjesXl();
                                    View messageView = showMessage("¡Todo listo!\nYa puedes disfrutar del mejor cine");
                                    // Replaces the dialog's own dismiss handler, so OK closes the
                                    // whole activity rather than just the dialog.
                                    messageView.findViewById(R.id.button_negative).setOnClickListener(v -> finish());

                                    Bundle bundle = new Bundle();
                                    bundle.putString("order_id", orderId);
                                    bundle.putString(FirebaseAnalytics.Param.ITEM_ID, selectedPlan.getPath().toString());
                                    bundle.putString("item_description", selectedPlan.getDescription());
                                    bundle.putString(FirebaseAnalytics.Param.PRICE, selectedPlan.getRate());
                                    bundle.putString(FirebaseAnalytics.Param.PAYMENT_TYPE, "voucher");
                                    // The purchase event records the hash as order id and the rate
                                    // as stored, without the comma conversion.
                                    analytics.logEvent(FirebaseAnalytics.Event.PURCHASE, bundle);
                                } else {
                                    showMessage(getString(R.string.something_went_wrong));
                                }
                            } else {
                                String message = getResources().getString(R.string.something_went_wrong);
                                if (response.errorBody() != null) {
                                    try {
                                        // The server message is passed through Html.fromHtml to
                                        // get plain text. If reading or parsing fails, the generic
                                        // message stays.
                                        message = Html.fromHtml(new JSONObject(response.errorBody().string()).getString("message")).toString();
                                    } catch (JSONException | IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                                showMessage(message);
                            }
                        }

                        @Override
                        public void onFailure(Call<BasicResponse> call, Throwable throwable) {
                            throwable.printStackTrace();
                            showMessage(getString(R.string.something_went_wrong));
                        }
                    });
        } else {
            showMessage(getString(R.string.no_internet_connection));
        }
    }

    /**
     * Reports the redemption using the user id, the same fixed tenant value as checkVoucher, and
     * the subscription id from the voucher check.
     */
    private void canjesXl() {
        JSONObject parameter = new JSONObject();
        try {
            parameter.put("userid", Prefs.getPrefInstance().getValue(context, "user_id", ""));
            parameter.put("tenant", "42");
            parameter.put("subscriptionid", subscriptionId);
        } catch (JSONException exception) {
            exception.printStackTrace();
        }

        RequestBody body = RequestBody.create(parameter.toString(), MediaType.parse("application/json"));

        // Fire-and-forget: the result is ignored
        APIUtils.getAPIService()
                .add_canjes_xl(body)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {

                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable throwable) {

                    }
                });
    }

    /**
     * Builds a new full-screen translucent dialog on each call, with only the OK button visible.
     * It returns the view so callers can replace the OK handler, and closing the dialog by any
     * means re-enables the redeem button.
     */
    private View showMessage(String message) {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_view, null);
        final Dialog errorDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        errorDialog.setContentView(dialogView);
        errorDialog.setCancelable(true);
        errorDialog.setOnDismissListener(dialogInterface -> {
            binding.voucher.voucherRedeem.setEnabled(true);
        });
        errorDialog.show();

        ((TextView) dialogView.findViewById(R.id.error_text)).setText(message);
        dialogView.findViewById(R.id.button_positive).setVisibility(View.GONE);
        ((Button) dialogView.findViewById(R.id.button_negative)).setText(context.getResources().getString(R.string.ok));
        dialogView.findViewById(R.id.button_negative).setOnClickListener(v -> {
            errorDialog.dismiss();
        });

        return dialogView;
    }

    /**
     * Calls are not counted, so the first setLoading(false) hides the loader even if another
     * request is still running.
     */
    private void setLoading(boolean isLoading) {
        binding.loader.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    /**
     * Uses the analytics instance assigned in onCreate, so it must run after that assignment.
     */
    private void sendAnalytics() {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, "Subscription");
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Subscription");
        analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }
}
