/*
 * Handles the reply to a request that adds a series to or removes it from favourites, for a
 * SeriesDetailFragment. Every path first checks that the fragment is still visible. On a confirmed
 * change it flips the favourite icon. On any failure it clears loading and reports an error
 * through the fragment's appManageInterface. The icon is reached through SeriesDetailFragment's
 * class-level binding, while context, resources and the error display come from the fragment
 * instance held here.
 */
package com.garnenor.filmity.fragments;

import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.garnenor.filmity.R;
import com.garnenor.filmity.data.models.AddRemoveFavouriteResponse;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class FavoriteCallback implements Callback<AddRemoveFavouriteResponse> {

    /**
     * Fragment whose visibility, loading state, context and error display every callback path
     * uses.
     */
    final SeriesDetailFragment fragment;

    FavoriteCallback(final SeriesDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(@NonNull Call<AddRemoveFavouriteResponse> call, @NonNull Response<AddRemoveFavouriteResponse> response) {
        // Replies arriving after the user left the detail screen are dropped whole, toast
        // included.
        if (fragment.fragmentIsVisible()) {
            if (response.isSuccessful() && response.body() != null) {
                if (response.body().getSuccess()) {
                    if (response.body().getData() != null) {
                        // The reply confirms a change without saying its direction, so the icon
                        // state is inverted: selected becomes unselected and the reverse, and the
                        // drawable below follows the new state.
                        SeriesDetailFragment.binding.assetFavoriteImage.setSelected(!SeriesDetailFragment.binding.assetFavoriteImage.isSelected());

                        if (SeriesDetailFragment.binding.assetFavoriteImage.isSelected()) {
                            SeriesDetailFragment.binding.assetFavoriteImage.setImageResource(R.drawable.ic_fav_enabled);
                        } else {
                            SeriesDetailFragment.binding.assetFavoriteImage.setImageResource(R.drawable.ic_fav_disabled);
                        }

                        fragment.setLoading(false);
                    } else {
                        // A successful reply with no data still counts as a failure; the server's
                        // own message is preferred over the generic text.
                        fragment.setLoading(false);

                        if (response.body().getMessage() != null && !response.body().getMessage().isEmpty()) {
                            fragment.appManageInterface.showError(response.body().getMessage(), "SERIES_DETAIL_FAVORITES");
                        } else {
                            fragment.appManageInterface.showError(fragment.getResources().getString(R.string.something_went_wrong), "SERIES_DETAIL_FAVORITES");
                        }
                    }
                } else {
                    fragment.setLoading(false);

                    if (response.body().getMessage() != null && !response.body().getMessage().isEmpty()) {
                        fragment.appManageInterface.showError(response.body().getMessage(), "SERIES_DETAIL_FAVORITES");
                    } else {
                        fragment.appManageInterface.showError(fragment.getResources().getString(R.string.something_went_wrong), "SERIES_DETAIL_FAVORITES");
                    }
                }
            } else {
                fragment.setLoading(false);

                // Falls back to the generic text when the error body is missing, is not JSON or
                // lacks a message key; any HTML in the message is reduced to plain text.
                String error_message = fragment.getResources().getString(R.string.something_went_wrong);

                if (response.errorBody() != null) {
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());

                        Spanned spanned = Html.fromHtml(jObjError.getString("message"));
                        error_message = spanned.toString();
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }
                }

                fragment.appManageInterface.showError(error_message, "SERIES_DETAIL_FAVORITES");
            }

            // Runs after every response branch above, so both a successful toggle and a failure
            // with a message also show that message as a toast.
            if (response.body() != null && response.body().getMessage() != null && !response.body().getMessage().isEmpty()) {
                Toast toast = Toast.makeText(fragment.context, response.body().getMessage(), Toast.LENGTH_SHORT);

                View toastView = toast.getView();

                // getView can return null on newer Android versions, so the custom background and
                // white text are applied only when a view exists.
                if (toastView != null) {
                    toastView.setBackgroundResource(R.drawable.background_toast);
                    TextView toastMessage = toastView.findViewById(android.R.id.message);
                    toastMessage.setTextColor(Color.WHITE);
                }

                toast.show();
            }
        }
    }

    @Override
    public void onFailure(@NonNull Call<AddRemoveFavouriteResponse> call, @NonNull Throwable t) {
        t.printStackTrace();

        if (fragment.fragmentIsVisible()) {
            // A cancelled call is not reported; only real transport failures clear loading and
            // show the generic error.
            if (!call.isCanceled()) {
                fragment.setLoading(false);
                fragment.appManageInterface.showError(fragment.getResources().getString(R.string.something_went_wrong), "SERIES_DETAIL_FAVORITES");
            }
        }
    }
}
