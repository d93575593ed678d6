/*
 * Tests the call report form that a job's checkout opens from the dashboard, the daily call report
 * list, and the paths where a request or a save fails, all against the backend AppTestBase starts.
 * checkOut logs in once per test, since home starts null. It marks both jobs checked in at 09:30
 * on the backend and gives GPS a fixed position. It then waits for the job's dashboard row and
 * taps its checkout, and form holds the fragment's view that text and click read. Saves are
 * confirmed by savedReport, which scans the backend's history from the seeded count and also waits
 * for the dashboard to come back. The pickers act on the latest dialog Robolectric recorded, so
 * the click that opens one must come just before choices, pick, setTime or setDate.
 */
package com.caldevex.saji.livetrack;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.TimePickerDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.caldevex.saji.livetrack.activity.CallReportActivity;
import com.caldevex.saji.livetrack.activity.HomePageActivity;
import com.caldevex.saji.livetrack.common.C;
import com.caldevex.saji.livetrack.database.MyApplication;
import com.caldevex.saji.livetrack.ui.fragment.Call_Report_Fragment;
import com.caldevex.saji.livetrack.ui.fragment.Fragment_dashboard;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A tall screen, so the dashboard shows every job's row. */
@Config(qualifiers = "w360dp-h1600dp")
public class CallReportTest extends AppTestBase {

    /**
     * The activity whose fragment manager current() reads. checkOut sets it to the Home screen;
     * tests that never call checkOut leave it null.
     */
    private android.app.Activity host;
    /**
     * Root view of the call report fragment, replaced on each checkOut. text and click read it, so
     * they only work after a checkOut.
     */
    private View form;

    // ---- jobs ----

    @Test
    public void checkOutOpensTheFormWithCheckInTimeAndDefaults() throws Exception {
        // The to-time is stamped from the clock when the form opens. The test formats now both
        // before and after checkOut and accepts either value, so a minute that turns in between
        // does not fail it.
        SimpleDateFormat clock = new SimpleDateFormat("hh:mm aa");
        String before = clock.format(new Date());
        checkOut("J1001");
        // The from time comes from the checkin_time "09:30" that checkOut seeds on the backend.
        assertEquals("9:30 AM", text(R.id.tvtimefrom));
        String to = text(R.id.tvtime_to);
        assertTrue(to, to.equals(before) || to.equals(clock.format(new Date())));
        // Stage, status and assigned-to each show a name and keep the code in the view's tag, so
        // both are checked.
        assertEquals("Installation", text(R.id.tvstage));
        assertEquals("02", form.findViewById(R.id.tvstage).getTag());
        assertEquals("Open", text(R.id.tvstatus));
        assertEquals("S01", form.findViewById(R.id.tvstatus).getTag());
        assertEquals("Ravi Kumar", text(R.id.tvassigned_to));
        assertEquals("R001", form.findViewById(R.id.tvassigned_to).getTag());
    }

