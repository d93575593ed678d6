/*
 * Shows one job's header details and its history entries, both fetched in a single POST request
 * when the view is created. onCreateView builds the request body through getHistortDetails, which
 * also sets mIndex, and then sends it with sendrequestpost. The response handler fills the header
 * text views and appends rows to historydetailadapter, which the inner HistoryRecyclerAdapter
 * reads directly once it is notified. The fragment needs a "jobId" string in its arguments, used
 * both in the request and for the job id label. A scroll listener toggles the header panel's
 * visibility.
 */
package com.caldevex.saji.livetrack.ui.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class history extends Fragment {

    String jobidnew, custname, createddate, expecteddate, createdby, assignedto, refto, statusss, stageee, repnameeee, from_time;
    String stageeee, statusnew, to_time, c_note1, report_date, job_name;
    /**
     * Rows for the history list, one String[] per entry of the response's "detail" array, in the
     * order report date, stage, status, from time, to time, note. HistoryRecyclerAdapter reads
     * this list directly.
     */
    List<String[]> historydetailadapter = new ArrayList<>();
    String jobId;
    TextView job_id, stage, customer, create_date, expect_date, status11, referd_to, created_by, assign_to;
    Dialog pDlg;
    private String mIndex;
    /**
     * Header records from the "JOB_HISTORY" array, in the order jobid, customer, created date,
     * expected date, created by, assigned to, referred to, status, stage. Only element 0 is ever
     * displayed.
     */
    List<String[]> historydetail = new ArrayList<>();
    ImageView back_arrow;
    private Toolbar toolbar;
    /**
     * Counters of scroll events in each direction; only their sizes matter. Each list is cleared
     * only when its own threshold is reached, so the other keeps its count.
     */
    ArrayList<Integer> scroll_list = new ArrayList<>();
    ArrayList<Integer> scroll_list1 = new ArrayList<>();
    private HistoryRecyclerAdapter adapter;
    RecyclerView recycler_view;
    SharedPreferences sPref;
    LinearLayout history_head;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_history, container, false);
        recycler_view = (RecyclerView) v.findViewById(R.id.my_recycler_view);
        pDlg = C.getPDlg(getActivity());
        back_arrow = (ImageView) v.findViewById(R.id.backk);
        toolbar = (Toolbar) this.getActivity().findViewById(R.id.toolbar);
        job_id = (TextView) v.findViewById(R.id.job_id);
        customer = (TextView) v.findViewById(R.id.customer);
        create_date = (TextView) v.findViewById(R.id.create_date);
        expect_date = (TextView) v.findViewById(R.id.expect_date);
        stage = (TextView) v.findViewById(R.id.stage);
        status11 = (TextView) v.findViewById(R.id.status);
        referd_to = (TextView) v.findViewById(R.id.referd_to);
        created_by = (TextView) v.findViewById(R.id.created_by);
        assign_to = (TextView) v.findViewById(R.id.assign_to);
        history_head = (LinearLayout) v.findViewById(R.id.history_head);
        sPref = this.getActivity().getSharedPreferences("FSCODE", getActivity().MODE_PRIVATE);

        // getHistortDetails must run before the request is sent because it sets mIndex, which
        // onResponse checks. Volley delivers the response later on the main thread, so showing the
        // dialog right after queueing still comes before its dismissal.
        sendrequestpost(getHistortDetails());
        pDlg.show();
        // Replaces the contents of frameLayout with a new dashboard fragment without adding to the
        // back stack, so Back does not return here.
        back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment f1 = new Fragment_dashboard();
                getFragmentManager().beginTransaction()
                        .replace(R.id.frameLayout, f1)
                        .commit();

            }
        });
        // Throws if the fragment was created without arguments. The label shows the id from the
        // arguments, not the jobid returned by the server.
        jobId = getArguments().getString("jobId");
        job_id.setText(jobId);
        C.logite("jobidddddd", jobId);



        // A one-column vertical staggered grid lays rows out like a plain vertical list.
        recycler_view.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        recycler_view.setHasFixedSize(true);
        adapter = new HistoryRecyclerAdapter();
        recycler_view.setAdapter(adapter);
        // The adapter starts empty; rows appear only after the response handler fills
        // historydetailadapter and notifies again.
        adapter.notifyDataSetChanged();

        // Hide the header after a run of upward scrolls, show it again after a run of downward scrolls
        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                C.logite("dy",""+dy);
                // A dy of zero falls into the else branch and counts toward showing the header.
                // For example, six events with positive dy bring scroll_list to size 6, which
                // exceeds 5, so the header slides, is set GONE and that counter restarts.
                if(dy>0) {
                    scroll_list.add(dy);
                    if (scroll_list.size() > 5) {
                        history_head.animate().translationY(history_head.getHeight()-1000).setInterpolator(new AccelerateInterpolator(3)).start();
                history_head.setVisibility(View.GONE);
                        scroll_list.clear();
                    }
                } else {

                    scroll_list1.add(dy);
                    if (scroll_list1.size() > 5) {
                        history_head.animate().translationY(0).setInterpolator(new DecelerateInterpolator(3)).start();
                        history_head.setVisibility(View.VISIBLE);
                        scroll_list1.clear();
                    }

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
     * Builds the body {"data":[{"index":"JOB_HISTORY","apikey":<stored api_key or
     * empty>,"data":{"jobid":<argument>}}]}. A JSONException is only printed, which leaves a
     * partly filled object.
     */
    private JSONObject getHistortDetails() {
        mIndex = "JOB_HISTORY";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("index", "JOB_HISTORY");
            jsonObject.put("apikey", sPref.getString("api_key", ""));
            JSONObject HeaderJsonobject = new JSONObject();
            HeaderJsonobject.put("jobid", getArguments().getString("jobId"));
            jsonObject.put("data", HeaderJsonobject);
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
     * Creates a new Volley request queue on every call. Results are handled only through the two
     * listeners below.
     */
    public void sendrequestpost(JSONObject jsonObj) {
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST,
                C.URL, (jsonObj), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Dismissed before parsing, so a response that fails to parse still clears the
                // dialog.
                pDlg.dismiss();
                Log.d("getHistortDetails", "" + response);

                if (mIndex.equalsIgnoreCase("JOB_HISTORY")) {
                    try {
                        // All four keys must be present, or getJSONArray or getString throws. The
                        // catch only prints the trace, so neither the header nor the list is
                        // updated.
                        JSONArray ja = response.getJSONArray("JOB_HISTORY");
                        JSONArray ja1 = response.getJSONArray("detail");
                        String status = response.getString("Status");
                        String status_Message = response.getString("Status_message");
                        // Both values must equal "success" exactly, including case; otherwise the
                        // response is ignored without any message.
                        if (status.equals("success") && status_Message.equals("success")) {
                            for (int i = 0; i < ja.length(); i++) {
                                JSONObject jo = ja.getJSONObject(i);

                                jobidnew = jo.getString("jobid");
                                custname = jo.getString("custname");
                                createddate = jo.getString("createddate");
                                expecteddate = jo.getString("expecteddate");
                                createdby = jo.getString("createdby");
                                assignedto = jo.getString("assignedto");
                                refto = jo.getString("refto");
                                statusss = jo.getString("status");
                                stageee = jo.getString("stage");
                                repnameeee = jo.getString("rep_name");
                                job_name = jo.getString("job_name");
                                C.logite("expecteddate", expecteddate);
                                String[] values = new String[]{jobidnew, custname, createddate, expecteddate, createdby, assignedto, refto, statusss, stageee};
                                historydetail.add(values);

                                // These run once per header record but always read element 0, so
                                // the header shows the first record. Running the request again
                                // appends to historydetail without changing what is shown.
                                customer.setText(":  " + historydetail.get(0)[1]);
                                create_date.setText(":  " + historydetail.get(0)[2]);
                                expect_date.setText(":  " + historydetail.get(0)[3]);
                                created_by.setText(":  " + historydetail.get(0)[4]);
                                assign_to.setText(":  " + historydetail.get(0)[5]);
                                referd_to.setText(":  " + historydetail.get(0)[6]);
                                status11.setText(":  " + historydetail.get(0)[7]);
                                stage.setText(":  " + historydetail.get(0)[8]);


                            }

                             // Rows are appended, not replaced, so a second successful response
                             // would add its entries after the first set.
                             for (int j = 0; j < ja1.length(); j++) {
                                 JSONObject jo1 = ja1.getJSONObject(j);
                                 report_date = jo1.getString("report_date");
                                 stageeee = jo1.getString("stage");
                                 statusnew = jo1.getString("status");
                                 from_time = jo1.getString("from_time");
                                 to_time = jo1.getString("to_time");
                                 c_note1 = jo1.getString("c_note1");
                                 C.logite("statusnewww", stageeee);
                                 String[] adaptervalues = new String[]{report_date, stageeee, statusnew, from_time, to_time, c_note1};
                                 historydetailadapter.add(adaptervalues);


                             }
                             adapter.notifyDataSetChanged();

                        }
                    }
                    catch (JSONException e){
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // hide the progress dialog
                pDlg.dismiss();
                // The screen may be gone by the time the request fails.
                if (getActivity() != null) Toast.makeText(getActivity(), "Network Error, Please try again !", Toast.LENGTH_SHORT).show();
                C.logite("jsonResponse", "Error: " + error.getMessage());
            }
        });

        // Ten-second timeout per attempt, with Volley's default retry count and backoff
        // multiplier.
        jor.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(jor);

    }// end of volley



    /**
     * An inner, non-static class, so it can read the fragment's historydetailadapter list
     * directly; its item count follows that list's size.
     */
    public class HistoryRecyclerAdapter extends RecyclerView.Adapter<HistoryRecyclerAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_history, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {

            // Every field gets the same ":  " prefix used by the header labels. The indices follow
            // the order in which the row array was built in onResponse.
            holder.tv_rep_date.setText(":  " + historydetailadapter.get(position)[0]);
            holder.tv_stagee.setText(":  " + historydetailadapter.get(position)[1]);
            holder.tv_status.setText(":  " + historydetailadapter.get(position)[2]);
            holder.tv_fromdate.setText(":  " + historydetailadapter.get(position)[3]);
            holder.tv_toTime.setText(":  " + historydetailadapter.get(position)[4]);
            holder.tv_noteeee.setText(":  " + historydetailadapter.get(position)[5]);

        }

        @Override
        public int getItemCount() {
            return historydetailadapter.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            TextView  tv_rep_date, tv_stagee, tv_status, tv_fromdate, tv_toTime, tv_noteeee, repname;


            public ViewHolder(View itemView) {
                super(itemView);
                tv_rep_date = (TextView) itemView.findViewById(R.id.tv_rep_date);
                tv_stagee = (TextView) itemView.findViewById(R.id.stagee);
                tv_status = (TextView) itemView.findViewById(R.id.tv_status);
                tv_fromdate = (TextView) itemView.findViewById(R.id.tv_fromdate);
                tv_toTime = (TextView) itemView.findViewById(R.id.tv_toTime);
                tv_noteeee = (TextView) itemView.findViewById(R.id.tv_noteeee);
               repname = (TextView) itemView.findViewById(R.id.repname);



            }

        }
    }
}
