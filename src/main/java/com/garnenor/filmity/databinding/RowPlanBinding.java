/*
 * Binds a view tree inflated from row_plan, exposing a LinearLayout root, which is also
 * planContainer, and two TextViews found by id. bind builds the binding only if both TextViews
 * exist and otherwise throws, naming the absent one.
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

public final class RowPlanBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout planContainer;

  @NonNull
  public final TextView planDescription;

  @NonNull
  public final TextView planTitle;

  private RowPlanBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout planContainer,
      @NonNull TextView planDescription, @NonNull TextView planTitle) {
    this.rootView = rootView;
    this.planContainer = planContainer;
    this.planDescription = planDescription;
    this.planTitle = planTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowPlanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. attachToRoot stays false so that bind
   * receives the row root, not the parent.
   */
  @NonNull
  public static RowPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout containing plan_description and plan_title.
   */
  @NonNull
  public static RowPlanBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before id is first assigned, but it never breaks out of the block. Every
      // break therefore happens after id holds a real value.
      LinearLayout planContainer = (LinearLayout) rootView;

      // If plan_description is absent, the break leaves id as R.id.plan_description, and that name
      // goes into the exception message.
      id = R.id.plan_description;
      TextView planDescription = rootView.findViewById(id);
      if (planDescription == null) {
        break missingId;
      }

      id = R.id.plan_title;
      TextView planTitle = rootView.findViewById(id);
      if (planTitle == null) {
        break missingId;
      }

      return new RowPlanBinding((LinearLayout) rootView, planContainer, planDescription, planTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
