/*
 * Shows a month calendar where the user marks days as morning, afternoon or full-day leave, then
 * submits them with a leave type and a reason. onResume, refresh and the month arrows call
 * requestedLeaves, which posts the rep code, year and month. From the reply it fills leaveList,
 * the two holiday lists and the Tbl_Leavemaster table, then rebuilds the GridCellAdapter and the
 * leave-type spinner. The adapter draws each day from those shared lists and, on tap or long
 * press, edits the fragment's leave list and total_leaves, or opens a dialog for a day that
 * already has a server request. The submit button checks the selection, and sendleavedetails and
 * sendleaves then post it.
 */
package com.caldevex.saji.livetrack.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.caldevex.saji.livetrack.R;
import com.caldevex.saji.livetrack.common.C;
import com.caldevex.saji.livetrack.common.CustomListAlertSearch;
import com.caldevex.saji.livetrack.database.LocalDatabase;
import com.caldevex.saji.livetrack.database.MyApplication;
import com.caldevex.saji.livetrack.interfacelt.IRequestFragmentCallBack;
import com.caldevex.saji.livetrack.model.Holiday;
import com.caldevex.saji.livetrack.model.Leave;
import com.caldevex.saji.livetrack.model.RestrictedHoliday;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own click listener for the two month arrows. It is passed to
 * LeaveDialogFragment when a day with a stored request is tapped, and its refresh method reloads
 * the shown month.
 */
public class RequestFragment extends Fragment implements View.OnClickListener, IRequestFragmentCallBack {
    /**
     * English dd-MMM-yyyy parser shared with the adapter: checkPreviousDate uses this field to
     * parse both a cell tag and today's date.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
    /**
     * leve_type holds the chosen leave code and is set to empty for the placeholder entry. lv_type
     * is that type's name, shown in the over-balance toast. rep_code is the employee whose leaves
     * are loaded and submitted: it starts as the logged-in user and changes when another employee
     * is picked.
     */
    String leve_type, lv_type, usertype, rep_code;
    /**
     * The user's unsent selection for the shown month, one Leave per day keyed by the cell tag in
     * d-MMM-yyyy form. It is emptied on month change and after a successful submit.
     */
    List<Leave> leave = new ArrayList<Leave>();
    /**
     * Requests already stored on the server for the shown month, rebuilt by every requestedLeaves
     * reply. Their dates keep the server's form with a T separator and are converted before they
     * are matched against cell tags.
     */
    List<Leave> leaveList = new ArrayList<Leave>();
    List<String> events = new ArrayList<String>();
    List<Holiday> holidayList = new ArrayList<Holiday>();
    List<RestrictedHoliday> restrictedHolidays = new ArrayList<RestrictedHoliday>();
    List<String> event_list = new ArrayList<String>();
    Spinner spin;
    Dialog pDlg;
    /**
     * total_leaves counts the selected days in halves: a morning or afternoon adds 0.5 and a full
     * day adds 1. leave_count is the balance of the chosen leave type, compared with the total at
     * submit.
     */
    double total_leaves = 0, leave_count = 0;
    Button btn_holiday;
    /**
     * Date Format
     **/
    @SuppressLint({"NewApi", "NewApi", "NewApi", "NewApi"})
    private final DateFormat dateFormatter = new DateFormat();
    private static final String dateTemplate = "MMMM yyyy";
    LocalDatabase mDb = MyApplication.mDb;
    /**
     * Rows of leave code, name and balance read back from Tbl_Leavemaster to fill the spinner.
     */
    List<String[]> list = new ArrayList<>();
    /**
     * code_list and name_list are parallel, so spinner position i maps to code_list.get(i).
     * name_list has one extra trailing "--Select--" entry that has no code.
     */
    List<String> code_list = new ArrayList<>();
    List<String> name_list = new ArrayList<>();
    String index = "GET_LEAVE_MST_LIST";
    ArrayAdapter adpter, employee_adapter;
    LinearLayout linear_emplyee;
    /**
     * leave_reason is read from the text box at submit time. lv_count is the balance text of the
     * selected type, parsed into leave_count.
     */
    String leave_reason, lv_count;
    SharedPreferences sPref;
    /**
     * Calendar instance to manipulate and formatDate
     **/
    private Calendar _calendar;
    /**
     * Integers to store the month and year
     **/
    @SuppressLint("NewApi")
    private int year, month;

    /**
     * Buttons
     **/
    private Button selectedDayMonthYearButton;
    private ImageView prevMonth;
    private ImageView nextMonth;
    CustomListAlertSearch customListAlertSearch;
    TextView tv_employee;
    /**
     * Views
     **/
    private TextView currentMonth, total_leave;
    /**
     * The calendar adapter
     **/
    private GridCellAdapter adapter;
    private GridView calendarView;
    private static final String tag = "MyCalendarActivity";
    EditText reason;
    FloatingActionButton submit;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        final View view;
        view = inflater.inflate(R.layout.leave_apply, container, false);
        // These lists are fields, so they outlive a view rebuild such as the detach and attach
        // after a submit. They are emptied before the new view is built so that no stale selection
        // carries over.
        leave.clear();
        leaveList.clear();
        events.clear();
        list.clear();
        name_list.clear();
        restrictedHolidays.clear();

        // The api key sent with every request is read from this preferences file; an absent key is
        // sent as an empty string.
        sPref = getActivity().getSharedPreferences("FSCODE", Context.MODE_PRIVATE);
        // Both queries take the first row, so Tbl_UserInfo must already hold the logged-in user.
        // On an empty result, get(0) throws and the view is never built.
        rep_code = mDb.getData("SELECT  RepCode FROM Tbl_UserInfo").get(0)[0];
        usertype = mDb.getData("select usertype from Tbl_UserInfo").get(0)[0];
        Log.e("userrrr", usertype);

        // One progress dialog serves the whole screen: requestedLeaves and the submit button show
        // it, and each network callback dismisses it.
        pDlg = C.getPDlg(getActivity());

        events.add("10-Feb-2018");
        events.add("20-Feb-2018");
        events.add("10-Mar-2018");
        events.add("15-Mar-2018");
        reason = (EditText) view.findViewById(R.id.edit_reason);
        submit = (FloatingActionButton) view.findViewById(R.id.btn_submit);
        // month is kept 1-based (January is 1), while Calendar.MONTH is 0-based. Every request,
        // the holiday dialog and the adapter receive the 1-based value.
        _calendar = Calendar.getInstance(Locale.getDefault());
        month = _calendar.get(Calendar.MONTH) + 1;
        year = _calendar.get(Calendar.YEAR);
        Log.d(tag, "Calendar Instance:= " + "Month: " + month + " " + "Year: " + year);

        prevMonth = (ImageView) view.findViewById(R.id.prevMonth);
        prevMonth.setOnClickListener(this);

        total_leave = (TextView) view.findViewById(R.id.tot_leaves);

        currentMonth = (TextView) view.findViewById(R.id.currentMonth);
        currentMonth.setText(DateFormat.format(dateTemplate, _calendar.getTime()));

