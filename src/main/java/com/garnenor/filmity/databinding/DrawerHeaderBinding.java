/*
 * Binds the drawer_header layout, whose ConstraintLayout root is also exposed as drawerHeader,
 * with the app icon, the user picture in its containers, the user's name and email, and a plain
 * view. inflate builds the tree and passes its root to bind. bind checks each child by id in order
 * and either constructs the binding or throws with the first missing name. All references are
 * final and point into the one tree bind was given.
 */
package com.garnenor.filmity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.garnenor.filmity.R;

public final class DrawerHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView appIcon;

  @NonNull
  public final ConstraintLayout drawerHeader;

  @NonNull
  public final RelativeLayout imageContainer;

  @NonNull
  public final TextView userEmail;

  @NonNull
  public final TextView userName;

  @NonNull
  public final ImageView userPicture;

  @NonNull
  public final RelativeLayout userPictureContainer;

  /**
   * Typed as a plain View, so callers get only View methods without a cast.
   */
  @NonNull
  public final View view;

  private DrawerHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView appIcon,
      @NonNull ConstraintLayout drawerHeader, @NonNull RelativeLayout imageContainer,
      @NonNull TextView userEmail, @NonNull TextView userName, @NonNull ImageView userPicture,
      @NonNull RelativeLayout userPictureContainer, @NonNull View view) {
    this.rootView = rootView;
    this.appIcon = appIcon;
    this.drawerHeader = drawerHeader;
    this.imageContainer = imageContainer;
    this.userEmail = userEmail;
    this.userName = userName;
    this.userPicture = userPicture;
    this.userPictureContainer = userPictureContainer;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the header root that bind needs; attaching
    // happens only through addView below.
    View root = inflater.inflate(R.layout.drawer_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerHeaderBinding bind(@NonNull View rootView) {
    // Updated before each id lookup. The cast that yields drawerHeader does not change it, because
    // that step is not a lookup.
    int id;
    missingId: {
      // app_icon is checked first, so a layout without it throws NullPointerException before the
      // root is ever cast.
      id = R.id.app_icon;
      ImageView appIcon = rootView.findViewById(id);
      if (appIcon == null) {
        break missingId;
      }

      // The root itself, so drawerHeader and getRoot refer to the same object. A root of another
      // type throws ClassCastException here, but only after app_icon was found.
      ConstraintLayout drawerHeader = (ConstraintLayout) rootView;

      id = R.id.image_container;
      RelativeLayout imageContainer = rootView.findViewById(id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.user_email;
      TextView userEmail = rootView.findViewById(id);
      if (userEmail == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = rootView.findViewById(id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.user_picture;
      ImageView userPicture = rootView.findViewById(id);
      if (userPicture == null) {
        break missingId;
      }

      id = R.id.user_picture_container;
      RelativeLayout userPictureContainer = rootView.findViewById(id);
      if (userPictureContainer == null) {
        break missingId;
      }

      // The last lookup; reaching the constructor call means all seven id-based children were
      // found.
      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      return new DrawerHeaderBinding((ConstraintLayout) rootView, appIcon, drawerHeader,
          imageContainer, userEmail, userName, userPicture, userPictureContainer, view);
    }
    // For example, a header whose layout lacks user_picture stops after app_icon, image_container,
    // user_email and user_name are found, and the message names user_picture;
    // user_picture_container and view are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
