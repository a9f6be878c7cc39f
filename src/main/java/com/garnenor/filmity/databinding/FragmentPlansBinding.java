/*
 * Binds the fragment_plans layout: a material TabLayout, a leanback VerticalGridView, an image and
 * a spacer view, plus the root ConstraintLayout. inflate creates the tree and calls bind, which
 * finds each child by id and throws a NullPointerException naming the first one missing.
 */
package com.garnenor.filmity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.leanback.widget.VerticalGridView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;
import com.garnenor.filmity.R;

public final class FragmentPlansBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TabLayout frequencyListing;

  @NonNull
  public final ImageView logoBottom;

  @NonNull
  public final VerticalGridView plans;

  /**
   * Same object as the root: bind fills it by cast, not by lookup.
   */
  @NonNull
  public final ConstraintLayout plansContainer;

  @NonNull
  public final View topSpace;

  private FragmentPlansBinding(@NonNull ConstraintLayout rootView,
      @NonNull TabLayout frequencyListing, @NonNull ImageView logoBottom,
      @NonNull VerticalGridView plans, @NonNull ConstraintLayout plansContainer,
      @NonNull View topSpace) {
    this.rootView = rootView;
    this.frequencyListing = frequencyListing;
    this.logoBottom = logoBottom;
    this.plans = plans;
    this.plansContainer = plansContainer;
    this.topSpace = topSpace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlansBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlansBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root, not the parent; with attachToParent true
    // the parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_plans, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlansBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup so that a break leaves the missing view's id for the message.
    missingId: {
      id = R.id.frequency_listing;
      TabLayout frequencyListing = rootView.findViewById(id);
      if (frequencyListing == null) {
        break missingId;
      }

      id = R.id.logo_bottom;
      ImageView logoBottom = rootView.findViewById(id);
      if (logoBottom == null) {
        break missingId;
      }

      id = R.id.plans;
      VerticalGridView plans = rootView.findViewById(id);
      if (plans == null) {
        break missingId;
      }

      // This cast sits between lookups: it does not touch id, and a root of another class throws
      // ClassCastException here, after three children have already been found.
      ConstraintLayout plansContainer = (ConstraintLayout) rootView;

      id = R.id.top_space;
      View topSpace = rootView.findViewById(id);
      if (topSpace == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as plansContainer.
      return new FragmentPlansBinding((ConstraintLayout) rootView, frequencyListing, logoBottom,
          plans, plansContainer, topSpace);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
