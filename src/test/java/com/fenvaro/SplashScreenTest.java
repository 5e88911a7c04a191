/*
 * Launches SplashScreen with the manifest's launcher intent and advances the main looper to the
 * end of its delay. Tests then check what the version answer leads to. A matching version opens
 * MainActivity, and any other version asks for an update that opens the Play Store page. A stopped
 * server gives a try-again dialog, and going offline keeps that dialog up with a toast. Offline at
 * launch gives the connection message, and destroying the splash inside the delay shows nothing.
 */
package com.fenvaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.fenvaro.Screens.MainActivity;
import com.fenvaro.Screens.SplashScreen;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stub.ShopServer;

/** The launcher's delay, network check and version gate. */
public class SplashScreenTest extends AppTestBase {

    /** Starts the manifest's launcher activity and lets its delay pass. */
    private SplashScreen launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launcher).setup().get();
        // The 4000 ms are split so the test can prove nothing has started at 3900 ms. The last 100
        // ms brings the clock to 4000 ms, where the delay is expected to be over.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return splash;
    }

    private static Dialog waitForDialog() {
        // A ProgressDialog is skipped so that a loading indicator is not taken for the answer
        // dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void sameVersionOpensMainActivity() {
        SplashScreen splash = launch();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void otherVersionAsksForTheUpdate() throws Exception {
        // The server answers the version check with the data's VersionNo, so serving "1.6" makes
        // the versions differ.
        serve(ShopServer.data().put("VersionNo", "1.6"));
        SplashScreen splash = launch();
        AlertDialog update = (AlertDialog) waitForDialog();
        assertEquals("You are using old version. Please update latest version for smooth functioning.",
                shadowOf(update).getMessage().toString());

        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper's pending work after the click, so the store intent has been
        // started before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.fenvaro", store.getDataString());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void noAnswerOrNoNetworkShowsTryAgain() {
        // With the server stopped, the version check gets no answer, and the custom alert offers
        // Try again.
        server.stop();
        SplashScreen splash = launch();
        Dialog alert = waitForDialog();
        assertEquals("Network Error,Please try again", ((TextView) alert.findViewById(R.id.AlertMsgTextView)).getText().toString());
        assertEquals("Try again", ((Button) alert.findViewById(R.id.AlertMsgOk)).getText().toString());

        goOffline();
        // Going offline before tapping Try again keeps the same dialog open. It shows the offline
        // toast and still starts no activity.
        alert.findViewById(R.id.AlertMsgOk).performClick();
        assertTrue(alert.isShowing());
        assertEquals("Unable to connect network,Please check your internet connection, try again", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).peekNextStartedActivity());
    }

    @Test
    public void closedWithinTheDelayChecksNothing() {
        Robolectric.buildActivity(SplashScreen.class).setup().pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        // Destroying the splash within the delay means that, even 4000 ms later, no dialog of any
        // kind has been shown.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void offlineAtLaunchShowsTryAgain() {
        goOffline();
        launch();
        // Offline at launch, the dialog is already up when launch returns, so it is read without
        // waiting for it.
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals("Unable to connect network,Please check your internet connection, try again",
                ((TextView) alert.findViewById(R.id.AlertMsgTextView)).getText().toString());
    }
}
