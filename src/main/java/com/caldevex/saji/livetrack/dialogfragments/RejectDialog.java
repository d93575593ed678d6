/*
 * Lets the user enter a reason and submit a leave rejection for one request row. onCreate reads
 * the employee code, dates, serial number, current status and list position from the arguments,
 * and the rep code from the local Tbl_UserInfo table. onCreateView wires the OK and Cancel
 * buttons. OK builds the request body with LeaveRejection, which converts both dates with
 * toyyyyMMdd, and sendingData posts it through the application's shared Volley queue. On a
 * successful reply the dialog shows the server's message, dismisses itself and passes the list
 * position back to its target fragment through onActivityResult.
 */
package com.caldevex.saji.livetrack.dialogfragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.caldevex.saji.livetrack.R;
import com.caldevex.saji.livetrack.common.C;
import com.caldevex.saji.livetrack.database.LocalDatabase;
import com.caldevex.saji.livetrack.database.MyApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Needs the arguments "empcode", "ddate", "srnno", "as_status", "l_date" and "position", and a
 * target fragment set before it is shown.
 */
public class RejectDialog extends DialogFragment
{
    String empcode,ddate,rep_code,sr_no,as_status,rej_reason,ss_staus,cr_date;
    int position;
    SharedPreferences sPref;
    LocalDatabase mDb = MyApplication.mDb;
    EditText reason;
    Button btnOk,btnCancel;
    Dialog pDlg;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle=this.getArguments();
        pDlg = C.getPDlg(getActivity());
        empcode = bundle.getString("empcode");
        ddate = bundle.getString("ddate");
        sr_no = bundle.getString("srnno");
        ss_staus = bundle.getString("as_status");
        cr_date = bundle.getString("l_date");
        position = bundle.getInt("position");
        // The status sent depends on the status received: "3" is sent as "5" and any other value
        // as "2". A null "as_status" argument throws here.
        if (ss_staus.equalsIgnoreCase("3")){
            as_status="5";
        }
        else {
            as_status="2";
        }
        sPref=getActivity().getSharedPreferences("FSCODE", Context.MODE_PRIVATE);
        // Only the first row's RepCode is used, so the table must hold at least one row or get(0)
        // throws.
        List<String[]> details = mDb.getData("SELECT  RepCode FROM Tbl_UserInfo");
        rep_code = details.get(0)[0];
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.alert_leave_reject, container, false);
        reason=(EditText)view.findViewById(R.id.etReason);
        btnOk=(Button)view.findViewById(R.id.btnOkay);
        btnCancel=(Button)view.findViewById(R.id.btnCancel);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rej_reason=reason.getText().toString();
                // Only a completely empty field is refused; text made of spaces passes and is sent
                // as the reason.
                if (rej_reason.equalsIgnoreCase("")){
                    Toast.makeText(getActivity(), "Enter reason", Toast.LENGTH_SHORT).show();
                }
                else {
                    // Either Volley listener dismisses this progress dialog when the request ends.
                    pDlg.show();
                    sendingData(LeaveRejection(empcode,ddate,sr_no,rej_reason),"POST_LEAVE_APPROVE_SUBMISSION");
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog without sending a request or a result to the target
                // fragment.
                RejectDialog.this.dismiss();
            }
        });
        return view;
    }
    /**
     * Builds {"data":[{"index":"POST_LEAVE_APPROVE_SUBMISSION","apikey":...,"data":{...}}]}. The
     * parameters hide the fields of the same names, while rep_code, cr_date and as_status are read
     * from fields.
     */
    private JSONObject LeaveRejection(String empcode, String ddate, String sr_no, String rej_reason) {
        JSONObject jsonObject1 = new JSONObject();
        JSONObject jsonObject2=new JSONObject();
        JSONObject jsonObject3 = new JSONObject();
        try
        {
            jsonObject1.put("rep",rep_code);
            jsonObject1.put("empcode",empcode);
            // Both dates arrive as dd-MM-yyyy and are sent as yyyy-MM-dd; a date that fails to
            // parse becomes null.
            jsonObject1.put("ddate",toyyyyMMdd(ddate));
            jsonObject1.put("approvalnote",rej_reason);
            jsonObject1.put("leavdate",toyyyyMMdd(cr_date));
            jsonObject1.put("as_status",as_status);
            jsonObject1.put("srno",sr_no);
            jsonObject2.put("index","POST_LEAVE_APPROVE_SUBMISSION");
            jsonObject2.put("apikey",sPref.getString("api_key",""));
            jsonObject2.put("data",jsonObject1);
            JSONArray jsonArray=new JSONArray();
            jsonArray.put(jsonObject2);
            jsonObject3.put("data",jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // log only the request data, not the api key
        Log.e("sfdgrtyrssstttwef",""+jsonObject1);
        return jsonObject3;
    }
    public void sendingData(JSONObject jsonObject2, final String inndex){
        // Uses the application-wide request queue instead of creating one per call.
        RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, C.URL,jsonObject2, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                pDlg.dismiss();
                Log.e("ressss",""+response);
                try
                {
                    String status = response.getString("Status");
                    String status_Message = response.getString("Status_message");
                    // This is read before the status check, so a reply without an array under the
                    // index key throws JSONException, leaving the dialog open and sending no
                    // result.
                    JSONArray ja=response.getJSONArray(inndex);
                    if (status.equals("success")&& status_Message.equals("success"))
                    {
                        if (inndex.equals("POST_LEAVE_APPROVE_SUBMISSION")){
                            JSONArray jsonArray=response.getJSONArray(inndex);
                            // Only the first element's "ReturnMessage" is shown.
                            JSONObject jsonObject=jsonArray.getJSONObject(0);
                            String message=jsonObject.getString("ReturnMessage");
                            Toast.makeText(getActivity(),message,Toast.LENGTH_SHORT).show();
                            RejectDialog.this.dismiss();
                            Intent intent=new Intent();
                            intent.putExtra("position",position);
                            // Result code 100 with the "position" extra tells the target fragment
                            // which row was rejected. getTargetFragment must not be null at this
                            // point.
                            getTargetFragment().onActivityResult(getTargetRequestCode(),100,intent);
                        }
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDlg.dismiss();
                Toast.makeText(getActivity(),"Network Error, Please try again !",Toast.LENGTH_SHORT).show();
                C.logite("jsonResponse", "Error: " + error.getMessage());
            }
        });
        // One attempt of 10000 ms plus at most one retry, whose timeout Volley raises to 20000 ms
        // because of the 1.0 multiplier.
        jor.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));//10 sec
        requestQueue.add(jor);
    }
    /**
     * Reorders a day-month-year string into year-month-day, so "07-11-YYYY" becomes "YYYY-11-07".
     * It returns null when parsing throws ParseException.
     */
    private String toyyyyMMdd(String date_to_convert){
        String inputPattern = "dd-MM-yyyy";
        String outputPattern = "yyyy-MM-dd";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);
        Date date1 = null;
        String converted_date = null;
        try {
            date1 = inputFormat.parse(date_to_convert);
            converted_date = outputFormat.format(date1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return converted_date;
    }
}
