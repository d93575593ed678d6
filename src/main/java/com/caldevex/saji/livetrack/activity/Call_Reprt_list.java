/*
 * Shows a call report for the signed-in rep, for one chosen day, as a one-column list. On creation
 * it reads the rep code from the local database, shows today's date and at once posts a report
 * request for that date. Picking another date in the picker updates the date text and posts again.
 * getlistDetails builds each request body from the rep code, the stored API key and the displayed
 * date. sendrequestpost sends it with Volley and turns a successful reply into Reportlistmodel
 * rows for the inner adapter. The progress dialog is shown before each request and dismissed by
 * both the success and the error listener.
 */
package com.caldevex.saji.livetrack.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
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
import com.caldevex.saji.livetrack.activity.modelclass.Reportlistmodel;
import com.caldevex.saji.livetrack.common.C;
import com.caldevex.saji.livetrack.database.LocalDatabase;
import com.caldevex.saji.livetrack.database.MyApplication;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Call_Reprt_list extends Fragment {

    /**
     * Taken from the application's static field when the fragment is constructed, so it must
     * already be set by then.
     */
    LocalDatabase mDb = MyApplication.mDb;
    SharedPreferences sPref;
    RecyclerView recycler_view;
    Dialog pDlg;
    private ListRecyclerAdapter adapter;
    TextView tv_frmdate;
    LinearLayout lyt_nodata;
    /**
     * Set by getlistDetails and compared in the response listener to decide how the reply is
     * parsed; the only value assigned anywhere in this class is RPT_CALL_RPT_LIST.
     */
    private String mIndex;
    String repcodee;
    /**
     * mYear, mMonth and mDay are the date the picker opens on, refreshed to the current day on
     * each click.
     */
    private int mYear, mMonth, mDay, mHour, mMinute;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.call__reprt_list, container, false);
        // Gives the root view match-parent width and wrap-content height.
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
        v.setLayoutParams(lp);
        recycler_view = (RecyclerView) v.findViewById(R.id.my_recycler_view);
        // A staggered grid with a single vertical span lays the rows out as a plain one-column
        // list.
        recycler_view.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        recycler_view.setHasFixedSize(true);
        lyt_nodata = (LinearLayout) v.findViewById(R.id.lyt_nodata);
        pDlg = C.getPDlg(getActivity());
        tv_frmdate = (TextView) v.findViewById(R.id.tv_frmdate);
        // Each request reads its API key from this preferences file under the key api_key.
        sPref = getActivity().getSharedPreferences("FSCODE", Context.MODE_PRIVATE);

        // Takes the first column of the first row returned, so Tbl_UserInfo is expected to hold at
        // least one user row before this screen opens.
        repcodee = mDb.getData("select RepCode from Tbl_UserInfo").get(0)[0];

        // Both formats use the same pattern, so the label simply shows today's date as dd-MM-yyyy.
        // getlistDetails parses the label with that same pattern, so the two must stay in step.
        DateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyy");
        DateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy");
        String formattedDatenew = outputFormat.format(new Date()).toString();
        String inputDateStrnew = inputFormat.format(new Date()).toString();

        tv_frmdate.setText(formattedDatenew);

        // The dialog is shown before the request, and both Volley listeners dismiss it.
        pDlg.show();
        sendrequestpost(getlistDetails());


        tv_frmdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view == tv_frmdate) {
                    // The picker always opens on today's date, not on the date currently shown in
                    // the label.
                    final Calendar c = Calendar.getInstance();
                    mYear = c.get(Calendar.YEAR);
                    mMonth = c.get(Calendar.MONTH);
                    mDay = c.get(Calendar.DAY_OF_MONTH);
                    DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                            Calendar calendar = Calendar.getInstance();
                            calendar.set(year, monthOfYear, dayOfMonth);
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                            DateFormat inputFormat = new SimpleDateFormat("dd-M-yyyy");
                            DateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy");
                            // Builds an unpadded day-month-year string and re-pads it through the
                            // dd-M-yyyy parser; for example, dayOfMonth 7 with monthOfYear 2
                            // (zero-based) gives "7-3-<year>", which is shown as "07-03-<year>".
                            String inputDateStr = dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;
                            String outputDateStr = "";
                            try {
                                Date date = inputFormat.parse(inputDateStr);
                                outputDateStr = outputFormat.format(date);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // If parsing failed, the label becomes empty and the next request then
                            // sends an empty rpt_dt.
                            tv_frmdate.setText(outputDateStr);
                            // The tag holds the chosen date as unpadded year-month-day, such as
                            // "<year>-3-7".
                            tv_frmdate.setTag(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);

                            // The new request reads its date from the label just set above, so the
                            // label must be updated before this call.
                            pDlg.show();
                            sendrequestpost(getlistDetails());
                        }
                    }, mYear, mMonth, mDay);

                    datePickerDialog.show();
                }
            }
        });
        return v;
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
     * Wraps the report request as {"data":[{"index","apikey","data":{"rep","rpt_dt"}}]}. The inner
     * object sits alone in a one-element array under the outer "data" key.
     */
    private JSONObject getlistDetails() {

        // Records which reply format the response listener should expect for this request.
        mIndex = "RPT_CALL_RPT_LIST";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("index", "RPT_CALL_RPT_LIST");
            // Sends an empty key if none has been stored yet.
            jsonObject.put("apikey", sPref.getString("api_key", ""));
            JSONObject headerJsonobject = new JSONObject();
            headerJsonobject.put("rep", repcodee);

            DateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyy");
            DateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");
            // Converts the label's dd-MM-yyyy text into yyyy-MM-dd for the server; "07-03-<year>"
            // becomes "<year>-03-07". On a parse failure rpt_dt stays an empty string.
            String inputDateStr = tv_frmdate.getText().toString();
            String outputDateStr = "";
            try {
                Date date = inputFormat.parse(inputDateStr);
                outputDateStr = outputFormat.format(date);
            } catch (Exception e) {
                e.printStackTrace();
            }

            headerJsonobject.put("rpt_dt", outputDateStr);
            jsonObject.put("data", headerJsonobject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONArray jsonArray = new JSONArray();
        jsonArray.put(jsonObject);

        JSONObject jo = new JSONObject();
        try {
            jo.put("data", jsonArray);
            C.logite("jsongetHistortDetails", jo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jo;
    }

    /**
     * Posts the body to C.URL and fills the list from the reply. It does nothing to the list when
     * Status or Status_message is not "success" or when the reply cannot be parsed.
     */
    public void sendrequestpost(JSONObject jsonObj) {

        // A new request queue is created on each call, tied to the current activity.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, C.URL, jsonObj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Dismisses the dialog before parsing, so it closes even if parsing fails.
                pDlg.dismiss();
                Log.d("getHistortDetails", "" + response);
                if (mIndex.equalsIgnoreCase("RPT_CALL_RPT_LIST")) {
                    List<Reportlistmodel> mItemList = new ArrayList<>();
                    try {
                        // getJSONArray and getString throw when a key is missing. The catch below
                        // then swallows the error, and the previously shown list and no-data state
                        // stay unchanged.
                        JSONArray ja = response.getJSONArray("RPT_CALL_RPT_LIST");
                        String status = response.getString("Status");
                        String status_Message = response.getString("Status_message");

                        // Both status fields must equal "success" exactly (case-sensitive);
                        // otherwise the reply is ignored.
                        if (status.equals("success") && status_Message.equals("success")) {

                            for (int i = 0; i < ja.length(); i++) {
                                JSONObject jo = ja.getJSONObject(i);
                                Reportlistmodel retailerlistdata = new Reportlistmodel();

                                // Every field is read with a strict getter, so one row with a
                                // missing key or a non-numeric seq or onsite aborts the whole loop
                                // and no rows are shown. seq is stored as text, and onsite stays
                                // an int.
                                retailerlistdata.setSeqq("" + jo.getInt("seq"));
                                retailerlistdata.setJobidd(jo.getString("job_id"));
                                retailerlistdata.setJobnamee(jo.getString("job_name"));
                                retailerlistdata.setFromdate(jo.getString("from_time"));
                                retailerlistdata.setToTime(jo.getString("to_time"));
                                retailerlistdata.setStagee(jo.getString("stage"));
                                retailerlistdata.setStatuss(jo.getString("status"));
                                retailerlistdata.setOnsitee(jo.getInt("onsite"));
                                retailerlistdata.setCustomerName(jo.getString("cust_name"));
//customer name
                                mItemList.add(retailerlistdata);

                            }
                            // An empty array shows the no-data layout instead of the list.
                            if (mItemList.size() > 0) {

                                // Each successful reply installs a fresh adapter built over the
                                // newly parsed list.
                                recycler_view.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
                                recycler_view.setHasFixedSize(true);
                                adapter = new ListRecyclerAdapter(mItemList);
                                recycler_view.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                                lyt_nodata.setVisibility(LinearLayout.GONE);
                            } else {
                                lyt_nodata.setVisibility(LinearLayout.VISIBLE);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Toasts only while the fragment is still attached, since getActivity returns null
                // after detach; the dialog is dismissed either way.
                pDlg.dismiss();
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Network Error, Please try again !", Toast.LENGTH_SHORT).show();
                }
                C.logite("jsonResponse", "Error: " + error.getMessage());
            }

        });

        // Sets a 10000 ms timeout per attempt, with Volley's default retry count and backoff
        // multiplier.
        jor.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jor);
    }


    /**
     * Binds Reportlistmodel rows to the view_reprt_list layout, prefixing labels and wiring the
     * onsite checkbox and the long-press copy actions.
     */
    public class ListRecyclerAdapter extends RecyclerView.Adapter<ListRecyclerAdapter.ViewHolder> {
        private List<Reportlistmodel> mCallReportList;

        /**
         * Keeps a reference to the given list, and the checkbox listener writes the checked state
         * back into its models.
         */
        public ListRecyclerAdapter(List<Reportlistmodel> callreportlist) {
            mCallReportList = callreportlist;
        }

        @Override
        public ListRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_reprt_list, parent, false);

            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final ListRecyclerAdapter.ViewHolder holder, final int position) {
            // Most fields get a ": " prefix, the job name gets "- ", and the job id and customer
            // name are shown as they are.
            holder.tv_seqq.setText(": " + mCallReportList.get(position).getSeqq());
            holder.tv_jobidd.setText((mCallReportList.get(position).getJobidd()));
            holder.tv_jobnamee.setText("- " + mCallReportList.get(position).getJobnamee());
            holder.tv_fromdate.setText(": " + mCallReportList.get(position).getFromdate());
            holder.tv_toTime.setText(": " + mCallReportList.get(position).getToTime());
            holder.tv_stagee.setText(": " + mCallReportList.get(position).getStagee());
            holder.tv_statuss.setText(": " + mCallReportList.get(position).getStatuss());
            holder.tvCustomer.setText(mCallReportList.get(position).getCustomerName());
            // Any onsite value other than 1 shows as unchecked. The listener of the row this view
            // showed before is removed first, so setChecked does not write to that row's model.
            holder.chkonsite.setOnCheckedChangeListener(null);
            if (mCallReportList.get(position).getOnsitee() == 1) {
                holder.chkonsite.setChecked(true);
            } else {
                holder.chkonsite.setChecked(false);
            }

            // Records the user's choice in the model's checked flag, not in its onsite value. The
            // position is captured when the row is bound.
            holder.chkonsite.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    mCallReportList.get(position).setmIsChecked(b);
                }
            });

            // A long press copies the raw job id, without any prefix, to the clipboard through
            // C.addtoClipboard; returning true consumes the press.
            holder.tv_jobidd.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    C.addtoClipboard(mCallReportList.get(position).getJobidd(), getActivity());
                    return true;
                }
            });
            // Copies the job name without its "- " prefix.
            holder.tv_jobnamee.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    C.addtoClipboard(mCallReportList.get(position).getJobnamee(), getActivity());
                    return true;
                }
            });
        }

        @Override
        public int getItemCount() {
            return mCallReportList.size();
        }

        /**
         * Caches the row's views once, when the row is inflated, so binding does not look them up
         * again.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView tv_seqq, tv_jobidd, tv_jobnamee, tv_fromdate, tv_toTime, tv_stagee, tv_statuss,tv_onsitee;
            CheckBox chkonsite;
            TextView tvCustomer;

            public ViewHolder(View itemView) {
                super(itemView);
                tv_seqq = (TextView) itemView.findViewById(R.id.tv_seqq);
                tv_jobidd = (TextView) itemView.findViewById(R.id.tv_jobidd);
                tv_jobnamee = (TextView) itemView.findViewById(R.id.tv_jobnamee);
                tv_fromdate = (TextView) itemView.findViewById(R.id.tv_fromdate);
                tv_toTime = (TextView) itemView.findViewById(R.id.tv_toTime);
                tv_stagee = (TextView) itemView.findViewById(R.id.tv_stagee);
                tv_statuss = (TextView) itemView.findViewById(R.id.tv_statuss);
                chkonsite = (CheckBox) itemView.findViewById(R.id.chkonsite);
                tvCustomer = (TextView) itemView.findViewById(R.id.tvCustomer);
                // Consumes a long press on the job name; onBindViewHolder replaces this listener
                // with the one that copies the name.
                tv_jobnamee.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                       return true;
                    }
                });

            }


        }

    }
}
