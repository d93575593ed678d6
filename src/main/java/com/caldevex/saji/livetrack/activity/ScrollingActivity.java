/*
 * Shows one job's header details and its history rows, and lets the user post a check-in for that
 * job with a chosen time and the current location. On creation it posts a JOB_HISTORY request, and
 * the reply fills the header text views from the first job row and the list that the inner adapter
 * renders. The check-in button runs a chain of checks before posting POST_JOB_STATUS: location
 * permission, an enabled provider, a time picker that rejects future times, and an active network.
 * A confirmed result is written to the local database before the screen returns to the home page.
 * Both requests share the mIndex field, which each JSON builder sets and each response listener
 * reads, so a builder must run just before its own send.
 */
package com.caldevex.saji.livetrack.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.caldevex.saji.livetrack.common.GPSTracker;
import com.caldevex.saji.livetrack.database.LocalDatabase;
import com.caldevex.saji.livetrack.database.MyApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScrollingActivity extends AppCompatActivity {
    /**
     * Name of the last request body built: jobstatus and getHistortDetails set it, and the
     * response listeners compare against it, ignoring a reply when it no longer matches.
     */
    private String mIndex;
    /**
     * Preferences file FSCODE, read for api_key by both request builders; a missing key is sent as
     * an empty string.
     */
    SharedPreferences sPref;
    /**
     * Dialog shown while a request is in flight; both error and success listeners dismiss it, and
     * each check-in replaces it with a new one.
     */
    Dialog pDlg;

    /**
     * Database handle taken from the static field on MyApplication when the activity is
     * constructed; every local read and write in this screen goes through it.
     */
    LocalDatabase mDb = MyApplication.mDb;

    /**
     * Header views filled from row 0 of the JOB_HISTORY array, each text prefixed with ":  ".
     */
    TextView status11, expect_date, create_date, job_id, customer, stage, referd_to, created_by, assign_to, tv_desc, tv_jobname;

    /**
     * Reply values are parsed into these fields one row at a time, so after a loop they hold only
     * the last row. selected_time, latitude and longitude carry the check-in inputs from the click
     * handler to the time-set callback and then to the success branch.
     */
    String custname, jobId, jobname, expecteddate, jobidnew, createddate, createdby, assignedto, refto, statusss, stageee, job_desc, stageeee, statusnew, latitude, longitude, selected_time = "", from_time, to_time, c_note1, query, repnameeee, notification_jobId, notification_jobId1, report_date;
    /**
     * One String[11] per JOB_HISTORY row in the order jobid, custname, createddate, expecteddate,
     * createdby, assignedto, refto, status, stage, job_desc, job_name.
     */
    List<String[]> historydetail = new ArrayList<>();
    /**
     * One String[8] per detail row in the order report_date, stage, status, from_time, to_time,
     * c_note1, rep_name, query; the adapter reads these indexes directly.
     */
    List<String[]> historydetailadapter = new ArrayList<>();
    ImageView back_arrow;
    RecyclerView recycler_view;

    private HistoryRecyclerAdapter adapter;
    Bundle extras;
    LinearLayout llytButton, llytHistoryHeader;
    Button btnCheckin;

    GPSTracker gpsTracker;
    /**
     * Request code passed to requestPermissions when fine location must be asked for.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scrolling);

        // The bundle is read throughout the screen, so the launching intent must carry jobId,
        // jobId1 and buttonVisible.
        extras = getIntent().getExtras();

        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_arrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("History  -" + extras.getString("jobId"));

        recycler_view = findViewById(R.id.recyclerHistory);

        // This dialog is shown after the history request is queued and is dismissed by whichever
        // listener of that request runs.
        pDlg = C.getPDlg(ScrollingActivity.this);

        back_arrow = findViewById(R.id.backk);
        job_id = findViewById(R.id.job_id);
        customer = findViewById(R.id.customer);
        create_date = findViewById(R.id.create_date);
        expect_date = findViewById(R.id.expect_date);
        stage = findViewById(R.id.stage);
        status11 = findViewById(R.id.status);
        referd_to = findViewById(R.id.referd_to);
        created_by = findViewById(R.id.created_by);
        assign_to = findViewById(R.id.assign_to);
        tv_desc = findViewById(R.id.tv_desc);
        tv_jobname = findViewById(R.id.tv_jobname);

        btnCheckin = findViewById(R.id.btnCheckin);
        llytButton = findViewById(R.id.llytButton);
        llytHistoryHeader = findViewById(R.id.llytHistoryHeader);


        // Built with the application context; its getLocation is called only after the permission
        // and provider checks in the click handler.
        gpsTracker = new GPSTracker(getApplicationContext());

        // Runs after llytButton has been found, since it sets that layout's visibility.
        buttonHide();

        btnCheckin.setOnClickListener(mClickListener);

        // The adapter is attached empty and reads historydetailadapter, so rows appear only after
        // the history reply fills that list and notifyDataSetChanged is called.
        adapter = new HistoryRecyclerAdapter();

        recycler_view.setHasFixedSize(true);
        recycler_view.setAdapter(adapter);

        // Must be set before getHistortDetails runs just below, because that builder reads api_key
        // from it.
        sPref = getSharedPreferences("FSCODE", Context.MODE_PRIVATE);

        recycler_view.setLayoutManager(new LinearLayoutManager(this));

        // Building the body sets mIndex to JOB_HISTORY, which the listener checks when the reply
        // arrives.
        sendrequestpost(getHistortDetails());
        pDlg.show();

        back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        notification_jobId = extras.getString("jobId");
        notification_jobId1 = extras.getString("jobId1");
        jobId = extras.getString("jobId");
        job_id.setText(jobId);

        Log.e("ghfshdgffgjgfdfd", notification_jobId);
        // Sets VIEW_STATUS to 1 on the Tbl_Notification_Mst row whose _id equals the jobId1 extra,
        // quoted through sqlLiteral.
        mDb.updateAnyData("Tbl_Notification_Mst", new String[]{"VIEW_STATUS"}, new String[]{"1"}, "_id = " + sqlLiteral(notification_jobId1));

    }

    /**
     * Turns a value into an SQL literal for the WHERE strings built here: null becomes the bare
     * keyword NULL, anything else is wrapped in single quotes with inner quotes doubled, so 12'3
     * becomes '12''3'.
     */
    private static String sqlLiteral(String value) {
        return value == null ? "NULL" : DatabaseUtils.sqlEscapeString(value);
    }

    /**
     * Hides the button row only when buttonVisible is "0" in any letter case; any other value
     * shows it, and the extra must be present because its value is dereferenced directly.
     */
    private void buttonHide() {
        if (extras.getString("buttonVisible").equalsIgnoreCase("0")) {
            llytButton.setVisibility(View.GONE);

        } else {
            llytButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Acts only on btnCheckin; clicks from other view ids fall through the switch and do nothing.
     */
    protected View.OnClickListener mClickListener = new View.OnClickListener() {

        // Lint is suppressed here because the permission check happens through
        // checkAndRequestPermissions before getLocation is reached.
        @SuppressLint("MissingPermission")
        @Override
        public void onClick(View v) {

            switch (v.getId()) {

                case R.id.btnCheckin:


                    // When permission is not yet granted, the system request opens and this click
                    // ends with a toast, so the user has to tap again after granting.
                    if (checkAndRequestPermissions()) {
                        // If neither location provider is on, the system location settings screen
                        // opens instead of the picker.
                        if (provider()) {

                            Location location = gpsTracker.getLocation();
                            // A null location is sent as the strings "0.0" and "0.0" rather than
                            // stopping the check-in.
                            if (location != null) {
                                latitude = Double.toString(location.getLatitude());
                                longitude = Double.toString(location.getLongitude());
                            } else {
                                latitude = "0.0";
                                longitude = "0.0";
                            }

                            // Coordinates are captured before the picker opens, so they reflect
                            // the moment of the tap, not the moment the time is confirmed.
                            sendCheckin();

                        } else {
                            Toast.makeText(getApplicationContext(), "Enable GPS or Network", Toast.LENGTH_SHORT).show();
                            Intent i = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                            startActivity(i);
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Location Permission Need", Toast.LENGTH_SHORT).show();
                    }

                    break;
            }
        }
    };

    /**
     * Opens a time picker preset to the current hour and minute, in 12-hour display mode because
     * the last argument is false; the chosen time is validated and posted from its callback.
     */
    private void sendCheckin() {

        Calendar c = Calendar.getInstance();
        int mHour = c.get(Calendar.HOUR_OF_DAY);
        int mMinute = c.get(Calendar.MINUTE);

        TimePickerDialog timePickerDialog = new TimePickerDialog(this,
                new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker view, int hour, int setminutes) {
                        // hour arrives as 0–23 whatever the display mode, so 14:05 becomes "14:05
                        // pm" and 9:30 becomes "09:30 am".
                        selected_time = String.format("%02d:%02d %s", hour, setminutes, hour < 12 ? "am" : "pm");

                        // The pattern ends in a space, so parsing "14:05 pm" consumes "14:05 " and
                        // ignores the suffix; the current time formatted with it, such as "15:20
                        // ", parses back the same way.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm ");
                        String currentTime = dateFormat.format(new Date()).toString();
                        Date date = new Date();
                        dateFormat.format(date);
                        try {

                            // Both sides parse onto the same base day, so only hour and minute are
                            // compared: at 15:20 a pick of 15:21 is rejected, while 15:20 or
                            // earlier goes through.
                            if (dateFormat.parse(selected_time).after(dateFormat.parse(currentTime))) {
                                Toast.makeText(ScrollingActivity.this, "Action time cannot be greater than Current time", Toast.LENGTH_SHORT).show();
                            } else {
                                if (isNetworkAvailable()) {
                                    // A new dialog is stored in pDlg so the check-in listeners
                                    // dismiss this one.
                                    pDlg = C.getPDlg(ScrollingActivity.this);
                                    pDlg.show();
                                    // jobstatus runs first and sets mIndex, which the listener in
                                    // sendrequestpost1 requires to equal POST_JOB_STATUS.
                                    sendrequestpost1(jobstatus(extras.getString("jobId"), "1", selected_time, latitude, longitude));

                                } else {
                                    Toast.makeText(ScrollingActivity.this, "Network Error, Please try again !", Toast.LENGTH_SHORT).show();
                                }

                            }

                        } catch (ParseException e) {
                            // A time that fails to parse is only logged; no request is sent and no
                            // message is shown.
                            e.printStackTrace();
                        }


                    }
                }, mHour, mMinute, false);
        timePickerDialog.show();
    }

    /**
     * Posts a check-in body to C.URL on a new Volley queue, and Volley delivers the reply on the
     * main thread; it depends on jobstatus having set mIndex.
     */
    private void sendrequestpost1(JSONObject jsonObj) {
        RequestQueue requestQueue = Volley.newRequestQueue(ScrollingActivity.this);
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, C.URL, jsonObj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        pDlg.dismiss();

                        // Any other mIndex value, for example after a later history build, leaves
                        // the reply unhandled apart from dismissing the dialog.
                        if (mIndex.equalsIgnoreCase("POST_JOB_STATUS")) {

                            JSONArray ja = null;
                            try {
                                // The POST_JOB_STATUS array is read before Status is checked, so a
                                // reply without it goes to the JSONException branch and shows
                                // nothing.
                                ja = response.getJSONArray("POST_JOB_STATUS");

                                String status = response.getString("Status");
                                String status_Message = response.getString("Status_message");

                                // Status and Status_message must both be exactly "success";
                                // otherwise the server's message is shown as the toast.
                                if (status.equals("success") && status_Message.equals("success")) {

                                    // Only the first array entry is checked; an n_ret other than
                                    // "1" leaves the screen open with no message.
                                    if (ja.getJSONObject(0).getString("n_ret").equalsIgnoreCase("1")){

                                        // Records the check-in locally: c_checkin_stat becomes "1"
                                        // and c_checkin_time becomes the picked string, such as
                                        // "09:30 am", for the row matching this job's id.
                                        mDb.updateAnyData("Tbl_Pendingjobs",
                                                new String[]{"c_checkin_stat","c_checkin_time"},
                                                new String[]{"1",selected_time},
                                                "c_jobid="+sqlLiteral(extras.getString("jobId")));

                                        Toast.makeText(ScrollingActivity.this, "Checked In Successfully ", Toast.LENGTH_SHORT).show();


                                        // CLEAR_TOP brings back an existing HomePageActivity and
                                        // removes activities above it in the task; this screen
                                        // then finishes as well.
                                        Intent intent = new Intent(ScrollingActivity.this, HomePageActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                        ScrollingActivity.this.finish();


                                    }

                                } else {
                                    Toast.makeText(ScrollingActivity.this, status_Message, Toast.LENGTH_SHORT).show();
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // hide the progress dialog
                pDlg.dismiss();
                Toast.makeText(ScrollingActivity.this, "Network Error, Please try again !", Toast.LENGTH_SHORT).show();
                C.logite("jsonResponse", "Error: " + error.getMessage());
            }
        });
        // 10000 ms initial timeout, with Volley's default retry count and backoff multiplier.
        jor.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jor);
    }


    /**
     * Builds the POST_JOB_STATUS body as {"data":[{"index":...,"apikey":...,"data":{rep, jobid,
     * action, time, lat, long}}]}. The rep value comes from the first row of Tbl_UserInfo, so that
     * table needs at least one row when this runs. A JSONException is only logged, and the partly
     * filled object is still wrapped and returned.
     */
    private JSONObject jobstatus(String job_id, String action, String time, String latitude, String longitude) {
        // Set when the body is built, not when it is sent; the response listener compares against
        // this value.
        mIndex = "POST_JOB_STATUS";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("index", "POST_JOB_STATUS");
            jsonObject.put("apikey", sPref.getString("api_key", ""));


            JSONObject headerJsonobject = new JSONObject();
            headerJsonobject.put("rep", mDb.getData("select RepCode from Tbl_UserInfo").get(0)[0]);
            headerJsonobject.put("jobid", job_id);
            headerJsonobject.put("action", action);
            headerJsonobject.put("time", time);
            headerJsonobject.put("lat", latitude);
            headerJsonobject.put("long", longitude);
            jsonObject.put("data", headerJsonobject);
            Log.e("ghdfgggss", jsonObject.toString());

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


    /**
     * Builds the JOB_HISTORY body in the same envelope as jobstatus, with only the jobId extra
     * inside the inner data object.
     */
    private JSONObject getHistortDetails() {
        mIndex = "JOB_HISTORY";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("index", "JOB_HISTORY");
            jsonObject.put("apikey", sPref.getString("api_key", ""));

            JSONObject headerJsonobject = new JSONObject();
            headerJsonobject.put("jobid", extras.getString("jobId"));
            jsonObject.put("data", headerJsonobject);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(jsonObject);
        JSONObject jo = new JSONObject();
        try {
            jo.put("data", jsonArray);
            Log.e("jsongetHistortDetails", jo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jo;
    }


    /**
     * Posts the history request and, on a success reply, fills the header views and the history
     * list.
     */
    public void sendrequestpost(JSONObject jsonObj) {
        RequestQueue requestQueue = Volley.newRequestQueue(ScrollingActivity.this);
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, C.URL, jsonObj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        pDlg.dismiss();

                        Log.d("getHistortDetails", response + "");

                        // Replies that arrive after mIndex has changed to another request name are
                        // ignored apart from dismissing the dialog.
                        if (mIndex.equalsIgnoreCase("JOB_HISTORY")) {

                            JSONArray ja = null;
                            try {
                                // The reply must carry both a JOB_HISTORY and a detail array, even
                                // if empty; a missing one ends parsing in the catch block.
                                ja = response.getJSONArray("JOB_HISTORY");
                                JSONArray ja1 = null;
                                ja1 = response.getJSONArray("detail");

                                String status = response.getString("Status");
                                String status_Message = response.getString("Status_message");

                                if (status.equals("success") && status_Message.equals("success")) {

                                    // Each row is appended to historydetail, but the header always
                                    // shows row 0, so with several rows the views keep the first
                                    // job's values.
                                    for (int i = 0; i < ja.length(); i++) {
                                        JSONObject jo = ja.getJSONObject(i);

                                        jobidnew = jo.getString("jobid");
                                        custname = jo.getString("custname");
                                        createddate = jo.getString("createddate");
                                        expecteddate = jo.getString("expecteddate");
                                        createdby = jo.getString("createdby");
                                        assignedto = jo.getString("assignedto");
                                        refto = jo.getString("refto");
                                        statusss = jo.getString("status");
                                        stageee = jo.getString("stage");
                                        job_desc = jo.getString("job_desc");
                                        jobname = jo.getString("job_name");

                                        String values[] = {jobidnew, custname, createddate, expecteddate, createdby, assignedto, refto, statusss, stageee, job_desc, jobname};
                                        historydetail.add(values);
                                        customer.setText(":  " + historydetail.get(0)[1]);
                                        create_date.setText(":  " + historydetail.get(0)[2]);
                                        expect_date.setText(":  " + historydetail.get(0)[3]);
                                        created_by.setText(":  " + historydetail.get(0)[4]);
                                        assign_to.setText(":  " + historydetail.get(0)[5]);
                                        referd_to.setText(":  " + historydetail.get(0)[6]);
                                        status11.setText(":  " + historydetail.get(0)[7]);
                                        stage.setText(":  " + historydetail.get(0)[8]);
                                        tv_desc.setText(":  " + historydetail.get(0)[9]);
                                        tv_jobname.setText(":  " + historydetail.get(0)[10]);

                                    }


                                    // Rows are appended to whatever the list already holds; the
                                    // list is not cleared first.
                                    for (int i = 0; i < ja1.length(); i++) {
                                        JSONObject jo1 = ja1.getJSONObject(i);

                                        report_date = jo1.getString("report_date");
                                        stageeee = jo1.getString("stage");
                                        statusnew = jo1.getString("status");
                                        from_time = jo1.getString("from_time");
                                        to_time = jo1.getString("to_time");
                                        c_note1 = jo1.getString("c_note1");
                                        repnameeee = jo1.getString("rep_name");
                                        query = jo1.getString("query");

                                        String values_adapter[] = {report_date, stageeee, statusnew, from_time, to_time, c_note1, repnameeee, query};
                                        historydetailadapter.add(values_adapter);
                                    }

                                    C.logite("SIZEEEEEEEEE", historydetailadapter.size() + "****");
                                    // With rows, the adapter is reattached and notified so
                                    // getItemCount picks up the new size.
                                    if (historydetailadapter.size() > 0) {
                                        recycler_view.setAdapter(adapter);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        // No history rows: stop the toolbar from collapsing
                                        CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout);
                                        ((AppBarLayout.LayoutParams) collapsingToolbar.getLayoutParams()).setScrollFlags(0);

                                    }


                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // hide the progress dialog
                pDlg.dismiss();
                Toast.makeText(ScrollingActivity.this, "Network Error, Please try again !", Toast.LENGTH_SHORT).show();
                C.logite("jsonResponse", "Error: " + error.getMessage());
            }
        });
        // Same policy as the check-in request: 10000 ms initial timeout, default retries and
        // backoff.
        jor.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jor);
    }

    /**
     * Returns true only when fine location is already granted; otherwise it starts the system
     * request and returns false at once, before the user answers. Only ACCESS_FINE_LOCATION is
     * checked, so the list holds at most one entry.
     */
    public boolean checkAndRequestPermissions() {
        int permissionLocation = ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.ACCESS_FINE_LOCATION);

        List<String> listPermissionsNeeded = new ArrayList<>();

        if (permissionLocation != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }

    /**
     * True when either the GPS or the network provider is enabled, and false only when both are
     * off.
     */
    public boolean provider() {
        LocationManager locationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        boolean isGPSEnabled = locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkEnabled = locationManager
                .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        Log.e("GPSSS--", "" + isGPSEnabled + isNetworkEnabled);
        if (isGPSEnabled == false && isNetworkEnabled == false) {
            return false;
        } else {
            return true;
        }

    }

    /**
     * Back and the toolbar up arrow both just finish this screen, returning to whatever started
     * it.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * Renders historydetailadapter, the detail rows from the history reply; as an inner class it
     * reads that list from the activity directly.
     */
    public class HistoryRecyclerAdapter extends RecyclerView.Adapter<HistoryRecyclerAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_history, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            // Indexes follow values_adapter: 0 report date, 1 stage, 2 status, 3 from time, 4 to
            // time, 5 note, 6 rep name, 7 query, each shown after a ":  " prefix.
            Log.e("XXXXXXXXXXX", historydetailadapter.get(position)[0] + "****");

            holder.tv_rep_date.setText(":  " + historydetailadapter.get(position)[0]);
            holder.tv_stagee.setText(":  " + historydetailadapter.get(position)[1]);
            holder.tv_status.setText(":  " + historydetailadapter.get(position)[2]);
            holder.tv_fromdate.setText(":  " + historydetailadapter.get(position)[3]);
            holder.tv_toTime.setText(":  " + historydetailadapter.get(position)[4]);
            holder.tv_noteeee.setText(":  " + historydetailadapter.get(position)[5]);
            holder.repname.setText(":  " + historydetailadapter.get(position)[6]);
            holder.tv_quriesss.setText(":  " + historydetailadapter.get(position)[7]);
        }

        @Override
        public int getItemCount() {
            Log.e("XXXYYYYY", historydetailadapter + "//////");
            // Size is read live from the list, so RecyclerView sees new rows once
            // notifyDataSetChanged is called.
            return historydetailadapter.size();
        }

        /**
         * Holds the eight text views of one row_history item, found once per inflated view so
         * binding does not repeat the lookups.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            TextView tv_rep_date, tv_stagee, tv_status, tv_fromdate, tv_toTime, tv_noteeee, tv_quriesss, repname;

            public ViewHolder(View itemView) {
                super(itemView);

                tv_rep_date = itemView.findViewById(R.id.tv_rep_date);
                tv_stagee = itemView.findViewById(R.id.stagee);
                tv_status = itemView.findViewById(R.id.tv_status);
                tv_fromdate = itemView.findViewById(R.id.tv_fromdate);
                tv_toTime = itemView.findViewById(R.id.tv_toTime);
                tv_noteeee = itemView.findViewById(R.id.tv_noteeee);
                tv_quriesss = itemView.findViewById(R.id.tv_quriesss);
                repname = itemView.findViewById(R.id.repname);

            }
        }
    }

    /**
     * Only checks that an active network object exists; its connection state is not read, and a
     * null result means false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }
}
