/*
 * Runs the account screen: it shows the signed-in user's profile, a sign-out action, a contact
 * form and a one-row list of sections whose content appears in a shared details area.
 * onViewCreated wires the listeners and then starts getProfile and getFooterDetails together. The
 * profile response writes user fields into Prefs and fills the header. The footer-links response
 * drives setTypeList, which selects the watch list through loadSelectedType. Each section loader
 * enqueues a Retrofit call, drops the result unless fragmentIsVisible confirms this instance is
 * still on screen, and then calls exactly one of the panel-state helpers. Shared state lives in
 * the static SELECTED_* fields, in Prefs keys such as user_id and selected_language, and in the
 * HomeScreen loader toggled by setLoading.
 */
package com.garnenor.filmity.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.garnenor.filmity.R;
import com.garnenor.filmity.activities.HomeScreen;
import com.garnenor.filmity.activities.Subscription;
import com.garnenor.filmity.adapters.ListingAdapter;
import com.garnenor.filmity.adapters.OrdersAdapter;
import com.garnenor.filmity.adapters.TypeListingAdapter;
import com.garnenor.filmity.application.Filmity;
import com.garnenor.filmity.data.models.AssetDetailResponse;
import com.garnenor.filmity.data.models.AssetDetailsData;
import com.garnenor.filmity.data.models.AssetResponse;
import com.garnenor.filmity.data.models.BasicResponse;
import com.garnenor.filmity.data.models.DrawerItems;
import com.garnenor.filmity.data.models.FooterDataResponse;
import com.garnenor.filmity.data.models.FooterLinksInnerData;
import com.garnenor.filmity.data.models.FooterLinksResponse;
import com.garnenor.filmity.data.models.OrderResponse;
import com.garnenor.filmity.data.models.ProfileResponse;
import com.garnenor.filmity.data.remote.APIUtils;
import com.garnenor.filmity.databinding.FragmentProfileBinding;
import com.garnenor.filmity.util.AppManageInterface;
import com.garnenor.filmity.util.AppUtil;
import com.garnenor.filmity.util.Const;
import com.garnenor.filmity.util.Prefs;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileFragment extends Fragment {
    /**
     * Assigned in onAttach from the host HomeScreen and used for every error dialog here. The
     * second argument is sometimes a localized title and sometimes a fixed tag such as
     * "MY_ACCOUNT" or "FOOTER_DATA".
     */
    private AppManageInterface appManageInterface;
    /**
     * Assigned only in onViewCreated, not in onAttach, so every method that reads it (the network
     * loaders, showToast, the listeners) must run after the view has been created.
     */
    private Context context;
    /**
     * Captured once in onCreate so that fragmentIsVisible can query the container from network
     * callbacks without calling getParentFragmentManager at that point.
     */
    private FragmentManager parentFragmentManager;
    private FragmentProfileBinding binding;
    private FirebaseAnalytics analytics;
    /**
     * Set by newInstance and never cleared in this class, so getInstance returns the most recently
     * created fragment even after it has been removed.
     */
    private static ProfileFragment instance;

    /**
     * These three values are static, so all instances share them and they outlive view recreation.
     * setTypeList resets them to the watch list whenever it runs, and loadSelectedType overwrites
     * them on every selection.
     */
    private static String SELECTED_PATH = "";
    private static String SELECTED_TITLE = "";
    private static String SELECTED_TYPE = "";

    /**
     * Final and reused across rebuilds; setTypeList clears it first, so calling that method again
     * never duplicates the entries.
     */
    private final ArrayList<DrawerItems> typeItems = new ArrayList<>();
    /**
     * Replaced only by a successful, non-empty footer-links response. Otherwise it keeps its
     * previous contents, which start as an empty list, so setTypeList then adds no footer entries.
     */
    private ArrayList<FooterLinksInnerData> footerLinksData = new ArrayList<>();

    /**
     * Returns null until newInstance has run at least once.
     */
    public static synchronized ProfileFragment getInstance() {
        return instance;
    }

    /**
     * Attaches an empty arguments Bundle and records the new fragment as the shared instance, so
     * getInstance callers reach the fragment created last.
     */
    public static synchronized ProfileFragment newInstance() {
        ProfileFragment fragment = new ProfileFragment();
        fragment.setArguments(new Bundle());
        instance = fragment;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getParentFragmentManager is available once the fragment is attached, which is guaranteed
        // by the time onCreate runs.
        parentFragmentManager = getParentFragmentManager();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned root view to the
        // container itself.
        binding = FragmentProfileBinding.inflate(inflater, container, false);
        setLoading(false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        context = getContext();
        // HomeScreen is reached through its static accessor, so this screen expects to live inside
        // that activity; onAttach enforces the same by casting the host.
        HomeScreen.getInstance().showMenu();
        // The profile header stays hidden until getProfile receives a non-empty profile, which
        // makes it visible.
        binding.container.setVisibility(View.GONE);
        setLoading(false);

        // The sign-out confirmation reuses the generic dialog_view layout and only rewrites its
        // message and its two button labels.
        binding.signOut.setOnClickListener(v -> {
            View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_view, null);
            // The full-screen translucent theme makes the dialog cover the whole window rather
            // than appear as a small floating box.
            Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            dialog.setContentView(dialogView);
            // With a cancelable dialog, back or an outside tap closes it without signing out; only
            // the positive button reaches callLogout.
            dialog.setCancelable(true);

            ((TextView) dialogView.findViewById(R.id.error_text)).setText(context.getResources().getString(R.string.sign_out_text));
            ((Button) dialogView.findViewById(R.id.button_positive)).setText(context.getResources().getString(R.string.sign_out));
            ((Button) dialogView.findViewById(R.id.button_negative)).setText(context.getResources().getString(R.string.cancel));

            // The dialog is dismissed before callLogout so it is gone by the time the loader and
            // the toast appear.
            dialogView.findViewById(R.id.button_positive).setOnClickListener(button -> {
                dialog.dismiss();
                callLogout();
            });
            dialogView.findViewById(R.id.button_negative).setOnClickListener(button -> dialog.dismiss());

            // Focus is placed on the sign-out button before showing the dialog, so with key
            // navigation the default selection is to confirm.
            dialogView.findViewById(R.id.button_positive).requestFocus();

            dialog.show();
        });

        // Opens Subscription with the boolean extra "activateAccount" set to true.
        binding.activateAccount.setOnClickListener(v ->
                startActivity(new Intent(context, Subscription.class).putExtra("activateAccount", true)));

        // Each field's watcher empties its own error label on every edit. The label keeps VISIBLE
        // visibility but has no text, so the message disappears as soon as the user types.
        binding.nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                binding.nameError.setText("");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        binding.emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                binding.emailError.setText("");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        binding.messageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                binding.messageError.setText("");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        binding.mobileInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                binding.mobileError.setText("");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // When focus moves onto the submit button, the soft keyboard is hidden so it no longer
        // covers the form.
        binding.submit.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        });

        // Checks run in a fixed order and stop at the first failure, so one click reports at most
        // one error. For example, an empty name together with a bad email shows only name_empty,
        // and focus moves to the name field.
        binding.submit.setOnClickListener(v -> {
            // Input is trimmed before the length check, so a name made only of spaces counts as
            // empty.
            if (binding.nameInput.getText().toString().trim().length() == 0) {
                if (!binding.nameInput.hasFocus())
                    binding.nameInput.requestFocus();
                binding.nameError.setVisibility(View.VISIBLE);
                binding.nameError.setText(context.getResources().getString(R.string.name_empty));
            } else if (binding.emailInput.getText().toString().trim().length() == 0) {
                if (!binding.emailInput.hasFocus())
                    binding.emailInput.requestFocus();
                binding.emailError.setVisibility(View.VISIBLE);
                binding.emailError.setText(context.getResources().getString(R.string.email_empty));
            } else if (!Patterns.EMAIL_ADDRESS.matcher(binding.emailInput.getText()).matches()) {
                if (!binding.emailInput.hasFocus())
                    binding.emailInput.requestFocus();
                binding.emailError.setVisibility(View.VISIBLE);
                binding.emailError.setText(context.getResources().getString(R.string.email_not_valid));
            } else if (binding.messageInput.getText().toString().trim().length() == 0) {
                if (!binding.messageInput.hasFocus())
                    binding.messageInput.requestFocus();
                binding.messageError.setVisibility(View.VISIBLE);
                binding.messageError.setText(context.getResources().getString(R.string.message_empty));
            } else if (binding.mobileInput.getText().toString().trim().length() == 0) {
                if (!binding.mobileInput.hasFocus())
                    binding.mobileInput.requestFocus();
                binding.mobileError.setVisibility(View.VISIBLE);
                binding.mobileError.setText(context.getResources().getString(R.string.mobile_empty));
            } else if (binding.mobileInput.getText().toString().trim().length() != 10) {
                if (!binding.mobileInput.hasFocus())
                    binding.mobileInput.requestFocus();
                binding.mobileError.setVisibility(View.VISIBLE);
                binding.mobileError.setText(context.getResources().getString(R.string.mobile_not_valid));
            } else if (!binding.mobileInput.getText().toString().trim().matches("^[6-9]\\d{9}$")) {
                if (!binding.mobileInput.hasFocus())
                    binding.mobileInput.requestFocus();
                binding.mobileError.setVisibility(View.VISIBLE);
                binding.mobileError.setText(context.getResources().getString(R.string.mobile_not_valid));
            } else {
                // This branch runs only when every check above has passed.
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                sendMessage();

                // These labels are emptied right after sendMessage queues the request, before any
                // server response arrives.
                binding.nameError.setText("");
                binding.emailError.setText("");
                binding.messageError.setText("");
                binding.mobileError.setText("");
            }
        });


        // The title holds focus while the profile loads. getProfile moves focus to sign-out on
        // success and returns it to the title on any failure.
        binding.pageTitle.setFocusable(true);
        binding.pageTitle.requestFocus();
        // The details area stays hidden until setTypeList has built the section list, which
        // happens only after the footer-links call completes.
        binding.detailsContainer.setVisibility(View.GONE);
        // The two requests run at the same time and can finish in either order; both toggle the
        // shared loader through setLoading.
        getProfile();
        getFooterDetails();

        // analytics must be assigned before sendAnalytics, which reads the field directly.
        analytics = FirebaseAnalytics.getInstance(requireActivity());
        sendAnalytics();
    }

    /**
     * Signing out notifies the server, then clears the local session whether the server call
     * succeeds, returns an error, or fails outright.
     */
    public void callLogout() {
        if (AppUtil.isInternetAvailable(context)) {
            setLoading(true);
            APIUtils.getAPIService().user_logout().enqueue(new Callback<BasicResponse>() {
                @Override
                public void onResponse(@NonNull Call<BasicResponse> call, @NonNull Response<BasicResponse> response) {
                    // A toast appears only when the server reports success with a non-empty
                    // message; the local sign-out still follows in every case.
                    if (response.isSuccessful() && response.body() != null) {
                        setLoading(false);
                        if (response.body().isSuccess() && response.body().getMessage() != null && !response.body().getMessage().isEmpty())
                            showToast(response.body().getMessage());
                    }
                    removeDetailsAndLogout();
                }

                @Override
                public void onFailure(@NonNull Call<BasicResponse> call, @NonNull Throwable t) {
                    // A network failure still signs the user out locally, so losing the connection
                    // mid-call does not keep the session.
                    t.printStackTrace();
                    setLoading(false);
                    removeDetailsAndLogout();
                }
            });
        } else {
            // Without a connection nothing is removed, so the user stays signed in locally and
            // sees the no-internet error.
            setLoading(false);
            appManageInterface.showError(getResources().getString(R.string.no_internet_connection), context.getResources().getString(R.string.sign_out));
        }
    }

    /**
     * Removes the nine session keys written at sign-in and by getProfile. "time" and
     * "selected_language" are left in place, so the picture cache key and the language survive
     * sign-out.
     */
    private void removeDetailsAndLogout() {
        Prefs.getPrefInstance().remove(context, "user_token");

        Prefs.getPrefInstance().remove(context, "user_id");
        Prefs.getPrefInstance().remove(context, "user_name");
        Prefs.getPrefInstance().remove(context, "user_email");

        Prefs.getPrefInstance().remove(context, "user_first_name");
        Prefs.getPrefInstance().remove(context, "user_last_name");

        Prefs.getPrefInstance().remove(context, "user_picture");

        Prefs.getPrefInstance().remove(context, "login_access");
        Prefs.getPrefInstance().remove(context, "login_account");

        showToast(context.getResources().getString(R.string.logged_out_successfully));

        // The prefs are cleared before switching to the home fragment, so anything that reads
        // these keys after the switch finds them gone.
        HomeScreen.getInstance().setHomeFragment();
    }


    /**
     * Posts the contact form as JSON. On success it clears the form; on any failure it shows an
     * error titled with contact_us.
     */
    public void sendMessage() {
        if (AppUtil.isInternetAvailable(context)) {
            setLoading(true);

            // The body carries the four form fields under the keys fullName, email, mobile and
            // message, plus the language id.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("fullName", binding.nameInput.getText());
                jsonObject.put("email", binding.emailInput.getText());
                jsonObject.put("mobile", binding.mobileInput.getText());
                jsonObject.put("message", binding.messageInput.getText());
                // langId falls back to "1" when no language has been stored.
                jsonObject.put("langId", Prefs.getPrefInstance().getValue(context, "selected_language", "1"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The JSON string is wrapped as an application/json body because send_message takes a
            // RequestBody rather than a string.
            RequestBody requestBody = RequestBody.create(jsonObject.toString(), MediaType.parse("application/json"));
            APIUtils.getAPIService().send_message(requestBody).enqueue(new Callback<BasicResponse>() {
                @Override
                public void onResponse(@NonNull Call<BasicResponse> call, @NonNull Response<BasicResponse> response) {
                    // Results that arrive after this instance has left the container are dropped
                    // entirely, including the loader reset.
                    if (fragmentIsVisible()) {
                        if (response.isSuccessful() && response.body() != null) {
                            if (response.body().isSuccess()) {
                                // Clearing the inputs also triggers their watchers, which empty
                                // the error labels again.
                                binding.nameInput.getText().clear();
                                binding.emailInput.getText().clear();
                                binding.mobileInput.getText().clear();
                                binding.messageInput.getText().clear();

                                if (response.body().getMessage() != null && !response.body().getMessage().isEmpty())
                                    showToast(response.body().getMessage());

                                setLoading(false);
                            } else {
                                // The server answered but reported failure: its own message is
                                // shown when it is non-empty, otherwise the generic text.
                                setLoading(false);
                                if (response.body().getMessage() != null && !response.body().getMessage().isEmpty())
                                    appManageInterface.showError(response.body().getMessage(), context.getResources().getString(R.string.contact_us));
                                else
                                    appManageInterface.showError(getResources().getString(R.string.something_went_wrong), context.getResources().getString(R.string.contact_us));
                            }
                        } else {
                            // For a non-2xx reply, the error body is expected to be JSON with a
                            // "message" field. Html.fromHtml strips markup, so
                            // {"message":"<b>Bad</b>"} is shown as "Bad". On a parse or read
                            // failure the generic text is kept.
                            setLoading(false);
                            String message = getResources().getString(R.string.something_went_wrong);
                            if (response.errorBody() != null) {
                                try {
                                    message = Html.fromHtml(new JSONObject(response.errorBody().string()).getString("message")).toString();
                                } catch (JSONException | IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            appManageInterface.showError(message, context.getResources().getString(R.string.contact_us));
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<BasicResponse> call, @NonNull Throwable t) {
                    t.printStackTrace();
                    // The stack trace is printed even when the fragment has gone; only the UI
                    // update is skipped.
                    if (!fragmentIsVisible())
                        return;
                    setLoading(false);
                    appManageInterface.showError(getResources().getString(R.string.something_went_wrong), context.getResources().getString(R.string.contact_us));
                }
            });
        } else {
            // Without a connection no request is made and the form keeps its contents.
            setLoading(false);
            appManageInterface.showError(getResources().getString(R.string.no_internet_connection), context.getResources().getString(R.string.contact_us));
        }
    }


    /**
     * Fetches the profile and caches its fields in Prefs. The header is then filled by reading
     * those Prefs values back, so the displayed name is the derived one and not a raw response
     * field.
     */
    public void getProfile() {
        if (AppUtil.isInternetAvailable(context)) {
            setLoading(true);
            // The request uses the stored user_id, or "" if none has been saved.
            APIUtils.getAPIService().get_user_profile(Prefs.getPrefInstance().getValue(context, "user_id", "")).enqueue(new Callback<ProfileResponse>() {
                @Override
                public void onResponse(@NonNull Call<ProfileResponse> call, @NonNull Response<ProfileResponse> response) {
                    if (fragmentIsVisible()) {
                        if (response.isSuccessful() && response.body() != null) {
                            if (response.body().getSuccess()) {
                                // A success flag with a null or empty data list is treated as an
                                // error and shows the response message or the generic text.
                                if (response.body().getData() != null && !response.body().getData().isEmpty()) {
                                    // Only the first profile in the list is used, and its server
                                    // id overwrites the stored user_id.
                                    Prefs.getPrefInstance().setValue(context, "user_id", response.body().getData().get(0).getId().toString());

                                    // user_name and user_email both start as the email address, or
                                    // as the mobile number when the email is null or empty. The
                                    // name may be replaced just below.
                                    if (response.body().getData().get(0).getEmailId() != null && !response.body().getData().get(0).getEmailId().isEmpty()) {
                                        Prefs.getPrefInstance().setValue(context, "user_name", response.body().getData().get(0).getEmailId());
                                        Prefs.getPrefInstance().setValue(context, "user_email", response.body().getData().get(0).getEmailId());
                                    } else {
                                        Prefs.getPrefInstance().setValue(context, "user_name", response.body().getData().get(0).getMobile());
                                        Prefs.getPrefInstance().setValue(context, "user_email", response.body().getData().get(0).getMobile());
                                    }

                                    // The name is derived as follows: first "A" with last "B"
                                    // stores user_name "A B"; first "A" with no last name stores
                                    // "A" and an empty last name; no first name keeps the email or
                                    // mobile value from above and blanks both name parts.
                                    if (response.body().getData().get(0).getFirstName() != null && !response.body().getData().get(0).getFirstName().isEmpty()) {
                                        Prefs.getPrefInstance().setValue(context, "user_first_name", response.body().getData().get(0).getFirstName());
                                        if (response.body().getData().get(0).getLastName() != null && !response.body().getData().get(0).getLastName().isEmpty()) {
                                            Prefs.getPrefInstance().setValue(context, "user_last_name", response.body().getData().get(0).getLastName());

                                            String fullName = response.body().getData().get(0).getFirstName() + " " + response.body().getData().get(0).getLastName();
                                            Prefs.getPrefInstance().setValue(context, "user_name", fullName);
                                        } else {
                                            Prefs.getPrefInstance().setValue(context, "user_last_name", "");
                                            Prefs.getPrefInstance().setValue(context, "user_name", response.body().getData().get(0).getFirstName());
                                        }
                                    } else {
                                        Prefs.getPrefInstance().setValue(context, "user_first_name", "");
                                        Prefs.getPrefInstance().setValue(context, "user_last_name", "");
                                    }

                                    // The picture value is stored as returned; the empty-string
                                    // check below then decides between the default icon and a
                                    // network load.
                                    Prefs.getPrefInstance().setValue(context, "user_picture", response.body().getData().get(0).getPicture());

                                    binding.userName.setText(Prefs.getPrefInstance().getValue(context, "user_name", ""));
                                    binding.userEmail.setText(Prefs.getPrefInstance().getValue(context, "user_email", ""));

                                    // The previous "time" value is read before it is updated
                                    // below, and it serves as the cache key for the thumbnail
                                    // request.
                                    String time = Prefs.getPrefInstance().getValue(context, "time", "");
                                    // Clipping to the outline makes the picture follow the view's
                                    // outline shape instead of drawing past it.
                                    binding.userPicture.setClipToOutline(true);
                                    // With no stored picture, the default icon is shown, no Glide
                                    // request is made, and "time" is left unchanged.
                                    if (Prefs.getPrefInstance().getValue(context, "user_picture", "").equals(""))
                                        binding.userPicture.setImageResource(R.drawable.ic_user);
                                    else {
                                        // The default icon is set first when the view is empty, so
                                        // the placeholder below always has a drawable and a
                                        // previously shown picture stays visible during a reload.
                                        if (binding.userPicture.getDrawable() == null)
                                            binding.userPicture.setImageResource(R.drawable.ic_user);

                                        // Both the main request and the thumbnail are keyed on the
                                        // stored "time" value through ObjectKey. Glide caches per
                                        // signature, so a new time value makes it fetch the
                                        // picture again instead of reusing a cached copy.
                                        Glide.with(Filmity.applicationContext).load(Prefs.getPrefInstance().getValue(context, "user_picture", ""))
                                                .signature(new ObjectKey(Prefs.getPrefInstance().getValue(context, "time", "")))
                                                .placeholder(binding.userPicture.getDrawable())
                                                .thumbnail(Glide.with(context).load(Prefs.getPrefInstance().getValue(context, "user_picture", "")).signature(new ObjectKey(time)))
                                                .listener(new RequestListener<Drawable>() {
                                                    // Returning false lets Glide run its normal failure
                                                    // handling on the target.
                                                    @Override
                                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                        return false;
                                                    }

                                                    @Override
                                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                        // In Glide, returning true means the listener has
                                                        // handled the resource and Glide does not set it on
                                                        // the view. So only a resource flagged as the first
                                                        // one for the target is applied, and later resources
                                                        // are dropped.
                                                        return !isFirstResource;
                                                    }
                                                })
                                                .centerCrop()
                                                .into(binding.userPicture);

                                        // The timestamp is updated only after the request has been
                                        // built. For example, a load keyed on T1 stores T2, so the
                                        // next getProfile call keys on T2 and bypasses anything
                                        // cached under T1.
                                        Prefs.getPrefInstance().setValue(context, "time", String.valueOf(System.currentTimeMillis()));
                                    }
                                    // The header appears only on this full-success path. Focus
                                    // moves to sign-out and the title stops being focusable, so
                                    // key navigation starts from the actions.
                                    binding.container.setVisibility(View.VISIBLE);
                                    binding.signOut.requestFocus();

                                    binding.pageTitle.setFocusable(false);
                                    setLoading(false);
                                } else {
                                    // Every failure branch below restores focus to the title,
                                    // because the header stays hidden and the title is the
                                    // focusable anchor left on screen.
                                    binding.pageTitle.setFocusable(true);
                                    binding.pageTitle.requestFocus();

                                    setLoading(false);
                                    if (response.body().getMessage() != null && !response.body().getMessage().isEmpty())
                                        appManageInterface.showError(response.body().getMessage(), "MY_ACCOUNT");
                                    else
                                        appManageInterface.showError(context.getResources().getString(R.string.something_went_wrong), "MY_ACCOUNT");
                                }
                            } else {
                                binding.pageTitle.setFocusable(true);
                                binding.pageTitle.requestFocus();

                                setLoading(false);
                                if (response.body().getMessage() != null && !response.body().getMessage().isEmpty())
                                    appManageInterface.showError(response.body().getMessage(), "MY_ACCOUNT");
                                else
                                    appManageInterface.showError(context.getResources().getString(R.string.something_went_wrong), "MY_ACCOUNT");
                            }
                        } else {
                            // Same error-body parsing as in sendMessage; here the dialog is tagged
                            // "MY_ACCOUNT".
                            binding.pageTitle.setFocusable(true);
                            binding.pageTitle.requestFocus();

                            setLoading(false);
                            String message = context.getResources().getString(R.string.something_went_wrong);
                            if (response.errorBody() != null) {
                                try {
                                    message = Html.fromHtml(new JSONObject(response.errorBody().string()).getString("message")).toString();
                                } catch (JSONException | IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            appManageInterface.showError(message, "MY_ACCOUNT");
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ProfileResponse> call, @NonNull Throwable t) {
                    // When the fragment is gone the method returns early, so the loader started by
                    // getProfile is not reset here.
                    t.printStackTrace();
                    if (!fragmentIsVisible())
                        return;

                    binding.pageTitle.setFocusable(true);
                    binding.pageTitle.requestFocus();

                    setLoading(false);
                    appManageInterface.showError(context.getResources().getString(R.string.something_went_wrong), "MY_ACCOUNT");
                }
            });
        } else {
            // Without a connection no request is sent, and the header stays hidden from
            // onViewCreated.
            binding.pageTitle.setFocusable(true);
            binding.pageTitle.requestFocus();

            setLoading(false);
            appManageInterface.showError(context.getResources().getString(R.string.no_internet_connection), "MY_ACCOUNT");
        }
    }

    /**
     * Loads the footer link list that setTypeList appends after the fixed sections; a successful
     * response and a failed call both end in setTypeList.
     */
    public void getFooterDetails() {
        if (AppUtil.isInternetAvailable(context)) {
            JSONObject jsonObject = new JSONObject();

            try {
                // deviceTypeId and langId make up the whole body, which is sent as a plain string
                // rather than a RequestBody.
                jsonObject.put("deviceTypeId", Const.DEVICE_TYPE);
                jsonObject.put("langId", Prefs.getPrefInstance().getValue(context, "selected_language", "1"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String bodyText = jsonObject.toString();

            APIUtils.getAPIService().get_footer_links(bodyText).enqueue(new Callback<FooterLinksResponse>() {
                @Override
                public void onResponse(@NonNull Call<FooterLinksResponse> call, @NonNull Response<FooterLinksResponse> response) {
                    if (fragmentIsVisible()) {
                        if (response.isSuccessful() && response.body() != null) {
                            // Only a fully populated response replaces footerLinksData; a missing
                            // or empty inner list keeps the previous links.
                            if (response.body().getSuccess() && response.body().getData() != null && response.body().getData().getData() != null && !response.body().getData().getData().isEmpty())
                                footerLinksData = response.body().getData().getData();
                        }
                        // setTypeList runs even when the response is unsuccessful, so the four
                        // fixed sections always appear once the call completes.
                        setTypeList();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<FooterLinksResponse> call, @NonNull Throwable t) {
                    t.printStackTrace();
                    // A failed call still builds the list, using whatever footerLinksData already
                    // held.
                    if (fragmentIsVisible())
                        setTypeList();
                }
            });
        } else {
            // Without a connection setTypeList is never called, so the section list is not built
            // and the details area stays hidden.
            appManageInterface.showError(context.getResources().getString(R.string.no_internet_connection), "FOOTER_LINKS");
        }
    }

    /**
     * This builds the type list in a fixed order: watch list, favorites, billing, contact, then one
     * entry per footer link. It always selects and loads the watch list first. The fixed entries
     * still appear when there are no footer links.
     */
    private void setTypeList() {
        typeItems.clear();
        DrawerItems drawerItems = new DrawerItems();
        drawerItems.setPath(context.getResources().getString(R.string.watch_list));
        drawerItems.setTitle(context.getResources().getString(R.string.watch_list));
        drawerItems.setType(context.getResources().getString(R.string.watch_list));
        drawerItems.setRes(1);
        typeItems.add(drawerItems);

        SELECTED_PATH = context.getResources().getString(R.string.watch_list);
        SELECTED_TITLE = context.getResources().getString(R.string.watch_list);
        SELECTED_TYPE = context.getResources().getString(R.string.watch_list);

        drawerItems = new DrawerItems();
        drawerItems.setPath(context.getResources().getString(R.string.favorites));
        drawerItems.setTitle(context.getResources().getString(R.string.favorites));
        drawerItems.setType(context.getResources().getString(R.string.favorites));
        drawerItems.setRes(3);
        typeItems.add(drawerItems);

        drawerItems = new DrawerItems();
        drawerItems.setPath(context.getResources().getString(R.string.billing));
        drawerItems.setTitle(context.getResources().getString(R.string.billing));
        drawerItems.setType(context.getResources().getString(R.string.billing));
        drawerItems.setRes(2);
        typeItems.add(drawerItems);

        drawerItems = new DrawerItems();
        drawerItems.setPath(context.getResources().getString(R.string.contact_us));
        drawerItems.setTitle(context.getResources().getString(R.string.contact_us));
        drawerItems.setType(context.getResources().getString(R.string.contact_us));
        drawerItems.setRes(4);
        typeItems.add(drawerItems);

        // Each footer link becomes an entry with type "FOOTER_LINK", its id as the path and its
        // label as the title; loadSelectedType sends that type to getFooterDescription.
        for (int i = 0; i < footerLinksData.size(); i++) {
            drawerItems = new DrawerItems();
            drawerItems.setPath(footerLinksData.get(i).getId().toString());
            drawerItems.setTitle(footerLinksData.get(i).getLabel());
            drawerItems.setType("FOOTER_LINK");
            drawerItems.setRes(0);

            typeItems.add(drawerItems);
        }

        // One row at item_height gives a single horizontal strip of section entries.
        binding.typeListing.setNumRows(1);
        binding.typeListing.setRowHeight(context.getResources().getDimensionPixelSize(R.dimen.item_height));
        binding.typeListing.setAdapter(new TypeListingAdapter(context, typeItems));

        // The panels are hidden and the loader is turned on before the area becomes visible, so no
        // stale panel shows while the watch list loads.
        setDetailsLoader();
        binding.detailsContainer.setVisibility(View.VISIBLE);
        loadSelectedType(SELECTED_PATH, SELECTED_TITLE, SELECTED_TYPE);
    }

    /**
     * The SELECTED_* values are stored before fetching, because getFooterDescription reads
     * SELECTED_PATH and the list adapters receive SELECTED_TYPE. The fixed entries are matched
     * by their localized strings. Every other type, such as "FOOTER_LINK", loads a footer page
     * whose id is the path.
     */
    public void loadSelectedType(String selectedPath, String selectedTitle, String selectedType) {
        SELECTED_PATH = selectedPath;
        SELECTED_TITLE = selectedTitle;
        SELECTED_TYPE = selectedType;

        if (selectedType.equals(context.getResources().getString(R.string.watch_list))) {
            getWatchList();
            // The long-press hint appears only for the watch list and favorites. Other sections
            // use INVISIBLE rather than GONE, so the hint keeps its space and the layout does not
            // shift between sections.
            binding.longPress.setVisibility(View.VISIBLE);
            binding.longPress.setText(R.string.long_press_watchlist);
        } else if (selectedType.equals(context.getResources().getString(R.string.favorites))) {
            binding.longPress.setVisibility(View.VISIBLE);
            binding.longPress.setText(R.string.long_press_favourites);
            getFavorites();
        } else if (selectedType.equals(context.getResources().getString(R.string.billing))) {
            getOrders();
            binding.longPress.setVisibility(View.INVISIBLE);
        } else if (selectedType.equals(context.getResources().getString(R.string.contact_us))) {
            setContactUs();
            binding.longPress.setVisibility(View.INVISIBLE);
        } else {
            getFooterDescription();
            binding.longPress.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Loads the watch list into the shared horizontal listing. A response that is unsuccessful,
     * empty or failed all lead to the no-data panel.
     */
    public void getWatchList() {
        if (AppUtil.isInternetAvailable(context)) {
            setDetailsLoader();
            JSONObject jsonObject = new JSONObject();
            try {
                // The body holds only userId, unlike favorites and orders, which also send langId.
                jsonObject.put("userId", Prefs.getPrefInstance().getValue(context, "user_id", ""));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String bodyText = jsonObject.toString();

            APIUtils.getAPIService().get_watch_list(bodyText).enqueue(new Callback<AssetDetailResponse>() {
                @Override
                public void onResponse(@NonNull Call<AssetDetailResponse> call, @NonNull Response<AssetDetailResponse> response) {
                    if (fragmentIsVisible()) {
                        if (response.isSuccessful() && response.body() != null) {
                            if (response.body().getSuccess()) {
                                if (response.body().getData() != null && !response.body().getData().isEmpty()) {
                                    binding.listing.setNumRows(1);
                                    binding.listing.setRowHeight(context.getResources().getDimensionPixelSize(R.dimen.row_height_vertical));

                                    // The items are grouped by AppUtil.groupSeries and then cut to
                                    // the first 15. For example, 20 grouped items become items 0
                                    // to 14. The sublist is copied into a new list before it
                                    // reaches the adapter.
                                    ArrayList<AssetDetailsData> items = AppUtil.groupSeries(response.body().getData(), false);
                                    if (items.size() > 15)
                                        items = new ArrayList<>(items.subList(0, 15));
                                    // SELECTED_TYPE is passed to the adapter as read at response
                                    // time, so a selection change made while the request was
                                    // pending reaches the adapter.
                                    binding.listing.setAdapter(new ListingAdapter(context, items, SELECTED_TYPE, false));

                                    // getWatchList and getFavorites both add a decoration to the
                                    // same listing. Removing index 0 before each add keeps this
                                    // code from stacking paddings on repeated loads.
                                    if (binding.listing.getItemDecorationCount() != 0)
                                        binding.listing.removeItemDecorationAt(0);

                                    binding.listing.addItemDecoration(new RecyclerView.ItemDecoration() {
                                        @Override
                                        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                                            // The first item gets left padding and the last item
                                            // gets right padding. A single item is both first and
                                            // last, so it gets both sides.
                                            boolean isLastItem = parent.getChildAdapterPosition(view) == state.getItemCount() - 1;

                                            if (isLastItem)
                                                outRect.right = AppUtil.convertDpToPixel((int) context.getResources().getDimension(R.dimen.dp8), context);

                                            if (parent.getChildAdapterPosition(view) == 0)
                                                outRect.left = AppUtil.convertDpToPixel((int) context.getResources().getDimension(R.dimen.dp8), context);
                                        }
                                    });
                                    setListing();
                                } else
                                    setNoDataFound();
                            } else
                                setNoDataFound();
                        } else
                            setNoDataFound();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<AssetDetailResponse> call, @NonNull Throwable t) {
                    t.printStackTrace();

                    if (fragmentIsVisible())
                        setNoDataFound();
                }
            });
        } else {
            // Without a connection the no-data panel is shown behind the no-internet error.
            setNoDataFound();
            appManageInterface.showError(getResources().getString(R.string.no_internet_connection), context.getResources().getString(R.string.watch_list));
        }
    }

    /**
     * Loads the order history into its own one-column listing; every missing level of the nested
     * response leads to the no-data panel.
     */
    public void getOrders() {
        if (AppUtil.isInternetAvailable(context)) {
            setDetailsLoader();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("userId", Prefs.getPrefInstance().getValue(context, "user_id", ""));
                jsonObject.put("langId", Prefs.getPrefInstance().getValue(context, "selected_language", "1"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String bodyText = jsonObject.toString();

            APIUtils.getAPIService().get_orders(bodyText).enqueue(new Callback<OrderResponse>() {
                @Override
                public void onResponse(@NonNull Call<OrderResponse> call, @NonNull Response<OrderResponse> response) {
                    if (fragmentIsVisible()) {
                        if (response.isSuccessful() && response.body() != null) {
                            if (response.body().getSuccess()) {
                                if (response.body().getData() != null) {
                                    if (response.body().getData().getData() != null && !response.body().getData().getData().isEmpty()) {
                                        binding.orderListing.setNumColumns(1);
                                        // The adapter receives the parent fragment manager, so it
                                        // can work with fragments at the same level as this one.
                                        binding.orderListing.setAdapter(new OrdersAdapter(context, getParentFragmentManager(), response.body().getData().getData()));

                                        setOrderListing();
                                    } else
                                        setNoDataFound();
                                } else
                                    setNoDataFound();
                            } else
                                setNoDataFound();
                        } else
                            setNoDataFound();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<OrderResponse> call, @NonNull Throwable t) {
                    t.printStackTrace();

                    if (fragmentIsVisible())
                        setNoDataFound();
                }
            });
        } else {
            setNoDataFound();
            appManageInterface.showError(getResources().getString(R.string.no_internet_connection), context.getResources().getString(R.string.billing));
        }
    }

    /**
     * Loads favorites into the same listing as the watch list. Unlike the watch list, items are
     * passed through as returned, neither grouped nor capped at 15.
     */
    public void getFavorites() {
        if (AppUtil.isInternetAvailable(context)) {
            setDetailsLoader();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("userId", Prefs.getPrefInstance().getValue(context, "user_id", ""));
                jsonObject.put("langId", Prefs.getPrefInstance().getValue(context, "selected_language", "1"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String bodyText = jsonObject.toString();

            APIUtils.getAPIService().get_favorites(bodyText).enqueue(new Callback<AssetResponse>() {
                @Override
                public void onResponse(@NonNull Call<AssetResponse> call, @NonNull Response<AssetResponse> response) {
                    if (fragmentIsVisible()) {
                        if (response.isSuccessful() && response.body() != null) {
                            if (response.body().getSuccess()) {
                                if (response.body().getData() != null) {
                                    if (response.body().getData().getData() != null && !response.body().getData().getData().isEmpty()) {
                                        binding.listing.setNumRows(1);
                                        binding.listing.setRowHeight(context.getResources().getDimensionPixelSize(R.dimen.row_height_vertical));
                                        binding.listing.setAdapter(new ListingAdapter(context, response.body().getData().getData(), SELECTED_TYPE, false));

                                        // This is the same listing and the same decoration
                                        // replacement as in getWatchList, so switching between the
                                        // two sections keeps a single decoration.
                                        if (binding.listing.getItemDecorationCount() != 0)
                                            binding.listing.removeItemDecorationAt(0);

                                        binding.listing.addItemDecoration(new RecyclerView.ItemDecoration() {
                                            @Override
                                            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                                                boolean isLastItem = parent.getChildAdapterPosition(view) == state.getItemCount() - 1;

                                                if (isLastItem)
                                                    outRect.right = AppUtil.convertDpToPixel((int) context.getResources().getDimension(R.dimen.dp8), context);

                                                if (parent.getChildAdapterPosition(view) == 0)
                                                    outRect.left = AppUtil.convertDpToPixel((int) context.getResources().getDimension(R.dimen.dp8), context);
                                            }
                                        });
                                        setListing();
                                    } else
                                        setNoDataFound();
                                } else
                                    setNoDataFound();
                            } else
                                setNoDataFound();
                        } else
                            setNoDataFound();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<AssetResponse> call, @NonNull Throwable t) {
                    t.printStackTrace();

                    if (fragmentIsVisible())
                        setNoDataFound();
                }
            });
        } else {
            setNoDataFound();
            appManageInterface.showError(getResources().getString(R.string.no_internet_connection), context.getResources().getString(R.string.favorites));
        }
    }

    /**
     * Fetches the page content for the footer link whose id is in SELECTED_PATH and shows it as
     * HTML in the scroll view.
     */
    public void getFooterDescription() {
        if (AppUtil.isInternetAvailable(context)) {
            setDetailsLoader();
            JSONObject jsonObject = new JSONObject();

            try {
                jsonObject.put("deviceTypeId", Const.DEVICE_TYPE);
                jsonObject.put("langId", Prefs.getPrefInstance().getValue(context, "selected_language", "1"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String bodyText = jsonObject.toString();

            // SELECTED_PATH is read when the call is enqueued, so a later selection does not
            // change which page this request fetches.
            APIUtils.getAPIService().get_footer_data(SELECTED_PATH, bodyText).enqueue(new Callback<FooterDataResponse>() {
                @Override
                public void onResponse(@NonNull Call<FooterDataResponse> call, @NonNull Response<FooterDataResponse> response) {
                    if (fragmentIsVisible()) {
                        if (response.isSuccessful() && response.body() != null) {
                            if (response.body().getSuccess()) {
                                if (response.body().getData() != null && !response.body().getData().isEmpty()) {

                                    // The description is preferred, then confDescription, then the
                                    // no_data_found text. Whichever is chosen is rendered through
                                    // Html.fromHtml, apart from the plain fallback string.
                                    if (response.body().getData().get(0).getDescription() != null && !response.body().getData().get(0).getDescription().isEmpty())
                                        binding.description.setText(Html.fromHtml(response.body().getData().get(0).getDescription()));
                                    else if (response.body().getData().get(0).getConfDescription() != null && !response.body().getData().get(0).getConfDescription().isEmpty())
                                        binding.description.setText(Html.fromHtml(response.body().getData().get(0).getConfDescription()));
                                    else
                                        binding.description.setText(context.getResources().getString(R.string.no_data_found));

                                    // The description panel is shown even when it holds only the
                                    // no_data_found text, so this case never reaches the separate
                                    // no-data panel.
                                    setDescription();
                                } else
                                    setNoDataFound();
                            } else
                                setNoDataFound();
                        } else
                            setNoDataFound();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<FooterDataResponse> call, @NonNull Throwable t) {
                    t.printStackTrace();

                    // Like the other failure handlers, this one checks visibility before
                    // touching the view.
                    if (fragmentIsVisible())
                        setNoDataFound();
                }
            });
        } else {
            setNoDataFound();
            // The error dialog here uses the fixed tag "FOOTER_DATA" rather than a localized
            // title.
            appManageInterface.showError(getResources().getString(R.string.no_internet_connection), "FOOTER_DATA");
        }
    }


    // To show hide loaders and errors
    private void setDetailsLoader() {
        // The details area has five panels: listing, orderListingContainer, contactUs, scrollView
        // and noDataFound. This helper hides all five and turns the loader on; each helper below
        // shows exactly one of them, so a new panel must be handled in every helper.
        binding.listing.setVisibility(View.GONE);
        binding.orderListingContainer.setVisibility(View.GONE);
        binding.contactUs.setVisibility(View.GONE);
        binding.scrollView.setVisibility(View.GONE);
        binding.noDataFound.setVisibility(View.GONE);
        setLoading(true);
    }

    /**
     * Only the no-data panel is shown, and the loader is turned off.
     */
    private void setNoDataFound() {
        binding.listing.setVisibility(View.GONE);
        binding.orderListingContainer.setVisibility(View.GONE);
        binding.contactUs.setVisibility(View.GONE);
        binding.scrollView.setVisibility(View.GONE);
        binding.noDataFound.setVisibility(View.VISIBLE);
        setLoading(false);
    }

    /**
     * Only the shared listing used by the watch list and favorites is shown.
     */
    private void setListing() {
        binding.contactUs.setVisibility(View.GONE);
        binding.orderListingContainer.setVisibility(View.GONE);
        binding.scrollView.setVisibility(View.GONE);
        binding.noDataFound.setVisibility(View.GONE);
        binding.listing.setVisibility(View.VISIBLE);
        setLoading(false);
    }

    /**
     * Only the contact form is shown; no request is made for this section.
     */
    private void setContactUs() {
        binding.scrollView.setVisibility(View.GONE);
        binding.orderListingContainer.setVisibility(View.GONE);
        binding.noDataFound.setVisibility(View.GONE);
        binding.listing.setVisibility(View.GONE);
        binding.contactUs.setVisibility(View.VISIBLE);
        setLoading(false);
    }

    /**
     * Only the scroll view that holds the footer page text is shown.
     */
    private void setDescription() {
        setLoading(false);
        binding.orderListingContainer.setVisibility(View.GONE);
        binding.noDataFound.setVisibility(View.GONE);
        binding.listing.setVisibility(View.GONE);
        binding.contactUs.setVisibility(View.GONE);
        binding.scrollView.setVisibility(View.VISIBLE);
    }

    /**
     * Only the order listing container is shown.
     */
    private void setOrderListing() {
        setLoading(false);
        binding.noDataFound.setVisibility(View.GONE);
        binding.listing.setVisibility(View.GONE);
        binding.contactUs.setVisibility(View.GONE);
        binding.scrollView.setVisibility(View.GONE);
        binding.orderListingContainer.setVisibility(View.VISIBLE);
    }


    /**
     * This checks whether the fragment now in frameContainer is this exact instance. Callbacks use
     * it to skip UI work once another screen, or another ProfileFragment, has replaced this one,
     * because binding is null after onDestroyView.
     */
    private Boolean fragmentIsVisible() {
        // Identity comparison with this instance means that a newer ProfileFragment in the same
        // container also counts as not visible.
        Fragment visibleFragment = parentFragmentManager.findFragmentById(R.id.frameContainer);
        return visibleFragment == this;
    }


    /**
     * The host activity must be HomeScreen; the assignment compiles only because HomeScreen
     * implements AppManageInterface.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        HomeScreen activity = (HomeScreen) context;
        try {
            appManageInterface = activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity + " must implement Interface");
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Callbacks that arrive after this point must not touch binding; fragmentIsVisible is what
        // stops them.
        binding = null;
    }

    /**
     * Needs a live view, because binding is null between onDestroyView and the next onCreateView.
     */
    public void setFocus() {
        binding.typeListing.requestFocus();
    }

    /**
     * The loader belongs to HomeScreen. Each call passes just a boolean, so this fragment keeps no
     * count of pending requests, and overlapping requests each switch it on or off.
     */
    public void setLoading(boolean loading) {
        HomeScreen.getInstance().setLoading(loading);
    }

    /**
     * The toast gets the background_toast background and white message text before it is shown.
     */
    private void showToast(String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        View view = toast.getView();
        if (view != null) {
            view.setBackgroundResource(R.drawable.background_toast);
            TextView toastMessage = view.findViewById(android.R.id.message);
            toastMessage.setTextColor(Color.WHITE);
            toast.show();
        }
    }

    /**
     * Logs a SCREEN_VIEW event with a fixed screen class and name. It is called from
     * onViewCreated, so the event is logged each time the view is created.
     */
    private void sendAnalytics() {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, "ProfileFragment");
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Profile");
        analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }
}
