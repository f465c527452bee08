/*
 * Starts the app from its launcher intent, then keeps building whichever activity the current one
 * started until none is left, and draws the final window into a PNG. Native graphics mode makes
 * the drawing produce real pixels.
 */
package com.evtalix.erp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): launches the app as the phone's launcher does, follows the
 * activities it starts, and saves the screen it reached as target/launch-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp extends AppTestBase {

    @Test
    public void launch() throws Exception {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launcher intent gives only the action; startMain builds the main activity with it.
        Activity activity = startMain(intent.getAction());
        Intent next;
        // Each built activity may start another (for example, main sending a logged-out user to
        // login), so the loop follows the chain to its last screen.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            // The next activity's class is loaded from the intent's component name and built with
            // that same intent, so it sees the same extras.
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            waitForPool();
        }
        // Idling the main looper lets layout finish, so the decor view has its final size before
        // the bitmap is sized from it.
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/launch-screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(activity.getClass().getSimpleName() + " screen saved to " + png);
    }
}
