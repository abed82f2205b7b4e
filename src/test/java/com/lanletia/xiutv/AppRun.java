/*
 * Launches Activity_LoadingPage under Robolectric, then keeps idling the main looper and building
 * each activity that the current screen starts. It follows that chain until no new screen appears
 * for 3 seconds. It then prints the final screen's class name and visible texts, using
 * AppTest.texts, and renders its decor view into a PNG under target.
 */
package com.lanletia.xiutv;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.Settings;
import android.view.View;

import com.lanletia.xiutv.activity.Activity_LoadingPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app from its launcher under Robolectric against a running server replacement
 * (-Dxiutv.server / -Dxiutv.socket), follows the screens it opens, prints the texts of the screen it
 * reaches and saves it as target/screenshot.png. Run by the README's command, not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppRun {

    @Test
    public void run() throws Exception {
        // Fixes the device id in secure settings before the first screen is built, so every run
        // shows the same id; AppTest instead randomises it for each test.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        Activity screen = Robolectric.buildActivity(Activity_LoadingPage.class).setup().get();
        long quietSince = System.currentTimeMillis();
        // The quiet window restarts with each new screen. For example, a screen started at 2 s
        // pushes the end to at least 5 s.
        while (System.currentTimeMillis() - quietSince < 3000) {
            shadowOf(getMainLooper()).idle();
            // Only the current screen's started intents are checked, and an intent without a
            // component is consumed and ignored.
            Intent intent = shadowOf(screen).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null) {
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                screen = Robolectric.buildActivity(type, intent).setup().get();
                quietSince = System.currentTimeMillis();
            }
            // Real sleeps let background requests finish between looper idles.
            Thread.sleep(50);
        }
        View root = screen.getWindow().getDecorView();
        System.out.println("[app] screen: " + screen.getClass().getSimpleName());
        System.out.println("[app] texts: " + AppTest.texts(root));
        // The bitmap takes the decor view's laid-out size under the w360dp-h640dp-xhdpi qualifiers
        // set on the class.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        File file = new File("target/screenshot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[app] screenshot: " + file.getAbsolutePath());
    }
}
