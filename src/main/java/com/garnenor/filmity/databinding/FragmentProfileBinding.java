/*
 * Gives typed access to the twenty-six id-bearing views of the fragment_profile layout, whose root
 * is a RelativeLayout. The inflate overloads build the tree without letting the inflater attach
 * it, optionally add it to a parent, then call bind. bind looks up every id in declaration order
 * and records each attempted id, so the first absent one can be reported by resource name. It
 * constructs the binding only after all lookups succeed, so no instance holds a null view. Unlike
 * the root, the container field here is a separate LinearLayout found by its own id.
 */
package com.garnenor.filmity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.VerticalGridView;
import androidx.viewbinding.ViewBinding;

import com.garnenor.filmity.R;

/**
 * Each view field is final and assigned once, so a new view tree needs a new binding from inflate
 * or bind.
 */
public final class FragmentProfileBinding implements ViewBinding {

    /**
     * Returned by getRoot; it is the view given to bind, cast to RelativeLayout, and is not one of
     * the views found by id.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView activateAccount;

    @NonNull
    public final RelativeLayout contactUs;

    /**
     * Looked up by the id container and typed LinearLayout, so it is a view inside the tree rather
     * than the root itself.
     */
    @NonNull
    public final LinearLayout container;

    @NonNull
    public final TextView description;

    @NonNull
    public final RelativeLayout detailsContainer;

    @NonNull
    public final TextView emailError;

    /**
     * Its id is camel case (emailInput) while its error view's id uses underscores (email_error).
     * bind uses each spelling exactly, so a renamed id in the layout needs the same change in
     * bind.
     */
    @NonNull
    public final EditText emailInput;

    /**
     * The id listing must resolve to a HorizontalGridView in this layout. The assignment in bind
     * casts the lookup result, so any other widget type there throws ClassCastException.
     */
    @NonNull
    public final HorizontalGridView listing;

    @NonNull
    public final TextView longPress;

    @NonNull
    public final TextView messageError;

    @NonNull
    public final EditText messageInput;

    @NonNull
    public final TextView mobileError;

    @NonNull
    public final EditText mobileInput;

    @NonNull
    public final TextView nameError;

    @NonNull
    public final EditText nameInput;

    @NonNull
    public final TextView noDataFound;

    @NonNull
    public final VerticalGridView orderListing;

    @NonNull
    public final LinearLayout orderListingContainer;

    @NonNull
    public final TextView pageTitle;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final TextView signOut;

    @NonNull
    public final TextView submit;

    /**
     * A second HorizontalGridView besides listing; the two are told apart only by their ids,
     * type_listing and listing.
     */
    @NonNull
    public final HorizontalGridView typeListing;

    @NonNull
    public final TextView userEmail;

    @NonNull
    public final TextView userName;

    @NonNull
    public final ImageView userPicture;

    /**
     * Private, so that instances come only from bind once all twenty-six lookups succeed; the
     * arguments match the field order one to one.
     */
    private FragmentProfileBinding(@NonNull RelativeLayout rootView, @NonNull TextView activateAccount,
            @NonNull RelativeLayout contactUs, @NonNull LinearLayout container, @NonNull TextView description,
            @NonNull RelativeLayout detailsContainer, @NonNull TextView emailError, @NonNull EditText emailInput,
            @NonNull HorizontalGridView listing, @NonNull TextView longPress, @NonNull TextView messageError,
            @NonNull EditText messageInput, @NonNull TextView mobileError, @NonNull EditText mobileInput,
            @NonNull TextView nameError, @NonNull EditText nameInput, @NonNull TextView noDataFound,
            @NonNull VerticalGridView orderListing, @NonNull LinearLayout orderListingContainer,
            @NonNull TextView pageTitle, @NonNull NestedScrollView scrollView, @NonNull TextView signOut,
            @NonNull TextView submit, @NonNull HorizontalGridView typeListing, @NonNull TextView userEmail,
            @NonNull TextView userName, @NonNull ImageView userPicture) {
        this.rootView = rootView;
        this.activateAccount = activateAccount;
        this.contactUs = contactUs;
        this.container = container;
        this.description = description;
        this.detailsContainer = detailsContainer;
        this.emailError = emailError;
        this.emailInput = emailInput;
        this.listing = listing;
        this.longPress = longPress;
        this.messageError = messageError;
        this.messageInput = messageInput;
        this.mobileError = mobileError;
        this.mobileInput = mobileInput;
        this.nameError = nameError;
        this.nameInput = nameInput;
        this.noDataFound = noDataFound;
        this.orderListing = orderListing;
        this.orderListingContainer = orderListingContainer;
        this.pageTitle = pageTitle;
        this.scrollView = scrollView;
        this.signOut = signOut;
        this.submit = submit;
        this.typeListing = typeListing;
        this.userEmail = userEmail;
        this.userName = userName;
        this.userPicture = userPicture;
    }

