/*
 * Runs the app's start path in Robolectric and saves screenshots of what it draws. The class hooks
 * start the ad server once before the single test, route HTTP through it, and stop it afterwards.
 * The test builds the splash from a launcher intent and advances the main looper so the splash
 * starts its next activity. It then builds that activity from the recorded intent and alternates
 * real sleeps with looper idling, so answers from background threads reach the screen. save
 * renders each activity's window into a bitmap and writes it under target/screens.
 */
package com.syrania.battery.launch;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import com.syrania.battery.home.HomeTabActivity;
import com.syrania.battery.home.SplashActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import adserver.AdServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android would, inside Robolectric: the Application from the manifest, then the
 * launcher activity, on to the home screen. The ad server stand-in of stubs/ answers through the
 * JVM proxy settings. Each screen opened is saved as a PNG under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    private static AdServer adServer;

    @BeforeClass
    public static void startAdServer() throws IOException {
        adServer = AdServer.start(new File("stubs/adserver"));
        // Both properties are set before the test runs, so HTTP clients that follow the JVM proxy
        // settings send their requests to the local server's port.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(adServer.getPort()));
    }

    @AfterClass
    public static void stopAdServer() {
        // Runs after the test, so the server's port is released once all screens are saved.
        adServer.stop();
    }

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup() drives the activity through create, start and resume, so its layout and the
        // posts it makes in those steps exist before the screenshot.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        save(splash, "splash");

        // Advancing the main looper's clock by five seconds runs the delayed posts due in that
        // span, which is how the splash gets to start its next activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent next = shadowOf(splash).getNextStartedActivity();
        HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class, next).setup().get();
        // the mode list and the ad answers arrive from background threads
        for (int i = 0; i < 30; i++) {
            // The real sleep lets background threads work, and idling then runs what they posted
            // to the main looper. Thirty rounds give three seconds of each.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        save(home, "home");
    }

    private static void save(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        // With the qualifiers above, 360 by 640 dp at xhdpi, the view is measured and laid out at
        // 720 by 1280 pixels before drawing.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value has no effect on the file.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved: " + file.getAbsolutePath());
    }
}
