/*
 * Drives the login screen through Robolectric against the fake backend kept by the base class. It
 * covers a first login that fills the local database, and refusals for empty fields, a wrong
 * password, an unreachable server and a device key the backend no longer knows. It also covers a
 * repeat login, the remembered-password start with the reset, and the help links. Helpers type
 * credentials and press login, read the preferences file holding keys such as securekey and
 * ISSAVEPASSWORD, and count table rows through the app's database. Steps inside a test build on
 * the backend and database state left by earlier steps, so their order matters.
 */
package com.caldevex.saji.livetrack;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.caldevex.saji.livetrack.activity.HomePageActivity;
import com.caldevex.saji.livetrack.activity.LoginActivity;
import com.caldevex.saji.livetrack.activity.SplashScreenActivity;
import com.caldevex.saji.livetrack.activity.help_video;
import com.caldevex.saji.livetrack.common.C;
import com.caldevex.saji.livetrack.database.MyApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestBase {

    /**
     * Mode 0 is the private mode, so the test reads the same file the app writes and sees the keys
     * it stores.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("FSCODE", 0);
    }

    /**
     * Both fields are set before the click because the click handler reads them at that moment; an
     * empty string exercises the field checks.
     */
    private static void typeAndLogIn(LoginActivity login, String uid, String pwd) {
        ((EditText) login.findViewById(R.id.etusername)).setText(uid);
        ((EditText) login.findViewById(R.id.etpassword)).setText(pwd);
        login.findViewById(R.id.btnlogin).performClick();
    }

    /**
     * Returns the count as text from the first column of the first row, for example "0" for an
     * empty table; the name is concatenated into the SQL, so pass only known table names.
     */
    private static String count(String table) {
        return MyApplication.mDb.getData("select count(*) from " + table).get(0)[0];
    }

    @Test
    public void newUserDownloadsDataAndLandsHome() throws Exception {
        // The expected counts 2, 3 and 4 must match what the fake backend holds for this user, and
        // RepCode R001 must match the user's rep.
        HomePageActivity home = login("ravi", "ravi@123");
        assertNotNull(home);
        assertEquals("R001", MyApplication.mDb.getData("select RepCode from Tbl_UserInfo").get(0)[0]);
        assertEquals("2", MyApplication.mDb.getData("select count(*) from Tbl_Pendingjobs").get(0)[0]);
        assertEquals("3", MyApplication.mDb.getData("select count(*) from Tbl_product_search").get(0)[0]);
        assertEquals("4", MyApplication.mDb.getData("select count(*) from Tbl_rep_default_code").get(0)[0]);
    }

    @Test
    public void loginRefusesEmptyFieldsWrongPasswordAndRefusedKey() throws Exception {
        // The third argument false leaves an open login screen that every attempt below reuses.
        LoginActivity login = register("ravi", "ravi@123", false);
        typeAndLogIn(login, "", "ravi@123");
        assertEquals("Enter User Name!", ShadowToast.getTextOfLatestToast());
        typeAndLogIn(login, "ravi", "");
        assertEquals("Enter Password!", ShadowToast.getTextOfLatestToast());
        // A wrong password is only rejected after a server round trip, hence waitFor rather than
        // an immediate toast check; Tbl_UserInfo must stay empty.
        typeAndLogIn(login, "ravi", "wrong");
        waitFor(() -> "Invalid Username or Password".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", count("Tbl_UserInfo"));
        // No answer from the network: the progress dialog closes.
        C.URL = "http://127.0.0.1:1/";
        typeAndLogIn(login, "ravi", "ravi@123");
        waitFor(() -> "Network Error, Please try again !".equals(ShadowToast.getTextOfLatestToast()));
        // The latest dialog, the progress dialog, must be closed after the network error rather
        // than left showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Restores the backend address so the next attempt reaches the backend again.
        C.URL = backend.url();

        // Once the backend no longer knows the device's key, the user goes back to the splash with the prefs cleared.
        backend.table("devices").remove(0);
        typeAndLogIn(login, "ravi", "ravi@123");
        assertEquals(SplashScreenActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        // The securekey entry and the user table are both cleared, so the next start behaves as a
        // fresh device.
        assertFalse(prefs().contains("securekey"));
        assertEquals("0", count("Tbl_UserInfo"));
    }

    @Test
    public void sameUserAgainGoesStraightHome() throws Exception {
        login("ravi", "ravi@123");
        // Clearing the request log means the assertions below see only the requests made by this
        // second login.
        backend.requests.clear();
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A fresh login screen prefills the last user name, so only the password is typed.
        assertEquals("ravi", ((EditText) again.findViewById(R.id.etusername)).getText().toString());
        ((EditText) again.findViewById(R.id.etpassword)).setText("ravi@123");
        again.findViewById(R.id.btnlogin).performClick();
        assertEquals(HomePageActivity.class.getName(), nextStarted(again).getComponent().getClassName());
        // The repeat login still requests GET_MYJOB but must not request SEARCH_CUST; the request
        // list is the failure message.
        assertTrue(backend.requests.toString(), backend.requests.contains("GET_MYJOB"));
        assertFalse(backend.requests.toString(), backend.requests.contains("SEARCH_CUST"));
    }

    @Test
    public void rememberedPasswordLogsInOnNextStartAndResetEmptiesEverything() throws Exception {
        LoginActivity login = register("ravi", "ravi@123", false);
        ((CheckBox) login.findViewById(R.id.chk1)).setChecked(true);
        typeAndLogIn(login, "ravi", "ravi@123");
        assertEquals(HomePageActivity.class.getName(), nextStarted(login).getComponent().getClassName());

        // Next start: the splash opens the login screen, which logs in by itself.
        backend.requests.clear();
        // launch starts the splash, and the intent it starts next is opened as the login screen,
        // which fills the saved password and logs in with no click.
        LoginActivity next = open(nextStarted(launch()));
        assertEquals("ravi@123", ((EditText) next.findViewById(R.id.etpassword)).getText().toString());
        assertEquals(HomePageActivity.class.getName(), nextStarted(next).getComponent().getClassName());
        // A new login request is made on this start rather than reusing the earlier session.
        assertTrue(backend.requests.toString(), backend.requests.contains("login"));

        next.findViewById(R.id.reset).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming with btnOkay must clear both fields, untick chk1, reset ISSAVEPASSWORD to 0
        // and empty every table.
        confirm.findViewById(R.id.btnOkay).performClick();
        assertEquals("Appliation Reseted", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) next.findViewById(R.id.etusername)).getText().toString());
        assertEquals("", ((EditText) next.findViewById(R.id.etpassword)).getText().toString());
        assertFalse(((CheckBox) next.findViewById(R.id.chk1)).isChecked());
        assertEquals(0, prefs().getInt("ISSAVEPASSWORD", 0));
        // Lists every table except SQLite's own bookkeeping tables, so a table added later must
        // also be empty after a reset; t[0] names the failing table in the message.
        for (String[] t : MyApplication.mDb.getData("select name from sqlite_master where type='table' and name not in ('android_metadata','sqlite_sequence')")) {
            assertEquals(t[0], "0", count(t[0]));
        }
    }

    @Test
    public void helpOpensVideoPageInBrowserAndHelpScreenNeedsNetwork() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.video_help).performClick();
        // The video_help button fires an ACTION_VIEW intent for a browser rather than starting an
        // in-app screen.
        Intent view = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://video.example/login-help", view.getDataString());

        help_video help = Robolectric.buildActivity(help_video.class).setup().get();
        assertEquals("https://vimeo.com/245693134", shadowOf((WebView) help.findViewById(R.id.webview)).getLastLoadedUrl());
        // With no active network, a new help_video shows the network toast and loads nothing into
        // its WebView.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        help = Robolectric.buildActivity(help_video.class).setup().get();
        assertEquals("Network Error, Please try again !", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf((WebView) help.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
