/*
 * Handles the action buttons of a leave-request notification. The broadcast's action picks the
 * path: "YES_ACTION" posts an approval for the leave id to the server through Volley, and any
 * other action opens the Dialog activity with the notification and leave ids. The approval is sent
 * for the rep code read from the first row of Tbl_UserInfo, and the notification is cancelled only
 * after the server reports success. Fields carry the context, ids and request index from onReceive
 * to the asynchronous response handler.
 */
package com.caldevex.saji.livetrack.broadcastReceiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.caldevex.saji.livetrack.common.C;
import com.caldevex.saji.livetrack.database.LocalDatabase;
import com.caldevex.saji.livetrack.database.MyApplication;
import com.caldevex.saji.livetrack.livetrack_mvc.ui.activity.Dialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class NotificationListner extends BroadcastReceiver {

    Context mContext;
    LocalDatabase mDb = MyApplication.mDb;
    SharedPreferences sPref;
    int notificationId;
    String Rep;
    String LeaveId;
    String mIndex;

    @Override
    public void onReceive(Context context, Intent intent) {
        sPref = context.getSharedPreferences("FSCODE", Context.MODE_PRIVATE);
        mContext = context;

        // Falls back to 0 when the extra is missing, and this is the id the success handler
        // cancels.
        notificationId = intent.getIntExtra("notificationId", 0);
        // Takes the first column of the first row; the query must return at least one row, or
        // get(0) throws.
        List<String[]> LeaveDetils = mDb.getData("select Repcode from Tbl_UserInfo");
        Rep = (LeaveDetils.get(0))[0];
        // Both names hold the same action string, so the single comparison below alone decides
        // between approving and opening the dialog.
        String Accept = intent.getAction();
        String Reject = intent.getAction();
        LeaveId = intent.getStringExtra("leaveId");

        Log.e("ACCCEPPTTTT",Accept);
        Log.e("DECLINEEEEE",Reject);
        Log.e("LEAVEEEEEEEEEEEEEE",LeaveId);

        if (Accept.equalsIgnoreCase("YES_ACTION")) {
            sendrequestpost(getLeaveApproveJson());
        } else {
            Intent intent1 = new Intent(context, Dialog.class);
            // FLAG_ACTIVITY_NEW_TASK is needed because the context given to a receiver is not an
            // activity.
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent1.putExtra("notificationId",notificationId);
            intent1.putExtra("leaveId",LeaveId);
            context.startActivity(intent1);
        }
    }

    private JSONObject getLeaveApproveJson() {
        // Must be set here, before sendrequestpost, because the response listener checks it to
        // decide whether to parse the reply.
        mIndex = "POST_LEAVE_REQ_APPROVE_REJECT";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("index", "POST_LEAVE_REQ_APPROVE_REJECT");
            jsonObject.put("apikey", sPref.getString("api_key", ""));

            JSONObject headerJsonobject = new JSONObject();
            headerJsonobject.put("rep", Rep);
            headerJsonobject.put("approvalnote", "Leave Approved");
            // Status "1" with the note "Leave Approved" marks an approval, and srno carries the
            // leave id from the intent.
            headerJsonobject.put("as_status", "1");
            headerJsonobject.put("srno",LeaveId);

            jsonObject.put("data", headerJsonobject);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The request body wraps the object in a one-element array, giving {"data":[{"index":...,
        // "apikey":..., "data":{...}}]}.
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

    private void sendrequestpost(JSONObject jsonObj) {
        RequestQueue requestQueue = Volley.newRequestQueue(mContext);
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, C.URL, jsonObj,

                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (mIndex.equalsIgnoreCase("POST_LEAVE_REQ_APPROVE_REJECT")) {
                            try {
                                // Expects the reply to hold an array under the index name plus
                                // Status and Status_message; a missing key throws JSONException,
                                // which is only printed.
                                JSONArray ja = response.getJSONArray("POST_LEAVE_REQ_APPROVE_REJECT");
                                String status = response.getString("Status");
                                String status_Message = response.getString("Status_message");

                                // Both fields must equal "success" exactly, case included; only
                                // then is the first array element's ReturnMessage shown and the
                                // notification removed.
                                if (status.equals("success") && status_Message.equals("success")) {
                                    String ReturnMessage = ja.getJSONObject(0).getString("ReturnMessage");
                                    Toast.makeText(mContext, ReturnMessage, Toast.LENGTH_SHORT).show();
                                    NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                                    manager.cancel(notificationId);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error only a log entry is written, and the notification
                // stays visible.
                C.logite("jsonResponseLeaveeee", "Error: " + error.getMessage());
            }
        });

        // Allows 10000 ms per attempt, with Volley's default retry count and backoff multiplier.
        jor.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jor);

    }
}
