/*
 * Holds direct references to the views of the activity_video_player layout, so callers reach them
 * without repeated lookups. Either inflate method builds the layout, optionally adds it to a
 * parent, and passes the inflated root to bind. bind finds each required child by resource id in a
 * fixed order. It then either builds the binding or throws, naming the first id it could not find.
 * An instance keeps nothing but these final references, so each one belongs to exactly one
 * inflated tree, and a new tree needs a new inflate or bind call.
 */
package com.garnenor.filmity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.leanback.widget.HorizontalGridView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.garnenor.filmity.R;

/**
 * Final, and its constructor is private, so bind is the only way to get an instance, and every
 * instance has passed all of bind's null checks.
 */
public final class ActivityVideoPlayerBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the view it receives to ConstraintLayout before storing it
   * here.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public view field is final and set only from bind's lookups, so none of them is null on
   * a constructed binding.
   */
  @NonNull
  public final ImageView assetImage;

  @NonNull
  public final TextView assetTitlePlayer;

  @NonNull
  public final ConstraintLayout autoPlayContainer;

  @NonNull
  public final View autoPlayGradient;

  @NonNull
  public final LinearLayout autoPlayHeader;

  @NonNull
  public final TextView autoplayDescription;

  @NonNull
  public final TextView autoplayTitle;

  @NonNull
  public final Button buttonNegative;

  @NonNull
  public final Button buttonPositive;

  @NonNull
  public final LinearLayout buttons;

  @NonNull
  public final LinearLayout certification;

  @NonNull
  public final TextView certificationDescription;

  @NonNull
  public final TextView certificationTitle;

  @NonNull
  public final ConstraintLayout close;

  @NonNull
  public final TextView count;

  @NonNull
  public final ConstraintLayout currentEpisodeContainer;

  @NonNull
  public final LinearLayout currentEpisodeLabel;

  /**
   * Only the grid view itself is held here; its adapter and contents are left to whoever uses the
   * binding.
   */
  @NonNull
  public final HorizontalGridView episodes;

  @NonNull
  public final ConstraintLayout episodesContainer;

  @NonNull
  public final LinearLayout episodesLabel;

  @NonNull
  public final LinearLayout errorContainer;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final ImageView imageClose;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final LottieAnimationView loader;

  @NonNull
  public final ConstraintLayout playNext;

  /**
   * Only the player view is stored; attaching or releasing a player is the caller's job, since
   * nothing in this class does it.
   */
  @NonNull
  public final StyledPlayerView playerView;

  @NonNull
  public final ConstraintLayout replay;

  @NonNull
  public final TextView skipIntro;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final LinearLayout titleView;

  /**
   * Private and called only from bind; the argument order in bind's call must match this parameter
   * list. Adding a view therefore means adding a field, a parameter, an assignment and a lookup in
   * step.
   */
  private ActivityVideoPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView assetImage, @NonNull TextView assetTitlePlayer,
      @NonNull ConstraintLayout autoPlayContainer, @NonNull View autoPlayGradient,
      @NonNull LinearLayout autoPlayHeader, @NonNull TextView autoplayDescription,
      @NonNull TextView autoplayTitle, @NonNull Button buttonNegative,
      @NonNull Button buttonPositive, @NonNull LinearLayout buttons,
      @NonNull LinearLayout certification, @NonNull TextView certificationDescription,
      @NonNull TextView certificationTitle, @NonNull ConstraintLayout close, @NonNull TextView count,
      @NonNull ConstraintLayout currentEpisodeContainer, @NonNull LinearLayout currentEpisodeLabel,
      @NonNull HorizontalGridView episodes, @NonNull ConstraintLayout episodesContainer,
      @NonNull LinearLayout episodesLabel, @NonNull LinearLayout errorContainer,
      @NonNull TextView errorText, @NonNull ImageView imageClose, @NonNull ImageView imageView4,
      @NonNull LottieAnimationView loader, @NonNull ConstraintLayout playNext,
      @NonNull StyledPlayerView playerView, @NonNull ConstraintLayout replay,
      @NonNull TextView skipIntro, @NonNull TextView textView2, @NonNull TextView textView3,
      @NonNull LinearLayout titleView) {
    this.rootView = rootView;
    this.assetImage = assetImage;
    this.assetTitlePlayer = assetTitlePlayer;
    this.autoPlayContainer = autoPlayContainer;
    this.autoPlayGradient = autoPlayGradient;
    this.autoPlayHeader = autoPlayHeader;
    this.autoplayDescription = autoplayDescription;
    this.autoplayTitle = autoplayTitle;
    this.buttonNegative = buttonNegative;
    this.buttonPositive = buttonPositive;
    this.buttons = buttons;
    this.certification = certification;
    this.certificationDescription = certificationDescription;
    this.certificationTitle = certificationTitle;
    this.close = close;
    this.count = count;
    this.currentEpisodeContainer = currentEpisodeContainer;
    this.currentEpisodeLabel = currentEpisodeLabel;
    this.episodes = episodes;
    this.episodesContainer = episodesContainer;
    this.episodesLabel = episodesLabel;
    this.errorContainer = errorContainer;
    this.errorText = errorText;
    this.imageClose = imageClose;
    this.imageView4 = imageView4;
    this.loader = loader;
    this.playNext = playNext;
    this.playerView = playerView;
    this.replay = replay;
    this.skipIntro = skipIntro;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the inflated layout root rather than the
    // parent. The parent, when given, is still passed so the root gets layout params suited to it.
    View root = inflater.inflate(R.layout.activity_video_player, parent, false);
    // Attaching is done by hand here; with attachToParent true and a null parent, addView is
    // called on null and throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the layout root itself, which is why the inflater call above must not attach.
    return bind(root);
  }

  @NonNull
  public static ActivityVideoPlayerBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it still holds the resource id of the view
    // that was not found.
    int id;
    // A break skips the return and lands on the throw below; the return inside the block is the
    // only successful exit, so the throw runs only when a lookup failed.
    missingId: {
      id = R.id.asset_image;
      ImageView assetImage = rootView.findViewById(id);
      if (assetImage == null) {
        break missingId;
      }

      id = R.id.asset_title_player;
      TextView assetTitlePlayer = rootView.findViewById(id);
      if (assetTitlePlayer == null) {
        break missingId;
      }

      id = R.id.auto_play_container;
      ConstraintLayout autoPlayContainer = rootView.findViewById(id);
      if (autoPlayContainer == null) {
        break missingId;
      }

      id = R.id.auto_play_gradient;
      View autoPlayGradient = rootView.findViewById(id);
      if (autoPlayGradient == null) {
        break missingId;
      }

      id = R.id.auto_play_header;
      LinearLayout autoPlayHeader = rootView.findViewById(id);
      if (autoPlayHeader == null) {
        break missingId;
      }

      id = R.id.autoplay_description;
      TextView autoplayDescription = rootView.findViewById(id);
      if (autoplayDescription == null) {
        break missingId;
      }

      id = R.id.autoplay_title;
      TextView autoplayTitle = rootView.findViewById(id);
      if (autoplayTitle == null) {
        break missingId;
      }

      id = R.id.button_negative;
      Button buttonNegative = rootView.findViewById(id);
      if (buttonNegative == null) {
        break missingId;
      }

      id = R.id.button_positive;
      Button buttonPositive = rootView.findViewById(id);
      if (buttonPositive == null) {
        break missingId;
      }

      id = R.id.buttons;
      LinearLayout buttons = rootView.findViewById(id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.certification;
      LinearLayout certification = rootView.findViewById(id);
      if (certification == null) {
        break missingId;
      }

      id = R.id.certification_description;
      TextView certificationDescription = rootView.findViewById(id);
      if (certificationDescription == null) {
        break missingId;
      }

      id = R.id.certification_title;
      TextView certificationTitle = rootView.findViewById(id);
      if (certificationTitle == null) {
        break missingId;
      }

      id = R.id.close;
      ConstraintLayout close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.count;
      TextView count = rootView.findViewById(id);
      if (count == null) {
        break missingId;
      }

      id = R.id.current_episode_container;
      ConstraintLayout currentEpisodeContainer = rootView.findViewById(id);
      if (currentEpisodeContainer == null) {
        break missingId;
      }

      id = R.id.current_episode_label;
      LinearLayout currentEpisodeLabel = rootView.findViewById(id);
      if (currentEpisodeLabel == null) {
        break missingId;
      }

      id = R.id.episodes;
      HorizontalGridView episodes = rootView.findViewById(id);
      if (episodes == null) {
        break missingId;
      }

      id = R.id.episodes_container;
      ConstraintLayout episodesContainer = rootView.findViewById(id);
      if (episodesContainer == null) {
        break missingId;
      }

      id = R.id.episodes_label;
      LinearLayout episodesLabel = rootView.findViewById(id);
      if (episodesLabel == null) {
        break missingId;
      }

      id = R.id.error_container;
      LinearLayout errorContainer = rootView.findViewById(id);
      if (errorContainer == null) {
        break missingId;
      }

      id = R.id.error_text;
      TextView errorText = rootView.findViewById(id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.image_close;
      ImageView imageClose = rootView.findViewById(id);
      if (imageClose == null) {
        break missingId;
      }

      id = R.id.imageView4;
      ImageView imageView4 = rootView.findViewById(id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.loader;
      LottieAnimationView loader = rootView.findViewById(id);
      if (loader == null) {
        break missingId;
      }

      id = R.id.play_next;
      ConstraintLayout playNext = rootView.findViewById(id);
      if (playNext == null) {
        break missingId;
      }

      id = R.id.playerView;
      StyledPlayerView playerView = rootView.findViewById(id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.replay;
      ConstraintLayout replay = rootView.findViewById(id);
      if (replay == null) {
        break missingId;
      }

      id = R.id.skip_intro;
      TextView skipIntro = rootView.findViewById(id);
      if (skipIntro == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = rootView.findViewById(id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = rootView.findViewById(id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.title_view;
      LinearLayout titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      // The root cast happens only after all thirty-two lookups succeed; a root that is not a
      // ConstraintLayout fails here with ClassCastException instead of the missing-id error.
      return new ActivityVideoPlayerBinding((ConstraintLayout) rootView, assetImage,
          assetTitlePlayer, autoPlayContainer, autoPlayGradient, autoPlayHeader, autoplayDescription,
          autoplayTitle, buttonNegative, buttonPositive, buttons, certification,
          certificationDescription, certificationTitle, close, count, currentEpisodeContainer,
          currentEpisodeLabel, episodes, episodesContainer, episodesLabel, errorContainer,
          errorText, imageClose, imageView4, loader, playNext, playerView, replay, skipIntro,
          textView2, textView3, titleView);
    }
    // getResourceName gives the full name in package:type/entry form. For example, if asset_image
    // and asset_title_player are found but auto_play_container is not, id still holds
    // auto_play_container and the name ends in :id/auto_play_container.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view in lookup order is reported; the lookups after it never run.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
