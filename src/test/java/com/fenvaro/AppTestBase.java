package com.fenvaro;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.fenvaro.Extra.AppClass;
import com.fenvaro.Extra.Headers;
import com.fenvaro.Extra.LocalConstants;
import com.fenvaro.Extra.LocalDataClass;
import com.fenvaro.Extra.URL;
import com.fenvaro.Screens.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.Permission;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stub.ShopServer;

/**
 * Runs the app under Robolectric against the servers' stand-in: starts it, points the URL settings
 * at it, grants the permissions a user grants, and clears the app's static state between tests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected ShopServer server;
    protected AppClass app;

    @Before
    public void startServer() throws Exception {
        server = new ShopServer(ShopServer.data()).start();
        pointAt(server.url());
        app = (AppClass) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LocalDataClass.Flag = LocalDataClass.Flag2 = LocalDataClass.FinalExit = "";
        LocalDataClass.ProductCodeCart = LocalDataClass.ProductBuy = LocalDataClass.ProductDP = "";
        LocalDataClass.SelectedCheckoutAddCart = "";
        LocalDataClass.Position = "Position";
        LocalConstants.Return = LocalConstants.Clicked_ID = "0";
        Headers.Categoris = Headers.List_Header = "All Category";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Restarts the stand-in on data and points the app at it. */
    protected void serve(JSONObject data) {
        server.stop();
        server = new ShopServer(data).start();
        pointAt(server.url());
    }

    /** Points every server address the app uses at base, keeping each path and query. */
    public static void pointAt(String base) {
        URL.Api_Url = base;
        URL.Hr_Url = base;
        URL.Crash_Url = base;
        URL.Url_CheckUpdate = base + URL.Url_CheckUpdate.substring(URL.Url_CheckUpdate.indexOf("/api/"));
    }

    protected void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).clearAllNetworks();
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** The fragment MainActivity shows. */
    protected static Fragment screen(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container2);
    }

    /** Runs the main looper until done holds, while the app's background tasks finish. */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    /** Like waitFor, but lets the clock run too, which Picasso's delayed hand-over of a loaded image needs. */
    public static void waitWithClock(BooleanSupplier done) {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return done.getAsBoolean();
        });
    }

    /** Thrown instead of exiting while exitStatusOf runs. */
    static class Exit extends SecurityException {
        final int status;

        Exit(int status) {
            this.status = status;
        }
    }

    /**
     * Runs action and returns the status of the System.exit it ends in, or -1 when it does not
     * exit. Java 17 still lets a test put a SecurityManager in the way of the exit.
     */
    @SuppressWarnings("removal")
    protected static int exitStatusOf(Runnable action) {
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new Exit(status);
            }
        });
        try {
            action.run();
            return -1;
        } catch (Exit exit) {
            return exit.status;
        } finally {
            System.setSecurityManager(previous);
        }
    }

    /** Creates the MainActivity that from started, as Android would. */
    protected static MainActivity nextMain(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }
}
