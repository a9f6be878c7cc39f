/*
 * Robolectric tests of the movie and series detail screens inside HomeScreen, run against the live
 * API. home clears HomeScreen's static global fields, gets past the splash screen and builds
 * HomeScreen from the intent the splash started. It keeps the controller so a test can tear that
 * home down later. signIn stores a session and empties the user's favourites, and openMovie or
 * addFragment put a detail fragment into frameContainer. started, dialog and seen wait for an
 * intent, a showing dialog or visible texts, and every view helper goes through home, so home must
 * run first.
 */
package com.garnenor.filmity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.Parcel;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garnenor.filmity.activities.HomeScreen;
import com.garnenor.filmity.activities.Login;
import com.garnenor.filmity.activities.OAuth;
import com.garnenor.filmity.activities.SplashScreen;
import com.garnenor.filmity.activities.Subscription;
import com.garnenor.filmity.activities.VideoPlayer;
import com.garnenor.filmity.adapters.EpisodesAdapter;
import com.garnenor.filmity.adapters.SeasonsListingAdapter;
import com.garnenor.filmity.data.models.AssetDetailsData;
import com.garnenor.filmity.data.models.ProfileData;
import com.garnenor.filmity.data.remote.APIService;
import com.garnenor.filmity.data.remote.APIUtils;
import com.garnenor.filmity.fragments.AssetDetailFragment;
import com.garnenor.filmity.fragments.PrimaryNavigationFragment;
import com.garnenor.filmity.fragments.SeriesDetailFragment;
import com.garnenor.filmity.host.Host;
import com.garnenor.filmity.util.Prefs;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Landscape resources at 960 by 540 dp, without the television qualifier that AccountTest uses.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class DetailTest {

    /**
     * Kept so a test can take the old HomeScreen through pause, stop and destroy when a new task
     * replaces it.
     */
    private ActivityController<HomeScreen> controller;
    private HomeScreen home;

    private void home() {
        // These static fields outlive any one activity, so they are cleared before each new home.
        HomeScreen.globalTitle = HomeScreen.globalItem = HomeScreen.globalPath = "";
        Host.network(true);
        SplashScreen splash = Host.launch(SplashScreen.class, new Intent(RuntimeEnvironment.getApplication(), SplashScreen.class));
        shadowOf((VideoView) splash.findViewById(R.id.video)).getOnCompletionListener().onCompletion(null);
        // setup runs create, start, resume and visible on a HomeScreen built from the intent the
        // splash started.
        controller = Robolectric.buildActivity(HomeScreen.class, started()).setup();
        home = controller.get();
        // The Películas menu label showing marks home as ready.
        assertTrue(seen("Películas"));
    }

    /**
     * Unlike AccountTest, the user id here comes from the sign-in answer and is returned for
     * requests that need it. The watch list is left as it is.
     */
    private String signIn() throws Exception {
        String body = "{\"emailId\":\"ana@filmity.example\",\"password\":\"filmity123\"}";
        ProfileData user = APIUtils.getAPIService().user_signing_in(RequestBody.create(body, MediaType.parse("application/json")))
                .execute().body().getData().get(0);
        Prefs prefs = Prefs.getPrefInstance();
        prefs.setValue(home, "user_id", user.getId().toString());
        prefs.setValue(home, "user_token", user.getToken());
        prefs.setValue(home, "login_access", home.getString(R.string.logged_in));
        // The favourite test expects the heart to start unselected, so any existing favourites are
        // removed first.
        for (AssetDetailsData asset : APIUtils.getAPIService().get_favorites("{}").execute().body().getData().getData()) {
            APIUtils.getAPIService().remove_video_favorite(RequestBody.create("{\"assetId\":\"" + asset.getPath() + "\"}",
                    MediaType.parse("application/json"))).execute();
        }
        return user.getId().toString();
    }

    /**
     * True once every given text appears under the decor view; the result of Host.await is
     * returned, not asserted.
     */
    private boolean seen(String... texts) {
        return Host.await(() -> Host.texts(screen()).containsAll(List.of(texts)), 20000);
    }

    private View screen() {
        return home.getWindow().getDecorView();
    }

    private View view(int id) {
        return home.findViewById(id);
    }

    private Fragment shown() {
        return home.getSupportFragmentManager().findFragmentById(R.id.frameContainer);
    }

    private void openMovie(String path) {
        // Shows the movie detail for path through HomeScreen.addFragment. The wait ends when the
        // detail fragment is in frameContainer and its details container is on screen.
        home.addFragment(0, AssetDetailFragment.newInstance(path, false), "ASSET_DETAIL");
        assertTrue(Host.await(() -> shown() instanceof AssetDetailFragment && view(R.id.details_container).isShown(), 20000));
    }

    /**
     * Takes the first view whose text contains the given text, since findViewsWithText matches
     * case-insensitive substrings, and then climbs the parents to the first with the given id.
     * Returns null if nothing matches or no ancestor has that id.
     */
    private static View find(View root, String text, int id) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View v = found.isEmpty() ? null : found.get(0);
        while (v != null && v.getId() != id) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return v;
    }

    /**
     * The one-element array lets the lambda keep the intent it polls for. getNextStartedActivity
     * removes that intent from the queue, so each intent is returned only once, and the result is
     * null if the wait runs out.
     */
    private Intent started() {
        Intent[] next = new Intent[1];
        Host.await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 20000);
        return next[0];
    }

    /**
     * Waits until the latest dialog is showing, then returns its window's root view for lookups.
     */
    private View dialog() {
        assertTrue(Host.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 20000));
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void movieShowsDetailsCastAndRelated() {
        home();
        openMovie("m102");
        assertTrue(seen("Noche de Tormenta", "95 Min", "16+", "Suspenso, Terror",
                "Una tormenta deja aislado un hotel de montaña y uno de los huéspedes desaparece antes del amanecer.",
                "Director:", "Elenco:", "Tráiler", "Títulos relacionados"));
        List<String> texts = Host.texts(view(R.id.related_listing));
        assertFalse(texts.isEmpty());
        // The related list must not be empty and must not include the movie being shown.
        assertFalse(texts.contains("Noche de Tormenta"));
    }

    /**
     * Runs the toggle twice, first adding and then removing. Reopening the detail afterwards must
     * show the server's final unselected state.
     */
    @Test
    public void favouriteToggleFollowsTheServer() throws Exception {
        home();
        signIn();
        for (boolean add : new boolean[] {true, false}) {
            openMovie("m104");
            View heart = view(R.id.asset_favorite_image);
            // Each pass reopens the detail, so the heart's state comes from a fresh load.
            assertEquals(!add, heart.isSelected());
            view(R.id.asset_favorite).performClick();
            // The heart changes only after the request is answered, hence the wait.
            assertTrue(Host.await(() -> heart.isSelected() == add, 20000));
        }
        openMovie("m104");
        assertFalse(view(R.id.asset_favorite_image).isSelected());
    }

    /**
     * For a signed-out user the trailer plays, but play asks the user to sign in. Signing in from
     * that prompt through OAuth and Login must start a new home task that shows the new user.
     */
    @Test
    public void signedOutPlayAsksToSignInWhileTheTrailerPlaysAndSigningInReturnsHome() {
        home();
        openMovie("m101");
        view(R.id.play_trailer).performClick();
        Intent trailer = started();
        assertEquals(VideoPlayer.class.getName(), trailer.getComponent().getClassName());
        // The trailer intent carries the trailer's own asset id and a playback URL ending in that
        // id's m3u8 file.
        assertTrue(trailer.getBooleanExtra("isTrailer", false));
        assertEquals("tr-m101", trailer.getStringExtra("assetId"));
        assertTrue(trailer.getStringExtra("playBackUrl").endsWith("/trailers/tr-m101.m3u8"));

        view(R.id.play_asset).performClick();
        // Playing the movie while signed out brings up the login_error dialog, whose positive
        // button reads sign_in.
        View prompt = dialog();
        assertEquals(home.getString(R.string.login_error), text(prompt, R.id.error_text));
        assertEquals(home.getString(R.string.sign_in), text(prompt, R.id.button_positive));
        prompt.findViewById(R.id.button_positive).performClick();
        Intent oauth = started();
        assertEquals(OAuth.class.getName(), oauth.getComponent().getClassName());

        // local_login on OAuth leads on to the email and password form.
        Host.launch(OAuth.class, oauth).findViewById(R.id.local_login).performClick();
        Login login = Host.launch(Login.class, started());
        ((TextView) login.findViewById(R.id.emailInput)).setText("carla@filmity.example");
        ((TextView) login.findViewById(R.id.passwordInput)).setText("Carla.2024");
        login.findViewById(R.id.sign_in).performClick();
        Intent signedIn = started();
        // FLAG_ACTIVITY_CLEAR_TASK makes the started home replace the whole task.
        assertTrue((signedIn.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // The new task replaces the old one, and the system destroys the old home with the movie.
        controller.pause().stop().destroy();
        home = Host.launch(HomeScreen.class, signedIn);
        // The name of the user who just signed in appearing shows that the new home loaded with
        // the new session.
        assertTrue(seen("Carla"));
    }

    /**
     * Covers three outcomes of play for a signed-in user. A bookmarked movie opens the player,
     * another movie opens Subscription, and a third shows a rent label and a dialog whose positive
     * button sets up voucher entry.
     */
    @Test
    public void signedInPlayGoesToPlayerSubscriptionOrRental() throws Exception {
        home();
        String userId = signIn();
        // Stores a bookmark with duration 600 for this user before the movie's detail opens.
        String bookmark = "{\"assetId\":\"m101\",\"userId\":\"" + userId + "\",\"duration\":600}";
        APIUtils.getAPIService().add_video_bookmark(RequestBody.create(bookmark, MediaType.parse("application/json"))).execute();

        openMovie("m101");
        // The resume label shows that the detail read the bookmark.
        assertTrue(seen("Continuá donde lo dejaste - "));
        view(R.id.play_asset).performClick();
        Intent play = started();
        assertEquals(VideoPlayer.class.getName(), play.getComponent().getClassName());
        assertEquals("https://stream.mediaapp.example/dash/m101/manifest.mpd", play.getStringExtra("playBackUrl"));
        // The bookmark's duration is passed on as a string extra.
        assertEquals("600", play.getStringExtra("bookmarkDuration"));

        openMovie("m102");
        view(R.id.play_asset).performClick();
        assertEquals(Subscription.class.getName(), started().getComponent().getClassName());

        openMovie("m109");
        assertEquals(home.getString(R.string.rent_now), text(screen(), R.id.play_asset_text));
        view(R.id.play_asset).performClick();
        View xl = dialog();
        assertEquals(home.getString(R.string.activate_code), text(xl, R.id.button_positive));
        xl.findViewById(R.id.button_positive).performClick();
        // Pressing the dialog's positive button must set up voucher entry on the current asset
        // detail fragment.
        assertTrue(AssetDetailFragment.getInstance().isVoucherInitialized());
    }

    /**
     * Switches season, picks the second episode, favourites it and plays it, then checks the
     * player intent after a parcel round trip.
     */
    @Test
    public void seriesShowsSeasonsAndEpisodesAndPlaysWithItsQueue() throws Exception {
        home();
        signIn();
        home.addFragment(0, SeriesDetailFragment.newInstance("sg2", false), "SERIES_DETAIL");
        assertTrue(seen("Los Aventureros del Sur", "Temporada 1", "Temporada 2", "1. La camioneta"));
        // find climbs from the season's label to its seasons_item row, which takes the click.
        find(screen(), "Temporada 2", R.id.seasons_item).performClick();
        assertTrue(seen("1. Rumbo al norte"));
        find(view(R.id.episode_listing), "2. El pueblo fantasma", R.id.container).performClick();
        assertTrue(Host.await(() -> text(screen(), R.id.episode_title).equals("2. El pueblo fantasma"), 20000));
        assertTrue(seen("26 Min"));
        // Waits for the loader to hide before pressing favourite.
        assertTrue(Host.await(() -> HomeScreen.binding.loader.getVisibility() != View.VISIBLE, 20000));
        view(R.id.asset_favorite).performClick();
        assertTrue(Host.await(() -> view(R.id.asset_favorite_image).isSelected(), 20000));

        view(R.id.play_asset).performClick();
        Intent play = started();
        // Writing the intent to a parcel and reading it back makes its extras go through
        // marshalling, as they would on a real delivery.
        Parcel parcel = Parcel.obtain();
        play.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent delivered = Intent.CREATOR.createFromParcel(parcel);
        // The extras hold the app's Parcelable types, so the test's class loader is needed to read
        // them back.
        delivered.setExtrasClassLoader(getClass().getClassLoader());
        assertEquals("e222", delivered.getStringExtra("assetId"));
        // The played episode sits at selectedPosition 1, so the queue starts with the episode
        // listed before it; both seasons are passed along as well.
        ArrayList<AssetDetailsData> queue = delivered.getParcelableArrayListExtra("queue");
        assertEquals("e221", queue.get(0).getPath());
        assertEquals(2, delivered.getParcelableArrayListExtra("seasons").size());
        assertEquals(1, delivered.getIntExtra("selectedPosition", -1));
    }

    /**
     * Opening an episode id through the asset detail must end on the series detail, with that
     * episode shown and its season's row selected.
     */
    @Test
    public void episodeOpenedAsAnAssetRedirectsToItsSeason() {
        home();
        home.addFragment(0, AssetDetailFragment.newInstance("e122", false), "ASSET_DETAIL");
        // The wait covers the hand-over from the asset detail fragment to the series detail
        // fragment.
        assertTrue(Host.await(() -> shown() instanceof SeriesDetailFragment && view(R.id.episode_title) != null
                && text(screen(), R.id.episode_title).equals("2. El naufragio"), 20000));
        assertTrue(find(screen(), "Temporada 2", R.id.seasons_item).isSelected());
        // This series' first season has no episodes yet: the search moves on past it.
        home.addFragment(0, AssetDetailFragment.newInstance("e321", false), "ASSET_DETAIL");
        assertTrue(Host.await(() -> shown() instanceof SeriesDetailFragment && view(R.id.episode_title) != null
                && text(screen(), R.id.episode_title).equals("1. La crecida"), 20000));
        assertTrue(find(screen(), "Temporada 2", R.id.seasons_item).isSelected());
    }

    /**
     * Opens a category page from the menu and a movie from that page. Going back from the detail
     * must return to that category page.
     */
    @Test
    public void backFromDetailOfACategoryPageReturnsToThatPage() throws Exception {
        home();
        assertTrue(seen("Estrenos"));
        home.menuItemClick(3, "Películas");
        // The category page is a PrimaryNavigationFragment tagged with the category name.
        assertTrue(Host.await(() -> shown() instanceof PrimaryNavigationFragment && "Películas".equals(shown().getTag()), 20000));
        openMovie("m101");
        // BACK closes the menu first where it holds the focus, as on the TV.
        assertTrue(Host.await(() -> {
            if (shown() instanceof AssetDetailFragment) {
                // BACK is sent only while the detail is still on top, so no extra press can go
                // further back once it has closed.
                home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            }
            return shown() instanceof PrimaryNavigationFragment;
        }, 20000));
        assertEquals("Películas", shown().getTag());
    }

    /**
     * Offline, the detail must show its error panel with the no-internet text. Back online, the
     * panel's positive button must load the details.
     */
    @Test
    public void offlineDetailShowsErrorAndRetryLoadsIt() {
        home();
        Host.network(false);
        home.addFragment(0, AssetDetailFragment.newInstance("m103", false), "ASSET_DETAIL");
        assertTrue(Host.await(() -> view(R.id.error_container).isShown(), 20000));
        assertEquals(home.getString(R.string.no_internet_connection), text(screen(), R.id.error_text));
        Host.network(true);
        view(R.id.button_positive).performClick();
        assertTrue(seen("La Ruta del Cóndor", "125 Min"));
    }

    /**
     * Checks every 10 ms, for up to 20 seconds, whether the main looper has a task waiting, such
     * as an answer posted through the main-thread callback executor. Returns whether one is
     * waiting.
     */
    private static boolean answerQueued() throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        return !shadowOf(Looper.getMainLooper()).isIdle();
    }

    /**
     * newDrawable gives a separate copy, so setting the focused state leaves the view's own
     * background untouched. The focused item is read as a GradientDrawable, and its default colour
     * is returned.
     */
    private static int focusedColour(Drawable background) {
        Drawable drawable = background.getConstantState().newDrawable();
        drawable.setState(new int[] {android.R.attr.state_focused});
        return ((GradientDrawable) drawable.getCurrent()).getColor().getDefaultColor();
    }

    /**
     * After setXl(true), every season row already on screen must use the XL selector, compared by
     * its focused colour.
     */
    @Test
    public void xlRestylesEverySeasonRowOnScreen() {
        home();
        home.addFragment(0, SeriesDetailFragment.newInstance("sg2", false), "SERIES_DETAIL");
        assertTrue(seen("Temporada 1", "Temporada 2", "1. La camioneta"));
        assertTrue(Host.await(() -> HomeScreen.binding.loader.getVisibility() != View.VISIBLE, 20000));
        ((SeasonsListingAdapter) ((RecyclerView) view(R.id.seasons_listing)).getAdapter()).setXl(true);
        // The XL selector's focused colour is the reference each row is checked against.
        int xl = focusedColour(ContextCompat.getDrawable(home, R.drawable.selector_seasons_item_xl));
        assertTrue(Host.await(() -> focusedColour(find(screen(), "Temporada 1", R.id.seasons_item).getBackground()) == xl
                && focusedColour(find(screen(), "Temporada 2", R.id.seasons_item).getBackground()) == xl, 5000));
    }

    /**
     * Two removals from each list, the second sent while the first answer is still waiting, must
     * remove exactly the two entries chosen.
     */
    @Test
    public void episodeRemovalsAnsweredTogetherRemoveTheRowsChosen() throws Exception {
        home();
        signIn();
        APIService api = APIUtils.getAPIService();
        for (String id : new String[] {"m103", "m102", "m101"}) {
            String body = "{\"assetId\":\"" + id + "\"}";
            api.add_video_watchlist(RequestBody.create(body, MediaType.parse("application/json"))).execute();
            api.add_video_favorite(RequestBody.create(body, MediaType.parse("application/json"))).execute();
        }
        ArrayList<AssetDetailsData> watchList = api.get_watch_list("{}").execute().body().getData();
        ArrayList<AssetDetailsData> favourites = api.get_favorites("{}").execute().body().getData().getData();
        // The expected leftovers are each list minus its first two entries. signIn does not empty
        // the watch list, so it may hold more than the three added.
        List<AssetDetailsData> watchLeft = new ArrayList<>(watchList.subList(2, watchList.size()));
        List<AssetDetailsData> favouritesLeft = new ArrayList<>(favourites.subList(2, favourites.size()));
        EpisodesAdapter watchAdapter = new EpisodesAdapter(home, watchList, 0, "asset_category", false);
        EpisodesAdapter favouritesAdapter = new EpisodesAdapter(home, favourites, 0, "asset_category", false);
        // Each second removal is asked for once the first answer waits on the main thread.
        Host.pass(2000);
        // Position 0 is removed, then position 1 before the first answer is applied. Position 1
        // still means the second original entry, so what remains must equal the list from index 2
        // on.
        watchAdapter.removeAssetFromWishList(0);
        assertTrue(answerQueued());
        watchAdapter.removeAssetFromWishList(1);
        assertTrue(Host.await(() -> watchList.size() == watchLeft.size(), 20000));
        favouritesAdapter.removeAssetFromFavorites(0);
        assertTrue(answerQueued());
        favouritesAdapter.removeAssetFromFavorites(1);
        assertTrue(Host.await(() -> favourites.size() == favouritesLeft.size(), 20000));
        // The leftover lists hold the same element objects as the adapters' lists, so equality
        // shows the right entries stayed, in the same order.
        assertEquals(watchLeft, watchList);
        assertEquals(favouritesLeft, favourites);
    }
}
