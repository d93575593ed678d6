/*
 * Binds leave-history rows to cards and lets the user cancel a leave that is still pending. The
 * constructor takes the list owned by MyLeaveHistory, the preferences holding the api key, and the
 * rep code from Tbl_UserInfo, which is later sent as empcode. onBindViewHolder fills four text
 * fields and shows the delete row only when both status and chkdateflag are "0". A tap posts
 * DELETE_LEAVE_REQUEST with that row's serial number. A success reply removes the row from the
 * shared list and animates it out.
 */
package com.caldevex.saji.livetrack.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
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

public class MyLeaveHistoryAdapter extends RecyclerView.Adapter <MyLeaveHistoryAdapter.ViewHolder>{

    /**
     * This empty list is replaced in the constructor by the fragment's own list, so removals here
     * also shrink the list MyLeaveHistory holds.
     */
    List<MyLeaveHistoryModel> myLeaveHistoryModels = new ArrayList<>();

    LocalDatabase mDb = MyApplication.mDb;

    Activity activity;
    SharedPreferences sPref;
    String empcode;
    Dialog pDlg;

    public MyLeaveHistoryAdapter(List<MyLeaveHistoryModel> myLeaveHistoryModels, FragmentActivity activity) {
        this.myLeaveHistoryModels = myLeaveHistoryModels;
        this.activity = activity;

        sPref = activity.getSharedPreferences("FSCODE", Context.MODE_PRIVATE);
        ArrayList<String[]> data = mDb.getData("SELECT  RepCode FROM Tbl_UserInfo");
        // First row of Tbl_UserInfo; an empty table throws and no adapter is built.
        empcode = data.get(0)[0];

        pDlg = C.getPDlg(activity);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.myleavehistory_view,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final MyLeaveHistoryModel myLeaveHistoryModel = myLeaveHistoryModels.get(position);

        // Only pending leaves that can still be cancelled show the delete button
        if (myLeaveHistoryModel.getStatus().equalsIgnoreCase("0") && myLeaveHistoryModel.getChkdateflag().equalsIgnoreCase("0")){

            holder.tv_fromdate.setText(": "+myLeaveHistoryModel.getFromDate());
            holder.tv_todate.setText(": "+myLeaveHistoryModel.getToDate());
            holder.tv_reason.setText(": "+myLeaveHistoryModel.getReason());
            holder.tv_nodays.setText(": "+myLeaveHistoryModel.getNoDays());

            holder.linear_btn.setVisibility(View.VISIBLE);
        }else{

            holder.tv_fromdate.setText(": "+myLeaveHistoryModel.getFromDate());
            holder.tv_todate.setText(": "+myLeaveHistoryModel.getToDate());
            holder.tv_reason.setText(": "+myLeaveHistoryModel.getReason());
            holder.tv_nodays.setText(": "+myLeaveHistoryModel.getNoDays());

            holder.linear_btn.setVisibility(View.INVISIBLE);
        }

        // The listener is set on each bind because holders are recycled, and it replaces whatever
        // the previous row left behind.
        holder.btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    // Takes the position at click time, since earlier removals shift rows after
                    // binding; NO_POSITION means the holder is no longer tied to a row, so the tap
                    // is ignored.
                    int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        serviceCalling(myLeaveHistoryModel.getSrno(),adapterPosition);
                    }

            }
        });




    }

    @Override
    public int getItemCount() {
        return myLeaveHistoryModels.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_fromdate,tv_todate,tv_reason,tv_nodays;
        Button btn_delete;
        LinearLayout linear_btn;

        public ViewHolder(View itemView) {
            super(itemView);

            tv_fromdate = (TextView)itemView.findViewById(R.id.from_date);
            tv_todate = (TextView)itemView.findViewById(R.id.to_date);
            tv_reason = (TextView)itemView.findViewById(R.id.reeason);
            tv_nodays = (TextView)itemView.findViewById(R.id.no_days);
            btn_delete = (Button) itemView.findViewById(R.id.delete);
            linear_btn = (LinearLayout)itemView.findViewById(R.id.linear_btn);
        }
    }

    /**
     * Posts a cancel request for one leave and, on success, removes the row at the given adapter
     * position.
     */
    public void serviceCalling(String Str_srno, final int position){
        pDlg.show();

        JSONObject object = new JSONObject();
        JSONObject obj = new JSONObject();
        JSONObject mainObj = new JSONObject();
        try {

            object.put("empcode",empcode);
            object.put("srno",Str_srno);
            object.put("flag","2");



            obj.put("index","DELETE_LEAVE_REQUEST");
            obj.put("apikey",sPref.getString("api_key",""));
            obj.put("data", object);


            JSONArray array = new JSONArray();
            array.put(obj);


            // The body matches the history request:
            // {"data":[{"index":"DELETE_LEAVE_REQUEST","apikey":…,"data":{"empcode","srno","flag"}}]}.
            mainObj.put("data", array);
            Log.e("jsoooo",""+object);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestQueue requestQueue = Volley.newRequestQueue(activity);
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, C.URL, mainObj, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                pDlg.dismiss();
                Log.e("ressss",""+response);

                try {
                    String status=response.getString("Status");
                    String status_Message=response.getString("Status_message");
                    // The array is not used, but if it is absent the JSONException skips the
                    // removal even when the status is success.
                    JSONArray jsonArray_details=response.getJSONArray("DELETE_LEAVE_REQUEST");

                    if (status.equals("success") && status_Message.equals("success"))
                    {
                        // Removes by the position captured at tap time. With 3 rows and position 1
                        // removed, the former row 2 becomes row 1, and notifyItemRemoved keeps the
                        // RecyclerView in step with the list.
                        myLeaveHistoryModels.remove(position);
                        notifyItemRemoved(position);

                        Toast.makeText(activity,"Leave Cancelled",Toast.LENGTH_SHORT).show();


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }



            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDlg.dismiss();
                // On failure the row stays in place, so the user can tap delete again.
                Toast.makeText(activity,"Network Error, Please try again !",Toast.LENGTH_SHORT).show();
                C.logite("jsonResponse", "Error: " + error.getMessage());

            }
        });
        // Sets the same 10 second timeout and default retry settings as the history request.
        jor.setRetryPolicy(new DefaultRetryPolicy(10*1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jor);

    }
}
