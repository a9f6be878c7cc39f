/*
 * Binds a view tree inflated from row_order and exposes a LinearLayout root plus four TextViews
 * found by id. The root also appears as orderItem. Callers reach bind either through an inflate
 * overload or with a view they already hold. bind checks the ids in a fixed order and throws a
 * NullPointerException naming the first one it cannot find.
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

public final class RowOrderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView orderDate;

  @NonNull
  public final TextView orderDescription;

  /**
   * Same instance as rootView; bind assigns it by casting the root.
   */
  @NonNull
  public final LinearLayout orderItem;

  @NonNull
  public final TextView orderServicePeriod;

  @NonNull
  public final TextView orderTotal;

  private RowOrderBinding(@NonNull LinearLayout rootView, @NonNull TextView orderDate,
      @NonNull TextView orderDescription, @NonNull LinearLayout orderItem,
      @NonNull TextView orderServicePeriod, @NonNull TextView orderTotal) {
    this.rootView = rootView;
    this.orderDate = orderDate;
    this.orderDescription = orderDescription;
    this.orderItem = orderItem;
    this.orderServicePeriod = orderServicePeriod;
    this.orderTotal = orderTotal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null whenever attachToParent is true, since addView is called on it.
   */
  @NonNull
  public static RowOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the row root, not the parent, is passed to bind; attaching is done
    // afterwards if requested.
    View root = inflater.inflate(R.layout.row_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout containing order_date, order_description, order_service_period
   * and order_total.
   */
  @NonNull
  public static RowOrderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is stored before each lookup. For example, if only order_total is missing, three
      // lookups pass, id is R.id.order_total at the break, and the message names it.
      id = R.id.order_date;
      TextView orderDate = rootView.findViewById(id);
      if (orderDate == null) {
        break missingId;
      }

      id = R.id.order_description;
      TextView orderDescription = rootView.findViewById(id);
      if (orderDescription == null) {
        break missingId;
      }

      // The root is reused here without a lookup or an id change, so a wrong root class fails with
      // ClassCastException, not with the missing-view message.
      LinearLayout orderItem = (LinearLayout) rootView;

      id = R.id.order_service_period;
      TextView orderServicePeriod = rootView.findViewById(id);
      if (orderServicePeriod == null) {
        break missingId;
      }

      id = R.id.order_total;
      TextView orderTotal = rootView.findViewById(id);
      if (orderTotal == null) {
        break missingId;
      }

      return new RowOrderBinding((LinearLayout) rootView, orderDate, orderDescription, orderItem,
          orderServicePeriod, orderTotal);
    }
    // Only the first absent id is reported, because the block is left at that lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