        nextMonth = (ImageView) view.findViewById(R.id.nextMonth);
        linear_emplyee = (LinearLayout) view.findViewById(R.id.linear_emplyee);
        tv_employee = (TextView) view.findViewById(R.id.tv_employee);
        btn_holiday = (Button) view.findViewById(R.id.btn_holiday);
        // The employee picker row is shown only when usertype is "2". For other users it stays
        // hidden, so leaves are always loaded and sent for the logged-in rep code.
        if (usertype.equalsIgnoreCase("2")) {
            linear_emplyee.setVisibility(View.VISIBLE);
        }
        nextMonth.setOnClickListener(this);

        calendarView = (GridView) view.findViewById(R.id.calendar);

        // The picker label starts with the logged-in user's name from Tbl_UserInfo, matching the
        // initial rep_code.
        tv_employee.setText(mDb.getData("SELECT C_NAME FROM Tbl_UserInfo").get(0)[0]);

        tv_employee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customListAlertSearch = new CustomListAlertSearch(getActivity(), "24", "0", "SELECT EMPLOYEE", -1);
                customListAlertSearch.setDialogResult(new CustomListAlertSearch.OnMyDialogResult() {
                    @Override
                    public void finish(String selectedName, String selectedCode, int selectedPosition) {
                        // Picking an employee records the logged-in user's code as the requester
                        // and switches rep_code to the chosen employee. It then reloads the
                        // current month, so the grid, balances and spinner now belong to that
                        // employee.
                        requested_repcode = mDb.getData("SELECT  RepCode FROM Tbl_UserInfo").get(0)[0];
                        tv_employee.setText(selectedName);
                        rep_code = selectedCode;
                        requestedLeaves(month, year);

                    }
                });

            }
        });
        spin = (Spinner) view.findViewById(R.id.spinner1);
        spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The last spinner position is the "--Select--" placeholder, which has no entry in
                // code_list. Choosing it sets leve_type to empty, so submit then asks for a leave
                // type.
                if (position > code_list.size() - 1) {
                    leve_type = "";
                } else {
                    // Looks up the chosen code's name and balance. Doubling any quote keeps the
                    // code inside the SQL string literal. The row must exist, because get(0) on an
                    // empty result throws, and the balance must parse as a number for
                    // Double.parseDouble.
                    List<String[]> leavedetails = mDb.getData("select leavename,balanceleave from Tbl_Leavemaster where leavecode='" + code_list.get(position).replace("'", "''") + "'");
                    lv_type = leavedetails.get(0)[0];
                    lv_count = leavedetails.get(0)[1];
                    leave_count = Double.parseDouble(lv_count);
                    leve_type = code_list.get(position);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in a fixed order: at least one day selected, a type chosen, a
                // reason entered, and a total within the type's balance. Only when all four pass
                // is the selection posted.
                leave_reason = reason.getText().toString();
                if (leave.size() > 0) {
                    // No type is chosen yet (null) while the leave types have not loaded.
                    if (leve_type == null || leve_type.equalsIgnoreCase("")) {
                        Toast.makeText(getActivity(), "Select Leave Type", Toast.LENGTH_SHORT).show();
                    } else if (leave_reason.equalsIgnoreCase("")) {
                        Toast.makeText(getActivity(), "Enter Reason for Leave", Toast.LENGTH_SHORT).show();
                    } else if (total_leaves > leave_count) {

                        Toast.makeText(getActivity(), lv_type + " MORE THAN " + lv_count + " NOT ALLOWED", Toast.LENGTH_SHORT).show();
                    } else {
                        pDlg.show();
                        // sendleavedetails reads leave_reason, leve_type and total_leaves from
                        // fields, so they must be set before this call, as the lines above do.
                        sendleaves(sendleavedetails(leave));
                    }
                } else {
                    Toast.makeText(getActivity(), "Please select Days", Toast.LENGTH_SHORT).show();
                }
            }

        });

        btn_holiday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the holiday list for the current employee and the shown month, with month
                // still 1-based.
                FragmentManager fm = getFragmentManager();
                HolidayDialogFragment holidayDialogFragment = new HolidayDialogFragment();

                Bundle bundle = new Bundle();
                bundle.putString("rep", rep_code);
                bundle.putInt("year", year);
                bundle.putInt("month", month);
                holidayDialogFragment.setArguments(bundle);

                holidayDialogFragment.show(fm, "Holiday");
            }
        });

        return view;
    }

    /**
     * Builds a fresh adapter for the given month and points the header at it; month is turned back
     * into Calendar's 0-based form for the header.
     */
    private void setGridCellAdapterToDate(int month, int year, List<Leave> leave, List<String> events, List<Holiday> holidayList, List<RestrictedHoliday> restrictedHolidays) {
        adapter = new GridCellAdapter(getActivity(), R.id.calendar_day_gridcell, month, year, leave, events, holidayList, restrictedHolidays);
        _calendar.set(year, month - 1, _calendar.get(Calendar.DAY_OF_MONTH));
        currentMonth.setText(DateFormat.format(dateTemplate, _calendar.getTime()));
        adapter.notifyDataSetChanged();
        calendarView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // Month steps wrap at the year boundary. Going back from January (1) gives December (12)
        // of the previous year, and going forward from December gives January of the next year.
        if (v == prevMonth) {
            if (month <= 1) {
                month = 12;
                year--;
            } else {
                month--;
            }

            // Any unsent selection is discarded on a month change, together with the day total
            // shown under the grid.
            leave.clear();
            leaveList.clear();
            events.clear();
            list.clear();
            name_list.clear();
            restrictedHolidays.clear();
            total_leaves = 0;
            total_leave.setText("");

            Log.d(tag, "Setting Prev Month in GridCellAdapter: " + "Month: " + month + " Year: " + year);

            // requestedLeaves only queues the request. The grid below is first rebuilt from the
            // emptied lists, then replaced again when the reply arrives.
            requestedLeaves(month, year);
            Log.e("adsfdsf", leave.size() + "");

            setGridCellAdapterToDate(month, year, leave, events, holidayList, restrictedHolidays);
        }
        // Mirror of the branch above for the next month, with the same clearing and the same
        // two-step grid rebuild.
        if (v == nextMonth) {
            if (month > 11) {
                month = 1;
                year++;
            } else {
                month++;
            }

            leave.clear();
            leaveList.clear();
            events.clear();
            list.clear();
            name_list.clear();
            restrictedHolidays.clear();
            total_leaves = 0;
            total_leave.setText("");

            Log.d(tag, "Setting Next Month in GridCellAdapter: " + "Month: " + month + " Year: " + year);

            requestedLeaves(month, year);

            Log.e("adsfdssdf", leave.size() + "");


            setGridCellAdapterToDate(month, year, leave, events, holidayList, restrictedHolidays);
        }

    }

    @Override
    public void onDestroy() {
        Log.d(tag, "Destroying View ...");
        super.onDestroy();
    }

    @Override
    public void onResume() {
        Log.e("resume", "resume");
        super.onResume();
        // Runs after onCreateView and whenever the fragment comes back, so the month's data is
        // first loaded here rather than in onCreateView. The half-day total restarts at zero.
        total_leaves = 0;

        requestedLeaves(month, year);
    }

    /**
     * Linear search of the unsent selection for a cell tag, compared case-insensitively. Tap
     * handlers use it to tell a new day from one already selected.
     */
    public boolean Contains(String date_month_year) {

        Log.e("checking111", date_month_year);
        boolean found = false;
        for (int i = 0; i < leave.size(); i++) {

            String leaveDate = (leave.get(i).getDate());
            if (leaveDate.equalsIgnoreCase(date_month_year)) {
                found = true;
                break;
            }
        }

        return found;
    }

    /**
     * Reports whether the server already has a request on this cell's date whose status is not
     * "4". Each stored date is cut at "T", parsed as yyyy-MM-dd and printed as d-MMM-yyyy so that
     * it matches the tag: a date part for the 5th of March prints as 5-Mar-<year>. A true result
     * makes a tap open the request dialog instead of changing the selection.
     */
    public boolean ContainsCancel(String date_month_year) {

        Log.e("checking", date_month_year);
        boolean found = false;
        for (int i = 0; i < leaveList.size(); i++) {
            Log.e("daaaaa", leaveList.get(i).getDate());
            String leaveDate = (leaveList.get(i).getDate());
            String statss = (leaveList.get(i).getLeave_status());
            String dateee = leaveDate.split("T")[0];
            Log.e("dddddaaaa", dateee);

            String inputPattern = "yyyy-MM-dd";
            String outputPattern = "d-MMM-yyyy";
            SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
            SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern, Locale.ENGLISH);

            Date date = null;
            String str = null;

            try {
                date = inputFormat.parse(dateee);
                str = outputFormat.format(date);
                Log.e("sdegfrhtjheerrr", str);

            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (str.equals(date_month_year) && !statss.equalsIgnoreCase("4")) {
                found = true;
                break;
            }
        }

        return found;
    }

    /**
     * Position of the tag in the unsent selection, or -1 when it is absent. Callers check Contains
     * first and also guard against -1.
     */
    public int Index(String date_month_year) {
        int index = -1;
        for (int i = 0; i < leave.size(); i++) {

            String leaveDate = (leave.get(i).getDate());
            if (leaveDate.equalsIgnoreCase(date_month_year)) {
                index = i;
                break;
            }
        }

        return index;
    }

    /**
     * Position in leaveList of the last server request on this date, found with the same date
     * conversion as ContainsCancel; it is 0 when nothing matches. The tap handlers call it only
     * after ContainsCancel has found the date.
     */
    public int IndexForApprove(String date_month_year) {
        Log.e("fjrgijrogjtrk", date_month_year);
        int index = 0;
        for (int i = 0; i < leaveList.size(); i++) {

            String leaveDate = (leaveList.get(i).getDate());
            String dateee = leaveDate.split("T")[0];
            Log.e("adaderetryt", dateee);

            String inputPattern = "yyyy-MM-dd";
            String outputPattern = "d-MMM-yyyy";
            SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
            SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern, Locale.ENGLISH);

            Date date = null;
            String str = null;

            try {
                date = inputFormat.parse(dateee);
                str = outputFormat.format(date);
                Log.e("sdegfrhtjh", str);

            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (str.equalsIgnoreCase(date_month_year)) {
                index = i;

            }
        }

        return index;
    }

    /**
     * Loads the month's requests, holidays, restricted holidays and leave balances for rep_code.
     * The body is
     * {"data":[{"index":"GET_EMP_LEAVE_REQ","apikey":…,"data":{"rep","year","month"}}]}, with
     * month 1-based. The three lists are cleared before the call, so any adapter sharing them
     * shows no server data until the reply arrives.
     */
    public void requestedLeaves(int month, int year) {
        // The dialog is dismissed on any response or on a network error.
        pDlg.show();
        leaveList.clear();
        holidayList.clear();
        restrictedHolidays.clear();
        JSONObject data_inside = new JSONObject(), obj = new JSONObject(), mainObj = new JSONObject();
        try {
            data_inside.put("rep", rep_code);
            data_inside.put("year", year);
            data_inside.put("month", month);

            obj.put("index", "GET_EMP_LEAVE_REQ");
            obj.put("apikey", sPref.getString("api_key", ""));
            obj.put("data", data_inside);


            JSONArray array = new JSONArray();
            array.put(obj);

            mainObj.put("data", array);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("sfdgrtyrneeee", "" + data_inside);


        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());

        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, C.URL, mainObj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(final JSONObject response) {
                // Dismissed first, so a failure reply or one that fails to parse does not leave
                // the screen blocked.
                pDlg.dismiss();
                Log.e("ressssaaaaa", "" + response);
                try {
                    // All six keys read here must be present. A missing one throws a
                    // JSONException, which is caught below, and then nothing is updated.
                    String status = response.getString("Status");
                    String status_Message = response.getString("Status_message");

                    JSONArray jsonArray = response.getJSONArray("GET_EMP_LEAVE_REQ");
                    JSONArray jsonArray_detail = response.getJSONArray("detail");

                    JSONArray leav_type = response.getJSONArray("detail2");

                    JSONArray restrict_holiday = response.getJSONArray("Table3");
                    Log.e("dghrui", "" + leav_type);

                    // getActivity() is checked because the reply can arrive after the fragment has
                    // been detached, when there is no context for the adapter or the spinner.
                    if (status.equals("success") && status_Message.equals("success") && getActivity() != null) {

                        // Tbl_Leavemaster is replaced as a whole by the detail2 rows, so the
                        // stored balances always belong to the latest reply for the current
                        // rep_code.
                        mDb.deleteDataInTable("Tbl_Leavemaster");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Leave leave1 = new Leave();
                            JSONObject details = jsonArray.getJSONObject(i);
                            // n_srno is read as an int and stored as text; it identifies the
                            // request that is passed to the dialog when its day is tapped.
                            String sr_no = Integer.toString(details.getInt("n_srno"));
                            String ddatee = details.getString("d_date");
                            String leave_status = details.getString("n_status");
                            String flaagg = details.getString("n_flag");

                            leave1.setSrno(sr_no);
                            leave1.setDate(ddatee);
                            leave1.setLeave_status(leave_status);
                            leave1.setFlag(flaagg);

                            leaveList.add(leave1);

                        }

                        // Each detail row becomes a Holiday. leaveday keeps the server form and is
                        // converted per cell in getView.
                        for (int j = 0; j < jsonArray_detail.length(); j++) {
                            Holiday holiday = new Holiday();

                            JSONObject holidays = jsonArray_detail.getJSONObject(j);
                            String leavecode = holidays.getString("leavecode");
                            String leavename = holidays.getString("leavename");
                            String holydaytype = holidays.getString("holydaytype");
                            String leaveday = holidays.getString("leaveday");

                            holiday.setLeavecode(leavecode);
                            holiday.setLeavename(leavename);
                            holiday.setHolydaytype(holydaytype);
                            holiday.setLeaveday(leaveday);

                            holidayList.add(holiday);
                        }

                        for (int k = 0; k < leav_type.length(); k++) {

                            JSONObject leave_obj = leav_type.getJSONObject(k);
                            String l_code = leave_obj.getString("leavecode");
                            String l_name = leave_obj.getString("leavename");
                            String tt_leave = leave_obj.getString("toatlleave");
                            String l_taken = leave_obj.getString("leavetaken");
                            String bal_leave = leave_obj.getString("balanceleave");

                            mDb.insertData(5, new String[]{"leavecode", "leavename", "totalleave", "leavetaken", "balanceleave"}, new String[]{l_code, l_name, tt_leave, l_taken, bal_leave}, "Tbl_Leavemaster");

                        }

                        // Table3 rows become restricted holidays, which getView only colours
                        // orange.
                        for (int h = 0; h < restrict_holiday.length(); h++) {
                            RestrictedHoliday restrictedHoliday = new RestrictedHoliday();

                            JSONObject restrict = restrict_holiday.getJSONObject(h);
                            String leavecode = restrict.getString("leavecode");
                            String leavename = restrict.getString("leavename");
                            String holydaytype = restrict.getString("holydaytype");
                            String leaveday = restrict.getString("leaveday");

                            restrictedHoliday.setLeavecode(leavecode);
                            restrictedHoliday.setLeavename(leavename);
                            restrictedHoliday.setHolydaytype(holydaytype);
                            restrictedHoliday.setLeaveday(leaveday);
                            restrictedHolidays.add(restrictedHoliday);
                        }

                        // The new adapter holds the same leaveList, holidayList and
                        // restrictedHolidays objects as the fragment, so later clears also empty
                        // it.
                        adapter = new GridCellAdapter(getActivity(), R.id.calendar_day_gridcell, month, year, leaveList, events, holidayList, restrictedHolidays);

                        adapter.notifyDataSetChanged();
                        calendarView.setAdapter(adapter);


                        name_list.clear();
                        code_list.clear();
                        // Only types with a positive balance are offered; CAST makes the stored
                        // text balance compare as a number.
                        list = mDb.getData("SELECT leavecode,leavename,balanceleave FROM Tbl_Leavemaster where CAST(balanceleave AS FLOAT)  > 0 ");
                        for (int i = 0; i < list.size(); i++) {
                            code_list.add(list.get(i)[0]);
                            // Rows with code LM0003 show only the name. Every other row appends
                            // its balance in brackets, for example "name  [2.5]".
                            if (list.get(i)[0].equalsIgnoreCase("LM0003")) {
                                name_list.add(list.get(i)[1]);
                            } else {
                                name_list.add(list.get(i)[1] + "  [" + list.get(i)[2] + "]");
                            }
                        }

                        // The placeholder goes last. getCount reports one item fewer, so the
                        // dropdown lists only real types, and the selection is set to the
                        // placeholder's position, one past the last counted item.
                        name_list.add("--Select--");
                        final int listsize = name_list.size() - 1;

                        adpter = new ArrayAdapter(getActivity(), R.layout.spinner_textview, name_list) {
                            @Override
                            public int getCount() {
                                return (listsize); // Truncate the list
                            }
                        };
                        adpter.setDropDownViewResource(R.layout.spinner_dropdown);
                        spin.setAdapter(adpter);
                        spin.setSelection(listsize);     //set select as default value
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Dismisses the dialog on any network failure; the toast is shown only while the
                // fragment is still attached.
                pDlg.dismiss();
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Network Error, Please try again !", Toast.LENGTH_SHORT).show();
                }
                C.logite("jsonResponse", "Error: " + error.getMessage());


            }
        });

        // Ten-second timeout, with Volley's default retry count and backoff multiplier.
        jor.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(jor);

    }

    /**
     * Builds the submit body
     * {"data":[{"index":"POST_LEAVE_REQ","apikey","data":{"rep","reqBy","count"},"detail":[…]}]}.
     * Each selected day adds one detail entry carrying its tag date, a flag, the shared reason and
     * the chosen leave code.
     */
    private JSONObject sendleavedetails(List<Leave> leave) {

        JSONObject rootobj = new JSONObject(), dataObj = new JSONObject();
        JSONArray rootarray = new JSONArray();
        int flag = 0;

        try {

            for (int i = 0; i < leave.size(); i++) {
                Leave leve = leave.get(i);
                // Flag per day: 1 for morning, 2 for afternoon, 0 for full day. These are the same
                // flag values that getView reads back from server requests to pick a cell's
                // background.
                if (leve.isMorning()) {
                    flag = 1;

                } else if (leve.isAfternoon()) {

                    flag = 2;

                } else if (leve.isFull()) {

                    flag = 0;
                }

                JSONObject subdetails = new JSONObject();
                subdetails.put("date", leve.getDate());
                subdetails.put("flag", flag);
                subdetails.put("reason", leave_reason);
                subdetails.put("leavecode", leve_type);
                rootarray.put(subdetails);
            }
            dataObj.put("rep", rep_code);
            // reqBy is the logged-in user's code once an employee has been picked from the list,
            // and the empty string otherwise.
            dataObj.put("reqBy", requested_repcode);
            // count is the running half-day total; for example, one full day and one morning send
            // 1.5.
            dataObj.put("count", total_leaves);

            rootobj.put("index", "POST_LEAVE_REQ");
            rootobj.put("apikey", sPref.getString("api_key", ""));
            rootobj.put("data", dataObj);
            rootobj.put("detail", rootarray);

            JSONArray array = new JSONArray();
            array.put(rootobj);
            // dataObj is reused as the outer wrapper. The inner data object already sits inside
            // rootobj.
            dataObj = new JSONObject();
            dataObj.put("data", array);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dataObj;
    }

    String requested_repcode = "";
    int selectedLeaveIndex = -1;

    /**
     * Posts the body built by sendleavedetails. On success the selection and total are cleared and
     * the view is rebuilt; on a "failed" status the server's message is shown and the selection is
     * kept.
     */
    private void sendleaves(JSONObject jsonObj) {

        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());

        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, C.URL, jsonObj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(final JSONObject response) {
                pDlg.dismiss();
                Log.e("ressss", "" + response);
                try {
                    String status = response.getString("Status");
                    String status_Message = response.getString("Status_message");


                    if (status.equals("success") && status_Message.equals("success") && getActivity() != null) {
                        Toast.makeText(getActivity(), "Leave Submitted Sucessfully", Toast.LENGTH_SHORT).show();
                        leave.clear();
                        leaveList.clear();
                        events.clear();
                        list.clear();
                        name_list.clear();
                        restrictedHolidays.clear();
                        total_leaves = 0;
                        total_leave.setText("");

                        // popBackStack is called on the activity's framework FragmentManager,
                        // which is separate from the support manager this fragment is in.
                        getActivity().getFragmentManager().popBackStack();

                        reason.setText("");
                        // Detaching and reattaching in one transaction destroys and recreates this
                        // fragment's view, so onCreateView runs again with the emptied lists.
                        attachDetachFragment(RequestFragment.this);
                    } else if (status.equalsIgnoreCase("failed") && getActivity() != null) {
                        Toast.makeText(getActivity(), status_Message, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDlg.dismiss();
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Network Error, Please try again !", Toast.LENGTH_SHORT).show();
                }
                C.logite("jsonResponse", "Error: " + error.getMessage());


            }
        });
        jor.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jor);

    }

    /**
     * commit only schedules the transaction, so the view is rebuilt when the fragment manager runs
     * it, not inside this call.
     */
    private void attachDetachFragment(Fragment mfragment) {
        Fragment frg = mfragment;
        final FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.detach(frg);
        ft.attach(frg);
        ft.commit();
    }

    /**
     * Reloads the shown month for the current rep_code; this is the callback available to the
     * LeaveDialogFragment built with this fragment.
     */
    @Override
    public void refresh() {
        Log.e("refreshhh", "refresh");
        requestedLeaves(month, year);
    }

    /**
     * Non-static inner adapter, so getView and its listeners read and change the fragment's leave,
     * leaveList and total_leaves directly. It lays out one month as a list of
     * "day-COLOUR-Mon-year" strings, one per grid cell, with the first column on Sunday.
     */
    public class GridCellAdapter extends BaseAdapter {
        private static final String tag = "GridCellAdapter";
        private static final int DAY_OFFSET = 1;
        private final String[] weekdays = new String[]{"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
        private final String[] months = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
        /**
         * February is stored as 28 days; printMonth adds the leap day when the year needs it.
         */
        private final int[] daysOfMonth = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

        /**
         * The constructor replaces these with the lists passed in, not copies, so the adapter sees
         * every later change the fragment makes to them.
         */
        List<Leave> leave_list = new ArrayList<Leave>();
        List<String> event_list = new ArrayList<String>();
        List<Holiday> holiday_list = new ArrayList<Holiday>();
        List<RestrictedHoliday> restrictedHolidays = new ArrayList<RestrictedHoliday>();
        private final List<String> list;
        private final Context _context;
        private final SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MMM-yyyy");
        private int daysInMonth;
        /**
         * Today's day of month, read in the constructor and used to mark the BLUE cell.
         */
        private int currentDayOfMonth;
        private int currentWeekDay;
        private Button gridcell;
        private TextView num_events_per_day;
        private final HashMap<String, Integer> eventsPerMonthMap;

        /**
         * Builds the whole cell list for the given month (1-based) and year during construction,
         * so an adapter is fixed to one month and a month change needs a new adapter.
         */
        public GridCellAdapter(Context context, int textViewResourceId, int month, int year, List<Leave> leave, List<String> events_list, List<Holiday> holidayList, List<RestrictedHoliday> restrictedHolidays) {
            Log.e("dheduoooo", RequestFragment.this.leave.size() + "");

            this.leave_list = leave;
            this.event_list = events_list;
            this.holiday_list = holidayList;
            this.restrictedHolidays = restrictedHolidays;
            this._context = context;
            this.list = new ArrayList<String>();
            Log.d(tag, "==> Passed in Date FOR Month: " + month + " " + "Year: " + year);
            Calendar calendar = Calendar.getInstance();
            // The current day and weekday come from the present time, not from the month being
            // shown.
            setCurrentDayOfMonth(calendar.get(Calendar.DAY_OF_MONTH));
            setCurrentWeekDay(calendar.get(Calendar.DAY_OF_WEEK));
            Log.d(tag, "New Calendar:= " + calendar.getTime().toString());
            Log.d(tag, "CurrentDayOfWeek :" + getCurrentWeekDay());
            Log.d(tag, "CurrentDayOfMonth :" + getCurrentDayOfMonth());


            // Print Month
            printMonth(month, year);
            // Find Number of Events

            eventsPerMonthMap = findNumberOfEventsPerMonth(year, month);
        }

        private String getMonthAsString(int i) {
            return months[i];
        }

        private String getWeekDayAsString(int i) {
            return weekdays[i];
        }

        private int getNumberOfDaysOfMonth(int i) {
            return daysOfMonth[i];
        }

        @Override
        public String getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }


        /**
         * Prints Month
         *
         * @param mm
         * @param yy
         */
        private void printMonth(int mm, int yy) {
            // mm is 1-based and becomes the 0-based index into months and daysOfMonth. The
            // previous and next months wrap the year at December and January, so December's next
            // month is January of yy + 1, and January's previous month is December of yy - 1.
            Log.d(tag, "==> printMonth: mm: " + mm + " " + "yy: " + yy);
            int trailingSpaces = 0;
            int daysInPrevMonth = 0;
            int prevMonth = 0;
            int prevYear = 0;
            int nextMonth = 0;
            int nextYear = 0;
            int currentMonth = mm - 1;
            String currentMonthName = getMonthAsString(currentMonth);
            daysInMonth = getNumberOfDaysOfMonth(currentMonth);
            Log.d(tag, "Current Month:  " + currentMonthName + " having " + daysInMonth + " days.");
            // This calendar serves only to find the weekday of day 1 and to test for a leap year.
            GregorianCalendar cal = new GregorianCalendar(yy, currentMonth, 1);
            Log.d(tag, "Gregorian Calendar:= " + cal.getTime().toString());
            if (currentMonth == 11) {
                prevMonth = currentMonth - 1;
                daysInPrevMonth = getNumberOfDaysOfMonth(prevMonth);
                nextMonth = 0;
                prevYear = yy;
                nextYear = yy + 1;
                Log.d(tag, "*->PrevYear: " + prevYear + " PrevMonth:" + prevMonth + " NextMonth: " + nextMonth + " NextYear: " + nextYear);
            } else if (currentMonth == 0) {
                prevMonth = 11;
                prevYear = yy - 1;
                nextYear = yy;
                daysInPrevMonth = getNumberOfDaysOfMonth(prevMonth);
                nextMonth = 1;
                Log.d(tag, "**--> PrevYear: " + prevYear + " PrevMonth:" + prevMonth + " NextMonth: " + nextMonth + " NextYear: " + nextYear);
            } else {
                prevMonth = currentMonth - 1;
                nextMonth = currentMonth + 1;
                nextYear = yy;
                prevYear = yy;
                daysInPrevMonth = getNumberOfDaysOfMonth(prevMonth);
                Log.d(tag, "***---> PrevYear: " + prevYear + " PrevMonth:" + prevMonth + " NextMonth: " + nextMonth + " NextYear: " + nextYear);
            }

            // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so this gives the number of grey
            // cells before day 1. A month that starts on a Wednesday gets 3.
            int currentWeekDay = cal.get(Calendar.DAY_OF_WEEK) - 1;
            trailingSpaces = currentWeekDay;

            Log.d(tag, "Week Day:" + currentWeekDay + " is " + getWeekDayAsString(currentWeekDay));
            Log.d(tag, "No. Trailing space to Add: " + trailingSpaces);
            Log.d(tag, "No. of Days in Previous Month: " + daysInPrevMonth);

            // In a leap year February gets 29 days. For March, the grey tail of the previous month
            // then counts up to a 29th.
            if (cal.isLeapYear(cal.get(Calendar.YEAR)))
                if (mm == 2)
                    ++daysInMonth;
                else if (mm == 3)
                    ++daysInPrevMonth;
            // Trailing Month days
            for (int i = 0; i < trailingSpaces; i++) {
                Log.d(tag, "PREV MONTH:= " + prevMonth + " => " + getMonthAsString(prevMonth) + " " + String.valueOf((daysInPrevMonth - trailingSpaces + DAY_OFFSET) + i));
                list.add(String.valueOf((daysInPrevMonth - trailingSpaces + DAY_OFFSET) + i) + "-GREY" + "-" + getMonthAsString(prevMonth) + "-" + prevYear);
            }
            // Current Month Days
            for (int i = 1; i <= daysInMonth; i++) {
                Log.d(currentMonthName, String.valueOf(i) + " " + getMonthAsString(currentMonth) + " " + yy);
                // BLUE marks the cell whose number equals today's day of month. BLUE and WHITE are
                // drawn with the same text colour in getView.
                if (i == getCurrentDayOfMonth()) {
                    list.add(String.valueOf(i) + "-BLUE" + "-" + getMonthAsString(currentMonth) + "-" + yy);
                } else {
                    list.add(String.valueOf(i) + "-WHITE" + "-" + getMonthAsString(currentMonth) + "-" + yy);
                }
            }
            // Leading Month days
            for (int i = 0; i < list.size() % 7; i++) {
                Log.d(tag, "NEXT MONTH:= " + getMonthAsString(nextMonth));
                list.add(String.valueOf(i + 1) + "-GREY" + "-" + getMonthAsString(nextMonth) + "-" + nextYear);
            }
        }

        /**
         * Per-day event counts for the month; no events are loaded, so the map is always empty.
         */
        private HashMap<String, Integer> findNumberOfEventsPerMonth(int year, int month) {
            HashMap<String, Integer> map = new HashMap<String, Integer>();

            return map;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            // A recycled row is reused as is; only a missing row is inflated.
            if (row == null) {
                LayoutInflater inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.screen_gridcell, parent, false);
            }

            // Get a reference to the Day gridcell
            gridcell = (Button) row.findViewById(R.id.calendar_day_gridcell);
            Log.d(tag, "Current Day: " + getCurrentDayOfMonth());

            // split("-") yields day, colour, month name and year. The tag joins day, month and
            // year, for example 5-Mar-<year>, which is the key for the selection and for server
            // matching.
            String[] day_color = list.get(position).split("-");
            String theday = day_color[0];
            String themonth = day_color[2];
            String theyear = day_color[3];
            if ((!eventsPerMonthMap.isEmpty()) && (eventsPerMonthMap != null)) {
                if (eventsPerMonthMap.containsKey(theday)) {
                    num_events_per_day = (TextView) row.findViewById(R.id.num_events_per_day);
                    Integer numEvents = eventsPerMonthMap.get(theday);
                    num_events_per_day.setText(numEvents.toString());
                }
            }

            // Set the Day GridCell
            gridcell.setText(theday);
            gridcell.setTag(theday + "-" + themonth + "-" + theyear);
            Log.d(tag, "Setting GridCell " + theday + "-" + themonth + "-" + theyear);

            // Days of the neighbouring months are light grey and disabled, so they cannot be
            // tapped.
            if (day_color[1].equals("GREY")) {
                gridcell.setTextColor(getResources().getColor(R.color.lightgray));
                gridcell.setEnabled(false);
            }
            if (day_color[1].equals("WHITE")) {
                gridcell.setTextColor(getResources().getColor(R.color.black));
            }
            if (day_color[1].equals("BLUE")) {
                gridcell.setTextColor(getResources().getColor(R.color.black));
            }
            String sunday = "";
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
            // Parsed in the device's zone, the one Date.toString() prints in, so the weekday is
            // the cell's own.
            sdf.setTimeZone(TimeZone.getDefault());
            Date date = null;
            try {
                date = sdf.parse(theday + "-" + themonth + "-" + theyear);
                sunday = date.toString();
            } catch (ParseException e) {
                e.printStackTrace();
            }


            // Date.toString begins with the English weekday abbreviation, so "Sun" marks Sundays,
            // which are dark red and disabled. If parsing fails, sunday stays empty and the day is
            // treated as a weekday.
            if (sunday.contains("Sun")) {
                gridcell.setTextColor(getResources().getColor(R.color.darkred));
                gridcell.setEnabled(false);
            }


            // A restricted holiday only turns the number orange; the cell stays tappable.
            if (restrictedHolidays.size() > 0) {
                for (int i = 0; i < restrictedHolidays.size(); i++) {
                    String date_restrict = restrictedHolidays.get(i).getLeaveday();
                    Log.e("dwrwerrt", date_restrict);
                    String dateee = date_restrict.split("T")[0];
                    Log.e("sfedtrhgt", dateee);

                    String inputPattern = "yyyy-MM-dd";
                    String outputPattern = "d-MMM-yyyy";
                    SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
                    SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern, Locale.ENGLISH);

                    Date date1 = null;
                    String str = null;

                    try {
                        date1 = inputFormat.parse(dateee);
                        str = outputFormat.format(date1);
                        Log.e("sdegfrhtjh", str);

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    if (str.equalsIgnoreCase(theday + "-" + themonth + "-" + theyear)) {
                        gridcell.setTextColor(getResources().getColor(R.color.orange));

                    }
                }
            }


            // A server request on this day sets a background by flag (1 morning, 2 afternoon, 0
            // full day) and by status. Status "1" and "4" leave the cell enabled, while "0", "2",
            // "3" and "5" disable it; status "4" sets no background.
            if (leaveList.size() > 0) {

                for (int i = 0; i < leaveList.size(); i++) {
                    Leave leavess = leaveList.get(i);
                    String date_new = leavess.getDate();
                    Log.e("dwrwerrt", date_new);
                    String flagga = leavess.getFlag();
                    String status = leavess.getLeave_status();
                    String dateee = date_new.split("T")[0];
                    Log.e("sfedtrhgt", dateee);

                    String inputPattern = "yyyy-MM-dd";
                    String outputPattern = "d-MMM-yyyy";
                    SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
                    SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern, Locale.ENGLISH);

                    Date date1 = null;
                    String str = null;

                    try {
                        date1 = inputFormat.parse(dateee);
                        str = outputFormat.format(date1);
                        Log.e("sdegfrhtjh", str);

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    if (str.equalsIgnoreCase(theday + "-" + themonth + "-" + theyear)) {
                        if (flagga.equalsIgnoreCase("1") && status.equalsIgnoreCase("0")) {
                            gridcell.setBackgroundDrawable(getResources().getDrawable(R.drawable.top1));
                            gridcell.setEnabled(false);

                        } else if (flagga.equalsIgnoreCase("1") && status.equalsIgnoreCase("1")) {
                            gridcell.setBackgroundDrawable(getResources().getDrawable(R.drawable.approved_top));
                            gridcell.setEnabled(true);

                        } else if (flagga.equalsIgnoreCase("1") && status.equalsIgnoreCase("2")) {
                            gridcell.setBackgroundDrawable(getResources().getDrawable(R.drawable.rejection_top));
                            gridcell.setEnabled(false);

                        } else if (flagga.equalsIgnoreCase("1") && status.equalsIgnoreCase("3")) {
                            gridcell.setBackgroundDrawable(getResources().getDrawable(R.drawable.approve_cancel_top));
                            gridcell.setEnabled(false);

                        } else if (flagga.equalsIgnoreCase("1") && status.equalsIgnoreCase("4")) {
                            gridcell.setEnabled(true);

                        } else if (flagga.equalsIgnoreCase("1") && status.equalsIgnoreCase("5")) {
                            gridcell.setBackgroundDrawable(getResources().getDrawable(R.drawable.cancel_reject_top));
                            gridcell.setEnabled(false);

                        } else if (flagga.equalsIgnoreCase("2") && status.equalsIgnoreCase("0")) {
                            gridcell.setBackgroundDrawable(getResources().getDrawable(R.drawable.down1));
                            gridcell.setEnabled(false);


                        } else if (flagga.equalsIgnoreCase("2") && status.equalsIgnoreCase("1")) {
                            gridcell.setBackgroundDrawable(getResources().getDrawable(R.drawable.approved_down));
                            gridcell.setEnabled(true);

                        } else if (flagga.equalsIgnoreCase("2") && status.equalsIgnoreCase("2")) {
                            gridcell.setBackgroundDrawable(getResources().getDrawable(R.drawable.rejection_down));
                            gridcell.setEnabled(false);

                        } else if (flagga.equalsIgnoreCase("2") && status.equalsIgnoreCase("3")) {
                            gridcell.setBackgroundDrawable(getResources().getDrawable(R.drawable.approve_cancel_down));
                            gridcell.setEnabled(false);

                        } else if (flagga.equalsIgnoreCase("2") && status.equalsIgnoreCase("4")) {
                            gridcell.setEnabled(true);

                        } else if (flagga.equalsIgnoreCase("2") && status.equalsIgnoreCase("5")) {
                            gridcell.setBackgroundDrawable(getResources().getDrawable(R.drawable.cancel_reject_down));
                            gridcell.setEnabled(false);

                        } else if ((flagga.equalsIgnoreCase("0") && (status.equalsIgnoreCase("0")))) {
                            gridcell.setBackgroundDrawable(getResources().getDrawable(R.drawable.full1));
                            gridcell.setEnabled(false);


                        } else if ((flagga.equalsIgnoreCase("0") && (status.equalsIgnoreCase("1")))) {
                            gridcell.setBackgroundDrawable(getResources().getDrawable(R.drawable.approved_full));
                            gridcell.setEnabled(true);
                        } else if (flagga.equalsIgnoreCase("0") && status.equalsIgnoreCase("2")) {
                            gridcell.setBackgroundDrawable(getResources().getDrawable(R.drawable.rejection_full));
                            gridcell.setEnabled(false);

                        } else if (flagga.equalsIgnoreCase("0") && status.equalsIgnoreCase("3")) {
                            gridcell.setBackgroundDrawable(getResources().getDrawable(R.drawable.approve_cancel_full));
                            gridcell.setEnabled(false);

                        } else if (flagga.equalsIgnoreCase("0") && status.equalsIgnoreCase("4")) {
                            gridcell.setEnabled(true);

                        } else if (flagga.equalsIgnoreCase("0") && status.equalsIgnoreCase("5")) {
                            gridcell.setBackgroundDrawable(getResources().getDrawable(R.drawable.cancel_reject_full));
                            gridcell.setEnabled(false);

                        }
                    }
                }

            }

            // Holidays are checked last, so a holiday is dark red and disabled even when a request
            // on that day left the cell enabled.
            if (holiday_list.size() > 0) {
                for (int j = 0; j < holiday_list.size(); j++) {
                    String datee = holiday_list.get(j).getLeaveday();
                    Log.e("dwrwerrt", datee);
                    String dateee = datee.split("T")[0];
                    Log.e("ghuhio", dateee);

                    String inputPattern = "yyyy-MM-dd";
                    String outputPattern = "d-MMM-yyyy";
                    SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
                    SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern, Locale.ENGLISH);

                    Date date1 = null;
                    String str = null;

                    try {
                        date1 = inputFormat.parse(dateee);
                        str = outputFormat.format(date1);
                        Log.e("sdegfrhtjh", str);

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    if (str.equalsIgnoreCase(theday + "-" + themonth + "-" + theyear)) {
                        gridcell.setTextColor(getResources().getColor(R.color.darkred));
                        gridcell.setEnabled(false);

                    }

                }
            }


            // A tap cycles a day through morning, afternoon, full day and removal
            gridcell.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    Leave leaves = new Leave();
                    String date_month_year = (String) view.getTag();

                    // Days before today are refused, while today itself passes.
                    if (checkPreviousDate(date_month_year)) {

                         // A day with a stored request whose status is not "4" opens
                         // LeaveDialogFragment instead of changing the selection. The dialog gets
                         // the rep code, the request's serial number and the date reformatted as
                         // yyyy-MM-d, so 5-Mar-<year> becomes <year>-03-5.
                         if (leaveList.size() > 0&& ContainsCancel(date_month_year)) {
                            int iindex = IndexForApprove(date_month_year);

                            String srnno = leave_list.get(iindex).getSrno();

                            String inputPattern = "dd-MMM-yyyy";
                            String outputPattern = "yyyy-MM-d";

                            SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.ENGLISH);
                            SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

                            Date date = null;
                            String str = null;

                            try {
                                date = inputFormat.parse(date_month_year);
                                str = outputFormat.format(date);

                                Log.e("aaaacfdegrfh", str);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            android.app.FragmentManager fm = getActivity().getFragmentManager();
                            DialogFragment dialog = new LeaveDialogFragment(RequestFragment.this);
                            dialog.getShowsDialog();
                            Bundle bundle = new Bundle();
                            bundle.putString("rep_code", rep_code);
                            bundle.putString("srnno", srnno);
                            bundle.putString("str", str);
                            dialog.setArguments(bundle);
                            dialog.show(fm, "dialog");
                        } else if (leave.size() > 0) {

                            if (Contains(date_month_year)) {
                                int indexx = Index(date_month_year);

                                if (indexx >= 0) {

                                    if (leave.get(indexx).isMorning() && !leave.get(indexx).isAfternoon() && !leave.get(indexx).isFull() && !leave.get(indexx).isCancel()) {
                                        leave.get(indexx).setMorning(false);
                                        leave.get(indexx).setAfternoon(true);
                                        leave.get(indexx).setFull(false);
                                        leave.get(indexx).setCancel(false);
                                        view.setBackgroundDrawable(getResources().getDrawable(R.drawable.down));

                                    } else if (!leave.get(indexx).isMorning() && leave.get(indexx).isAfternoon() && !leave.get(indexx).isFull() && !leave.get(indexx).isCancel()) {
                                        leave.get(indexx).setMorning(false);
                                        leave.get(indexx).setAfternoon(false);
                                        leave.get(indexx).setFull(true);
                                        leave.get(indexx).setCancel(false);

                                        total_leaves += 0.5;

                                        view.setBackgroundDrawable(getResources().getDrawable(R.drawable.full));

                                    } else if (!leave.get(indexx).isMorning() && !leave.get(indexx).isAfternoon() && leave.get(indexx).isFull() && !leave.get(indexx).isCancel()) {
                                        leave.get(indexx).setMorning(false);
                                        leave.get(indexx).setAfternoon(false);
                                        leave.get(indexx).setFull(false);
                                        leave.get(indexx).setCancel(true);
                                        // The entry leaves the list, so the next tap on this day
                                        // adds it again as a new morning.
                                        leave.remove(indexx);
                                        total_leaves -= 1;

                                        view.setBackgroundDrawable(getResources().getDrawable(R.drawable.calll));


                                    } else if (!leave.get(indexx).isMorning() && !leave.get(indexx).isAfternoon() && !leave.get(indexx).isFull() && leave.get(indexx).isCancel()) {

                                        leave.get(indexx).setMorning(true);
                                        leave.get(indexx).setAfternoon(false);
                                        leave.get(indexx).setFull(false);
                                        leave.get(indexx).setCancel(false);
                                        total_leaves += 0.5;

                                        view.setBackgroundDrawable(getResources().getDrawable(R.drawable.top));


                                    }

                                }
                            } else {
                                leaves.setDate((String) view.getTag());
                                leaves.setMorning(true);
                                leaves.setAfternoon(false);
                                leaves.setFull(false);
                                leaves.setCancel(false);
                                leave.add(leaves);
                                total_leaves += 0.5;
                                view.setBackgroundDrawable(getResources().getDrawable(R.drawable.top));
                            }
                        } else {
                            // With no unsent selection yet, the first tapped day is added directly
                            // as a morning.
                            leaves.setDate((String) view.getTag());
                            leaves.setMorning(true);
                            leaves.setAfternoon(false);
                            leaves.setFull(false);
                            leaves.setCancel(false);
                            leave.add(leaves);
                            total_leaves += 0.5;
                            view.setBackgroundDrawable(getResources().getDrawable(R.drawable.top));
                        }


                        // Formats the total from its decimal text: "0.5" gives " 1/2 days", "2.0"
                        // gives "2 days", "1.5" gives "1 1/2 days", and "0.0" clears the label.
                        // The total only moves in halves, so the digit after the point is 0 or 5.
                        String totalText = Double.toString(total_leaves);
                        Log.e("fe", totalText);
                        String[] fraction = totalText.split("\\.");
                        String first = fraction[0];
                        String second = fraction[1];
                        if (first.equals("0") && (!second.equals("0"))) {
                            total_leave.setText(" 1/2 days");
                        } else if (!first.equals("0") && second.equals("0")) {
                            total_leave.setText(first + " days");
                        } else if (second.equals("5")) {
                            total_leave.setText(first + " 1/2 days");
                        } else if (first.equals("0") && second.equals("0")) {
                            total_leave.setText("");
                        }

                    } else {
                        Toast.makeText(_context, "Cant select Previous date", Toast.LENGTH_SHORT).show();
                    }
                }
            });


            // A long press adds a new day straight as a full day (+1), while a day already in the
            // selection only shows "Already Leave Selected". Returning true consumes the press, so
            // the tap handler does not run for it as well.
            gridcell.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    Leave leaves = new Leave();
                    String date_month_year = (String) view.getTag();

                    if (checkPreviousDate(date_month_year)) {

                        if (leaveList.size() > 0&& ContainsCancel(date_month_year)) {
                            int iindex = IndexForApprove(date_month_year);

                            String srnno = leave_list.get(iindex).getSrno();

                            String inputPattern = "dd-MMM-yyyy";
                            String outputPattern = "yyyy-MM-d";

                            SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.ENGLISH);
                            SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

                            Date date = null;
                            String str = null;

                            try {
                                date = inputFormat.parse(date_month_year);
                                str = outputFormat.format(date);

                                Log.e("aaaacfdegrfh", str);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            android.app.FragmentManager fm = getActivity().getFragmentManager();
                            DialogFragment dialog = new LeaveDialogFragment(RequestFragment.this);
                            dialog.getShowsDialog();

                            Bundle bundle = new Bundle();
                            bundle.putString("rep_code", rep_code);
                            bundle.putString("srnno", srnno);
                            bundle.putString("str", str);
                            dialog.setArguments(bundle);
                            dialog.show(fm, "dialog");

                        } else if (leave.size() > 0) {

                            // Entries in the selection always have one of morning, afternoon or
                            // full set, so an existing day reaches the toast branch below.
                            if (Contains(date_month_year)) {
                                int indexx = Index(date_month_year);

                                if (indexx >= 0) {

                                    if (!leave.get(indexx).isMorning() && !leave.get(indexx).isAfternoon() && !leave.get(indexx).isFull()) {
                                        if (!leave.get(indexx).isMorning() && !leave.get(indexx).isAfternoon() && !leave.get(indexx).isFull()) {
                                            leave.get(indexx).setMorning(false);
                                            leave.get(indexx).setAfternoon(false);
                                            leave.get(indexx).setFull(true);
                                            leave.get(indexx).setCancel(false);
                                            total_leaves += 1;

                                            view.setBackgroundDrawable(getResources().getDrawable(R.drawable.full));

                                        } else if (leave.get(indexx).isCancel()) {
                                            leave.get(indexx).setMorning(false);
                                            leave.get(indexx).setAfternoon(false);
                                            leave.get(indexx).setFull(false);
                                            leave.get(indexx).setCancel(false);
                                            leave.remove(indexx);
                                            total_leaves -= 1;

                                            view.setBackgroundDrawable(getResources().getDrawable(R.drawable.calll));

                                        }
                                    } else {
                                        Toast.makeText(_context, "Already Leave Selected", Toast.LENGTH_SHORT).show();

                                    }
                                }
                            } else {
                                leaves.setDate((String) view.getTag());
                                leaves.setMorning(false);
                                leaves.setAfternoon(false);
                                leaves.setFull(true);
                                leaves.setCancel(false);
                                leave.add(leaves);
                                total_leaves += 1;
                                view.setBackgroundDrawable(getResources().getDrawable(R.drawable.full));


                            }
                        } else {
                            leaves.setDate((String) view.getTag());
                            leaves.setMorning(false);
                            leaves.setAfternoon(false);
                            leaves.setFull(true);
                            leaves.setCancel(false);
                            leave.add(leaves);
                            total_leaves += 1;
                            view.setBackgroundDrawable(getResources().getDrawable(R.drawable.full));


                        }

                        // Same half-day formatting as in the tap handler.
                        String totalText = Double.toString(total_leaves);
                        Log.e("fe", totalText);
                        String[] fraction = totalText.split("\\.");
                        String first = fraction[0];
                        String second = fraction[1];
                        if (first.equals("0") && (!second.equals("0"))) {
                            total_leave.setText(" 1/2 days");
                        } else if (!first.equals("0") && second.equals("0")) {
                            total_leave.setText(first + " days");
                        } else if (second.equals("5")) {
                            total_leave.setText(first + " 1/2 days");
                        } else if (first.equals("0") && second.equals("0")) {
                            total_leave.setText("");
                        }

                    } else {
                        Toast.makeText(_context, "Cant select Previous date", Toast.LENGTH_SHORT).show();
                    }

                    return true;
                }
            });
            return row;
        }


        public int getCurrentDayOfMonth() {
            return currentDayOfMonth;
        }

        private void setCurrentDayOfMonth(int currentDayOfMonth) {
            this.currentDayOfMonth = currentDayOfMonth;
        }

        public int getCurrentWeekDay() {
            return currentWeekDay;
        }

        public void setCurrentWeekDay(int currentWeekDay) {
            this.currentWeekDay = currentWeekDay;
        }

        /**
         * Returns true for today or any later day and false for earlier ones. Today is formatted
         * and parsed back to dd-MMM-yyyy, which drops the time, so today equals a cell's midnight
         * and is not after it. The tag parses with the fragment's English sdf, which also accepts
         * a one-digit day.
         */
        public boolean checkPreviousDate(String date_month_year) {
            boolean date_status = false;

            Date c = Calendar.getInstance().getTime();

            SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
            String formattedDate = df.format(c);

            Date date = new Date();
            Date today = new Date();
            try {
                date = sdf.parse(date_month_year);
                today = sdf.parse(formattedDate);

            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (today.after(date)) {
                date_status = false;
            } else {

                date_status = true;
            }

            return date_status;

        }

    }

}
