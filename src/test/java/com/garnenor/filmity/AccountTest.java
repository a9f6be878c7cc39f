/*
 * Robolectric tests of the account screen inside HomeScreen, run against the live API through the
 * app's own Retrofit service. Each test calls signIn first. signIn signs in over the API, stores
 * the session in Prefs and empties the user's watch list and favourites. A test may then seed
 * server state before openAccount, which goes from the splash screen to home and opens the account
 * entry of the navigation menu. The helpers top, view, text, settled and shows read the fragment
 * currently in frameContainer and the static HomeScreen.binding, so they only work after
 * openAccount has set home.
 */
package com.garnenor.filmity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garnenor.filmity.activities.HomeScreen;
import com.garnenor.filmity.activities.OAuth;
import com.garnenor.filmity.activities.SplashScreen;
import com.garnenor.filmity.activities.Subscription;
import com.garnenor.filmity.adapters.OrdersAdapter;
import com.garnenor.filmity.data.models.AssetDetailsData;
import com.garnenor.filmity.data.models.OrderInnerData;
import com.garnenor.filmity.data.remote.APIService;
import com.garnenor.filmity.data.remote.APIUtils;
import com.garnenor.filmity.data.remote.RetrofitClient;
import com.garnenor.filmity.fragments.PrimaryNavigationFragment;
import com.garnenor.filmity.fragments.ProfileFragment;
import com.garnenor.filmity.host.Host;
import com.garnenor.filmity.util.Prefs;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Resources are resolved as for a landscape television screen of 960 by 540 dp at xhdpi density.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class AccountTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Direct API calls made here set up and check server state before and after the UI steps.
     */
    private final APIService api = APIUtils.getAPIService();
    /**
     * Set by openAccount; every helper that goes through top() needs it.
     */
    private HomeScreen home;

    /**
     * Wraps a JSON string as an application/json request body for the APIService calls.
     */
    private static RequestBody json(String body) {
        return RequestBody.create(body, MediaType.parse("application/json"));
    }

    /** Signs in as Login stores it, with the user's watch list and favourites emptied on the server. */
    private void signIn() throws Exception {
        Host.network(true);
        // Takes the token from the first entry of the sign-in answer's data list. An HTTP error
        // leaves body() null, so the test ends with an exception here.
        String token = api.user_signing_in(json("{\"emailId\":\"ana@filmity.example\",\"password\":\"filmity123\"}"))
                .execute().body().getData().get(0).getToken();
        // The user id is a fixed value here rather than one taken from the sign-in answer.
        Prefs.getPrefInstance().setValue(app, "user_id", "1001");
        Prefs.getPrefInstance().setValue(app, "user_token", token);
        Prefs.getPrefInstance().setValue(app, "login_access", "logged_in");
        // Each listed asset is removed by its path, so both lists start empty on the server for
        // every test.
        for (AssetDetailsData asset : api.get_watch_list("{}").execute().body().getData()) {
            api.clear_watch_list(json("{\"assetId\":\"" + asset.getPath() + "\"}")).execute();
        }
        // Favourites come wrapped one level deeper than the watch list, hence the second getData.
        for (AssetDetailsData asset : api.get_favorites("{}").execute().body().getData().getData()) {
            api.remove_video_favorite(json("{\"assetId\":\"" + asset.getPath() + "\"}")).execute();
        }
    }

    private void openAccount() {
        SplashScreen splash = Host.launch(SplashScreen.class, new Intent(app, SplashScreen.class));
        // Fires the splash video's completion listener directly, so the splash moves on without
        // the video being played.
        shadowOf((VideoView) splash.findViewById(R.id.video)).getOnCompletionListener().onCompletion(null);
        // The activity the splash goes on to is kept as home for the rest of the test.
        home = (HomeScreen) Host.follow(20000);
        // Home counts as loaded only once its navigation fragment shows the Estrenos row.
        assertTrue(Host.await(this::homeLoaded, 20000));
        HomeScreen.binding.navigationMenu.findViewWithTag("MY_ACCOUNT").performClick();
        // The account screen is ready when all of these hold: the profile fragment has a view, its
        // container is visible and the loader is hidden. At least five tabs must also be listed,
        // and the content area must show either the list or the empty-state view.
        assertTrue(Host.await(() -> top() instanceof ProfileFragment && top().getView() != null
                && view(R.id.container).getVisibility() == View.VISIBLE && settled()
                && Host.texts(view(R.id.type_listing)).size() >= 5
                && (view(R.id.listing).isShown() || view(R.id.no_data_found).isShown()), 20000));
    }

    private boolean homeLoaded() {
        return top() instanceof PrimaryNavigationFragment && Host.texts(top().getView()).contains("Estrenos");
    }

    /**
     * Returns whatever fragment frameContainer holds at the moment of the call. This changes as a
     * test navigates, so each helper reads it again.
     */
    private Fragment top() {
        return home.getSupportFragmentManager().findFragmentById(R.id.frameContainer);
    }

    private View view(int id) {
        return top().getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /**
     * Only tells that HomeScreen's shared loader is hidden; it does not say which request
     * finished.
     */
    private boolean settled() {
        return HomeScreen.binding.loader.getVisibility() != View.VISIBLE;
    }

    /**
     * Needs the loader hidden, the view on screen and the text among the view's texts, so a list
     * that is stale behind the loader does not count.
     */
    private boolean shows(int id, String text) {
        return settled() && view(id).isShown() && Host.texts(view(id)).contains(text);
    }

    /**
     * Clicks the tab whose label equals title exactly. An unknown title makes find return null,
     * and the click then throws.
     */
    private void tab(String title) {
        find(view(R.id.type_listing), title).performClick();
    }

    /**
     * Depth-first search in child order. Returns the first TextView whose whole text equals the
     * given text, lifted to its nearest clickable or long-clickable ancestor, or null when nothing
     * matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            // The label itself may not take clicks, so the search climbs to the first view that
            // has a click listener or is long-clickable.
            while (!view.hasOnClickListeners() && !view.isLongClickable()) {
                view = (View) view.getParent();
            }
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
     * Presses the positive button of the most recently shown dialog, which is how the removals and
     * the sign-out are confirmed.
     */
    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.button_positive).performClick();
    }

    /**
     * Seeds one watch-list entry, one favourite and a free order, then checks that each tab shows
     * the matching server data. It also checks that the activate button starts Subscription with
     * activateAccount set.
     */
    @Test
    public void panelsShowTheServersDataAndActivateOpensSubscription() throws Exception {
        signIn();
        api.add_video_watchlist(json("{\"assetId\":\"m101\"}")).execute();
        api.add_video_favorite(json("{\"assetId\":\"m104\"}")).execute();
        api.make_free_order(json("{\"subscriptionId\":\"4\"}")).execute();
        openAccount();

        assertEquals("Ana Pereira", text(R.id.user_name));
        assertEquals("ana@filmity.example", text(R.id.user_email));
        List<String> tabs = Host.texts(view(R.id.type_listing));
        // Only the first five labels are pinned, in this order; more tabs may follow, such as the
        // privacy policy tab clicked below.
        assertEquals(List.of("Seguir viendo", "Favoritos", "Facturación", "Contacto", "Términos y condiciones"), tabs.subList(0, 5));
        assertTrue(Host.await(() -> shows(R.id.listing, "El Último Verano"), 20000));

        tab("Favoritos");
        assertTrue(Host.await(() -> shows(R.id.listing, "Risas en Familia"), 20000));
        // Switching tabs must replace the list rather than add to it, so the watch-list title has
        // to be gone.
        assertFalse(Host.texts(view(R.id.listing)).contains("El Último Verano"));

        tab("Facturación");
        assertTrue(Host.await(() -> shows(R.id.order_listing, "Prueba gratuita (7 días)"), 20000));

        // This tab lies past the first five and is found by its label among all the listed tabs.
        tab("Política de privacidad");
        assertTrue(Host.await(() -> settled() && view(R.id.scrollView).isShown()
                && text(R.id.description).contains("Guardamos tu correo"), 20000));

        view(R.id.activate_account).performClick();
        // getNextStartedActivity takes the oldest started intent that has not yet been read from
        // the shadow application.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(Subscription.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("activateAccount", false));
    }

    /**
     * Removes one of two watch-list entries and the only favourite by long press, then checks both
     * the screen and the server.
     */
    @Test
    public void longPressRemovesFromWatchListAndFavourites() throws Exception {
        signIn();
        api.add_video_watchlist(json("{\"assetId\":\"m101\"}")).execute();
        api.add_video_watchlist(json("{\"assetId\":\"m102\"}")).execute();
        api.add_video_favorite(json("{\"assetId\":\"m104\"}")).execute();
        openAccount();

        assertTrue(Host.await(() -> shows(R.id.listing, "El Último Verano"), 20000));
        // The long press opens the removal dialog, and confirm sends the request.
        find(view(R.id.listing), "El Último Verano").performLongClick();
        confirm();
        assertTrue(Host.await(() -> !Host.texts(view(R.id.listing)).contains("El Último Verano"), 20000));
        assertTrue(Host.texts(view(R.id.listing)).contains("Noche de Tormenta"));
        // The other entry must still be listed, and the server must hold exactly one entry.
        assertEquals(1, api.get_watch_list("{}").execute().body().getData().size());

        tab("Favoritos");
        assertTrue(Host.await(() -> shows(R.id.listing, "Risas en Familia"), 20000));
        find(view(R.id.listing), "Risas en Familia").performLongClick();
        confirm();
        // Removing the last favourite must switch to the empty-state view once the loader is
        // hidden.
        assertTrue(Host.await(() -> settled() && view(R.id.no_data_found).isShown(), 20000));
        assertTrue(api.get_favorites("{}").execute().body().getData().getData().isEmpty());
    }

    /**
     * Presses submit again and again. Each press must report the next missing or invalid field,
     * and typing into that field must clear its error. The full form is then sent.
     */
    @Test
    public void contactFormValidatesEachFieldThenSends() throws Exception {
        signIn();
        openAccount();
        tab("Contacto");
        assertTrue(Host.await(() -> settled() && view(R.id.contact_us).isShown(), 20000));

        // Each row holds the error view id, the expected message, the input view id and the value
        // typed next, in the order the form reports problems. With everything empty, the first
        // submit puts the name message under name_error and typing the name clears it. The next
        // submit reports the empty email, typing a partial address clears that, and the submit
        // after that reports the address as invalid.
        Object[][] steps = {
                {R.id.name_error, "Ingresá tu nombre", R.id.nameInput, "Ana"},
                {R.id.email_error, "Ingresá tu email", R.id.emailInput, "ana@"},
                {R.id.email_error, "El email no es válido", R.id.emailInput, "ana@filmity.example"},
                {R.id.message_error, "Escribí tu mensaje", R.id.messageInput, "Hola"},
                {R.id.mobile_error, "Ingresá tu número de celular", R.id.mobileInput, "12345"},
                {R.id.mobile_error, "El número de celular debe tener 10 dígitos", R.id.mobileInput, "5876543210"},
                {R.id.mobile_error, "El número de celular debe tener 10 dígitos", R.id.mobileInput, "9876543210"},
        };
        for (Object[] step : steps) {
            view(R.id.submit).performClick();
            assertEquals(step[1], text((int) step[0]));
            ((TextView) view((int) step[2])).setText((String) step[3]);
            // The error text must clear from typing alone, before any further submit.
            assertEquals("", text((int) step[0]));
        }
        view(R.id.submit).performClick();
        // A successful send empties the inputs, so an empty name field with the loader hidden
        // marks completion.
        assertTrue(Host.await(() -> settled() && text(R.id.nameInput).isEmpty(), 20000));
        assertEquals("", text(R.id.messageInput));
        // The shared error panel stays hidden, so the send did not end in an error.
        assertEquals(View.GONE, HomeScreen.binding.errorContainer.getVisibility());
    }

    /**
     * Signing out through the confirmation dialog must erase all five session keys and show the
     * sign-in label in the menu header. After that the account entry must open OAuth instead of
     * the profile.
     */
    @Test
    public void signOutClearsTheSessionAndGoesHomeSignedOut() throws Exception {
        signIn();
        openAccount();

        view(R.id.sign_out).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog shown after the sign-out click must carry the sign_out_text string before it
        // is confirmed.
        assertEquals(app.getString(R.string.sign_out_text), ((TextView) dialog.findViewById(R.id.error_text)).getText().toString());
        confirm();
        assertTrue(Host.await(() -> top() instanceof PrimaryNavigationFragment, 20000));
        for (String key : new String[] {"user_token", "user_id", "user_name", "user_email", "login_access"}) {
            assertEquals(key, "", Prefs.getPrefInstance().getValue(app, key, ""));
        }
        // The first child of the navigation menu is its header; its user_name shows the sign-in
        // label when nobody is signed in.
        assertEquals("Iniciar sesión", ((TextView) HomeScreen.binding.navigationMenu.getChildAt(0).findViewById(R.id.user_name)).getText().toString());

        HomeScreen.binding.navigationMenu.findViewWithTag("MY_ACCOUNT").performClick();
        assertEquals(OAuth.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * With the network off the billing tab must show the no-internet panel. Once the network is
     * back, the panel's button must load the orders.
     */
    @Test
    public void failedOrdersCallRetriesFromTheErrorPanel() throws Exception {
        signIn();
        api.make_free_order(json("{\"subscriptionId\":\"4\"}")).execute();
        openAccount();

        Host.network(false);
        tab("Facturación");
        // This is checked without waiting, so the panel must already be visible when the tab click
        // returns.
        assertEquals(View.VISIBLE, HomeScreen.binding.errorContainer.getVisibility());
        assertEquals(app.getString(R.string.no_internet_connection), HomeScreen.binding.errorText.getText().toString());

        Host.network(true);
        // The positive button of HomeScreen's error panel repeats the failed orders request.
        HomeScreen.binding.buttonPositive.performClick();
        assertTrue(Host.await(() -> shows(R.id.order_listing, "Prueba gratuita (7 días)"), 20000));
    }

    /**
     * Seeds four watch-list entries and removes three through the screen, two of them before
     * either removal is answered. Each removal must take out the row that was chosen.
     */
    @Test
    public void removalsInARowRemoveTheRowsChosen() throws Exception {
        signIn();
        for (String id : new String[] {"m105", "m103", "m102", "m101"}) {
            api.add_video_watchlist(json("{\"assetId\":\"" + id + "\"}")).execute();
        }
        openAccount();
        // Waits for one of the seeded titles before any removal starts.
        assertTrue(Host.await(() -> shows(R.id.listing, "El Guardián del Puerto"), 20000));

        // Two removals confirmed before either answer, then one on a row that moved up.
        find(view(R.id.listing), "El Último Verano").performLongClick();
        confirm();
        find(view(R.id.listing), "Noche de Tormenta").performLongClick();
        confirm();
        assertTrue(Host.await(() -> settled() && !Host.texts(view(R.id.listing)).contains("El Último Verano")
                && !Host.texts(view(R.id.listing)).contains("Noche de Tormenta"), 20000));
        // The row below the two removed ones is still listed and has moved up, so removing it
        // checks that positions are worked out again after the earlier removals.
        assertTrue(Host.texts(view(R.id.listing)).contains("La Ruta del Cóndor"));
        find(view(R.id.listing), "La Ruta del Cóndor").performLongClick();
        confirm();
        assertTrue(Host.await(() -> settled() && !Host.texts(view(R.id.listing)).contains("La Ruta del Cóndor"), 20000));
        assertTrue(Host.texts(view(R.id.listing)).contains("El Guardián del Puerto"));
        // Four added and three removed leaves one entry on the server, and it must be the one
        // never chosen.
        assertEquals("m105", api.get_watch_list("{}").execute().body().getData().get(0).getPath());
    }

    /**
     * Binds one ViewHolder to three orders in turn, as when a row is recycled. Every field must be
     * rewritten each time, so missing data shows as empty text instead of what the previous order
     * left there.
     */
    @Test
    public void aRecycledOrderRowShowsOnlyItsOwnOrder() throws Exception {
        signIn();
        openAccount();
        // The first order has every field, the second has no dates and an empty rate, and the
        // third has an empty title and a modified value in a different form from the others.
        ArrayList<OrderInnerData> orders = new Gson().fromJson("[{\"title\":\"Plan Mensual\",\"validityDays\":\"30\",\"rate\":\"9,99\","
                + "\"packageStartDate\":\"2026-01-01T00:00:00\",\"packageEndDate\":\"2026-01-31T00:00:00\",\"modified\":\"2026-01-01T10:00:00\"},"
                + "{\"title\":\"Prueba gratuita\",\"validityDays\":\"7\",\"rate\":\"\"},"
                + "{\"title\":\"\",\"modified\":\"01/02/2026\"}]", new TypeToken<ArrayList<OrderInnerData>>() {}.getType());
        OrdersAdapter adapter = new OrdersAdapter(home, home.getSupportFragmentManager(), orders);
        OrdersAdapter.ViewHolder row = adapter.onCreateViewHolder((ViewGroup) view(R.id.order_listing), 0);
        // Expected texts per order: date, title with the validity days in parentheses, rate, and
        // the start and end dates joined by a dash. Full timestamps come out as
        // day/month/two-digit year. The third order's modified value gives empty text, and so does
        // its empty title, which gets no parentheses.
        String[][] shown = {
                {"01/01/26", "Plan Mensual (30)", "9,99", "01/01/26 - 31/01/26"},
                {"", "Prueba gratuita (7)", "", ""},
                {"", "", "", ""},
        };
        int[] fields = {R.id.order_date, R.id.order_description, R.id.order_total, R.id.order_service_period};
        for (int i = 0; i < orders.size(); i++) {
            adapter.onBindViewHolder(row, i);
            for (int f = 0; f < fields.length; f++) {
                assertEquals(shown[i][f], ((TextView) row.itemView.findViewById(fields[f])).getText().toString());
            }
        }
    }

    /**
     * Detaching and attaching the profile fragment rebuilds its view on the same instance. The tab
     * adapter must keep the same count, so the tabs are not added a second time.
     */
    @Test
    public void typeListIsBuiltOnceWhenTheViewIsMadeAgain() throws Exception {
        signIn();
        openAccount();
        Fragment profile = top();
        int tabs = ((RecyclerView) view(R.id.type_listing)).getAdapter().getItemCount();

        FragmentManager fragments = home.getSupportFragmentManager();
        fragments.beginTransaction().detach(profile).commitNow();
        fragments.beginTransaction().attach(profile).commitNow();
        // details_container showing marks the rebuilt view as loaded.
        assertTrue(Host.await(() -> settled() && view(R.id.details_container).isShown(), 20000));
        assertEquals(tabs, ((RecyclerView) view(R.id.type_listing)).getAdapter().getItemCount());
    }

    /**
     * Starts requests on an account screen, makes some of them fail by cancelling, starts more and
     * then replaces the screen. The new screen must still load normally, so the old screen's late
     * answers and failures must not reach it.
     */
    @Test
    public void lateAnswersAndFailuresOfAReplacedAccountScreenAreDropped() throws Exception {
        signIn();
        openAccount();
        ProfileFragment left = (ProfileFragment) top();
        // One call at a time, so the calls queued behind the first fail when cancelled.
        OkHttpClient client = (OkHttpClient) RetrofitClient.getClient().callFactory();
        // With one request allowed at a time, only the first of the five calls runs and the rest
        // wait in the dispatcher's queue.
        client.dispatcher().setMaxRequests(1);
        left.getOrders();
        left.getWatchList();
        left.getProfile();
        left.getFooterDetails();
        left.sendMessage();
        // cancelAll cancels both the running call and the queued ones, so their callbacks get
        // failures.
        client.dispatcher().cancelAll();
        // 64 is OkHttp's default limit. Restoring it lets the following calls run at once, so
        // their answers can arrive after the screen is replaced.
        client.dispatcher().setMaxRequests(64);
        left.getProfile();
        left.getFavorites();
        left.getFooterDetails();

        // commitNow swaps in a fresh ProfileFragment at once, while the old screen's requests are
        // still open.
        home.getSupportFragmentManager().beginTransaction().replace(R.id.frameContainer, ProfileFragment.newInstance()).commitNow();
        assertTrue(Host.await(() -> top() != left && settled() && view(R.id.container).isShown()
                && view(R.id.details_container).isShown(), 20000));
        // The new screen's first five tabs must be the usual ones, with nothing mixed in from the
        // old screen.
        assertEquals(List.of("Seguir viendo", "Favoritos", "Facturación", "Contacto", "Términos y condiciones"),
                Host.texts(view(R.id.type_listing)).subList(0, 5));
    }
}
