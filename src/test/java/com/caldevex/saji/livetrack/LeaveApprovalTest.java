/*
 * Robolectric tests of the approver's leave screens and the leave dashboard, run against the fake
 * backend after logging in. Helpers find a fragment once its view exists, force a RecyclerView row
 * to be laid out even on an off-screen ViewPager page, catch the dialog fragment tagged "dialog",
 * and read a rep's CL taken count from the leave_balances table. seedRequests adds one new two-day
 * request and one cancel request; the tests approve or reject them through the row buttons and
 * confirmation dialogs, then check toasts, the stored status and note, and the leave balance. The
 * last tests feed controllers directly and check that failed or abandoned loads leave no dialog
 * showing.
 */
package com.caldevex.saji.livetrack;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.caldevex.saji.livetrack.activity.HomePageActivity;
import com.caldevex.saji.livetrack.common.C;
import com.caldevex.saji.livetrack.livetrack_mvc.controller.LeaveDepartmentController;
import com.caldevex.saji.livetrack.livetrack_mvc.controller.leaveListNewController;
import com.caldevex.saji.livetrack.livetrack_mvc.ui.activity.Leave_Dashboard;
import com.caldevex.saji.livetrack.livetrack_mvc.ui.fragment.Fragment_LeaveList;
import com.caldevex.saji.livetrack.livetrack_mvc.ui.fragment.Fragment_Leave_DashBoard;
import com.caldevex.saji.livetrack.ui.fragment.ApprovalFragment;
import com.caldevex.saji.livetrack.ui.fragment.LeaveApprovedFragment;
import com.caldevex.saji.livetrack.ui.fragment.LeaveGrant;
import com.caldevex.saji.livetrack.ui.fragment.LeavePendingFragment;
import com.caldevex.saji.livetrack.ui.fragment.Leave_Module;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.caldevex.saji.livetrack.LeaveTest.addRequest;
import static com.caldevex.saji.livetrack.LeaveTest.nextMonday;
import static com.caldevex.saji.livetrack.LeaveTest.noDialogShowingSince;
import static com.caldevex.saji.livetrack.LeaveTest.openLeave;
import static com.caldevex.saji.livetrack.LeaveTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/** Leave approvals (the approver's months, pending and decided requests) and the leave dashboard. */
public class LeaveApprovalTest extends AppTestBase {

    /**
     * Day-month-year pattern of the dates listed in a pending row's details.
     */
    static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    HomePageActivity home(String uid) throws Exception {
        return login(uid, uid + "@123");
    }

