/*
 * Fetches the pending leave requests for a rep and date, joins each request with its day rows by
 * serial number, and lists them in Recycler_Pending_Adapter. The approve and reject callbacks from
 * ILeaveGrantFragCallBack each open a dialog that carries the row's fields and list position. Each
 * dialog targets this fragment with request code 100. When a dialog returns result code 100, the
 * row at that position is removed from pendingModels, the list the adapter was built on, and the
 * adapter is notified. A reply with no requests shows the empty-state layout instead.
 */
package com.caldevex.saji.livetrack.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
import com.caldevex.saji.livetrack.dialogfragments.ApproveDialog;
import com.caldevex.saji.livetrack.dialogfragments.RejectDialog;
import com.caldevex.saji.livetrack.interfacelt.ILeaveGrantFragCallBack;
import com.caldevex.saji.livetrack.model.Leave_detail;
import com.caldevex.saji.livetrack.model.PendingModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeavePendingFragment extends Fragment implements ILeaveGrantFragCallBack {

    RecyclerView.LayoutManager mLayoutManager;
    RecyclerView recyclerView;
    SharedPreferences sPref;
    LinearLayout linearLayout;


    TextView emptyview;
    Bundle bundle;
    String date, repcde;
    /**
     * This fragment, passed to the adapter and used as the dialogs' target. It is set after the
     * load starts, which is early enough because the reply runs later on the main thread.
     */
    private Fragment mFragment;

    /**
     * Shared with the adapter. onActivityResult removes rows from this same list, so it must
     * remain the instance the adapter was built on.
     */
    List<PendingModel> pendingModels = new ArrayList<>();
    Dialog pDlg;
    Recycler_Pending_Adapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.leave_pending_fragment, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        bundle = getArguments();                      //Fetching Bundle, which carries the rep_code
        // Arguments come from LeaveGrant's launch extras; with no arguments these reads throw
        // NullPointerException.
        date = bundle.getString("date");
        repcde = bundle.getString("rep_code");
        sPref = getActivity().getSharedPreferences("FSCODE",
                Context.MODE_PRIVATE);
        pDlg = C.getPDlg(getActivity());

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_pending);

        linearLayout = (LinearLayout) view.findViewById(R.id.lineaar);


        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);

        getLeaveDetails(date, repcde);
        mFragment = this;

    }


    /**
     * Clears the list and shows the progress dialog, then posts GET_EMP_LEAVE_DETAILS with rep and
     * sdate on a RequestQueue created for this call. It is public, and each successful call builds
     * a new adapter over the refilled list.
     */
    public void getLeaveDetails(String date, String rep_code) {

        pDlg.show();
        pendingModels.clear();

        JSONObject jsonObject = new JSONObject();
        JSONObject request = new JSONObject();
        JSONObject envelope = new JSONObject();

        try {

            // The rep code is sent under the key rep, not rep_code.
            jsonObject.put("rep", rep_code);
            jsonObject.put("sdate", date);

            request.put("index", "GET_EMP_LEAVE_DETAILS");
            request.put("apikey", sPref.getString("api_key", ""));
            request.put("data", jsonObject);

            JSONArray jsonArray = new JSONArray();
            jsonArray.put(request);
            envelope.put("data", jsonArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST,
                C.URL, envelope,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // Dismissed first, so a failure reply or one that fails to parse does not
                        // leave the screen blocked.
                        pDlg.dismiss();
                        Log.e("ressss", response + "");

                        try {
                            String status = response.getString("Status");
                            String status_Message = response.getString("Status_message");
                            // Both arrays must be present even when the status is not success. A
                            // missing one throws JSONException, which is caught below, and nothing
                            // is shown.
                            JSONArray jsonArray = response.getJSONArray("GET_EMP_LEAVE_DETAILS");
                            JSONArray jsonArray_details = response.getJSONArray("detail");
                            Log.e("dghruifhtht",jsonArray+"");
                            if (status.equals("success") && status_Message.equals("success") && getActivity() != null) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    PendingModel model1 = new PendingModel();
                                    JSONObject item = jsonArray.getJSONObject(i);

                                    // status "3" carries a cancel reason instead of a leave reason
                                    String stats = item.getString("n_status");
                                    if(stats.equalsIgnoreCase("3")){
                                        Log.e("stasss",stats);
                                        model1.setCheck_reason(item.getString("cancelreason"));
                                     }else  {
                                         model1.setL_reason(item.getString("reason"));
                                          }


                                    model1.setL_date(item.getString("dt"));
                                    model1.setEmp_code(item.getString("empcode"));
                                    model1.setEmp_name(item.getString("employeename"));
                                    model1.setCreated_date(item.getString("createddate"));
                                    // n_srno is read as a number and stored as text; the detail
                                    // join below compares against that text.
                                    model1.setSrno(Integer.toString(item.getInt("n_srno")));
                                    model1.setN_status(item.getString("n_status"));

                                    model1.setFrom_date(item.getString("fromdate"));
                                    model1.setTo_date(item.getString("todate"));
                                    model1.setLeave_type(item.getString("leavetype"));

                                    List<Leave_detail> details = new ArrayList<>();

                                    // Scans the whole detail array for every request, so 3
                                    // requests and 10 detail rows make 30 comparisons. A detail
                                    // row joins when its n_srno, trimmed and compared ignoring
                                    // case, equals this request's serial; a detail n_srno of 12
                                    // with a trailing space still matches serial 12. A request
                                    // with no matching rows gets an empty list.
                                    for (int j = 0; j < jsonArray_details.length(); j++) {
                                        Leave_detail leave_detail = new Leave_detail();
                                        JSONObject itemdetails = jsonArray_details.getJSONObject(j);

                                        if(itemdetails.getString("n_srno").trim().equalsIgnoreCase(model1.getSrno().trim().toString())){

                                            leave_detail.setDate(itemdetails.getString("d_date"));
                                            leave_detail.setSection(itemdetails.getString("leavesection"));
                                            leave_detail.setSrno(itemdetails.getString("n_srno"));

                                            details.add(leave_detail);
                                        }
                                    }

                                    model1.setLeaveDetailsList(details);

                                    pendingModels.add(model1);
                                }

                                Log.e("frehfeirjf", pendingModels.size() + "");

                                // With no requests, the empty-state layout is shown and no new
                                // adapter is created.
                                if (pendingModels.size() > 0) {
                                     adapter = new Recycler_Pending_Adapter(pendingModels, getActivity(), mFragment);
                                    adapter.notifyDataSetChanged();
                                    recyclerView.setAdapter(adapter);
                                } else {
                                    linearLayout.setVisibility(View.VISIBLE);
                                }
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
     * Sends the row's employee code, created date (as ddate), serial, status and leave date to
     * ApproveDialog, plus the list position so a result can name the row to remove.
     */
    @Override
    public void onApproveClicked(PendingModel pendingModel, int pos) {

        FragmentManager fm = getFragmentManager();
        DialogFragment dialog = new ApproveDialog();
        dialog.getShowsDialog();
        Bundle bundle = new Bundle();
        bundle.putString("empcode", pendingModel.getEmp_code());
        bundle.putString("ddate", pendingModel.getCreated_date());
        bundle.putString("srnno", pendingModel.getSrno());
        bundle.putString("as_status", pendingModel.getN_status());
        bundle.putString("l_date", pendingModel.getL_date());
        bundle.putInt("position",pos);
        dialog.setArguments(bundle);
        // Request code 100 with this fragment as target, so the dialog can send its result to
        // onActivityResult below.
        dialog.setTargetFragment(mFragment, 100);
        dialog.show(fm, "dialog");

    }

    @Override
    public void onRejectClicked(PendingModel pendingModel, int pos) {

        // Same bundle keys, target and request code as onApproveClicked, but with RejectDialog.
        FragmentManager fm = getFragmentManager();
        DialogFragment dialog = new RejectDialog();
        dialog.getShowsDialog();
        Bundle bundle = new Bundle();
        bundle.putString("empcode", pendingModel.getEmp_code());
        bundle.putString("ddate", pendingModel.getCreated_date());
        bundle.putString("srnno", pendingModel.getSrno());
        bundle.putString("as_status", pendingModel.getN_status());
        bundle.putString("l_date", pendingModel.getL_date());
        bundle.putInt("position",pos);
        dialog.setArguments(bundle);
        dialog.setTargetFragment(mFragment, 100);
        dialog.show(fm, "dialog");

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // data must be non-null, since position is read before resultCode is checked; position
        // defaults to 0 when it is absent.
        int pos = data.getIntExtra("position",0);
        // Only result code 100 removes a row, and requestCode is not checked. The position must be
        // in range for the current list, and adapter must already be set, as it is whenever rows
        // were shown.
        if(resultCode == 100)
        {
            pendingModels.remove(pos);
            adapter.notifyDataSetChanged();
        }
    }
}
