/*
 * Binds the row_asset_grid_vertical layout: the root ConstraintLayout plus twelve child views
 * under the same ids and types as the other grid row bindings. inflate produces the tree from
 * R.layout.row_asset_grid_vertical and hands it to bind; bind can also wrap a view that was
 * inflated elsewhere. bind resolves the children one after another, returns a binding only when
 * none is missing, and otherwise throws naming the first missing id. All fields are final, so a
 * binding is fixed to the tree it was built from.
 */
package com.garnenor.filmity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.garnenor.filmity.R;

/**
 * A pure-java ViewBinding implementation
 */
public final class RowAssetGridVerticalBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final ImageView assetDelete;

    public final TextView assetDescription;

    public final View assetFocus;

    public final ImageView assetImage;

    public final ProgressBar assetProgress;

    public final View assetSelector;

    public final TextView assetTitle;

    public final CardView container;

    public final ImageView imageView;

    public final TextView live;

    public final TextView moreContainer;

    public final TextView rented;

    /**
     * Private, leaving bind as the only factory, so every stored view has been found and checked
     * for null.
     */
    private RowAssetGridVerticalBinding(ConstraintLayout rootView, ImageView assetDelete,
            TextView assetDescription, View assetFocus, ImageView assetImage,
            ProgressBar assetProgress, View assetSelector, TextView assetTitle, CardView container,
            ImageView imageView, TextView live, TextView moreContainer, TextView rented) {
        this.rootView = rootView;
        this.assetDelete = assetDelete;
        this.assetDescription = assetDescription;
        this.assetFocus = assetFocus;
        this.assetImage = assetImage;
        this.assetProgress = assetProgress;
        this.assetSelector = assetSelector;
        this.assetTitle = assetTitle;
        this.container = container;
        this.imageView = imageView;
        this.live = live;
        this.moreContainer = moreContainer;
        this.rented = rented;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Shortcut for inflating with no parent and no attachment; adding the returned root to a
     * container is left to the caller.
     */
    @NonNull
    public static RowAssetGridVerticalBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowAssetGridVerticalBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so parent only shapes the layout params; attaching happens through
        // the explicit addView below.
        View root = inflater.inflate(R.layout.row_asset_grid_vertical, parent, false);
        // attachToParent with a null parent reaches addView on null and throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowAssetGridVerticalBinding bind(@NonNull View rootView) {
        // Reassigned before each lookup; when a check fails, this is the id that the error message
        // reports.
        int id;
        // Any break here skips the return at the end of the block and jumps to the code that
        // throws.
        missingId: {
            id = R.id.asset_delete;
            // The assignment casts the generic lookup result, so if the layout gives this id to a
            // view that is not an ImageView, it throws ClassCastException.
            ImageView assetDelete = rootView.findViewById(id);
            if (assetDelete == null) {
                break missingId;
            }

            id = R.id.asset_description;
            TextView assetDescription = rootView.findViewById(id);
            if (assetDescription == null) {
                break missingId;
            }

            id = R.id.asset_focus;
            View assetFocus = rootView.findViewById(id);
            if (assetFocus == null) {
                break missingId;
            }

            id = R.id.asset_image;
            ImageView assetImage = rootView.findViewById(id);
            if (assetImage == null) {
                break missingId;
            }

            id = R.id.asset_progress;
            ProgressBar assetProgress = rootView.findViewById(id);
            if (assetProgress == null) {
                break missingId;
            }

            id = R.id.asset_selector;
            View assetSelector = rootView.findViewById(id);
            if (assetSelector == null) {
                break missingId;
            }

            id = R.id.asset_title;
            TextView assetTitle = rootView.findViewById(id);
            if (assetTitle == null) {
                break missingId;
            }

            id = R.id.container;
            CardView container = rootView.findViewById(id);
            if (container == null) {
                break missingId;
            }

            id = R.id.imageView;
            ImageView imageView = rootView.findViewById(id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.live;
            TextView live = rootView.findViewById(id);
            if (live == null) {
                break missingId;
            }

            id = R.id.more_container;
            TextView moreContainer = rootView.findViewById(id);
            if (moreContainer == null) {
                break missingId;
            }

            id = R.id.rented;
            TextView rented = rootView.findViewById(id);
            if (rented == null) {
                break missingId;
            }

            // Reached only after all twelve lookups succeeded; a root that is not a
            // ConstraintLayout makes this cast throw ClassCastException.
            return new RowAssetGridVerticalBinding((ConstraintLayout) rootView, assetDelete,
                    assetDescription, assetFocus, assetImage, assetProgress, assetSelector,
                    assetTitle, container, imageView, live, moreContainer, rented);
        }
        // Converts the id to a readable resource name, such as package:id/more_container, so the
        // exception states which child view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
