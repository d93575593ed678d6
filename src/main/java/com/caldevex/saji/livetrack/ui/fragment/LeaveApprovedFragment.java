/*
 * Lists the approved leave records for one rep code and date, fetched from the server when the
 * view is created. onCreateView inflates the layout, and initViews reads "date" and "rep_code"
 * from the arguments, binds the views and calls getApprovedLeaveDetails. That method posts the
 * request and fills approvedModels in the Volley callback. A non-empty result is shown through
 * Recycler_Approved_Adapter; an empty one reveals a placeholder layout. Each time the fragment is
 * reported visible it is detached and reattached, which rebuilds the view and repeats the request.
 */
package com.caldevex.saji.livetrack.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
import com.caldevex.saji.livetrack.model.ApprovedModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeaveApprovedFragment extends Fragment {

    RecyclerView recyclerView;
    RecyclerView.LayoutManager mLayoutManager;

    List<ApprovedModel> approvedModels = new ArrayList<>();
    Recycler_Approved_Adapter adapter;
    String date, repcde;

    SharedPreferences sPref;

    View view;
    Dialog pDlg;
    Bundle bundle;
    LinearLayout linearLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.leave_approved_fragment, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {

        // The arguments must be present with both keys; with no arguments bundle is null and the
        // next line throws.
        bundle = this.getArguments();
        date = bundle.getString("date");
        repcde = bundle.getString("rep_code");

        // Read before the request because the stored api_key goes into the request envelope.
        sPref = getActivity().getSharedPreferences("FSCODE", Context.MODE_PRIVATE);

        // pDlg must exist before getApprovedLeaveDetails runs, since that method shows it first.
        pDlg = C.getPDlg(getActivity());
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_approved);

        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);

        linearLayout=(LinearLayout)view.findViewById(R.id.lineaar);

        getApprovedLeaveDetails(date, repcde);
    }

    /**
     * Posts {"data":[{"index":"GET_LEAVE_APPROVED_DETAILS","apikey":…,"data":{"rep","sdate"}}]},
     * sending the rep code under "rep" and the date under "sdate", then parses the reply
     * asynchronously.
     */
    public void getApprovedLeaveDetails(String dat, String rep_code) {
        pDlg.show();
        // Each visibility change rebuilds the view and calls this again, so the list is emptied
        // first; otherwise a second fetch would append its rows after those of the first.
        approvedModels.clear();

        JSONObject data_obj = new JSONObject();
        JSONObject req_obj = new JSONObject();
        JSONObject main_obj = new JSONObject();

        try {
            data_obj.put("rep",rep_code);
            data_obj.put("sdate", dat);

            req_obj.put("index", "GET_LEAVE_APPROVED_DETAILS");
            req_obj.put("apikey", sPref.getString("api_key", ""));
            req_obj.put("data", data_obj);

            JSONArray jsonArray = new JSONArray();
            jsonArray.put(req_obj);
            main_obj.put("data", jsonArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Log only the payload, not the api key
        Log.e("sfdgrtyr",""+data_obj);
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, C.URL, main_obj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Dismissed first, so a failure reply or one that fails to parse does not leave
                // the screen blocked.
                pDlg.dismiss();
                Log.e("ressss", "" + response);
                try {
                    String status = response.getString("Status");
                    String status_Message = response.getString("Status_message");
                    // The array is keyed by the same name as the request index; it is read before
                    // the status check, so a reply lacking it goes straight to the catch and
                    // nothing is shown.
                    JSONArray jsonArray = response.getJSONArray("GET_LEAVE_APPROVED_DETAILS");
                    Log.e("dghrufgrti",""+jsonArray);
                    if (status.equals("success") && status_Message.equals("success")) {

                        // Each row maps dt, empcode, employeename, reason and as_status onto the
                        // model; a missing key ends the loop in the catch, and no adapter is
                        // attached.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            ApprovedModel approvedModel = new ApprovedModel();
                            JSONObject object = jsonArray.getJSONObject(i);
                            approvedModel.setL_date(object.getString("dt"));
                            approvedModel.setEmp_code(object.getString("empcode"));
                            approvedModel.setEmp_name(object.getString("employeename"));
                            approvedModel.setL_reason(object.getString("reason"));
                            approvedModel.setL_status(object.getString("as_status"));
                            approvedModels.add(approvedModel);
                        }

                        Log.e("frehfeirjf",""+approvedModels.size());

                        // An empty array attaches no new adapter and makes the placeholder layout
                        // visible.
                        if (approvedModels.size()>0){
                        adapter = new Recycler_Approved_Adapter(approvedModels);

                        adapter.notifyDataSetChanged();
                        recyclerView.setAdapter(adapter);}
                        else
                        {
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
                // The error may arrive after the fragment has left its activity, so the toast is
                // only shown while one is attached.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Network Error, Please try again !", Toast.LENGTH_SHORT).show();
                }
                C.logite("jsonResponse", "Error: " + error.getMessage());
            }
        });
        // 10-second initial timeout, with Volley's default retry count and backoff multiplier.
        jor.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jor);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Detaching and reattaching destroys and recreates the view, so onCreateView and initViews
        // run again and the data is fetched anew each time the host reports the page as visible.
        if (isVisibleToUser) {
            getFragmentManager().beginTransaction().detach(this).attach(this).commit();
        }
    }
}
