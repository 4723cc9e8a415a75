/*
 * Starts the home screen once to look at its output, not to check it: nothing is asserted, so the
 * run fails only when a step throws. The backend address and the battery state are put in place
 * before the activity is built. The printed texts follow the view tree in child order, and the
 * finally block stops the server whatever happens.
 */
package start;

import android.app.Activity;
import android.content.Intent;
import android.os.BatteryManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vellato.PrefsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import app.home.main.HomeActivity;
import stubs.StubBackend;

/**
 * The app's start: brings up the stub backend, announces a battery state, starts the launcher activity under Robolectric,
 * prints the texts its screen shows and writes a screenshot to target/home.png.
 * Run with `mvn test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Port 0 lets the system pick a free port; url() then holds the one chosen.
        StubBackend backend = StubBackend.start(0);
        try {
            android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
            PrefsStore.putString(app, PrefsStore.BACKEND_URL, backend.url());
            // The device's battery, as the system announces it: 80 of 100, 31.5 degrees, discharging.
            app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                    .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100)
                    .putExtra(BatteryManager.EXTRA_TEMPERATURE, 315)
                    .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
            // The broadcast is sticky, so a receiver the activity registers while starting still
            // gets this battery state.
            Activity home = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
            // Runs the main-thread work posted during the start, such as layout, before the screen
            // is read.
            ShadowLooper.idleMainLooper();
            View root = home.getWindow().getDecorView();
            System.out.println("== " + home.getClass().getName() + " shows:");
            printTexts(root);
            // Bitmap.createBitmap throws for a width or height of 0, so a screen that was never
            // laid out still yields a 1 by 1 image.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            // Under the native graphics mode set on the class, draw paints real pixels into the
            // bitmap.
            root.draw(new Canvas(bitmap));
            // The relative path resolves against the working folder, which is the project folder
            // under Maven. The FileOutputStream fails if the target folder is missing.
            File png = new File("target/home.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality of 100 is ignored.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== screenshot: " + png.getAbsolutePath());
        } finally {
            backend.stop();
        }
    }

    /**
     * Walks the tree depth first. An invisible or gone view ends the walk for its whole subtree,
     * and any TextView with non-empty text, buttons included, is printed with a two-space indent.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
