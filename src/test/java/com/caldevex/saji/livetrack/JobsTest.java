/*
 * Robolectric tests for the pending-jobs dashboard fragment and the job detail screen. They cover
 * the job list and its counters, clipboard copy, pull-to-refresh and paging, ticket and customer
 * search, check-in, pause and resume, click-to-call, and opening a job from a notification. Every
 * dashboard test first calls openDashboard, which logs in, waits for the dashboard's first job
 * load and lets its progress dialog close. Rows are then found by job id in the RecyclerView.
 * Because the host draws no frames, rows() measures and lays out the list by hand so that its
 * children exist. Results are checked on the rows, in toasts, in the backend's job records and in
 * Tbl_Pendingjobs.
 */
package com.caldevex.saji.livetrack;

import android.app.TimePickerDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.caldevex.saji.livetrack.activity.HomePageActivity;
import com.caldevex.saji.livetrack.activity.ScrollingActivity;
import com.caldevex.saji.livetrack.common.C;
import com.caldevex.saji.livetrack.database.MyApplication;
import com.caldevex.saji.livetrack.ui.fragment.Fragment_dashboard;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 6: the pending-jobs dashboard, its searches and row actions, and the job detail screen. */
public class JobsTest extends AppTestBase {

    /**
     * Set only by openDashboard; tests must call it before using the row helpers or these stay
     * null.
     */
    private HomePageActivity home;
    private Fragment_dashboard dashboard;

    @Before
    public void pointCallsHere() {
        // Runs before each test so the call button reaches the backend, whose "calls" table the
        // call test reads.
        C.CALL_URL = backend.root() + "/click2call/calls.php";
    }

    /** Logs ravi in and waits for the dashboard's own GET_MYJOB to be answered. */
    private void openDashboard() throws Exception {
        home = login("ravi", "ravi@123");
        // After login the body fragment may still be swapped in, so the wait holds until the frame
        // contains the pending-jobs dashboard.
        waitFor(() -> home.getFragmentManager().findFragmentById(R.id.frameLayout) instanceof Fragment_dashboard);
        dashboard = (Fragment_dashboard) home.getFragmentManager().findFragmentById(R.id.frameLayout);
        // This lets the dialog from the initial GET_MYJOB close before the test acts.
        settle();
    }

