/*
 * Binds the login layout's views: email and password inputs with their error labels, two sign-in
 * buttons, an error panel with two buttons, a loader and images. Both inflate methods build the
 * layout and hand its root to bind. bind looks up fourteen children by id and creates the object
 * only if every one is present. The first missing id, in lookup order, is named in a
 * NullPointerException and no object is returned.
 */
package com.garnenor.filmity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.garnenor.filmity.R;

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * The layout's top view, kept from bind's argument; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView background;

  @NonNull
  public final Button buttonNegative;

  @NonNull
  public final Button buttonPositive;

  @NonNull
  public final TextView emailError;

  @NonNull
  public final EditText emailInput;

  @NonNull
  public final LinearLayout errorContainer;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final RelativeLayout loader;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView passwordError;

  @NonNull
  public final EditText passwordInput;

  @NonNull
  public final Button signIn;

  @NonNull
  public final Button signInQr;

  /**
   * Called only from bind, where every argument has already been checked against null.
   */
  private ActivityLoginBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView background,
      @NonNull Button buttonNegative, @NonNull Button buttonPositive,
      @NonNull TextView emailError, @NonNull EditText emailInput,
      @NonNull LinearLayout errorContainer, @NonNull TextView errorText,
      @NonNull LinearLayout linearLayout, @NonNull RelativeLayout loader, @NonNull ImageView logo,
      @NonNull TextView passwordError, @NonNull EditText passwordInput, @NonNull Button signIn,
      @NonNull Button signInQr) {
    this.rootView = rootView;
    this.background = background;
    this.buttonNegative = buttonNegative;
    this.buttonPositive = buttonPositive;
    this.emailError = emailError;
    this.emailInput = emailInput;
    this.errorContainer = errorContainer;
    this.errorText = errorText;
    this.linearLayout = linearLayout;
    this.loader = loader;
    this.logo = logo;
    this.passwordError = passwordError;
    this.passwordInput = passwordInput;
    this.signIn = signIn;
    this.signInQr = signInQr;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is not attached anywhere; the caller must add it to a view hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the inflater returns the layout's own root; with true it
    // would return the parent, which bind cannot use.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Lookups run in field order and stop at the first null, so a layout lacking both email_error
    // and sign_in reports only email_error.
    missingId: {
      id = R.id.background;
      ImageView background = rootView.findViewById(id);
      if (background == null) {
        break missingId;
      }

      id = R.id.button_negative;
      Button buttonNegative = rootView.findViewById(id);
      if (buttonNegative == null) {
        break missingId;
      }

      id = R.id.button_positive;
      Button buttonPositive = rootView.findViewById(id);
      if (buttonPositive == null) {
        break missingId;
      }

      id = R.id.email_error;
      TextView emailError = rootView.findViewById(id);
      if (emailError == null) {
        break missingId;
      }

      id = R.id.emailInput;
      // The assignment casts the found view to EditText; a view with this id of another type
      // throws ClassCastException instead of the missing-view error.
      EditText emailInput = rootView.findViewById(id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.error_container;
      LinearLayout errorContainer = rootView.findViewById(id);
      if (errorContainer == null) {
        break missingId;
      }

      id = R.id.error_text;
      TextView errorText = rootView.findViewById(id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = rootView.findViewById(id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.loader;
      RelativeLayout loader = rootView.findViewById(id);
      if (loader == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = rootView.findViewById(id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.password_error;
      TextView passwordError = rootView.findViewById(id);
      if (passwordError == null) {
        break missingId;
      }

      id = R.id.passwordInput;
      EditText passwordInput = rootView.findViewById(id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.sign_in;
      Button signIn = rootView.findViewById(id);
      if (signIn == null) {
        break missingId;
      }

      id = R.id.sign_in_qr;
      Button signInQr = rootView.findViewById(id);
      if (signInQr == null) {
        break missingId;
      }

      // The cast of the root to ConstraintLayout is the last check; it runs only after all
      // fourteen lookups have passed.
      return new ActivityLoginBinding((ConstraintLayout) rootView, background, buttonNegative,
          buttonPositive, emailError, emailInput, errorContainer, errorText, linearLayout, loader,
          logo, passwordError, passwordInput, signIn, signInQr);
    }
    // The id left by the failed lookup is turned into its resource name so the message points at
    // the layout entry, for example password_error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
