/*
 * Robolectric tests that drive the logged-in home screen: its header, navigation drawer, body
 * fragment, logout and back-press dialogs, data resync, update check, database sharing and crash
 * reporting. Each test logs in through the base class and acts on the screen, mostly by tapping
 * drawer items. It then checks the outcome in three places: on screen, in the local database
 * through MyApplication.mDb, and in the backend's tables, sessions and recorded request names.
 * Effects of network replies arrive asynchronously, so the tests check them through waitFor rather
 * than right after the action.
 */
package com.caldevex.saji.livetrack;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Environment;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.caldevex.saji.livetrack.activity.CallReportActivity;
import com.caldevex.saji.livetrack.activity.HomePageActivity;
import com.caldevex.saji.livetrack.activity.NewTicketActivity;
import com.caldevex.saji.livetrack.activity.SplashScreenActivity;
import com.caldevex.saji.livetrack.common.C;
import com.caldevex.saji.livetrack.database.MyApplication;
import com.caldevex.saji.livetrack.livetrack_mvc.ui.activity.ContactMasterActivity;
import com.caldevex.saji.livetrack.livetrack_mvc.ui.activity.Leave_Dashboard;
import com.caldevex.saji.livetrack.ui.fragment.Dashboard_Fragment;
import com.caldevex.saji.livetrack.ui.fragment.Fragment_Edit;
import com.caldevex.saji.livetrack.ui.fragment.Fragment_dashboard;
import com.caldevex.saji.livetrack.ui.fragment.Leave_Module;

