/*
 * Collects a field-service call report for one job, posts it as JSON to C.URL through Volley, and
 * on success replaces the main frame with the dashboard. onCreateView fills defaults from the
 * fragment arguments and the local database: the logged-in rep, a default stage and status, the
 * check-in time and the current time. One shared click listener runs the time, date and list
 * pickers, which write each choice as display text on a view and its code as that view's tag. On
 * save, the listener checks the fields in a fixed order and may first ask about a reminder SMS. It
 * then passes sendcallrepoertdetails' result to sendcallreportpost, and the response listener
 * reads the mIndex value that the builder set to decide how to parse the reply.
 */
package com.caldevex.saji.livetrack.ui.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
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

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form state lives in fields that the listeners read and write: view tags carry the codes sent to
 * the server, view texts carry what the user sees, and wrngcall and Offsite hold "0" or "1".
 */
public class Call_Report_Fragment extends Fragment {

    Button btnsave;

    private OnFragmentInteractionListener mListener;
    /**
     * Set by each request builder and read by the response listener when a reply arrives, to
     * choose which array and fields to parse.
     */
    private String mIndex;
    TextView queries, tvfrmtime, tvtotime, tv_stage, tv_status, tv_note;
    EditText tv_queries;
    TextView tvtimefrom, tvstatus, tv_onsite, tv_offsite, txtHeader, tvdate, tvreffered_to, tvassigned_to,
            tvstage, tv_enterdate, tv_entertime;
    ImageView ivClose;
    EditText tvnote;
    TextView tvtime;
    FrameLayout frmcallrprt;
    /**
     * SMS flag from the "smsflaggg" argument. "1" makes save offer the reminder prompt, and the
     * prompt's buttons set it to "1" or "0" before it is sent as header smsflag.
     */
    String smssss;
    TextView tvtime_to;
    /**
     * Rep code queried again in onCreateView and sent as header rep. The repcode field below holds
     * the same query result and is what jobstatus sends.
     */
    String repcodee;
    Switch chkjobsite;

    SharedPreferences sPref;
    TextView note_limit;
    CheckBox chkwrngcall;
    String status, stage;
    /**
     * Created and shown anew by sendcallrepoertdetails. The response and error callbacks dismiss
     * whichever instance this field holds when they run.
     */
    Dialog pDlg;
    LinearLayout ll_richview, ll_richview1;
    String job_id;
    /**
     * Read from the application's static database when the fragment object is constructed. Field
     * initializers run in declaration order, so it is set before the repcode initializer below
     * queries it.
     */
    LocalDatabase mDb = MyApplication.mDb;
    /**
     * Sent as header wrong_call and empstatus. Only the checked-change listeners of chkwrngcall
     * and chkjobsite change them.
     */
    String wrngcall = "0", Offsite = "0";
    /**
     * Needs at least one row in Tbl_UserInfo at construction time; get(0) on an empty result
     * throws IndexOutOfBoundsException before any view exists.
     */
    String repcode = mDb.getData("select RepCode from Tbl_UserInfo").get(0)[0];
    /**
     * Budget shown in note_limit as the number of characters left. The text watcher only displays
     * 750 minus the note length.
     */
    int note_max_length = 750;
    /**
     * Reminder SMS date (a year-first tag) and time. They stay null unless the SMS dialog or its
     * Cancel button assigns them.
     */
    String Entrydateeee, entrytimeee;
    /**
     * Replaced in onCreateView by the "latitude" and "longitude" arguments and sent unchanged as
     * detail lat and long.
     */
    String latitude = "";
    String longitude = "";


    /**
     * Picker start values, refreshed from a fresh Calendar right before each picker opens.
     */
    private int mYear, mMonth, mDay;
    private int mHour, mMinute;
    /**
     * formattedDate (dd-MM-yyyy, shown) and formattedDatenew (yyyy-MM-dd, tagged) are computed
     * once when the fragment is constructed, and they prefill the reminder SMS date.
     */
    DateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyy");
    DateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");
    String formattedDatenew = outputFormat.format(new Date()).toString();
    String formattedDate = inputFormat.format(new Date()).toString();
    private SharedPreferences pref;
    /**
     * AM/PM suffix shared by the To Time and follow-up time callbacks. Each of them assigns it on
     * every path before building its string.
     */
    private String format = "";

    public Call_Report_Fragment() {
    }

    /**
     * The fragment gets an empty argument Bundle. onCreateView and the save path read keys such as
     * checkin_time, jobId, where and smsflaggg from it, so a caller must add them before the
     * fragment is shown.
     */
    public static Call_Report_Fragment newInstance(String param1, String param2) {
        Call_Report_Fragment fragment = new Call_Report_Fragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_call__report, container, false);

        // Private preferences file FSCODE. Its api_key value becomes each request's apikey, or an
        // empty string when absent.
        sPref = getActivity().getSharedPreferences("FSCODE", Context.MODE_PRIVATE);
        frmcallrprt = (FrameLayout) view.findViewById(R.id.frmcallrprt);
        tvtimefrom = (TextView) view.findViewById(R.id.tvtimefrom);
        tvtime_to = (TextView) view.findViewById(R.id.tvtime_to);
        tvtotime = (TextView) view.findViewById(R.id.tvtotime);

