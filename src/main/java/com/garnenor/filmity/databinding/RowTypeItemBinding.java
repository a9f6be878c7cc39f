/*
 * Binds the row_type_item layout, a LinearLayout root holding a text view and a line view, to
 * typed fields. The inflate overloads inflate detached, optionally add the view to the parent,
 * then call bind. bind looks up each child by ID and fails with a named error if one is absent.
 */
package com.garnenor.filmity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garnenor.filmity.R;

public final class RowTypeItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView typeItem;

  @NonNull
  public final LinearLayout typeItemContainer;

  @NonNull
  public final View typeItemLine;

  private RowTypeItemBinding(@NonNull LinearLayout rootView, @NonNull TextView typeItem,
      @NonNull LinearLayout typeItemContainer, @NonNull View typeItemLine) {
    this.rootView = rootView;
    this.typeItem = typeItem;
    this.typeItemContainer = typeItemContainer;
    this.typeItemLine = typeItemLine;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowTypeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowTypeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_type_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowTypeItemBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so breaking out of this block leaves id naming the view
    // that was missing; type_item is checked first, so if both are absent the message names it.
    missingId: {
      id = R.id.type_item;
      TextView typeItem = rootView.findViewById(id);
      if (typeItem == null) {
        break missingId;
      }

      // The container is the root itself, so it needs no lookup and cannot be missing.
      LinearLayout typeItemContainer = (LinearLayout) rootView;

      id = R.id.type_item_line;
      View typeItemLine = rootView.findViewById(id);
      if (typeItemLine == null) {
        break missingId;
      }

      return new RowTypeItemBinding((LinearLayout) rootView, typeItem, typeItemContainer,
          typeItemLine);
    }
    // getResourceName turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
