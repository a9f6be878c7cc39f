/*
 * Binds a view tree inflated from row_genre_item, whose root is itself the TextView exposed as
 * genreItem, so no id lookup is needed.
 */
package com.garnenor.filmity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garnenor.filmity.R;

public final class RowGenreItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView genreItem;

  private RowGenreItemBinding(@NonNull TextView rootView, @NonNull TextView genreItem) {
    this.rootView = rootView;
    this.genreItem = genreItem;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowGenreItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowGenreItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_genre_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * There are no descendants to find, so the only checks are the explicit null test and the casts.
   */
  @NonNull
  public static RowGenreItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // genreItem and rootView are the same object; a root that is not a TextView fails here with
    // ClassCastException.
    TextView genreItem = (TextView) rootView;

    return new RowGenreItemBinding((TextView) rootView, genreItem);
  }
}
