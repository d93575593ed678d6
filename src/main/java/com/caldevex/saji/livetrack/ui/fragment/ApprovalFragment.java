/*
 * Shows a scrollable list of 36 month rows covering last year, this year and next year, scrolled
 * to the current month. requestForLeaveCount, given a month and year, posts a
 * GET_LEAVE_COUNT_MONTH request through Volley and, on a success reply while the fragment is still
 * attached, starts LeaveGrant with a date and the approver's RepCode.
 */
package com.caldevex.saji.livetrack.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Approval tab of the Leave screen. Lists the months of the previous, current and next year;
 * tapping one asks the backend for that month's requests and opens LeaveGrant.
 */
public class ApprovalFragment extends Fragment {

    /**
     * English month names, indexed 0 to 11 to match Calendar.MONTH.
     */
    private static final String[] MONTHS = {"January", "February", "March", "April", "May", "June",
            "July", "August", "September", "October", "November", "December"};

    RecyclerView recyclerView;
    Recycler_Month_Adapter adapter;
    /**
     * Taken from the application's static field when the fragment is constructed, so it must
     * already be set by then.
     */
    LocalDatabase mDb = MyApplication.mDb;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.approval_fragment, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_month);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based: 0 is January and 11 is December.
        int month = calendar.get(Calendar.MONTH);

        // Three blocks of twelve rows (previous, current, next year); the adapter reads the month
        // name from index 0 of each row and works out the year from the row position.
        List<String[]> months = new ArrayList<>();
        for (int y = 0; y < 3; y++) {
            for (String name : MONTHS) {
                months.add(new String[]{name});
            }
        }

        adapter = new Recycler_Month_Adapter(months, year, this, MONTHS[month]);
        recyclerView.setAdapter(adapter);
        // Skips the first twelve rows (last year) and lands on the current month; for example in
        // March month is 2, so the position is 14.
        recyclerView.scrollToPosition(12 + month);
        return view;
    }

    /**
     * Asks the backend for the month's (1-12) count of leave requests awaiting the signed-in
     * approver, then opens LeaveGrant for the first date with such a request (the first day of
     * the month when there is none), with the signed-in user's RepCode.
     */
    public void requestForLeaveCount(final int month, final int year) {
        // Uses the first column of the first row of Tbl_UserInfo; the lookup assumes the table has
        // at least one row.
        final String rep_code = mDb.getData("SELECT  RepCode FROM Tbl_UserInfo").get(0)[0];
        // The API key is read from the private FSCODE preferences file.
        SharedPreferences sPref = getActivity().getSharedPreferences("FSCODE", Context.MODE_PRIVATE);

        // Request: {"data":[{"index":"GET_LEAVE_COUNT_MONTH","apikey":...,"data":{"rep","month","year"}}]}.
        // Reply: array "GET_LEAVE_COUNT_MONTH", [0] with "count" and "firstdate" (yyyy-MM-dd, "" when none).
        JSONObject data_obj = new JSONObject();
        JSONObject req_obj = new JSONObject();
        JSONObject main_obj = new JSONObject();
        // A JSONException here is only logged, and the request is still sent with whatever fields
        // were put before the failure.
        try {
            data_obj.put("rep", rep_code);
            data_obj.put("month", month);
            data_obj.put("year", year);

            req_obj.put("index", "GET_LEAVE_COUNT_MONTH");
            req_obj.put("apikey", sPref.getString("api_key", ""));
            req_obj.put("data", data_obj);

            JSONArray jsonArray = new JSONArray();
            jsonArray.put(req_obj);
            main_obj.put("data", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A new request queue is created on every call rather than shared.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, C.URL, main_obj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    String status = response.getString("Status");
                    String status_Message = response.getString("Status_message");
                    // Proceeds only when both status fields say success and the fragment is still
                    // attached; otherwise the reply is dropped silently.
                    if (status.equals("success") && status_Message.equals("success") && getActivity() != null) {
                        JSONObject count = response.getJSONArray("GET_LEAVE_COUNT_MONTH").getJSONObject(0);
                        // Fallback date is the first of the month: month 3 is zero-padded to "03"
                        // and day "01" is appended after the four-digit year; month here is 1 to
                        // 12, unlike Calendar.MONTH.
                        String date = String.format(Locale.US, "%04d-%02d-01", year, month);
                        if (count.getInt("count") > 0) {
                            // With a positive count the server's first pending date replaces the
                            // fallback.
                            date = count.getString("firstdate");
                        }

                        Intent intent = new Intent(getActivity(), LeaveGrant.class);
                        intent.putExtra("date", date);
                        intent.putExtra("rep_code", rep_code);
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    // A missing key or wrong type in the reply lands here, so no screen opens and
                    // the user sees nothing.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The toast needs a context, so it is skipped once the fragment has detached; the
                // error is logged either way.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Network Error, Please try again !", Toast.LENGTH_SHORT).show();
                }
                C.logite("jsonResponse", "Error: " + error.getMessage());
            }
        });
        // 10-second timeout per attempt, with Volley's default retry count and backoff multiplier.
        jor.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jor);
    }
}
