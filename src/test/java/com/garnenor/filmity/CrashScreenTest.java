/*
 * Checks that an exception escaping a background thread leads to ErrorScreen being started and to
 * the exception's message appearing in its description.
 */
package com.garnenor.filmity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.garnenor.filmity.activities.ErrorScreen;
import com.garnenor.filmity.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CrashScreenTest {

    @Test
    public void uncaughtExceptionOpensErrorScreenWithItsText() throws Exception {
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("catálogo roto");
        });
        crashing.start();
        // join waits for the thread to die, so the uncaught-exception handler has run before the
        // started activity is read.
        crashing.join();

        Application application = RuntimeEnvironment.getApplication();
        Intent intent = shadowOf(application).getNextStartedActivity();
        assertEquals(ErrorScreen.class.getName(), intent.getComponent().getClassName());
        // Launching ErrorScreen with that same intent checks that the stack trace in its extra
        // reaches the screen.
        ErrorScreen screen = Host.launch(ErrorScreen.class, intent);
        String shown = ((TextView) screen.findViewById(R.id.description)).getText().toString();
        assertTrue(shown, shown.contains("catálogo roto"));
    }
}
