/*
 * Shows a confirm dialog that approves one leave request and reports the result back to the
 * fragment that opened it. onCreate reads the request's details from the arguments Bundle, maps
 * the current status to the status to submit and loads the approver's rep code from the local
 * Tbl_UserInfo table. Pressing OK shows a progress dialog and posts the envelope built by
 * LeaveApproving() through sendingData(), whose listener reads the reply array keyed by the same
 * index string. On success it shows the server message, closes itself and calls the target
 * fragment's onActivityResult with result code 100 and the list position.
 */
package com.caldevex.saji.livetrack.dialogfragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.caldevex.saji.livetrack.model.Leave_detail;
import com.caldevex.saji.livetrack.ui.fragment.Recycler_Adapter_Leave_Details;
import com.caldevex.saji.livetrack.ui.fragment.Recycler_Pending_Adapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApproveDialog extends DialogFragment {
    /**
     * Read when the fragment is constructed, so MyApplication.onCreate must already have opened
     * the database.
     */
    LocalDatabase mDb = MyApplication.mDb;
    Button btnCancel,btnOk;
    String rep_code;
    Recycler_Pending_Adapter thisadapter;
    String empcode,ddate,cr_date,as_status;
    String sr_no,ss_staus;
    SharedPreferences sPref;
    /**
     * List position of the request, sent back unchanged to the target fragment so it can update
     * that row.
     */
    int position;

    Fragment fragment;

    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    Recycler_Adapter_Leave_Details adapter;
    Dialog pDlg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must carry every key read below; a missing as_status leaves ss_staus null,
        // and the equalsIgnoreCase call then throws.
        Bundle bundle = this.getArguments();
        pDlg = C.getPDlg(getActivity());
        empcode = bundle.getString("empcode");
        ddate = bundle.getString("ddate");
        sr_no =bundle.getString("srnno");
        ss_staus = bundle.getString("as_status");
        cr_date = bundle.getString("l_date");
        position = bundle.getInt("position");

        // A current status of "0" is submitted as "1"; any other value, such as "1", is submitted
        // as "4".
        if(ss_staus.equalsIgnoreCase("0")){
            as_status = "1";
        }else{
            as_status = "4";
        }
        sPref = getActivity().getSharedPreferences("FSCODE", Context.MODE_PRIVATE);
        // Uses the first row's first column, so Tbl_UserInfo must hold at least one row before
        // this dialog opens.
        rep_code = (mDb.getData("SELECT  RepCode FROM Tbl_UserInfo")).get(0)[0];
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,  @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.alert_leave_approve, container, false);
        btnCancel = (Button) view.findViewById(R.id.btnCancel);
        btnOk = (Button) view.findViewById(R.id.btnOkay);
            btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays visible until one of the Volley listeners dismisses it.
                pDlg.show();
                // The index passed here must match both the payload's index field and the key of
                // the reply array that onResponse reads.
                sendingData(LeaveApproving(), "POST_LEAVE_APPROVE_SUBMISSION");
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });




        return view;
    }

    /**
     * Converts created_date from dd-MM-yyyy to d-MMM-yyyy, so 07-02 in the day and month part
     * becomes 7-Feb, with the month name in the device's default locale. On a parse failure
     * formattedDate stays null, and org.json's put with a null value removes the key, so sdate is
     * left out of the request.
     */
    private JSONObject getLeaveDetails(String created_date,String emp_code,String srno){

        Log.e("createdDatee", ""+created_date+emp_code);

        String inputPattern = "dd-MM-yyyy";
        String outputPattern = "d-MMM-yyyy";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        String formattedDate = null;
        Date date = null;
        try {
            date = inputFormat.parse(created_date);
            formattedDate = outputFormat.format(date);
            Log.e("sdegfrhtjhaaaauju", ""+formattedDate);
        }catch (ParseException e){
            e.printStackTrace();
        }

        // Builds the envelope {data:[{index, apikey, data:{...}}]}, the same shape
        // LeaveApproving() sends; apikey is empty if no api_key is stored.
        JSONObject data = new JSONObject();
        JSONObject entry = new JSONObject();
        JSONObject root = new JSONObject();
        try {
            data.put("rep",emp_code);
            data.put("sdate", formattedDate);
            data.put("srno",srno);
            entry.put("index","GET_LEAVE_DATE_DETAILS");
            entry.put("apikey",sPref.getString("api_key","") );
            entry.put("data", data);
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(entry);
            root.put("data", jsonArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Log only the request data, not the API key
        Log.e("sfdgrtyr", ""+data);
        return root;
    }

    /**
     * Builds the approval request in the same envelope, with both dates rewritten to yyyy-MM-dd;
     * if either date fails to parse, toyyyyMMdd returns null and that key is dropped from data.
     */
    private JSONObject LeaveApproving(){

        JSONObject data = new JSONObject();
        JSONObject entry = new JSONObject();
        JSONObject root = new JSONObject();
        try {
            data.put("rep",rep_code);
            data.put("empcode", empcode);
            data.put("ddate", toyyyyMMdd(ddate));
            // The approval note is fixed text; the dialog has no field for it.
            data.put("approvalnote", "Leave Approved");
            data.put("as_status", as_status);
            data.put("leavdate",toyyyyMMdd(cr_date));
            data.put("srno", sr_no);
            entry.put("index","POST_LEAVE_APPROVE_SUBMISSION");
            entry.put("apikey",sPref.getString("api_key","") );
            entry.put("data", data);
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(entry);
            root.put("data", jsonArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Log only the request data, not the API key
        Log.e("aproovvvv", ""+data);
        return root;
    }


    public void sendingData(JSONObject payload, final String inndex){
        // Builds a new Volley queue for each call rather than using the one from
        // MyApplication.getRequestQueue().
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, C.URL,
                payload, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                // Dismissed before parsing, so the progress dialog closes even when the reply is
                // malformed.
                pDlg.dismiss();
                Log.e("ressss", ""+response);


                try {
                    // getString and getJSONArray throw JSONException when a key is missing; that
                    // is caught below and logged, and the dialog stays open with no message.
                    String status =response.getString("Status");
                    String status_Message =response.getString("Status_message");
                    JSONArray jsonArray = response.getJSONArray(inndex);
                    Log.e("dghruiaaaa", ""+jsonArray);
                    // Both status fields must equal "success" exactly, case included; otherwise
                    // neither branch runs and the reply is ignored.
                    if(status.equals("success")&& status_Message.equals("success")&&inndex.equals("GET_LEAVE_DATE_DETAILS")){

                        List<Leave_detail> leave_details = new ArrayList<>();

                        // Each element must have dt, empcode and section, or the JSONException
                        // stops the whole list from being built.
                        for (int i = 0; i<jsonArray.length();i++){
                            Leave_detail model = new Leave_detail();
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            model.setDate(jsonObject.getString("dt"));
                            model.setEmpcode(jsonObject.getString("empcode"));
                            model.setSection(jsonObject.getString("section"));
                            leave_details.add(model);
                        }

                        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                        recyclerView.setLayoutManager(layoutManager);
                        adapter = new Recycler_Adapter_Leave_Details(leave_details);
                        recyclerView.setAdapter(adapter);

                    }else if(status.equals("success")&& status_Message.equals("success")&&inndex.equals("POST_LEAVE_APPROVE_SUBMISSION")){

                        // Only the first element's ReturnMessage is shown.
                        String message =  response.getJSONArray(inndex).getJSONObject(0).getString("ReturnMessage");
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                        dismiss();
                        Intent intent = new Intent();
                        intent.putExtra("position", position );
                        // Needs a target fragment set by the caller with setTargetFragment; result
                        // code 100 and the position extra tell it which row was approved.
                        getTargetFragment().onActivityResult(getTargetRequestCode(), 100, intent);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                pDlg.dismiss();
                // Timeouts and HTTP errors end here, and the dialog stays open so the user can
                // press OK again.
                Toast.makeText(getActivity(), "Network Error, Please try again !", Toast.LENGTH_SHORT).show();
                C.logite("jsonResponse", "Error: " + error.getMessage());
            }
        });

        // Each attempt waits up to 10000 ms, with Volley's default retry count and backoff
        // multiplier.
        jor.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jor);
    }

    /**
     * Rewrites dd-MM-yyyy as yyyy-MM-dd and returns null if the text does not parse.
     * SimpleDateFormat is lenient by default, so an out-of-range day rolls over: day 32 of month
     * 01 comes out as day 01 of month 02 of the same year.
     */
    private String toyyyyMMdd(String date_to_convert){

        String inputPattern = "dd-MM-yyyy";
        String outputPattern = "yyyy-MM-dd";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        String converted_date = null;
        Date date = null;
        try {
            date = inputFormat.parse(date_to_convert);
             converted_date = outputFormat.format(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return converted_date;
    }


}
