package com.fenvaro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.fenvaro.Screens.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.stream.IntStream;

import stub.ShopServer;

/**
 * The start (not a test; surefire leaves it out unless asked): mvn -q test -Dtest=AppStart
 * Runs the app in Robolectric from the manifest's launcher activity against the servers' stand-in,
 * lets the launch delay and version check pass into MainActivity and its categories and their
 * images load, prints what the screen shows, and draws it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        ShopServer server = new ShopServer(ShopServer.data()).start();
        AppTestBase.pointAt(server.url());
        System.out.println("Servers' stand-in at " + server.url());

        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName())
                .asSubclass(Activity.class), launcher).setup().get();
        System.out.println("Launched " + launcher.getComponent().getShortClassName() + ": "
                + ((TextView) splash.findViewById(R.id.tv_panormic_fashion)).getText());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        AppTestBase.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);

        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        GridView grid = main.findViewById(R.id.gv_category);
        AppTestBase.waitFor(() -> grid.getAdapter() != null);
        // The rows on screen show their category images once Picasso hands them over.
        AppTestBase.waitWithClock(() -> grid.getChildCount() > 0 && IntStream.range(0, grid.getChildCount())
                .allMatch(i -> grid.getChildAt(i).findViewById(R.id.ll_category).getBackground() != null));
        System.out.println("Screen: " + ((TextView) main.findViewById(R.id.header_activity_BL)).getText());
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View row = grid.getAdapter().getView(i, null, grid);
            System.out.println("  " + ((TextView) row.findViewById(R.id.tv_name)).getText()
                    + " - " + ((TextView) row.findViewById(R.id.tv_desc)).getText());
        }

        View screen = main.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream png = new FileOutputStream("target/screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("Drawn to target/screen.png");
        server.stop();
    }
}
