/*
 * Sends an exception to the default uncaught handler and checks that it stores the cause in the
 * crash preferences, exits with status 1 and starts AppCrashActivity, whose Retry opens
 * MainActivity. The next MainActivity start uploads a stored crash and clears it once the server
 * accepts it, but keeps it when the upload fails.
 */
package com.fenvaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.fenvaro.Extra.AppCrashActivity;
import com.fenvaro.Extra.LocalDataClass;
import com.fenvaro.Screens.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The crash handler, the crash screen, and the report upload. */
public class CrashTest extends AppTestBase {

    private SharedPreferences crash() {
        return app.getSharedPreferences(LocalDataClass.Crash_Details, 0);
    }

    private void crashWith(String message) {
        // The handler is called directly, and exitStatusOf turns its System.exit into a returned
        // status instead of ending the test JVM.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertEquals(1, exitStatusOf(() -> handler.uncaughtException(Thread.currentThread(), new IllegalStateException(message))));
    }

    @Test
    public void crashIsStoredAndShownAndRetryOpensHome() {
        crashWith("first");
        crashWith("second");
        assertTrue(crash().getBoolean(LocalDataClass.Is_Crash, false));
        // Causes accumulate in crash order, each as the exception's class and message, joined by a
        // comma.
        String cause = "java.lang.IllegalStateException: first,java.lang.IllegalStateException: second";
        assertEquals(cause, crash().getString(LocalDataClass.Crash_Cause, null));

        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(AppCrashActivity.class.getName(), shown.getComponent().getClassName());
        AppCrashActivity screen = Robolectric.buildActivity(AppCrashActivity.class, shown).setup().get();
        assertEquals(cause, ((TextView) screen.findViewById(R.id.tv_crash_cause)).getText().toString());

        screen.findViewById(R.id.btn_retry_appcrash).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    private void startWithStoredCrash() {
        crash().edit().putString(LocalDataClass.Crash_Cause, "java.lang.IllegalStateException: boom")
                .putBoolean(LocalDataClass.Is_Crash, true).commit();
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    @Test
    public void storedCrashIsReportedAndCleared() throws Exception {
        startWithStoredCrash();
        // The upload runs in the background, so the wait ends when the stored cause is gone; the
        // server then holds exactly one issue with that cause.
        waitFor(() -> !crash().contains(LocalDataClass.Crash_Cause));
        assertEquals(1, server.issues().size());
        assertEquals("java.lang.IllegalStateException: boom", server.issues().get(0).getString("IssueDescription"));
        assertFalse(crash().getBoolean(LocalDataClass.Is_Crash, false));
    }

    @Test
    public void unsentReportKeepsTheCrash() {
        // With the server stopped, the upload cannot succeed, and the crash flag and cause stay
        // stored.
        server.stop();
        startWithStoredCrash();
        waitFor(() -> crash().getBoolean(LocalDataClass.Is_Crash, false));
        assertEquals("java.lang.IllegalStateException: boom", crash().getString(LocalDataClass.Crash_Cause, null));
    }
}