import org.acra.ACRA;
import org.acra.CrashReportDialog;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTestBase {

    /**
     * The menu comes from the NavigationView itself, so both visibility checks and simulated taps
     * act on the menu the user actually sees.
     */
    private static Menu drawer(HomePageActivity home) {
        return ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
    }

    /** Taps a drawer item. */
    private static void tap(HomePageActivity home, int item) {
        // performIdentifierAction runs the item's selection handler as a real tap would; flag 0
        // asks for no special menu behaviour.
        drawer(home).performIdentifierAction(item, 0);
        // Idling the main looper runs whatever the handler posted (fragment commits, dialogs,
        // activity starts) before the caller asserts on it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static Fragment body(HomePageActivity home) {
        // Fragment transactions commit asynchronously, so pending ones are run first; otherwise
        // findFragmentById could still return the fragment that the last tap replaced.
        home.getFragmentManager().executePendingTransactions();
        return home.getFragmentManager().findFragmentById(R.id.frameLayout);
    }

    /**
     * Asserts that the newest AlertDialog is showing with the expected sub-head message, then
     * returns it so the caller can click buttons from its custom layout (btnOkay, btnCancel).
     */
    private static AlertDialog confirmDialog(String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(text, ((TextView) dialog.findViewById(R.id.textview_sub_head_name)).getText().toString());
        return dialog;
    }

    /**
     * Returns the first column of the first row of a query on the app database; callers use it
     * only for queries that yield at least one row.
     */
    private static String one(String sql) {
        return MyApplication.mDb.getData(sql).get(0)[0];
    }

    @Test
    public void homeShowsHeaderDrawerAndBodyByPendingJobs() throws Exception {
        // An unread leave notification (view_status "0") is seeded before login so that Home finds
        // it while building its menu.
        backend.table("notifications").put(new JSONObject().put("n_id", "502").put("rep", "R001").put("tranid", "7")
                .put("RepName", "Meera Nair").put("JobName", "Casual leave").put("DateII", "02-12-2026").put("view_status", "0")
                .put("n_type", "2").put("notify_type", "leavenotify").put("leave_from_dt", "10-12-2026").put("leave_to_dt", "11-12-2026"));
        // The two-argument login leaves the password unremembered; the three-argument form with
        // true remembers it, which changes what logout and back do.
        HomePageActivity home = login("ravi", "ravi@123");
        assertEquals(View.VISIBLE, ((Toolbar) home.findViewById(R.id.toolbar)).getVisibility());
        assertTrue(home.findViewById(R.id.drawer_layout) instanceof DrawerLayout);
        View header = ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals("Ravi Kumar", ((TextView) header.findViewById(R.id.tv_loginusername)).getText().toString());
        ImageView photo = header.findViewById(R.id.imb_loginuser);
        // Loaded from the backend, not the error drawable (a plain BitmapDrawable).
        waitFor(() -> photo.getDrawable() instanceof GlideDrawable);
        // This user is not a manager, so the leave master item stays hidden; the manager test
        // expects it visible.
        assertFalse(drawer(home).findItem(R.id.leaveMaster).isVisible());
        // For this user the body is the pending-jobs list, while the manager test expects
        // Dashboard_Fragment instead.
        assertTrue(body(home) instanceof Fragment_dashboard);
        // The expected text is built from the stored Last_sync_date rather than fixed, and it
        // keeps the double space before the colon exactly as the toast shows it.
        assertTrue(ShadowToast.showedToast("Last Synchronized Date  :" + one("select Last_sync_date from Tbl_Edit_Profile")));
        // The unread leave notification is reported read when Home builds its menu.
        JSONObject leaveNote = backend.find("notifications", "n_id", "502");
        // find returns the backend's own record, so waitFor sees view_status change once Home's
        // read report is handled.
        waitFor(() -> "1".equals(leaveNote.optString("view_status")));
    }

    @Test
    public void managerSeesLeaveMasterAndEachDrawerItemOpensItsScreen() throws Exception {
        HomePageActivity home = login("suresh", "suresh@123");
        assertTrue(drawer(home).findItem(R.id.leaveMaster).isVisible());
        Fragment landing = body(home);
        assertTrue(landing instanceof Dashboard_Fragment);
        assertEquals("Suresh Menon", ((TextView) landing.getView().findViewById(R.id.tv_loginuser)).getText().toString());
        // Each pair maps a drawer item to the class its tap must start; getNextStartedActivity
        // removes each intent, so every check sees only the intent from its own tap.
        Object[][] activities = {{R.id.itmNewTicket, NewTicketActivity.class}, {R.id.callrprtlist, CallReportActivity.class},
                {R.id.itmContactMaster, ContactMasterActivity.class}, {R.id.leaveapply, Leave_Module.class},
                {R.id.leaveMaster, Leave_Dashboard.class}};
        for (Object[] a : activities) {
            tap(home, (Integer) a[0]);
            assertEquals(((Class<?>) a[1]).getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        // These two items replace the body fragment in place rather than starting an activity.
        tap(home, R.id.itmPendTickets);
        assertTrue(body(home) instanceof Fragment_dashboard);
        tap(home, R.id.editt);
        assertTrue(body(home) instanceof Fragment_Edit);
    }

    @Test
    public void logoutFromToolbarEndsSessionAndForgetsPassword() throws Exception {
        HomePageActivity home = login("ravi", "ravi@123", true);
        // The remembered-password login has an open session recorded under the rep code R001.
        assertTrue(backend.sessions.containsValue("R001"));
        home.findViewById(R.id.tv_save).performClick();
        confirmDialog("Are you Sure you want to Logout?").findViewById(R.id.btnOkay).performClick();
        Intent next = nextStarted(home);
        assertEquals(SplashScreenActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(backend.sessions.containsValue("R001"));
        // The logout call is the last request the backend receives, recorded under the name
        // "login".
        assertEquals("login", backend.requests.get(backend.requests.size() - 1));
        // The default -1 tells a missing key apart from a stored value, so the assertion requires
        // that 0 was actually written.
        assertEquals(0, home.getSharedPreferences("FSCODE", 0).getInt("ISSAVEPASSWORD", -1));
    }

    @Test
    public void networkErrorOnResyncOrLogoutClosesTheProgressDialog() throws Exception {
        HomePageActivity home = login("ravi", "ravi@123");
        // Nothing is expected to listen on port 1 of the loopback address, so every request from
        // here on fails quickly with a network error.
        C.URL = "http://127.0.0.1:1/";
        // Counting toasts lets the test wait for a new toast even when its text matches an earlier
        // one.
        int toasts = ShadowToast.shownToastCount();
        tap(home, R.id.update);
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("Network Error, Please try again !", ShadowToast.getTextOfLatestToast());
        // The resync's progress dialog must be closed once the error toast appears.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        home.findViewById(R.id.tv_save).performClick();
        confirmDialog("Are you Sure you want to Logout?").findViewById(R.id.btnOkay).performClick();
        // Logout shows its progress dialog before the request fails; the second new toast marks
        // the failure, after which the dialog must be gone.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> ShadowToast.shownToastCount() > toasts + 1);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void backLogsOutWhenPasswordNotRemembered() throws Exception {
        HomePageActivity home = login("ravi", "ravi@123");
        // Without a remembered password, back asks to log out rather than to exit.
        home.onBackPressed();
        confirmDialog("Are you Sure you want to Logout?").findViewById(R.id.btnOkay).performClick();
        assertEquals(SplashScreenActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        assertFalse(backend.sessions.containsValue("R001"));
    }

    @Test
    public void backWithPasswordRememberedAsksToExit() throws Exception {
        HomePageActivity home = login("ravi", "ravi@123", true);
        home.onBackPressed();
        AlertDialog exit = confirmDialog("Exit from LiveTrack?");
        // Cancelling only closes the dialog; the session stays open.
        exit.findViewById(R.id.btnCancel).performClick();
        assertFalse(exit.isShowing());
        assertTrue(backend.sessions.containsValue("R001"));
    }

    @Test
    public void resyncRefillsEveryTableFromBackend() throws Exception {
        HomePageActivity home = login("ravi", "ravi@123");
        // Between login and resync the backend changes: one product is swapped for another, a
        // job's contact is edited, J1002 is closed, the user's mobile changes and one default code
        // is dropped.
        backend.table("products").remove(0);
        backend.table("products").put(new JSONObject().put("c_code", "P9").put("c_name", "Barcode Scanner"));
        backend.find("jobs", "jobid", "J1001").put("contactperson", "Latha Das").put("contactperson_mobnumber", "9895000001");
        backend.find("jobs", "jobid", "J1002").put("curr_status", "Closed");
        backend.find("users", "code", "R001").put("mobile", "9847000000");
        backend.table("default_codes").remove(2);
        // Clearing the log leaves only the resync's own requests for the ordered comparison below.
        backend.requests.clear();

        tap(home, R.id.update);
        waitFor(() -> "Data Updated Successfully".equals(ShadowToast.getTextOfLatestToast()));
        // The resync must issue exactly these requests, in this order.
        assertEquals(Arrays.asList("GET_MYJOB", "SEARCH_CUST", "SEARCH_PRODUCT", "GET_PROFILE", "SEARCH_EMP", "SEARCH_JOBTYPE",
                "SEARCH_JOBNATURE", "SEARCH_STAGE", "SEARCH_STATUS", "SEARCH_STAGE_TYPE", "SEARCH_CALLTYPE", "GET_NOTIFICATION",
                "GET_DEF_CODE"), backend.requests);
        // Closing J1002 leaves only J1001 among the pending jobs.
        assertEquals("1", one("select count(*) from Tbl_Pendingjobs"));
        // The contact name and mobile come from the edited backend job; the middle field is
        // untouched by the edit.
        assertEquals("Latha Das|9847012345|9895000001", one("select contact_person||'|'||excutive_phonenumber||'|'||contactperson_mobnumber"
                + " from Tbl_Pendingjobs where c_jobid='J1001'"));
        // One product removed and one added keeps the count at three, and one of those rows must
        // be the new product.
        assertEquals("3", one("select count(*) from Tbl_product_search"));
        assertEquals("1", one("select count(*) from Tbl_product_search where C_NAME='Barcode Scanner'"));
        assertEquals("9847000000", one("select c_mob from Tbl_Edit_Profile"));
        // The expected count is read from the backend after the removal, so it follows whatever
        // remains there.
        assertEquals(String.valueOf(backend.table("default_codes").length()), one("select count(*) from Tbl_rep_default_code"));
        assertEquals("3", one("select count(*) from Tbl_customer_search"));
        assertEquals("3", one("select count(*) from Tbl_status"));
        assertEquals("1", one("select count(*) from Tbl_Notification_Mst"));
    }

    @Test
    public void updateCheckFromHomeSaysNoUpdateOrShowsDialog() throws Exception {
        HomePageActivity home = login("ravi", "ravi@123");
        // With no newer release listed, the check ends in a toast.
        tap(home, R.id.update_apk);
        waitFor(() -> "No Update Available".equals(ShadowToast.getTextOfLatestToast()));

        // An APK file plus a release record for version 1.1 (force 0) make the next check offer an
        // update.
        backend.files.put("/apk/livetrack-1.1.apk", "livetrack 1.1".getBytes("UTF-8"));
        backend.table("releases").put(new JSONObject().put("version", "1.1").put("path", "/apk/livetrack-1.1.apk").put("force", 0));
        tap(home, R.id.update_apk);
        // The wait requires the custom-layout view so that confirmDialog inspects the update
        // dialog and not an earlier alert.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.textview_sub_head_name) != null);
        confirmDialog("Update found. Do you want to Update?");
    }

    @Test
    public void sendDatabaseCopiesItAndSharesIt() throws Exception {
        HomePageActivity home = login("ravi", "ravi@123");
        tap(home, R.id.nav_send);
        // The copy stays in the app's own folder, not in shared storage.
        File copy = new File(home.getExternalFilesDir(null), "LIVETRACK.db");
        assertTrue(copy.exists());
        // The shared-storage root must not receive a copy.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "LIVETRACK.db").exists());
        // A copy of equal length to the database file shows the whole file was copied.
        assertEquals(home.getDatabasePath("LIVETRACK").length(), copy.length());
        // The share goes through a chooser that wraps the actual send intent.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("dbreports@mail.example", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The attached stream must point at the copy in the app folder.
        assertEquals(copy.getAbsolutePath(), ((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
    }

    /** The next activity started from the application's context (ACRA starts its own there). */
    private static Intent startedByApp() {
        // A one-element array lets the lambda keep the intent it fetched; because
        // getNextStartedActivity removes intents, the check short-circuits once one is held so no
        // second intent is taken.
        Intent[] started = new Intent[1];
        waitFor(() -> started[0] != null || (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void crashReportOpensTheDialogAndOkMailsIt() throws Exception {
        // A handled exception makes ACRA start its report dialog from the application context,
        // which is why startedByApp is used rather than the activity shadow.
        ACRA.getErrorReporter().handleException(new NumberFormatException("For input string: \"sdfgsdgdfg\""));
        Intent toDialog = startedByApp();
        assertEquals(CrashReportDialog.class.getName(), toDialog.getComponent().getClassName());
        // The system starts only an activity the manifest declares.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(toDialog, 0));
        // The dialog activity is built from the very intent ACRA produced, as the system would
        // launch it.
        Robolectric.buildActivity(CrashReportDialog.class, toDialog).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The positive button sends the report by mail: a SENDTO intent whose scheme-specific part
        // is the report address and whose text includes the exception message.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent mail = startedByApp();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("crash.reports@mail.example", mail.getData().getSchemeSpecificPart());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("sdfgsdgdfg"));
    }
}
