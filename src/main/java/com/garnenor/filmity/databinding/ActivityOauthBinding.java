/*
 * Wraps the activity_oauth layout's views, such as code and URL text, an expiration label, an
 * error panel with retry and local-login buttons, and a progress bar. Both inflate methods build
 * the layout and pass its root to bind. bind finds thirteen children by id and builds the object
 * only when all are present. One field, coordinator, is the root itself rather than a child, so it
 * and getRoot refer to the same view.
 */
package com.garnenor.filmity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.garnenor.filmity.R;

public final class ActivityOauthBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView background;

  @NonNull
  public final TextView codeView;

  /**
   * Same object as rootView; bind assigns it from the root without an id lookup.
   */
  @NonNull
  public final ConstraintLayout coordinator;

  @NonNull
  public final Button dummyButton;

  @NonNull
  public final LinearLayout errorContainer;

  @NonNull
  public final TextView errorDescription;

  @NonNull
  public final TextView expiration;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final LinearLayout linearLayout3;

  @NonNull
  public final ProgressBar loadingContainer;

  @NonNull
  public final Button localLogin;

  @NonNull
  public final Button retry;

  @NonNull
  public final TextView urlView;

  /**
   * Private so objects exist only after bind's checks; rootView and coordinator receive the same
   * view.
   */
  private ActivityOauthBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView background,
      @NonNull TextView codeView, @NonNull ConstraintLayout coordinator,
      @NonNull Button dummyButton, @NonNull LinearLayout errorContainer,
      @NonNull TextView errorDescription, @NonNull TextView expiration,
      @NonNull ImageView imageView1, @NonNull LinearLayout linearLayout2,
      @NonNull LinearLayout linearLayout3, @NonNull ProgressBar loadingContainer,
      @NonNull Button localLogin, @NonNull Button retry, @NonNull TextView urlView) {
    this.rootView = rootView;
    this.background = background;
    this.codeView = codeView;
    this.coordinator = coordinator;
    this.dummyButton = dummyButton;
    this.errorContainer = errorContainer;
    this.errorDescription = errorDescription;
    this.expiration = expiration;
    this.imageView1 = imageView1;
    this.linearLayout2 = linearLayout2;
    this.linearLayout3 = linearLayout3;
    this.loadingContainer = loadingContainer;
    this.localLogin = localLogin;
    this.retry = retry;
    this.urlView = urlView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOauthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOauthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the layout's root as the returned view; the parent, if
    // any, only shapes its layout params.
    View root = inflater.inflate(R.layout.activity_oauth, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true; the view is added as the parent's
      // last child.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOauthBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Each break leaves id set to the lookup that failed, so the code after the block reports the
    // first absent child. For example, a missing expiration is reported even if retry is also
    // missing.
    missingId: {
      id = R.id.background;
      ImageView background = rootView.findViewById(id);
      if (background == null) {
        break missingId;
      }

      id = R.id.codeView;
      TextView codeView = rootView.findViewById(id);
      if (codeView == null) {
        break missingId;
      }

      // The root is cast here, partway through, so a root that is not a ConstraintLayout throws
      // ClassCastException before the lookups from dummy_button onward run.
      ConstraintLayout coordinator = (ConstraintLayout) rootView;

      id = R.id.dummy_button;
      Button dummyButton = rootView.findViewById(id);
      if (dummyButton == null) {
        break missingId;
      }

      id = R.id.error_container;
      LinearLayout errorContainer = rootView.findViewById(id);
      if (errorContainer == null) {
        break missingId;
      }

      id = R.id.error_description;
      TextView errorDescription = rootView.findViewById(id);
      if (errorDescription == null) {
        break missingId;
      }

      id = R.id.expiration;
      TextView expiration = rootView.findViewById(id);
      if (expiration == null) {
        break missingId;
      }

      id = R.id.imageView1;
      ImageView imageView1 = rootView.findViewById(id);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = rootView.findViewById(id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.linearLayout3;
      LinearLayout linearLayout3 = rootView.findViewById(id);
      if (linearLayout3 == null) {
        break missingId;
      }

      id = R.id.loading_container;
      // Typed as a ProgressBar; a view with this id of another type throws ClassCastException on
      // assignment.
      ProgressBar loadingContainer = rootView.findViewById(id);
      if (loadingContainer == null) {
        break missingId;
      }

      id = R.id.local_login;
      Button localLogin = rootView.findViewById(id);
      if (localLogin == null) {
        break missingId;
      }

      id = R.id.retry;
      Button retry = rootView.findViewById(id);
      if (retry == null) {
        break missingId;
      }

      id = R.id.urlView;
      TextView urlView = rootView.findViewById(id);
      if (urlView == null) {
        break missingId;
      }

      // coordinator is passed alongside the same root cast again, so both arguments hold one view.
      return new ActivityOauthBinding((ConstraintLayout) rootView, background, codeView,
          coordinator, dummyButton, errorContainer, errorDescription, expiration, imageView1,
          linearLayout2, linearLayout3, loadingContainer, localLogin, retry, urlView);
    }
    // Reached only through a break; getResourceName turns the numeric id into a readable resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