    /** Waits until no progress dialog is up. */
    private static void settle() {
        // Also passes when no dialog has ever been shown, since getLatestDialog is then null.
        waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    private String text(int id) {
        return ((TextView) dashboard.getView().findViewById(id)).getText().toString();
    }

    private List<View> rows() {
        RecyclerView list = dashboard.recycler_view;
        // With no frames drawn, the list has no children until it is measured and laid out; a 480
        // by 2000 area holds the rows the tests look for, and rows beyond it are not created.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    /**
     * Returns null when no laid-out row shows that job id.
     */
    private View row(String jobId) {
        for (View r : rows()) {
            if (((TextView) r.findViewById(R.id.job_id)).getText().toString().equals(jobId)) return r;
        }
        return null;
    }

    private List<String> jobIds() {
        List<String> ids = new ArrayList<>();
        for (View r : rows()) ids.add(((TextView) r.findViewById(R.id.job_id)).getText().toString());
        return ids;
    }

    private JSONObject job(String jobId) throws Exception {
        return backend.find("jobs", "jobid", jobId);
    }

    /** The host's part: a location provider on and a fix. */
    private static void locationFix() {
        // GPS is enabled and given a last-known fix; check-in later stores this latitude in the
        // job (9.9312).
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(9.9312);
        fix.setLongitude(76.2673);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** Answers the check-in time picker: at the time it opens with (now), or one hour later. */
    private static void pickTime(boolean later) {
        // The newest dialog must be the time picker, otherwise the cast fails.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        if (later) {
            // For example, at 14:20 the picker is set to 15:59; at 23:10 the hour stays at 23 and
            // minute 59 still lies ahead.
            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            picker.updateTime(Math.min(hour + 1, 23), 59);
        }
        // When later is false the picker is confirmed with the time it opened at.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void waitToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void dashboardListsJobsRefreshesPagesAndCopies() throws Exception {
        openDashboard();
        // The seeded data has two jobs, spread over two areas and two customers.
        assertEquals("2", text(R.id.pending_jobs));
        assertEquals("2", text(R.id.pending_areas));
        assertEquals("2", text(R.id.pending_customers));
        assertEquals(List.of("J1001", "J1002"), jobIds());
        assertEquals("Anil Varghese", ((TextView) row("J1001").findViewById(R.id.tv_cntctprsn)).getText().toString());

        // Long-press copies the job id, or the name from the name.
        ClipboardManager clip = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        // A long press on the row header copies the job id.
        row("J1002").findViewById(R.id.lythead).performLongClick();
        assertEquals("J1002", clip.getText().toString());
        assertEquals("Copied to clipboard", ShadowToast.getTextOfLatestToast());
        row("J1001").findViewById(R.id.job_name).performLongClick();
        assertEquals("Printer setup", clip.getText().toString());

        // 60 more jobs reach the backend; pulling down reloads.
        JSONArray jobs = backend.table("jobs");
        for (int i = 0; i < 60; i++) {
            // Each copy of J1001 is rebuilt from its JSON text so it is a separate record; ids run
            // J2000 to J2059 and seq runs 10 to 69.
            JSONObject j = new JSONObject(job("J1001").toString());
            jobs.put(j.put("jobid", "J2" + String.format("%03d", i)).put("seq", String.valueOf(10 + i)));
        }
        SwipeRefreshLayout swipe = dashboard.getView().findViewById(R.id.swipeToRefresh);
        // The Volley thread count is taken before the pull, so the reload can be shown to reuse
        // the existing request threads.
        long dispatchers = volleyThreads();
        pull(swipe);
        // 2 seeded jobs plus 60 new ones give 62.
        waitFor(() -> "62".equals(text(R.id.pending_jobs)));
        settle();
        // The reload starts no more request threads.
        assertEquals(dispatchers, volleyThreads());
        assertEquals(62, Integer.parseInt(MyApplication.mDb.getData("select count(*) from Tbl_Pendingjobs").get(0)[0]));
        // Only a first page of 50 rows is put in the adapter even though all 62 are stored.
        assertEquals(50, dashboard.recycler_view.getAdapter().getItemCount());
        // Scrolling to the 50th row loads 50 more.
        dashboard.recycler_view.scrollToPosition(49);
        rows();
        waitFor(() -> dashboard.recycler_view.getAdapter().getItemCount() == 62);
    }

    /** A pull-down gesture on the list, as a finger makes it. */
    private static void pull(SwipeRefreshLayout swipe) throws Exception {
        long t = android.os.SystemClock.uptimeMillis();
        // The drag starts at y 50 and moves in 40 px steps to 900, far past the distance that
        // triggers a refresh, then lifts 1000 ms after the down event.
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 60; y <= 900; y += 40) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, 900, 0));
        // The gesture alone puts the layout into its refreshing state.
        assertTrue(swipe.isRefreshing());
        // The spinner's settle animation ends on a drawn frame, which starts the refresh; the host
        // draws no frames, so end it as the frame would.
        for (int i = 0; i < swipe.getChildCount(); i++) {
            View spinner = swipe.getChildAt(i);
            // The spinner is matched by simple name because its class is not public, and
            // setAccessible is needed before onAnimationEnd can be invoked on it.
            if (spinner.getClass().getSimpleName().equals("CircleImageView")) {
                Method end = spinner.getClass().getMethod("onAnimationEnd");
                end.setAccessible(true);
                end.invoke(spinner);
            }
        }
    }

    @Test
    public void ticketSearchNeedsSixCharactersThenShowsMatchesAndCounts() throws Exception {
        openDashboard();
        EditText search = dashboard.getView().findViewById(R.id.et_search);
        // "J100" has only 4 characters, fewer than the 6 required, so only a toast appears and the
        // list is unchanged.
        search.setText("J100");
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("Atleast Enter 6 Characters/Number then Press Enter", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("J1001", "J1002"), jobIds());

        // "Payroll" has 7 characters, so it sends SEARCH_JOB; only J1002 matches, and all three
        // counters follow the filtered list.
        search.setText("Payroll");
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> backend.requests.contains("SEARCH_JOB"));
        settle();
        assertEquals(List.of("J1002"), jobIds());
        assertEquals("1", text(R.id.pending_jobs));
        assertEquals("1", text(R.id.pending_areas));
        assertEquals("1", text(R.id.pending_customers));
    }

    @Test
    public void customerSearchFillsDropdownAndPickListsTheirJobs() throws Exception {
        openDashboard();
        AutoCompleteTextView customer = dashboard.getView().findViewById(R.id.customer_search);
        // Letters are typed one at a time, as the text watcher would see them; the dropdown ends
        // with one match.
        for (String typed : new String[]{"B", "Br", "Bri"}) customer.setText(typed);
        waitFor(() -> customer.getAdapter() != null && customer.getAdapter().getCount() == 1);
        assertEquals("Bright Textiles", customer.getAdapter().getItem(0));
        assertTrue(customer.isPopupShowing());
        // One more letter instead of a pick searches again, and loads no jobs.
        int myJobs = Collections.frequency(backend.requests, "GET_MYJOB"), searches = Collections.frequency(backend.requests, "SEARCH_CUST");
        customer.append("g");
        waitFor(() -> Collections.frequency(backend.requests, "SEARCH_CUST") > searches && customer.isPopupShowing());
        settle();
        assertEquals(myJobs, Collections.frequency(backend.requests, "GET_MYJOB"));

        // Picking the entry loads that customer's jobs (a GET_MYJOB after the search), stores the
        // customer code C002 as the tag and shows the menus and buttons.
        customer.setListSelection(0);
        customer.performCompletion();
        assertEquals("Bright Textiles", customer.getText().toString());
        waitFor(() -> dashboard.getView().findViewById(R.id.linear_menus).getVisibility() == View.VISIBLE
                && backend.requests.lastIndexOf("GET_MYJOB") > backend.requests.indexOf("SEARCH_CUST"));
        settle();
        assertEquals("C002", customer.getTag());
        assertEquals(List.of("J1002"), jobIds());
        assertEquals(View.VISIBLE, dashboard.getView().findViewById(R.id.bt_new_ticket).getVisibility());
        assertEquals(View.VISIBLE, dashboard.getView().findViewById(R.id.btn_prdDtls).getVisibility());
    }

    @Test
    public void checkInRefusesALaterTimeThenChecksInAndPausesTheRunningJob() throws Exception {
        openDashboard();
        locationFix();
        // A time later than now is refused, so checkin_stat stays "0".
        row("J1001").findViewById(R.id.checkin).performClick();
        pickTime(true);
        assertEquals("Action time cannot be greater than Current time", ShadowToast.getTextOfLatestToast());
        assertEquals("0", job("J1001").getString("checkin_stat"));

        // The picker opens at the time of the tap.
        Calendar now = Calendar.getInstance();
        // The expected time is taken from now because an unchanged picker confirms the time it
        // opened with.
        row("J1001").findViewById(R.id.checkin).performClick();
        pickTime(false);
        waitToast("Checked In Successfully ");
        settle();
        assertEquals("1", job("J1001").getString("checkin_stat"));
        // The time is stored as the hour unpadded and the minute in two digits, for example 9:05.
        assertEquals(now.get(Calendar.HOUR_OF_DAY) + ":" + String.format("%02d", now.get(Calendar.MINUTE)), job("J1001").getString("checkin_time"));
        assertEquals("9.9312", job("J1001").getString("checkin_lat"));
        // Once running, the row shows the pause control and hides check-in.
        assertEquals(View.VISIBLE, row("J1001").findViewById(R.id.paused).getVisibility());
        assertEquals(View.GONE, row("J1001").findViewById(R.id.checkin).getVisibility());

        // Checking in to the other job pauses the running one.
        ShadowToast.reset();
        row("J1002").findViewById(R.id.checkin).performClick();
        pickTime(false);
        waitToast("Checked In Successfully ");
        settle();
        assertEquals("1", job("J1002").getString("checkin_stat"));
        // checkin_stat "0" means not checked in, "1" running and "2" paused; starting J1002 moves
        // J1001 to paused in both the backend and the local table.
        assertEquals("2", job("J1001").getString("checkin_stat"));
        assertEquals(View.VISIBLE, row("J1001").findViewById(R.id.resume).getVisibility());
        assertEquals("2", MyApplication.mDb.getData("select c_checkin_stat from Tbl_Pendingjobs where c_jobid='J1001'").get(0)[0]);
    }

    @Test
    public void pauseAndResumeARunningJob() throws Exception {
        // The job is seeded as running before login, so the dashboard loads it with its pause
        // control showing.
        job("J1001").put("checkin_stat", "1").put("checkin_time", "9:30");
        openDashboard();
        locationFix();
        row("J1001").findViewById(R.id.paused).performClick();
        waitToast("Job Paused");
        assertEquals("2", job("J1001").getString("checkin_stat"));
        assertEquals(View.VISIBLE, row("J1001").findViewById(R.id.resume).getVisibility());

        row("J1001").findViewById(R.id.resume).performClick();
        waitToast("Job Resumed");
        settle();
        assertEquals("1", job("J1001").getString("checkin_stat"));
        assertEquals(View.VISIBLE, row("J1001").findViewById(R.id.paused).getVisibility());
    }

    @Test
    public void callButtonConnectsRepAndContactPerson() throws Exception {
        openDashboard();
        row("J1001").findViewById(R.id.btn_call).performClick();
        // The toast names the contact and number; the call record pairs the contact's mobile
        // (CustPhone) with the rep's number (AgentExten).
        waitToast("Connecting Anil Varghese (9895012121)");
        waitFor(() -> backend.records.optJSONArray("calls").length() == 1);
        JSONObject call = backend.table("calls").getJSONObject(0);
        assertEquals("9895012121", call.getString("CustPhone"));
        assertEquals("9847012345", call.getString("AgentExten"));
    }

    @Test
    public void jobDetailShowsHistoryAndChecksInFromANotification() throws Exception {
        openDashboard();
        row("J1002").findViewById(R.id.lythead).performClick();
        Intent detail = nextStarted(home);
        // Opening a job from a row passes buttonVisible "0", so the detail screen hides its action
        // buttons.
        assertEquals("0", detail.getStringExtra("buttonVisible"));
        ScrollingActivity history = open(detail);
        // Detail fields are shown with a ":  " prefix before the value.
        waitFor(() -> ((TextView) history.findViewById(R.id.customer)).getText().toString().equals(":  Bright Textiles"));
        assertEquals(":  Train accounts staff", ((TextView) history.findViewById(R.id.tv_desc)).getText().toString());
        assertEquals(View.GONE, history.findViewById(R.id.llytButton).getVisibility());
        RecyclerView reports = history.findViewById(R.id.recyclerHistory);
        reports.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        reports.layout(0, 0, 480, 2000);
        assertEquals(1, reports.getChildCount());
        assertEquals(":  Meera Nair", ((TextView) reports.getChildAt(0).findViewById(R.id.repname)).getText().toString());
        assertEquals(":  First session done", ((TextView) reports.getChildAt(0).findViewById(R.id.tv_noteeee)).getText().toString());
        // The back control finishes the detail screen.
        history.findViewById(R.id.backk).performClick();
        assertTrue(history.isFinishing());

        // A tapped job notification opens Home, which opens the job with its Check in button.
        HomePageActivity fromPush = open(new Intent(home, HomePageActivity.class)
                .putExtra("jobId", "J1001").putExtra("notifytypeeeeee", "jobnotify"));
        ScrollingActivity job = open(nextStarted(fromPush));
        assertEquals(View.VISIBLE, job.findViewById(R.id.llytButton).getVisibility());
        waitFor(() -> ((TextView) job.findViewById(R.id.tv_jobname)).getText().toString().equals(":  Printer setup"));
        // With location off, Check in opens the location settings.
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // With both providers off, check-in shows a toast and opens the location settings instead
        // of the time picker.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        job.findViewById(R.id.btnCheckin).performClick();
        assertEquals("Enable GPS or Network", ShadowToast.getTextOfLatestToast());
        assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", shadowOf(job).getNextStartedActivity().getAction());
        locationFix();
        job.findViewById(R.id.btnCheckin).performClick();
        pickTime(true);
        assertEquals("Action time cannot be greater than Current time", ShadowToast.getTextOfLatestToast());
        job.findViewById(R.id.btnCheckin).performClick();
        pickTime(false);
        // A successful check-in from the detail screen starts Home and finishes itself.
        Intent back = nextStarted(job);
        assertEquals(HomePageActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("Checked In Successfully ", ShadowToast.getTextOfLatestToast());
        assertEquals("1", job("J1001").getString("checkin_stat"));
        assertEquals("1", MyApplication.mDb.getData("select c_checkin_stat from Tbl_Pendingjobs where c_jobid='J1001'").get(0)[0]);
        assertTrue(job.isFinishing());
    }
}
