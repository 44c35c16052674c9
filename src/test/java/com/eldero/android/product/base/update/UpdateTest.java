/*
 * Robolectric tests of the app-update flow. An update check against the stub must show an
 * AlertDialog, and accepting it must start an ACTION_VIEW intent with the APK MIME type. An
 * ApkDownloadTask run directly must do the same for an APK that exists and start nothing for one
 * that is missing. Cancelling the forced-update dialog, a private method reached by reflection,
 * must finish the activity.
 */
package com.eldero.android.product.base.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.eldero.android.product.TestSupport;

import java.lang.reflect.Method;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    @Test
    public void newerVersionIsDownloadedAndInstalledAFailedDownloadIsNot() {
        TestSupport.startStub();
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        // The check runs asynchronously, so the test waits up to 10000 ms for the dialog instead
        // of reading it straight away.
        UpdateChecker.getInstance().checkUpdate("about", activity, null);
        assertTrue(TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 10000));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Peeking leaves the install intent queued, so getNextStartedActivity on the next line
        // still returns it.
        assertTrue(TestSupport.waitFor(() -> peekInstaller(app) != null, 10000));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());

        // started as usual with no arguments
        new ApkDownloadTask(app, "http://127.0.0.1:" + TestSupport.PORT + "/static/app.apk").execute();
        // This second download needs the same install intent to appear.
        assertTrue(TestSupport.waitFor(() -> peekInstaller(app) != null, 10000));
        // The intent is taken off the queue here so that it cannot be mistaken for one from the
        // missing-file download in the final assertion.
        shadowOf(app).getNextStartedActivity();

        new ApkDownloadTask(app, "http://127.0.0.1:" + TestSupport.PORT + "/static/missing.apk").execute();
        // Nothing is expected to happen, so there is no condition to wait for; the test waits a
        // fixed 3000 ms and then requires the queue to be empty.
        TestSupport.settle(3000);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** Cancelling a forced update leaves the screen instead of going on without it. */
    @Test
    public void cancellingAForcedUpdateFinishesTheScreen() throws Exception {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The lookup matches the exact parameter types Context and HashMap, so changing the
        // private method's signature makes this throw NoSuchMethodException.
        Method force = UpdateChecker.class.getDeclaredMethod("showForceUpdateDialog", Context.class, HashMap.class);
        force.setAccessible(true);
        // An empty map builds the dialog with no update details, which is enough to test the
        // cancel button.
        force.invoke(UpdateChecker.getInstance(), activity, new HashMap<String, String>());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The test polls for isFinishing for up to 2000 ms.
        assertTrue(TestSupport.waitFor(activity::isFinishing, 2000));
    }

    /**
     * Peeks rather than takes, so a waiting loop can call this repeatedly without consuming the
     * intent the test asserts on afterwards.
     */
    private static Intent peekInstaller(Application app) {
        return shadowOf(app).peekNextStartedActivity();
    }
}
