/*
 * Holds typed references to the views of the drawer_item layout so callers skip repeated lookups.
 * Either inflate method ends in bind, which also accepts a view inflated elsewhere; bind checks
 * each required child by id and throws a NullPointerException naming the first one it cannot find.
 * The root serves as both the private rootView and the public drawerItem field, so both point at
 * one object.
 */
package com.garnenor.filmity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.garnenor.filmity.R;

public final class DrawerItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout drawerItem;

  @NonNull
  public final ImageView drawerItemImage;

  @NonNull
  public final TextView drawerItemText;

  @NonNull
  public final ConstraintLayout selectedItem;

  @NonNull
  public final View selectedItemDash;

  private DrawerItemBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout drawerItem,
      @NonNull ImageView drawerItemImage, @NonNull TextView drawerItemText,
      @NonNull ConstraintLayout selectedItem, @NonNull View selectedItemDash) {
    this.rootView = rootView;
    this.drawerItem = drawerItem;
    this.drawerItemImage = drawerItemImage;
    this.drawerItemText = drawerItemText;
    this.selectedItem = selectedItem;
    this.selectedItemDash = selectedItemDash;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the inflated root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root instead of the parent, which
    // is what bind expects; attaching is done by hand, so passing true also requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.drawer_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerItemBinding bind(@NonNull View rootView) {
    int id;
    // Every step sets id before its lookup, so leaving this block early keeps the id of the first
    // missing view for the message below.
    missingId: {
      // No lookup here: the root itself is drawerItem, and the cast throws ClassCastException if
      // it is not a ConstraintLayout.
      ConstraintLayout drawerItem = (ConstraintLayout) rootView;

      id = R.id.drawer_item_image;
      ImageView drawerItemImage = rootView.findViewById(id);
      if (drawerItemImage == null) {
        break missingId;
      }

      id = R.id.drawer_item_text;
      TextView drawerItemText = rootView.findViewById(id);
      if (drawerItemText == null) {
        break missingId;
      }

      id = R.id.selected_item;
      ConstraintLayout selectedItem = rootView.findViewById(id);
      if (selectedItem == null) {
        break missingId;
      }

      id = R.id.selected_item_dash;
      View selectedItemDash = rootView.findViewById(id);
      if (selectedItemDash == null) {
        break missingId;
      }

      return new DrawerItemBinding((ConstraintLayout) rootView, drawerItem, drawerItemImage,
          drawerItemText, selectedItem, selectedItemDash);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
