/*
 * Covers the app's start-up path under Robolectric: the splash getting a guest token and opening
 * the home screen, the splash's offline and refused-token error panels, the application's timer
 * that renews a guest token before it expires, and the response interceptor passing plain JSON
 * through. Splash tests end the splash video by firing its completion listener and take the next
 * started activity with Host.follow. Timer tests store a token whose payload holds an exp a few
 * seconds ahead, start the timer and let time pass with Host.pass.
 */
package com.garnenor.filmity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.garnenor.filmity.activities.HomeScreen;
import com.garnenor.filmity.activities.SplashScreen;
import com.garnenor.filmity.application.Filmity;
import com.garnenor.filmity.data.remote.DecryptionInterceptor;
import com.garnenor.filmity.host.Host;
import com.garnenor.filmity.util.Prefs;

import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * Uses a non-null default, so the split and equals calls made on the result never meet null.
     */
    private String pref(String key) {
        return Prefs.getPrefInstance().getValue(RuntimeEnvironment.getApplication(), key, "");
    }

    private SplashScreen splash() {
        return Host.launch(SplashScreen.class, new Intent(RuntimeEnvironment.getApplication(), SplashScreen.class));
    }

    /**
     * Calls the video's completion listener directly so the splash moves on without playback
     * reaching its end.
     */
    private static void endVideo(Activity splash) {
        shadowOf((VideoView) splash.findViewById(R.id.video)).getOnCompletionListener().onCompletion(null);
    }

    @Test
    public void splashTakesGuestTokenThenHomeShowsTheMenu() {
        Host.network(true);
        SplashScreen splash = splash();
        endVideo(splash);
        Activity home = Host.follow(20000);

        assertTrue(home instanceof HomeScreen);
        // Three dot-separated parts is the header.payload.signature shape of a JWT.
        assertEquals(3, pref("guest_token").split("\\.").length);
        // A guest start records the skipped login state.
        assertEquals("skipped", pref("login_access"));
        assertTrue(Host.await(() -> Host.texts(home.getWindow().getDecorView()).contains("Películas"), 20000));
    }

    @Test
    public void offlineSplashShowsErrorPanelAndRetryGoesOn() {
        Host.network(false);
        SplashScreen splash = splash();
        View panel = splash.findViewById(R.id.error_container);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(splash.getString(R.string.no_internet_connection),
                ((TextView) splash.findViewById(R.id.error_text)).getText().toString());

        Host.network(true);
        splash.findViewById(R.id.button_positive).performClick();
        // The panel hides as soon as retry is clicked, but the video's end still has to be fired
        // before home opens.
        assertEquals(View.GONE, panel.getVisibility());
        endVideo(splash);
        assertTrue(Host.follow(20000) instanceof HomeScreen);
    }

    @Test
    public void refreshTimerFetchesNewGuestTokenBeforeExpiry() {
        Host.network(true);
        // exp is in seconds since the epoch, as JWT claims use, set 21 seconds from now.
        long exp = System.currentTimeMillis() / 1000 + 21;
        String payload = Base64.encodeToString(("{\"exp\":" + exp + "}").getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        // Three dot-separated parts with the encoded exp payload in the middle, the part the timer
        // has to read; the other two parts are fixed.
        String old = "e30." + payload + ".sig";
        Prefs.getPrefInstance().setValue(RuntimeEnvironment.getApplication(), "guest_token", old);

        Filmity.setTimerForToken();
        // Two seconds are passed after the timer starts, and the stored token must then be
        // replaced well before the 21-second expiry.
        Host.pass(2000);

        assertTrue(Host.await(() -> !pref("guest_token").equals(old), 20000));
        assertNotEquals(old, pref("guest_token"));
        assertEquals(3, pref("guest_token").split("\\.").length);
    }

    @Test
    public void refusedUserTokenIsRetriedThenShowsTheErrorPanelWithoutOpeningHome() {
        Host.network(true);
        Prefs.getPrefInstance().setValue(RuntimeEnvironment.getApplication(), "login_access", RuntimeEnvironment.getApplication().getString(R.string.logged_in));
        // With a logged-in state and a user token the stub refuses, the splash ends on the
        // something_went_wrong panel and stays unfinished, so it never hands over to home.
        Prefs.getPrefInstance().setValue(RuntimeEnvironment.getApplication(), "user_token", "e30.e30.sig");
        SplashScreen splash = splash();
        endVideo(splash);
        View panel = splash.findViewById(R.id.error_container);
        assertTrue(Host.await(() -> panel.getVisibility() == View.VISIBLE, 20000));
        assertEquals(splash.getString(R.string.something_went_wrong),
                ((TextView) splash.findViewById(R.id.error_text)).getText().toString());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void refreshTimerReadsAUrlSafeTokenPayload() {
        Host.network(true);
        long exp = System.currentTimeMillis() / 1000 + 21;
        // The jti value is chosen so that URL-safe encoding produces a '-', which the next line
        // confirms; without padding, the payload length also need not be a multiple of four.
        String payload = Base64.encodeToString(("{\"exp\":" + exp + ",\"jti\":\"~~~~~~\"}").getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        assertTrue(payload.contains("-"));
        String old = "e30." + payload + ".sig";
        Prefs.getPrefInstance().setValue(RuntimeEnvironment.getApplication(), "guest_token", old);

        Filmity.setTimerForToken();
        Host.pass(2000);

        assertTrue(Host.await(() -> !pref("guest_token").equals(old), 20000));
        assertEquals(3, pref("guest_token").split("\\.").length);
    }

    @Test
    public void jsonArrayWithDecimalsPassesThroughTheInterceptor() throws Exception {
        // Interceptors run in the order they are added, so DecryptionInterceptor handles the
        // canned 200 response from the second interceptor, which answers without any network.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new DecryptionInterceptor())
                .addInterceptor(chain -> new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                        .body(ResponseBody.create("[0.5,1000.25]", MediaType.parse("application/json"))).build())
                .build();
        Request request = new Request.Builder().url("https://content-api.example/").build();
        // A JSON array of decimal numbers must come back as exactly the same string.
        assertEquals("[0.5,1000.25]", client.newCall(request).execute().body().string());
    }
}
