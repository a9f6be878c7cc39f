/*
 * Holds the views of the row_asset_grid layout: a ConstraintLayout root and twelve child views
 * whose ids and types match the other asset row bindings. inflate creates the tree from
 * R.layout.row_asset_grid and then calls bind, which can also be used alone on a view inflated
 * elsewhere. bind checks the ids one by one in declaration order, throws naming the first absent
 * id, and otherwise builds the binding. No field is reassigned after construction, so callers can
 * hold the binding as long as the view tree lives.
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
public final class RowAssetGridBinding implements ViewBinding {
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
     * Callable only from bind, which passes the root and twelve lookups that have each been
     * confirmed non-null.
     */
    private RowAssetGridBinding(ConstraintLayout rootView, ImageView assetDelete,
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
     * Delegates with a null parent and no attachment; the root then has no layout params until it
     * is added to a container.
     */
    @NonNull
    public static RowAssetGridBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowAssetGridBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false still lets parent supply layout params, while the
        // attach decision is left to the check below.
        View root = inflater.inflate(R.layout.row_asset_grid, parent, false);
        // parent is dereferenced only on this branch, so a null parent is fine unless
        // attachToParent is true, which throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowAssetGridBinding bind(@NonNull View rootView) {
        // Tracks the id of the lookup in progress so the error path can report which view was
        // missing.
        int id;
        // A break from any check jumps past the return statement at the end of this block straight
        // to the exception.
        missingId: {
            id = R.id.asset_delete;
            // findViewById searches the root and its descendants; if the layout puts this id on a
            // non-ImageView, this line throws ClassCastException.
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

            // Only reached when all twelve children exist; a root that is not a ConstraintLayout
            // makes this cast throw ClassCastException.
            return new RowAssetGridBinding((ConstraintLayout) rootView, assetDelete,
                    assetDescription, assetFocus, assetImage, assetProgress, assetSelector,
                    assetTitle, container, imageView, live, moreContainer, rented);
        }
        // The id is mapped to its resource name, such as package:id/asset_title, so the
        // NullPointerException message identifies the missing child.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