    /**
     * Declared with the narrower RelativeLayout type, which Java allows for an overriding method,
     * so no cast is needed to use the root as a RelativeLayout.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Leaves the tree detached and without parent-derived layout params, since no parent is
     * supplied.
     */
    @NonNull
    public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing the parent with attach set to false lets the inflater create layout params
        // suited to it while still returning the layout's root, which bind must receive.
        View root = inflater.inflate(R.layout.fragment_profile, parent, false);
        // parent is marked nullable but must be non-null here, because addView is invoked on it.
        if (attachToParent) {
            parent.addView(root);
        }
        // If bind throws, a view already added to parent above stays attached.
        return bind(root);
    }

    @NonNull
    public static FragmentProfileBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id for the error below.
        int id;
        // Each lookup sets id first, so when one returns null, the break leaves id naming that
        // view. For example, a missing long_press stops after the eight ids before it and reports
        // long_press.
        missingId: {
            id = R.id.activate_account;
            TextView activateAccount = rootView.findViewById(id);
            if (activateAccount == null) {
                break missingId;
            }

            id = R.id.contact_us;
            RelativeLayout contactUs = rootView.findViewById(id);
            if (contactUs == null) {
                break missingId;
            }

            id = R.id.container;
            LinearLayout container = rootView.findViewById(id);
            if (container == null) {
                break missingId;
            }

            id = R.id.description;
            TextView description = rootView.findViewById(id);
            if (description == null) {
                break missingId;
            }

            id = R.id.details_container;
            RelativeLayout detailsContainer = rootView.findViewById(id);
            if (detailsContainer == null) {
                break missingId;
            }

            id = R.id.email_error;
            TextView emailError = rootView.findViewById(id);
            if (emailError == null) {
                break missingId;
            }

            id = R.id.emailInput;
            EditText emailInput = rootView.findViewById(id);
            if (emailInput == null) {
                break missingId;
            }

            id = R.id.listing;
            HorizontalGridView listing = rootView.findViewById(id);
            if (listing == null) {
                break missingId;
            }

            id = R.id.long_press;
            TextView longPress = rootView.findViewById(id);
            if (longPress == null) {
                break missingId;
            }

            id = R.id.message_error;
            TextView messageError = rootView.findViewById(id);
            if (messageError == null) {
                break missingId;
            }

            id = R.id.messageInput;
            EditText messageInput = rootView.findViewById(id);
            if (messageInput == null) {
                break missingId;
            }

            id = R.id.mobile_error;
            TextView mobileError = rootView.findViewById(id);
            if (mobileError == null) {
                break missingId;
            }

            id = R.id.mobileInput;
            EditText mobileInput = rootView.findViewById(id);
            if (mobileInput == null) {
                break missingId;
            }

            id = R.id.name_error;
            TextView nameError = rootView.findViewById(id);
            if (nameError == null) {
                break missingId;
            }

            id = R.id.nameInput;
            EditText nameInput = rootView.findViewById(id);
            if (nameInput == null) {
                break missingId;
            }

            id = R.id.no_data_found;
            TextView noDataFound = rootView.findViewById(id);
            if (noDataFound == null) {
                break missingId;
            }

            id = R.id.order_listing;
            VerticalGridView orderListing = rootView.findViewById(id);
            if (orderListing == null) {
                break missingId;
            }

            id = R.id.order_listing_container;
            LinearLayout orderListingContainer = rootView.findViewById(id);
            if (orderListingContainer == null) {
                break missingId;
            }

            id = R.id.page_title;
            TextView pageTitle = rootView.findViewById(id);
            if (pageTitle == null) {
                break missingId;
            }

            id = R.id.scrollView;
            NestedScrollView scrollView = rootView.findViewById(id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.sign_out;
            TextView signOut = rootView.findViewById(id);
            if (signOut == null) {
                break missingId;
            }

            id = R.id.submit;
            TextView submit = rootView.findViewById(id);
            if (submit == null) {
                break missingId;
            }

            id = R.id.type_listing;
            HorizontalGridView typeListing = rootView.findViewById(id);
            if (typeListing == null) {
                break missingId;
            }

            id = R.id.user_email;
            TextView userEmail = rootView.findViewById(id);
            if (userEmail == null) {
                break missingId;
            }

            id = R.id.user_name;
            TextView userName = rootView.findViewById(id);
            if (userName == null) {
                break missingId;
            }

            id = R.id.user_picture;
            ImageView userPicture = rootView.findViewById(id);
            if (userPicture == null) {
                break missingId;
            }

            // Reached only when every lookup returned a view; the root cast here fails with
            // ClassCastException if the layout root is not a RelativeLayout.
            return new FragmentProfileBinding((RelativeLayout) rootView, activateAccount, contactUs, container,
                    description, detailsContainer, emailError, emailInput, listing, longPress, messageError,
                    messageInput, mobileError, mobileInput, nameError, nameInput, noDataFound, orderListing,
                    orderListingContainer, pageTitle, scrollView, signOut, submit, typeListing, userEmail, userName,
                    userPicture);
        }
        // Only a break gets here; getResourceName maps the failed id to its package:type/entry
        // name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // The missing view is reported as a NullPointerException at bind time, before any field
        // could be read as null.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
