/*
 * Loads the approved leave days for the employee, serial and date given in the arguments and shows
 * them as rows that all start unchecked. It then posts a cancel request built from those rows.
 * onCreate reads the arguments, and onCreateView creates the progress dialog before calling
 * findViews. findViews builds and posts the load request before it wires the views. The load reply
 * fills a list of ApproveCancelModel and hands it to LeaveDialogAdapter; the OK button later reads
 * those rows back from the adapter, with whatever flags they hold by then, and turns them into the
 * cancel payload. Both requests POST to C.URL inside an envelope whose data key holds a
 * one-element array of {index, apikey, ...}, with apikey read from the FSCODE preferences.
 */
package com.caldevex.saji.livetrack.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.android.volley.toolbox.Volley;
import com.caldevex.saji.livetrack.R;
import com.caldevex.saji.livetrack.common.C;
import com.caldevex.saji.livetrack.interfacelt.IRequestFragmentCallBack;
import com.caldevex.saji.livetrack.model.ApproveCancelModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dialog that lists one employee's approved leave days for a given serial and date. The user
 * checks days, enters a reason and sends a cancel request. On success it closes and calls
 * refresh() on the callback. The callback comes through the constructor rather than the arguments
 * bundle, which is why the ValidFragment lint check is suppressed; a dialog the framework re-creates
 * (after a rotation) has none, so it closes on success without asking for a refresh.
 */
@SuppressLint("ValidFragment")
public class LeaveDialogFragment extends DialogFragment {

    Button cancel, ok;
    EditText edit_Reason;
    Dialog pDlg;
    /**
     * Arguments read in onCreate. The date comes from the key str and is sent to the server as
     * sdate.
     */
    String rep_code, srnno, date;
    /**
     * Preferences file FSCODE. Only api_key is read from it, and a missing key sends an empty
     * string. Both request builders use it, so it must be set before the first request is built.
     */
    SharedPreferences sPref;
    /**
     * Null until a load reply succeeds. While it is null, the OK handler uses an empty list, which
     * fails the checked-row test.
     */
    private LeaveDialogAdapter adapter;
    String leave_reason;
    private RecyclerView recvLeave;

    /**
     * Set only by the one-argument constructor and null with the no-argument one. When it is null,
     * a successful cancel just closes the dialog.
     */
    IRequestFragmentCallBack iRequestFragmentCallBack1;

    public LeaveDialogFragment() {
    }

