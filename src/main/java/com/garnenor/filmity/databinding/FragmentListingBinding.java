/*
 * Binds the fragment_listing layout, exposing its title, count text, grid and other views as typed
 * public fields. inflate builds the tree and hands its root to bind, which looks up each id in
 * order and throws a NullPointerException naming the first missing one, so only a fully filled
 * object is returned. The root has no public field of its own and is reachable only through
 * getRoot.
 */
package com.garnenor.filmity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.VerticalGridView;
import androidx.viewbinding.ViewBinding;

import com.garnenor.filmity.R;

public final class FragmentListingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView assetBackVertodoCount;

  @NonNull
  public final LinearLayout assetIcBackVertodo;

  @NonNull
  public final ImageView backVertodo;

  /**
   * A leanback VerticalGridView, a RecyclerView subclass, so it lists nothing until an adapter is
   * set on it.
   */
  @NonNull
  public final VerticalGridView listing;

  @NonNull
  public final TextView noDataFound;

  @NonNull
  public final TextView pageTitle;

  @NonNull
  public final ScrollView scrollViewVertodo;

  private FragmentListingBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView assetBackVertodoCount, @NonNull LinearLayout assetIcBackVertodo,
      @NonNull ImageView backVertodo, @NonNull VerticalGridView listing,
      @NonNull TextView noDataFound, @NonNull TextView pageTitle,
      @NonNull ScrollView scrollViewVertodo) {
    this.rootView = rootView;
    this.assetBackVertodoCount = assetBackVertodoCount;
    this.assetIcBackVertodo = assetIcBackVertodo;
    this.backVertodo = backVertodo;
    this.listing = listing;
    this.noDataFound = noDataFound;
    this.pageTitle = pageTitle;
    this.scrollViewVertodo = scrollViewVertodo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentListingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no container layout params and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentListingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root rather than the parent; a true
    // attachToParent then needs a non-null parent for the manual addView.
    View root = inflater.inflate(R.layout.fragment_listing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentListingBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id of the lookup in progress, so a break leaves the id of the missing
    // view for the throw.
    missingId: {
      id = R.id.asset_back_vertodo_count;
      TextView assetBackVertodoCount = rootView.findViewById(id);
      if (assetBackVertodoCount == null) {
        break missingId;
      }

      id = R.id.asset_ic_back_vertodo;
      LinearLayout assetIcBackVertodo = rootView.findViewById(id);
      if (assetIcBackVertodo == null) {
        break missingId;
      }

      id = R.id.back_vertodo;
      ImageView backVertodo = rootView.findViewById(id);
      if (backVertodo == null) {
        break missingId;
      }

      id = R.id.listing;
      VerticalGridView listing = rootView.findViewById(id);
      if (listing == null) {
        break missingId;
      }

      id = R.id.no_data_found;
      TextView noDataFound = rootView.findViewById(id);
      if (noDataFound == null) {
        break missingId;
      }

      id = R.id.page_title;
      TextView pageTitle = rootView.findViewById(id);
      if (pageTitle == null) {
        break missingId;
      }

      id = R.id.scrollView_vertodo;
      ScrollView scrollViewVertodo = rootView.findViewById(id);
      if (scrollViewVertodo == null) {
        break missingId;
      }

      // The root is cast only here, after all lookups, so a root that is not a RelativeLayout
      // fails with ClassCastException only once every child has been found.
      return new FragmentListingBinding((RelativeLayout) rootView, assetBackVertodoCount,
          assetIcBackVertodo, backVertodo, listing, noDataFound, pageTitle, scrollViewVertodo);
    }
    // getResourceName gives the full package:type/entry name of the missing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
