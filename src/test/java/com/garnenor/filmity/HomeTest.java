/*
 * Drives the TV home screen under Robolectric in a 960x540 landscape television configuration
 * against the stub server. Each test either starts the app through the splash helper or launches
 * HomeScreen directly, then uses Host.await to wait for the rows, pages, dialogs or error panel it
 * expects. The helpers take the current page from the fragment in frameContainer and its rows from
 * that page's leanback listing grid. Several tests switch Host.network off partway through so that
 * later fetches fail. StubServer's update fields are static and shared by all tests, so the @After
 * method clears them after each one.
 */
package com.garnenor.filmity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.leanback.widget.BaseGridView;
import androidx.recyclerview.widget.RecyclerView;

import com.garnenor.filmity.activities.HomeScreen;
import com.garnenor.filmity.activities.OAuth;
import com.garnenor.filmity.activities.SplashScreen;
import com.garnenor.filmity.data.models.ProfileData;
import com.garnenor.filmity.data.remote.APIUtils;
import com.garnenor.filmity.fragments.AssetDetailFragment;
import com.garnenor.filmity.fragments.ListingFragment;
import com.garnenor.filmity.fragments.PrimaryNavigationFragment;
import com.garnenor.filmity.host.Host;
import com.garnenor.filmity.util.Prefs;
import com.garnenor.stubserver.StubServer;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class HomeTest {

    /**
     * Runs after every test, including failed ones, so the forced-update values one test sets do
     * not carry into the next test's home screen.
     */
    @After
    public void resetUpdates() {
        StubServer.updatesVersion = null;
        StubServer.updatesForced = false;
    }

    /**
     * Writes through Prefs against the application context, which is how the tests seed tokens and
     * login state before any activity is launched.
     */
    private static void pref(String key, String value) {
        Prefs.getPrefInstance().setValue(RuntimeEnvironment.getApplication(), key, value);
    }

    /**
     * Follows the normal launch path: network on, splash launched, its video's completion listener
     * fired directly so the splash goes on without playback reaching its end, then the activity
     * started next is taken. The cast throws ClassCastException if that activity is anything other
     * than HomeScreen.
     */
    private static HomeScreen home() {
        Host.network(true);
        SplashScreen splash = Host.launch(SplashScreen.class, new Intent(RuntimeEnvironment.getApplication(), SplashScreen.class));
        shadowOf((VideoView) splash.findViewById(R.id.video)).getOnCompletionListener().onCompletion(null);
        return (HomeScreen) Host.follow(20000);
    }

    /**
     * Looks only in the activity's own window, so text shown in a dialog, which has its own
     * window, does not count here.
     */
    private static boolean shows(Activity activity, String text) {
        return Host.texts(activity.getWindow().getDecorView()).contains(text);
    }

    /**
     * Null before the first page is added, which is why the helpers that call it either check for
     * null or run after a wait.
     */
    private static Fragment page(HomeScreen home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.frameContainer);
    }

    /**
     * Returns false while there is no page or its view is not yet created, so it can be polled
     * during page switches without a NullPointerException. Only the listing grid holding focus
     * counts as the rows being focused.
     */
    private static boolean rowsFocused(HomeScreen home) {
        Fragment page = page(home);
        return page != null && page.getView() != null && page.getView().findViewById(R.id.listing).hasFocus();
    }

    /** Selects the page's last row, as scrolling down does, and waits for the given row to be merged. */
    private static boolean scrollUntil(HomeScreen home, String label) {
        // getItemCount() - 1 expects the grid to already have an adapter with at least one row;
        // with an empty adapter the position would be -1.
        BaseGridView listing = page(home).getView().findViewById(R.id.listing);
        listing.setSelectedPosition(listing.getAdapter().getItemCount() - 1);
        // The wait ends when getScrollPosition first gives a value above zero for the label, for
        // example 8 for En vivo in the first test, and yields false after 30 seconds.
        return Host.await(() -> home.getScrollPosition(label) > 0, 30000);
    }

    /**
     * Selecting the position first makes the grid bring the item into view and bind a view holder
     * for it, since items off screen have none. The click then goes to the item's container view,
     * not to the item's root view.
     */
    private static void click(RecyclerView row, int position) {
        ((BaseGridView) row).setSelectedPosition(position);
        // The result of this wait is not checked, so if the holder never appears, the next line
        // ends the test with an exception instead of a failed assertion.
        Host.await(() -> row.findViewHolderForAdapterPosition(position) != null, 5000);
        row.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.container).performClick();
    }

    /**
     * Checks the first page: both row headers, the carousel's first title and caption together,
     * four carousel dots, the slide image once it has loaded, and a title from one of the rows.
     */
    @Test
    public void homePageShowsCarouselAndEveryRowFromTheServer() {
        HomeScreen home = home();
        assertTrue(Host.await(() -> shows(home, "Estrenos") && shows(home, "Películas populares"), 20000));
        View page = page(home).getView();
        // Title and caption are tested in the same poll, so the check only passes when both show
        // the same first slide.
        assertTrue(Host.await(() -> "El Último Verano".equals(((TextView) page.findViewById(R.id.asset_title)).getText().toString())
                && "ESTRENO".equals(((TextView) page.findViewById(R.id.asset_caption)).getText().toString()), 10000));
        assertEquals(4, ((RecyclerView) page.findViewById(R.id.dots)).getAdapter().getItemCount());
        assertTrue(Host.await(() -> ((ImageView) page.findViewById(R.id.asset_image)).getDrawable() != null, 10000));
        assertTrue(shows(home, "Corazones en Montevideo"));

        // The asserted positions fix where the server's rows end up once all of them are merged:
        // Estrenos at 1, Recién agregados at 6 and En vivo at 8.
        assertTrue(scrollUntil(home, "En vivo"));
        assertEquals(1, home.getScrollPosition("Estrenos"));
        assertEquals(6, home.getScrollPosition("Recién agregados"));
        assertEquals(8, home.getScrollPosition("En vivo"));
    }

    /**
     * Builds a signed-in session by calling the stub API directly, before any screen starts: a
     * guest token, then sign-in, then the returned id, token and logged-in marker stored, and
     * finally m104 added to the watch list.
     */
    @Test
    public void signedInHomeAddsTheWatchListRowAndStillLoadsEveryRow() throws Exception {
        Host.network(true);
        pref("guest_token", APIUtils.getAPIService().get_guest_token().execute().body().getData());
        String login = "{\"emailId\":\"ana@filmity.example\",\"password\":\"filmity123\",\"loginSource\":\"3\",\"deviceType\":\"2\",\"langId\":\"1\"}";
        ProfileData ana = APIUtils.getAPIService().user_signing_in(RequestBody.create(login, MediaType.parse("application/json"))).execute().body().getData().get(0);
        pref("user_id", ana.getId().toString());
        pref("user_token", ana.getToken());
        // login_access holds the localized logged_in string, so the stored value matches whatever
        // the resource says rather than a fixed literal.
        pref("login_access", RuntimeEnvironment.getApplication().getString(R.string.logged_in));
        String add = "{\"assetId\":\"m104\",\"userId\":\"" + ana.getId() + "\",\"langId\":\"1\"}";
        // Adding an asset first gives the watch list row something to show; the request body
        // carries the signed-in user's id.
        assertTrue(APIUtils.getAPIService().add_video_watchlist(RequestBody.create(add, MediaType.parse("application/json"))).execute().isSuccessful());

        HomeScreen home = home();
        String watchList = home.getString(R.string.watchlist_label);
        // The watch list label is read from resources, so the check does not depend on the wording
        // in the current locale.
        assertTrue(Host.await(() -> shows(home, "Ana") && shows(home, watchList), 20000));

        assertTrue(scrollUntil(home, "En vivo"));
        // The watch list row sits at position 2, and Recién agregados still gets a position
        // further down, so adding the row does not stop the later rows from merging.
        assertEquals(2, home.getScrollPosition(watchList));
        assertTrue(home.getScrollPosition("Recién agregados") > 0);
    }

    /**
     * Menu children are addressed by index: 0 opens sign-in, 2 the home page, 3 Películas, 4
     * Series and the last one exit, as the assertions below show.
     */
    @Test
    public void menuSwitchesPagesOpensSignInAndExits() {
        HomeScreen home = home();
        // Waiting for the rows to take focus makes sure the first page has finished loading before
        // the menu is used.
        assertTrue(Host.await(() -> rowsFocused(home), 20000));
        HomeScreen.binding.navigationMenu.getChildAt(3).performClick();
        assertTrue(Host.await(() -> shows(home, "Acción y aventura"), 20000));
        // Each page fragment's tag names the page, and that tag is how the test tells pages apart.
        assertEquals("Películas", page(home).getTag());
        assertTrue(!shows(home, "Estrenos"));
        // A choice made as a page's rows arrive, before they take the focus; frames keep the clock
        ShadowChoreographer.setPaused(true);
        // Series is chosen and home is chosen again right after, while Series' rows may still be
        // arriving; the home page must still end up with focus on its rows.
        HomeScreen.binding.navigationMenu.getChildAt(4).performClick();
        assertTrue(Host.await(() -> "Series".equals(page(home).getTag()), 20000));
        HomeScreen.binding.navigationMenu.getChildAt(2).performClick();
        assertTrue(Host.await(() -> shows(home, "Estrenos") && rowsFocused(home), 20000));

        HomeScreen.binding.navigationMenu.getChildAt(0).performClick();
        // Robolectric records started activities instead of running them, so
        // getNextStartedActivity shows that the sign-in entry asked for OAuth.
        assertEquals(OAuth.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        HomeScreen.binding.navigationMenu.getChildAt(HomeScreen.binding.navigationMenu.getChildCount() - 1).performClick();
        // The last menu entry opens a confirm dialog that puts its text in an error_text view; its
        // positive button finishes the home activity.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.exit_app_text), ((TextView) dialog.findViewById(R.id.error_text)).getText().toString());
        dialog.findViewById(R.id.button_positive).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void viewAllOpensTheCategoryListingAndBackReturnsHome() {
        HomeScreen home = home();
        assertTrue(Host.await(() -> shows(home, "Películas populares"), 20000));
        BaseGridView listing = page(home).getView().findViewById(R.id.listing);
        // Position 2 of the home grid is the Películas populares row; its inner listing holds 10
        // items, and the last of them, index 9, opens the full category.
        listing.setSelectedPosition(2);
        Host.await(() -> listing.findViewHolderForAdapterPosition(2) != null, 5000);
        RecyclerView row = listing.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.listing);
        assertEquals(10, row.getAdapter().getItemCount());
        // The listing reached this way holds 12 items, two more than the row showed.
        click(row, 9);

        assertTrue(Host.await(() -> page(home) instanceof ListingFragment && shows(home, "Noche de Tormenta"), 20000));
        assertTrue(shows(home, "Películas populares"));
        assertEquals(12, ((RecyclerView) page(home).getView().findViewById(R.id.listing)).getAdapter().getItemCount());
        // Back is sent through onKeyDown, the same entry point a remote's back key reaches.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(Host.await(() -> page(home) instanceof PrimaryNavigationFragment && shows(home, "Estrenos"), 20000));

        // The grid is looked up again from the page now shown, not reused from before the listing
        // was opened.
        BaseGridView again = page(home).getView().findViewById(R.id.listing);
        Host.await(() -> again.findViewHolderForAdapterPosition(1) != null, 5000);
        // Clicking the first item of row 1 opens the asset detail page.
        click(again.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.listing), 0);
        assertTrue(Host.await(() -> page(home) instanceof AssetDetailFragment, 20000));
    }

    @Test
    public void forcedUpdateShowsItsTextsAndItsNegativeButtonEndsTheApp() {
        // Version 52 together with the forced flag makes the stub's update check ask for a
        // mandatory update; the @After method resets both values.
        StubServer.updatesVersion = 52;
        StubServer.updatesForced = true;
        HomeScreen home = home();
        assertTrue(Host.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 20000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Para seguir usando Filmity tenés que actualizar la aplicación.", ((TextView) dialog.findViewById(R.id.error_text)).getText().toString());
        assertEquals("Actualizar", ((TextView) dialog.findViewById(R.id.button_positive)).getText().toString());
        assertEquals("Salir", ((TextView) dialog.findViewById(R.id.button_negative)).getText().toString());
        // Back must leave this dialog open, so the only way out is one of its two buttons.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        // The negative button, labelled Salir, finishes the home screen.
        dialog.findViewById(R.id.button_negative).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void offlineHomeShowsTheErrorPanelAndRetryLoadsTheMenu() throws Exception {
        // The guest token is fetched while online and the network is then cut, so HomeScreen
        // starts with a token but cannot load its menu.
        Host.network(true);
        pref("guest_token", APIUtils.getAPIService().get_guest_token().execute().body().getData());
        Host.network(false);
        // HomeScreen is launched directly because, offline, the splash would stop at its own error
        // panel, as LaunchTest shows.
        HomeScreen home = Host.launch(HomeScreen.class, new Intent(RuntimeEnvironment.getApplication(), HomeScreen.class));
        assertEquals(View.VISIBLE, home.findViewById(R.id.error_container).getVisibility());
        assertEquals(home.getString(R.string.no_internet_connection), ((TextView) home.findViewById(R.id.error_text)).getText().toString());

        Host.network(true);
        // Retry after the network returns loads both the menu entry Películas and the first page's
        // Estrenos row, and hides the panel.
        home.findViewById(R.id.button_positive).performClick();
        assertTrue(Host.await(() -> shows(home, "Películas") && shows(home, "Estrenos"), 20000));
        assertEquals(View.GONE, home.findViewById(R.id.error_container).getVisibility());
    }

    @Test
    public void offlinePageSwitchShowsTheErrorPanelAndRetryLoadsThePage() {
        HomeScreen home = home();
        assertTrue(Host.await(() -> rowsFocused(home), 20000));
        // The network is cut after the home page has loaded, so only the fetch for the newly
        // chosen Películas page fails.
        Host.network(false);
        HomeScreen.binding.navigationMenu.getChildAt(3).performClick();
        // The tag already reads Películas while the panel is shown, so the panel belongs to the
        // new page, and retry reloads that page rather than home.
        assertTrue(Host.await(() -> home.findViewById(R.id.error_container).getVisibility() == View.VISIBLE && "Películas".equals(page(home).getTag()), 20000));
        assertEquals(home.getString(R.string.no_internet_connection), ((TextView) home.findViewById(R.id.error_text)).getText().toString());

        Host.network(true);
        home.findViewById(R.id.button_positive).performClick();
        assertTrue(Host.await(() -> shows(home, "Acción y aventura"), 20000));
    }

    @Test
    public void rowsThatCannotBeFetchedEndTheLoaderAtTheLastRow() {
        HomeScreen home = home();
        assertTrue(Host.await(() -> shows(home, "Estrenos"), 20000));
        // The next page's fetch comes up without the network
        Host.network(false);
        // Awaiting a condition that is never true only lets 1.5 seconds pass, giving the offline
        // state time to apply before the scroll.
        Host.await(() -> false, 1500);
        BaseGridView listing = page(home).getView().findViewById(R.id.listing);
        // Selecting the last row asks for more rows; because that fetch fails, the loader must be
        // hidden within 5 seconds rather than left showing.
        listing.setSelectedPosition(listing.getAdapter().getItemCount() - 1);
        assertTrue(Host.await(() -> HomeScreen.binding.loader.getVisibility() != View.VISIBLE, 5000));
    }

    @Test
    public void aListingIgnoresTheLateReplyOfTheListingBeforeIt() {
        HomeScreen home = home();
        assertTrue(Host.await(() -> shows(home, "Estrenos"), 20000));
        // Back and the next listing come before the first listing's reply is handled; the next
        // one finds no network, so only that reply could fill it
        home.addFragment(0, ListingFragment.newInstance("102", "page_category", "Películas populares", "vertical"), "PAGE_CATEGORY");
        // executePendingTransactions applies each add or back at once, so all three steps finish
        // before any reply to the first listing is handled.
        home.getSupportFragmentManager().executePendingTransactions();
        ListingFragment.goBack();
        home.getSupportFragmentManager().executePendingTransactions();
        Host.network(false);
        home.addFragment(0, ListingFragment.newInstance("101", "page_category", "Estrenos", "horizontal"), "PAGE_CATEGORY");
        home.getSupportFragmentManager().executePendingTransactions();
        // Three seconds let any pending reply arrive; the second listing's grid stays GONE, which
        // shows that the first listing's late reply was not applied to it.
        Host.await(() -> false, 3000);
        assertTrue(page(home) instanceof ListingFragment);
        assertEquals(View.GONE, page(home).getView().findViewById(R.id.listing).getVisibility());
    }

    @Test
    public void offlinePageTouchesItsViewsFromTheMainThreadOnly() {
        HomeScreen home = home();
        assertTrue(Host.await(() -> rowsFocused(home), 20000));
        List<Throwable> crashes = new ArrayList<>();
        // The default handler is swapped so that a crash on any thread is collected instead of
        // ending the run; finally restores it even when the wait fails.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            Host.network(false);
            HomeScreen.binding.navigationMenu.getChildAt(3).performClick();
            assertTrue(Host.await(() -> home.findViewById(R.id.error_container).getVisibility() == View.VISIBLE && "Películas".equals(page(home).getTag()), 20000));
            // One more second lets late callbacks run before the original handler is put back.
            Host.await(() -> false, 1000);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        // An empty list means no thread raised an uncaught exception while the page went offline.
        assertEquals(List.of(), crashes);
    }
}
