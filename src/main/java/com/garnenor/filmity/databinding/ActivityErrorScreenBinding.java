/*
 * Gives typed, null-checked access to the views of the error-screen layout. Both inflate methods
 * build the layout and pass its root to bind. bind looks up each required child by id and calls
 * the private constructor only when all are found, so every field of a returned object is
 * non-null. A missing child ends bind with a NullPointerException naming that resource.
 */
package com.garnenor.filmity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.garnenor.filmity.R;

public final class ActivityErrorScreenBinding implements ViewBinding {
  /**
   * The layout's top view as passed to bind and returned by getRoot; it is not found by id.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView background;

  @NonNull
  public final TextView description;

  @NonNull
  public final LinearLayout linearLayout4;

  @NonNull
  public final RelativeLayout loader;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * Reached only from bind, after each view has passed its null check.
   */
  private ActivityErrorScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView background, @NonNull TextView description,
      @NonNull LinearLayout linearLayout4, @NonNull RelativeLayout loader,
      @NonNull ImageView logo, @NonNull NestedScrollView scrollView) {
    this.rootView = rootView;
    this.background = background;
    this.description = description;
    this.linearLayout4 = linearLayout4;
    this.loader = loader;
    this.logo = logo;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityErrorScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityErrorScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the next step so that bind receives the inflated root rather than the
    // parent; the parent is still passed so the root's layout params suit it.
    View root = inflater.inflate(R.layout.activity_error_screen, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityErrorScreenBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // A break jumps past this block with id still holding the failed lookup. For example, if
    // description is absent, id is R.id.description, that name is reported, and later views are
    // never looked up.
    missingId: {
      id = R.id.background;
      ImageView background = rootView.findViewById(id);
      if (background == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      id = R.id.linearLayout4;
      LinearLayout linearLayout4 = rootView.findViewById(id);
      if (linearLayout4 == null) {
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

      id = R.id.scrollView;
      NestedScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      // The cast needs the top view to be a ConstraintLayout and runs only once all six lookups
      // have succeeded.
      return new ActivityErrorScreenBinding((ConstraintLayout) rootView, background, description,
          linearLayout4, loader, logo, scrollView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
