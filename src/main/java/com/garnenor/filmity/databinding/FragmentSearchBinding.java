/*
 * Gives typed access to eight views of the fragment_search layout, whose root is a LinearLayout.
 * inflate builds the tree, adds it to a parent only when asked, and passes the root to bind. bind
 * resolves each id in order and throws on the first absent one, naming it by resource name, so a
 * returned binding has every field set.
 */
package com.garnenor.filmity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.VerticalGridView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.garnenor.filmity.R;

public final class FragmentSearchBinding implements ViewBinding {

    /**
     * The view given to bind, cast to LinearLayout and returned by getRoot; unlike the other
     * fields, it is not looked up by id.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final VerticalGridView genreList;

    @NonNull
    public final LinearLayout keyboard;

    @NonNull
    public final ImageView keyboardBackspace;

    @NonNull
    public final ImageView keyboardSpace;

    @NonNull
    public final VerticalGridView listing;

    /**
     * A Material Components LinearProgressIndicator, so this layout depends on the Material
     * library being on the classpath.
     */
    @NonNull
    public final LinearProgressIndicator listingLoader;

    @NonNull
    public final TextView noDataFound;

    @NonNull
    public final EditText searchInput;

    /**
     * Private, so that only bind, after all eight lookups succeed, can create a binding.
     */
    private FragmentSearchBinding(@NonNull LinearLayout rootView, @NonNull VerticalGridView genreList,
            @NonNull LinearLayout keyboard, @NonNull ImageView keyboardBackspace, @NonNull ImageView keyboardSpace,
            @NonNull VerticalGridView listing, @NonNull LinearProgressIndicator listingLoader,
            @NonNull TextView noDataFound, @NonNull EditText searchInput) {
        this.rootView = rootView;
        this.genreList = genreList;
        this.keyboard = keyboard;
        this.keyboardBackspace = keyboardBackspace;
        this.keyboardSpace = keyboardSpace;
        this.listing = listing;
        this.listingLoader = listingLoader;
        this.noDataFound = noDataFound;
        this.searchInput = searchInput;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attach is always false in this inflater call, so it returns the layout's LinearLayout
        // root rather than the parent; the parent still supplies layout params.
        View root = inflater.inflate(R.layout.fragment_search, parent, false);
        // attachToParent may be true only with a non-null parent, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSearchBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id for the error below.
        int id;
        // id tracks the lookup in progress. If listing is absent, genre_list through
        // keyboard_space have passed, the error names listing, and listing_loader and later ids
        // are never checked.
        missingId: {
            id = R.id.genre_list;
            VerticalGridView genreList = rootView.findViewById(id);
            if (genreList == null) {
                break missingId;
            }

            id = R.id.keyboard;
            LinearLayout keyboard = rootView.findViewById(id);
            if (keyboard == null) {
                break missingId;
            }

            id = R.id.keyboard_backspace;
            ImageView keyboardBackspace = rootView.findViewById(id);
            if (keyboardBackspace == null) {
                break missingId;
            }

            id = R.id.keyboard_space;
            ImageView keyboardSpace = rootView.findViewById(id);
            if (keyboardSpace == null) {
                break missingId;
            }

            id = R.id.listing;
            VerticalGridView listing = rootView.findViewById(id);
            if (listing == null) {
                break missingId;
            }

            id = R.id.listing_loader;
            LinearProgressIndicator listingLoader = rootView.findViewById(id);
            if (listingLoader == null) {
                break missingId;
            }

            id = R.id.no_data_found;
            TextView noDataFound = rootView.findViewById(id);
            if (noDataFound == null) {
                break missingId;
            }

            id = R.id.search_input;
            EditText searchInput = rootView.findViewById(id);
            if (searchInput == null) {
                break missingId;
            }

            // Every lookup succeeded; a root that is not a LinearLayout still fails this cast with
            // ClassCastException.
            return new FragmentSearchBinding((LinearLayout) rootView, genreList, keyboard, keyboardBackspace,
                    keyboardSpace, listing, listingLoader, noDataFound, searchInput);
        }
        // After a break, the numeric id becomes its package:type/entry name, so the exception
        // message identifies the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
