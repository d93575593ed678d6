/*
 * Shows notifications in a Fragmnet_Notification and refreshes the local Tbl_Notification_Mst copy
 * from the server. Doit copies the intent's extras into fields, fires a GET_NOTIFICATION request
 * built by getCustomerNotification, then loads the fragment at once, so the fragment is attached
 * before the table refresh finishes. getCustomerNotification sets mIndex, which the Volley
 * response handler checks before parsing. On a success reply the table is cleared and refilled
 * from the returned array. Back and up navigation pop the framework fragment manager's back stack
 * when it has entries.
 */
package com.caldevex.saji.livetrack.livetrack_mvc.ui.activity;

import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.FrameLayout;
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
import com.caldevex.saji.livetrack.database.LocalDatabase;
import com.caldevex.saji.livetrack.database.MyApplication;
import com.caldevex.saji.livetrack.livetrack_mvc.ui.fragment.Fragmnet_Notification;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class NotificationMasterActivity extends AppCompatActivity {

    FrameLayout frmLyt_contact;
    String notification_jobId, jobId, buttonVisible, mIndex;

    SharedPreferences sPref;

    /**
     * Static database handle from MyApplication, used by both the request builder and the response
     * handler.
     */
    LocalDatabase mDb = MyApplication.mDb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sPref = getSharedPreferences("FSCODE", MODE_PRIVATE);
        // Reuses the contact master layout, which supplies the frmLyt_contact container the
        // notification fragment is placed in.
        setContentView(R.layout.act_contact_master);
        setActionBar();
        init();
        Doit();
    }

    public void init() {
        frmLyt_contact = (FrameLayout) findViewById(R.id.frmLyt_contact);
    }

    public void Doit() {

        Bundle bundle = getIntent().getExtras();
        // Substituting an empty Bundle keeps the lookups below from failing when the activity
        // starts without extras; each field is then null.
        if (bundle == null) {
            bundle = new Bundle();
        }
        notification_jobId = bundle.getString("jobId");
        jobId = bundle.getString("jobId");
        buttonVisible = bundle.getString("buttonvisible");

        // The request is queued asynchronously; the fragment below is loaded without waiting for
        // the reply.
        sendrequestpost(getCustomerNotification());

        Fragmnet_Notification notificationfrag = new Fragmnet_Notification();
        loadFragment(notificationfrag);

    }

    private void setActionBar() {
        // actionbar title and colors
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_arrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Notification");

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.ButtonColor)));

    }

    @Override
    public void onBackPressed() {
        // Pops one framework back-stack entry if any exist; otherwise the default back handling
        // finishes the activity.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else
            super.onBackPressed();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Same back-stack handling as onBackPressed; returning true in both branches marks the up
        // event as handled.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else
            super.onBackPressed();
        return true;
    }

    public void loadFragment(Fragment fragment) {

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frmLyt_contact, fragment);
        fragmentTransaction.commit();

    }

    /**
     * Builds {"data":[{"index":"GET_NOTIFICATION","apikey","data":{"rep","flag"}}]}, with apikey
     * "" when the FSCODE preference is unset and flag taken from C.Notification.
     */
    private JSONObject getCustomerNotification() {
        mIndex = "GET_NOTIFICATION";
        JSONObject jsonObject_samp = new JSONObject();
        try {
            jsonObject_samp.put("index", "GET_NOTIFICATION");
            jsonObject_samp.put("apikey", sPref.getString("api_key", ""));
            JSONObject headerJsonobject = new JSONObject();
            // get(0) throws IndexOutOfBoundsException when Tbl_UserInfo is empty, and the catch
            // below handles only JSONException.
            ArrayList<String[]> repcode = mDb.getData("select Repcode from Tbl_UserInfo");
            headerJsonobject.put("rep", repcode.get(0)[0]);
            headerJsonobject.put("flag", C.Notification);
            jsonObject_samp.put("data", headerJsonobject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(jsonObject_samp);
        JSONObject jo = new JSONObject();
        try {
            jo.put("data", jsonArray);
            Log.e("getCustomerNotificationdata", jo.toString());
        } catch (JSONException e) {

            e.printStackTrace();
        }
        return jo;
    }

    /**
     * Posts the request and stores the returned notifications in Tbl_Notification_Mst.
     */
    private void sendrequestpost(JSONObject jsonObj) {

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, C.URL, jsonObj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // mIndex, set by getCustomerNotification, decides whether the reply is parsed at
                // all.
                if (mIndex.equalsIgnoreCase("GET_NOTIFICATION")) {
                    Log.e("newwwnotificationnnnnnnnn", response + "");
                    try {
                        String status = response.getString("Status");
                        String status_Message = response.getString("Status_message");
                        // Both Status and Status_message must equal "success"; otherwise only a
                        // log line is written and the stored notifications are left untouched.
                        if (status.equals("success") && status_Message.equals("success")) {
                            JSONArray ja = response.getJSONArray("GET_NOTIFICATION");
                            String[] headings = {"n_id", "tranid", "RepName", "JobName", "DateII", "view_status", "n_type", "notify_type", "leave_from_dt", "leave_to_dt"};
                            // The table is emptied before any item is read, so a JSONException
                            // part way through the loop leaves only the rows inserted before it.
                            // For example, a three-item array whose second item lacks leave_to_dt
                            // leaves one row and shows the error toast.
                            mDb.deleteDataInTable("Tbl_Notification_Mst");
                            for (int i = 0; i < ja.length(); i++) {
                                JSONObject jo = ja.getJSONObject(i);
                                String n_id = jo.getString(headings[0]);
                                String jobId = jo.getString(headings[1]);
                                String repName = jo.getString(headings[2]);
                                String JobName = jo.getString(headings[3]);
                                String date = jo.getString(headings[4]);
                                String view_status = jo.getString(headings[5]);
                                String n_type = jo.getString(headings[6]);
                                String notify_type = jo.getString(headings[7]);
                                String leave_from_dt = jo.getString(headings[8]);
                                String leave_to_dt = jo.getString(headings[9]);
                                // Server fields map by position: n_id to _id, tranid to JOB_ID,
                                // JobName to JOB_NAME, RepName to REF_FROM and DateII to JOB_DATE.
                                // Every row starts with an empty NOTIFICATION_ID and "0" for
                                // N_READNOTIFICATION and N_STATUS.
                                String[] col = {"_id", "JOB_ID", "JOB_NAME", "REF_FROM", "JOB_DATE", "VIEW_STATUS", "N_TYPE", "NOTIFY_TYPE", "FROM_DATE", "TO_DATE", "NOTIFICATION_ID", "N_READNOTIFICATION", "N_STATUS"};
                                String[] val = {n_id, jobId, JobName, repName, date, view_status, n_type, notify_type, leave_from_dt, leave_to_dt, "", "0", "0"};
                                // 13 is the column count and matches the length of both col and
                                // val.
                                if (mDb.insertData(13, col, val, "Tbl_Notification_Mst")) {

                                }
                            }
                        } else {
                            C.logite("JSONException", "ticket_stage_Exception");
                        }
                    } catch (JSONException e) {
                        Toast.makeText(getApplicationContext(), "Error...please try again", Toast.LENGTH_SHORT).show();
                        C.logite("JSONException", "ticket_stage_Exception");
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures, and timeouts after the single retry, end here and leave the
                // table as it was.
                Toast.makeText(NotificationMasterActivity.this, "Network Error, Please try again !", Toast.LENGTH_SHORT).show();
                C.logite("jsonResponse", "Error: " + error.getMessage());
            }
        });
        // 10 s initial timeout and one retry; with multiplier 1.0 Volley doubles the timeout, so
        // the retry waits 20 s.
        jor.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        requestQueue.add(jor);
    }
}
