/*
 * Gives typed access to the voucher layout, whose root is a ConstraintLayout containing a PinView,
 * several TextViews and ImageViews, and a LinearLayout. The inflate overloads build the layout and
 * pass its root to bind, which fetches each required view by ID or throws naming the first missing
 * one. FragmentSeriesDetailBinding also calls bind directly on the voucher view inside its own
 * tree.
 */
package com.garnenor.filmity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.chaos.view.PinView;
import com.garnenor.filmity.R;

public final class FragmentVoucherBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView assetBackPeliculasCount;

  @NonNull
  public final ImageView backPeliculas;

  @NonNull
  public final LinearLayout voucherBack;

  @NonNull
  public final ImageView voucherBackground;

  /**
   * Same object as rootView, taken from the root by cast rather than by lookup.
   */
  @NonNull
  public final ConstraintLayout voucherContainer;

  /**
   * The PinView class comes from the com.chaos.view library, so the layout must declare that same
   * class under R.id.voucher_input or the cast in bind fails.
   */
  @NonNull
  public final PinView voucherInput;

  @NonNull
  public final TextView voucherRedeem;

  @NonNull
  public final TextView voucherText;

  @NonNull
  public final TextView voucherValue;

  /**
   * Called only from bind once every lookup has returned non-null. The argument order must match
   * bind's call, since several arguments share the TextView and ImageView types.
   */
  private FragmentVoucherBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView assetBackPeliculasCount, @NonNull ImageView backPeliculas,
      @NonNull LinearLayout voucherBack, @NonNull ImageView voucherBackground,
      @NonNull ConstraintLayout voucherContainer, @NonNull PinView voucherInput,
      @NonNull TextView voucherRedeem, @NonNull TextView voucherText, @NonNull TextView voucherValue) {
    this.rootView = rootView;
    this.assetBackPeliculasCount = assetBackPeliculasCount;
    this.backPeliculas = backPeliculas;
    this.voucherBack = voucherBack;
    this.voucherBackground = voucherBackground;
    this.voucherContainer = voucherContainer;
    this.voucherInput = voucherInput;
    this.voucherRedeem = voucherRedeem;
    this.voucherText = voucherText;
    this.voucherValue = voucherValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVoucherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates R.layout.fragment_voucher without letting LayoutInflater attach it, so bind always
   * receives the layout root. When attachToParent is true, parent must be non-null or addView
   * throws NullPointerException.
   */
  @NonNull
  public static FragmentVoucherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_voucher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * When reached from FragmentSeriesDetailBinding, rootView is the view under R.id.voucher, so
   * that view must be a ConstraintLayout or the cast for voucherContainer throws
   * ClassCastException.
   */
  @NonNull
  public static FragmentVoucherBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.asset_back_peliculas_count;
      TextView assetBackPeliculasCount = rootView.findViewById(id);
      if (assetBackPeliculasCount == null) {
        break missingId;
      }

      id = R.id.back_peliculas;
      ImageView backPeliculas = rootView.findViewById(id);
      if (backPeliculas == null) {
        break missingId;
      }

      id = R.id.voucher_back;
      LinearLayout voucherBack = rootView.findViewById(id);
      if (voucherBack == null) {
        break missingId;
      }

      id = R.id.voucher_background;
      ImageView voucherBackground = rootView.findViewById(id);
      if (voucherBackground == null) {
        break missingId;
      }

      // The root fills voucherContainer directly, so this field needs no null check.
      ConstraintLayout voucherContainer = (ConstraintLayout) rootView;

      id = R.id.voucher_input;
      PinView voucherInput = rootView.findViewById(id);
      if (voucherInput == null) {
        break missingId;
      }

      id = R.id.voucher_redeem;
      TextView voucherRedeem = rootView.findViewById(id);
      if (voucherRedeem == null) {
        break missingId;
      }

      id = R.id.voucher_text;
      TextView voucherText = rootView.findViewById(id);
      if (voucherText == null) {
        break missingId;
      }

      id = R.id.voucher_value;
      TextView voucherValue = rootView.findViewById(id);
      if (voucherValue == null) {
        break missingId;
      }

      return new FragmentVoucherBinding((ConstraintLayout) rootView, assetBackPeliculasCount,
          backPeliculas, voucherBack, voucherBackground, voucherContainer, voucherInput,
          voucherRedeem, voucherText, voucherValue);
    }
    // Reports the ID left in id by the first failed lookup. Example: if voucher_input is missing,
    // the message names voucher_input even when later views such as voucher_value are missing as
    // well.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
