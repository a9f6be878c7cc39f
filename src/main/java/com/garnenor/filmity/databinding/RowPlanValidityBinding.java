/*
 * Binds the row_plan_validity layout, whose root is itself a TextView, giving typed access to it.
 * Both inflate overloads end in bind, which only casts the view, so rootView and planValidity
 * always hold the same object.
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

public final class RowPlanValidityBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView planValidity;

  private RowPlanValidityBinding(@NonNull TextView rootView, @NonNull TextView planValidity) {
    this.rootView = rootView;
    this.planValidity = planValidity;
  }

  @NonNull
  @Override
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowPlanValidityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowPlanValidityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so parent only supplies layout params; attaching happens via
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.row_plan_validity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowPlanValidityBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView fails here with ClassCastException.
    TextView planValidity = (TextView) rootView;

    return new RowPlanValidityBinding((TextView) rootView, planValidity);
  }
}
