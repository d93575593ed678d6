package com.caldevex.saji.livetrack;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.caldevex.saji.livetrack.activity.HomePageActivity;
import com.caldevex.saji.livetrack.activity.NewTicketActivity;
import com.caldevex.saji.livetrack.common.C;
import com.caldevex.saji.livetrack.database.MyApplication;
import com.caldevex.saji.livetrack.ui.fragment.Call_Report_Fragment;
import com.caldevex.saji.livetrack.ui.fragment.ContactPersonDet_Frag;
import com.caldevex.saji.livetrack.ui.fragment.Contact_Details;
import com.caldevex.saji.livetrack.ui.fragment.Fragment_dashboard;
import com.caldevex.saji.livetrack.ui.fragment.NewTicketFragment;
import com.caldevex.saji.livetrack.ui.fragment.RecyclerContactPersonsAdapter;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.LockSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Issue 7: new ticket, save, save and report, mapping, creating and editing contact persons. */
public class TicketTest extends AppTestBase {

    @Before
    public void freshProcess() {
        // The contact list keeps its last selection in static fields; a new app process starts empty.
        RecyclerContactPersonsAdapter.seqno = RecyclerContactPersonsAdapter.name = RecyclerContactPersonsAdapter.p_code = "";
        RecyclerContactPersonsAdapter.flag = RecyclerContactPersonsAdapter.ph_no = "";
    }

    // ---- helpers: the user's taps ----

    /** Logs in as ravi and opens New Ticket from the drawer. */
    private NewTicketActivity openNewTicket() throws Exception {
        return open(newTicketIntent());
    }

