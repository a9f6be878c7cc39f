/*
 * Gives typed access to the views of the series-detail layout so callers need no lookups of their
 * own. Either inflate overload builds the layout and passes its root to bind. bind finds each
 * required view by ID, builds a nested FragmentVoucherBinding for the embedded voucher view, and
 * hands everything to the private constructor. All fields are final and set once, so an instance
 * stays tied to the one view tree it was bound from, and a fresh tree needs a new instance. If any
 * required view is absent, bind throws instead of returning a partial binding.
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

import com.garnenor.filmity.R;

/**
 * Implements ViewBinding so that getRoot can hand the RelativeLayout root to whatever displays it.
 * Each public field is a view inside that root, or the root itself.
 */
public final class FragmentSeriesDetailBinding implements ViewBinding {
  /**
   * Root of the bound tree. bind casts the view it receives to RelativeLayout, so a layout whose
   * top view has another type fails with ClassCastException rather than binding.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView assetBackCount;

  @NonNull
  public final TextView assetCast;

  @NonNull
  public final TextView assetContentRating;

  @NonNull
  public final TextView assetDate;

  @NonNull
  public final TextView assetDescription;

  @NonNull
  public final TextView assetDescriptionReadMore;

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
  public final LinearLayout assetIcBack;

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
  public final ImageView back;

  @NonNull
  public final LinearLayout buttons;

  @NonNull
  public final LinearLayout castContainer;

  /**
   * Same object as rootView, because bind takes it from the root by cast instead of by lookup.
   * Anything done to it acts on the whole tree.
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
  public final View durationDivider;

  /**
   * The episode and season lists are leanback HorizontalGridViews, so they scroll sideways and
   * need an adapter set by the caller before they show items.
   */
  @NonNull
  public final HorizontalGridView episodeListing;

  @NonNull
  public final TextView episodeTitle;

  @NonNull
  public final LinearLayout geoRestriction;

  @NonNull
  public final TextView live;

  @NonNull
  public final TextView noDataFound;

  @NonNull
  public final ConstraintLayout playAsset;

  @NonNull
  public final ImageView playAssetIcon;

  @NonNull
  public final TextView playAssetText;

  @NonNull
  public final LinearLayout playTrailer;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final HorizontalGridView seasonsListing;

  @NonNull
  public final TextView seasonsTitle;

