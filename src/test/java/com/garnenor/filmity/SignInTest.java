/*
 * Robolectric tests of sign-in: the device-code flow in OAuth, the email form in Login, and the
 * end of a session. Every test first stores a guest token through guest(), either directly or by
 * way of expiredSession(). The helpers read and write the Prefs keys the app itself uses, so a
 * test can set up a state and check what the app left behind. approve() completes a device code by
 * requesting the verification URL the app saved, so no phone is needed. Dialog texts are read from
 * the error_text of the latest ShadowDialog.
 */
package com.garnenor.filmity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnenor.filmity.activities.AuthStateManager;
import com.garnenor.filmity.activities.Configuration;
import com.garnenor.filmity.activities.HomeScreen;
import com.garnenor.filmity.activities.Login;
import com.garnenor.filmity.activities.OAuth;
import com.garnenor.filmity.application.Filmity;
import com.garnenor.filmity.data.models.ProfileData;
import com.garnenor.filmity.data.remote.APIUtils;
import com.garnenor.filmity.host.Host;
import com.garnenor.filmity.util.Prefs;

import java.net.HttpURLConnection;
import java.net.URL;

import net.openid.appauth.AuthState;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * Gives "" for a missing key, so the tests treat a removed value and an empty one alike.
     */
    private static String pref(String key) {
        return Prefs.getPrefInstance().getValue(RuntimeEnvironment.getApplication(), key, "");
    }

    private static void setPref(String key, String value) {
        Prefs.getPrefInstance().setValue(RuntimeEnvironment.getApplication(), key, value);
    }

    /**
     * The value the app stores under login_access for a signed-in user.
     */
    private static String loggedIn() {
        return RuntimeEnvironment.getApplication().getString(R.string.logged_in);
    }

    /**
     * Runs synchronously and stores the reply's data as guest_token. The tests need this before
     * they open any screen.
     */
    private static void guest() throws Exception {
        Host.network(true);
        setPref("guest_token", APIUtils.getAPIService().get_guest_token().execute().body().getData());
    }

    /** Signs in as Login stores it, then the server ends that session. */
    private static void expiredSession() throws Exception {
        guest();
        RequestBody body = RequestBody.create("{\"emailId\":\"ana@filmity.example\",\"password\":\"filmity123\"}",
                MediaType.parse("application/json"));
        ProfileData user = APIUtils.getAPIService().user_signing_in(body).execute().body().getData().get(0);
        // The id is stored as a string, in the same way the app reads it back.
        setPref("user_id", user.getId().toString());
        setPref("user_token", user.getToken());
        setPref("login_access", loggedIn());
        // Only the server ends the session. Prefs keep the token, so the app starts with a stored
        // token that the server no longer accepts.
        APIUtils.getAPIService().user_logout().execute();
    }

    /**
     * setup() takes the activity through create, start, postCreate and resume. The controller is
     * returned so a test can drive the lifecycle later.
     */
    private static ActivityController<OAuth> oauth() {
        return Robolectric.buildActivity(OAuth.class, new Intent(RuntimeEnvironment.getApplication(), OAuth.class)).setup();
    }

    /**
     * Waits until imageView1 has a drawable, which the tests take as the sign that the code is
     * shown, and then reads codeView.
     */
    private static String code(Activity oauth) {
        TextView code = oauth.findViewById(R.id.codeView);
        assertTrue(Host.await(() -> ((ImageView) oauth.findViewById(R.id.imageView1)).getDrawable() != null, 20000));
        return code.getText().toString();
    }

    /**
     * With the code "BBBB-CCCC", the saved URL must end in "user_code=BBBB-CCCC".
     * getResponseCode() sends the request, and the approval counts only on a 200 reply.
     */
    private static void approve(String userCode) throws Exception {
        String url = pref("verification_uri_complete");
        assertTrue(url.endsWith("user_code=" + userCode));
        assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
    }

    /**
     * Gives "" when no dialog has been shown or the latest one is hidden. Otherwise that dialog's
     * layout must contain error_text.
     */
    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? "" : ((TextView) dialog.findViewById(R.id.error_text)).getText().toString();
    }

    /**
     * Fails unless the next activity within 5000 ms is HomeScreen. split takes a regex, so the dot
     * is escaped; a token such as "a.b.c" passes with three parts. user_name may arrive later, so
     * it is awaited.
     */
    private static HomeScreen signedInHome(String name) {
        Activity home = Host.follow(5000);
        assertTrue(home instanceof HomeScreen);
        assertEquals(loggedIn(), pref("login_access"));
        assertEquals(3, pref("user_token").split("\\.").length);
        assertTrue(Host.await(() -> pref("user_name").equals(name), 20000));
        return (HomeScreen) home;
    }

    @Test
    public void deviceCodeApprovedOnThePhoneSignsTheTvIn() throws Exception {
        guest();
        HomeScreen home = Host.launch(HomeScreen.class, new Intent(RuntimeEnvironment.getApplication(), HomeScreen.class));
        assertTrue(Host.await(() -> Host.texts(home.getWindow().getDecorView()).contains("Películas"), 20000));
        ((ViewGroup) home.findViewById(R.id.navigation_menu)).getChildAt(0).performClick();
        Activity oauth = Host.follow(5000);
        assertTrue(oauth instanceof OAuth);

        String code = code(oauth);
        // A fresh code must show a countdown between 09:00 and 09:59, which is just under ten
        // minutes.
        assertTrue(((TextView) oauth.findViewById(R.id.expiration)).getText().toString().matches("Expira en: 09:[0-5]\\d"));
        approve(code);
        assertTrue(Host.await(() -> dialogText().equals("Sesión iniciada con éxito"), 30000));
        assertEquals("1001", pref("user_id"));
        // Closing the success dialog with its negative button is what leads on to HomeScreen.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_negative).performClick();
        signedInHome("Ana Pereira");
    }

    @Test
    public void savedCodeIsShownAgainAndStillSignsIn() throws Exception {
        guest();
        ActivityController<OAuth> first = oauth();
        String code = code(first.get());
        // The first activity is fully destroyed, so the second one can only get the code from what
        // the app kept.
        first.pause().stop().destroy();

        Activity again = oauth().get();
        // The same code must be shown again, not a new one requested.
        assertEquals(code, code(again));
        approve(code);
        assertTrue(Host.await(() -> dialogText().equals("Sesión iniciada con éxito"), 30000));
    }

    @Test
    public void expiredCodeIsRenewedAtOpeningAndWhenTheCountdownEnds() throws Exception {
        guest();
        setPref("user_code", "BBBB-CCCC");
        // The expiry is stored as a long in milliseconds and is set one second in the past, so the
        // saved code counts as expired at opening.
        Prefs.getPrefInstance().setValue(RuntimeEnvironment.getApplication(), "code_expiration", System.currentTimeMillis() - 1000);
        Activity oauth = oauth().get();
        String code = code(oauth);
        assertNotEquals("BBBB-CCCC", code);

        // 601000 ms is 601 seconds, just past the ten-minute life of the new code, so the
        // countdown ends and the code must be renewed and saved as user_code.
        Host.pass(601000);
        TextView view = oauth.findViewById(R.id.codeView);
        assertTrue(Host.await(() -> !view.getText().toString().equals(code), 20000));
        assertEquals(view.getText().toString(), pref("user_code"));
    }

    @Test
    public void emailFormShowsEachValidationErrorAndTheServersAnswer() throws Exception {
        guest();
        Activity oauth = oauth().get();
        oauth.findViewById(R.id.local_login).performClick();
        Activity login = Host.follow(5000);
        assertTrue(login instanceof Login);
        TextView email = login.findViewById(R.id.emailInput);
        TextView password = login.findViewById(R.id.passwordInput);
        TextView emailError = login.findViewById(R.id.email_error);
        TextView passwordError = login.findViewById(R.id.password_error);
        View signIn = login.findViewById(R.id.sign_in);

        // Each click shows the first rule that fails, in this order: empty email, invalid email,
        // empty password, invalid password.
        signIn.performClick();
        assertEquals(login.getString(R.string.email_empty), emailError.getText().toString());
        email.setText("carla@filmity");
        signIn.performClick();
        assertEquals(login.getString(R.string.email_not_valid), emailError.getText().toString());
        email.setText("carla@filmity.example");
        signIn.performClick();
        assertEquals(login.getString(R.string.password_empty), passwordError.getText().toString());
        password.setText("carla2024");
        signIn.performClick();
        assertEquals(login.getString(R.string.password_not_valid), passwordError.getText().toString());

        // "Carla.2025" passes the local checks, so the server answers and its message is shown.
        // login_access must stay empty.
        password.setText("Carla.2025");
        signIn.performClick();
        TextView error = login.findViewById(R.id.error_text);
        assertTrue(Host.await(() -> login.findViewById(R.id.error_container).isShown(), 20000));
        assertEquals("La contraseña no es correcta", error.getText().toString());
        assertEquals("", pref("login_access"));
    }

    @Test
    public void emailSignInStoresTheSessionAndOpensHomeSignedIn() throws Exception {
        guest();
        Login login = Host.launch(Login.class, new Intent(RuntimeEnvironment.getApplication(), Login.class));
        ((TextView) login.findViewById(R.id.emailInput)).setText("carla@filmity.example");
        ((TextView) login.findViewById(R.id.passwordInput)).setText("Carla.2024");
        login.findViewById(R.id.sign_in).performClick();
        signedInHome("Carla Suárez");
        assertEquals("1003", pref("user_id"));
        assertEquals("carla@filmity.example", pref("user_email"));
    }

    @Test
    public void unauthorizedReplyWhileSignedInEndsTheSessionAndOpensDeviceSignIn() throws Exception {
        expiredSession();
        Host.launch(HomeScreen.class, new Intent(RuntimeEnvironment.getApplication(), HomeScreen.class));
        // The unauthorized reply must send the app to OAuth with the extra type set to
        // "session_expired".
        Activity next = Host.follow(20000);
        assertTrue(next instanceof OAuth);
        assertEquals("session_expired", next.getIntent().getStringExtra("type"));
        // Nine characters, as in "BBBB-CCCC": four, a dash, four.
        assertEquals(9, code(next).length());
        assertEquals("", pref("login_access"));
        assertEquals("", pref("user_token"));
        assertEquals("", pref("user_id"));
    }

    @Test
    public void refreshAnsweredSessionExpiredLogsOut() throws Exception {
        expiredSession();
        Filmity.setTimerForToken();
        // The timer is set first, and then one hour (3600000 ms) is passed. The refresh that
        // follows meets the ended session, and the test expects it to clear login_access and
        // user_token.
        Host.pass(3600000);
        assertTrue(Host.await(() -> pref("login_access").isEmpty(), 20000));
        assertEquals("", pref("user_token"));
    }

    /** An OAuth state kept from an earlier run, with the endpoints of its discovery document. */
    private static void storedAuthState(String endpoints, String tokens) throws Exception {
        // The configuration is accepted first, and then the stored state is replaced. With tokens
        // "" the JSON is only {"config":{"discoveryDoc":{...}}}. With
        // ",\"accessToken\":\"revoked\"" an accessToken field follows config at the top level.
        Configuration.getInstance(RuntimeEnvironment.getApplication()).acceptConfiguration();
        AuthStateManager.getInstance(RuntimeEnvironment.getApplication()).replace(AuthState.jsonDeserialize(
                "{\"config\":{\"discoveryDoc\":{\"token_endpoint\":\"https://content-api.example/connect/token\"," + endpoints + "}}" + tokens + "}"));
    }

    @Test
    public void codeRequestThatFailsShowsTheErrorWithRetry() throws Exception {
        guest();
        // Nothing listens on port 1: the request fails as it does without a network.
        storedAuthState("\"device_authorization_endpoint\":\"https://content-api.example:1/connect/deviceauthorization\"", "");
        Activity oauth = oauth().get();
        // The failed code request must show the error panel together with its retry button.
        assertTrue(Host.await(() -> oauth.findViewById(R.id.error_container).isShown(), 20000));
        assertTrue(oauth.findViewById(R.id.retry).isShown());
    }

    @Test
    public void signedInStateWhoseTokenTheServerRefusesShowsTheErrorAndSurvivesABackgroundTrip() throws Exception {
        guest();
        storedAuthState("\"userinfo_endpoint\":\"https://content-api.example/connect/userinfo\"", ",\"accessToken\":\"revoked\"");
        ActivityController<OAuth> oauth = oauth();
        String error = oauth.get().getString(R.string.something_went_wrong);
        assertTrue(Host.await(() -> dialogText().equals(error), 20000));
        // The dialog must still show the same error after the activity goes to the background and
        // comes back.
        oauth.pause().stop().restart().start().resume();
        assertEquals(error, dialogText());
    }
}