        tv_stage = (TextView) view.findViewById(R.id.tv_stage);
        tv_note = (TextView) view.findViewById(R.id.tv_note);
        tv_status = (TextView) view.findViewById(R.id.tv_status);
        tvfrmtime = (TextView) view.findViewById(R.id.tvfrmtime);
        tvstage = (TextView) view.findViewById(R.id.tvstage);
        tvstatus = (TextView) view.findViewById(R.id.tvstatus);
        tvnote = (EditText) view.findViewById(R.id.tvnote);
        tvdate = (TextView) view.findViewById(R.id.tvdate);
        tv_queries = (EditText) view.findViewById(R.id.tv_queries);
        tvtime = (TextView) view.findViewById(R.id.tvtime);
        queries = (TextView) view.findViewById(R.id.queries);
        chkwrngcall = (CheckBox) view.findViewById(R.id.chkwrngcall);
        chkjobsite = (Switch) view.findViewById(R.id.chkjobsite);
        tvassigned_to = (TextView) view.findViewById(R.id.tvassigned_to);
        tvreffered_to = (TextView) view.findViewById(R.id.tvreffered_to);


        // Arguments read here and later: smsflaggg, latitude, longitude, checkin_time, jobId,
        // where and c_stage_type_code. If checkin_time is missing, getString returns null and the
        // equalsIgnoreCase call below throws.
        smssss=getArguments().getString("smsflaggg");
        latitude=getArguments().getString("latitude");
        longitude=getArguments().getString("longitude");
        C.logite("smssss",smssss);

        // The current time in 12-hour form prefills To Time. Dots are stripped because some
        // locales write the marker as "p.m."; "03:15 p.m." becomes "03:15 pm". This local
        // formattedDate hides the field of the same name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm aa");
        String formattedDate = dateFormat.format(new Date()).toString();
        Log.e("checkin_time-value", getArguments().getString("checkin_time") + "-");
        // An empty checkin_time leaves From Time as the layout defines it, and save stops at
        // "Enter From Time" if that text is blank.
        if (!getArguments().getString("checkin_time").equalsIgnoreCase(""))
            tvtimefrom.setText(getArguments().getString("checkin_time").replaceAll("\\.", ""));
        if (!formattedDate.equalsIgnoreCase(""))
            tvtime_to.setText(formattedDate.replaceAll("\\.", ""));

        // The assignee defaults to the logged-in user's name, with the rep code as its tag. The
        // click listener has no case for tvassigned_to, so this default is what is sent as
        // assign_to.
        String assigned_to =mDb.getData("select c_name from Tbl_UserInfo").get(0)[0];
        String repCode = mDb.getData("select RepCode from Tbl_UserInfo").get(0)[0];
        try {

            // Default stage: the first stage name whose code appears in Tbl_rep_default_code with
            // type 1 and parent 02, whose code is then looked up by that name. Any failure, such
            // as an empty result making get(0) throw, is only logged, and tvstage is left as the
            // layout defines it.
            ArrayList<String[]> stage =mDb.getData("select C_NAME from Tbl_stage_search INNER JOIN Tbl_rep_default_code ON Tbl_stage_search.C_CODE =Tbl_rep_default_code.c_def_code where Tbl_rep_default_code.n_type ='1'AND Tbl_rep_default_code.c_parent_code='02'");
            String stagename = stage.get(0)[0].toString();

            // Quotes in the name are doubled so the SQL literal stays intact
            ArrayList<String[]> stagecode =mDb.getData("select C_CODE from Tbl_stage_search where C_NAME ='" + stagename.replace("'", "''") + "'");

            String stagecodet = stagecode.get(0)[0].toString();
            tvstage.setText(stagename);
            tvstage.setTag(stagecodet);
            C.logite("stagecode", stagecodet);

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            // Default status is chosen the same way, from type 2 entries with parent "-". On any
            // failure it falls back to the name IN PROGRESS with code 8, so tvstatus has a tag
            // whichever way this block ends.
            ArrayList<String[]> status =mDb.getData("select C_NAME from Tbl_status INNER JOIN Tbl_rep_default_code ON Tbl_status.C_CODE =Tbl_rep_default_code.c_def_code where Tbl_rep_default_code.n_type ='2'AND Tbl_rep_default_code.c_parent_code='-'");
            String statusname = status.get(0)[0].toString();

            ArrayList<String[]> statuscode =mDb.getData("select C_CODE from Tbl_status where C_NAME ='" + statusname.replace("'", "''") + "'");

            String statuscodet = statuscode.get(0)[0].toString();
            tvstatus.setText(statusname);
            tvstatus.setTag(statuscodet);

        } catch (Exception e) {
            e.printStackTrace();

            tvstatus.setText("IN PROGRESS");
            tvstatus.setTag("8");

        }

        btnsave = (Button) view.findViewById(R.id.btnsave);

        // One listener serves every clickable view and dispatches on the view id. chkwrngcall,
        // chkjobsite and tvassigned_to have no case in its switch, so clicks on them do nothing
        // there; the two toggles act through their checked-change listeners below.
        tvstatus.setOnClickListener(onClickListener);
        tvtimefrom.setOnClickListener(onClickListener);
        tvtime_to.setOnClickListener(onClickListener);

        tvtime.setOnClickListener(onClickListener);
        tvdate.setOnClickListener(onClickListener);
        tvstage.setOnClickListener(onClickListener);
        tvassigned_to.setOnClickListener(onClickListener);
        tvreffered_to.setOnClickListener(onClickListener);
        btnsave.setOnClickListener(onClickListener);
        chkwrngcall.setOnClickListener(onClickListener);
        chkjobsite.setOnClickListener(onClickListener);
        note_limit = (TextView) view.findViewById(R.id.note_limit);
        tvassigned_to.setText(assigned_to);
        tvassigned_to.setTag(repCode);