  /**
   * Nested binding for the voucher sub-tree, built by FragmentVoucherBinding.bind on the view
   * found under R.id.voucher. Its own fields point into that sub-tree, reached through
   * voucher.getRoot() or its fields.
   */
  @NonNull
  public final FragmentVoucherBinding voucher;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so no argument is null here.
   * The argument order must match bind's new call exactly: many arguments share a type, such as
   * TextView, LinearLayout or View, so a swap would still compile but wire the wrong view to a
   * field.
   */
  private FragmentSeriesDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView assetBackCount, @NonNull TextView assetCast,
      @NonNull TextView assetContentRating, @NonNull TextView assetDate,
      @NonNull TextView assetDescription, @NonNull TextView assetDescriptionReadMore,
      @NonNull TextView assetDuration, @NonNull LinearLayout assetFavorite,
      @NonNull ImageView assetFavoriteImage, @NonNull TextView assetGenre,
      @NonNull ImageView assetGradient, @NonNull LinearLayout assetIcBack,
      @NonNull ImageView assetImage, @NonNull ProgressBar assetProgress,
      @NonNull LinearLayout assetProgressContainer, @NonNull TextView assetProgressRemain,
      @NonNull TextView assetProgressTitle, @NonNull TextView assetTitle, @NonNull ImageView back,
      @NonNull LinearLayout buttons, @NonNull LinearLayout castContainer,
      @NonNull RelativeLayout container, @NonNull View contentRatingDivider,
      @NonNull View dateDivider, @NonNull ConstraintLayout detailsContainer,
      @NonNull View durationDivider, @NonNull HorizontalGridView episodeListing,
      @NonNull TextView episodeTitle, @NonNull LinearLayout geoRestriction, @NonNull TextView live,
      @NonNull TextView noDataFound, @NonNull ConstraintLayout playAsset,
      @NonNull ImageView playAssetIcon, @NonNull TextView playAssetText,
      @NonNull LinearLayout playTrailer, @NonNull ScrollView scrollView,
      @NonNull HorizontalGridView seasonsListing, @NonNull TextView seasonsTitle,
      @NonNull FragmentVoucherBinding voucher) {
    this.rootView = rootView;
    this.assetBackCount = assetBackCount;
    this.assetCast = assetCast;
    this.assetContentRating = assetContentRating;
    this.assetDate = assetDate;
    this.assetDescription = assetDescription;
    this.assetDescriptionReadMore = assetDescriptionReadMore;
    this.assetDuration = assetDuration;
    this.assetFavorite = assetFavorite;
    this.assetFavoriteImage = assetFavoriteImage;
    this.assetGenre = assetGenre;
    this.assetGradient = assetGradient;
    this.assetIcBack = assetIcBack;
    this.assetImage = assetImage;
    this.assetProgress = assetProgress;
    this.assetProgressContainer = assetProgressContainer;
    this.assetProgressRemain = assetProgressRemain;
    this.assetProgressTitle = assetProgressTitle;
    this.assetTitle = assetTitle;
    this.back = back;
    this.buttons = buttons;
    this.castContainer = castContainer;
    this.container = container;
    this.contentRatingDivider = contentRatingDivider;
    this.dateDivider = dateDivider;
    this.detailsContainer = detailsContainer;
    this.durationDivider = durationDivider;
    this.episodeListing = episodeListing;
    this.episodeTitle = episodeTitle;
    this.geoRestriction = geoRestriction;
    this.live = live;
    this.noDataFound = noDataFound;
    this.playAsset = playAsset;
    this.playAssetIcon = playAssetIcon;
    this.playAssetText = playAssetText;
    this.playTrailer = playTrailer;
    this.scrollView = scrollView;
    this.seasonsListing = seasonsListing;
    this.seasonsTitle = seasonsTitle;
    this.voucher = voucher;
  }

  /**
   * Returns the root as RelativeLayout rather than View, which Java allows as a narrower return
   * type on an override of ViewBinding.getRoot.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root gets no layout params from a container.
   * This suits a caller that places the root itself, for example as a fragment's returned view.
   */
  @NonNull
  public static FragmentSeriesDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates R.layout.fragment_series_detail and binds the result. A non-null parent only lets
   * LayoutInflater give the root layout params that fit that parent. Attaching is done separately
   * so that the layout's own root, not the parent, is what reaches bind.
   */
  @NonNull
  public static FragmentSeriesDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, inflate returns the new root. With true it would return parent, and bind would
    // then cast the parent instead of the layout root.
    View root = inflater.inflate(R.layout.fragment_series_detail, parent, false);
    // A true attachToParent with a null parent reaches parent.addView and throws
    // NullPointerException, so a parent is required whenever attaching.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required view under rootView in a fixed order. findViewById searches rootView
   * and all its descendants, and its generic result is cast to the declared local type, so a view
   * with the right ID but the wrong class throws ClassCastException.
   */
  @NonNull
  public static FragmentSeriesDetailBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break it still names the view that was
    // not found.
    int id;
    // Any null lookup breaks out of this labelled block past the return and lands on the throw
    // below. Reaching the return therefore means every lookup found a view.
    missingId: {
      id = R.id.asset_back_count;
      TextView assetBackCount = rootView.findViewById(id);
      if (assetBackCount == null) {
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

      id = R.id.asset_description_read_more;
      TextView assetDescriptionReadMore = rootView.findViewById(id);
      if (assetDescriptionReadMore == null) {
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

      id = R.id.asset_ic_back;
      LinearLayout assetIcBack = rootView.findViewById(id);
      if (assetIcBack == null) {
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

      id = R.id.back;
      ImageView back = rootView.findViewById(id);
      if (back == null) {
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

      // The container field is the root itself, so it needs neither a lookup nor a null check,
      // unlike its neighbours.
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

      id = R.id.duration_divider;
      View durationDivider = rootView.findViewById(id);
      if (durationDivider == null) {
        break missingId;
      }

      id = R.id.episode_listing;
      HorizontalGridView episodeListing = rootView.findViewById(id);
      if (episodeListing == null) {
        break missingId;
      }

      id = R.id.episode_title;
      TextView episodeTitle = rootView.findViewById(id);
      if (episodeTitle == null) {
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

      id = R.id.no_data_found;
      TextView noDataFound = rootView.findViewById(id);
      if (noDataFound == null) {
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

      id = R.id.scrollView;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.seasons_listing;
      HorizontalGridView seasonsListing = rootView.findViewById(id);
      if (seasonsListing == null) {
        break missingId;
      }

      id = R.id.seasons_title;
      TextView seasonsTitle = rootView.findViewById(id);
      if (seasonsTitle == null) {
        break missingId;
      }

      // The voucher view is fetched as a plain View and bound separately. If a view inside it is
      // missing, FragmentVoucherBinding.bind throws with that inner ID rather than this method.
      id = R.id.voucher;
      View voucher = rootView.findViewById(id);
      if (voucher == null) {
        break missingId;
      }
      FragmentVoucherBinding binding_voucher = FragmentVoucherBinding.bind(voucher);

      // The root is cast again here for the rootView field; container holds the same object from
      // the earlier cast.
      return new FragmentSeriesDetailBinding((RelativeLayout) rootView, assetBackCount, assetCast,
          assetContentRating, assetDate, assetDescription, assetDescriptionReadMore, assetDuration,
          assetFavorite, assetFavoriteImage, assetGenre, assetGradient, assetIcBack, assetImage,
          assetProgress, assetProgressContainer, assetProgressRemain, assetProgressTitle,
          assetTitle, back, buttons, castContainer, container, contentRatingDivider, dateDivider,
          detailsContainer, durationDivider, episodeListing, episodeTitle, geoRestriction, live,
          noDataFound, playAsset, playAssetIcon, playAssetText, playTrailer, scrollView,
          seasonsListing, seasonsTitle, binding_voucher);
    }
    // Converts the failing ID into its full package:type/name resource name for the message.
    // Example: if asset_back_count is found but asset_cast is not, the break leaves id at
    // R.id.asset_cast and the message names asset_cast. Only the first missing view in lookup
    // order is ever reported, even if later ones are absent too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
