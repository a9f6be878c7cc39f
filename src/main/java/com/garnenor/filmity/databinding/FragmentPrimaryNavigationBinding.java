/*
 * Gives typed access to the views of the fragment_primary_navigation layout, so callers need no
 * lookups of their own. Both inflate overloads build the view tree and pass its root to bind. bind
 * resolves each required id in a fixed order, casts the root to RelativeLayout and hands every
 * reference to the private constructor at once. Lookup stops at the first absent id and throws, so
 * a binding exists only when all seventeen public view fields can be set non-null.
 */
package com.garnenor.filmity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.garnenor.filmity.R;

/**
 * All view fields are final and set once by the constructor, so an instance stays tied to the
 * single view tree that bind was given.
 */
public final class FragmentPrimaryNavigationBinding implements ViewBinding {

    /**
     * The view handed to bind, cast to RelativeLayout; getRoot returns it, and the container field
     * holds the same object.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView assetCaption;

    @NonNull
    public final TextView assetDescription;

    @NonNull
    public final ImageView assetImage;

    @NonNull
    public final TextView assetTitle;

    @NonNull
    public final LinearLayout carouselContainer;

    /**
     * Unlike the other fields, this one is not found by id: bind stores the root itself here, so
     * container == getRoot().
     */
    @NonNull
    public final RelativeLayout container;

    @NonNull
    public final LinearLayout detailsContainer;

    @NonNull
    public final RecyclerView dots;

    @NonNull
    public final Button dummyButton;

    @NonNull
    public final ImageView imageView2;

    @NonNull
    public final VerticalGridView listing;

    @NonNull
    public final ImageView logo;

    @NonNull
    public final TextView noDataFound;

    @NonNull
    public final ConstraintLayout playAsset;

    @NonNull
    public final ImageView playAssetIcon;

    @NonNull
    public final TextView playAssetText;

    @NonNull
    public final ImageView startOverflow;

    /**
     * Private, so a binding can only come from bind after every lookup has succeeded; the
     * parameters follow the field order.
     */
    private FragmentPrimaryNavigationBinding(@NonNull RelativeLayout rootView, @NonNull TextView assetCaption,
            @NonNull TextView assetDescription, @NonNull ImageView assetImage, @NonNull TextView assetTitle,
            @NonNull LinearLayout carouselContainer, @NonNull RelativeLayout container,
            @NonNull LinearLayout detailsContainer, @NonNull RecyclerView dots, @NonNull Button dummyButton,
            @NonNull ImageView imageView2, @NonNull VerticalGridView listing, @NonNull ImageView logo,
            @NonNull TextView noDataFound, @NonNull ConstraintLayout playAsset, @NonNull ImageView playAssetIcon,
            @NonNull TextView playAssetText, @NonNull ImageView startOverflow) {
        this.rootView = rootView;
        this.assetCaption = assetCaption;
        this.assetDescription = assetDescription;
        this.assetImage = assetImage;
        this.assetTitle = assetTitle;
        this.carouselContainer = carouselContainer;
        this.container = container;
        this.detailsContainer = detailsContainer;
        this.dots = dots;
        this.dummyButton = dummyButton;
        this.imageView2 = imageView2;
        this.listing = listing;
        this.logo = logo;
        this.noDataFound = noDataFound;
        this.playAsset = playAsset;
        this.playAssetIcon = playAssetIcon;
        this.playAssetText = playAssetText;
        this.startOverflow = startOverflow;
    }

    /**
     * Narrows the ViewBinding return type to RelativeLayout, so callers can use RelativeLayout
     * methods on the root without a cast.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * With a null parent the inflater has no ViewGroup to derive layout params from, and the root
     * is left unattached.
     */
    @NonNull
    public static FragmentPrimaryNavigationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPrimaryNavigationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed only so the inflater can build matching layout params. Attachment
        // is kept off here so that inflate returns the layout's own root, which bind needs, rather
        // than the parent.
        View root = inflater.inflate(R.layout.fragment_primary_navigation, parent, false);
        // Requires a non-null parent whenever attachToParent is true, since addView is called on
        // it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after attaching, so if a view is missing, the exception is thrown with the
        // root already added to the parent.
        return bind(root);
    }

    @NonNull
    public static FragmentPrimaryNavigationBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id for the error below.
        int id;
        // id is reassigned before each lookup, so after a break it still holds the one that
        // failed. For example, if asset_title is absent, the three lookups before it pass, the
        // error names asset_title, and no later id is checked.
        missingId: {
            id = R.id.asset_caption;
            TextView assetCaption = rootView.findViewById(id);
            if (assetCaption == null) {
                break missingId;
            }

            id = R.id.asset_description;
            TextView assetDescription = rootView.findViewById(id);
            if (assetDescription == null) {
                break missingId;
            }

            id = R.id.asset_image;
            ImageView assetImage = rootView.findViewById(id);
            if (assetImage == null) {
                break missingId;
            }

            id = R.id.asset_title;
            TextView assetTitle = rootView.findViewById(id);
            if (assetTitle == null) {
                break missingId;
            }

            id = R.id.carousel_container;
            LinearLayout carouselContainer = rootView.findViewById(id);
            if (carouselContainer == null) {
                break missingId;
            }

            // Taken from the root by cast rather than by findViewById; a root that is not a
            // RelativeLayout fails here with ClassCastException instead of the missing-view error.
            RelativeLayout container = (RelativeLayout) rootView;

            id = R.id.details_container;
            LinearLayout detailsContainer = rootView.findViewById(id);
            if (detailsContainer == null) {
                break missingId;
            }

            id = R.id.dots;
            RecyclerView dots = rootView.findViewById(id);
            if (dots == null) {
                break missingId;
            }

            id = R.id.dummy_button;
            Button dummyButton = rootView.findViewById(id);
            if (dummyButton == null) {
                break missingId;
            }

            id = R.id.imageView2;
            ImageView imageView2 = rootView.findViewById(id);
            if (imageView2 == null) {
                break missingId;
            }

            id = R.id.listing;
            VerticalGridView listing = rootView.findViewById(id);
            if (listing == null) {
                break missingId;
            }

            id = R.id.logo;
            ImageView logo = rootView.findViewById(id);
            if (logo == null) {
                break missingId;
            }

            id = R.id.no_data_found;
            TextView noDataFound = rootView.findViewById(id);
            if (noDataFound == null) {
                break missingId;
            }

            id = R.id.play_asset;
            ConstraintLayout playAsset = rootView.findViewById(id);
            if (playAsset == null) {
                break missingId;
            }

            id = R.id.play_asset_icon;
            ImageView playAssetIcon = rootView.findViewById(id);
            if (playAssetIcon == null) {
                break missingId;
            }

            id = R.id.play_asset_text;
            TextView playAssetText = rootView.findViewById(id);
            if (playAssetText == null) {
                break missingId;
            }

            id = R.id.start_overflow;
            ImageView startOverflow = rootView.findViewById(id);
            if (startOverflow == null) {
                break missingId;
            }

            // Reached only when every lookup found its view; this is the sole exit from the block
            // other than a break.
            return new FragmentPrimaryNavigationBinding((RelativeLayout) rootView, assetCaption, assetDescription,
                    assetImage, assetTitle, carouselContainer, container, detailsContainer, dots, dummyButton,
                    imageView2, listing, logo, noDataFound, playAsset, playAssetIcon, playAssetText, startOverflow);
        }
        // getResourceName turns the numeric id into its full package:type/entry name, so the
        // message says which view is missing instead of printing a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
