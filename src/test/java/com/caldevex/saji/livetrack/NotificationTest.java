/*
 * Exercises the push path from delivery to the screens behind it. Data maps shaped like backend
 * pushes are handed to the messaging service. The posted notifications, the intents behind their
 * tap and action buttons, and the rows stored in Tbl_Notification_Mst are checked for a foreground
 * and a background process. Other tests seed the fake backend's notifications and leave_requests
 * tables, log in, open the list from the Home bell, and drive rows by click and by a synthesized
 * left swipe with undo. Helpers read state from the notification manager shadow, the main looper,
 * the app database and the backend, so assertions depend on what earlier steps of the same test
 * left there.
 */
package com.caldevex.saji.livetrack;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.caldevex.saji.livetrack.activity.HomePageActivity;
import com.caldevex.saji.livetrack.activity.LoginActivity;
import com.caldevex.saji.livetrack.activity.SplashScreenActivity;
import com.caldevex.saji.livetrack.activity.ScrollingActivity;
import com.caldevex.saji.livetrack.database.MyApplication;
import com.caldevex.saji.livetrack.livetrack_mvc.Adapter.LeavePendingAdapter;
import com.caldevex.saji.livetrack.livetrack_mvc.controller.NotificationMasterController;
import com.caldevex.saji.livetrack.livetrack_mvc.controller.pendingLeaveController;
import com.caldevex.saji.livetrack.livetrack_mvc.model.pendingleavelist;
import com.caldevex.saji.livetrack.livetrack_mvc.ui.activity.Dialog;
import com.caldevex.saji.livetrack.livetrack_mvc.ui.activity.NotificationMasterActivity;
import com.caldevex.saji.livetrack.livetrack_mvc.ui.fragment.Frag_PendingLeave;
import com.caldevex.saji.livetrack.livetrack_mvc.ui.fragment.Fragmnet_Notification;
import com.caldevex.saji.livetrack.pushnotification.service.MyFirebaseMessagingService;
import com.caldevex.saji.livetrack.ui.fragment.LeaveGrant;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 13: pushes, their notifications and actions, the bell and the notification list. */
public class NotificationTest extends AppTestBase {

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Robolectric's shadow of this manager keeps every posted notification, which posted diffs
     * against to find the new one.
     */
    private static NotificationManager notifications() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** A push's data as the backend sends it. */
    private static Map<String, String> data(String type, String jobid, String title, String id, String from, String to, String msg, String requestid) {
        // LinkedHashMap keeps insertion order; eachPushKeepsItsOwnFieldsAndTarget switches to a
        // TreeMap to check that key order does not matter.
        Map<String, String> d = new LinkedHashMap<>();
        d.put("leave_from_dt", from);
        d.put("jobid", jobid);
        d.put("from_rep", "Meera Nair");
        d.put("job_title", title);
        d.put("id", id);
        d.put("notify_type", type);
        d.put("leave_to_dt", to);
        d.put("msg", msg);
        d.put("requestid", requestid);
        return d;
    }

    private static Map<String, String> jobPush() {
        // A job push has a jobid and empty leave dates and requestid.
        return data("jobnotify", "J1001", "Printer setup", "501", "", "", "New job J1001", "");
    }

    private static Map<String, String> leaveApprovePush() {
        // Request id 7 matches the request seeded by leaveRequest(7), so this push's action
        // buttons act on that request.
        return data("leaveapprove", "", "CL", "502", "15-12-2026", "16-12-2026", "Leave request from Meera Nair", "7");
    }

    private static Map<String, String> leaveNotifyPush() {
        // Shares request id 7 with the approve push but has its own id 503 and type leavenotify,
        // so it is stored and listed as a separate row.
        return data("leavenotify", "", "Leave Approved", "503", "15-12-2026", "16-12-2026", "Your leave is approved", "7");
    }

