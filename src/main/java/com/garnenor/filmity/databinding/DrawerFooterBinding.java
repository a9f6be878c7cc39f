/*
 * Binds the drawer_footer layout, a ConstraintLayout root that also serves as the drawer item,
 * with an image, a text and a selector view inside it. inflate produces the tree and hands the
 * root to bind. bind casts the root, then finds the three children by id, and throws with the name
 * of the first one missing. drawerItem and getRoot return the same object.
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

public final class DrawerFooterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout drawerItem;

  @NonNull
  public final ImageView drawerItemImage;

  @NonNull
  public final TextView drawerItemText;

  @NonNull
  public final View selector;

  private DrawerFooterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout drawerItem, @NonNull ImageView drawerItemImage,
      @NonNull TextView drawerItemText, @NonNull View selector) {
    this.rootView = rootView;
    this.drawerItem = drawerItem;
    this.drawerItemImage = drawerItemImage;
    this.drawerItemText = drawerItemText;
    this.selector = selector;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached by the inflater, so the value returned is the footer root that bind casts.
    View root = inflater.inflate(R.layout.drawer_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerFooterBinding bind(@NonNull View rootView) {
    // The root view itself is the drawer item
    ConstraintLayout drawerItem = (ConstraintLayout) rootView;

    // Only the three children below go through the id check; the root needs no lookup because it
    // is cast directly.
    int id;
    // A missing child breaks to the throw; the return inside is reached only when all three were
    // found.
    missingId: {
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

      id = R.id.selector;
      View selector = rootView.findViewById(id);
      if (selector == null) {
        break missingId;
      }

      // rootView and drawerItem are passed as the same object, so a change made through either
      // field shows on the other. A root that is not a ConstraintLayout has already failed with
      // ClassCastException before any lookup.
      return new DrawerFooterBinding((ConstraintLayout) rootView, drawerItem, drawerItemImage,
          drawerItemText, selector);
    }
    // Builds the message from the package:type/entry name of the id that failed; for example, a
    // missing selector view yields a name ending in :id/selector.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
