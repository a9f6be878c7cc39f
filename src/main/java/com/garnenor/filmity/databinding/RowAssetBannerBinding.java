/*
 * Gives typed access to the views of the row_asset_banner layout. Its root is a ConstraintLayout
 * holding a CardView, an image, a progress bar, several TextViews and plain Views fetched by ID.
 * inflate builds the layout, optionally adds it to a parent, then passes the root to bind. bind
 * fetches every required view in a fixed order and either returns a binding with all fields set or
 * throws naming the first missing ID. The binding keeps references to one tree, so code that
 * reuses a row view can keep its binding instead of repeating the lookups.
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

public final class RowAssetBannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * assetBorder, assetFocus and assetSelector are typed only as View, so these fields offer just
   * View methods without a cast. bind accepts any view class under those IDs.
   */
  @NonNull
  public final View assetBorder;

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

  /**
   * A CardView found by ID below the root, unlike the series-detail binding, where container is
   * the RelativeLayout root itself. Here outerContainer is the root.
   */
  @NonNull
  public final CardView container;

  @NonNull
  public final TextView live;

  @NonNull
  public final TextView moreContainer;

  /**
   * Same object as rootView, because bind fills it by casting the root rather than by lookup.
   */
  @NonNull
  public final ConstraintLayout outerContainer;

  @NonNull
  public final ConstraintLayout playAsset;

  @NonNull
  public final ImageView playAssetIcon;

  @NonNull
  public final TextView playAssetText;

  @NonNull
  public final TextView rented;

  /**
   * Reached only from bind after all lookups succeed. Its argument order must match bind's call,
   * since several arguments share the View, TextView, ImageView and ConstraintLayout types.
   */
  private RowAssetBannerBinding(@NonNull ConstraintLayout rootView, @NonNull View assetBorder,
      @NonNull ImageView assetDelete, @NonNull TextView assetDescription, @NonNull View assetFocus,
      @NonNull ImageView assetImage, @NonNull ProgressBar assetProgress,
      @NonNull View assetSelector, @NonNull TextView assetTitle, @NonNull CardView container,
      @NonNull TextView live, @NonNull TextView moreContainer,
      @NonNull ConstraintLayout outerContainer, @NonNull ConstraintLayout playAsset,
      @NonNull ImageView playAssetIcon, @NonNull TextView playAssetText,
      @NonNull TextView rented) {
    this.rootView = rootView;
    this.assetBorder = assetBorder;
    this.assetDelete = assetDelete;
    this.assetDescription = assetDescription;
    this.assetFocus = assetFocus;
    this.assetImage = assetImage;
    this.assetProgress = assetProgress;
    this.assetSelector = assetSelector;
    this.assetTitle = assetTitle;
    this.container = container;
    this.live = live;
    this.moreContainer = moreContainer;
    this.outerContainer = outerContainer;
    this.playAsset = playAsset;
    this.playAssetIcon = playAssetIcon;
    this.playAssetText = playAssetText;
    this.rented = rented;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowAssetBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates R.layout.row_asset_banner with the optional parent used only for layout params, then
   * attaches manually so that bind gets the row root. attachToParent true with a null parent
   * throws NullPointerException at addView.
   */
  @NonNull
  public static RowAssetBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_asset_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each findViewById searches rootView and its descendants, and its result is cast to the
   * declared type. A null result jumps to the throw, and a wrong view class throws
   * ClassCastException.
   */
  @NonNull
  public static RowAssetBannerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.asset_border;
      View assetBorder = rootView.findViewById(id);
      if (assetBorder == null) {
        break missingId;
      }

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

      // R.id.container must resolve to a CardView in this layout, even though the same ID name is
      // used for the RelativeLayout root in the series-detail layout.
      id = R.id.container;
      CardView container = rootView.findViewById(id);
      if (container == null) {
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

      // The root fills outerContainer without a lookup, so a root that is not a ConstraintLayout
      // fails here with ClassCastException before the remaining lookups run.
      ConstraintLayout outerContainer = (ConstraintLayout) rootView;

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

      id = R.id.rented;
      TextView rented = rootView.findViewById(id);
      if (rented == null) {
        break missingId;
      }

      // The root is cast once more for rootView, so rootView and outerContainer refer to the same
      // view.
      return new RowAssetBannerBinding((ConstraintLayout) rootView, assetBorder, assetDelete,
          assetDescription, assetFocus, assetImage, assetProgress, assetSelector, assetTitle,
          container, live, moreContainer, outerContainer, playAsset, playAssetIcon, playAssetText,
          rented);
    }
    // Builds the message from the ID of the first failed lookup. Example: if asset_border and
    // asset_delete are found but asset_description is not, id still holds R.id.asset_description
    // and the exception names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
