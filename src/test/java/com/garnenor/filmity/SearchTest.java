/*
 * Robolectric tests of the TV search screen. Each test first calls open(), which can sign in
 * through the API and store the session in Prefs. It then starts SplashScreen, ends its video by
 * calling the completion listener, follows to HomeScreen and opens search from the menu. Input is
 * typed by clicking on-screen keyboard keys found by their text, and results are read as the texts
 * under the listing view. The helpers top(), view() and results() always look at whatever fragment
 * is in frameContainer at that moment, so they only work after open() has set home and a fragment
 * with a view is shown.
 */
package com.garnenor.filmity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garnenor.filmity.activities.HomeScreen;
import com.garnenor.filmity.activities.SplashScreen;
import com.garnenor.filmity.data.remote.APIUtils;
import com.garnenor.filmity.fragments.AssetDetailFragment;
import com.garnenor.filmity.fragments.PrimaryNavigationFragment;
import com.garnenor.filmity.fragments.SearchFragment;
import com.garnenor.filmity.fragments.SeriesDetailFragment;
import com.garnenor.filmity.host.Host;
import com.garnenor.filmity.util.Prefs;

import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The qualifiers give a 960x540dp landscape television configuration, so the screens load the
 * resources meant for a TV.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class SearchTest {

    /**
     * Set by open(); top(), back() and every helper built on them need it, so each test must call
     * open() before anything else.
     */
    private HomeScreen home;

    /**
     * When signedIn is true, the session is written to Prefs before SplashScreen starts, so the
     * app starts as a signed-in user. When it is false, no session keys are written.
     */
    private void open(boolean signedIn) throws Exception {
        Host.network(true);
        if (signedIn) {
            String body = "{\"emailId\":\"ana@filmity.example\",\"password\":\"filmity123\"}";
            // execute() runs the call synchronously, and the token is taken from the first profile
            // in the reply. Retrofit gives a null body for an unsuccessful reply, so a failed
            // sign-in ends the test with a NullPointerException.
            String token = APIUtils.getAPIService().user_signing_in(RequestBody.create(body, MediaType.parse("application/json")))
                    .execute().body().getData().get(0).getToken();
            Prefs prefs = Prefs.getPrefInstance();
            prefs.setValue(RuntimeEnvironment.getApplication(), "user_id", "1001");
            prefs.setValue(RuntimeEnvironment.getApplication(), "user_token", token);
            prefs.setValue(RuntimeEnvironment.getApplication(), "login_access", "logged_in");
        }
        SplashScreen splash = Host.launch(SplashScreen.class, new Intent(RuntimeEnvironment.getApplication(), SplashScreen.class));
        // Robolectric plays no video, so the splash's completion listener is called directly, with
        // null as the MediaPlayer, to move the app on.
        shadowOf((VideoView) splash.findViewById(R.id.video)).getOnCompletionListener().onCompletion(null);
        // The cast fails with a ClassCastException if the splash leads anywhere other than
        // HomeScreen.
        home = (HomeScreen) Host.follow(20000);
        assertTrue(Host.await(this::homeLoaded, 20000));
        menuSearch();
    }

    /**
     * True only when the frame holds PrimaryNavigationFragment and its texts include "Estrenos",
     * which shows that the home content has arrived and not just the empty fragment.
     */
    private boolean homeLoaded() {
        return top() instanceof PrimaryNavigationFragment && Host.texts(top().getView()).contains("Estrenos");
    }

    /**
     * The menu entry is found by its tag through the static HomeScreen.binding. The && order
     * matters: getView() is checked before view() reads the loader, because view() throws on a
     * fragment without a view.
     */
    private void menuSearch() {
        HomeScreen.binding.navigationMenu.findViewWithTag("SEARCH").performClick();
        assertTrue(Host.await(() -> top() instanceof SearchFragment && top().getView() != null
                && view(R.id.listing_loader).getVisibility() != View.VISIBLE, 20000));
    }

    /**
     * Sends only the ACTION_DOWN event to the activity's onKeyDown. Host.pass(500) runs before the
     * caller looks at the screen again.
     */
    private void back() {
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Host.pass(500);
    }

    /**
     * Returns null if no fragment has been added to frameContainer yet.
     */
    private Fragment top() {
        return home.getSupportFragmentManager().findFragmentById(R.id.frameContainer);
    }

    private View view(int id) {
        return top().getView().findViewById(id);
    }

    /**
     * Collects every text under the listing, so a title is found by contains() even if each row
     * also shows other labels.
     */
    private List<String> results() {
        return Host.texts(view(R.id.listing));
    }

    /**
     * Each character must match a key label exactly, including case. A character with no key makes
     * click() throw. For example, "xq w" clicks x, q, the space key and then w.
     */
    private void type(String keys) {
        for (char key : keys.toCharArray()) {
            if (key == ' ') {
                view(R.id.keyboard_space).performClick();
            } else {
                click(view(R.id.keyboard), String.valueOf(key));
            }
        }
    }

    /**
     * A row's label is usually not the clickable view, so the search climbs from the matched
     * TextView through its parents to the first one with a click listener, and clicks that one.
     */
    private static void click(View root, String text) {
        View found = find(root, text);
        if (found == null) {
            throw new AssertionError("no view reads " + text);
        }
        while (!found.hasOnClickListeners()) {
            found = (View) found.getParent();
        }
        found.performClick();
    }

    /**
     * Depth-first and in child order. It returns the first TextView whose whole text equals the
     * given text, or null if none does.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * True when the loader is GONE or INVISIBLE, so a pending search counts as not settled.
     */
    private boolean settled() {
        return view(R.id.listing_loader).getVisibility() != View.VISIBLE;
    }

    @Test
    public void typedKeywordListsResultsAndUnknownOneShowsNoResult() throws Exception {
        open(false);
        type("tor");
        assertEquals("tor", ((TextView) view(R.id.search_input)).getText().toString());
        assertTrue(Host.await(() -> settled() && results().contains("Noche de Tormenta"), 20000));
        assertEquals(View.GONE, view(R.id.no_data_found).getVisibility());

        // The long click on backspace must clear the whole input, because the next assertion
        // expects exactly "xq w".
        view(R.id.keyboard_backspace).performLongClick();
        type("xq w");
        assertEquals("xq w", ((TextView) view(R.id.search_input)).getText().toString());
        // An unknown keyword must leave no rows and show no_data_found, after the loader hides.
        assertTrue(Host.await(() -> settled() && view(R.id.no_data_found).getVisibility() == View.VISIBLE, 20000));
        assertTrue(results().isEmpty());
    }

    @Test
    public void genreListsItsAssets() throws Exception {
        open(false);
        RecyclerView genres = (RecyclerView) view(R.id.genre_list);
        assertTrue(Host.await(() -> genres.getAdapter() != null && Host.texts(genres).contains("Acción"), 20000));
        // The backend is expected to list exactly eight genres.
        assertEquals(8, genres.getAdapter().getItemCount());

        click(genres, "Acción");
        assertTrue(Host.await(() -> settled() && results().containsAll(
                Arrays.asList("Código Rojo", "La Ruta del Cóndor", "El Guardián del Puerto", "Duelo al Amanecer")), 20000));
        assertFalse(results().contains("Risas en Familia"));
        // Choosing a genre also writes its name into the search input.
        assertEquals("Acción", ((TextView) view(R.id.search_input)).getText().toString());
    }

    @Test
    public void openedResultIsRecordedAndListedAsRecent() throws Exception {
        open(true);
        type("vac");
        assertTrue(Host.await(() -> settled() && results().contains("La Casa Vacía"), 20000));
        click(view(R.id.listing), "La Casa Vacía");
        assertTrue(Host.await(() -> top() instanceof AssetDetailFragment, 20000));

        // The first back leaves the detail screen and the second leaves search, which homeLoaded()
        // confirms.
        back();
        back();
        assertTrue(Host.await(this::homeLoaded, 20000));
        menuSearch();
        // Reopening search shows the opened title with nothing typed, which is the recent list.
        assertTrue(Host.await(() -> results().contains("La Casa Vacía"), 20000));

        type("faro t01");
        assertTrue(Host.await(() -> settled() && results().contains("La Casa del Faro T01"), 20000));
        click(view(R.id.listing), "La Casa del Faro T01");
        // A season title opens SeriesDetailFragment, not AssetDetailFragment.
        assertTrue(Host.await(() -> top() instanceof SeriesDetailFragment, 20000));
    }

    @Test
    public void failedSearchRetriesFromErrorPanel() throws Exception {
        open(false);
        Host.network(false);
        type("tor");
        // This is checked right after typing, without waiting, so the error panel must already be
        // visible once the keys are clicked.
        assertEquals(View.VISIBLE, HomeScreen.binding.errorContainer.getVisibility());

        Host.network(true);
        // The positive button retries the search: the panel hides at once and the results then
        // load.
        HomeScreen.binding.buttonPositive.performClick();
        assertEquals(View.GONE, HomeScreen.binding.errorContainer.getVisibility());
        assertTrue(Host.await(() -> settled() && results().contains("Noche de Tormenta"), 20000));
    }

    @Test
    public void answersOfALeftSearchAreDroppedWhenSearchOpensAgain() throws Exception {
        open(false);
        // Search is replaced twice with new instances. Answers still pending for the first
        // instance must not break the second one, whose genres and typed search are then checked.
        home.getSupportFragmentManager().beginTransaction()
                .replace(R.id.frameContainer, SearchFragment.newInstance(home.getString(R.string.search))).commitNow();
        home.getSupportFragmentManager().beginTransaction()
                .replace(R.id.frameContainer, SearchFragment.newInstance(home.getString(R.string.search))).commitNow();
        RecyclerView genres = (RecyclerView) view(R.id.genre_list);
        assertTrue(Host.await(() -> settled() && genres.getAdapter() != null, 20000));
        type("tor");
        assertTrue(Host.await(() -> settled() && results().contains("Noche de Tormenta"), 20000));
    }
}
