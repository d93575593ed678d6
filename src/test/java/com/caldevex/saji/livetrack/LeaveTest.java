/*
 * Robolectric tests that drive the leave screen from end to end against the in-process backend,
 * using its tables, session list and request log. Tests log in, open Leave from the home drawer
 * and look up its child fragments. The helpers wait until the calendar grid, a month turn or a
 * dialog has settled, then tap day cells found by their date tag. Each test seeds the backend's
 * leave_requests or holidays, acts only through views, and checks toasts, enabled cells and the
 * stored records. Some tests point the static C.URL at a refusing port or a silent socket to force
 * failed or stalled loads, and restore it afterwards.
 */
package com.caldevex.saji.livetrack;

import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.caldevex.saji.livetrack.activity.HomePageActivity;
import com.caldevex.saji.livetrack.common.C;
import com.caldevex.saji.livetrack.database.MyApplication;
import com.caldevex.saji.livetrack.ui.fragment.HolidayDialogFragment;
import com.caldevex.saji.livetrack.ui.fragment.Leave_Module;
import com.caldevex.saji.livetrack.ui.fragment.MyLeaveHistory;
import com.caldevex.saji.livetrack.ui.fragment.RequestFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The leave calendar: applying, holidays, cancelling approved leave, history and withdrawal. */
public class LeaveTest extends AppTestBase {

    /**
     * Day cells are matched on tags in this form. The pattern is fixed to ENGLISH, so the
     * French-locale test still builds the same tag strings.
     */
    static final DateTimeFormatter TAG = DateTimeFormatter.ofPattern("d-MMM-yyyy", Locale.ENGLISH);

    /** The first Monday of next month: always ahead of today, never a Sunday or a listed holiday. */
    static LocalDate nextMonday() {
        // Taking the 1st of next month and moving forward to a Monday, or keeping it if it already
        // is one, puts the result on day 1 to 7. For example, if next month starts on a Wednesday,
        // the result is the 6th.
        return LocalDate.now().plusMonths(1).withDayOfMonth(1).with(TemporalAdjusters.nextOrSame(DayOfWeek.MONDAY));
    }

    /** Adds a leave request to the backend's records (days as {date, flag}, all of the given status). */
    static JSONObject addRequest(backend.Backend b, String srno, String rep, String leavecode, String status, String reason,
                                 Object... days) throws Exception {
        // Days arrive in pairs, so the loop steps by two. An odd count would index past the end on
        // the last date.
        JSONArray d = new JSONArray();
        for (int i = 0; i < days.length; i += 2) {
            // Every day copies the request's status, so a seeded request is wholly approved or
            // wholly pending until a cancel updates single days.
            d.put(new JSONObject().put("date", days[i].toString()).put("flag", days[i + 1].toString()).put("status", status));
        }
        // A cancel reason is filled only when the status is "3". The request starts with an empty
        // reqby, and created is today's ISO date.
        JSONObject r = new JSONObject().put("srno", srno).put("rep", rep).put("reqby", "").put("leavecode", leavecode)
                .put("reason", reason).put("created", LocalDate.now().format(DateTimeFormatter.ISO_LOCAL_DATE))
                .put("status", status).put("cancelreason", status.equals("3") ? "Plans changed" : "").put("approvalnote", "")
                .put("days", d);
        // The record is appended to the backend's table and also returned. Later code can read the
        // same object after the backend changes it in place.
        b.table("leave_requests").put(r);
        return r;
    }

    /** Registers this device to the user, logs in and returns Home. */
    HomePageActivity home(String uid) throws Exception {
        // Passwords follow the uid + "@123" rule that the backend accounts are set up with.
        return login(uid, uid + "@123");
    }

    /** Home drawer → Leave. */
    static Leave_Module openLeave(HomePageActivity home) {
        android.support.design.widget.NavigationView nav = home.findViewById(R.id.nav_view);
        // The drawer handler is called directly with the Leave menu item rather than a simulated
        // tap. The Intent it starts is then opened as the Leave activity.
        home.onNavigationItemSelected(nav.getMenu().findItem(R.id.leaveapply));
        return open(nextStarted(home));
    }

