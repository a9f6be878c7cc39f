/*
 * Collects the splash-screen layout's views: a background and logo image, a VideoView, and an
 * error panel with text and two buttons. Both inflate methods build the layout and pass its root
 * to bind. bind finds the seven children by id and returns an object only when all exist;
 * otherwise it throws a NullPointerException that names the first missing id.
 */
package com.garnenor.filmity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.garnenor.filmity.R;

public final class ActivitySplashScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView background;

  @NonNull
  public final Button buttonNegative;

  @NonNull
  public final Button buttonPositive;

  @NonNull
  public final LinearLayout errorContainer;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final VideoView video;

  /**
   * Only bind calls this, once every argument has passed its null check, so the public fields are
   * never null.
   */
  private ActivitySplashScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView background, @NonNull Button buttonNegative, @NonNull Button buttonPositive,
      @NonNull LinearLayout errorContainer, @NonNull TextView errorText, @NonNull ImageView logo,
      @NonNull VideoView video) {
    this.rootView = rootView;
    this.background = background;
    this.buttonNegative = buttonNegative;
    this.buttonPositive = buttonPositive;
    this.errorContainer = errorContainer;
    this.errorText = errorText;
    this.logo = logo;
    this.video = video;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root that bind expects; the
    // parent only supplies layout params.
    View root = inflater.inflate(R.layout.activity_splash_screen, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashScreenBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Each break skips to the throw after the block, carrying the id of the failed lookup; lookups
    // after it are not attempted.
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

      id = R.id.logo;
      ImageView logo = rootView.findViewById(id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.video;
      // A view with this id that is not a VideoView throws ClassCastException on assignment rather
      // than reaching the missing-view path.
      VideoView video = rootView.findViewById(id);
      if (video == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; this cast runs only after all seven lookups succeed.
      return new ActivitySplashScreenBinding((ConstraintLayout) rootView, background, buttonNegative,
          buttonPositive, errorContainer, errorText, logo, video);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
