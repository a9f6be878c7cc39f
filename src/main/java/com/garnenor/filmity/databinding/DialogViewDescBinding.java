/*
 * Binds the dialog_view_desc layout: a LinearLayout root with a title, a description inside a
 * ScrollView, and an error container. inflate builds the tree and forwards its root to bind. bind
 * looks up the four children in order, and the first one not found ends the search with an
 * exception naming it. All fields are final references into that single inflated tree.
 */
package com.garnenor.filmity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garnenor.filmity.R;

public final class DialogViewDescBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView assetDescription;

  @NonNull
  public final TextView assetTitle;

  @NonNull
  public final LinearLayout errorContainer;

  /**
   * Held so callers can scroll the description area; nothing here changes its position.
   */
  @NonNull
  public final ScrollView scrollView;

  private DialogViewDescBinding(@NonNull LinearLayout rootView,
      @NonNull TextView assetDescription, @NonNull TextView assetTitle,
      @NonNull LinearLayout errorContainer, @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.assetDescription = assetDescription;
    this.assetTitle = assetTitle;
    this.errorContainer = errorContainer;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogViewDescBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogViewDescBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives the layout root, not the parent; attaching is the
    // addView call that follows.
    View root = inflater.inflate(R.layout.dialog_view_desc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogViewDescBinding bind(@NonNull View rootView) {
    // Records which id is in flight, so a failed lookup can be reported by name.
    int id;
    // Reaching the end of this block is impossible except by a break, so the code after it always
    // handles a missing view.
    missingId: {
      id = R.id.asset_description;
      TextView assetDescription = rootView.findViewById(id);
      if (assetDescription == null) {
        break missingId;
      }

      id = R.id.asset_title;
      TextView assetTitle = rootView.findViewById(id);
      if (assetTitle == null) {
        break missingId;
      }

      id = R.id.error_container;
      LinearLayout errorContainer = rootView.findViewById(id);
      if (errorContainer == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      // Casting to LinearLayout happens only after every lookup succeeds; a differently typed root
      // raises ClassCastException instead.
      return new DialogViewDescBinding((LinearLayout) rootView, assetDescription, assetTitle,
          errorContainer, scrollView);
    }
    // If, say, asset_description and asset_title are present but error_container is absent, id
    // still holds error_container and the message ends with :id/error_container; scrollView is
    // never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