    /**
     * Returns the first fragment of the type in the support manager's list. AssertionError fails
     * the test with the missing type's name.
     */
    static <T extends Fragment> T fragment(Leave_Module leave, Class<T> type) {
        for (Fragment f : leave.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The request tab, once its month has loaded. */
    static RequestFragment calendar(Leave_Module leave) {
        RequestFragment request = fragment(leave, RequestFragment.class);
        GridView grid = request.getView().findViewById(R.id.calendar);
        // Waits until the grid has an adapter and drawn children, and the latest dialog (the
        // month's loading dialog) is closed. Tapping earlier would hit cells that are not yet
        // filled in.
        waitFor(() -> grid.getAdapter() != null && grid.getChildCount() > 0 && !ShadowDialog.getLatestDialog().isShowing());
        return request;
    }

    /**
     * Turns the calendar a month with the arrow (R.id.prevMonth or R.id.nextMonth) and waits for
     * that month's reply, so that no earlier month's reply lands after it.
     */
    static void turn(RequestFragment request, int arrow) {
        // The mark is the number of dialogs shown before the click. Only dialogs opened by this
        // turn or later are checked, so dialogs left over from earlier are ignored.
        int mark = ShadowDialog.getShownDialogs().size();
        request.getView().findViewById(arrow).performClick();
        waitFor(() -> noDialogShowingSince(mark));
    }

    /** The day's cell in the calendar shown (waits for the grid to draw it). */
    static Button cell(RequestFragment request, LocalDate day) {
        // The tag is built with the same formatter the calendar's cells are compared against.
        GridView grid = request.getView().findViewById(R.id.calendar);
        String tag = day.format(TAG);
        // A one-slot array holds the match because the lambda can only capture effectively final
        // locals.
        Button[] found = new Button[1];
        waitFor(() -> {
            for (int i = 0; i < grid.getChildCount(); i++) {
                Button b = grid.getChildAt(i).findViewById(R.id.calendar_day_gridcell);
                // Cells whose adapter item contains "GREY" are passed over, so a date that also
                // shows as a greyed cell is found only in its ungreyed form. The loop does not
                // break, so the last match wins.
                if (tag.equals(b.getTag()) && !grid.getAdapter().getItem(i).toString().contains("GREY")) found[0] = b;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Moves the calendar to the month of the day (later than this month) and waits for it to load. */
    static RequestFragment showMonth(RequestFragment request, LocalDate day) {
        // Counting starts from the current month, so this assumes the calendar shows today's
        // month. Each step is one nextMonth turn. A day two months ahead gives two turns; a day in
        // this month or earlier gives none.
        LocalDate shown = LocalDate.now().withDayOfMonth(1);
        while (shown.isBefore(day.withDayOfMonth(1))) {
            turn(request, R.id.nextMonth);
            shown = shown.plusMonths(1);
        }
        // Waiting for the cell of the 1st confirms that the grid now draws the target month.
        cell(request, day.withDayOfMonth(1));
        return request;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void tap(View cell) {
        // A plain click. Taps cycle a day's half and full states, while performLongClick marks a
        // full day at once.
        cell.performClick();
    }

    /** Picks the spinner entry whose text starts with the name, as a user does. */
    static void chooseType(RequestFragment request, String name) {
        // Spinner items carry extra text, such as the balance in "Casual Leave  [10]", so entries
        // are matched by prefix.
        Spinner spin = request.getView().findViewById(R.id.spinner1);
        for (int i = 0; i < spin.getAdapter().getCount(); i++) {
            if (spin.getAdapter().getItem(i).toString().startsWith(name)) {
                // setSelection does not deliver onItemSelected right away without a layout pass.
                // The listener is therefore called by hand, with a null view and the position as
                // id, so the fragment sees the choice at once.
                spin.setSelection(i);
                spin.getOnItemSelectedListener().onItemSelected(spin, null, i, i);
                return;
            }
        }
        throw new AssertionError("no leave type " + name);
    }

    /**
     * Takes the last row of the table, the newest one appended. A JSONException is thrown when the
     * table is empty.
     */
    static JSONObject lastRequest(backend.Backend b) throws Exception {
        JSONArray t = b.table("leave_requests");
        return t.getJSONObject(t.length() - 1);
    }

    @Test
    public void calendarShowsRequestsHolidaysAndBalances() throws Exception {
        // Requests and the holiday are seeded before login, so the first month load already
        // includes them.
        LocalDate monday = nextMonday();
        addRequest(backend, "10", "R002", "CL", "1", "Wedding", monday, "0");
        addRequest(backend, "11", "R002", "CL", "0", "Trip", monday.plusDays(1), "1");
        backend.table("holidays").put(new JSONObject().put("code", "H10").put("name", "Founders Day").put("type", "G")
                .put("date", monday.plusDays(2).toString()));
        RequestFragment request = calendar(openLeave(home("meera")));

        // The leave types are read from the local database that opening Leave fills. The first row
        // shows balance = total − taken, 12 − 2 = 10.
        List<String[]> types = MyApplication.mDb.getData("select leavecode,leavename,totalleave,leavetaken,balanceleave from Tbl_Leavemaster");
        assertEquals(3, types.size());
        assertEquals("CL Casual Leave 12 2 10", String.join(" ", types.get(0)));
        Spinner spin = request.getView().findViewById(R.id.spinner1);
        // The spinner adds the balance in brackets. Loss of Pay has none.
        assertEquals("Casual Leave  [10]", spin.getAdapter().getItem(0));
        assertEquals("Loss of Pay", spin.getAdapter().getItem(2));

        showMonth(request, monday);
        // Status "1" leaves the cell enabled and status "0" disables it. The holiday Wednesday and
        // the Sunday before the Monday are disabled, while the free Thursday stays open.
        assertTrue(cell(request, monday).isEnabled());              // approved: tappable to ask cancellation
        assertFalse(cell(request, monday.plusDays(1)).isEnabled()); // pending
        assertFalse(cell(request, monday.plusDays(2)).isEnabled()); // holiday
        assertFalse(cell(request, monday.minusDays(1)).isEnabled()); // Sunday
        assertTrue(cell(request, monday.plusDays(3)).isEnabled());
    }

    @Test
    public void tapsCycleHalfDaysLongPressTakesFullDayPastDayRefused() throws Exception {
        // The calendar is moved to next month so that Thursday and Friday are future working days.
        RequestFragment request = showMonth(calendar(openLeave(home("meera"))), nextMonday());
        Button day = cell(request, nextMonday().plusDays(3));
        View root = request.getView();
        // Each tap moves the Thursday one step through morning, afternoon, full day and cleared.
        // The total label follows each step.
        tap(day);
        assertEquals(" 1/2 days", text(root, R.id.tot_leaves)); // morning
        tap(day);
        assertEquals(" 1/2 days", text(root, R.id.tot_leaves)); // afternoon
        tap(day);
        assertEquals("1 days", text(root, R.id.tot_leaves));    // full day
        tap(day);
        assertEquals("", text(root, R.id.tot_leaves));          // removed
        // A long press on Friday gives a full day, and one tap on Thursday adds a half, so the
        // total is 1 + 1/2.
        cell(request, nextMonday().plusDays(4)).performLongClick();
        tap(day);
        assertEquals("1 1/2 days", text(root, R.id.tot_leaves));

        // Two turns back from next month land on last month, whose 15th is always in the past.
        turn(request, R.id.prevMonth);
        turn(request, R.id.prevMonth);
        LocalDate past = LocalDate.now().minusMonths(1).withDayOfMonth(15);
        tap(cell(request, past));
        assertEquals("Cant select Previous date", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void submitChecksThenStoresPendingRequest() throws Exception {
        // Submit checks run in a fixed order: days, then type, then reason, then the type's day
        // limit. Each empty step stops with its own toast.
        RequestFragment request = showMonth(calendar(openLeave(home("meera"))), nextMonday());
        View root = request.getView();
        View submit = root.findViewById(R.id.btn_submit);
        submit.performClick();
        assertEquals("Please select Days", ShadowToast.getTextOfLatestToast());

        LocalDate tue = nextMonday().plusDays(1), wed = nextMonday().plusDays(2);
        // Two long-pressed days make two full days. Sick Leave refuses this, and Casual Leave
        // accepts it.
        cell(request, tue).performLongClick();
        cell(request, wed).performLongClick();
        submit.performClick();
        assertEquals("Select Leave Type", ShadowToast.getTextOfLatestToast());
        chooseType(request, "Sick Leave");
        submit.performClick();
        assertEquals("Enter Reason for Leave", ShadowToast.getTextOfLatestToast());
        ((EditText) root.findViewById(R.id.edit_reason)).setText("Travel home");
        submit.performClick();
        assertEquals("Sick Leave MORE THAN 1 NOT ALLOWED", ShadowToast.getTextOfLatestToast());

        chooseType(request, "Casual Leave");
        // The table length is taken before submitting, so exactly one new row can be checked.
        int before = backend.table("leave_requests").length();
        submit.performClick();
        waitFor(() -> "Leave Submitted Sucessfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + 1, backend.table("leave_requests").length());
        JSONObject r = lastRequest(backend);
        // The stored request belongs to the user's own code, has pending status "0", and keeps the
        // days in tap order. The long-pressed Wednesday has flag "0".
        assertEquals("R002 CL Travel home 0", r.getString("rep") + " " + r.getString("leavecode") + " " + r.getString("reason") + " " + r.getString("status"));
        assertEquals(tue.toString(), r.getJSONArray("days").getJSONObject(0).getString("date"));
        assertEquals("0", r.getJSONArray("days").getJSONObject(1).getString("flag"));
        // The form is rebuilt and reloads this month: let that finish before moving on.
        waitFor(() -> backend.requests.lastIndexOf("GET_EMP_LEAVE_REQ") > backend.requests.lastIndexOf("POST_LEAVE_REQ")
                && !ShadowDialog.getLatestDialog().isShowing());
        // showMonth starts counting from today's month, which holds because the form reloads this
        // month after submitting.
        showMonth(request, tue);
        // The cell is polled because the reload's reply can arrive after the month is shown.
        waitFor(() -> !cell(request, tue).isEnabled()); // the calendar shows it pending
    }

    @Test
    public void userTypeTwoAppliesForAnotherEmployee() throws Exception {
        // This user has the employee chooser row, which applies leave on behalf of someone else.
        RequestFragment request = calendar(openLeave(home("suresh")));
        View root = request.getView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.linear_emplyee).getVisibility());
        root.findViewById(R.id.tv_employee).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView list = picker.findViewById(R.id.expList);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are built through the adapter rather than read as children, because the
            // picker's ListView may not have laid them out yet.
            View row = list.getAdapter().getView(i, null, list);
            if (rowText(row).contains("MEERA NAIR")) {
                row.performClick();
                break;
            }
        }
        assertEquals("Meera Nair", text(root, R.id.tv_employee));
        // Picking an employee reloads the leave master for that person. The wait ends when the CL
        // balance reads 10.
        waitFor(() -> "10".equals(MyApplication.mDb.getData("select balanceleave from Tbl_Leavemaster where leavecode='CL'").get(0)[0]));

        showMonth(request, nextMonday());
        cell(request, nextMonday()).performLongClick();
        chooseType(request, "Casual Leave");
        ((EditText) root.findViewById(R.id.edit_reason)).setText("Medical camp");
        root.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> "Leave Submitted Sucessfully".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject r = lastRequest(backend);
        // rep is the chosen employee's code and reqby the applicant's, so the request is filed for
        // one person by another.
        assertEquals("R002", r.getString("rep"));
        assertEquals("R003", r.getString("reqby"));
    }

    /**
     * Joins the text of every TextView under the view, depth first, with a space after each child.
     * Views that are neither TextView nor ViewGroup add nothing.
     */
    static String rowText(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(rowText(((ViewGroup) v).getChildAt(i))).append(' ');
        }
        return sb.toString();
    }

    @Test
    public void holidaysOfTheMonthOrNone() throws Exception {
        LocalDate day = LocalDate.now().withDayOfMonth(1);
        // records.put replaces the whole holidays table with one entry on the 1st of this month.
        backend.records.put("holidays", new JSONArray().put(new JSONObject().put("code", "H10").put("name", "Founders Day")
                .put("type", "G").put("date", day.toString())));
        RequestFragment request = calendar(openLeave(home("meera")));
        request.getView().findViewById(R.id.btn_holiday).performClick();
        waitFor(() -> holidays(request) != null && holidays(request).getView() != null
                && ((RecyclerView) holidays(request).getView().findViewById(R.id.recycler_holiday)).getAdapter() != null);
        HolidayDialogFragment dialog = holidays(request);
        RecyclerView rows = dialog.getView().findViewById(R.id.recycler_holiday);
        assertEquals(1, rows.getAdapter().getItemCount());
        // The item count comes from the adapter, but the row view must be laid out before its
        // texts can be read.
        waitFor(() -> rows.getChildCount() == 1);
        assertEquals("Founders Day", text(rows.getChildAt(0), R.id.tv_holiday_name));
        // The dialog shows dates as dd-MM-yyyy, unlike the cell tags.
        assertEquals(day.format(DateTimeFormatter.ofPattern("dd-MM-yyyy")), text(rows.getChildAt(0), R.id.tv_holiday_date));
        dialog.dismiss();

        // With the table emptied, a new dialog instance (not the dismissed one) must show the
        // no-data panel and hide the list.
        backend.records.put("holidays", new JSONArray());
        request.getView().findViewById(R.id.btn_holiday).performClick();
        waitFor(() -> holidays(request) != null && holidays(request) != dialog && holidays(request).getView() != null
                && holidays(request).getView().findViewById(R.id.linear_nodata).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, holidays(request).getView().findViewById(R.id.linear_holiday).getVisibility());
    }

    static HolidayDialogFragment holidays(RequestFragment request) {
        // Null until a dialog tagged "Holiday" is added through the fragment's manager.
        return (HolidayDialogFragment) request.getFragmentManager().findFragmentByTag("Holiday");
    }

    @Test
    public void askToCancelApprovedLeave() throws Exception {
        LocalDate monday = nextMonday();
        // One approved request spans Monday and Tuesday. Tapping either day opens the cancel
        // dialog listing both.
        addRequest(backend, "10", "R002", "CL", "1", "Wedding", monday, "0", monday.plusDays(1), "0");
        Leave_Module leave = openLeave(home("meera"));
        RequestFragment request = showMonth(calendar(leave), monday);
        tap(cell(request, monday.plusDays(1)));
        waitFor(() -> cancelDialog(leave) != null && cancelDialog(leave).getView() != null
                && ((RecyclerView) cancelDialog(leave).getView().findViewById(R.id.recvLeave)).getChildCount() == 2);
        View dialog = cancelDialog(leave).getView();
        RecyclerView days = dialog.findViewById(R.id.recvLeave);
        assertEquals(monday.format(DateTimeFormatter.ofPattern("dd-MM-yyyy")), text(days.getChildAt(0), R.id.tvDate));

        // Okay is refused first with nothing checked, then with no reason. The request is sent
        // only once both are given.
        dialog.findViewById(R.id.btnOkay).performClick();
        assertEquals("Please check atleast one", ShadowToast.getTextOfLatestToast());
        ((CheckBox) days.getChildAt(1).findViewById(R.id.chkDate)).setChecked(true);
        dialog.findViewById(R.id.btnOkay).performClick();
        assertEquals("Enter Reason", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.et_reason)).setText("Wedding postponed");
        dialog.findViewById(R.id.btnOkay).performClick();
        waitFor(() -> "Leave Cancel Submitted ".equals(ShadowToast.getTextOfLatestToast()));

        JSONObject r = backend.find("leave_requests", "srno", "10");
        // The request turns "3" and takes the reason. Only the checked Tuesday's day goes to "3";
        // Monday stays "1".
        assertEquals("3", r.getString("status"));
        assertEquals("Wedding postponed", r.getString("cancelreason"));
        assertEquals("1", r.getJSONArray("days").getJSONObject(0).getString("status"));
        assertEquals("3", r.getJSONArray("days").getJSONObject(1).getString("status"));
        waitFor(() -> !cell(request, monday.plusDays(1)).isEnabled()); // reloaded: cancellation asked
    }

    static android.app.DialogFragment cancelDialog(Leave_Module leave) {
        // This dialog lives in the framework fragment manager under the tag "dialog", not in the
        // support one used by fragment().
        return (android.app.DialogFragment) leave.getFragmentManager().findFragmentByTag("dialog");
    }

    @Test
    public void historyListsRequestsAndWithdrawsPendingOne() throws Exception {
        LocalDate monday = nextMonday();
        // Flag "2" on a single day shows as 0.5 days in the history.
        addRequest(backend, "10", "R002", "SL", "0", "Dentist", monday, "2");
        Leave_Module leave = openLeave(home("meera"));
        TabLayout tabs = leave.findViewById(R.id.tab_layout);
        tabs.getTabAt(1).select();
        MyLeaveHistory history = fragment(leave, MyLeaveHistory.class);
        RecyclerView rows = history.getView().findViewById(R.id.recycler_my_leavehistory);
        // Two rows are expected: the seeded pending request first, then a past one that is already
        // in the backend's data.
        waitFor(() -> rows.getAdapter() != null && rows.getChildCount() == 2);
        View pending = rows.getChildAt(0), past = rows.getChildAt(1);
        assertEquals(": Dentist", text(pending, R.id.reeason));
        assertEquals(": 0.5", text(pending, R.id.no_days));
        // Edit and delete buttons are visible only on the pending row; the past row keeps their
        // space but hides them.
        assertEquals(View.VISIBLE, pending.findViewById(R.id.linear_btn).getVisibility());
        assertEquals(": Family function", text(past, R.id.reeason));
        assertEquals(View.INVISIBLE, past.findViewById(R.id.linear_btn).getVisibility());

        // Deleting removes the record by srno from the backend and one row from the adapter.
        pending.findViewById(R.id.delete).performClick();
        waitFor(() -> "Leave Cancelled".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(backend.find("leave_requests", "srno", "10"));
        assertEquals(1, rows.getAdapter().getItemCount());
    }

    /** Home drawer → Leave, kept as a controller to turn or leave the screen. */
    static ActivityController<Leave_Module> leaveScreen(HomePageActivity home) {
        android.support.design.widget.NavigationView nav = home.findViewById(R.id.nav_view);
        home.onNavigationItemSelected(nav.getMenu().findItem(R.id.leaveapply));
        // Unlike openLeave, the activity is kept as a controller so tests can pause, stop, destroy
        // or recreate it.
        return Robolectric.buildActivity(Leave_Module.class, nextStarted(home)).setup();
    }

    /** True when none of the dialogs shown since the mark (a count of dialogs shown) is still up. */
    static boolean noDialogShowingSince(int mark) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Checks only the dialogs shown after the mark. When none were shown, the empty sub-list
        // gives true.
        return shown.subList(mark, shown.size()).stream().noneMatch(Dialog::isShowing);
    }

    @Test
    public void calendarInFrenchWestOfGmt() throws Exception {
        LocalDate monday = nextMonday();
        addRequest(backend, "11", "R002", "CL", "0", "Trip", monday.plusDays(1), "1");
        // Login runs before the defaults change, so only the leave screen runs under French and
        // New York time.
        HomePageActivity home = home("meera");
        Locale locale = Locale.getDefault();
        TimeZone zone = TimeZone.getDefault();
        try {
            Locale.setDefault(Locale.FRANCE);
            TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
            RequestFragment request = showMonth(calendar(openLeave(home)), monday);
            assertFalse(cell(request, monday.plusDays(1)).isEnabled()); // pending
            // Saturday stays selectable and Sunday does not, and the past-date refusal still works
            // under these defaults.
            assertTrue(cell(request, monday.plusDays(5)).isEnabled());  // Saturday
            assertFalse(cell(request, monday.plusDays(6)).isEnabled()); // Sunday
            turn(request, R.id.prevMonth);
            turn(request, R.id.prevMonth);
            tap(cell(request, LocalDate.now().minusMonths(1).withDayOfMonth(15)));
            assertEquals("Cant select Previous date", ShadowToast.getTextOfLatestToast());
        } finally {
            Locale.setDefault(locale);
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void calendarWhoseLoadFailsOrIsRefused() throws Exception {
        HomePageActivity home = home("meera");
        String url = C.URL;
        // Port 1 on loopback normally refuses connections, so the first load ends with the network
        // error toast.
        C.URL = "http://127.0.0.1:1/";
        // The fragment is taken directly because calendar() would wait for a month load that does
        // not succeed here.
        RequestFragment request = fragment(openLeave(home), RequestFragment.class);
        waitFor(() -> "Network Error, Please try again !".equals(ShadowToast.getTextOfLatestToast()));
        View root = request.getView();
        root.findViewById(R.id.nextMonth).performClick();
        // The calendar still turns and takes taps after the failed load. Submit then stops at the
        // leave type check.
        tap(cell(request, nextMonday()));
        ((EditText) root.findViewById(R.id.edit_reason)).setText("Trip");
        root.findViewById(R.id.btn_submit).performClick();
        assertEquals("Select Leave Type", ShadowToast.getTextOfLatestToast());

        C.URL = url;
        // With the URL restored but the session dropped, the next month's reply is a refusal. The
        // wait checks that its loading dialog still closes.
        backend.sessions.clear(); // the server no longer knows the key: a failure reply
        int mark = ShadowDialog.getShownDialogs().size();
        root.findViewById(R.id.nextMonth).performClick();
        waitFor(() -> noDialogShowingSince(mark));
    }

    @Test
    public void leavingTheCalendarWhileItLoads() throws Exception {
        ActivityController<Leave_Module> leave = leaveScreen(home("meera"));
        RequestFragment request = calendar(leave.get());
        String url = C.URL;
        // Port 0 binds any free port. Connections to it are accepted by the backlog but never
        // answered, so requests hang until the socket closes.
        ServerSocket hold = new ServerSocket(0); // answers nothing until closed
        C.URL = "http://127.0.0.1:" + hold.getLocalPort() + "/";
        int mark = ShadowDialog.getShownDialogs().size();
        // The holiday dialog and a month turn both start loads against the silent socket. The URL
        // is restored only after both requests are under way.
        request.getView().findViewById(R.id.btn_holiday).performClick();
        waitFor(() -> holidays(request) != null && holidays(request).getView() != null);
        request.getView().findViewById(R.id.nextMonth).performClick();
        C.URL = url;
        ((TabLayout) leave.get().findViewById(R.id.tab_layout)).getTabAt(1).select();
        // The screen is switched to the history tab and destroyed while the loads hang. Closing
        // the socket then makes them fail with no screen left, and the wait checks that their
        // dialogs close.
        leave.pause().stop().destroy();
        hold.close();
        waitFor(() -> noDialogShowingSince(mark));
    }

    @Test
    public void historyRefusedEmptiesTheList() throws Exception {
        addRequest(backend, "10", "R002", "SL", "0", "Dentist", nextMonday(), "2");
        Leave_Module leave = openLeave(home("meera"));
        TabLayout tabs = leave.findViewById(R.id.tab_layout);
        tabs.getTabAt(1).select();
        RecyclerView rows = fragment(leave, MyLeaveHistory.class).getView().findViewById(R.id.recycler_my_leavehistory);
        waitFor(() -> rows.getAdapter() != null && rows.getChildCount() == 2);
        tabs.getTabAt(0).select();
        // Switching to tab 0 and back makes the history reload. With the session cleared the reply
        // is refused, and the list must empty.
        backend.sessions.clear();
        int mark = ShadowDialog.getShownDialogs().size();
        tabs.getTabAt(1).select();
        waitFor(() -> noDialogShowingSince(mark) && rows.getChildCount() == 0);
    }

    @Test
    public void cancelDialogFailedLoadClosedEarlyTurnedAndScrolled() throws Exception {
        LocalDate monday = nextMonday();
        // Twenty consecutive days, passed as forty date/flag entries, form one approved request
        // whose day list is long enough to scroll.
        Object[] days = new Object[40];
        for (int i = 0; i < 20; i++) {
            days[2 * i] = monday.plusDays(i);
            days[2 * i + 1] = "0";
        }
        JSONObject r = addRequest(backend, "10", "R002", "CL", "1", "Long trip", days);
        ActivityController<Leave_Module> leave = leaveScreen(home("meera"));
        RequestFragment request = showMonth(calendar(leave.get()), monday);
        String url = C.URL;
        C.URL = "http://127.0.0.1:1/";
        // With the URL refused, the dialog opens but its day list fails to load. Okay with nothing
        // checked is refused, and Cancel closes it.
        tap(cell(request, monday));
        waitFor(() -> "Network Error, Please try again !".equals(ShadowToast.getTextOfLatestToast())
                && cancelDialog(leave.get()) != null && cancelDialog(leave.get()).getView() != null);
        cancelDialog(leave.get()).getView().findViewById(R.id.btnOkay).performClick();
        assertEquals("Please check atleast one", ShadowToast.getTextOfLatestToast());
        cancelDialog(leave.get()).getView().findViewById(R.id.btnCancel).performClick();
        C.URL = url;

        // A one-slot array carries the RecyclerView out of the wait lambda.
        RecyclerView[] list = new RecyclerView[1];
        waitFor(() -> cancelDialog(leave.get()) == null);
        tap(cell(request, monday));
        waitFor(() -> cancelDialog(leave.get()) != null && cancelDialog(leave.get()).getView() != null
                && (list[0] = cancelDialog(leave.get()).getView().findViewById(R.id.recvLeave)).getChildCount() > 1);
        View dialog = cancelDialog(leave.get()).getView();
        ((CheckBox) list[0].getChildAt(1).findViewById(R.id.chkDate)).setChecked(true);
        ((EditText) dialog.findViewById(R.id.et_reason)).setText("Back early");
        // Day 1 is ticked and submitted against the silent socket, and the dialog is closed before
        // any reply. That request never reaches the backend, so day 1 stays "1".
        ServerSocket hold = new ServerSocket(0); // answers nothing until closed
        C.URL = "http://127.0.0.1:" + hold.getLocalPort() + "/";
        dialog.findViewById(R.id.btnOkay).performClick();
        dialog.findViewById(R.id.btnCancel).performClick(); // closed before the answer comes
        waitFor(() -> cancelDialog(leave.get()) == null);
        hold.close(); // the request fails while the steps below go on
        C.URL = url;

        tap(cell(request, monday));
        waitFor(() -> cancelDialog(leave.get()) != null && cancelDialog(leave.get()).getView() != null);
        // recreate() rebuilds the activity. The dialog must come back through the fragment manager
        // and load its days again.
        leave.recreate(); // the screen is turned: the dialog is made again and loads its days
        waitFor(() -> cancelDialog(leave.get()) != null && cancelDialog(leave.get()).getView() != null
                && (list[0] = cancelDialog(leave.get()).getView().findViewById(R.id.recvLeave)).getChildCount() > 0);
        ((CheckBox) list[0].getChildAt(0).findViewById(R.id.chkDate)).setChecked(true);
        // Two half-height scrolls push the first rows off screen so their views are reused for
        // later days.
        list[0].scrollBy(0, list[0].getHeight() / 2); // rows scrolled off are used again below
        list[0].scrollBy(0, list[0].getHeight() / 2);
        for (int i = 0; i < list[0].getChildCount(); i++) { // a recycled row shows its own day's tick
            View row = list[0].getChildAt(i);
            // Only position 0 was ticked, so every visible row's box must match whether it is that
            // position.
            assertEquals(list[0].getChildAdapterPosition(row) == 0, ((CheckBox) row.findViewById(R.id.chkDate)).isChecked());
        }
        dialog = cancelDialog(leave.get()).getView();
        ((EditText) dialog.findViewById(R.id.et_reason)).setText("Back early");
        dialog.findViewById(R.id.btnOkay).performClick();
        // r is the same object the backend holds, so its days show the update. After the final
        // submit, day 0 is "3", and days 1 and 2 remain "1".
        JSONArray states = r.getJSONArray("days");
        waitFor(() -> "3".equals(states.optJSONObject(0).optString("status")));
        assertEquals("3 1 1", states.getJSONObject(0).getString("status") + " " + states.getJSONObject(1).getString("status")
                + " " + states.getJSONObject(2).getString("status"));
    }
}
