/*
 * Binds the views of the subscription layout, whose top view is a RelativeLayout. Both inflate
 * methods build the layout and pass its root to bind, which looks up each child by id. Two of
 * them, plans_screen and voucher, are wrapped in their own binding objects by calling
 * FragmentPlansBinding.bind and FragmentVoucherBinding.bind on the found view. The object is built
 * only when every lookup succeeds; otherwise a NullPointerException names the first missing id.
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

public final class ActivitySubscriptionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView choosePlan;

  @NonNull
  public final RelativeLayout loader;

  @NonNull
  public final TextView omit;

  /**
   * Binding over the view with id plans_screen, made in bind; it is not a View.
   */
  @NonNull
  public final FragmentPlansBinding plansScreen;

  @NonNull
  public final ConstraintLayout subscriptionScreen;

  @NonNull
  public final TextView subscriptionText;

  @NonNull
  public final FragmentVoucherBinding voucher;

  @NonNull
  public final ImageView voucherBackground;

  /**
   * Private; bind supplies each argument, including the two nested bindings, after its checks.
   */
  private ActivitySubscriptionBinding(@NonNull RelativeLayout rootView, @NonNull TextView choosePlan,
      @NonNull RelativeLayout loader, @NonNull TextView omit,
      @NonNull FragmentPlansBinding plansScreen,
      @NonNull ConstraintLayout subscriptionScreen, @NonNull TextView subscriptionText,
      @NonNull FragmentVoucherBinding voucher, @NonNull ImageView voucherBackground) {
    this.rootView = rootView;
    this.choosePlan = choosePlan;
    this.loader = loader;
    this.omit = omit;
    this.plansScreen = plansScreen;
    this.subscriptionScreen = subscriptionScreen;
    this.subscriptionText = subscriptionText;
    this.voucher = voucher;
    this.voucherBackground = voucherBackground;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below so the returned view is the layout's RelativeLayout root,
    // which bind casts.
    View root = inflater.inflate(R.layout.activity_subscription, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySubscriptionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.choose_plan;
      TextView choosePlan = rootView.findViewById(id);
      if (choosePlan == null) {
        break missingId;
      }

      id = R.id.loader;
      RelativeLayout loader = rootView.findViewById(id);
      if (loader == null) {
        break missingId;
      }

      id = R.id.omit;
      TextView omit = rootView.findViewById(id);
      if (omit == null) {
        break missingId;
      }

      id = R.id.plans_screen;
      // Fetched as a plain View because it is handed to FragmentPlansBinding.bind instead of being
      // stored.
      View plansScreen = rootView.findViewById(id);
      if (plansScreen == null) {
        break missingId;
      }
      // This nested bind runs before the remaining lookups, so any exception it throws ends this
      // method before subscription_screen is checked.
      FragmentPlansBinding binding_plansScreen = FragmentPlansBinding.bind(plansScreen);

      id = R.id.subscription_screen;
      ConstraintLayout subscriptionScreen = rootView.findViewById(id);
      if (subscriptionScreen == null) {
        break missingId;
      }

      id = R.id.subscription_text;
      TextView subscriptionText = rootView.findViewById(id);
      if (subscriptionText == null) {
        break missingId;
      }

      id = R.id.voucher;
      View voucher = rootView.findViewById(id);
      if (voucher == null) {
        break missingId;
      }
      // The voucher view is bound the same way; the nested binding, not the view, becomes the
      // field.
      FragmentVoucherBinding binding_voucher = FragmentVoucherBinding.bind(voucher);

      id = R.id.voucher_background;
      ImageView voucherBackground = rootView.findViewById(id);
      if (voucherBackground == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, not ConstraintLayout, matching getRoot's return type.
      return new ActivitySubscriptionBinding((RelativeLayout) rootView, choosePlan, loader, omit,
          binding_plansScreen, subscriptionScreen, subscriptionText, binding_voucher,
          voucherBackground);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
