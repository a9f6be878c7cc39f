/*
 * Wraps a view tree inflated from row_asset_horizontal and keeps final, typed references to twelve
 * descendants found by id, plus the root. The root is also exposed a second time as
 * outerContainer. Callers either inflate the layout through an inflate overload, and both
 * overloads end in bind, or they pass an already inflated view straight to bind. bind resolves
 * each id in a fixed order and constructs the instance only when every lookup succeeds; otherwise
 * it throws, naming the first id it could not find. The fields are final, so one instance stays
 * tied to one view tree for its whole life.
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

public final class RowAssetHorizontalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView assetDelete;

  @NonNull
  public final TextView assetDescription;

  @NonNull
  public final View assetFocus;

  @NonNull
  public final ImageView assetImage;

  @NonNull
  public final ProgressBar assetProgress;

  @NonNull
  public final View assetSelector;

  @NonNull
  public final TextView assetTitle;

  @NonNull
  public final CardView container;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView live;

  @NonNull
  public final TextView moreContainer;

  /**
   * Same object as rootView. bind fills it by casting the root itself, not by a descendant lookup,
   * so this reference can never be missing.
   */
  @NonNull
  public final ConstraintLayout outerContainer;

  @NonNull
  public final TextView rented;

  /**
   * Private, so instances come only from bind, which has already checked every view argument for
   * null.
   */
  private RowAssetHorizontalBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView assetDelete, @NonNull TextView assetDescription, @NonNull View assetFocus,
      @NonNull ImageView assetImage, @NonNull ProgressBar assetProgress,
      @NonNull View assetSelector, @NonNull TextView assetTitle, @NonNull CardView container,
      @NonNull ImageView imageView, @NonNull TextView live, @NonNull TextView moreContainer,
      @NonNull ConstraintLayout outerContainer, @NonNull TextView rented) {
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
    this.outerContainer = outerContainer;
    this.rented = rented;
  }

  /**
   * Returns the exact view given to bind, typed as ConstraintLayout instead of plain View.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the inflater creates no layout params for the root, and the caller
   * must supply them when it adds the view somewhere.
   */
  @NonNull
  public static RowAssetHorizontalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it.
   */
  @NonNull
  public static RowAssetHorizontalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so parent only supplies layout params. Attaching happens
    // separately below, which keeps the inflated row as the value handed to bind instead of the
    // parent.
    View root = inflater.inflate(R.layout.row_asset_horizontal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout whose tree contains all twelve ids looked up below.
   * findViewById also checks rootView itself.
   */
  @NonNull
  public static RowAssetHorizontalBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: any failed lookup breaks out of it, skips the constructor and falls through
    // to the throw, with id still holding the id that was not found.
    missingId: {
      // id is set before each lookup so that a break reports the right view. For example, if
      // asset_progress is absent, the first four lookups succeed, id becomes R.id.asset_progress,
      // and that name goes into the message.
      id = R.id.asset_delete;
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

      // Neither a lookup nor an update of id happens here, so a missing-id error can never name
      // this entry. A root that is not a ConstraintLayout fails at this cast with
      // ClassCastException instead.
      ConstraintLayout outerContainer = (ConstraintLayout) rootView;

      id = R.id.rented;
      TextView rented = rootView.findViewById(id);
      if (rented == null) {
        break missingId;
      }

      return new RowAssetHorizontalBinding((ConstraintLayout) rootView, assetDelete,
          assetDescription, assetFocus, assetImage, assetProgress, assetSelector, assetTitle,
          container, imageView, live, moreContainer, outerContainer, rented);
    }
    // Converts the numeric id to its full resource name for the message. Lookups stop at the first
    // absence, so only one missing view is reported even when several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
