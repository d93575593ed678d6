/*
 * Lets the user send a leave rejection note for a request opened from a notification, or dismiss
 * it. onCreate reads the leave id and notification id from the intent and the rep code from the
 * first Tbl_UserInfo row, then wires two buttons. The btnOkay view requires a reason, builds the
 * payload with getLeaveRejectJson and posts it with Volley. The btnCancel view only closes the
 * screen and clears the notification. mIndex, set while the payload is built, gates the response
 * handler; on a success reply the server's ReturnMessage is toasted and the notification
 * cancelled.
 */
package com.caldevex.saji.livetrack.livetrack_mvc.ui.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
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
import com.caldevex.saji.livetrack.database.LocalDatabase;
import com.caldevex.saji.livetrack.database.MyApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class Dialog extends AppCompatActivity {
    EditText etReason;
    TextView btn_Approve, btn_Reject;
    String leaveeeee, mIndex, Rep;
    int notificationId;

    SharedPreferences sPref;
    /**
     * Static database handle from MyApplication, read when the activity object is constructed.
     */
    LocalDatabase mDb = MyApplication.mDb;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sPref = getSharedPreferences("FSCODE", MODE_PRIVATE);
        setContentView(R.layout.alert_leave_reject);

        btn_Approve = (TextView) findViewById(R.id.btnOkay);
        btn_Reject = (TextView) findViewById(R.id.btnCancel);
        etReason = (EditText) findViewById(R.id.etReason);

        leaveeeee = getIntent().getStringExtra("leaveId");
        // Falls back to 0 when the extra is absent, so cancel(0) is what both paths then target.
        notificationId = getIntent().getIntExtra("notificationId", 0);

        ArrayList<String[]> repcode = mDb.getData("select Repcode from Tbl_UserInfo");
        // Throws IndexOutOfBoundsException when Tbl_UserInfo has no rows, which aborts onCreate.
        Rep = repcode.get(0)[0];
        Log.e("notificationId", notificationId + "");

        btn_Approve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty reason is refused; a reason made of spaces passes this check.
                if(etReason.getText().toString().equalsIgnoreCase("")){
                    Toast.makeText(Dialog.this,"Enter reason",Toast.LENGTH_SHORT).show();
                }else {
                    sendrequestpost(getLeaveRejectJson());
                    // The request runs asynchronously and finish() does not wait for it; the
                    // notification is cancelled later in onResponse, and only on success.
                    finish();
                }
            }
        });

        btn_Reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Cancelling by the intent's notificationId removes the status-bar entry without
                // contacting the server.
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancel(notificationId);
            }
        });

    }


    /**
     * Builds {"data":[{"index","apikey","data":{rep, approvalnote, as_status "2", srno}}]}, with
     * apikey "" when the FSCODE preference is unset. It also sets mIndex, which onResponse checks,
     * so it must run before the request is sent.
     */
    private JSONObject getLeaveRejectJson() {
        mIndex = "POST_LEAVE_REQ_APPROVE_REJECT";
        JSONObject jsonObject_samp = new JSONObject();
        try {
            jsonObject_samp.put("index", "POST_LEAVE_REQ_APPROVE_REJECT");
            jsonObject_samp.put("apikey", sPref.getString("api_key", ""));
            JSONObject headerJsonobject = new JSONObject();
            headerJsonobject.put("rep", Rep);
            headerJsonobject.put("approvalnote", etReason.getText().toString());
            headerJsonobject.put("as_status", "2");
            headerJsonobject.put("srno", leaveeeee);
            jsonObject_samp.put("data", headerJsonobject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(jsonObject_samp);
        JSONObject jo = new JSONObject();
        try {
            jo.put("data", jsonArray);
            C.logite("rejecteddddddddddddddd", jo.toString());
        } catch (JSONException e) {

            e.printStackTrace();
        }
        return jo;
    }

    private void sendrequestpost(JSONObject jsonObj) {

        RequestQueue requestQueue = Volley.newRequestQueue(Dialog.this);
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, C.URL, jsonObj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // If sendrequestpost ran without getLeaveRejectJson first, mIndex would still be
                // null and this call would throw.
                if (mIndex.equalsIgnoreCase("POST_LEAVE_REQ_APPROVE_REJECT")) {
                    try {
                        // The array is read before the status check, so a reply without it throws
                        // JSONException, which is only printed: no toast, and the notification
                        // stays.
                        JSONArray ja = response.getJSONArray("POST_LEAVE_REQ_APPROVE_REJECT");
                        String status = response.getString("Status");
                        String status_Message = response.getString("Status_message");
                        if (status.equals("success") && status_Message.equals("success")) {
                            JSONObject jo = ja.getJSONObject(0);
                            String ReturnMessage = jo.getString("ReturnMessage");

                            Toast.makeText(Dialog.this, ReturnMessage, Toast.LENGTH_SHORT).show();
                            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                            notificationManager.cancel(notificationId);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                C.logite("jsonRejecteddddddddddd", "Error: " + error.getMessage());
            }
        });
        // 10 s timeout, one retry, multiplier 1.0: Volley adds the timeout times the multiplier to
        // itself, so the retry waits 20 s.
        jor.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        requestQueue.add(jor);
    }

}
