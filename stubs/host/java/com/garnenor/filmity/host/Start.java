// Stand-in for the TV launching the app: the start, on the host in Host.java.
package com.garnenor.filmity.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;

import org.robolectric.RuntimeEnvironment;

import com.garnenor.filmity.R;
import com.garnenor.filmity.activities.HomeScreen;
import com.garnenor.filmity.activities.SplashScreen;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README: mvn -B test -Dtest=Start): the host's part and no more. The launcher
 * activity runs with Filmity as the Application, the splash video completes as a device's player
 * would, each activity the app starts is followed, and the screen reached is printed with its
 * visible texts and saved as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Host.network(true);
        Activity screen = Host.launch(SplashScreen.class, new Intent(RuntimeEnvironment.getApplication(), SplashScreen.class));
        MediaPlayer.OnCompletionListener splashEnd = shadowOf((android.widget.VideoView) screen.findViewById(R.id.video)).getOnCompletionListener();
        splashEnd.onCompletion(null);
        for (Activity next = Host.follow(20000); next != null; next = Host.follow(next instanceof HomeScreen ? 3000 : 20000)) {
            screen = next;
        }
        Host.await(() -> false, 5000);
        System.out.println("Screen reached: " + screen.getClass().getSimpleName());
        for (String text : Host.texts(screen.getWindow().getDecorView())) {
            System.out.println("  " + text.replace('\n', ' '));
        }
        File png = new File("target/screen.png");
        Host.savePng(screen, png);
        System.out.println("Saved " + png.getAbsolutePath());
    }
}
