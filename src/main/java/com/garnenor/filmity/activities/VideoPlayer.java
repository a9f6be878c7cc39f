/*
 * Plays one asset or a queue of episodes full screen with ExoPlayer, starting from intent extras
 * that give the asset path, start offset, queue, seasons and certification. getDRMDetails fetches
 * the asset details, which set canWatch, and then a pre-play URL; getPrePlayDetails reads the
 * stream and license URLs from that URL and either starts the player through initializePlayer or
 * appends the item to the playlist as the next episode. onMediaItemTransition runs the per-episode
 * work: it checks canWatch, resets the timings, adds a watchlist entry, fetches intro and outro
 * times and prefetches the following queue entry. A one-second progress loop shows the skip-intro
 * button and opens the end-of-episode panel with a ten-second countdown, and a 30-second loop
 * posts bookmarks. The lifecycle callbacks pause, restart or tear down these loops and the player,
 * and fields such as selectedPosition, assetPath and canWatch are shared between all of these
 * callbacks.
 */
package com.garnenor.filmity.activities;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.daimajia.easing.Glider;
import com.daimajia.easing.Skill;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.PlaybackPreparer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.StyledPlayerControlView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.util.Util;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.garnenor.filmity.R;
import com.garnenor.filmity.adapters.EpisodesAdapter;
import com.garnenor.filmity.data.models.AssetCategoryData;
import com.garnenor.filmity.data.models.AssetDetailResponse;
import com.garnenor.filmity.data.models.AssetDetailsData;
import com.garnenor.filmity.data.models.AssetGroupData;
import com.garnenor.filmity.data.models.AssetGroupResponse;
import com.garnenor.filmity.data.models.BasicResponse;
import com.garnenor.filmity.data.models.VideoDrmResponse;
import com.garnenor.filmity.data.remote.APIUtils;
import com.garnenor.filmity.databinding.ActivityVideoPlayerBinding;
import com.garnenor.filmity.util.AppUtil;
import com.garnenor.filmity.util.Const;
import com.garnenor.filmity.util.Prefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.Random;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity listens to its own player's events. Its PlaybackPreparer and control-view
 * visibility callbacks are empty, and the title overlay is driven by a separate listener set in
 * onCreate.
 */