    static <T extends Fragment> T fragment(AppCompatActivity activity, Class<T> type) {
        // One-element array so the lambda can store its find; if several fragments match, the last
        // in manager order is kept.
        Fragment[] found = new Fragment[1];
        waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) found[0] = f;
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    /** A recycler's row once drawn. */
    static View row(RecyclerView list, int position) {
        // scrollToPosition only asks for a scroll; the forced measure and layout inside the wait
        // make the holder for position get bound.
        list.scrollToPosition(position);
        waitFor(() -> {
            // A page of the ViewPager that is not on screen is not laid out: lay the list out tall.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The approval screen for a date, as the approval tab opens it. */
    LeaveGrant grant(LocalDate date) {
        // Same extras the approval tab's month click sends, as
        // approvalMonthAsksCountAndOpensFirstDateWithRequest checks, so the screen can be opened
        // directly.
        return open(new Intent(RuntimeEnvironment.getApplication(), LeaveGrant.class)
                .putExtra("date", date.toString()).putExtra("rep_code", "R001"));
    }

    static RecyclerView pending(LeaveGrant grant) {
        RecyclerView list = fragment(grant, LeavePendingFragment.class).getView().findViewById(R.id.recycler_pending);
        // The pending fragment sets its adapter only once its request is answered.
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    static View dialog(LeaveGrant grant) {
        View[] view = new View[1];
        waitFor(() -> {
            // The view is captured inside the predicate, so it is returned only once the dialog
            // has made it.
            DialogFragment d = (DialogFragment) grant.getSupportFragmentManager().findFragmentByTag("dialog");
            return d != null && (view[0] = d.getView()) != null;
        });
        return view[0];
    }

    /**
     * Finds the rep's CL row; a missing row throws AssertionError so the test fails there.
     */
    static double taken(backend.Backend b, String rep) throws Exception {
        org.json.JSONArray t = b.table("leave_balances");
        for (int i = 0; i < t.length(); i++) {
            JSONObject r = t.getJSONObject(i);
            if (r.getString("rep").equals(rep) && r.getString("leavecode").equals("CL")) return r.getDouble("taken");
        }
        throw new AssertionError();
    }

    /** A pending request of Meera's (srno 10, two full days) and Suresh's cancel request (srno 11, a morning). */
    void seedRequests(LocalDate day) throws Exception {
        addRequest(backend, "10", "R002", "CL", "0", "Trip", day, "0", day.plusDays(1), "0");
        addRequest(backend, "11", "R003", "CL", "3", "Seminar", day, "1");
        // Starting R003 at 0.5 taken lets the tests tell a refused cancellation (stays 0.5) from
        // an approved one (back to 0.0).
        backend.find("leave_balances", "rep", "R003").put("taken", 0.5);
    }

    @Test
    public void approvalMonthAsksCountAndOpensFirstDateWithRequest() throws Exception {
        LocalDate day = nextMonday().plusDays(1);
        seedRequests(day);
        Leave_Module leave = openLeave(home("ravi"));
        ((TabLayout) leave.findViewById(R.id.tab_layout)).getTabAt(2).select();
        RecyclerView months = fragment(leave, ApprovalFragment.class).getView().findViewById(R.id.recycler_month);
        // The month list starts in January of last year, 12 rows per year; for a date in March of
        // next year the position is (1 + 1) * 12 + 3 - 1 = 26.
        int position = (day.getYear() - LocalDate.now().getYear() + 1) * 12 + day.getMonthValue() - 1;
        row(months, position).findViewById(R.id.tv_month0).performClick();
        Intent next = nextStarted(leave);
        assertEquals(LeaveGrant.class.getName(), next.getComponent().getClassName());
        assertEquals(day.toString(), next.getStringExtra("date"));
        assertEquals("R001", next.getStringExtra("rep_code"));

        LocalDate now = LocalDate.now();
        // This month's row sits at 12 + month - 1; with no requests in it, the screen opens on the
        // first of the month.
        row(months, 12 + now.getMonthValue() - 1).findViewById(R.id.tv_month0).performClick(); // no requests this month
        assertEquals(now.withDayOfMonth(1).toString(), nextStarted(leave).getStringExtra("date"));
    }

    @Test
    public void approveNewRequestAndRefuseCancellation() throws Exception {
        LocalDate day = nextMonday();
        seedRequests(day);
        home("ravi");
        LeaveGrant grant = grant(day);
        RecyclerView list = pending(grant);
        assertEquals(2, list.getAdapter().getItemCount());
        View meera = row(list, 0), suresh = row(list, 1);
        assertEquals("Meera Nair", text(meera, R.id.name));
        assertEquals("Trip", text(meera, R.id.reason));
        // One line per day: the date, five spaces, then F for a full day.
        assertEquals(day.format(DMY) + "     F\n" + day.plusDays(1).format(DMY) + "     F\n", text(meera, R.id.tvDet));
        assertEquals("Plans changed", text(suresh, R.id.reason)); // a cancel request shows its cancel reason
        int blue = grant.getResources().getColor(R.color.l_blue);
        // A cancel request's row is given the l_blue background.
        assertEquals(blue, ((ColorDrawable) suresh.findViewById(R.id.lyt_hidedata).getBackground()).getColor());

        meera.findViewById(R.id.approve).performClick();
        dialog(grant).findViewById(R.id.btnOkay).performClick();
        waitFor(() -> "Leave Approved".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject r = backend.find("leave_requests", "srno", "10");
        assertEquals("1", r.getString("status"));
        assertEquals("1", r.getJSONArray("days").getJSONObject(1).getString("status"));
        // R002 starts at 2.0 taken, as the reject test shows unchanged, so approving two full days
        // gives 4.0.
        assertEquals(4.0, taken(backend, "R002"), 0); // two more days taken
        // The decided request leaves the pending list, leaving only the cancel request.
        waitFor(() -> list.getAdapter().getItemCount() == 1);

        row(list, 0).findViewById(R.id.reject).performClick();
        View reject = dialog(grant);
        reject.findViewById(R.id.btnOkay).performClick();
        // With no reason entered, OK only shows this toast and the dialog stays open.
        assertEquals("Enter reason", ShadowToast.getTextOfLatestToast());
        ((EditText) reject.findViewById(R.id.etReason)).setText("Seminar is mandatory");
        // The Volley thread count is taken before the tap so the check after it can show no new
        // request queue was started.
        long threads = volleyThreads();
        reject.findViewById(R.id.btnOkay).performClick();
        waitFor(() -> "Leave Cancellation Rejected".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(threads, volleyThreads()); // the tap starts no request queue of its own
        r = backend.find("leave_requests", "srno", "11");
        assertEquals("5", r.getString("status"));
        assertEquals("Seminar is mandatory", r.getString("approvalnote"));
        // Refusing the cancellation keeps the half day taken.
        assertEquals(0.5, taken(backend, "R003"), 0);
        waitFor(() -> list.getAdapter().getItemCount() == 0);
    }

    @Test
    public void rejectNewRequestApproveCancellationThenHistory() throws Exception {
        LocalDate day = nextMonday();
        seedRequests(day);
        home("ravi");
        LeaveGrant grant = grant(day);
        RecyclerView list = pending(grant);
        row(list, 0).findViewById(R.id.reject).performClick();
        View reject = dialog(grant);
        ((EditText) reject.findViewById(R.id.etReason)).setText("Short staffed");
        reject.findViewById(R.id.btnOkay).performClick();
        waitFor(() -> "Leave Rejected".equals(ShadowToast.getTextOfLatestToast()));
        // A rejected new request leaves R002's taken count at its starting 2.0.
        assertEquals("2", backend.find("leave_requests", "srno", "10").getString("status"));
        assertEquals(2.0, taken(backend, "R002"), 0);

        waitFor(() -> list.getAdapter().getItemCount() == 1);
        row(list, 0).findViewById(R.id.approve).performClick();
        dialog(grant).findViewById(R.id.btnOkay).performClick();
        waitFor(() -> "Leave Cancellation Approved".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("4", backend.find("leave_requests", "srno", "11").getString("status"));
        // Approving the cancellation gives back the half day: 0.5 becomes 0.0.
        assertEquals(0.0, taken(backend, "R003"), 0); // the day is given back

        LeaveGrant again = grant(day);
        // With nothing left pending, the lineaar view is shown.
        View empty = fragment(again, LeavePendingFragment.class).getView().findViewById(R.id.lineaar);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        ((TabLayout) again.findViewById(R.id.tab_layout1)).getTabAt(1).select();
        // The tab's view may be made again, and each view asks; each reply appends to the fragment's list.
        waitFor(() -> {
            RecyclerView shown = fragment(again, LeaveApprovedFragment.class).getView().findViewById(R.id.recycler_approved);
            return shown.getAdapter() != null && shown.getAdapter().getItemCount() >= 2;
        });
        RecyclerView decided = fragment(again, LeaveApprovedFragment.class).getView().findViewById(R.id.recycler_approved);
        // Row 0 holds the rejected request and row 1 the approved cancellation; the drawables tell
        // them apart.
        View rejected = row(decided, 0), cancelled = row(decided, 1);
        assertEquals("Meera Nair", text(rejected, R.id.name));
        assertEquals("Short staffed", text(rejected, R.id.reasons));
        // Constant states are compared because each getDrawable call can return a new Drawable
        // instance.
        assertSame(again.getDrawable(R.drawable.reject_tick).getConstantState(),
                ((ImageView) rejected.findViewById(R.id.approve_reject)).getDrawable().getConstantState());
        assertEquals("Suresh Menon", text(cancelled, R.id.name));
        assertSame(again.getDrawable(R.drawable.approve_tick).getConstantState(),
                ((ImageView) cancelled.findViewById(R.id.approve_reject)).getDrawable().getConstantState());
    }

    @Test
    public void dashboardCountsTodaysLeaveAndListsADepartment() throws Exception {
        LocalDate today = LocalDate.now();
        // Of the three requests for today, one full-day and one half-day request are expected in
        // the counts, and the third is kept out, so the board reads 1 and 1.
        addRequest(backend, "10", "R002", "CL", "1", "Wedding", today, "0");
        addRequest(backend, "11", "R001", "SL", "1", "Clinic", today, "1");
        addRequest(backend, "12", "R003", "CL", "0", "Not yet approved", today, "0");
        HomePageActivity home = home("suresh");
        NavigationView nav = home.findViewById(R.id.nav_view);
        // The leaveMaster item must be visible for this user before it is selected.
        assertEquals(true, nav.getMenu().findItem(R.id.leaveMaster).isVisible());
        home.onNavigationItemSelected(nav.getMenu().findItem(R.id.leaveMaster));
        Leave_Dashboard dashboard = open(nextStarted(home));
        View board = fragment(dashboard, Fragment_Leave_DashBoard.class).getView();
        waitFor(() -> "1".equals(text(board, R.id.tv_halfDay)) && "1".equals(text(board, R.id.tv_fullDay)));
        RecyclerView depts = board.findViewById(R.id.rv_dept);
        // Two departments are expected, the first being Service with the half-day request.
        waitFor(() -> depts.getAdapter() != null && depts.getAdapter().getItemCount() == 2);
        View service = row(depts, 0);
        assertEquals("Service", text(service, R.id.dep_name));
        assertEquals("1", text(service, R.id.tv_halfDay));
        assertEquals("0", text(row(depts, 1), R.id.tv_fullDay));

        service.findViewById(R.id.lyt_dept_leave).performClick();
        Fragment_LeaveList list = open(nextStarted(dashboard));
        RecyclerView people = list.findViewById(R.id.rv_leave);
        // getChildAt is used directly since both rows fit on screen once the adapter is set.
        waitFor(() -> people.getAdapter() != null && people.getChildCount() == 2);
        assertEquals("Meera Nair", text(people.getChildAt(0), R.id.emp_name));
        assertEquals("FULL DAY", text(people.getChildAt(0), R.id.tv_leavetype));
        assertEquals("Casual Leave", text(people.getChildAt(0), R.id.tv_leave));
        assertEquals("FIRST HALF", text(people.getChildAt(1), R.id.tv_leavetype));

        // The second department has nobody on leave today, so its list shows lyt_hidedata.
        row(depts, 1).findViewById(R.id.lyt_dept_leave).performClick();
        Fragment_LeaveList none = open(nextStarted(dashboard));
        waitFor(() -> none.findViewById(R.id.lyt_hidedata).getVisibility() == View.VISIBLE);
    }

    @Test
    public void dashboardControllersAskedAgainListEachOnce() throws Exception {
        addRequest(backend, "10", "R002", "CL", "1", "Wedding", LocalDate.now(), "0");
        HomePageActivity home = home("suresh");
        List<Integer> depts = new ArrayList<>(), people = new ArrayList<>();
        // The controllers are built directly with callbacks that record the size of each list they
        // deliver.
        LeaveDepartmentController d = new LeaveDepartmentController(l -> depts.add(l.size()), home);
        leaveListNewController p = new leaveListNewController(l -> people.add(l.size()), home);
        for (int i = 1; i <= 2; i++) {
            int asked = i; // a refresh asks the same controllers again
            d.getDepartmentData();
            p.getEmpLeaveData("D01");
            // Counts are cumulative: each round the department controller calls back twice, with
            // sizes 1 then 2, and the list controller once, so round i waits for 2i and i calls.
            waitFor(() -> depts.size() == 2 * asked && people.size() == asked);
        }
        assertEquals(Arrays.asList(1, 2, 1, 2), depts);
        assertEquals(Arrays.asList(1, 1), people);
    }

    @Test
    public void listsRefusedOrLeftWhileLoading() throws Exception {
        seedRequests(nextMonday());
        home("ravi");
        // Clearing the sessions makes every reply a failure; the screen must still close its
        // loading dialogs.
        backend.sessions.clear(); // the server no longer knows the key: failure replies
        // Only dialogs shown after this count are checked, so earlier screens' dialogs do not
        // matter.
        int mark = ShadowDialog.getShownDialogs().size();
        grant(nextMonday());
        waitFor(() -> noDialogShowingSince(mark));

        // Port 0 picks a free port; the socket accepts connections but never replies, so requests
        // hang.
        ServerSocket hold = new ServerSocket(0); // answers nothing until closed
        // Every later request in this test goes to the silent socket.
        C.URL = "http://127.0.0.1:" + hold.getLocalPort() + "/";
        int left = ShadowDialog.getShownDialogs().size();
        ActivityController<LeaveGrant> screen = Robolectric.buildActivity(LeaveGrant.class, new Intent(RuntimeEnvironment.getApplication(),
                LeaveGrant.class).putExtra("date", nextMonday().toString()).putExtra("rep_code", "R001")).setup();
        // The screen is destroyed while both lists wait; closing the socket then fails the
        // requests, and no dialog opened since left may stay showing.
        screen.pause().stop().destroy(); // the screen goes away while both lists load
        hold.close();
        waitFor(() -> noDialogShowingSince(left));
    }
}
