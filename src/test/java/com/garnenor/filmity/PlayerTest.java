/*
 * Tests playback in VideoPlayer against the stub server. A @Before step signs a user in and stores
 * the id, token and logged-in state in Prefs, and helpers call the same API to read asset details,
 * the watch list and bookmarks. movieIntent and seriesIntent build the extras the detail screens
 * pass, and player waits until the StyledPlayerView holds a player with a current media item.
 * Tests then seek, let time run with Host.pass, and check stream and licence URIs, saved
 * bookmarks, the episode queue and error handling. StubServer.drmDown is static and is reset after
 * every test.
 */
package com.garnenor.filmity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garnenor.filmity.activities.Subscription;
import com.garnenor.filmity.activities.VideoPlayer;
import com.garnenor.filmity.data.models.AssetCategoryData;
import com.garnenor.filmity.data.models.AssetDetailsData;
import com.garnenor.filmity.data.models.AssetGroupData;
import com.garnenor.filmity.data.models.ProfileData;
import com.garnenor.filmity.data.remote.APIService;
import com.garnenor.filmity.data.remote.APIUtils;
import com.garnenor.filmity.host.Host;
import com.garnenor.filmity.util.Prefs;
import com.garnenor.stubserver.StubServer;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.StyledPlayerView;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import retrofit2.Call;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class PlayerTest {

    /**
     * Prefix of every stream and licence URI the stub returns; the assertions append per-asset
     * paths such as dash/m101/manifest.mpd.
     */
    private static final String STREAM = "https://stream.mediaapp.example/";
    private final Context app = RuntimeEnvironment.getApplication();

    private static APIService api() {
        return APIUtils.getAPIService();
    }

    private static RequestBody json(String body) {
        return RequestBody.create(body, MediaType.parse("application/json"));
    }

    /**
     * Runs a Retrofit call synchronously and rethrows IOException unchecked, so lambdas passed to
     * Host.await can use it. Retrofit's body() is null for an unsuccessful response.
     */
    private static <T> T body(Call<T> call) {
        try {
            return call.execute().body();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Before
    public void signIn() {
        Host.network(true);
        // Unlike HomeTest's sign-in, this body carries only email and password; the first profile
        // in the reply is the one used.
        ProfileData user = body(api().user_signing_in(json("{\"emailId\":\"ana@filmity.example\",\"password\":\"filmity123\"}"))).getData().get(0);
        Prefs.getPrefInstance().setValue(app, "user_id", user.getId().toString());
        Prefs.getPrefInstance().setValue(app, "user_token", user.getToken());
        Prefs.getPrefInstance().setValue(app, "login_access", app.getString(R.string.logged_in));
    }

    /**
     * Runs after every test so a DRM outage one test sets does not reach the next.
     */
    @After
    public void drmUp() {
        StubServer.drmDown = false;
    }

    /**
     * Takes the first asset of the details reply, queried with device type 2.
     */
    private static AssetDetailsData details(String path) {
        return body(api().get_asset_details(path, "{\"deviceTypeId\":\"2\"}")).getData().get(0);
    }

    private static List<String> watchList() {
        List<String> paths = new ArrayList<>();
        for (AssetDetailsData asset : body(api().get_watch_list("{}")).getData()) {
            paths.add(asset.getPath());
        }
        return paths;
    }

    /**
     * Gives the stored bookmark in seconds, or -1 when the details carry none, so tests can wait
     * for a first save with >= 0; a value that is not a number throws NumberFormatException.
     */
    private static long bookmark(String path) {
        String seconds = details(path).getBookmarkDuration();
        return seconds == null ? -1 : Long.parseLong(seconds);
    }

    /** As AssetDetailFragment's play button builds it. */
    private Intent movieIntent(String path) {
        // A missing bookmark is sent as "0", so playback starts from the beginning; the
        // certification extra uses the first entry and throws if the list is empty.
        AssetDetailsData asset = details(path);
        return new Intent(app, VideoPlayer.class)
                .putExtra("assetId", path)
                .putExtra("playBackUrl", asset.getPlaybackUrl())
                .putExtra("bookmarkDuration", asset.getBookmarkDuration() == null ? "0" : asset.getBookmarkDuration())
                .putExtra("posterUrl", asset.getHorizontalFilePath())
                .putExtra("assetTitle", asset.getLabel())
                .putExtra("isLive", false)
                .putExtra("isXl", false)
                .putExtra("certificationTitle", asset.getCertification().get(0).getCertificationName())
                .putExtra("assetDescription", asset.getDescription());
    }

    /** As SeriesDetailFragment's play button adds to it, passed on through a Parcel as the system does. */
    private Intent seriesIntent(String series, int season, int episode) {
        // seasons is the series' category list and season indexes into it, so 0 picks the first
        // season.
        ArrayList<AssetCategoryData> seasons = body(api().get_series_details("{\"path\":\"" + series + "\"}")).getData().get(0).getAssetCategory();
        AssetGroupData seasonData = body(api().get_season_category_details("{\"path\":\"" + seasons.get(season).getPath() + "\"}")).getData().get(0);
        // The season listing becomes the queue, and episode indexes into it; for example, ("sg2",
        // 0, 0) starts the first episode of the first season.
        ArrayList<AssetDetailsData> queue = body(api().get_season_category_listing(
                "{\"path\":\"" + seasonData.getPath() + "\",\"type\":\"" + seasonData.getType() + "\"}", 0, 100)).getData();
        // The series extras are added on top of the chosen episode's movie extras.
        Intent intent = movieIntent(queue.get(episode).getPath())
                .putExtra("seasonTitle", seasonData.getLabel())
                .putExtra("selectedSeason", season)
                .putExtra("queue", queue)
                .putExtra("seasons", seasons)
                .putExtra("selectedSeasonType", seasonData.getType())
                .putExtra("selectedPosition", episode);
        // Writing the intent to a Parcel and reading it back serializes and rebuilds the ArrayList
        // extras, so the player receives new objects rather than the test's own lists.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Rewinds the parcel; without this, reading would start after the data just written.
        parcel.setDataPosition(0);
        return Intent.CREATOR.createFromParcel(parcel);
    }

    /**
     * Waits up to 20 seconds for the view to have a player with a current item, so callers never
     * act before the player is set up.
     */
    private static Player player(VideoPlayer activity) {
        StyledPlayerView view = activity.findViewById(R.id.playerView);
        assertTrue(Host.await(() -> view.getPlayer() != null && view.getPlayer().getCurrentMediaItem() != null, 20000));
        return view.getPlayer();
    }

    /**
     * Reads the URI from playbackProperties, which ExoPlayer fills only for items that were given
     * a URI.
     */
    private static String uri(MediaItem item) {
        return item.playbackProperties.uri.toString();
    }

    @Test
    public void streamAndLicenceComeFromDrmAndPreplayAndPlayStartsAtTheBookmark() {
        // A 600-second bookmark saved before launch means the start position must be between
        // 600000 and 605000 ms, which allows a few seconds of play before the check.
        body(api().add_video_bookmark(json("{\"assetId\":\"m101\",\"duration\":600}")));
        VideoPlayer activity = Host.launch(VideoPlayer.class, movieIntent("m101"));
        Player player = player(activity);

        // The stream and the licence URI both come from the stub's per-asset answers, and the
        // scheme must match the DRM UUID constant in ExoPlayer's C class.
        MediaItem.DrmConfiguration drm = player.getCurrentMediaItem().playbackProperties.drmConfiguration;
        assertEquals(STREAM + "dash/m101/manifest.mpd", uri(player.getCurrentMediaItem()));
        assertEquals(C.WIDEVINE_UUID, drm.uuid);
        assertEquals(STREAM + "licence/widevine?assetId=m101", drm.licenseUri.toString());
        assertTrue(player.getCurrentPosition() >= 600_000 && player.getCurrentPosition() < 605_000);
        // The certification name from the details, 13+, is shown in the player.
        assertTrue(Host.texts(activity.findViewById(R.id.certification)).contains("13+"));
    }

    @Test
    public void bookmarkEveryThirtySecondsAndWatchListCarryThePosition() {
        VideoPlayer activity = Host.launch(VideoPlayer.class, movieIntent("m104"));
        Player player = player(activity);
        // Starting playback by itself adds the title to the watch list.
        assertTrue(Host.await(() -> watchList().contains("m104"), 20000));

        // Seeking to 20 minutes and letting 30 seconds pass brings a save; 1200 to 1240 allows the
        // seek point plus up to 40 seconds of play.
        player.seekTo(20 * 60_000);
        Host.pass(30_000);
        assertTrue(Host.await(() -> bookmark("m104") >= 0, 20000));
        assertTrue(bookmark("m104") >= 1200 && bookmark("m104") <= 1240);

        // Within the last ten seconds the position is saved as 1 s, so the title starts over.
        player.seekTo(player.getDuration() - 5000);
        Host.pass(30_000);
        assertTrue(Host.await(() -> bookmark("m104") == 1, 20000));

        // Leaving hands the last saved position, in seconds, back to the detail screen.
        Host.await(() -> false, 1000);
        // Back is pressed again on each poll until the activity is finishing, for up to 5 seconds.
        assertTrue(Host.await(() -> {
            activity.onBackPressed();
            return activity.isFinishing();
        }, 5000));
        // The result extra carries the last saved value, the 1 second written near the end.
        assertEquals(1, shadowOf(activity).getResultIntent().getLongExtra("playback_position", -1));
    }

    @Test
    public void seriesSkipsIntroCountsDownToNextEpisodeOfTheListingAndPlaysOnePickedInThePanel() {
        VideoPlayer activity = Host.launch(VideoPlayer.class, seriesIntent("sg2", 0, 0));
        Player player = player(activity);
        // After loading, the queue holds two items, the chosen episode and the next one, e212,
        // whose stream follows the same dash path pattern.
        assertTrue(Host.await(() -> player.getMediaItemCount() == 2, 20000));
        assertEquals(STREAM + "dash/e212/manifest.mpd", uri(player.getMediaItemAt(1)));

        // At 15 seconds the skip-intro button appears, and clicking it moves playback to 40
        // seconds.
        player.seekTo(15_000);
        View skip = activity.findViewById(R.id.skip_intro);
        assertTrue(Host.await(() -> skip.getVisibility() == View.VISIBLE, 20000));
        skip.performClick();
        assertEquals(40, player.getCurrentPosition() / 1000);

        // At 22:35 the next-episode countdown shows; passing 10 seconds lets it run out, and the
        // player moves to item 1.
        player.seekTo(22 * 60_000 + 35_000);
        View overlay = activity.findViewById(R.id.auto_play_container);
        assertTrue(Host.await(() -> Host.texts(overlay).contains("\"2. El glaciar\" comenzará en"), 20000));
        Host.pass(10_000);
        assertTrue(Host.await(() -> player.getCurrentWindowIndex() == 1, 20000));
        TextView title = activity.findViewById(R.id.asset_title_player);
        assertEquals("Los Aventureros del Sur T01 - 2. El glaciar", title.getText().toString());
        // Moving on to the next episode adds that episode to the watch list as well.
        assertTrue(Host.await(() -> watchList().contains("e212"), 20000));

        // The episodes panel: the last episode picked plays with nothing queued after it.
        ViewGroup controls = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.exo_bottom_bar)).getChildAt(1);
        // The first control in the bottom bar's second child opens the panel, where episodes_label
        // switches to the episode list.
        controls.getChildAt(0).performClick();
        activity.findViewById(R.id.episodes_label).performClick();
        RecyclerView episodes = activity.findViewById(R.id.episodes);
        assertTrue(Host.await(() -> episodes.findViewHolderForAdapterPosition(2) != null, 20000));
        episodes.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.container).performClick();
        assertTrue(Host.await(() -> uri(player.getCurrentMediaItem()).contains("/e213/"), 20000));
        assertEquals("Los Aventureros del Sur T01 - 3. Pingüinos perdidos", title.getText().toString());
        // Three seconds give the player time to queue a following item; the count must stay at 1.
        Host.pass(3000);
        assertEquals(1, player.getMediaItemCount());
    }

    @Test
    public void failedDrmCallShowsItsDialogAndWithoutEntitlementPlayerSendsToSubscription() {
        // With the DRM call failing, the player shows a one-button error panel, and its positive
        // button finishes the player.
        StubServer.drmDown = true;
        VideoPlayer activity = Host.launch(VideoPlayer.class, movieIntent("m106"));
        View dialog = activity.findViewById(R.id.error_container);
        assertTrue(Host.await(() -> dialog.getVisibility() == View.VISIBLE, 20000));
        assertEquals(app.getString(R.string.something_went_wrong), ((TextView) activity.findViewById(R.id.error_text)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.button_negative).getVisibility());
        activity.findViewById(R.id.button_positive).performClick();
        assertTrue(activity.isFinishing());

        // With DRM back up, m111 makes the player start Subscription and finish itself, as the two
        // assertions check.
        StubServer.drmDown = false;
        VideoPlayer refused = Host.launch(VideoPlayer.class, movieIntent("m111"));
        assertTrue(Host.follow(20000) instanceof Subscription);
        assertTrue(refused.isFinishing());
    }

    @Test
    public void bookmarksGoOnAfterThePlayerIsPausedAndResumed() {
        // ActivityController is used instead of Host.launch so the test can drive pause and resume
        // itself.
        ActivityController<VideoPlayer> controller = Robolectric.buildActivity(VideoPlayer.class, movieIntent("m110")).setup();
        Player player = player(controller.get());
        // Pausing and resuming before the seek checks that the 30-second bookmark timer still runs
        // afterwards; 1200 is the 20-minute seek point in seconds.
        controller.pause().resume();
        player.seekTo(20 * 60_000);
        Host.pass(30_000);
        assertTrue(Host.await(() -> bookmark("m110") >= 1200, 20000));
    }
}