        tvnote.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Recomputed on every edit as the allowance left: with 40 characters typed the
                // counter shows 710. The watcher only displays the value, so it goes below zero
                // once the note passes 750 characters.
                int length = note_max_length - tvnote.length();
                String convert = String.valueOf(length);
                note_limit.setText(convert);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        chkjobsite.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // With the switch on, the header carries empstatus "1"; with it off, "0".
                if (isChecked)
                    Offsite = "1";
                else
                    Offsite = "0";
            }
        });
        chkwrngcall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A wrong call disables stage, status, note, follow-up date and time, assignee and
                // referee. The two time fields and tv_queries stay enabled, matching save, which
                // still checks From and To Time but skips the other checks for a wrong call.
                if (isChecked == true) {
                    tvstage.setEnabled(false);
                    tvstatus.setEnabled(false);
                    tvnote.setEnabled(false);
                    tvdate.setEnabled(false);
                    tvtime.setEnabled(false);
                    tvassigned_to.setEnabled(false);
                    tvreffered_to.setEnabled(false);
                    wrngcall = "1";
                } else {
                    tvstage.setEnabled(true);
                    tvstatus.setEnabled(true);
                    tvnote.setEnabled(true);
                    tvdate.setEnabled(true);
                    tvtime.setEnabled(true);
                    tvassigned_to.setEnabled(true);
                    tvreffered_to.setEnabled(true);
                    wrngcall = "0";
                }
            }
        });
        // jobId is sent as header jobid. In the job-status reply path it also selects the
        // Tbl_Pendingjobs row to update.
        job_id = getArguments().getString("jobId");
        repcodee = mDb.getData("select RepCode from Tbl_UserInfo").get(0)[0];
        // Each label gets a red asterisk by spanning only its last character. "From Time *" has 11
        // characters, so the span [10, 11) covers just the "*"; "Stage *" uses [6, 7) by the same
        // rule.
        Spannable WordtoSpan1 = new SpannableString("From Time *");
        WordtoSpan1.setSpan(new ForegroundColorSpan(Color.RED), 10, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvfrmtime.setText(WordtoSpan1);

        Spannable WordtoSpan2 = new SpannableString("To Time *");
        WordtoSpan2.setSpan(new ForegroundColorSpan(Color.RED), 8, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvtotime.setText(WordtoSpan2);

        Spannable WordtoSpan3 = new SpannableString("Stage *");
        WordtoSpan3.setSpan(new ForegroundColorSpan(Color.RED), 6, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_stage.setText(WordtoSpan3);

        Spannable WordtoSpan4 = new SpannableString("Status *");
        WordtoSpan4.setSpan(new ForegroundColorSpan(Color.RED), 7, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_status.setText(WordtoSpan4);

        Spannable WordtoSpan5 = new SpannableString("Solution Deployed *");
        WordtoSpan5.setSpan(new ForegroundColorSpan(Color.RED), 18, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_note.setText(WordtoSpan5);

        Spannable WordtoSpan6 = new SpannableString("Queries For Customers *");
        WordtoSpan6.setSpan(new ForegroundColorSpan(Color.RED), 22, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        queries.setText(WordtoSpan6);


        return view;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Builds
     * {"data":[{"detail":{...},"header":{...},"data":{"token":...},"index":"POST_CALL_REPORT","apikey":...}]}.
     * It also shows pDlg and sets mIndex, so every response path must dismiss pDlg. The tags of
     * tvstatus, tvstage, tvdate, tvassigned_to and tvreffered_to are read with toString(), so each
     * must be set first. tvdate and tvreffered_to keep the layout's empty tag until their pickers
     * set one.
     */
    private JSONObject sendcallrepoertdetails() {

        // The token goes into the inner data object. pDlg is shown here and stays up for the whole
        // round trip, until a response or error callback dismisses it.
        String token = MyApplication.gettoken(getActivity());
        pDlg = C.getPDlg(getActivity());
        pDlg.show();
        // Must be set before the request goes out, because sendcallreportpost's listener branches
        // on it when the reply arrives.
        mIndex = "POST_CALL_REPORT";
        JSONObject jsonObject = new JSONObject();
        JSONObject jo = new JSONObject();

        try {
            JSONObject HeaderObject1 = new JSONObject();
            // Dots are stripped so a locale marker such as "p.m." is sent as "pm", the same as the
            // prefilled To Time.
            HeaderObject1.put("from_time", tvtimefrom.getText().toString().replaceAll("\\.", ""));

            HeaderObject1.put("to_time", tvtime_to.getText().toString().replaceAll("\\.", ""));
            // Codes, not display names, are sent for status, stage, follow-up date, assignee and
            // referee. The view texts exist only for the user.
            HeaderObject1.put("status", tvstatus.getTag().toString());
            HeaderObject1.put("stage", tvstage.getTag().toString());
            HeaderObject1.put("note", tvnote.getText().toString());
            HeaderObject1.put("queries", tv_queries.getText().toString());
            C.logite("followup_date", "followup_date");
            // followup_date is the year-month-day tag set by the date picker, unpadded (the first
            // month's seventh day gives a tag ending "-1-7"). followup_time is the visible picker
            // text.
            HeaderObject1.put("followup_date", tvdate.getTag().toString());
            HeaderObject1.put("followup_time", tvtime.getText().toString());

            HeaderObject1.put("assign_to", tvassigned_to.getTag().toString());
            HeaderObject1.put("ref_to", tvreffered_to.getTag().toString());
            HeaderObject1.put("lat", latitude);
            HeaderObject1.put("long", longitude);
            jsonObject.put("detail", HeaderObject1);
            // smsdate and smstime come from the reminder dialog. org.json's put removes a key
            // whose value is null, so the two keys are left out when the dialog never set them.
            JSONObject HeaderObject = new JSONObject();
            HeaderObject.put("rep", repcodee);
            HeaderObject.put("wrong_call", wrngcall);
            HeaderObject.put("empstatus", Offsite);
            HeaderObject.put("smsdate", Entrydateeee);
            HeaderObject.put("smstime", entrytimeee);
            HeaderObject.put("smsflag", smssss);

            JSONObject tokenObject = new JSONObject();
            tokenObject.put("token", token);
            jsonObject.put("data", tokenObject);

            // report_date uses the device's default locale and medium date style, so its text
            // depends on the device language.
            String currentDateString = DateFormat.getDateInstance().format(new Date());
            HeaderObject.put("report_date", currentDateString);
            // custcode is sent as a single space, not an empty string.
            HeaderObject.put("custcode"," ");
            HeaderObject.put("jobid",job_id);
            jsonObject.put("header", HeaderObject);
            jsonObject.put("index", "POST_CALL_REPORT");
            jsonObject.put("apikey", sPref.getString("api_key", ""));
        } catch (JSONException e) {
            // A JSONException stops filling at the put that failed, and the partly built object is
            // still wrapped and returned.
            e.printStackTrace();
        }


        // The report object becomes the only element of the outer data array, giving the shape
        // shown in the method's doc.
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(jsonObject);

        try {
            jo.put("data", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return jo;
    }

    private void sendcallreportpost(JSONObject jsonObj) {

        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        // Posts the envelope to C.URL and expects a JSON object back. HTTP errors, timeouts and
        // unparseable bodies go to the error listener, not here.
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, C.URL, jsonObj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                String c_result = "";
                String status_Message = "";
                String status = "";
                Log.d("resposnse123456", "" + response);

                // mIndex is read when the reply arrives and holds the index of the last request
                // this fragment built.
                if (mIndex.equalsIgnoreCase("POST_CALL_REPORT")) {

                    try {
                        // If the reply lacks the POST_CALL_REPORT array, Status or Status_message,
                        // a JSONException is thrown and the catch below shows the not-saved toast.
                        JSONArray ja = response.getJSONArray("POST_CALL_REPORT");
                        String Status = response.getString("Status");
                        status_Message = response.getString("Status_message");


                        // Status and Status_message must both equal "success" exactly, case
                        // included, before as_return is read from the first array element.
                        if (Status.equals("success") && status_Message.equals("success")) {


                            JSONObject reportResult = ja.getJSONObject(0);
                            c_result = reportResult.getString("as_return");
                        } else {


                            // c_result stays empty on this path, so the Succeed check below also
                            // fails: a second toast follows and pDlg is dismissed again.
                            Toast.makeText(getActivity(), status_Message, Toast.LENGTH_SHORT).show();
                            pDlg.dismiss();

                        }

                        // Success is a case-sensitive substring test: any as_return containing
                        // "Succeed" counts.
                        if (c_result.contains("Succeed")) {

                            SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm aa");
                            String formattedDate = dateFormat.format(new Date()).toString().replaceAll("\\.", "");


                            pDlg.dismiss();
                            // Both branches replace R.id.frameLayout with a new dashboard and add
                            // no back-stack entry; they differ only in the logged value. The
                            // "where" argument must be present, since equalsIgnoreCase is called
                            // on it.
                            Fragment_dashboard profileFragment = new Fragment_dashboard();
                            if (getArguments().getString("where").equalsIgnoreCase("dashboard")) {
                                C.logite("FragRoot", "0");
                                getFragmentManager().beginTransaction().
                                        replace(R.id.frameLayout, profileFragment).
                                        commit();
                            } else {
                                C.logite("FragRoot", "1");
                                loadFragment(profileFragment);
                            }
                            C.logite("formattedDate", formattedDate);
                        } else {
                            Toast.makeText(getActivity(), "Error..Call Report Not Saved", Toast.LENGTH_SHORT).show();
                            pDlg.dismiss();


                        }

                    } catch (JSONException e) {
                        Toast.makeText(getActivity(), "Error..Call Report Not Saved", Toast.LENGTH_SHORT).show();
                        pDlg.dismiss();
                        e.printStackTrace();
                    }

                } else if (mIndex.equalsIgnoreCase("POST_JOB_STATUS")) {
                    try {
                        // Job-status replies carry the POST_JOB_STATUS array, and an n_ret of "0"
                        // in its first element counts as success.
                        JSONArray ja = response.getJSONArray("POST_JOB_STATUS");
                        status = response.getString("Status");
                        status_Message = response.getString("Status_message");


                        if (status.equals("success") && status_Message.equals("success")) {
                            JSONObject obj = ja.getJSONObject(0);
                            c_result = obj.getString("n_ret");

                            // On "0" the pending job is marked as no longer checked in locally
                            // (c_checkin_stat set to "0") before moving to the dashboard. Other
                            // n_ret values take no action here.
                            if (c_result.equalsIgnoreCase("0")) {
                                mDb.updateAnyData("Tbl_Pendingjobs",
                                        new String[]{"c_checkin_stat"},
                                        new String[]{"0"},
                                        "c_jobid='" + job_id + "'");
                                pDlg.dismiss();
                                Toast.makeText(getActivity(), "Data Updated Sucessfully", Toast.LENGTH_SHORT).show();
                                Fragment_dashboard profileFragment = new Fragment_dashboard();
                                if (getArguments().getString("where").equalsIgnoreCase("dashboard")) {
                                    C.logite("FragRoot", "2");
                                    getFragmentManager().beginTransaction().
                                            replace(R.id.frameLayout, profileFragment).
                                            commit();
                                } else {
                                    C.logite("FragRoot", "3");
                                    loadFragment(profileFragment);
                                }

                            }

                        } else {
                            // A failed status here only shows the server's message.
                            Toast.makeText(getActivity(), status_Message, Toast.LENGTH_SHORT).show();

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Reached after Volley's retries for timeouts, connection failures, non-2xx
                // responses and bodies that do not parse. Dismissing pDlg makes the form usable
                // again.
                pDlg.dismiss();
                Toast.makeText(getActivity(), "Network Error, Please try again !", Toast.LENGTH_SHORT).show();

                C.logite("jsonResponse", "Error: " + error.getMessage());
            }
        });

        // Adding the request to the queue
        jor.setRetryPolicy(new DefaultRetryPolicy(

                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));

        // The request uses a 10-second initial timeout with Volley's default retry count and
        // backoff multiplier. The call is a POST, so a retry after a timeout can resend a report
        // the server already got.
        requestQueue.add(jor);
    }


    /**
     * Same replace as the "dashboard" branch in the response listener: it swaps R.id.frameLayout's
     * content and commits with no back-stack entry.
     */
    private void loadFragment(Fragment fragment) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.frameLayout, fragment);
        transaction.commit();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    /**
     * Builds {"data":[{"index":"POST_JOB_STATUS","apikey":...,"data":{rep, jobid, action, time}}]}
     * and sets mIndex so the response listener takes the job-status branch. The time sent is
     * tvtime_to's current text, and the job_id parameter hides the field of the same name.
     */
    private JSONObject jobstatus(String job_id, String action, String time) {
        mIndex = "POST_JOB_STATUS";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("index", "POST_JOB_STATUS");
            jsonObject.put("apikey", sPref.getString("api_key", ""));
            JSONObject HeaderObject = new JSONObject();
            HeaderObject.put("rep", repcode);
            HeaderObject.put("jobid", job_id);
            HeaderObject.put("action", action);
            HeaderObject.put("time", tvtime_to.getText().toString());
            jsonObject.put("data", HeaderObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONArray jsonArray = new JSONArray();
        jsonArray.put(jsonObject);
        JSONObject jo = new JSONObject();
        try {
            jo.put("data", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }



    protected View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int flag = -1;
            switch (view.getId()) {

                case R.id.tvreffered_to:
                    // Opens the searchable list with type "3" and parent "0". The picked name
                    // becomes the text and its code the tag sent as ref_to.
                    CustomListAlertSearch cc = new CustomListAlertSearch(getActivity(), "3", "0", "Select Referred To", flag);
                    cc.setDialogResult(new CustomListAlertSearch.OnMyDialogResult() {
                        public void finish(String result, String code, int position) {
                            tvreffered_to.setText(result);
                            tvreffered_to.setTag(code);
                        }
                    });

                    break;

                case R.id.tvstage:
                    // Stage choices are filtered by the c_stage_type_code argument, while status
                    // and referee use a fixed "0".
                    CustomListAlertSearch customListAlertSearch = new CustomListAlertSearch(getActivity(), "1", getArguments().getString("c_stage_type_code"), "Select Stage", flag);
                    customListAlertSearch.setDialogResult(new CustomListAlertSearch.OnMyDialogResult() {
                        public void finish(String result, String code, int position) {
                            tvstage.setText(result);
                            tvstage.setTag(code);
                            C.logite("tvstage", code + "*****");
                        }
                    });

                    break;

                case R.id.tvstatus:
                    // List type "8". A pick replaces the default status name and code that
                    // onCreateView set.
                    CustomListAlertSearch customListAlertSearch1 = new CustomListAlertSearch(getActivity(), "8", "0", "Select Status", flag);
                    customListAlertSearch1.setDialogResult(new CustomListAlertSearch.OnMyDialogResult() {
                        public void finish(String result, String code, int position) {
                            tvstatus.setText(result);
                            tvstatus.setTag(code);
                        }
                    });

                    break;

                case R.id.btnsave:


                    // Checks run top to bottom and stop at the first failure with a toast. From
                    // and To Time are always required; a wrong call then posts at once, skipping
                    // stage, status, note, queries and the SMS prompt.
                    if (tvtimefrom.getText().toString().trim().length() == 0) {
                        Toast.makeText(getActivity(), "Enter From Time", Toast.LENGTH_SHORT).show();

                    } else if (tvtime_to.getText().toString().trim().length() == 0) {
                        Toast.makeText(getActivity(), "Enter To Time", Toast.LENGTH_SHORT).show();

                    } else if (chkwrngcall.isChecked()) {
                        sendcallreportpost(sendcallrepoertdetails());
                    } else if (tvstage.getText().toString().trim().length() == 0) {
                        Toast.makeText(getActivity(), "Enter Stage", Toast.LENGTH_SHORT).show();

                    } else if (tvstatus.getText().toString().trim().length() == 0) {
                        Toast.makeText(getActivity(), "Enter Status", Toast.LENGTH_SHORT).show();

                    } else if (tvnote.getText().toString().trim().length() == 0) {
                        Toast.makeText(getActivity(), "Enter Solution Deployed", Toast.LENGTH_SHORT).show();

                    } else if (tv_queries.getText().toString().trim().length() == 0) {
                        Toast.makeText(getActivity(), "Queries for customers", Toast.LENGTH_SHORT).show();

                    }
                    else if (smssss.equalsIgnoreCase("1"))

                    {

                        // Reached only when every check passes and smssss is "1". This first
                        // dialog asks about a reminder SMS: Okay opens a second dialog for its
                        // date and time, and Cancel posts without SMS details.
                        LayoutInflater linf11 = LayoutInflater.from(getActivity());
                        final View pastOrderDialog = linf11.inflate(R.layout.item_custom_dialog, null);

                        final AlertDialog deleteDialog = new AlertDialog.Builder(getActivity()).create();
                        deleteDialog.setView(pastOrderDialog);
                        TextView sub_head_name = (TextView) pastOrderDialog.findViewById(R.id.textview_sub_head_name);
                        sub_head_name.setText("This Job is Chargeable type.Do You want to Send a Remindar SMS?");
                        pastOrderDialog.findViewById(R.id.btnOkay).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // The question dialog closes before the SMS dialog is built, so
                                // only one of them is on screen.
                                deleteDialog.dismiss();

                                LayoutInflater linf1 = LayoutInflater.from(getActivity());
                                final View pastOrderDialog = linf1.inflate(R.layout.auto_sms, null);

                                final AlertDialog deleteDialog1 = new AlertDialog.Builder(getActivity()).create();
                                deleteDialog1.setView(pastOrderDialog);

                                // tv_enterdate, tv_entertime, ivClose and txtHeader are fields, so
                                // they refer to the most recently built SMS dialog.
                                tv_enterdate = (TextView) pastOrderDialog.findViewById(R.id.tv_enterdate);
                                tv_entertime = (TextView) pastOrderDialog.findViewById(R.id.tv_entertime);
                                ivClose = (ImageView) pastOrderDialog.findViewById(R.id.ivClose);
                                ivClose.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        deleteDialog1.dismiss();

                                    }
                                });
                                txtHeader = (TextView) pastOrderDialog.findViewById(R.id.txtHeader);

                                // The SMS date starts at today, shown dd-MM-yyyy and tagged
                                // yyyy-MM-dd, and is copied into Entrydateeee right away. Saving
                                // without touching the date therefore sends today.
                                tv_enterdate.setText(formattedDate);
                                tv_enterdate.setTag(formattedDatenew);
                                Entrydateeee = tv_enterdate.getTag().toString();
                                tv_enterdate.setOnClickListener(new View.OnClickListener() {

                                    public void onClick(View view) {


                                        if (view == tv_enterdate) {

                                            final Calendar c = Calendar.getInstance();
                                            mYear = c.get(Calendar.YEAR);
                                            mMonth = c.get(Calendar.MONTH);
                                            mDay = c.get(Calendar.DAY_OF_MONTH);


                                            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                                                    new DatePickerDialog.OnDateSetListener() {

                                                        @Override
                                                        public void onDateSet(DatePicker view, int year,
                                                                              int monthOfYear, int dayOfMonth) {
                                                            // The text is d-M-yyyy and the tag year-month-day,
                                                            // both unpadded because ints are concatenated; month
                                                            // index 2 shows as 3. Unlike the follow-up date, a
                                                            // past date is not refused here.
                                                            tv_enterdate.setText(dayOfMonth + "-"
                                                                    + (monthOfYear + 1) + "-" + year);
                                                            tv_enterdate.setTag(year + "-" + (monthOfYear + 1) + "-"
                                                                    + dayOfMonth);
                                                            Entrydateeee = tv_enterdate.getTag().toString();
                                                            C.logite("Entrydateeee", Entrydateeee);
                                                        }


                                                    }, mYear, mMonth, mDay);
                                            datePickerDialog.show();

                                        }
                                    }
                                });

                                deleteDialog1.dismiss();

                                tv_entertime.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (view == tv_entertime) {
                                            final Calendar c = Calendar.getInstance();
                                            mHour = c.get(Calendar.HOUR_OF_DAY);
                                            mMinute = c.get(Calendar.MINUTE);

                                            // Launch Time Picker Dialog
                                            TimePickerDialog timePickerDialog1 = new TimePickerDialog(getActivity(),
                                                    new TimePickerDialog.OnTimeSetListener() {

                                                        @Override
                                                        public void onTimeSet(TimePicker view, int hour, int setminutes) {
                                                            C.logite("tvtimefrom" + hour, "****");
                                                            C.logite("setminute" + setminutes, "****");

                                                            // The 24-hour hour is printed as is with an am/pm
                                                            // suffix: hour 14, minute 5 gives "14:05 pm", and
                                                            // hour 9 gives "09:05 am". That text is what goes
                                                            // out as smstime.
                                                            tv_entertime.setText(String.format("%02d:%02d %s", hour, setminutes, (hour < 12) ? "am" : "pm"));
                                                            entrytimeee = tv_entertime.getText().toString();
                                                        }

                                                    }, mHour, mMinute, false);
                                            timePickerDialog1.show();
                                        }

                                    }
                                });


                                // Save in the SMS dialog requires a time, since the date already
                                // has a default. smssss is set to "1" so the header flags a
                                // reminder.
                                pastOrderDialog.findViewById(R.id.btnsavee).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        smssss="1";

                                        if (tv_entertime.getText().toString().equalsIgnoreCase("")) {
                                            Toast.makeText(getActivity(), "Enter Time", Toast.LENGTH_SHORT).show();
                                        } else {
                                            // The report is built and posted before this dialog
                                            // closes; pDlg from the builder stays up until the
                                            // reply.
                                            sendcallreportpost(sendcallrepoertdetails());
                                            deleteDialog1.dismiss();
                                        }

                                    }
                                });
                                // Centered, with a transparent window background so only the
                                // layout's own shape shows.
                                deleteDialog1.getWindow().setGravity(Gravity.CENTER);
                                deleteDialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                deleteDialog1.show();

                            }
                        });

                        pastOrderDialog.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Cancel sets the SMS date and time to empty strings, which put
                                // keeps as "" unlike null, and flags no SMS before posting.
                                Entrydateeee="";
                                entrytimeee="";
                                smssss="0";
                                sendcallreportpost(sendcallrepoertdetails());
                                deleteDialog.dismiss();

                            }
                        });

                        deleteDialog.getWindow().setGravity(Gravity.CENTER);
                        deleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        deleteDialog.show();

                    }
                    else {
                        sendcallreportpost(sendcallrepoertdetails());
                    }

                    break;

                // The From Time picker opens at the current time. Its result keeps the raw 24-hour
                // hour with an am/pm suffix, so 14:30 shows as "14:30 pm". Changing it does not
                // recheck a To Time already chosen.
                case R.id.tvtimefrom:
                    if (view == tvtimefrom) {
                        final Calendar c = Calendar.getInstance();
                        mHour = c.get(Calendar.HOUR_OF_DAY);
                        mMinute = c.get(Calendar.MINUTE);

                        // Launch Time Picker Dialog
                        TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(),
                                new TimePickerDialog.OnTimeSetListener() {

                                    @Override
                                    public void onTimeSet(TimePicker view, int hour, int setminutes) {
                                        C.logite("tvtimefrom" + hour, "****");
                                        C.logite("setminute" + setminutes, "****");
                                        tvtimefrom.setText(String.format("%02d:%02d %s", hour, setminutes, (hour < 12) ? "am" : "pm"));
                                    }

                                }, mHour, mMinute, false);
                        timePickerDialog.show();
                    }

                    break;


                // To Time converts the picker's 24-hour value to 12-hour form and accepts it only
                // if it is not earlier than From Time.
                case R.id.tvtime_to:
                    if (view == tvtime_to) {
                        final Calendar c = Calendar.getInstance();
                        mHour = c.get(Calendar.HOUR_OF_DAY);
                        mMinute = c.get(Calendar.MINUTE);

                        // Launch Time Picker Dialog
                        TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(),
                                new TimePickerDialog.OnTimeSetListener() {

                                    @Override
                                    public void onTimeSet(TimePicker view, int hour, int setminutes) {
                                        C.logite("tvtimefrom" + hour, "****");
                                        C.logite("setminute" + setminutes, "****");
                                        String selected_time1 = "";
                                        // Hour mapping: 0 becomes 12 AM, 12 stays 12 PM, 13 to 23
                                        // drop 12 and become PM, and 1 to 11 stay AM. For example,
                                        // 18:45 becomes 6:45 PM.
                                        if (hour == 0) {
                                            hour += 12;
                                            format = "AM";
                                        } else if (hour == 12) {
                                            format = "PM";
                                        } else if (hour > 12) {
                                            hour -= 12;
                                            format = "PM";
                                        } else {
                                            format = "AM";
                                        }

                                        try {
                                            // %2d pads a one-digit hour with a space, not a zero,
                                            // so hour 6 gives " 6:45 PM". The string is parsed
                                            // with hh:mm a and reformatted as HH:mm, giving
                                            // "18:45".
                                            final String selected_time = String.format("%2d:%02d %s", hour, setminutes, format);

                                            SimpleDateFormat date12Format = new SimpleDateFormat("hh:mm a");
                                            SimpleDateFormat date24Format = new SimpleDateFormat("HH:mm");

                                            selected_time1 = date24Format.format(date12Format.parse(selected_time));

                                            String old =tvtimefrom.getText().toString();
                                            C.logite("olddd",old);
                                            // From Time's text is parsed with the same 12-hour
                                            // pattern. If it does not parse, the outer catch only
                                            // logs, and To Time keeps its old value.
                                            String fromt = date24Format.format(date12Format.parse(tvtimefrom.getText().toString()));

                                            C.logite("selected_time1", selected_time1);
                                            C.logite("fromt", fromt);


                                            SimpleDateFormat dateFormat1 = new SimpleDateFormat("HH:mm");
                                            Date date1 = new Date();
                                            dateFormat1.format(date1);


                                                try {

                                                    // Both HH:mm strings parse onto the same base day,
                                                    // so after() compares time of day only. From 09:00
                                                    // with to 08:30 is refused, equal times are
                                                    // accepted, and a to-time past midnight after a late
                                                    // from-time is refused.
                                                    if (dateFormat1.parse(fromt).after(dateFormat1.parse(selected_time1))) {
                                                        Toast.makeText(getActivity(), "Action time cannot be less than From time", Toast.LENGTH_SHORT).show();
                                                    } else {
                                                        tvtime_to.setText(selected_time);
                                                    }

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }



                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                }, mHour, mMinute, false);
                        timePickerDialog.show();
                    }

                    break;

                case R.id.tvdate:

                    // The follow-up date picker opens on today's date.
                    if (view == tvdate) {
                        final Calendar c = Calendar.getInstance();
                        mYear = c.get(Calendar.YEAR);
                        mMonth = c.get(Calendar.MONTH);
                        mDay = c.get(Calendar.DAY_OF_MONTH);


                        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                                new DatePickerDialog.OnDateSetListener() {

                                    @Override
                                    public void onDateSet(DatePicker view, int year,
                                                          int monthOfYear, int dayOfMonth) {
                                        // The chosen date keeps the current time of day and is
                                        // compared with the now taken just before it, so today
                                        // passes. A date that comes out earlier is refused with a
                                        // toast and leaves text and tag unchanged.
                                        long curr_time = Calendar.getInstance().getTimeInMillis();
                                        Calendar cal = Calendar.getInstance();
                                        cal.set(year, monthOfYear, dayOfMonth);
                                        long selected_time = cal.getTimeInMillis();
                                        // d-M-yyyy matches the unpadded text built below, so the
                                        // equality test detects today. When today is chosen, any
                                        // follow-up time is cleared, so it must be picked again
                                        // and checked against the current time.
                                        SimpleDateFormat sdf = new SimpleDateFormat("d-M-yyyy");
                                        String currentDateandTime = sdf.format(new Date());
                                        if (selected_time >= curr_time) {
                                            tvdate.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                                            tvdate.setTag(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                                            if (currentDateandTime.equalsIgnoreCase(tvdate.getText().toString())) {
                                                tvtime.setText("");
                                            }
                                        } else {
                                            Toast.makeText(getActivity(), "Cannot Select Previous date", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }, mYear, mMonth, mDay);
                        datePickerDialog.show();

                    }
                    break;
                case R.id.tvtime:
                    // The follow-up time uses the same 12-hour hour mapping as To Time and needs a
                    // follow-up date first.
                    if (view == tvtime) {
                        final Calendar c = Calendar.getInstance();
                        mHour = c.get(Calendar.HOUR_OF_DAY);
                        mMinute = c.get(Calendar.MINUTE);
                        // Launch Time Picker Dialog
                        TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(),
                                new TimePickerDialog.OnTimeSetListener() {

                                    @Override
                                    public void onTimeSet(TimePicker view, int hour, int setminutes) {
                                        C.logite("tvtimefrom" + hour, "****");
                                        C.logite("setminute" + setminutes, "****");
                                        if (hour == 0) {
                                            hour += 12;
                                            format = "AM";
                                        } else if (hour == 12) {
                                            format = "PM";
                                        } else if (hour > 12) {
                                            hour -= 12;
                                            format = "PM";
                                        } else {
                                            format = "AM";
                                        }
                                        SimpleDateFormat sdf = new SimpleDateFormat("d-M-yyyy");
                                        String currentDateandTime = sdf.format(new Date());
                                        final String selected_time = String.format("%2d:%02d %s", hour, setminutes, format);
                                        C.logite("currentDateandTime", currentDateandTime);
                                        // With no follow-up date, the picked time is dropped after
                                        // a toast.
                                        if (tvdate.getText().toString().equalsIgnoreCase("")) {
                                            Toast.makeText(getActivity(), "please select follow up date", Toast.LENGTH_SHORT).show();
                                        } else {
                                            // Only a follow-up dated today is checked against the
                                            // current time; any later date accepts any time.
                                            if (currentDateandTime.equalsIgnoreCase(tvdate.getText().toString())) {
                                                try {
                                                    SimpleDateFormat date12Format = new SimpleDateFormat("hh:mm a");
                                                    SimpleDateFormat date24Format = new SimpleDateFormat("HH:mm");

                                                    String selected_time1 = date24Format.format(date12Format.parse(selected_time));

                                                    // The trailing space in "HH:mm " does no harm:
                                                    // DateFormat.parse(String) reads from the start and
                                                    // ignores text left over.
                                                    SimpleDateFormat df = new SimpleDateFormat("HH:mm ");
                                                    final String currentTime = df.format(new Date()).toString();


                                                    C.logite("selected_time1", selected_time1);
                                                    C.logite("currentTime", currentTime);


                                                    SimpleDateFormat dateFormat1 = new SimpleDateFormat("HH:mm");
                                                    Date date1 = new Date();
                                                    dateFormat1.format(date1);

                                                    // Same time-of-day comparison as To Time: the
                                                    // current minute is accepted, and an earlier time is
                                                    // refused with a toast.
                                                    if (dateFormat1.parse(currentTime).after(dateFormat1.parse(selected_time1))) {
                                                        Toast.makeText(getActivity(), "Action time cannot be less than current time", Toast.LENGTH_SHORT).show();
                                                    } else {
                                                        tvtime.setText(selected_time);
                                                    }


                                                } catch (Exception e) {
                                                    // A parse failure leaves tvtime unchanged and shows
                                                    // no message.
                                                    e.printStackTrace();
                                                }
                                            } else {
                                                tvtime.setText(selected_time);
                                            }
                                        }

                                    }

                                }, mHour, mMinute, false);
                        timePickerDialog.show();
                    }
                    break;
            }

        }
    };

}