    private Intent newTicketIntent() throws Exception {
        HomePageActivity home = login("ravi", "ravi@123");
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.itmNewTicket, 0);
        return nextStarted(home);
    }

    /** New Ticket opened as above, with the controller the system drives it by. */
    private ActivityController<NewTicketActivity> newTicketScreen() throws Exception {
        return Robolectric.buildActivity(NewTicketActivity.class, newTicketIntent()).setup();
    }

    private static TextView text(Activity a, int id) {
        return a.findViewById(id);
    }

    private static String textOf(Activity a, int id) {
        return text(a, id).getText().toString();
    }

    /** Types the start of a customer's name key by key and picks the name from the suggestions. */
    private static void chooseCustomer(Activity a, String typed, String name) {
        AutoCompleteTextView cust = a.findViewById(R.id.tv_custname);
        for (char ch : typed.toCharArray()) cust.append(String.valueOf(ch));
        waitFor(() -> cust.getAdapter() != null && cust.getAdapter().getCount() > 0);
        assertEquals(name, cust.getAdapter().getItem(0));
        cust.setText(name); // the suggestion tapped replaces the text
        waitFor(() -> name.equals(cust.getText().toString()) && !textOf(a, R.id.product).isEmpty());
    }

    /** Taps the row named so in the open CustomListAlertSearch picker. */
    private static void pick(String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.expList);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(R.id.txtRowData)).getText().toString().equalsIgnoreCase(name)) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static void tapAndPick(Activity a, int id, String name) {
        a.findViewById(id).performClick();
        pick(name);
        assertEquals(name, textOf(a, id));
    }

    private static Fragment shown(Activity a) {
        return a.getFragmentManager().findFragmentById(R.id.frameLayout);
    }

    /** The contact list's row showing the name, after the list is laid out. */
    private static View row(Activity a, String name) {
        RecyclerView list = a.findViewById(R.id.recycler_map);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            View r = list.getChildAt(i);
            if (name.equals(((TextView) r.findViewById(R.id.tv_name)).getText().toString())) return r;
        }
        throw new AssertionError("no contact " + name);
    }

    /** Opens the contact persons of the chosen customer. */
    private static void openContacts(Activity a) {
        a.findViewById(R.id.map_contact).performClick();
        waitFor(() -> shown(a) instanceof ContactPersonDet_Frag);
    }

    /** Maps the named contact person and returns to the ticket. */
    private static void mapContact(Activity a, String name) {
        openContacts(a);
        row(a, name).findViewById(R.id.radio_map).performClick();
        a.findViewById(R.id.btn_map).performClick();
        waitFor(() -> shown(a) instanceof NewTicketFragment);
        assertEquals(name, textOf(a, R.id.map_contact));
        // The customer name put back on the redrawn form searches again a second later; let it
        // finish, as it does while a user goes on filling the form.
        AutoCompleteTextView cust = a.findViewById(R.id.tv_custname);
        Object before = cust.getAdapter();
        waitFor(() -> cust.getAdapter() != before);
    }

    /** A ticket for Acme Traders with Anil Varghese mapped and every field the checks need. */
    private NewTicketActivity filledTicket() throws Exception {
        NewTicketActivity a = openNewTicket();
        chooseCustomer(a, "Acme", "Acme Traders");
        mapContact(a, "Anil Varghese");
        // The contact screen opened again and left with Back keeps the mapped contact.
        openContacts(a);
        // Back, as the device's Activity.onBackPressed does it (the host finishes the activity instead).
        a.getFragmentManager().popBackStackImmediate();
        waitFor(() -> shown(a) instanceof NewTicketFragment && !textOf(a, R.id.product).isEmpty());
        // The form is drawn again on return; the pickers fill what it does not keep.
        if (textOf(a, R.id.product).isEmpty()) tapAndPick(a, R.id.product, "Billing Suite");
        if (textOf(a, R.id.tv_calltype).isEmpty()) tapAndPick(a, R.id.tv_calltype, "Service Call");
        text(a, R.id.tv_description).setText("Printer jams on long bills");
        tapAndPick(a, R.id.tv_tickettype, "Complaint");
        tapAndPick(a, R.id.tv_refferedto, "Meera Nair");
        tapAndPick(a, R.id.tv_nature, "Remote");
        return a;
    }

    // ---- the jobs ----

    @Test
    public void newTicketOpensWithDefaultsAndFillsTheChosenCustomersProduct() throws Exception {
        NewTicketActivity a = openNewTicket();
        String today = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
        assertEquals(today, textOf(a, R.id.tv_recivedon));
        assertEquals(today, textOf(a, R.id.tv_executiondate));
        assertEquals("Ravi Kumar", textOf(a, R.id.tv_assignedto));
        assertEquals("Service", textOf(a, R.id.tstage));
        assertEquals("Onsite", textOf(a, R.id.tv_nature));

        // 3+ letters search the backend; picking the customer asks for its product and call type.
        chooseCustomer(a, "Bri", "Bright Textiles");
        assertEquals("C002", text(a, R.id.tv_custname).getTag());
        assertEquals("Payroll", textOf(a, R.id.product));
        assertEquals("Service Call", textOf(a, R.id.tv_calltype));

        tapAndPick(a, R.id.product, "Inventory Manager");
        assertEquals("P02", text(a, R.id.product).getTag());
        tapAndPick(a, R.id.tv_assignedto, "Meera Nair");
        assertEquals("R002", text(a, R.id.tv_assignedto).getTag());

        a.findViewById(R.id.tv_executiondate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2027, 0, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "5-1-2027".equals(textOf(a, R.id.tv_executiondate)));
        assertEquals("2027-1-5", text(a, R.id.tv_executiondate).getTag());
    }

    @Test
    public void saveMakesAJobOnTheBackendThatMyJobsThenList() throws Exception {
        NewTicketActivity a = filledTicket();

        // A missing ticket name stops the save before anything is sent.
        int sent = backend.requests.size();
        a.findViewById(R.id.tvsavechanges).performClick();
        assertEquals("Enter Ticket Name", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, backend.requests.size());

        text(a, R.id.tv_ticketname).setText("Printer jam");
        // The session has ended on the backend: the refusal is shown and the button works again.
        Map<String, String> keys = new HashMap<>(backend.sessions);
        backend.sessions.clear();
        a.findViewById(R.id.tvsavechanges).performClick();
        waitFor(() -> "@@keyAuthFailed".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(a.findViewById(R.id.tvsavechanges).isClickable());
        backend.sessions.putAll(keys);
        a.findViewById(R.id.tvsavechanges).performClick();
        Intent home = nextStarted(a);
        assertEquals("Data Updated Sucessfully", ShadowToast.getTextOfLatestToast());
        assertEquals(HomePageActivity.class.getName(), home.getComponent().getClassName());

        JSONObject job = backend.find("jobs", "job_name", "Printer jam");
        assertEquals("J1004", job.getString("jobid"));
        assertEquals("C001", job.getString("custcode"));
        assertEquals("R001", job.getString("rep"));
        assertEquals("Meera Nair", job.getString("ref_to"));
        assertEquals("Billing Suite", job.getString("product"));
        assertEquals("8", job.getString("nature")); // the picked nature, not a fixed "7"
        assertEquals("1", job.getString("contact_seq"));
        assertEquals("Anil Varghese", job.getString("contactperson"));

        // Home's job list (GET_MYJOB) now holds it.
        open(home);
        waitFor(() -> MyApplication.mDb.getData("select c_jobid from Tbl_Pendingjobs where c_jobid = 'J1004'").size() == 1);
    }

    @Test
    public void saveAndReportOpensTheCallReportForTheNewJob() throws Exception {
        NewTicketActivity a = filledTicket();
        text(a, R.id.tv_ticketname).setText("Printer jam");
        a.findViewById(R.id.tv_save).performClick();
        waitFor(() -> shown(a) instanceof Call_Report_Fragment && shown(a).getView() != null);
        assertEquals("J1004", shown(a).getArguments().getString("jobId"));
        assertNotNull(backend.find("jobs", "jobid", "J1004"));

        // The report of the new job (a Service ticket): saved, it moves the job's stage and the form gives way to the dashboard.
        View form = shown(a).getView();
        form.findViewById(R.id.tvstage).performClick();
        pick("SUPPORT");
        ((TextView) form.findViewById(R.id.tvnote)).setText("Done");
        ((TextView) form.findViewById(R.id.tv_queries)).setText("None");
        form.findViewById(R.id.btnsave).performClick();
        waitFor(() -> shown(a) instanceof Fragment_dashboard);
        assertEquals("Support", backend.find("history", "jobid", "J1004").getString("stage"));
        assertEquals("Support", backend.find("jobs", "jobid", "J1004").getString("curr_stage"));
    }

    @Test
    public void mapsAContactPersonOfTheCustomerOrItsParent() throws Exception {
        NewTicketActivity a = openNewTicket();
        chooseCustomer(a, "Bri", "Bright Textiles");
        openContacts(a);
        row(a, "Latha Das");

        a.findViewById(R.id.btn_map).performClick();
        assertEquals("Select One", ShadowToast.getTextOfLatestToast());

        // Bright Textiles' parent, Acme Traders, has its contacts under the parent tab.
        View parentTab = a.findViewById(R.id.btn_parent_map);
        assertEquals(View.VISIBLE, parentTab.getVisibility());
        parentTab.performClick();
        row(a, "Rekha Pillai").findViewById(R.id.radio_map).performClick();
        a.findViewById(R.id.btn_map).performClick();
        assertEquals("Add mobile number", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.btn_mapped).performClick();
        row(a, "Latha Das").findViewById(R.id.radio_map).performClick();
        a.findViewById(R.id.btn_map).performClick();
        waitFor(() -> shown(a) instanceof NewTicketFragment);
        assertEquals("Latha Das", textOf(a, R.id.map_contact));
        assertEquals("C002", text(a, R.id.tv_custname).getTag());
    }

    @Test
    public void createsAContactPersonAndReturnsToATicketWithIt() throws Exception {
        NewTicketActivity a = openNewTicket();
        chooseCustomer(a, "Acme", "Acme Traders");
        openContacts(a);
        row(a, "Anil Varghese");
        a.findViewById(R.id.btn_create).performClick();
        waitFor(() -> shown(a) instanceof Contact_Details);

        text(a, R.id.et_name).setText("Suma Joseph");
        text(a, R.id.et_designation).setText("Purchase Head");
        tapAndPick(a, R.id.et_city, "Thrissur");
        int sent = backend.requests.size();
        a.findViewById(R.id.tv_save).performClick();
        assertEquals("Enter Mobile Nnumber", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, backend.requests.size());

        // The server fails while it answers (it drops the connection): the form says so and stays;
        // the next save sends the form as it is then.
        text(a, R.id.et_mobile1).setText("9895044444");
        JSONObject records = backend.records;
        backend.records = null;
        a.findViewById(R.id.tv_save).performClick();
        waitFor(() -> "Error".equals(ShadowToast.getTextOfLatestToast()));
        backend.records = records;
        text(a, R.id.et_email).setText("suma@acme.example");
        a.findViewById(R.id.tv_save).performClick();
        waitFor(() -> shown(a) instanceof NewTicketFragment);
        assertEquals("Data Saved Sucessfully", ShadowToast.getTextOfLatestToast());
        assertEquals("Suma Joseph", textOf(a, R.id.map_contact));
        assertEquals("Acme Traders", textOf(a, R.id.tv_custname));

        JSONObject c = backend.find("contacts", "contactname", "Suma Joseph");
        assertEquals("4", c.getString("seqno"));
        assertEquals("C001", c.getString("code"));
        assertEquals("CT02", c.getString("citycode"));
        assertEquals("Purchase Head", c.getString("designation"));
        assertEquals("suma@acme.example", c.getString("email"));
        assertEquals("RAVI", c.getString("createuser"));
    }

    @Test
    public void editsAContactPersonAndTheListShowsTheChange() throws Exception {
        NewTicketActivity a = openNewTicket();
        chooseCustomer(a, "Acme", "Acme Traders");
        openContacts(a);
        row(a, "Anil Varghese").findViewById(R.id.btn_edit).performClick();
        waitFor(() -> shown(a) instanceof Contact_Details);
        assertEquals("15-06-1980", textOf(a, R.id.et_birthday));
        assertEquals("Accounts Manager", textOf(a, R.id.et_designation));

        text(a, R.id.et_mobile1).setText("9895099999");
        text(a, R.id.et_designation).setText("Finance Head");
        a.findViewById(R.id.tv_save).performClick();
        waitFor(() -> shown(a) instanceof ContactPersonDet_Frag);
        assertEquals("Contact Person Updated Successfully", ShadowToast.getTextOfLatestToast());
        waitFor(() -> {
            try {
                return "9895099999".equals(((TextView) row(a, "Anil Varghese").findViewById(R.id.tv_phone)).getText().toString());
            } catch (AssertionError e) {
                return false;
            }
        });

        JSONObject c = backend.find("contacts", "seqno", "1");
        assertEquals("9895099999", c.getString("mobile1"));
        assertEquals("Finance Head", c.getString("designation"));
        assertEquals("1980-06-15", c.getString("bday"));
    }

    @Test
    public void typingOnAfterTheDropdownSearchesAgainAndLeavingBeforeTheSearchIsSafe() throws Exception {
        ActivityController<NewTicketActivity> screen = newTicketScreen();
        AutoCompleteTextView cust = screen.get().findViewById(R.id.tv_custname);
        for (char ch : "Acm".toCharArray()) cust.append(String.valueOf(ch));
        waitFor(() -> cust.getAdapter() != null && cust.getAdapter().getCount() > 0);
        // One more letter instead of a pick: a new search, whose dialog closes.
        int searches = Collections.frequency(backend.requests, "SEARCH_CUST");
        cust.append("e");
        waitFor(() -> Collections.frequency(backend.requests, "SEARCH_CUST") > searches && !ShadowDialog.getLatestDialog().isShowing());
        // Another letter, and the screen is left before the search would start.
        Throwable[] crash = new Throwable[1];
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crash[0] = e);
        try {
            cust.append(" ");
            screen.pause().stop().destroy();
            LockSupport.parkNanos(1_500_000_000L);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        assertNull(crash[0]);
    }

    @Test
    public void contactScreenMadeAnewWhileItsListLoadsStillMapsToTheTicket() throws Exception {
        ActivityController<NewTicketActivity> screen = newTicketScreen();
        chooseCustomer(screen.get(), "Bri", "Bright Textiles");
        openContacts(screen.get());
        row(screen.get(), "Latha Das");
        // Back in front, the list loads again; the device turns before the reply comes (the
        // request waits at a port that fails it once closed).
        try (ServerSocket gate = new ServerSocket(0)) {
            C.URL = "http://127.0.0.1:" + gate.getLocalPort() + "/";
            screen.pause().resume();
            screen.recreate();
            C.URL = backend.url();
        }
        NewTicketActivity a = screen.get();
        waitFor(() -> "Network Error, Please try again !".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown(a) instanceof ContactPersonDet_Frag);
        screen.pause().resume();
        row(a, "Latha Das").findViewById(R.id.radio_map).performClick();
        a.findViewById(R.id.btn_map).performClick();
        waitFor(() -> shown(a) instanceof NewTicketFragment);
        assertEquals("Latha Das", textOf(a, R.id.map_contact));
    }

    @Test
    public void refusedContactListClosesItsDialogWithTheMessage() throws Exception {
        NewTicketActivity a = openNewTicket();
        chooseCustomer(a, "Bri", "Bright Textiles");
        backend.sessions.clear(); // the session has ended on the backend
        openContacts(a);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("@@keyAuthFailed", ShadowToast.getTextOfLatestToast());
    }
}