    @SuppressLint("ValidFragment")
    public LeaveDialogFragment(IRequestFragmentCallBack iRequestFragmentCallBack) {
        this.iRequestFragmentCallBack1 = iRequestFragmentCallBack;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Arguments must be set before the dialog is shown: with no bundle these reads throw
        // NullPointerException, and a missing key yields null.
        rep_code = bundle.getString("rep_code");
        srnno = bundle.getString("srnno");
        date = bundle.getString("str");
        Log.e("aadffsef", rep_code+"+"+ srnno+"+"+ date);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_dialog_leave, container, false);
        // Created before findViews, because findViews starts the load and approveCancelDetails
        // calls pDlg.show() straight away.
        pDlg = C.getPDlg(getActivity());
        findViews(view);
        return view;

    }

    private void setAdapter(List<ApproveCancelModel> approveCancelModels) {
        // A new adapter is built over the fresh list each time a load succeeds.
        // notifyDataSetChanged then redraws the rows.
        adapter = new LeaveDialogAdapter(approveCancelModels, getActivity());
        recvLeave.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void findViews(View view) {
        // Must be read before the load request is built, since approveCancelDetails reads api_key
        // from it.
        sPref = getActivity().getSharedPreferences("FSCODE",
                Context.MODE_PRIVATE);
        // The request starts before recvLeave is assigned below. Volley posts its reply to the
        // main thread, so the reply runs only after findViews has returned and recvLeave is set.
        sendApproveCancel(approveCancelDetails(rep_code, srnno, date));

        edit_Reason = (EditText) view.findViewById(R.id.et_reason);
        ok = (Button) view.findViewById(R.id.btnOkay);
        cancel = (Button) view.findViewById(R.id.btnCancel);

        recvLeave = (RecyclerView) view.findViewById(R.id.recvLeave);
        LinearLayoutManager layout_manager_address = new LinearLayoutManager(getActivity());
        recvLeave.setLayoutManager(layout_manager_address);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A request is sent only when at least one row has flag "1" and the reason is
                // non-empty. sendcanceetails() sends every row with its own flag, not only the
                // checked ones.
                // No adapter yet while the days have not loaded: nothing can be checked.
                List<ApproveCancelModel> approveCancelModels = adapter == null ? new ArrayList<ApproveCancelModel>() : adapter.getData();
                leave_reason = edit_Reason.getText().toString();
                if (!checkedFlag(approveCancelModels)) {
                    Toast.makeText(getActivity(), "Please check atleast one", Toast.LENGTH_SHORT).show();

                } else if (leave_reason.equalsIgnoreCase("")) {
                    Toast.makeText(getActivity(), "Enter Reason", Toast.LENGTH_SHORT).show();


                } else if (checkedFlag(approveCancelModels)) {
                    // The payload carries every loaded row with its flag and the typed reason.
                    sendcancel(sendcanceetails(approveCancelModels, leave_reason));
                }

            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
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
     * Shows the progress dialog as a side effect, so each call must be followed by
     * sendApproveCancel, whose listeners dismiss it. Builds
     * {data:[{index:GET_EMPLOYEE_APPROVED_LEAVE_DETAILS, apikey, data:{empcode, srno, sdate}}]}. A
     * JSONException leaves a partly filled envelope, which is still returned.
     */
    private JSONObject approveCancelDetails(String rep_code,
                                            String srnno, String sdate) {
        pDlg.show();
        JSONObject jsonObject = new JSONObject();
        JSONObject request = new JSONObject();
        JSONObject envelope = new JSONObject();

        try {
            jsonObject.put("empcode", rep_code);
            jsonObject.put("srno", srnno);
            jsonObject.put("sdate", sdate);

            request.put("index", "GET_EMPLOYEE_APPROVED_LEAVE_DETAILS");
            request.put("apikey", sPref.getString("api_key", ""));
            request.put("data", jsonObject);

            JSONArray jsonArray = new JSONArray();
            jsonArray.put(request);
            envelope.put("data", jsonArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return envelope;

    }

    /**
     * Posts the load on a RequestQueue created for this call alone. When both Status and
     * Status_message are success, each array item is mapped to a row and the adapter is set; any
     * other status leaves the list empty with no message.
     */
    private void sendApproveCancel(JSONObject jsonObj) {
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST,
                C.URL, jsonObj,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        pDlg.dismiss();
                        Log.e("ressss", response + "");

                        try {
                            // Status, Status_message and the leave array must all be present. A
                            // missing one throws JSONException, which is caught below, and no rows
                            // are shown.
                            String status = response.getString("Status");
                            String status_Message = response.getString("Status_message");
                            JSONArray jsonArray = response.getJSONArray("GET_EMPLOYEE_APPROVED_LEAVE_DETAILS");
                            // getActivity() is null once the dialog has been detached while the
                            // request was out. The rows are then not built, since the adapter
                            // needs the activity.
                            if (status.equals("success") && status_Message.equals("success") && getActivity() != null) {
                                ArrayList<ApproveCancelModel> approveCancelModels = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    ApproveCancelModel approveCancelModel = new ApproveCancelModel();
                                    JSONObject item = jsonArray.getJSONObject(i);

                                    String ddatee = item.getString("dt");
                                    String emp_code = item.getString("empcode");
                                    String emp_name = item.getString("employeename");
                                    // srno arrives as a number and is stored as text, so 12
                                    // becomes "12".
                                    String sr_no = Integer.toString(item.getInt("srno"));


                                    approveCancelModel.setD_date(ddatee);
                                    approveCancelModel.setEmp_code(emp_code);
                                    approveCancelModel.setEmp_name(emp_name);
                                    approveCancelModel.setSrno(sr_no);
                                    // Every row starts unchecked; checkedFlag later looks for "1".
                                    approveCancelModel.setFlag("0");

                                    approveCancelModels.add(approveCancelModel);
                                }

                                setAdapter(approveCancelModels);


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
        // Initial timeout of 10000 ms, with Volley's default retry count and backoff multiplier.
        jor.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(jor);

    }

    /**
     * Builds the cancel payload with one detail entry per row, checked or not. Each entry holds
     * the row's flag, empcode, srno, the shared reason and d_date rewritten from dd-MM-yyyy to
     * yyyy-MM-d. Unlike the load envelope, the entries go under detail rather than data.
     */
    private JSONObject sendcanceetails(List<ApproveCancelModel> approveCancelModelList, String leave_reason) {

        JSONArray jsonArray = new JSONArray();
        JSONArray requests = new JSONArray();
        JSONObject request = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        JSONObject envelope = new JSONObject();

        try {
            for (int j = 0; j < approveCancelModelList.size(); j++) {
                ApproveCancelModel approveCancelModel = approveCancelModelList.get(j);
                String date = approveCancelModel.getD_date();
                Log.e("dwrwerrtaaa", date);
                String inputPattern = "dd-MM-yyyy";
                // The single d drops the day's leading zero, while MM keeps the month's, so day 05
                // and month 03 come out as year-03-5.
                String outputPattern = "yyyy-MM-d";
                SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
                SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

                Date date1 = null;
                String str = null;

                // A date that fails to parse leaves str null and only prints the stack trace. The
                // row is still added.
                try {
                    date1 = inputFormat.parse(date);
                    str = outputFormat.format(date1);
                    Log.e("sdegfrhtjhaaaa", str);
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }

                JSONObject jsonObject1 = new JSONObject();


                jsonObject1.put("d_date", str);
                jsonObject1.put("flag", approveCancelModel.getFlag());
                jsonObject1.put("empcode", approveCancelModel.getEmp_code());
                jsonObject1.put("srno", approveCancelModel.getSrno());
                jsonObject1.put("reason", leave_reason);

                jsonArray.put(jsonObject1);
            }
            request.put("index", "POST_LEAVE_CANCEL_REQ");
            request.put("apikey", sPref.getString("api_key", ""));
            request.put("detail", jsonArray);

            requests.put(request);
            envelope.put("data", requests);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return envelope;

    }

    /**
     * Posts the cancel payload; no progress dialog is shown for this request. Only a reply whose
     * two status fields both equal success closes the dialog. Any other reply leaves it open with
     * no message, while a network failure shows a toast.
     */
    private void sendcancel(JSONObject jsonObj) {
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST,
                C.URL, jsonObj,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("ressss", response + "");

                        try {
                            String status = response.getString("Status");
                            String status_Message = response.getString("Status_message");
                            if (status.equals("success") && status_Message.equals("success")) {
                                // The dialog may have been closed while the request was out.
                                if (getActivity() != null) {
                                    Toast.makeText(getActivity(), "Leave Cancel Submitted ", Toast.LENGTH_SHORT).show();
                                }
                                // Closes first, then asks the caller to refresh. refresh runs only
                                // when a callback came through the constructor.
                                dismiss();
                                if (iRequestFragmentCallBack1 != null) {
                                    iRequestFragmentCallBack1.refresh();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Network Error, Please try again !", Toast.LENGTH_SHORT).show();
                }
                C.logite("jsonResponse", "Error: " + error.getMessage());
            }
        });
        // Same 10000 ms timeout and default retry settings as the load request.
        jor.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(jor);

    }

    /**
     * Returns true at the first row whose flag is "1", ignoring case, and false for an empty list.
     * Every row needs a non-null flag, which the load sets to "0".
     */
    private boolean checkedFlag(List<ApproveCancelModel> approveCancelModels) {

        for (int i = 0; i < approveCancelModels.size(); i++) {
            ApproveCancelModel approveCancelModel = approveCancelModels.get(i);
            if (approveCancelModel.getFlag().equalsIgnoreCase("1")) {
                return true;
            }
        }
        return false;
    }
}
