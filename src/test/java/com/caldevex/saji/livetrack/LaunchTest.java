/*
 * Robolectric tests of the launch path: the splash screen checks for an update, may run an IP
 * check against the fake backend, and then opens Registration, Login or an update dialog depending
 * on stored registration state and backend tables. Tests seed backend tables or register before
 * calling launch(), because the splash reads them as it starts. The shared backend.requests list
 * records calls in order, so tests compare its string form to pin both which requests ran and
 * their order. AppTestBase helpers (launch, register, login, nextStarted, waitFor) drive the
 * screens, and the dialog helpers here wait on Robolectric's latest-dialog shadow.
 */
package com.caldevex.saji.livetrack;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.caldevex.saji.livetrack.activity.HomePageActivity;
import com.caldevex.saji.livetrack.activity.LoginActivity;
import com.caldevex.saji.livetrack.activity.Registration;
import com.caldevex.saji.livetrack.activity.SplashScreenActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends AppTestBase {

    @Test
    public void splashShowsItsLayout() {
        // Setup runs the splash through its lifecycle so its layout is inflated; the content frame
        // then holds exactly one child, the root of that layout.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class,
                new Intent(Intent.ACTION_MAIN)).setup().get();
        assertNotNull(splash.findViewById(android.R.id.content));
        assertEquals(1, ((android.view.ViewGroup) splash.findViewById(android.R.id.content)).getChildCount());
    }

    /** Publishes a newer release (version 1.1) with its package file. */
    private byte[] publishRelease(int force) throws Exception {
        // The bytes are arbitrary; the download test compares the saved file byte for byte against
        // this returned array.
        byte[] apk = "livetrack 1.1 package".getBytes(StandardCharsets.UTF_8);
        backend.files.put("/apk/livetrack-1.1.apk", apk);
        // force 0 gives the optional dialog and 1 the forced one; the optional-or-forced test
        // later edits the row at index 1 of this table, so it expects this row to land there.
        backend.table("releases").put(new JSONObject().put("version", "1.1").put("path", "/apk/livetrack-1.1.apk").put("force", force));
        return apk;
    }

    /** Waits for a dialog other than the one given to show, and returns it. */
    private static AlertDialog nextDialog(AlertDialog previous) {
        // ProgressDialog extends AlertDialog, so it is skipped here, or the download's progress
        // dialog would be returned; the check against previous keeps a dialog still showing from
        // matching a second time.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != previous && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Class name of the activity that from started last, for comparison with Class.getName().
     */
    private static String next(Activity from) {
        return nextStarted(from).getComponent().getClassName();
    }

    /** Taps OK on the login screen's Exit dialog; the app then ends its process, which the test keeps by refusing the exit. */
    private static void exitApp(LoginActivity login) {
        login.onBackPressed();
        View ok = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btnOkay);
        // The manager allows every permission check so that only exit is blocked; checkExit
        // throws, turning the app's System.exit into an exception this method catches.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            ok.performClick();
            // Reached only when the click returned normally, that is, when no exit was attempted.
            fail("the app did not exit");
        } catch (SecurityException exited) {
            // The message carries the exit status, so this also checks the app exits with status
            // 1.
            assertEquals("exit 1", exited.getMessage());
        } finally {
            // Cleared in finally so later tests run without the manager even when an assertion
            // above fails.
            System.setSecurityManager(null);
        }
    }

    @Test
    public void newInstallGoesToRegistration() {
        // Nothing registered: the update check runs, then the IP check, and the splash moves on to
        // Registration.
        assertEquals(Registration.class.getName(), next(launch()));
        assertEquals("[CHECK_UPDATE_APK, IPCHECK]", backend.requests.toString());
    }

    @Test
    public void rememberedOtpGoesStraightToLogin() throws Exception {
        register("ravi", "ravi@123", true);
        backend.requests.clear();
        assertEquals(LoginActivity.class.getName(), next(launch()));
        // With the OTP remembered, the IP check request is not sent at all.
        assertEquals("[CHECK_UPDATE_APK]", backend.requests.toString());
    }

    @Test
    public void otpNotRememberedGoesToLoginUntilExitResetsTheFlag() throws Exception {
        LoginActivity login = register("ravi", "ravi@123", false);
        backend.requests.clear();
        assertEquals(LoginActivity.class.getName(), next(launch()));
        assertEquals("[CHECK_UPDATE_APK, IPCHECK]", backend.requests.toString());
        // Exit from the login screen resets the stored flag, so the following launch goes to
        // Registration again.
        exitApp(login);
        assertEquals(Registration.class.getName(), next(launch()));
    }

    @Test
    public void officeAddressPassesTheCheckToLogin() throws Exception {
        backend.table("offices").put("127.0.0.1");
        assertEquals(LoginActivity.class.getName(), next(launch()));
    }

    @Test
    public void afterLogoutTheWayBackIsRegistrationOtpLoginHome() throws Exception {
        HomePageActivity home = login("ravi", "ravi@123");
        // tv_save opens a confirmation dialog whose OK logs out and returns to the splash.
        home.findViewById(R.id.tv_save).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btnOkay).performClick();
        assertEquals(SplashScreenActivity.class.getName(), next(home));
        LoginActivity login = register("ravi", "ravi@123", false);
        login.findViewById(R.id.btnlogin).performClick();
        assertEquals(HomePageActivity.class.getName(), next(login));
    }

    @Test
    public void newerReleaseShowsUpdateDialogOptionalOrForced() throws Exception {
        publishRelease(0);
        SplashScreenActivity splash = launch();
        AlertDialog dialog = nextDialog(null);
        // Optional update: Cancel is visible, and tapping it lets the launch carry on to
        // Registration.
        assertEquals("Update found. Do you want to Update?", ((TextView) dialog.findViewById(R.id.textview_sub_head_name)).getText().toString());
        View cancel = dialog.findViewById(R.id.btnCancel);
        assertEquals(View.VISIBLE, cancel.getVisibility());
        cancel.performClick();
        assertEquals(Registration.class.getName(), next(splash));

        // The same release row is switched to forced; passing the first dialog makes nextDialog
        // wait for a new one.
        backend.table("releases").getJSONObject(1).put("force", 1);
        launch();
        AlertDialog forced = nextDialog(dialog);
        assertEquals("New Update found. Click OK to update.", ((TextView) forced.findViewById(R.id.textview_sub_head_name)).getText().toString());
        assertEquals(View.GONE, forced.findViewById(R.id.btnCancel).getVisibility());
        // Back does not dismiss a forced update dialog.
        forced.onBackPressed();
        assertTrue(forced.isShowing());
    }

    @Test
    public void okDownloadsThePackageAndInstallOpensIt() throws Exception {
        byte[] apk = publishRelease(1);
        SplashScreenActivity splash = launch();
        AlertDialog update = nextDialog(null);
        update.findViewById(R.id.btnOkay).performClick();
        AlertDialog done = nextDialog(update);
        assertEquals("APK Downloaded Successfully", shadowOf(done).getMessage().toString());
        // By the time the success dialog shows, every other dialog, the progress dialog included,
        // must be closed.
        for (Dialog d : ShadowDialog.getShownDialogs()) assertTrue(d == done || !d.isShowing());
        // The file is saved as livetrack.apk in the app's external files directory, whatever the
        // release's path.
        File saved = new File(splash.getExternalFilesDir(null), "livetrack.apk");
        assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));

        // The positive button starts a VIEW intent with the package MIME type pointing at the
        // saved file.
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent install = nextStarted(splash);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(saved.getPath(), install.getData().getPath());
    }

    @Test
    public void failedDownloadAtLaunchOpensNoHomeScreen() throws Exception {
        publishRelease(1);
        // The release is still advertised but its file is gone, so the download fails.
        backend.files.remove("/apk/livetrack-1.1.apk");
        SplashScreenActivity splash = launch();
        AlertDialog update = nextDialog(null);
        update.findViewById(R.id.btnOkay).performClick();
        AlertDialog failed = nextDialog(update);
        assertEquals("An unexpected error occurred, please try again.", shadowOf(failed).getMessage().toString());
        failed.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles the main looper so the dismissal and any follow-up activity start run before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(failed.isShowing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void noNetworkAtLaunchShowsToast() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection: the splash shows a toast and sends no
        // request.
        shadowOf(cm).setActiveNetworkInfo(null);
        launch();
        assertEquals("Network Error, Please try again !", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.requests.isEmpty());
    }
}
