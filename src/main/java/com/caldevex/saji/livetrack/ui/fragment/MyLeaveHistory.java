/*
 * Shows the signed-in rep's leave history as a list fetched from the server. onCreateView calls
 * initialize, which reads the rep code from Tbl_UserInfo and opens the preferences that hold the
 * api key. serviceCalling posts a GET_LEAVE_HISTORY_FOR_DELETE request and, on a success reply,
 * builds a MyLeaveHistoryModel per array entry and gives the list to a new MyLeaveHistoryAdapter.
 * The request runs from setUserVisibleHint each time the page becomes visible in the pager. The
 * list instance is shared with the adapter, which removes rows from it when a cancellation
 * succeeds.
 */
package com.caldevex.saji.livetrack.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.caldevex.saji.livetrack.R;
import com.caldevex.saji.livetrack.common.C;
import com.caldevex.saji.livetrack.database.LocalDatabase;
import com.caldevex.saji.livetrack.database.MyApplication;
import com.caldevex.saji.livetrack.model.MyLeaveHistoryModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyLeaveHistory extends Fragment  {

    RecyclerView recyclerView;
    RecyclerView.LayoutManager mLayoutManager;
    /**
     * One list is reused for every load: it is cleared and refilled in place rather than replaced.
     */
    List<MyLeaveHistoryModel> myLeaveHistoryModels = new ArrayList<MyLeaveHistoryModel>();
    MyLeaveHistoryAdapter adapter;
    LocalDatabase mDb = MyApplication.mDb;

    String rep_code;
    Dialog pDlg;
    SharedPreferences sPref;
    LinearLayout linearLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.myleavehistory,container,false);


        initialize(view);

        return view;
    }

    public void initialize(View view){

        pDlg = C.getPDlg(getActivity());

        recyclerView= (RecyclerView)view.findViewById(R.id.recycler_my_leavehistory);
        linearLayout = (LinearLayout)view.findViewById(R.id.lineaar);
        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);


        ArrayList<String[]> data = mDb.getData("SELECT  RepCode FROM Tbl_UserInfo");
        // First row of Tbl_UserInfo; an empty table throws here and the view is never returned.
        rep_code = data.get(0)[0];

        /* shared preference file holding the api key */
        sPref = getActivity().getSharedPreferences("FSCODE", Context.MODE_PRIVATE);
    }


    public void serviceCalling(){
        pDlg.show();
        // Clearing before the request removes the old rows while the new ones load, and the notify
        // is required because the current adapter reads this same list.
        myLeaveHistoryModels.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        // Builds the body
        // {"data":[{"index":"GET_LEAVE_HISTORY_FOR_DELETE","apikey":…,"data":{"rep":rep_code}}]};
        // with rep code "R1" the innermost object is {"rep":"R1"}.
        JSONObject object = new JSONObject();
        JSONObject obj = new JSONObject();
        JSONObject mainObj = new JSONObject();
        try {

            object.put("rep",rep_code);


            obj.put("index","GET_LEAVE_HISTORY_FOR_DELETE");
            // Sends an empty string when no key has been stored under "api_key".
            obj.put("apikey",sPref.getString("api_key",""));
            obj.put("data", object);


            JSONArray array = new JSONArray();
            array.put(obj);


            mainObj.put("data", array);
            Log.e("jsoooo",""+object);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A new request queue is created on every call rather than reused.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, C.URL, mainObj, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Dismissed first, so a failure reply or one that fails to parse does not leave
                // the screen blocked.
                pDlg.dismiss();
                Log.e("ressss",""+response);

                try {
                    String status=response.getString("Status");
                    String status_Message=response.getString("Status_message");
                    // All three keys must be present; a missing one throws JSONException, which is
                    // only printed, so nothing is shown and the loading dialog is already gone.
                    JSONArray jsonArray_details=response.getJSONArray("GET_LEAVE_HISTORY_FOR_DELETE");

                    // Skips the reply when the fragment is no longer attached, since getActivity()
                    // is then null and the adapter needs it.
                    if (status.equals("success") && status_Message.equals("success") && getActivity() != null)
                    {

                        for (int i = 0; i < jsonArray_details.length(); i++) {

                            MyLeaveHistoryModel model = new MyLeaveHistoryModel();
                            JSONObject jsonObject = jsonArray_details.getJSONObject(i);

                            model.setFromDate(jsonObject.getString("fromdate"));
                            model.setToDate(jsonObject.getString("todate"));
                            model.setReason(jsonObject.getString("reason"));
                            model.setNoDays(jsonObject.getString("noofdays"));
                            model.setStatus(jsonObject.getString("as_status"));
                            // n_srno must be readable as an int; otherwise parsing stops, and rows
                            // already added stay in the list without an adapter being set.
                            model.setSrno(Integer.toString(jsonObject.getInt("n_srno")));
                            model.setChkdateflag(jsonObject.getString("chkdateflag"));



                            myLeaveHistoryModels.add(model);

                        }
                        // A new adapter is made for each load; an empty array instead reveals the
                        // placeholder layout.
                        if (myLeaveHistoryModels.size() > 0){
                            adapter = new MyLeaveHistoryAdapter(myLeaveHistoryModels,getActivity());
                            recyclerView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }else {
                            linearLayout.setVisibility(View.VISIBLE);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }



            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDlg.dismiss();
                if (getActivity() != null) {
                    Toast.makeText(getActivity(),"Network Error, Please try again !",Toast.LENGTH_SHORT).show();
                }
                C.logite("jsonResponse", "Error: " + error.getMessage());

            }
        });
        // Sets a 10 second timeout per attempt with Volley's default retry count and backoff
        // multiplier.
        jor.setRetryPolicy(new DefaultRetryPolicy(10*1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jor);

    }

    /* Loads the leave history whenever this fragment becomes visible in the ViewPager */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A call with false does nothing, so the list is reloaded only when the page comes into
        // view.
        if (isVisibleToUser) {
            serviceCalling();
        }

    }
}