    /** The host delivers a push to the app's messaging service. */
    private static void deliver(Map<String, String> data) {
        // A new service instance is set up for each push, and calling onMessageReceived directly
        // skips the messaging transport.
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage(data));
    }

    /** The app's process as the system reports it: in the foreground or not. */
    private static void foreground(boolean fg) {
        // Replaces the whole process list with one entry for this package, so code reading the
        // running processes sees only the chosen importance.
        ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo();
        p.processName = app().getPackageName();
        p.importance = fg ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(p));
    }

    /** Delivers the push and returns the notification it posted. */
    private static Notification posted(Map<String, String> data) {
        // Earlier notifications still posted are removed from the later copy, so exactly one new
        // notification must remain.
        List<Notification> before = shadowOf(notifications()).getAllNotifications();
        deliver(data);
        List<Notification> now = new ArrayList<>(shadowOf(notifications()).getAllNotifications());
        now.removeAll(before);
        assertEquals(1, now.size());
        return now.get(0);
    }

    private static Intent target(PendingIntent pi) {
        // Reads the intent wrapped in the PendingIntent without sending it, so targets are checked
        // without starting anything.
        return shadowOf(pi).getSavedIntent();
    }

    /** Meera's leave request awaiting Ravi (R001), as the leave screens store it. */
    private void leaveRequest(int srno) throws Exception {
        // Request 7 from rep R002 with status 0 and two days at status 0; the approve tests then
        // expect status 1 and the reject tests status 2.
        backend.table("leave_requests").put(new JSONObject().put("srno", String.valueOf(srno)).put("rep", "R002").put("reqby", "")
                .put("reason", "Family function").put("leavecode", "CL").put("status", "0").put("created", "2026-12-10")
                .put("days", new JSONArray().put(new JSONObject().put("date", "2026-12-15").put("flag", "0").put("status", "0"))
                        .put(new JSONObject().put("date", "2026-12-16").put("flag", "0").put("status", "0")))
                .put("cancelreason", "").put("approvalnote", ""));
    }

    private static List<String[]> rows(String sql) {
        return MyApplication.mDb.getData(sql);
    }

    @Test
    public void receivePush() throws Exception {
        login("ravi", "ravi@123");
        // Empties the stored notifications so the rows read in _id order at the end start with
        // this test's pushes.
        MyApplication.mDb.deleteDataInTable("Tbl_Notification_Mst");
        // Delivers the same three pushes once in the foreground and once in the background; in the
        // background each tap goes through LoginActivity with the push data as extras.
        for (boolean fg : new boolean[]{true, false}) {
            foreground(fg);
            Notification job = posted(jobPush());
            Intent tap = target(job.contentIntent);
            assertEquals(fg ? ScrollingActivity.class.getName() : LoginActivity.class.getName(), tap.getComponent().getClassName());
            assertEquals("J1001", tap.getStringExtra("jobId"));
            // notifytypeeeeee carries the push type forward to the screen the tap finally opens.
            assertEquals("jobnotify", tap.getStringExtra("notifytypeeeeee"));

            Notification leave = posted(leaveApprovePush());
            // The leave text joins requester, leave code and the two dates as name(code,from-to).
            assertEquals("Meera Nair(CL,15-12-2026-16-12-2026)", leave.extras.getString(Notification.EXTRA_TEXT));
            assertEquals(2, leave.actions.length);
            assertEquals("Approve", leave.actions[0].title.toString());
            assertEquals("Reject", leave.actions[1].title.toString());
            // Approve sends the YES_ACTION broadcast; Reject's intent carries the requestid, 7, as
            // leaveId.
            assertEquals("YES_ACTION", target(leave.actions[0].actionIntent).getAction());
            assertEquals("7", target(leave.actions[1].actionIntent).getStringExtra("leaveId"));
            tap = target(leave.contentIntent);
            if (fg) {
                assertEquals(LeaveGrant.class.getName(), tap.getComponent().getClassName());
                // In the foreground the tap opens LeaveGrant with the from date turned from
                // day-month-year into year-month-day, plus the user's rep code.
                assertEquals("2026-12-15", tap.getStringExtra("date"));
                assertEquals("R001", tap.getStringExtra("rep_code"));
            } else {
                assertEquals(LoginActivity.class.getName(), tap.getComponent().getClassName());
                assertEquals("leaveapprove", tap.getStringExtra("notifytypeeeeee"));
                assertEquals("15-12-2026", tap.getStringExtra("leave_from_dt"));
            }

            Notification other = posted(leaveNotifyPush());
            assertEquals("Your leave is approved", other.extras.getString(Notification.EXTRA_TEXT));
            tap = target(other.contentIntent);
            assertEquals(fg ? NotificationMasterActivity.class.getName() : LoginActivity.class.getName(), tap.getComponent().getClassName());
        }
        // Six rows, three per pass; only the first pass is checked by position. For the leave
        // pushes JOB_ID holds the requestid 7, not the empty jobid.
        List<String[]> stored = rows("select JOB_ID, NOTIFY_TYPE, NOTIFICATION_ID, VIEW_STATUS, FROM_DATE from Tbl_Notification_Mst order by _id");
        assertEquals(6, stored.size());
        assertEquals("J1001,jobnotify,501,0,", String.join(",", stored.get(0)));
        assertEquals("7,leaveapprove,502,0,15-12-2026", String.join(",", stored.get(1)));
        assertEquals("7,leavenotify,503,0,15-12-2026", String.join(",", stored.get(2)));
    }

    /** The system delivers an action's broadcast to the receiver it names. */
    private static void press(Notification.Action action) throws Exception {
        // Sending the action's PendingIntent and then idling the main looper lets the broadcast
        // reach its receiver before the test goes on.
        action.actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private JSONObject request7() throws Exception {
        // Reads the seeded request back from the backend on each call, so every assertion sees the
        // latest status.
        return backend.find("leave_requests", "srno", "7");
    }

    @Test
    public void approveFromNotification() throws Exception {
        login("ravi", "ravi@123");
        leaveRequest(7);
        // The approve action must work with the app in the background, with no screen open.
        foreground(false);
        Notification n = posted(leaveApprovePush());
        press(n.actions[0]);
        waitFor(() -> "Leave Approved".equals(ShadowToast.getTextOfLatestToast()));
        // Approval sets status 1 on the request and on its days; index 1 is the second day.
        assertEquals("1", request7().getString("status"));
        assertEquals("1", request7().getJSONArray("days").getJSONObject(1).getString("status"));
        // Once the decision is sent, the notification must have been cancelled.
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
    }

    @Test
    public void rejectFromNotificationNeedsReason() throws Exception {
        login("ravi", "ravi@123");
        leaveRequest(7);
        foreground(true);
        Notification n = posted(leaveApprovePush());
        // Reject does not decide at once. It starts the Dialog activity, which is read from the
        // application shadow because no activity pressed the button.
        press(n.actions[1]);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Dialog.class.getName(), started.getComponent().getClassName());
        Activity dialog = open(started);
        // An empty reason is refused with a toast, and the request stays at status 0.
        dialog.findViewById(R.id.btnOkay).performClick();
        assertEquals("Enter reason", ShadowToast.getTextOfLatestToast());
        assertEquals("0", request7().getString("status"));
        ((EditText) dialog.findViewById(R.id.etReason)).setText("Year-end audit week");
        dialog.findViewById(R.id.btnOkay).performClick();
        waitFor(() -> "Leave Rejected".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2", request7().getString("status"));
        assertEquals("Year-end audit week", request7().getString("approvalnote"));
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
    }

    @Test
    public void openAppFromTrayNotification() throws Exception {
        leaveRequest(7);
        login("ravi", "ravi@123");
        // Clearing the table means the row checked below was stored by the splash from the tray
        // extras, not by an earlier push.
        MyApplication.mDb.deleteDataInTable("Tbl_Notification_Mst");
        String[][] cases = {{"jobnotify", ScrollingActivity.class.getName()}, {"leaveapprove", LeaveGrant.class.getName()}};
        for (String[] c : cases) {
            Map<String, String> push = c[0].equals("jobnotify") ? jobPush() : leaveApprovePush();
            // The system starts the launcher with the tray notification's data as extras.
            Intent tray = new Intent(app(), SplashScreenActivity.class);
            // Copies every push field into extras, as the system does for a tray notification tap.
            for (Map.Entry<String, String> e : push.entrySet()) tray.putExtra(e.getKey(), e.getValue());
            ActivityController<SplashScreenActivity> controller = Robolectric.buildActivity(SplashScreenActivity.class, tray).setup();
            SplashScreenActivity splash = controller.get();
            // The stored row must equal the push data; for the leave case JOB_ID is the empty
            // jobid here, unlike receivePush where it held the requestid 7.
            List<String[]> stored = rows("select JOB_ID, NOTIFY_TYPE, NOTIFICATION_ID, FROM_DATE, TO_DATE from Tbl_Notification_Mst where NOTIFICATION_ID=" + push.get("id"));
            assertEquals(String.join(",", push.get("jobid"), c[0], push.get("id"), push.get("leave_from_dt"), push.get("leave_to_dt")),
                    String.join(",", stored.get(0)));
            // The splash opens the login screen once, and no other screen when it resumes later.
            Intent toLogin = shadowOf(splash).getNextStartedActivity();
            // The login intent was taken first, so this check sees only starts made by the resume.
            controller.pause().resume();
            assertNull(shadowOf(splash).getNextStartedActivity());
            NotificationMasterActivity list = Robolectric.buildActivity(NotificationMasterActivity.class).setup().get();
            // The list shows titles in upper case, so the pushed job title is compared
            // upper-cased.
            assertTrue(shown(list.findViewById(R.id.rec_notify)).contains(push.get("job_title").toUpperCase()));

            assertEquals(c[0], toLogin.getStringExtra("notifytypeeeeee"));
            LoginActivity login = open(toLogin);
            ((EditText) login.findViewById(R.id.etpassword)).setText("ravi@123");
            login.findViewById(R.id.btnlogin).performClick();
            // After login, Home must open the screen the push named: ScrollingActivity with jobId
            // for a job, or LeaveGrant with the reformatted from date for a leave.
            HomePageActivity home = open(nextStarted(login));
            Intent screen = nextStarted(home);
            assertEquals(c[1], screen.getComponent().getClassName());
            if (c[0].equals("jobnotify")) assertEquals("J1001", screen.getStringExtra("jobId"));
            else assertEquals("2026-12-15", screen.getStringExtra("date"));
        }
    }

    @Test
    public void eachPushKeepsItsOwnFieldsAndTarget() throws Exception {
        login("ravi", "ravi@123");
        for (boolean fg : new boolean[]{true, false}) {
            foreground(fg);
            // A first job push, then a second with jobid J1002; the second tap must carry J1002,
            // not a value left from the first.
            posted(jobPush());
            Map<String, String> job = jobPush();
            job.put("jobid", "J1002");
            assertEquals("J1002", target(posted(job).contentIntent).getStringExtra("jobId"));
            Notification first = posted(leaveNotifyPush());
            // Another order of the data, and a message holding a comma.
            Map<String, String> other = new TreeMap<>(leaveNotifyPush());
            other.put("requestid", "8");
            other.put("msg", "Approved, enjoy");
            Notification second = posted(other);
            assertEquals("Approved, enjoy", second.extras.getString(Notification.EXTRA_TEXT));
            // For leavenotify pushes the jobId extra carries the requestid, so each notification
            // keeps its own: 8 for the second and still 7 for the first after the second is
            // posted.
            assertEquals("8", target(second.contentIntent).getStringExtra("jobId"));
            assertEquals("7", target(first.contentIntent).getStringExtra("jobId"));
        }
    }

    /** Ravi's notifications besides J1001's: Meera's leave request (unread) and a decision (read); one of Meera's. */
    private void notificationsForRavi() throws Exception {
        JSONArray t = backend.table("notifications");
        // tranid holds the request id on leave rows and the job id on job rows; n_type is 2 for
        // leave rows and 1 for job rows in this data.
        t.put(new JSONObject().put("n_id", "502").put("rep", "R001").put("tranid", "7").put("RepName", "Meera Nair").put("JobName", "CL")
                .put("DateII", "10-12-2026").put("view_status", "0").put("n_type", "2").put("notify_type", "leaveapprove")
                .put("leave_from_dt", "15-12-2026").put("leave_to_dt", "16-12-2026"));
        t.put(new JSONObject().put("n_id", "503").put("rep", "R001").put("tranid", "5").put("RepName", "Ravi Kumar").put("JobName", "Leave Approved")
                .put("DateII", "02-12-2026").put("view_status", "1").put("n_type", "2").put("notify_type", "leavenotify")
                .put("leave_from_dt", "04-12-2026").put("leave_to_dt", "04-12-2026"));
        t.put(new JSONObject().put("n_id", "504").put("rep", "R002").put("tranid", "J1003").put("RepName", "Ravi Kumar").put("JobName", "Stock audit")
                .put("DateII", "06-12-2026").put("view_status", "0").put("n_type", "1").put("notify_type", "jobnotify")
                .put("leave_from_dt", "").put("leave_to_dt", ""));
    }

    /** The bell on Home: its count, and its tap opens the list. */
    private static Intent bell(HomePageActivity home, String count) {
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        // Waits until the toolbar menu holds the bell item before reading its action view.
        waitFor(() -> toolbar.getMenu().findItem(R.id.menu_hotlist) != null);
        View hot = toolbar.getMenu().findItem(R.id.menu_hotlist).getActionView();
        // The count is read from tv_count inside the action view, and clicking that view, not the
        // menu item, opens the list.
        assertEquals(count, ((TextView) hot.findViewById(R.id.tv_count)).getText().toString());
        hot.findViewById(R.id.tv_count).performClick();
        return nextStarted(home);
    }

    @Test
    public void bellCountsUnreadAndOpensList() throws Exception {
        notificationsForRavi();
        HomePageActivity home = login("ravi", "ravi@123");
        // Expected unread count 2, from 502 and J1001's 501; 503 is already read and 504 belongs
        // to rep R002.
        Intent list = bell(home, "2");
        assertEquals(NotificationMasterActivity.class.getName(), list.getComponent().getClassName());
    }

    /** The list's rows as shown: each row's title. */
    private static List<String> shown(RecyclerView rec) {
        // A fixed 1080 by 6000 measure and layout makes the RecyclerView create child rows without
        // a window; without it getChildCount stays 0.
        rec.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rec.layout(0, 0, 1080, 6000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rec.getChildCount(); i++) {
            View row = rec.getChildAt(i);
            // Rows whose llytmain is not VISIBLE are left out, so a hidden row does not count as
            // shown.
            if (row.findViewById(R.id.llytmain).getVisibility() == View.VISIBLE) titles.add(((TextView) row.findViewById(R.id.tv_Jobdetails)).getText().toString());
        }
        return titles;
    }

    private static View row(RecyclerView rec, String title) {
        // Lays rows out through shown, then matches by title whether the row is visible or not;
        // throws when no row has that title.
        shown(rec);
        for (int i = 0; i < rec.getChildCount(); i++) {
            View row = rec.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tv_Jobdetails)).getText().toString().equals(title)) return row;
        }
        throw new AssertionError("no row " + title);
    }

    private ActivityController<NotificationMasterActivity> openList(Intent intent) {
        // Counts GET_NOTIFICATION requests before opening, so the wait needs a new one; idling the
        // looper afterwards runs the UI updates queued by the response.
        int before = Collections.frequency(backend.requests, "GET_NOTIFICATION");
        ActivityController<NotificationMasterActivity> c = Robolectric.buildActivity(NotificationMasterActivity.class, intent).setup();
        waitFor(() -> Collections.frequency(backend.requests, "GET_NOTIFICATION") > before && !c.get().isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    @Test
    public void notificationListReplacesTableUnreadFirst() throws Exception {
        notificationsForRavi();
        HomePageActivity home = login("ravi", "ravi@123");
        Intent toList = bell(home, "2");
        // Meanwhile J1002 is assigned and J1001's notification read elsewhere.
        backend.table("notifications").put(new JSONObject().put("n_id", "505").put("rep", "R001").put("tranid", "J1002").put("RepName", "Meera Nair")
                .put("JobName", "Payroll training").put("DateII", "12-12-2026").put("view_status", "0").put("n_type", "1")
                .put("notify_type", "jobnotify").put("leave_from_dt", "").put("leave_to_dt", ""));
        backend.find("notifications", "n_id", "501").put("view_status", "1");
        ActivityController<NotificationMasterActivity> list = openList(toList);
        // 505 exists only on the backend, so its arrival in the table shows the list rewrote the
        // table from the backend.
        waitFor(() -> rows("select _id from Tbl_Notification_Mst where _id=505").size() == 1);
        // Ordering by VIEW_STATUS, then _id descending, puts unread rows first, newest first: 505
        // and 502, then the read 503 and 501.
        assertEquals("505,J1002,0;502,7,0;503,5,1;501,J1001,1", joined(rows("select _id, JOB_ID, VIEW_STATUS from Tbl_Notification_Mst order by VIEW_STATUS, _id desc")));
        // Rows are read after a pause and resume of the list activity.
        list.pause().resume();
        RecyclerView rec = list.get().findViewById(R.id.rec_notify);
        assertEquals(Arrays.asList("PAYROLL TRAINING", "CL", "LEAVE APPROVED", "PRINTER SETUP"), shown(rec));
        // The same controller asked again (a refresh) lists each row once.
        NotificationMasterController again = new NotificationMasterController(
                (Fragmnet_Notification) list.get().getSupportFragmentManager().findFragmentById(R.id.frmLyt_contact), list.get());
        // Two calls on the same controller must not append duplicates: the adapter still holds 4
        // items.
        again.getNotificationData(null);
        again.getNotificationData(null);
        assertEquals(4, rec.getAdapter().getItemCount());

        // Nothing left for Ravi: the list says so.
        JSONArray t = backend.table("notifications");
        // view_status 2 is the state a swipe delete leaves, so after this no row remains for the
        // user.
        for (int i = 0; i < t.length(); i++) t.getJSONObject(i).put("view_status", "2");
        ActivityController<NotificationMasterActivity> empty = openList(toList);
        waitFor(() -> rows("select _id from Tbl_Notification_Mst").isEmpty());
        empty.pause().resume();
        // lyt_nodata must be visible once the table is empty.
        assertEquals(View.VISIBLE, empty.get().findViewById(R.id.lyt_nodata).getVisibility());
    }

    private static String joined(List<String[]> rows) {
        List<String> out = new ArrayList<>();
        // Columns are joined by commas and rows by semicolons, for example 505,J1002,0;502,7,0.
        for (String[] r : rows) out.add(String.join(",", r));
        return String.join(";", out);
    }

    @Test
    public void openJobNotification() throws Exception {
        notificationsForRavi();
        HomePageActivity home = login("ravi", "ravi@123");
        NotificationMasterActivity list = openList(bell(home, "2")).get();
        // Tapping llytmain, the row body, must start ScrollingActivity for J1001 and then mark 501
        // read on the backend.
        row(list.findViewById(R.id.rec_notify), "PRINTER SETUP").findViewById(R.id.llytmain).performClick();
        Intent job = nextStarted(list);
        assertEquals(ScrollingActivity.class.getName(), job.getComponent().getClassName());
        assertEquals("J1001", job.getStringExtra("jobId"));
        waitFor(() -> backend.requests.contains("POST_NOTIFICATION_READ"));
        waitFor(() -> "1".equals(viewStatus("501")));
    }

    /** Opens Meera's leave request from Ravi's notification list and waits for it to show. */
    private View openLeaveNotification() throws Exception {
        leaveRequest(7);
        notificationsForRavi();
        HomePageActivity home = login("ravi", "ravi@123");
        NotificationMasterActivity list = openList(bell(home, "2")).get();
        row(list.findViewById(R.id.rec_notify), "CL").findViewById(R.id.llytmain).performClick();
        // Waits until the pending-leave RecyclerView exists and has an adapter before laying it
        // out.
        waitFor(() -> {
            RecyclerView rv = list.findViewById(R.id.rv_listPeningleave);
            return rv != null && rv.getAdapter() != null;
        });
        RecyclerView rv = list.findViewById(R.id.rv_listPeningleave);
        // A fixed layout creates child 0, the only pending request, so its fields can be read.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        View request = rv.getChildAt(0);
        assertEquals("Meera Nair", ((TextView) request.findViewById(R.id.name)).getText().toString());
        assertEquals("Family function", ((TextView) request.findViewById(R.id.reason)).getText().toString());
        assertEquals("15-12-2026", ((TextView) request.findViewById(R.id.tv_fromdate)).getText().toString());
        assertEquals("16-12-2026", ((TextView) request.findViewById(R.id.to_date)).getText().toString());
        // Opening the leave row also marks 502 read on the backend.
        waitFor(() -> "1".equals(viewStatus("502")));
        return request;
    }

    @Test
    public void openLeaveApprovalNotificationAndApprove() throws Exception {
        View request = openLeaveNotification();
        request.findViewById(R.id.approve).performClick();
        waitFor(() -> "Leave Approved".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", request7().getString("status"));
        // Approving from the list stores "Leave Approved" as approvalnote.
        assertEquals("Leave Approved", request7().getString("approvalnote"));
    }

    @Test
    public void pendingLeaveRowsShowOnlyTheirOwnRequest() throws Exception {
        View request = openLeaveNotification();
        // The row's context is the hosting activity, which gives access to its fragment manager.
        NotificationMasterActivity list = (NotificationMasterActivity) request.getContext();
        RecyclerView rv = list.findViewById(R.id.rv_listPeningleave);
        pendingLeaveController again = new pendingLeaveController(
                (Frag_PendingLeave) list.getSupportFragmentManager().findFragmentById(R.id.frmLyt_contact), list);
        for (int i = 0; i < 2; i++) { // a refresh asks the same controller again
            RecyclerView.Adapter<?> before = rv.getAdapter();
            again.getNotificationData("7");
            // Each call must install a new adapter; waiting for the adapter identity to change
            // ensures the refresh finished before counting.
            waitFor(() -> rv.getAdapter() != before);
        }
        // After two refreshes the list still holds request 7 once.
        assertEquals(1, rv.getAdapter().getItemCount());

        // Scrolling binds a pending request's row to an approved one.
        List<pendingleavelist> two = new ArrayList<>();
        for (String status : new String[]{"0", "1"}) {
            pendingleavelist p = new pendingleavelist();
            p.setmCode("R002");
            p.setcStatus(status);
            two.add(p);
        }
        LeavePendingAdapter adapter = new LeavePendingAdapter(two, null, list);
        LeavePendingAdapter.MyViewHolder row = adapter.onCreateViewHolder(rv, 0);
        // The same holder is bound to the pending row and then the approved one; it must end with
        // lyt_status hidden and lyt_reason shown, so nothing from the first binding remains.
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        assertEquals(View.GONE, row.itemView.findViewById(R.id.lyt_status).getVisibility());
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.lyt_reason).getVisibility());
    }

    @Test
    public void rejectFromLeaveNotificationSendsReason() throws Exception {
        View request = openLeaveNotification();
        request.findViewById(R.id.reject).performClick();
        // Here reject opens an AlertDialog with the same btnOkay and etReason views, not the
        // Dialog activity the tray action starts.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.btnOkay).performClick();
        assertEquals("Enter reason", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.etReason)).setText("Stock audit that week");
        dialog.findViewById(R.id.btnOkay).performClick();
        waitFor(() -> "Leave Rejected".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2", request7().getString("status"));
        assertEquals("Stock audit that week", request7().getString("approvalnote"));
    }

    /** The user's finger drags the row most of the way to the left. */
    private static void swipeLeft(RecyclerView rec, View row) {
        swipeLeft(rec, row, 10);
    }

    /** As above, then lets the given number of 50 ms frames pass. */
    private static void swipeLeft(RecyclerView rec, View row, int frames) {
        long t = SystemClock.uptimeMillis();
        // y is the row's vertical centre so the touch lands on it; x starts at 90% of the list
        // width.
        float y = row.getTop() + row.getHeight() / 2f, x = rec.getWidth() * 0.9f;
        rec.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves, 16 ms apart, each 8% of the width further left, take the finger from 90% to
        // 10% of the width.
        for (int i = 1; i <= 10; i++) {
            rec.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x - i * rec.getWidth() * 0.08f, y, 0));
        }
        // The up event at 176 ms lifts the finger where the last move ended, 80% of the width to
        // the left.
        rec.dispatchTouchEvent(MotionEvent.obtain(t, t + 176, MotionEvent.ACTION_UP, x - rec.getWidth() * 0.8f, y, 0));
        // Each frame moves the main looper clock on by 50 ms; the default 10 frames give 500 ms
        // for the swipe to settle.
        for (int i = 0; i < frames; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static View withText(View v, String text) {
        // Depth-first search of the view tree for a TextView with exactly this text; it finds the
        // UNDO button shown after a swipe.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void swipeDeletesWithUndo() throws Exception {
        notificationsForRavi();
        HomePageActivity home = login("ravi", "ravi@123");
        ActivityController<NotificationMasterActivity> c = openList(bell(home, "2"));
        NotificationMasterActivity list = c.get();
        RecyclerView rec = list.findViewById(R.id.rec_notify);
        // CL, the unread leave row, comes first.
        assertEquals("CL", shown(rec).get(0));

        swipeLeft(rec, row(rec, "CL"));
        // The swiped row leaves the list at once, while its delete waits.
        assertEquals(Arrays.asList("PRINTER SETUP", "LEAVE APPROVED"), shown(rec));
        withText(list.getWindow().getDecorView(), "UNDO").performClick();
        // 1.5 s passes after undo with no delete request sent, so undo cancels the pending delete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("CL", shown(rec).get(0));
        assertTrue(!backend.requests.contains("POST_NOTIFICATION_DELETE"));

        swipeLeft(rec, row(rec, "CL"));
        // Without undo, the delete reaches the backend as view_status 2 once 1.5 s has passed, and
        // the local row matches.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        waitFor(() -> "2".equals(viewStatus("502")));
        assertEquals("2", rows("select VIEW_STATUS from Tbl_Notification_Mst where _id=502").get(0)[0]);
        // After a pause and resume the deleted row stays out of the list.
        c.pause().resume();
        assertEquals(Arrays.asList("PRINTER SETUP", "LEAVE APPROVED"), shown(rec));
    }

    @Test
    public void undoPutsTheRowBackAndKeepsItWhileAnotherIsSwiped() throws Exception {
        notificationsForRavi();
        HomePageActivity home = login("ravi", "ravi@123");
        NotificationMasterActivity list = openList(bell(home, "2")).get();
        RecyclerView rec = list.findViewById(R.id.rec_notify);
        // Only 3 frames, 150 ms, pass, so undo is pressed while the delete is still pending.
        swipeLeft(rec, row(rec, "PRINTER SETUP"), 3);
        withText(list.getWindow().getDecorView(), "UNDO").performClick();
        // Undo puts the row back at its old place, second after CL.
        assertEquals(Arrays.asList("CL", "PRINTER SETUP", "LEAVE APPROVED"), shown(rec));

        // Within the second another row goes; the row now in its place opens its own job.
        swipeLeft(rec, row(rec, "CL"), 3);
        // PRINTER SETUP now sits where CL was, and tapping it must still open J1001.
        row(rec, "PRINTER SETUP").findViewById(R.id.llytmain).performClick();
        assertEquals("J1001", nextStarted(list).getStringExtra("jobId"));
        // After 1.5 s only 502 is deleted; 501 stays 0, so the undone delete is not carried out
        // along with the later one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("2", rows("select VIEW_STATUS from Tbl_Notification_Mst where _id=502").get(0)[0]);
        assertEquals("0", rows("select VIEW_STATUS from Tbl_Notification_Mst where _id=501").get(0)[0]);
    }

    /** The backend's view_status of a notification. */
    private String viewStatus(String nid) {
        // JSONException is wrapped as unchecked so this can be called inside waitFor lambdas.
        try {
            return backend.find("notifications", "n_id", nid).getString("view_status");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