    @Test
    public void formPickersAndSwitches() throws Exception {
        checkOut("J1002");
        // Stage: only the stages of the job's stage type (Service).
        click(R.id.tvstage);
        assertEquals(Arrays.asList("SUPPORT"), choices());
        pick("SUPPORT");
        // Picking the upper-case row "SUPPORT" stores the stage code "03" in the tag.
        assertEquals("03", form.findViewById(R.id.tvstage).getTag());
        click(R.id.tvstatus);
        assertEquals(Arrays.asList("OPEN", "IN PROGRESS", "CLOSED"), choices());
        pick("IN PROGRESS");
        assertEquals("S02", form.findViewById(R.id.tvstatus).getTag());
        click(R.id.tvreffered_to);
        pick("MEERA NAIR");
        // The field shows the name in mixed case although the picker row is upper case, and the
        // tag holds the code R002.
        assertEquals("Meera Nair", text(R.id.tvreffered_to));
        assertEquals("R002", form.findViewById(R.id.tvreffered_to).getTag());
        // From time (the listener the issue adds), then to time not before it.
        click(R.id.tvtimefrom);
        setTime(10, 0);
        // The from field shows "am" in lower case here, while the to field below shows "AM".
        assertEquals("10:00 am", text(R.id.tvtimefrom));
        click(R.id.tvtime_to);
        setTime(11, 15);
        assertEquals("11:15 AM", text(R.id.tvtime_to));
        // Follow-up date: the past is refused, a later day is taken; then its time.
        Calendar day = Calendar.getInstance();
        // A day before today is refused with a toast and leaves the date empty. Adding 3 to that
        // day later gives a date two days after today.
        day.add(Calendar.DAY_OF_MONTH, -1);
        click(R.id.tvdate);
        setDate(day);
        assertEquals("Cannot Select Previous date", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(R.id.tvdate));
        day.add(Calendar.DAY_OF_MONTH, 3);
        click(R.id.tvdate);
        setDate(day);
        // Calendar months count from zero, hence the +1. The text is day-month-year and the tag
        // year-month-day, neither zero-padded, so day 5 in month index 2 shows as 5-3-y.
        int y = day.get(Calendar.YEAR), m = day.get(Calendar.MONTH) + 1, d = day.get(Calendar.DAY_OF_MONTH);
        assertEquals(d + "-" + m + "-" + y, text(R.id.tvdate));
        assertEquals(y + "-" + m + "-" + d, form.findViewById(R.id.tvdate).getTag());
        click(R.id.tvtime);
        setTime(15, 30);
        // An hour below 10 gets a leading space: 15:30 becomes " 3:30 PM", and the report sends it
        // with that space.
        assertEquals(" 3:30 PM", text(R.id.tvtime));
        // Note counter.
        ((EditText) form.findViewById(R.id.tvnote)).setText("Replaced cable");
        // 736 is what the counter shows once the 14 characters of "Replaced cable" are typed.
        assertEquals("736", text(R.id.note_limit));
        // Wrong call disables the follow-up fields, and unticking enables them again.
        click(R.id.chkwrngcall);
        // With wrong call ticked, each follow-up field in this array must be disabled.
        for (int id : new int[]{R.id.tvstage, R.id.tvstatus, R.id.tvnote, R.id.tvdate, R.id.tvtime, R.id.tvassigned_to, R.id.tvreffered_to}) {
            assertFalse(form.findViewById(id).isEnabled());
        }
        click(R.id.chkwrngcall);
        // Only tvdate is checked after unticking, as a sample of the fields being enabled again.
        assertTrue(form.findViewById(R.id.tvdate).isEnabled());
        // The job site switch, and what all of it sends.
        click(R.id.chkjobsite);
        ((EditText) form.findViewById(R.id.tv_queries)).setText("None");
        // J1002 is chargeable in the backend's data, so saving first asks about a reminder. Cancel
        // sends the report without one.
        click(R.id.btnsave);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btnCancel).performClick();
        // savedReport returns only after the backend holds the row and the dashboard is shown
        // again.
        JSONObject report = savedReport("J1002");
        assertEquals("10:00 am", report.getString("from_time"));
        assertEquals("11:15 AM", report.getString("to_time"));
        // The report sends stage and status in title case, although the picker rows were upper
        // case.
        assertEquals("Support", report.getString("stage"));
        assertEquals("In Progress", report.getString("status"));
        assertEquals("R002", report.getString("ref_to"));
        assertEquals(y + "-" + m + "-" + d, report.getString("followup_date"));
        assertEquals(" 3:30 PM", report.getString("followup_time"));
        // onsite is 1 because chkjobsite was ticked above.
        assertEquals(1, report.getInt("onsite"));
        // The referral also changes the job's own record on the backend, which stores the name.
        assertEquals("Meera Nair", backend.find("jobs", "jobid", "J1002").getString("ref_to"));
    }

    @Test
    public void savingStoresTheReportAndAClosedJobLeavesTheDashboard() throws Exception {
        checkOut("J1001");
        click(R.id.tvstatus);
        // Closing the job is what removes it from the dashboard later in this test.
        pick("CLOSED");
        ((EditText) form.findViewById(R.id.tvnote)).setText("Printer installed");
        ((EditText) form.findViewById(R.id.tv_queries)).setText("Need toner price");
        click(R.id.btnsave);
        JSONObject report = savedReport("J1001");
        assertEquals("9:30 AM", report.getString("from_time"));
        assertEquals("Printer installed", report.getString("c_note1"));
        assertEquals("Need toner price", report.getString("query"));
        assertEquals("Closed", report.getString("status"));
        // lat is the latitude of the last known GPS fix that checkOut sets.
        assertEquals("9.9312", report.getString("lat"));
        // report_date is the device's today in yyyy-MM-dd.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), report.getString("report_date"));
        JSONObject job = backend.find("jobs", "jobid", "J1001");
        assertEquals("Closed", job.getString("curr_status"));
        // Saving a closed report also sets the job's checkin_stat back to "0" on the backend.
        assertEquals("0", job.getString("checkin_stat"));
        // Back on the dashboard, which no longer lists the closed job.
        waitFor(() -> row("J1002") != null && row("J1001") == null);
        // The local pending jobs table no longer holds the job either.
        assertTrue(MyApplication.mDb.getData("select * from Tbl_Pendingjobs where c_jobid='J1001'").isEmpty());
        // checkOut cleared the outbox after login, so an empty outbox means saving sent no
        // message.
        assertTrue(backend.outbox.isEmpty());
    }

    @Test
    public void chargeableJobAsksAboutAReminderSms() throws Exception {
        // Changing the backend record before checkout makes J1001 chargeable for this test only.
        backend.find("jobs", "jobid", "J1001").put("smsflag", "1");
        checkOut("J1001");
        fillNoteAndQueries();
        click(R.id.btnsave);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("This Job is Chargeable type.Do You want to Send a Remindar SMS?",
                ((TextView) ask.findViewById(R.id.textview_sub_head_name)).getText().toString());
        // Okay opens the reminder dialog instead of saving at once.
        ask.findViewById(R.id.btnOkay).performClick();
        AlertDialog sms = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(sms.isShowing());
        sms.findViewById(R.id.btnsavee).performClick();
        // A reminder with no time is refused with a toast, and the dialog stays open for the next
        // step.
        assertEquals("Enter Time", ShadowToast.getTextOfLatestToast());
        sms.findViewById(R.id.tv_entertime).performClick();
        setTime(14, 5);
        sms.findViewById(R.id.btnsavee).performClick();
        assertEquals("1", savedReport("J1001").getString("smsflag"));
        assertEquals(1, backend.outbox.size());
        // The only message goes to the customer's number. Its text ends with today's date and the
        // chosen time, 14:05 being written "14:05 pm".
        assertEquals("9895012121", backend.outbox.get(0).getString("to"));
        assertTrue(backend.outbox.get(0).getString("text").endsWith(new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " 14:05 pm"));

        // The other chargeable job: Cancel sends the report without a reminder.
        waitFor(() -> row("J1001") != null && row("J1001").findViewById(R.id.checkin).getVisibility() == View.VISIBLE);
        checkOut("J1002");
        fillNoteAndQueries();
        click(R.id.btnsave);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btnCancel).performClick();
        assertEquals("0", savedReport("J1002").getString("smsflag"));
        // The outbox still holds one message, so Cancel sent no reminder.
        assertEquals(1, backend.outbox.size());
    }

    @Test
    public void dailyCallReportListByDate() throws Exception {
        // Logs in directly, without checkOut's seeding, since this test only reads reports.
        home = login("ravi", "ravi@123");
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.callrprtlist, 0);
        CallReportActivity list = open(nextStarted(home));
        // The list is a support fragment in frmLyt_callrpt. Its view is found once and used for
        // every later check.
        View screen = list.getSupportFragmentManager().findFragmentById(R.id.frmLyt_callrpt).getView();
        TextView date = screen.findViewById(R.id.tv_frmdate);
        // The date field starts at today in dd-MM-yyyy.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(new Date()), date.getText().toString());
        // Nothing reported today.
        waitFor(() -> screen.findViewById(R.id.lyt_nodata).getVisibility() == View.VISIBLE);
        // Another day: Ravi's report of 6 December (Meera's of that day is not his).
        date.performClick();
        Calendar day = Calendar.getInstance();
        day.set(2026, Calendar.DECEMBER, 6);
        setDate(day);
        assertEquals("06-12-2026", date.getText().toString());
        RecyclerView rv = screen.findViewById(R.id.my_recycler_view);
        waitFor(() -> rv.getChildCount() > 0);
        assertEquals(View.GONE, screen.findViewById(R.id.lyt_nodata).getVisibility());
        // Only one report counts for the day, since the other report of that day belongs to
        // another user.
        assertEquals(1, rv.getAdapter().getItemCount());
        View row = rv.getChildAt(0);
        assertEquals("J1001", ((TextView) row.findViewById(R.id.tv_jobidd)).getText().toString());
        // The row adds the prefixes "- " and ": ", while a long-press copies the bare value.
        assertEquals("- Printer setup", ((TextView) row.findViewById(R.id.tv_jobnamee)).getText().toString());
        assertEquals("Acme Traders", ((TextView) row.findViewById(R.id.tvCustomer)).getText().toString());
        assertEquals(": Requirement", ((TextView) row.findViewById(R.id.tv_stagee)).getText().toString());
        // Long-press copies the id, or the name.
        ClipboardManager clip = (ClipboardManager) list.getSystemService(Context.CLIPBOARD_SERVICE);
        row.findViewById(R.id.tv_jobidd).performLongClick();
        assertEquals("J1001", clip.getText().toString());
        row.findViewById(R.id.tv_jobnamee).performLongClick();
        assertEquals("Printer setup", clip.getText().toString());
        assertEquals("Copied to clipboard", ShadowToast.getTextOfLatestToast());

        // Back to a day with no reports: the no-data view covers the previous day's rows.
        date.performClick();
        setDate(Calendar.getInstance());
        View none = screen.findViewById(R.id.lyt_nodata);
        waitFor(() -> none.getVisibility() == View.VISIBLE);
        // The adapter keeps the previous day's row. It is the no-data view, not an emptied list,
        // that hides the row.
        assertEquals(1, rv.getAdapter().getItemCount());
        ViewGroup frame = (ViewGroup) rv.getParent();
        // The no-data view is a later sibling in the same parent, so it is drawn above the list,
        // and it has a background, so the rows do not show through it.
        assertTrue(none.getParent() == frame && frame.indexOfChild(none) > frame.indexOfChild(rv) && none.getBackground() != null);
        // Robolectric gives no real sizes until a measure and layout at a fixed 1080x1920. After
        // that, an equal height shows the no-data view covers the whole list.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        assertEquals(rv.getHeight(), none.getHeight());
    }

    // ---- error paths ----

    @Test
    public void leavingTheListBeforeItsRequestFailsDoesNotCrash() throws Exception {
        login("ravi", "ravi@123");
        Dialog spinner;
        // A server that takes the request and answers nothing until the screen is gone.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // C.URL is changed only after login, so only the list's request goes to the silent
            // port.
            C.URL = "http://127.0.0.1:" + silent.getLocalPort() + "/";
            ActivityController<CallReportActivity> list = Robolectric.buildActivity(CallReportActivity.class).setup();
            // The progress dialog the list shows while its request runs.
            spinner = ShadowDialog.getLatestDialog();
            // The screen is destroyed while the request hangs. Closing the socket at the end of
            // the try block then fails the request after the screen has gone.
            list.pause().stop().destroy();
        }
        // The test waits at least two real seconds as well as for the spinner to hide, so a late
        // failure callback has run on the main looper. The test passes if nothing throws.
        long end = System.currentTimeMillis() + 2000;
        waitFor(() -> !spinner.isShowing() && System.currentTimeMillis() > end);
    }

    @Test
    public void earlyToTimeMissingNoteAndRefusedSave() throws Exception {
        checkOut("J1001");
        // The to-time is kept so the test can show that a refused pick leaves it as it was.
        String to = text(R.id.tvtime_to);
        click(R.id.tvtime_to);
        setTime(8, 0);
        // 8:00 is before the 9:30 from time.
        assertEquals("Action time cannot be less than From time", ShadowToast.getTextOfLatestToast());
        assertEquals(to, text(R.id.tvtime_to));
        ((EditText) form.findViewById(R.id.tv_queries)).setText("None");
        click(R.id.btnsave);
        assertEquals("Enter Solution Deployed", ShadowToast.getTextOfLatestToast());
        // A missing note stops the save before any request, so the backend never sees
        // POST_CALL_REPORT.
        assertFalse(backend.requests.contains("POST_CALL_REPORT"));
        // The job was closed on the backend meanwhile: the report is refused.
        backend.find("jobs", "jobid", "J1001").put("curr_status", "Closed");
        ((EditText) form.findViewById(R.id.tvnote)).setText("Visited");
        click(R.id.btnsave);
        // The backend's refusal shows two toasts: the generic error, and the backend's own message
        // naming the job.
        waitFor(() -> "Error..Call Report Not Saved".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowToast.showedToast("Job J1001 is closed"));
        // The history table is back at its seeded size, so no report was stored.
        assertEquals(seeded, backend.table("history").length());
        // After a refused save the app stays on the form instead of returning to the dashboard.
        assertTrue(current() instanceof Call_Report_Fragment);
    }

    // ---- helpers ----

    private HomePageActivity home;
    /**
     * The number of history rows the backend holds before the test. savedReport scans only the
     * rows after it, and the refused-save test compares against it.
     */
    private int seeded;

    @Before
    public void countSeededHistory() throws Exception {
        seeded = backend.table("history").length();
    }

    /** Logs in as ravi with the job checked in at 9:30 (check-in itself is another area's job), and checks out. */
    private void checkOut(String jobId) throws Exception {
        // The first call in a test seeds the backend and logs in. Later calls reuse home and only
        // tap the next job's row.
        if (home == null) {
            for (String id : new String[]{"J1001", "J1002"}) {
                // Both jobs are marked checked in before login, so the dashboard shows their
                // checkout buttons.
                backend.find("jobs", "jobid", id).put("checkin_stat", "1").put("checkin_time", "09:30");
            }
            // GPS is enabled with a known fix before login, which gives the saved report its lat
            // of 9.9312.
            ShadowLocationManager location = shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
            location.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(9.9312);
            fix.setLongitude(76.2673);
            location.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
            home = login("ravi", "ravi@123");
            host = home;
            // Registration leaves the OTP SMS and e-mail in the outbox. Clearing them lets later
            // checks count only messages sent by saves.
            backend.outbox.clear(); // the registration's OTP messages
        }
        View[] row = new View[1];
        // The row is null until the dashboard has loaded. The lambda stores it so it is not looked
        // up twice.
        waitFor(() -> (row[0] = row(jobId)) != null);
        View checkout = row[0].findViewById(R.id.checkout);
        assertEquals(View.VISIBLE, checkout.getVisibility());
        checkout.performClick();
        // The fragment is replaced before its view exists, so the wait needs both conditions.
        waitFor(() -> current() instanceof Call_Report_Fragment && current().getView() != null);
        form = current().getView();
    }

    private Fragment current() {
        // This uses the framework fragment manager, because the dashboard and form are android.app
        // fragments.
        return host.getFragmentManager().findFragmentById(R.id.frameLayout);
    }

    /** The dashboard's row of the job, when the dashboard shows it. */
    private View row(String jobId) {
        Fragment f = current();
        // Returns null while another fragment is shown or its view is not created, so callers
        // inside waitFor keep polling.
        if (!(f instanceof Fragment_dashboard) || f.getView() == null) return null;
        RecyclerView rv = f.getView().findViewById(R.id.my_recycler_view);
        // Only laid-out children are scanned. The tall screen set on the class gives every job's
        // row a place.
        for (int i = 0; i < rv.getChildCount(); i++) {
            View c = rv.getChildAt(i);
            if (jobId.equals(((TextView) c.findViewById(R.id.job_id)).getText().toString())) return c;
        }
        return null;
    }

    private String text(int id) {
        return ((TextView) form.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        form.findViewById(id).performClick();
    }

    private void fillNoteAndQueries() {
        ((EditText) form.findViewById(R.id.tvnote)).setText("Done");
        ((EditText) form.findViewById(R.id.tv_queries)).setText("None");
    }

    /** Waits for the backend to store the job's report (the app then leaves the form) and returns it. */
    private JSONObject savedReport(String jobId) throws Exception {
        // A one-element array lets the lambda hand back the row it found.
        JSONObject[] found = new JSONObject[1];
        waitFor(() -> {
            try {
                JSONArray h = backend.table("history");
                // The loop starts at seeded and does not break, so the last matching row added
                // during the test wins.
                for (int i = seeded; i < h.length(); i++) {
                    if (h.getJSONObject(i).getString("jobid").equals(jobId)) found[0] = h.getJSONObject(i);
                }
            } catch (Exception e) {
                // BooleanSupplier cannot throw checked exceptions, so JSON errors are rethrown
                // unchecked and fail the test.
                throw new RuntimeException(e);
            }
            // Finding the report is not enough: the app must also be back on the dashboard before
            // the caller goes on.
            return found[0] != null && current() instanceof Fragment_dashboard;
        });
        return found[0];
    }

    /** The rows the latest pick list shows. */
    private static List<String> choices() {
        // Each row is built through the adapter's getView with no recycled view, and its
        // txtRowData text is read. This works even for rows the dialog has not laid out.
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.expList);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.txtRowData)).getText().toString());
        }
        return rows;
    }

    /** Taps the row of the latest pick list. */
    private static void pick(String label) {
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.expList);
        // The assertion names the missing label when the list lacks it.
        int i = choices().indexOf(label);
        assertTrue(label, i >= 0);
        // The click goes to a freshly built view for that position, which carries the listener the
        // adapter sets in getView.
        list.getAdapter().getView(i, null, list).performClick();
    }

    private static void setTime(int hour, int minute) {
        // The cast fails if the latest dialog is not the time picker the caller's click was meant
        // to open.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        // Setting the time and then pressing the positive button is what a user's confirm does, so
        // the app's time-set listener runs.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void setDate(Calendar day) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the work posted by the date listener, such as a list reload, run before the
        // caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
