/*
 * Exposes the home-screen layout's views, including a NavigationMenu widget, as typed final
 * fields. Both inflate methods build the layout and pass its root to bind. bind finds ten required
 * children by id in a fixed order and builds the object only when none is missing; the first
 * absent id is reported in a NullPointerException. The root itself is kept as the ConstraintLayout
 * returned by getRoot.
 */
package com.garnenor.filmity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.garnenor.filmity.R;
import com.garnenor.filmity.widgets.NavigationMenu;

public final class ActivityHomeScreenBinding implements ViewBinding {
  /**
   * Not a lookup result: it is the view handed to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonNegative;

  @NonNull
  public final Button buttonPositive;

  @NonNull
  public final LinearLayout errorContainer;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final RelativeLayout loader;

  @NonNull
  public final NavigationMenu navigationMenu;

  @NonNull
  public final LinearLayout screenContainer;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final ConstraintLayout selectedItem;

  /**
   * Private, so the null checks in bind are the only way in; each argument is stored once and the
   * public fields never change.
   */
  private ActivityHomeScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonNegative, @NonNull Button buttonPositive,
      @NonNull LinearLayout errorContainer, @NonNull TextView errorText,
      @NonNull FrameLayout frameContainer, @NonNull RelativeLayout loader,
      @NonNull NavigationMenu navigationMenu, @NonNull LinearLayout screenContainer,
      @NonNull ScrollView scrollView, @NonNull ConstraintLayout selectedItem) {
    this.rootView = rootView;
    this.buttonNegative = buttonNegative;
    this.buttonPositive = buttonPositive;
    this.errorContainer = errorContainer;
    this.errorText = errorText;
    this.frameContainer = frameContainer;
    this.loader = loader;
    this.navigationMenu = navigationMenu;
    this.screenContainer = screenContainer;
    this.scrollView = scrollView;
    this.selectedItem = selectedItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout_ attributes on the layout's top view have no container to build
    // params from and are ignored, so a caller adding the root later supplies its own params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned view the layout root, which bind needs;
    // attaching to the parent is done by hand below.
    View root = inflater.inflate(R.layout.activity_home_screen, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeScreenBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Each failed check breaks out of this block to the throw below; when every check passes,
    // control reaches the return and never leaves through the block's end.
    missingId: {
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

      id = R.id.frameContainer;
      FrameLayout frameContainer = rootView.findViewById(id);
      if (frameContainer == null) {
        break missingId;
      }

      id = R.id.loader;
      RelativeLayout loader = rootView.findViewById(id);
      if (loader == null) {
        break missingId;
      }

      id = R.id.navigation_menu;
      // findViewById casts to the declared type on assignment, so a view with this id that is not
      // a NavigationMenu raises ClassCastException rather than breaking out.
      NavigationMenu navigationMenu = rootView.findViewById(id);
      if (navigationMenu == null) {
        break missingId;
      }

      id = R.id.screen_container;
      LinearLayout screenContainer = rootView.findViewById(id);
      if (screenContainer == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.selected_item;
      ConstraintLayout selectedItem = rootView.findViewById(id);
      if (selectedItem == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after all ten children were found.
      return new ActivityHomeScreenBinding((ConstraintLayout) rootView, buttonNegative,
          buttonPositive, errorContainer, errorText, frameContainer, loader, navigationMenu,
          screenContainer, scrollView, selectedItem);
    }
    // getResourceName gives the id's full name in package:type/entry form, so a missing error_text
    // is reported with entry id/error_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
