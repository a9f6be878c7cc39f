/*
 * Binds the fragment_asset_detail layout: one public final field per view the fragment code works
 * with, plus a nested FragmentVoucherBinding for the voucher section. The two inflate methods
 * create the view tree and pass its root to bind, and bind can also be called directly on a tree
 * built elsewhere. bind finds each view by id in a fixed order, stops at the first absent one and
 * throws a NullPointerException naming that id, so a built object never holds a null field. The
 * root RelativeLayout is stored twice, as the private rootView returned by getRoot and as the
 * public container.
 */
package com.garnenor.filmity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.leanback.widget.HorizontalGridView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.garnenor.filmity.R;

public final class FragmentAssetDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView assetBackPeliculasCount;

  @NonNull
  public final TextView assetCast;

  @NonNull
  public final TextView assetContentRating;

  @NonNull
  public final TextView assetDate;

  @NonNull
  public final TextView assetDescription;

  @NonNull
  public final TextView assetDirector;

  @NonNull
  public final TextView assetDuration;

  @NonNull
  public final LinearLayout assetFavorite;

  @NonNull
  public final ImageView assetFavoriteImage;

  @NonNull
  public final TextView assetGenre;

  @NonNull
  public final ImageView assetGradient;

  @NonNull
  public final LinearLayout assetIcBackPeliculas;

  @NonNull
  public final ImageView assetImage;

  @NonNull
  public final ProgressBar assetProgress;

  @NonNull
  public final LinearLayout assetProgressContainer;

  @NonNull
  public final TextView assetProgressRemain;

  @NonNull
  public final TextView assetProgressTitle;

  @NonNull
  public final TextView assetTitle;

  @NonNull
  public final ImageView backPeliculas;

  @NonNull
  public final LinearLayout buttons;

  @NonNull
  public final LinearLayout castContainer;

  /**
   * Not found by id: bind fills it by casting the root, so it is the same object getRoot returns,
   * and changes made through either reach one view.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final View contentRatingDivider;

  @NonNull
  public final View dateDivider;

  @NonNull
  public final ConstraintLayout detailsContainer;

  @NonNull
  public final LinearLayout directorContainer;

  @NonNull
  public final View durationDivider;

  @NonNull
  public final LinearLayout geoRestriction;

  @NonNull
  public final TextView live;

  @NonNull
  public final RelativeLayout loader;

  @NonNull
  public final ConstraintLayout playAsset;

  @NonNull
  public final ImageView playAssetIcon;

  @NonNull
  public final TextView playAssetText;

  @NonNull
  public final LinearLayout playTrailer;

  /**
   * A leanback HorizontalGridView, which extends RecyclerView, so it shows no items until an
   * adapter is set on it.
   */
  @NonNull
  public final HorizontalGridView relatedListing;

  @NonNull
  public final LottieAnimationView relatedLoader;

  @NonNull
  public final TextView relatedTitle;

  @NonNull
  public final ScrollView scrollView;

  /**
   * Holds the binding of the included voucher section rather than a view, so that section's
   * children are reached through this object's own fields.
   */
  @NonNull
  public final FragmentVoucherBinding voucher;

  /**
   * Private so that only bind creates instances, after every argument has passed its null check;
   * values are stored as given, with no further checks.
   */
  private FragmentAssetDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView assetBackPeliculasCount, @NonNull TextView assetCast,
      @NonNull TextView assetContentRating, @NonNull TextView assetDate,
      @NonNull TextView assetDescription, @NonNull TextView assetDirector,
      @NonNull TextView assetDuration, @NonNull LinearLayout assetFavorite,
      @NonNull ImageView assetFavoriteImage, @NonNull TextView assetGenre,
      @NonNull ImageView assetGradient, @NonNull LinearLayout assetIcBackPeliculas,
      @NonNull ImageView assetImage, @NonNull ProgressBar assetProgress,
      @NonNull LinearLayout assetProgressContainer, @NonNull TextView assetProgressRemain,
      @NonNull TextView assetProgressTitle, @NonNull TextView assetTitle,
      @NonNull ImageView backPeliculas, @NonNull LinearLayout buttons,
      @NonNull LinearLayout castContainer, @NonNull RelativeLayout container,
      @NonNull View contentRatingDivider, @NonNull View dateDivider,
      @NonNull ConstraintLayout detailsContainer, @NonNull LinearLayout directorContainer,
      @NonNull View durationDivider, @NonNull LinearLayout geoRestriction, @NonNull TextView live,
      @NonNull RelativeLayout loader, @NonNull ConstraintLayout playAsset,
      @NonNull ImageView playAssetIcon, @NonNull TextView playAssetText,
      @NonNull LinearLayout playTrailer, @NonNull HorizontalGridView relatedListing,
      @NonNull LottieAnimationView relatedLoader, @NonNull TextView relatedTitle,
      @NonNull ScrollView scrollView, @NonNull FragmentVoucherBinding voucher) {
    this.rootView = rootView;
    this.assetBackPeliculasCount = assetBackPeliculasCount;
    this.assetCast = assetCast;
    this.assetContentRating = assetContentRating;
    this.assetDate = assetDate;
    this.assetDescription = assetDescription;
    this.assetDirector = assetDirector;
    this.assetDuration = assetDuration;
    this.assetFavorite = assetFavorite;
    this.assetFavoriteImage = assetFavoriteImage;
    this.assetGenre = assetGenre;
    this.assetGradient = assetGradient;
    this.assetIcBackPeliculas = assetIcBackPeliculas;
    this.assetImage = assetImage;
    this.assetProgress = assetProgress;
    this.assetProgressContainer = assetProgressContainer;
    this.assetProgressRemain = assetProgressRemain;
    this.assetProgressTitle = assetProgressTitle;
    this.assetTitle = assetTitle;
    this.backPeliculas = backPeliculas;
    this.buttons = buttons;
    this.castContainer = castContainer;
    this.container = container;
    this.contentRatingDivider = contentRatingDivider;
    this.dateDivider = dateDivider;
    this.detailsContainer = detailsContainer;
    this.directorContainer = directorContainer;
    this.durationDivider = durationDivider;
    this.geoRestriction = geoRestriction;
    this.live = live;
    this.loader = loader;
    this.playAsset = playAsset;
    this.playAssetIcon = playAssetIcon;
    this.playAssetText = playAssetText;
    this.playTrailer = playTrailer;
    this.relatedListing = relatedListing;
    this.relatedLoader = relatedLoader;
    this.relatedTitle = relatedTitle;
    this.scrollView = scrollView;
    this.voucher = voucher;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // The covariant return type lets callers use the root as a RelativeLayout without casting.
    return rootView;
  }

  @NonNull
  public static FragmentAssetDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent, so the inflated root gets no layout params from a container and is
    // not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAssetDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate's return value equal to the layout's own root rather than the
    // parent, which bind needs; the parent, when given, still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_asset_detail, parent, false);
    // Manual attach: with attachToParent true the parent must be non-null, since it is used
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Lookups happen after any attach, but they search only the root's own subtree, so the
    // parent's other children never match.
    return bind(root);
  }

  @NonNull
  public static FragmentAssetDetailBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labeled block is the only way to reach the throw below; a run that
    // finds every view returns from inside it.
    missingId: {
      // Each id is written to id before the lookup, so after a break id names the view that was
      // missing; lookups run in this fixed order, and when several views are absent only the first
      // in this order is reported.
      id = R.id.asset_back_peliculas_count;
      // findViewById is generic, so the assignment also casts; a view of another class under this
      // id throws ClassCastException instead of reaching the missing-id path.
      TextView assetBackPeliculasCount = rootView.findViewById(id);
      if (assetBackPeliculasCount == null) {
        break missingId;
      }

      id = R.id.asset_cast;
      TextView assetCast = rootView.findViewById(id);
      if (assetCast == null) {
        break missingId;
      }

      id = R.id.asset_content_rating;
      TextView assetContentRating = rootView.findViewById(id);
      if (assetContentRating == null) {
        break missingId;
      }

      id = R.id.asset_date;
      TextView assetDate = rootView.findViewById(id);
      if (assetDate == null) {
        break missingId;
      }

      id = R.id.asset_description;
      TextView assetDescription = rootView.findViewById(id);
      if (assetDescription == null) {
        break missingId;
      }

      id = R.id.asset_director;
      TextView assetDirector = rootView.findViewById(id);
      if (assetDirector == null) {
        break missingId;
      }

      id = R.id.asset_duration;
      TextView assetDuration = rootView.findViewById(id);
      if (assetDuration == null) {
        break missingId;
      }

      id = R.id.asset_favorite;
      LinearLayout assetFavorite = rootView.findViewById(id);
      if (assetFavorite == null) {
        break missingId;
      }

      id = R.id.asset_favorite_image;
      ImageView assetFavoriteImage = rootView.findViewById(id);
      if (assetFavoriteImage == null) {
        break missingId;
      }

      id = R.id.asset_genre;
      TextView assetGenre = rootView.findViewById(id);
      if (assetGenre == null) {
        break missingId;
      }

      id = R.id.asset_gradient;
      ImageView assetGradient = rootView.findViewById(id);
      if (assetGradient == null) {
        break missingId;
      }

      id = R.id.asset_ic_back_peliculas;
      LinearLayout assetIcBackPeliculas = rootView.findViewById(id);
      if (assetIcBackPeliculas == null) {
        break missingId;
      }

      id = R.id.asset_image;
      ImageView assetImage = rootView.findViewById(id);
      if (assetImage == null) {
        break missingId;
      }

      id = R.id.asset_progress;
      ProgressBar assetProgress = rootView.findViewById(id);
      if (assetProgress == null) {
        break missingId;
      }

      id = R.id.asset_progress_container;
      LinearLayout assetProgressContainer = rootView.findViewById(id);
      if (assetProgressContainer == null) {
        break missingId;
      }

      id = R.id.asset_progress_remain;
      TextView assetProgressRemain = rootView.findViewById(id);
      if (assetProgressRemain == null) {
        break missingId;
      }

      id = R.id.asset_progress_title;
      TextView assetProgressTitle = rootView.findViewById(id);
      if (assetProgressTitle == null) {
        break missingId;
      }

      id = R.id.asset_title;
      TextView assetTitle = rootView.findViewById(id);
      if (assetTitle == null) {
        break missingId;
      }

      id = R.id.back_peliculas;
      ImageView backPeliculas = rootView.findViewById(id);
      if (backPeliculas == null) {
        break missingId;
      }

      id = R.id.buttons;
      LinearLayout buttons = rootView.findViewById(id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.cast_container;
      LinearLayout castContainer = rootView.findViewById(id);
      if (castContainer == null) {
        break missingId;
      }

      // The root is used as container directly; this cast leaves id unchanged, and a root that is
      // not a RelativeLayout fails with ClassCastException before the remaining lookups run.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.content_rating_divider;
      View contentRatingDivider = rootView.findViewById(id);
      if (contentRatingDivider == null) {
        break missingId;
      }

      id = R.id.date_divider;
      View dateDivider = rootView.findViewById(id);
      if (dateDivider == null) {
        break missingId;
      }

      id = R.id.details_container;
      ConstraintLayout detailsContainer = rootView.findViewById(id);
      if (detailsContainer == null) {
        break missingId;
      }

      id = R.id.director_container;
      LinearLayout directorContainer = rootView.findViewById(id);
      if (directorContainer == null) {
        break missingId;
      }

      id = R.id.duration_divider;
      View durationDivider = rootView.findViewById(id);
      if (durationDivider == null) {
        break missingId;
      }

      id = R.id.geo_restriction;
      LinearLayout geoRestriction = rootView.findViewById(id);
      if (geoRestriction == null) {
        break missingId;
      }

      id = R.id.live;
      TextView live = rootView.findViewById(id);
      if (live == null) {
        break missingId;
      }

      // Found by id under the root, so this is a child view, unlike container, which is the root
      // itself.
      id = R.id.loader;
      RelativeLayout loader = rootView.findViewById(id);
      if (loader == null) {
        break missingId;
      }

      id = R.id.play_asset;
      ConstraintLayout playAsset = rootView.findViewById(id);
      if (playAsset == null) {
        break missingId;
      }

      id = R.id.play_asset_icon;
      ImageView playAssetIcon = rootView.findViewById(id);
      if (playAssetIcon == null) {
        break missingId;
      }

      id = R.id.play_asset_text;
      TextView playAssetText = rootView.findViewById(id);
      if (playAssetText == null) {
        break missingId;
      }

      id = R.id.play_trailer;
      LinearLayout playTrailer = rootView.findViewById(id);
      if (playTrailer == null) {
        break missingId;
      }

      id = R.id.related_listing;
      HorizontalGridView relatedListing = rootView.findViewById(id);
      if (relatedListing == null) {
        break missingId;
      }

      // The layout must declare a LottieAnimationView or a subclass under related_loader for the
      // assignment cast to pass.
      id = R.id.related_loader;
      LottieAnimationView relatedLoader = rootView.findViewById(id);
      if (relatedLoader == null) {
        break missingId;
      }

      id = R.id.related_title;
      TextView relatedTitle = rootView.findViewById(id);
      if (relatedTitle == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      // Looked up as a plain View because it is the root of the included layout, and only checked
      // for presence here.
      id = R.id.voucher;
      View voucher = rootView.findViewById(id);
      if (voucher == null) {
        break missingId;
      }
      // The nested bind checks the voucher subtree itself; anything it throws is not caught here
      // and leaves this method as is.
      FragmentVoucherBinding binding_voucher = FragmentVoucherBinding.bind(voucher);

      // Arguments must follow the constructor's parameter order; many share the TextView or
      // LinearLayout type, so swapping two of them would still compile while wiring fields to the
      // wrong views.
      return new FragmentAssetDetailBinding((RelativeLayout) rootView, assetBackPeliculasCount,
          assetCast, assetContentRating, assetDate, assetDescription, assetDirector, assetDuration,
          assetFavorite, assetFavoriteImage, assetGenre, assetGradient, assetIcBackPeliculas,
          assetImage, assetProgress, assetProgressContainer, assetProgressRemain, assetProgressTitle,
          assetTitle, backPeliculas, buttons, castContainer, container, contentRatingDivider,
          dateDivider, detailsContainer, directorContainer, durationDivider, geoRestriction, live,
          loader, playAsset, playAssetIcon, playAssetText, playTrailer, relatedListing,
          relatedLoader, relatedTitle, scrollView, binding_voucher);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // states which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException signals that a field declared non-null could not be filled; no
    // partially built object is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
