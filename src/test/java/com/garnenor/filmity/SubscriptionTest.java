/*
 * Robolectric tests of plans, vouchers and rentals against StubServer, whose static billingPaid
 * flag decides whether codes are honoured. signIn() stores a session in Prefs the way the app
 * does. The tests then either open Subscription or use playFromDetail(), which pushes a detail
 * screen onto HomeScreen and presses play. Both paths lead to dialogs read through ShadowDialog
 * and answered with press(), and to the voucher panel filled by enter(). Some tests then check the
 * outcome directly through the API.
 */
package com.garnenor.filmity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.chaos.view.PinView;
import com.garnenor.filmity.activities.HomeScreen;
import com.garnenor.filmity.activities.Subscription;
import com.garnenor.filmity.data.models.PlansInnerData;
import com.garnenor.filmity.data.models.ProfileData;
import com.garnenor.filmity.data.remote.APIUtils;
import com.garnenor.filmity.fragments.AssetDetailFragment;
import com.garnenor.filmity.fragments.PrimaryNavigationFragment;
import com.garnenor.filmity.host.Host;
import com.garnenor.filmity.util.Prefs;
import com.garnenor.stubserver.StubServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {

    /**
     * billingPaid is static and would otherwise carry over into the next test run in the same JVM.
     */
    @After
    public void unpaid() {
        StubServer.billingPaid = false;
    }

    /**
     * The JSON is built by joining strings, so an email or password that contains a quote or a
     * backslash would break the body.
     */
    private static void signIn(String email, String password) throws IOException {
        Host.network(true);
        Context app = RuntimeEnvironment.getApplication();
        RequestBody body = RequestBody.create("{\"emailId\":\"" + email + "\",\"password\":\"" + password
                + "\",\"loginSource\":\"3\",\"deviceType\":\"2\"}", MediaType.parse("application/json"));
        ProfileData user = APIUtils.getAPIService().user_signing_in(body).execute().body().getData().get(0);
        Prefs.getPrefInstance().setValue(app, "user_id", user.getId().toString());
        Prefs.getPrefInstance().setValue(app, "user_email", email);
        Prefs.getPrefInstance().setValue(app, "user_token", user.getToken());
        Prefs.getPrefInstance().setValue(app, "login_access", app.getString(R.string.logged_in));
    }

    /**
     * With true, the voucher panel is shown at once. With false, the test must click choose_plan
     * first.
     */
    private static Subscription subscription(boolean activateAccount) {
        return Host.launch(Subscription.class, new Intent(RuntimeEnvironment.getApplication(), Subscription.class)
                .putExtra("activateAccount", activateAccount));
    }

    /** Opens a title's detail screen from Home, as a row's click does, and presses play. */
    private static HomeScreen playFromDetail(String path) {
        HomeScreen home = Host.launch(HomeScreen.class, new Intent(RuntimeEnvironment.getApplication(), HomeScreen.class));
        // Home is awaited so that the detail screen is added over a loaded home.
        assertTrue(Host.await(() -> home.getSupportFragmentManager().findFragmentById(R.id.frameContainer) instanceof PrimaryNavigationFragment, 20000));
        home.addFragment(0, AssetDetailFragment.newInstance(path, false), "ASSET_DETAIL");
        // rent_now shows that the title is not yet watchable, so pressing play leads to the
        // redemption dialogs.
        assertTrue(Host.await(() -> shows(home, home.getString(R.string.rent_now)), 20000));
        home.findViewById(R.id.play_asset).performClick();
        return home;
    }

    private static boolean shows(Activity screen, String text) {
        return Host.texts(screen.getWindow().getDecorView()).contains(text);
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? "" : ((TextView) dialog.findViewById(R.id.error_text)).getText().toString();
    }

    /**
     * A prefix match, so messages that go on after the given start still count. It waits up to the
     * same 20000 limit as the other waits.
     */
    private static boolean dialogSays(String start) {
        return Host.await(() -> dialogText().startsWith(start), 20000);
    }

    /**
     * Clicks a button of the latest dialog and throws if no dialog has been shown.
     */
    private static void press(int button) {
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    private static void enter(Activity screen, String code) {
        ((PinView) screen.findViewById(R.id.voucher_input)).setText(code);
        screen.findViewById(R.id.voucher_redeem).performClick();
    }

    @Test
    public void plansListing() throws IOException {
        signIn("ana@filmity.example", "filmity123");
        List<String> rows = new ArrayList<>();
        // The plans sit one level further down, inside the reply's data object.
        for (PlansInnerData plan : APIUtils.getAPIService().get_plans("{\"deviceId\":\"2\"}").execute().body().getData().getData()) {
            rows.add(plan.getSubscriptionFrequency() + " " + plan.getPath() + " " + plan.getTitle() + " " + plan.getRate());
        }
        // Order matters. Rates are compared as text with a decimal comma, and the free trial reads
        // just "0".
        assertEquals(Arrays.asList("monthly 1 Plan Mensual 9,99", "yearly 2 Plan Anual 99,00",
                "once 3 Alquiler 48 horas 4,99", "once 4 Prueba gratuita 0"), rows);
    }

    @Test
    public void voucherOfWrongLengthIsRefusedOnBothPanels() throws IOException {
        signIn("ana@filmity.example", "filmity123");
        Subscription screen = subscription(true);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.voucher).getVisibility());
        // Four characters are refused for length, and each panel words the message in its own way.
        enter(screen, "AB12");
        assertTrue(dialogSays("El largo del voucher es incorrecto"));

        HomeScreen home = playFromDetail("m113");
        assertTrue(dialogSays("No tenés canjes XL disponibles"));
        // For a user with no XL redemptions, the positive button opens the voucher panel on the
        // detail screen.
        press(R.id.button_positive);
        assertEquals(View.VISIBLE, home.findViewById(R.id.voucher).getVisibility());
        enter(home, "AB12");
        assertTrue(dialogSays("Largo del voucher incorrecto"));
    }

    @Test
    public void unpaidProviderRefusesEveryCode() throws IOException {
        signIn("ana@filmity.example", "filmity123");
        Subscription screen = subscription(false);
        screen.findViewById(R.id.choose_plan).performClick();
        // "ABC123" passes the length check, so only the unpaid billing refuses it.
        enter(screen, "ABC123");
        assertTrue(dialogSays("El voucher no es válido o ya fue usado"));

        HomeScreen home = playFromDetail("m109");
        assertTrue(dialogSays("No tenés canjes XL disponibles"));
        press(R.id.button_positive);
        enter(home, "ABC123");
        assertTrue(dialogSays("El voucher no es válido o ya fue usado"));
        press(R.id.button_negative);
        // Leaving the voucher panel must bring back the rent_now state.
        home.findViewById(R.id.voucher_back).performClick();
        assertTrue(shows(home, home.getString(R.string.rent_now)));
    }

    @Test
    public void paidVoucherOrdersThePlanAndEntitles() throws IOException {
        StubServer.billingPaid = true;
        signIn("bruno@filmity.example", "cine2024");
        Subscription screen = subscription(true);
        enter(screen, "PLAN01");
        assertTrue(dialogSays("¡Todo listo!"));
        press(R.id.button_negative);
        // Closing the success dialog finishes Subscription.
        assertTrue(screen.isFinishing());

        assertEquals("Plan Mensual", APIUtils.getAPIService().get_orders("{}").execute().body().getData().getData().get(0).getTitle());
        // Compared as an int: 1 means the user may now watch m102.
        assertEquals(1, APIUtils.getAPIService().get_asset_details("m102", "{}").execute().body().getData().get(0).isCasUserWatchAsset());
    }

    @Test
    public void paidRentalByXlOrVoucherBecomesWatchable() throws IOException {
        StubServer.billingPaid = true;
        signIn("bruno@filmity.example", "cine2024");
        HomeScreen home = playFromDetail("m109");
        assertTrue(dialogSays("Tenés canjes XL disponibles"));
        press(R.id.button_positive);
        // The first press chooses an XL redemption and the second confirms it.
        press(R.id.button_positive);
        assertTrue(dialogSays("¡Listo! Disfrutá"));
        assertTrue(Host.await(() -> shows(home, home.getString(R.string.play_movie)), 20000));

        HomeScreen other = playFromDetail("m113");
        assertTrue(dialogSays("Tenés canjes XL disponibles"));
        // Declining the XL redemption leads to the voucher panel, where RENT01 pays for the
        // rental.
        press(R.id.button_negative);
        enter(other, "RENT01");
        assertTrue(dialogSays("¡Todo listo!"));
        assertTrue(Host.await(() -> shows(other, other.getString(R.string.play_movie)), 20000));
    }
}