public class VideoPlayer extends Activity implements PlayerControlView.VisibilityListener, PlaybackPreparer,
        Player.EventListener {
    private ActivityVideoPlayerBinding binding;
    /**
     * Built once in onCreate and reused for every episode in the queue. onDestroy releases it and
     * sets it to null, which the null checks in the key handling and the loops depend on.
     */
    private SimpleExoPlayer player;
    /**
     * assetPath is the asset being resolved and moves ahead to the next entry when that entry is
     * prefetched. currAssetPath is the asset that watchlist, bookmark and timing requests use.
     * bookmarkDuration is a start offset in whole seconds kept as text.
     */
    private String assetPath = "",
            playBackUrl = "", drmLicenceURL = "",
            prePlayUrl = "", posterUrl = "",
            assetTitle = "", bookmarkDuration = "",
            assetDescription = "";
    /**
     * canGoNext is true while the queue holds an entry after the one being resolved or played. It
     * gates the prefetch in onMediaItemTransition.
     */
    private boolean isDRMRequired = false, isTrailer = false,
            isLive = false, canGoNext = false;
    /**
     * The index in queue of the episode now playing. Each media item transition recomputes it as
     * the player's window index plus startPosition.
     */
    private int selectedPosition = 0;
    /**
     * Assigned in initializePlayer. Prefetched items reuse it, so the first item has to go through
     * initializePlayer before any item is appended.
     */
    private UUID UUID;
    private ArrayList<AssetDetailsData> queue = new ArrayList<>();
    private Context context;
    /**
     * The end-of-episode countdown. It is cancelled on back, pause, stop, destroy, errors and
     * every panel button.
     */
    private CountDownTimer countDownTimer;
    /**
     * Posts the 30-second bookmark loop. onPause and onStop clear it, and onResume restarts it.
     */
    private Handler bookmarkHandler;
    private Runnable bookmarkRunnable;
    /**
     * Posts the one-second intro and outro loop that setIntroOutro starts for each item.
     * onMediaItemTransition and startTimer remove it.
     */
    private Handler progressHandler;
    private Runnable progressRunnable;
    /**
     * Holds the most recently created player activity. It is set in onCreate and cleared when that
     * activity is destroyed.
     */
    private static VideoPlayer instance = null;
    /**
     * Kept so that a new episode-listing request can cancel one already sent.
     */
    private Call<AssetDetailResponse> episodeListingCall;
    private String seasonTitle;
    private ArrayList<AssetCategoryData> seasons = new ArrayList<>();
    /**
     * The episodes fetched for the season being browsed. onClickEpisode adopts them as the queue
     * when that season is not the one playing.
     */
    private ArrayList<AssetDetailsData> episodes = new ArrayList<>();
    private String selectedSeasonType = "", selectedSeasonPath = "", currAssetPath = "";
    /**
     * Each successful watchlist or bookmark reply replaces it with a new Intent holding a single
     * extra, so it carries only the latest reply. It stays null when no reply has arrived.
     */
    private Intent resultInt;
    /**
     * startPosition is the queue index of the player's first window, and selectedSeason indexes
     * seasons.
     */
    private int startPosition = 0, selectedSeason = 0;
    private String certTitle = "", certDescription = "";
    /**
     * Times in seconds, taken from the asset's timing string. A zero outroStart makes the progress
     * loop derive it from the duration.
     */
    private int outroStart = 0, introStart = 0, introEnd = 0;
    /**
     * wasDismissed stops the progress loop from opening the end panel again for the current item.
     * canWatch is taken from the latest asset-detail reply and checked on every media item
     * transition.
     */
    private boolean wasDismissed = false, timerIsRunning = false, canWatch = false;
    /**
     * Chooses the larger certification badge drawable.
     */
    private boolean isXl = false;

    /**
     * Returns the activity that onCreate stored, or null after it is destroyed, so callers have to
     * check for null.
     */
    public static synchronized VideoPlayer getInstance() {
        return instance;
    }

    /**
     * The first back press only closes the end panel if it is showing. Copying timerIsRunning into
     * wasDismissed means a running countdown, once dismissed, stops the loop from reopening the
     * panel for this item.
     */
    @Override
    public void onBackPressed() {
        if (binding.autoPlayContainer.getVisibility() == View.VISIBLE) {
            wasDismissed = timerIsRunning;
            showEpisodes(false);
        } else {
            // Leaving the player stops the countdown, releases the player and returns resultInt,
            // which may still be null.
            if (countDownTimer != null) countDownTimer.cancel();
            timerIsRunning = false;
            if (player != null) player.release();
            setResult(RESULT_OK, resultInt);
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtil.setLanguage(this);
        binding = ActivityVideoPlayerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The assetId extra carries the path that the asset-detail and DRM requests use.
        // currAssetPath starts at the same value until the first transition sets it.
        assetPath = getIntent().getStringExtra("assetId");
        currAssetPath = assetPath;
        playBackUrl = getIntent().getStringExtra("playBackUrl");
        bookmarkDuration = getIntent().getStringExtra("bookmarkDuration");
        posterUrl = getIntent().getStringExtra("posterUrl");
        assetTitle = getIntent().getStringExtra("assetTitle");
        seasonTitle = getIntent().getStringExtra("seasonTitle");
        assetDescription = getIntent().getStringExtra("assetDescription");
        isXl = getIntent().getBooleanExtra("isXl", false);
        binding.assetTitlePlayer.setText(assetTitle);
        context = this;
        instance = this;

        // The preferred audio language is the one saved under default_track, with "es" as the
        // fallback. onTracksChanged writes the selection back, so the choice carries over to later
        // playbacks.
        DefaultTrackSelector.ParametersBuilder parametersBuilder = new DefaultTrackSelector.ParametersBuilder(this);
        String defaultLanguage = Prefs.getPrefInstance().getValue(this, "default_track", "es");
        parametersBuilder.setRendererDisabled(4, false);
        parametersBuilder.setPreferredAudioLanguage(defaultLanguage);
        DefaultTrackSelector.Parameters params = parametersBuilder.build();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(this);
        trackSelector.setParameters(params);
        // The player is only built here. Media is set and prepared in initializePlayer once the
        // stream URL has been resolved.
        player = new SimpleExoPlayer.Builder(this)
                .setBandwidthMeter(new DefaultBandwidthMeter.Builder(this).build())
                .setTrackSelector(trackSelector)
                .build();

        // The asset title overlay appears only while the controller is fully visible.
        StyledPlayerControlView.VisibilityListener visibilityListener = visibility -> {
            if (binding.playerView.isControllerFullyVisible()) {
                binding.assetTitlePlayer.setVisibility(View.VISIBLE);
            } else {
                binding.assetTitlePlayer.setVisibility(View.GONE);
            }
        };
        binding.playerView.setControllerVisibilityListener(visibilityListener);
        // The starting queue index also becomes startPosition, which maps player windows back to
        // queue indices.
        if (getIntent().hasExtra("selectedPosition")) {
            selectedPosition = getIntent().getIntExtra("selectedPosition", 0);
            startPosition = selectedPosition;
        }
        if (getIntent().hasExtra("isTrailer")) {
            isTrailer = getIntent().getBooleanExtra("isTrailer", true);
        }
        if (getIntent().hasExtra("isLive")) {
            isLive = getIntent().getBooleanExtra("isLive", false);
        }
        // Without a queue extra the queue is empty. The episodes button, the prefetch and the
        // next-episode countdown then stay off, and the panel falls back to the intent's poster,
        // title and description.
        if (getIntent().hasExtra("queue")) {
            queue = getIntent().getParcelableArrayListExtra("queue");
            selectedSeasonType = getIntent().getStringExtra("selectedSeasonType");
            selectedSeason = getIntent().getIntExtra("selectedSeason", 0);
        } else {
            queue = new ArrayList<>();
            selectedSeasonType = "";
        }
        if (getIntent().hasExtra("seasons")) {
            seasons = getIntent().getParcelableArrayListExtra("seasons");
        }
        // With 5 queued episodes and selectedPosition 3, 5 > 4 gives true. At selectedPosition 4
        // it gives false, so no next episode is prefetched.
        canGoNext = queue != null && !queue.isEmpty() && queue.size() > selectedPosition + 1;
        if (getIntent().hasExtra("certificationTitle")) {
            String certification = getIntent().getStringExtra("certificationTitle");
            // getCertDescription is read as a pair: index 0 is the badge title and index 1 its
            // description.
            certTitle = AppUtil.getCertDescription(certification)[0];
            certDescription = AppUtil.getCertDescription(certification)[1];
        }
        // Starts with the error dialog, loader, end panel and title overlay hidden. The loader
        // appears again only while a request is in flight.
        binding.errorContainer.setVisibility(View.GONE);
        setLoading(false);
        showEpisodes(false);
        binding.assetTitlePlayer.setVisibility(View.GONE);
        // The two tab labels switch between the current-episode and episode-list containers. They
        // also redirect D-pad down focus to the replay button or to the list.
        binding.currentEpisodeLabel.setOnClickListener(view -> {
            binding.episodesLabel.setSelected(false);
            binding.currentEpisodeLabel.setSelected(true);
            binding.episodesLabel.setNextFocusDownId(binding.replay.getId());
            binding.currentEpisodeLabel.setNextFocusDownId(binding.replay.getId());
            binding.episodesContainer.setVisibility(View.GONE);
            binding.currentEpisodeContainer.setVisibility(View.VISIBLE);
        });
        binding.episodesLabel.setOnClickListener(view -> {
            binding.currentEpisodeLabel.setSelected(false);
            binding.episodesLabel.setSelected(true);
            binding.episodesLabel.setNextFocusDownId(binding.episodes.getId());
            binding.currentEpisodeLabel.setNextFocusDownId(binding.episodes.getId());
            binding.currentEpisodeContainer.setVisibility(View.GONE);
            binding.episodesContainer.setVisibility(View.VISIBLE);
        });
        // Replay seeks back to the start. It restarts the progress loop, because startTimer
        // removed it before the panel opened.
        binding.replay.setOnClickListener(v -> {
            if (countDownTimer != null) countDownTimer.cancel();
            timerIsRunning = false;
            showEpisodes(false);
            if (player != null) {
                player.seekTo(0L);
                player.setPlayWhenReady(true);
            } else {
                finish();
            }
            if (progressHandler != null) {
                progressHandler.removeCallbacks(progressRunnable);
                progressHandler.removeCallbacksAndMessages(null);
                progressHandler.postDelayed(progressRunnable, 1000);
            }
        });
        binding.close.setOnClickListener(v -> {
            if (countDownTimer != null) countDownTimer.cancel();
            timerIsRunning = false;
            showEpisodes(false);
            finish();
        });
        // next() moves to the prefetched playlist item, and the transition callback then updates
        // the titles, timings and panel.
        binding.playNext.setOnClickListener(v -> {
            if (countDownTimer != null) countDownTimer.cancel();
            timerIsRunning = false;
            showEpisodes(false);
            player.next();
        });
        // The episodes button is added only when there is more than one episode to pick from.
        if (queue.size() > 1) setEpisodesButton();
        // Starts the chain of asset details, then DRM, then pre-play, with immediate playback.
        // Analytics are sent right away, without waiting for playback.
        getDRMDetails(true);
        sendAnalytics();
    }

    /**
     * Adds an episodes button to the player's bottom bar by position. Child 1 of exo_bottom_bar
     * has to be a LinearLayout with at least one child, whose layout params and background the new
     * button copies, so changing the control layout can break this cast and these lookups.
     */
    private void setEpisodesButton() {
        EpisodesAdapter episodesAdapter = new EpisodesAdapter(context, queue, selectedPosition, selectedSeasonType, false);
        binding.episodes.setNumRows(1);
        binding.episodes.setAdapter(episodesAdapter);

        FrameLayout bottomContainer = findViewById(R.id.exo_bottom_bar);
        LinearLayout bottomBarLayout = (LinearLayout) bottomContainer.getChildAt(1);
        ViewGroup.LayoutParams params = bottomBarLayout.getChildAt(0).getLayoutParams();
        Button newButton = new Button(this);
        newButton.setLayoutParams(params);
        // View.setForeground exists only from API 23 (M), so older devices use a selector drawable
        // as the background instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && bottomBarLayout.getChildCount() > 0) {
            newButton.setBackground(bottomBarLayout.getChildAt(0).getBackground());
            newButton.setForeground(AppCompatResources.getDrawable(context, R.drawable.episodes));
        } else {
            newButton.setBackgroundResource(R.drawable.selector_button_episodes);
        }
        newButton.setFocusable(true);
        // Toggles the panel, scrolls the list to the playing episode and moves focus to whichever
        // tab's container is visible.
        newButton.setOnClickListener(view -> {
            showEpisodes(binding.autoPlayContainer.getVisibility() != View.VISIBLE);
            binding.episodes.scrollToPosition(selectedPosition);
            if (binding.episodesContainer.getVisibility() == View.VISIBLE) {
                binding.episodes.requestFocus();
            } else {
                binding.currentEpisodeLabel.requestFocus();
            }
        });
        // Index 0 places the button first in the bar.
        bottomBarLayout.addView(newButton, 0);
        // Fills the panel with the current episode so that its first opening already has content.
        setCurrentEpisodeDetails();
    }

    /**
     * Shown only when a certification title came with the intent. The badge slides in by
     * epg_translation over 750 ms, and ten seconds later it slides back over 500 ms.
     */
    private void showCertification() {
        if (certTitle != null && !certTitle.isEmpty()) {
            binding.certification.setBackground(ContextCompat.getDrawable(context, isXl ? R.drawable.ic_epg_xl : R.drawable.ic_epg));
            binding.certificationTitle.setText(certTitle);
            binding.certificationDescription.setText(certDescription);
            int translation = getResources().getDimensionPixelOffset(R.dimen.epg_translation);
            AnimatorSet epgSet = new AnimatorSet();
            epgSet.playTogether(Glider.glide(Skill.BackEaseOut, 750,
                    ObjectAnimator.ofFloat(binding.certification, "translationX", new float[]{0, translation})));
            epgSet.setDuration(750);
            epgSet.start();
            Handler epgHandler = new Handler();
            epgHandler.postDelayed(() -> {
                epgSet.playTogether(Glider.glide(Skill.BackEaseIn, 500,
                        ObjectAnimator.ofFloat(binding.certification, "translationX", new float[]{translation, 0})));
                epgSet.setDuration(500);
                epgSet.start();
            }, 10000);
        }
    }

    /**
     * Returns early when the panel is already in the requested state, so repeated calls do not
     * restart the slide. Showing makes the panel visible before it slides up. Hiding slides it
     * down and sets it GONE only after the 500 ms animation, so the slide stays visible.
     */
    private void showEpisodes(boolean visibility) {
        if ((visibility && binding.autoPlayContainer.getVisibility() == View.VISIBLE) ||
                (!visibility && binding.autoPlayContainer.getVisibility() == View.GONE)) return;
        if (visibility) binding.autoPlayContainer.setVisibility(View.VISIBLE);
        int translation = getResources().getDimensionPixelOffset(R.dimen.episodes_translation);
        binding.autoPlayContainer.animate().translationY(visibility ? (translation * -1) : translation).setDuration(500).start();
        if (!visibility) {
            new Handler().postDelayed(() -> binding.autoPlayContainer.setVisibility(View.GONE), 500);
        }
    }

    /**
     * Sends the asset-detail request for currAssetPath and passes the first item's timing string
     * to setIntroOutro. If the request fails or returns no data, setIntroOutro is not called, so
     * this item gets no skip-intro button and no automatic end panel.
     */
    private void getIntroOutroTimes() {
        Log.i("group_info", "getAssetDetail(" + currAssetPath + ")");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", Prefs.getPrefInstance().getValue(instance, "user_id", ""));
            jsonObject.put("deviceTypeId", Const.DEVICE_TYPE);
            // Adds a random value from 0 to 998 to the request data.
            jsonObject.put("r", new Random().nextInt(999));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String requestData = jsonObject.toString();
        Call<AssetDetailResponse> call = APIUtils.getAPIService().get_asset_details(currAssetPath, requestData);
        call.enqueue(new Callback<AssetDetailResponse>() {
            @Override
            public void onResponse(Call<AssetDetailResponse> call, Response<AssetDetailResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null && response.body().getSuccess()) {
                        if (response.body().getData() != null && !response.body().getData().isEmpty()) {
                            setIntroOutro(response.body().getData().get(0).getcsaiMidRollDuration());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<AssetDetailResponse> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Called once per item. It installs the skip-intro action and starts a new one-second loop on
     * a main-looper handler, using whatever timings were parsed.
     */
    private void setIntroOutro(String introOutro) {
        Log.i("episode_info", "introOutro: " + introOutro);
        if (introOutro != null) {
            // Expected form is "start-end-outro", each part as minutes:seconds. For example,
            // "00:30-01:45-42:10" gives introStart 30, introEnd 105 and outroStart 2530. With
            // fewer than three parts, the values stay 0 as onMediaItemTransition left them.
            String[] times = introOutro.trim().split("-");
            if (times.length > 2) {
                introStart = toSeconds(times[0]);
                introEnd = toSeconds(times[1]);
                outroStart = toSeconds(times[2]);
                Log.i("episode_info", "inicio: " + times[0] + " (" + introStart + ")");
                Log.i("episode_info", "cierre: " + times[1] + " (" + introEnd + ")");
                Log.i("episode_info", "creditos: " + times[2] + " (" + outroStart + ")");
            }
        }
        // Skipping seeks to introEnd. For example, introEnd 105 seeks to 105000 ms.
        binding.skipIntro.setOnClickListener(v -> {
            player.seekTo(introEnd * 1000L);
            binding.skipIntro.setVisibility(View.GONE);
        });
        progressHandler = new Handler(Looper.getMainLooper());
        progressRunnable = () -> {
            if (player != null) {
                // When no outro time was given, the panel triggers 11 seconds before the end. A
                // 2,700,000 ms duration gives 2700 - 11 = 2689. Once positive, the value stays for
                // this item.
                if (outroStart <= 0) outroStart = ((int) (player.getDuration() / 1000) - 11);
                int currentTime = (int) (player.getCurrentPosition() / 1000);
                // Past the outro with a next episode, startTimer takes over, and the return skips
                // the reschedule because startTimer removed the loop. Without a next episode the
                // panel opens once and wasDismissed stops it from opening again.
                if (currentTime > outroStart) {
                    if (!wasDismissed) {
                        if (queue.size() > selectedPosition + 1) {
                            startTimer();
                            return;
                        } else {
                            wasDismissed = true;
                            binding.currentEpisodeLabel.performClick();
                            showEpisodes(true);
                        }
                    }
                } else if (currentTime > introStart && currentTime < introEnd) {
                    boolean previouslyHidden = (binding.skipIntro.getVisibility() != View.VISIBLE);
                    binding.skipIntro.setVisibility(View.VISIBLE);
                    // Focus moves to the button only when it first appears, so later ticks do not
                    // pull D-pad focus back every second.
                    if (previouslyHidden) binding.skipIntro.requestFocus();
                } else {
                    binding.skipIntro.setVisibility(View.GONE);
                }
            }
            // The loop keeps rescheduling itself until a transition, startTimer or onDestroy
            // removes it.
            progressHandler.postDelayed(progressRunnable, 1000);
        };
        progressHandler.postDelayed(progressRunnable, 1000);
    }

    /**
     * Parses "minutes:seconds". "12:05" gives 725. A null input, a missing colon or non-numeric
     * parts give 0.
     */
    private int toSeconds(String time) {
        int minutes;
        int seconds;
        try {
            // Only the first two parts are read, so "1:02:03" gives 62.
            String[] parts = time.split(":");
            minutes = Integer.parseInt(parts[0]);
            seconds = Integer.parseInt(parts[1]);
        } catch (NumberFormatException | NullPointerException | ArrayIndexOutOfBoundsException ignored) {
            return 0;
        }
        return (minutes * 60) + seconds;
    }

    /**
     * Loads the resolved URL into the player from the bookmark offset and starts playback. Any
     * exception in the setup is only printed, and the certification badge is shown either way.
     */
    private void initializePlayer() {
        try {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(C.USAGE_MEDIA)
                    .setContentType(C.CONTENT_TYPE_MOVIE)
                    .build();
            // Passing true lets ExoPlayer handle audio focus for media usage.
            player.setAudioAttributes(audioAttributes, true);
            player.addListener(this);
            player.addAnalyticsListener(new AnalyticsListener() {
                @Override
                public void onLoadStarted(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
                }
            });
            // Zoom mode fills the view and crops the video edges.
            binding.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
            UUID = Util.getDrmUuid(Util.castNonNull("edef8ba9-79d6-4ace-a3c8-27dcd51d21ed"));
            // The item always carries the DRM settings, and its license URI comes from the latest
            // pre-play reply.
            MediaItem mediaItem = new MediaItem.Builder().setUri(Uri.parse(playBackUrl))
                    .setDrmUuid(UUID)
                    .setDrmLicenseUri(drmLicenceURL)
                    .setDrmLicenseRequestHeaders(new HashMap<String, String>())
                    .setDrmMultiSession(true)
                    .setDrmForceDefaultLicenseUri(false)
                    .build();
            // An empty or null offset plays from 0. "95" starts at 95000 ms, and text that is not
            // a number throws into the catch below, so the player is never prepared.
            if (bookmarkDuration != null && bookmarkDuration.equals(""))
                bookmarkDuration = "0";
            if (bookmarkDuration == null)
                bookmarkDuration = "0";
            // Clearing the playlist makes a newly chosen episode replace it, so window index 0 is
            // that episode. onClickEpisode sets startPosition before this runs for that reason.
            player.clearMediaItems();
            player.setMediaItem(mediaItem, Long.parseLong(bookmarkDuration) * 1000L);
            binding.playerView.setPlayer(player);
            player.prepare();
            player.setPlayWhenReady(true);
            bookmarkHandler = new Handler(Looper.getMainLooper());
            // For live content and trailers the runnable neither saves nor reposts, so the loop
            // ends after its first run.
            bookmarkRunnable = () -> {
                if (!isLive && !isTrailer) {
                    if (player != null) addBookmark();
                    bookmarkHandler.postDelayed(bookmarkRunnable, 1000 * 30);
                }
            };
            bookmarkHandler.postDelayed(bookmarkRunnable, 1000 * 30);
        } catch (Exception e) {
            e.printStackTrace();
        }
        showCertification();
    }

    /**
     * Points assetPath at the entry after selectedPosition and resolves it without playing, which
     * appends it to the playlist. If there is no such entry, canGoNext is cleared instead.
     */
    private void getNextAsset() {
        if (queue != null && !queue.isEmpty() && queue.size() > (selectedPosition + 1)) {
            assetPath = queue.get(selectedPosition + 1).getPath();
            canGoNext = true;
            getDRMDetails(false);
        } else {
            canGoNext = false;
        }
    }

    /**
     * VIDEO_ERROR, VIDEO_ERROR_, DRM and PREPLAY show a single OK button that leaves the player.
     * Any other initiator, such as WATCHLIST or BOOKMARK, shows Retry and Cancel, where Retry
     * sends the request again. Each call replaces both click listeners.
     */
    private void showError(String errorMsg, String initiator) {
        binding.errorContainer.setVisibility(View.VISIBLE);
        binding.buttonPositive.requestFocus();
        binding.errorText.setText(errorMsg);
        if (initiator.equals("VIDEO_ERROR") || initiator.equals("VIDEO_ERROR_") || initiator.equals("DRM") || initiator.equals("PREPLAY")) {
            binding.buttonPositive.setText(getResources().getString(R.string.ok));
            binding.buttonNegative.setVisibility(View.GONE);
        } else {
            binding.buttonPositive.setText(getResources().getString(R.string.retry));
            binding.buttonNegative.setText(getResources().getString(R.string.cancel));
        }
        binding.buttonPositive.setOnClickListener(v -> {
            binding.errorContainer.setVisibility(View.GONE);
            if (initiator.equals("WATCHLIST") && !isTrailer) //retry -> watchlist
                addToWatchList();
            if (initiator.equals("BOOKMARK") && !isLive && !isTrailer) //retry -> bookmark
                addBookmark();
            if (initiator.equals("VIDEO_ERROR")) //exit player
                onBackPressed();
            if (initiator.equals("VIDEO_ERROR_")) //exit player
                onBackPressed();
            if (initiator.equals("DRM")) //exit player
                onBackPressed();
            if (initiator.equals("PREPLAY")) //exit player
                onBackPressed();
        });
        // Cancel always leaves the player through the same path as back.
        binding.buttonNegative.setOnClickListener(v -> {
            onBackPressed();
        });
        binding.buttonPositive.requestFocus();
    }

    /**
     * Resumes the view and playback.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (binding != null) {
            binding.playerView.onResume();
            if (player != null) player.setPlayWhenReady(true);
        }
        // onPause stopped the bookmark loop; it starts again here.
        if (bookmarkHandler != null) {
            bookmarkHandler.removeCallbacks(bookmarkRunnable);
            bookmarkHandler.postDelayed(bookmarkRunnable, 1000 * 30);
        }
    }

    /**
     * The same resume also runs here, so returning to the activity sets playback on twice. Setting
     * playWhenReady twice has no extra effect.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (binding != null) {
            binding.playerView.onResume();
            if (player != null) player.setPlayWhenReady(true);
        }
    }

    @Override
    protected void onPause() {
        // Bookmarks and the countdown stop while the activity is not in the foreground. onResume
        // restarts the bookmarks.
        if (binding != null) {
            binding.playerView.onPause();
            if (player != null) player.setPlayWhenReady(false);
        }
        if (bookmarkHandler != null) {
            bookmarkHandler.removeCallbacks(bookmarkRunnable);
            bookmarkHandler.removeCallbacksAndMessages(null);
        }
        if (countDownTimer != null) countDownTimer.cancel();
        timerIsRunning = false;
        super.onPause();
    }

    /**
     * Repeats the pause work so that the loops and countdown are stopped even when onStop comes
     * without an onPause first.
     */
    @Override
    protected void onStop() {
        if (binding != null) {
            binding.playerView.onPause();
            if (player != null) player.setPlayWhenReady(false);
        }
        if (bookmarkHandler != null) {
            bookmarkHandler.removeCallbacks(bookmarkRunnable);
            bookmarkHandler.removeCallbacksAndMessages(null);
        }
        if (countDownTimer != null) countDownTimer.cancel();
        timerIsRunning = false;
        super.onStop();
    }

    /**
     * Releases the player, stops both loops and the countdown, and clears the shared instance only
     * if it still points to this activity, which keeps a newer activity's reference.
     */
    @Override
    protected void onDestroy() {
        if (binding != null) {
            binding.playerView.onPause();
            if (player != null) {
                player.release();
                player = null;
            }
        }
        if (bookmarkHandler != null) {
            bookmarkHandler.removeCallbacks(bookmarkRunnable);
            bookmarkHandler.removeCallbacksAndMessages(null);
        }
        if (progressHandler != null) {
            progressHandler.removeCallbacks(progressRunnable);
            progressHandler.removeCallbacksAndMessages(null);
        }
        if (countDownTimer != null) countDownTimer.cancel();
        timerIsRunning = false;
        if (instance == this) instance = null;
        super.onDestroy();
    }

    @Override
    public void preparePlayback() {
    }

    @Override
    public void onVisibilityChange(int visibility) {
    }

    /**
     * At the end of the playlist the player is stopped and paused, and a trailer also closes the
     * activity. Episodes stay on screen so the end panel can be used.
     */
    @Override
    public void onPlaybackStateChanged(int playbackState) {
        if (playbackState == Player.STATE_ENDED) {
            player.stop();
            player.setPlayWhenReady(false);
            if (isTrailer) {
                finish();
            }
        }
    }

    /**
     * Saves the language of the first format of every renderer selection that has one. The value
     * left in default_track is that of the highest-index renderer with a language.
     */
    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        for (int rendererIndex = 0; rendererIndex < trackSelections.length; rendererIndex++) {
            if (trackSelections.get(rendererIndex) != null) {
                TrackSelection selection = trackSelections.get(rendererIndex);
                Objects.requireNonNull(selection);
                String selectedTrack = selection.getFormat(0).language;
                if (selectedTrack != null) {
                    Prefs.getPrefInstance().setValue(this, "default_track", selectedTrack);
                }
            }
        }
    }

    /**
     * Fires for the first item after prepare and for each later item. The canWatch checked here
     * comes from the last asset-detail reply, which for an appended item was its own prefetch
     * reply.
     */
    @Override
    public void onMediaItemTransition(MediaItem mediaItem, int reason) {
        // A user who cannot watch the asset is sent to the subscription screen and this activity
        // closes.
        if (!canWatch) {
            finish();
            startActivity(new Intent(context, Subscription.class));
            return;
        }
        if (progressHandler != null) {
            progressHandler.removeCallbacks(progressRunnable);
            progressHandler.removeCallbacksAndMessages(null);
        }
        // Reset per item so the end-of-episode overlay can open again for the new episode, and so
        // an episode without timings does not take the previous one's.
        wasDismissed = false;
        introStart = introEnd = outroStart = 0;
        // The window index counts from the playlist start, which is queue index startPosition. For
        // example, startPosition 2 and window 1 give queue index 3.
        selectedPosition = player.getCurrentWindowIndex() + startPosition;
        // assetPath still holds the asset resolved last, which is the item now playing.
        // getNextAsset moves assetPath forward only after this line.
        currAssetPath = assetPath;
        if (!isTrailer) {
            addToWatchList();
            getIntroOutroTimes();
            if (queue.size() > 0) {
                // Removes the last three characters of the queue title before adding "- " and the
                // episode label, so titles have to be at least three characters long.
                String currAssetTitle = queue.get(selectedPosition).getTitle();
                currAssetTitle = currAssetTitle.substring(0, currAssetTitle.length() - 3);
                assetTitle = currAssetTitle + "- " + queue.get(selectedPosition).getLabel();
                binding.assetTitlePlayer.setText(assetTitle);
            }
            if (canGoNext) {
                // Prefetch only when the playlist holds no item after the current one, so a
                // transition does not append the same next episode twice.
                if (player.getMediaItemCount() <= (player.getCurrentWindowIndex() + 1)) {
                    getNextAsset();
                }
            }
            // A new adapter highlights the new selectedPosition in the episode list.
            EpisodesAdapter episodesAdapter = new EpisodesAdapter(context, queue, selectedPosition, selectedSeasonType, false);
            binding.episodes.setAdapter(episodesAdapter);
            setCurrentEpisodeDetails();
        }
    }

    /**
     * Fills the end panel before a countdown. With a next episode it shows that episode's image,
     * description and quoted label, a count of 10 and the play-next button. On the last episode it
     * shows that episode with the close button and no count. With an empty queue it uses the
     * intent's poster, title and description.
     */
    private void setNextEpisodeDetails() {
        if (queue.size() == 0) {
            binding.playNext.setVisibility(View.GONE);
            binding.close.setVisibility(View.VISIBLE);
            binding.assetImage.setClipToOutline(true);
            if (posterUrl != null)
                posterUrl = posterUrl.replace("old-content", "new-content").replace("old-content.cms.example/", "new-content.cdn.example/media-content/");
            Glide.with(this).load(posterUrl).centerCrop().into(binding.assetImage);
            // fromHtml removes the markup, and the resulting text is trimmed before display.
            binding.autoplayDescription.setText(Html.fromHtml(assetDescription).toString().trim());
            binding.autoplayTitle.setText(assetTitle);
            binding.count.setText("");
        } else {
            String nextTitle;
            int pos;
            if (queue.size() > selectedPosition + 1) {
                binding.playNext.setVisibility(View.VISIBLE);
                binding.close.setVisibility(View.GONE);
                nextTitle = "\"" + queue.get(selectedPosition + 1).getLabel() + "\" " + "comenzará en";
                pos = selectedPosition + 1;
                binding.count.setText("10");
            } else {
                binding.playNext.setVisibility(View.GONE);
                binding.close.setVisibility(View.VISIBLE);
                nextTitle = queue.get(selectedPosition).getLabel();
                pos = selectedPosition;
                binding.count.setText("");
            }
            binding.assetImage.setClipToOutline(true);
            String imageUrl = queue.get(pos).getHorizontalFilePath();
            if (imageUrl != null)
                imageUrl = imageUrl.replace("old-content", "new-content").replace("old-content.cms.example/", "new-content.cdn.example/media-content/");
            Glide.with(this).load(imageUrl).centerCrop().into(binding.assetImage);
            binding.autoplayDescription.setText(Html.fromHtml(queue.get(pos).getDescription()).toString().trim());
            binding.autoplayTitle.setText(nextTitle);
        }
    }

    /**
     * Fills the panel with the episode now playing and selects its tab first. The header shows
     * only when there is a queue, and play-next replaces close only when a further episode exists.
     */
    private void setCurrentEpisodeDetails() {
        binding.currentEpisodeLabel.performClick();
        if (queue.size() == 0) {
            binding.playNext.setVisibility(View.GONE);
            binding.close.setVisibility(View.VISIBLE);
            binding.assetImage.setClipToOutline(true);
            if (posterUrl != null)
                posterUrl = posterUrl.replace("old-content", "new-content").replace("old-content.cms.example/", "new-content.cdn.example/media-content/");
            Glide.with(this).load(posterUrl).centerCrop().into(binding.assetImage);
            binding.autoplayDescription.setText(Html.fromHtml(assetDescription).toString().trim());
            binding.autoplayTitle.setText(assetTitle);
            binding.count.setText("");
            binding.autoPlayHeader.setVisibility(View.GONE);
        } else {
            String nextTitle;
            int pos;
            nextTitle = queue.get(selectedPosition).getLabel();
            pos = selectedPosition;
            binding.count.setText("");
            binding.assetImage.setClipToOutline(true);
            String imageUrl = queue.get(pos).getHorizontalFilePath();
            if (imageUrl != null)
                imageUrl = imageUrl.replace("old-content", "new-content").replace("old-content.cms.example/", "new-content.cdn.example/media-content/");
            Glide.with(this).load(imageUrl).centerCrop().into(binding.assetImage);
            binding.autoplayDescription.setText(Html.fromHtml(queue.get(pos).getDescription()).toString().trim());
            binding.autoplayTitle.setText(nextTitle);
            binding.autoPlayHeader.setVisibility(View.VISIBLE);
            if (queue.size() > this.selectedPosition + 1) {
                binding.close.setVisibility(View.GONE);
                binding.playNext.setVisibility(View.VISIBLE);
            } else {
                binding.playNext.setVisibility(View.GONE);
                binding.close.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Stops the progress loop, fills the next-episode details, hides the controller and opens the
     * panel with focus on replay. Without a next episode it returns before creating a countdown.
     */
    private void startTimer() {
        progressHandler.removeCallbacks(progressRunnable);
        progressHandler.removeCallbacksAndMessages(null);
        setNextEpisodeDetails();
        binding.playerView.hideController();
        binding.currentEpisodeLabel.performClick();
        showEpisodes(true);
        binding.replay.requestFocus();
        if (queue.size() <= selectedPosition + 1) return;
        // Counts down ten seconds in one-second ticks. Each tick shows the local counter and then
        // lowers it, so the label reads 10, 9 and so on.
        countDownTimer = new CountDownTimer((10000), 1000) {
            int timer = 10;

            @Override
            public void onTick(long millisUntilFinished) {
                binding.count.setText("" + timer);
                timer--;
                timerIsRunning = true;
            }

            @Override
            public void onFinish() {
                timerIsRunning = false;
                // If the panel is still open the next episode starts. Both loops stop here, and
                // the new item's setIntroOutro starts a new progress loop. bookmarkDuration is set
                // to null so a later initializePlayer starts from 0.
                if (binding.autoPlayContainer.getVisibility() == View.VISIBLE) {
                    showEpisodes(false);
                    player.next();
                    bookmarkDuration = null;
                    if (bookmarkHandler != null) {
                        bookmarkHandler.removeCallbacks(bookmarkRunnable);
                        bookmarkHandler.removeCallbacksAndMessages(null);
                    }
                    if (progressHandler != null) {
                        progressHandler.removeCallbacks(progressRunnable);
                        progressHandler.removeCallbacksAndMessages(null);
                    }
                } else {
                    progressHandler.removeCallbacks(progressRunnable);
                    progressHandler.removeCallbacksAndMessages(null);
                    progressHandler.postDelayed(progressRunnable, 1000);
                }
            }
        };
        countDownTimer.start();
    }

    /**
     * Source errors, renderer or unexpected errors and remote errors each get a toast. Other error
     * types show none. The panel closes and any countdown stops either way.
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        switch (error.type) {
            case ExoPlaybackException.TYPE_SOURCE:
                showToast(getResources().getString(R.string.video_source_error));
                break;
            case ExoPlaybackException.TYPE_RENDERER:
            case ExoPlaybackException.TYPE_UNEXPECTED:
                showToast(getResources().getString(R.string.something_went_wrong));
                break;
            case ExoPlaybackException.TYPE_REMOTE:
                showToast(error.getMessage());
                break;
        }
        showEpisodes(false);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            timerIsRunning = false;
        }
    }

    /**
     * Only key-down events reach handleUserInput. When it returns true the event is consumed, and
     * otherwise it goes through normal dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return event.getAction() == KeyEvent.ACTION_DOWN && handleUserInput(event.getKeyCode()) || super.dispatchKeyEvent(event);
    }

    private boolean handleUserInput(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_SPACE:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_NUMPAD_ENTER:
                // If the player is showing, don't handle the event and let the player handle it.
            {
                // With nothing else on screen and the skip button unfocused, the first select
                // press only shows the controller.
                if (binding.autoPlayContainer.getVisibility() != View.VISIBLE && !binding.playerView.isControllerFullyVisible() && !binding.skipIntro.hasFocus()) {
                    binding.playerView.showController();
                    return true;
                }

                // If the control view's settings list is open, focus moves into it, and the event
                // still goes through normal dispatch.
                if (findViewById(R.id.exo_settings_listview) != null) {
                    if (findViewById(R.id.exo_settings_listview).getVisibility() == View.VISIBLE) {
                        findViewById(R.id.exo_settings_listview).requestFocus();
                    }
                }
                return false;
            }
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                if (player != null)
                    player.setPlayWhenReady(!player.getPlayWhenReady());
                return true;
            case KeyEvent.KEYCODE_MEDIA_STOP:
                if (player != null)
                    player.stop();
                return true;
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                // Fast-forward and rewind jump 15 seconds from the current position.
                if (player != null)
                    player.seekTo(player.getCurrentPosition() + 15000);
                return true;
            case KeyEvent.KEYCODE_MEDIA_REWIND:
                if (player != null)
                    player.seekTo(player.getCurrentPosition() - 15000);
                return true;
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                if (player != null)
                    player.setPlayWhenReady(true);
                return true;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                if (player != null)
                    player.setPlayWhenReady(false);
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * Asset details come first and set canWatch. If they return data, the DRM endpoint supplies
     * the pre-play URL that getPrePlayDetails resolves. playImmediate true starts playback, and
     * false appends the item for a prefetch.
     */
    private void getDRMDetails(Boolean playImmediate) {
        if (AppUtil.isInternetAvailable(this)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("userId", Prefs.getPrefInstance().getValue(instance, "user_id", ""));
                jsonObject.put("deviceTypeId", Const.DEVICE_TYPE);
                jsonObject.put("r", new Random().nextInt(999));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String requestData = jsonObject.toString();
            Call<AssetDetailResponse> call = APIUtils.getAPIService().get_asset_details(assetPath, requestData);
            call.enqueue(new Callback<AssetDetailResponse>() {
                @Override
                public void onResponse(Call<AssetDetailResponse> call, Response<AssetDetailResponse> response) {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            if (response.body().getSuccess()) {
                                if (response.body().getData() != null && !response.body().getData().isEmpty()) {
                                    // Only the value 1 allows watching, and it applies to this
                                    // asset, whether it is played now or prefetched.
                                    canWatch = response.body().getData().get(0).isCasUserWatchAsset() == 1;
                                    setLoading(true);
                                    Call<VideoDrmResponse> drmCall = APIUtils.getAPIService().get_video_drm(assetPath);
                                    drmCall.enqueue(new Callback<VideoDrmResponse>() {
                                        @Override
                                        public void onResponse(Call<VideoDrmResponse> call, Response<VideoDrmResponse> response) {
                                            if (response.isSuccessful()) {
                                                if (response.body() != null) {
                                                    if (response.body().getSuccess()) {
                                                        if (response.body().getVideoDrmData() != null) {
                                                            if (response.body().getVideoDrmData().getUrl() != null && !response.body().getVideoDrmData().getUrl().isEmpty()) {
                                                                prePlayUrl = response.body().getVideoDrmData().getUrl();
                                                                setLoading(false);
                                                                getPrePlayDetails(playImmediate);
                                                            } else {
                                                                setLoading(false);
                                                                showError(getResources().getString(R.string.something_went_wrong), "DRM");
                                                            }
                                                        } else {
                                                            setLoading(false);
                                                            showError(getResources().getString(R.string.something_went_wrong), "DRM");
                                                        }
                                                    } else {
                                                        setLoading(false);
                                                        showError(getResources().getString(R.string.something_went_wrong), "DRM");
                                                    }
                                                } else {
                                                    setLoading(false);
                                                    showError(getResources().getString(R.string.something_went_wrong), "DRM");
                                                }
                                            } else {
                                                setLoading(false);
                                                showError(getResources().getString(R.string.something_went_wrong), "DRM");
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<VideoDrmResponse> call, Throwable t) {
                                            t.printStackTrace();
                                            setLoading(false);
                                            showError(getResources().getString(R.string.something_went_wrong), "DRM");
                                        }
                                    });
                                    // Returning right after the DRM call is enqueued keeps the
                                    // error below limited to replies without usable asset data.
                                    return;
                                }
                            }
                        }
                    }
                    // An asset-detail reply without usable data shows the error only when the item
                    // was meant to play now.
                    if (playImmediate) showError(getResources().getString(R.string.something_went_wrong), "DRM");
                }

                // A failed or unsuccessful asset-detail response shows the error dialog when the
                // item was to play now. A failed prefetch leaves the current item playing.
                @Override
                public void onFailure(Call<AssetDetailResponse> call, Throwable t) {
                    t.printStackTrace();
                    if (playImmediate) showError(getResources().getString(R.string.something_went_wrong), "DRM");
                }
            });
        } else {
            // Without a connection the DRM dialog is shown even for a prefetch, and its OK leaves
            // the player.
            showError(getResources().getString(R.string.no_internet_connection), "DRM");
        }
    }

    /**
     * The pre-play reply is JSON that must contain playURL. drm.required together with
     * widevineLicenseURL supplies the license URL. Any failure here, including during a prefetch,
     * shows the PREPLAY dialog whose OK leaves the player.
     */
    private void getPrePlayDetails(Boolean playImmediate) {
        if (AppUtil.isInternetAvailable(this)) {
            setLoading(true);
            Call<String> call = APIUtils.getAPIService().get_pre_play_details(prePlayUrl);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            try {
                                JSONObject playBackResultObj = new JSONObject(response.body());
                                if (playBackResultObj.has("playURL")) {
                                    playBackUrl = playBackResultObj.getString("playURL");
                                    if (playBackResultObj.has("drm")) {
                                        JSONObject drmObj = playBackResultObj.getJSONObject("drm");
                                        if (drmObj.has("required")) {
                                            isDRMRequired = drmObj.getBoolean("required");
                                            if (isDRMRequired) {
                                                if (drmObj.has("widevineLicenseURL")) {
                                                    drmLicenceURL = drmObj.getString("widevineLicenseURL");
                                                } else {
                                                    isDRMRequired = false;
                                                }
                                            }
                                        }
                                    }
                                    setLoading(false);
                                    if (playImmediate) {
                                        initializePlayer();
                                    } else {
                                        // The appended item uses the same DRM settings and the
                                        // UUID set by the first initializePlayer.
                                        MediaItem nextItem = new MediaItem.Builder().setUri(Uri.parse(playBackUrl))
                                                .setDrmUuid(UUID)
                                                .setDrmLicenseUri(drmLicenceURL)
                                                .setDrmLicenseRequestHeaders(new HashMap<String, String>())
                                                .setDrmMultiSession(true)
                                                .setDrmForceDefaultLicenseUri(false)
                                                .build();
                                        // Appended after the current item, so next() or the end of
                                        // the current item plays it.
                                        player.addMediaItem(nextItem);
                                    }
                                } else {
                                    setLoading(false);
                                    showError(getResources().getString(R.string.something_went_wrong), "PREPLAY");
                                }
                            } catch (JSONException e) {
                                setLoading(false);
                                showError(getResources().getString(R.string.something_went_wrong), "PREPLAY");
                                e.printStackTrace();
                            }
                        } else {
                            setLoading(false);
                            showError(getResources().getString(R.string.something_went_wrong), "PREPLAY");
                        }
                    } else {
                        setLoading(false);
                        showError(getResources().getString(R.string.something_went_wrong), "PREPLAY");
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    setLoading(false);
                    t.printStackTrace();
                    showError(getResources().getString(R.string.something_went_wrong), "PREPLAY");
                }
            });
        } else {
            setLoading(false);
            showError(getResources().getString(R.string.no_internet_connection), "PREPLAY");
        }
    }

    /**
     * Runs only for logged-in users, once per item from the transition callback. A successful
     * reply replaces resultInt with the isAddedToWatchlist flag. Without a connection it shows the
     * Retry dialog.
     */
    private void addToWatchList() {
        String mode = Prefs.getPrefInstance().getValue(this, "login_access", "");
        if (mode.equals(getResources().getString(R.string.logged_in))) {
            if (AppUtil.isInternetAvailable(this)) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("assetId", currAssetPath);
                    jsonObject.put("userId", Prefs.getPrefInstance().getValue(this, "user_id", ""));
                    jsonObject.put("deviceTypeId", Const.DEVICE_TYPE);
                    jsonObject.put("langId", Prefs.getPrefInstance().getValue(this, "selected_language", "1"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                RequestBody reqBody = RequestBody.create(jsonObject.toString(), MediaType.parse("application/json"));
                Call<BasicResponse> call = APIUtils.getAPIService().add_video_watchlist(reqBody);
                call.enqueue(new Callback<BasicResponse>() {
                    @Override
                    public void onResponse(Call<BasicResponse> call, Response<BasicResponse> response) {
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                resultInt = new Intent();
                                resultInt.putExtra("isAddedToWatchlist", true);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BasicResponse> call, Throwable t) {
                        t.printStackTrace();
                    }
                });
            } else {
                showError(getResources().getString(R.string.no_internet_connection), "WATCHLIST");
            }
        }
    }

    private void addBookmark() {
        String mode = Prefs.getPrefInstance().getValue(this, "login_access", "");
        if (mode.equals(getResources().getString(R.string.logged_in))) {
            if (AppUtil.isInternetAvailable(this)) {
                // Within the last 10 seconds the saved position becomes 1000 ms. For example,
                // position 2,695,000 in a 2,700,000 ms item is past 2,690,000, so 1 second is
                // saved.
                long time = player.getCurrentPosition();
                if (time > (player.getDuration() - (10 * 1000))) {
                    time = 1000;
                }
                JSONObject jsonObject = new JSONObject();
                try {
                    // The server and the activity result receive whole seconds.
                    jsonObject.put("duration", time / 1000);
                    jsonObject.put("assetId", currAssetPath);
                    jsonObject.put("userId", Prefs.getPrefInstance().getValue(this, "user_id", ""));
                    jsonObject.put("deviceTypeId", Const.DEVICE_TYPE);
                    jsonObject.put("langId", Prefs.getPrefInstance().getValue(this, "selected_language", "1"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                RequestBody reqBody = RequestBody.create(jsonObject.toString(), MediaType.parse("application/json"));
                // The inner class can only capture a variable that is never reassigned, and time
                // is reassigned above, so a copy is needed.
                long finalTime = time;
                Call<BasicResponse> call = APIUtils.getAPIService().add_video_bookmark(reqBody);
                call.enqueue(new Callback<BasicResponse>() {
                    @Override
                    public void onResponse(Call<BasicResponse> call, Response<BasicResponse> response) {
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                resultInt = new Intent();
                                resultInt.putExtra("playback_position", finalTime / 1000);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BasicResponse> call, Throwable t) {
                        t.printStackTrace();
                    }
                });
            } else {
                showError(getResources().getString(R.string.no_internet_connection), "BOOKMARK");
            }
        }
    }

    /**
     * Shows or hides the loading indicator.
     */
    public void setLoading(boolean loading) {
        if (loading) binding.loader.setVisibility(View.VISIBLE);
        else binding.loader.setVisibility(View.GONE);
    }

    /**
     * The toast is restyled with a background and black text, and it is shown only when it has a
     * view to restyle.
     */
    private void showToast(String errorMessage) {
        Toast toast = Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT);
        View view = toast.getView();
        if (view != null) {
            view.setBackgroundResource(R.drawable.background_toast);
            ((TextView) view.findViewById(android.R.id.message)).setTextColor(Color.BLACK);
            toast.show();
        }
    }

    /**
     * Plays the episode at this position in the list being shown. In the playing season, picking
     * the current episode does nothing. In another season the fetched episodes become the queue.
     * seasons has to contain selectedSeason, or the lookup throws.
     */
    public void onClickEpisode(int position) {
        showEpisodes(false);
        if (seasons.get(selectedSeason).getTitle().equals(seasonTitle)) {
            if (position == selectedPosition) {
                return;
            }
        } else {
            queue = episodes;
            seasonTitle = seasons.get(selectedSeason).getTitle();
        }
        // Resolving with immediate playback replaces the playlist, so startPosition becomes the
        // offset used for window indices.
        startPosition = position;
        canGoNext = queue.size() > (startPosition + 1);
        assetPath = queue.get(startPosition).getPath();
        getDRMDetails(true);
    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
    }

    /**
     * Lists the episodes of the season stored in selectedSeasonPath and selectedSeasonType,
     * passing 0 and 100 to the request. Any earlier listing call that was already sent is
     * cancelled first.
     */
    public void getEpisodeListing() {
        if (AppUtil.isInternetAvailable(context)) {
            if (episodeListingCall != null && episodeListingCall.isExecuted()) episodeListingCall.cancel();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("deviceTypeId", Const.DEVICE_TYPE);
                jsonObject.put("path", selectedSeasonPath);
                jsonObject.put("type", selectedSeasonType);
                jsonObject.put("userId", Prefs.getPrefInstance().getValue(context, "user_id", ""));
                jsonObject.put("langId", Prefs.getPrefInstance().getValue(context, "selected_language", "1"));
                jsonObject.put("r", new Random().nextInt(999));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String requestData = jsonObject.toString();
            episodeListingCall = APIUtils.getAPIService().get_season_category_listing(requestData, 0, 100);
            episodeListingCall.enqueue(new Callback<AssetDetailResponse>() {
                @Override
                public void onResponse(Call<AssetDetailResponse> call, Response<AssetDetailResponse> response) {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            if (response.body().getSuccess()) {
                                if (response.body().getData() != null && !response.body().getData().isEmpty()) {
                                    episodes = response.body().getData();
                                    // The playing episode is highlighted only when the listed
                                    // season is the one playing, and -1 highlights none.
                                    int pos = -1;
                                    if (seasons.get(selectedSeason).getTitle().equals(seasonTitle)) {
                                        pos = selectedPosition;
                                    }
                                    EpisodesAdapter episodesAdapter = new EpisodesAdapter(context, episodes, pos, selectedSeasonType, false);
                                    binding.episodes.setNumRows(1);
                                    binding.episodes.setAdapter(episodesAdapter);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<AssetDetailResponse> call, Throwable t) {
                    t.printStackTrace();
                }
            });
        }
    }

    /**
     * Looks up the selected season's path and type and then calls getEpisodeListing with them. A
     * failed or empty reply leaves the list unchanged.
     */
    public void getAssetCategoryDetails() {
        if (AppUtil.isInternetAvailable(context)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("path", seasons.get(selectedSeason).getPath());
                jsonObject.put("deviceTypeId", Const.DEVICE_TYPE);
                jsonObject.put("langId", Prefs.getPrefInstance().getValue(context, "selected_language", "1"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String requestData = jsonObject.toString();
            Call<AssetGroupResponse> call = APIUtils.getAPIService().get_season_category_details(requestData);
            call.enqueue(new Callback<AssetGroupResponse>() {
                @Override
                public void onResponse(Call<AssetGroupResponse> call, Response<AssetGroupResponse> response) {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            if (response.body().getSuccess()) {
                                if (response.body().getData() != null && !response.body().getData().isEmpty()) {
                                    AssetGroupData currSeasonDetail = response.body().getData().get(0);
                                    if (currSeasonDetail != null) {
                                        selectedSeasonPath = currSeasonDetail.getPath();
                                        selectedSeasonType = currSeasonDetail.getType();
                                        getEpisodeListing();
                                    }
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<AssetGroupResponse> call, Throwable t) {
                    t.printStackTrace();
                }
            });
        }
    }

    /**
     * Logs a screen-view event carrying the asset title given in the intent.
     */
    private void sendAnalytics() {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, "VideoPlayer");
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Player");
        bundle.putString("content", assetTitle);
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }
}
