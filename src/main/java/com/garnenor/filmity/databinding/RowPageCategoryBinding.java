/*
 * Binds a view tree inflated from row_page_category and exposes a LinearLayout root plus five
 * descendants found by id. Among them are a LottieAnimationView and a Leanback HorizontalGridView.
 * The root is exposed a second time as container. Both inflate overloads feed the new tree to
 * bind. bind resolves the ids in a fixed order and either returns the binding or throws, naming
 * the first absent id. The fields are final, so each binding stays attached to the tree it was
 * built from.
 */
package com.garnenor.filmity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.HorizontalGridView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.garnenor.filmity.R;

public final class RowPageCategoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LottieAnimationView categoryLoader;

  @NonNull
  public final TextView categoryTitle;

  /**
   * Not a descendant lookup: bind stores the root itself here, so container and getRoot() are one
   * object.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final HorizontalGridView listing;

  @NonNull
  public final ImageView sectionBackground;

  @NonNull
  public final LinearLayout titleContainer;

  /**
   * Only bind constructs instances, and it passes only non-null views.
   */
  private RowPageCategoryBinding(@NonNull LinearLayout rootView,
      @NonNull LottieAnimationView categoryLoader, @NonNull TextView categoryTitle,
      @NonNull LinearLayout container, @NonNull HorizontalGridView listing,
      @NonNull ImageView sectionBackground, @NonNull LinearLayout titleContainer) {
    this.rootView = rootView;
    this.categoryLoader = categoryLoader;
    this.categoryTitle = categoryTitle;
    this.container = container;
    this.listing = listing;
    this.sectionBackground = sectionBackground;
    this.titleContainer = titleContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater attaches no layout params to the root; the caller must supply
   * them when adding it.
   */
  @NonNull
  public static RowPageCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, because addView is then called on it.
   */
  @NonNull
  public static RowPageCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the row root itself, which bind expects; attaching
    // happens as a separate step.
    View root = inflater.inflate(R.layout.row_page_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout whose tree contains category_loader, category_title, listing,
   * section_background and title_container.
   */
  @NonNull
  public static RowPageCategoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.category_loader;
      // A view with this id that is not a LottieAnimationView fails with ClassCastException, not
      // with the missing-view message.
      LottieAnimationView categoryLoader = rootView.findViewById(id);
      if (categoryLoader == null) {
        break missingId;
      }

      id = R.id.category_title;
      TextView categoryTitle = rootView.findViewById(id);
      if (categoryTitle == null) {
        break missingId;
      }

      // Casting the root does not change id, so a missing-view error can never name this entry.
      LinearLayout container = (LinearLayout) rootView;

      // Each id is recorded before its lookup. For example, if listing is absent, the two earlier
      // lookups pass, id is R.id.listing at the break, and listing is the name reported.
      id = R.id.listing;
      HorizontalGridView listing = rootView.findViewById(id);
      if (listing == null) {
        break missingId;
      }

      id = R.id.section_background;
      ImageView sectionBackground = rootView.findViewById(id);
      if (sectionBackground == null) {
        break missingId;
      }

      id = R.id.title_container;
      LinearLayout titleContainer = rootView.findViewById(id);
      if (titleContainer == null) {
        break missingId;
      }

      return new RowPageCategoryBinding((LinearLayout) rootView, categoryLoader, categoryTitle,
          container, listing, sectionBackground, titleContainer);
    }
    // Lookups stop at the first absence, so only one missing id appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
