/*
 * Shows a dialog listing the holidays for one rep, year and month, fetched from the server.
 * onCreate reads those three values from the arguments, and onCreateView inflates the layout and
 * binds the views through initialize. It then posts the body built by getHolidays through
 * sendingData. The Volley callback fills holidayList and either attaches a HolidayAdapter or swaps
 * the list area for the no-data panel. The progress dialog shown before the request is dismissed
 * in both the success and the error callback.
 */
package com.caldevex.saji.livetrack.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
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
import com.caldevex.saji.livetrack.model.Holiday;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HolidayDialogFragment extends DialogFragment {
    String rep;
    int year;
    int month;

    /**
     * Filled only by the success callback; the HolidayAdapter is built over this same list, so it
     * shows exactly what was appended here.
     */
    List<Holiday> holidayList = new ArrayList<>();
    SharedPreferences sPref;
    RecyclerView.LayoutManager layoutManager;
    RecyclerView recyclerView;
    HolidayAdapter holidayAdapter;

    LinearLayout linear_holiday, linear_nodata;
    Dialog pDlg;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // The arguments must be set with these keys; with no arguments bundle is null and this
        // line throws, while a missing int key simply reads as 0.
        rep = bundle.getString("rep");
        year = bundle.getInt("year");
        month = bundle.getInt("month");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.holiday_dialog_fragment, container, false);
        // initialize must run first because it creates pDlg and sPref, which getHolidays uses
        // straight away.
        initialize(view);

        // The request goes out each time the view is created; Volley delivers the reply later on
        // the main thread, so the view is returned at once with an empty list.
        sendingData(getHolidays());

        return view;
    }

    private void initialize(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_holiday);

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        linear_holiday = (LinearLayout) view.findViewById(R.id.linear_holiday);
        linear_nodata = (LinearLayout) view.findViewById(R.id.linear_nodata);

        sPref = getActivity().getSharedPreferences("FSCODE", Context.MODE_PRIVATE);
        pDlg = C.getPDlg(getActivity());

    }

    /**
     * Builds the envelope
     * {"data":[{"index":"GET_HOLIDAY_LIST_NEW","apikey":…,"data":{"rep","year","month"}}]} and, as
     * a side effect, shows the progress dialog that sendingData's callbacks dismiss; on a
     * JSONException the partly filled main_obj is still returned and sent.
     */
    private JSONObject getHolidays() {
        pDlg.show();

        JSONObject data_obj = new JSONObject();
        JSONObject req_obj = new JSONObject();
        JSONObject main_obj = new JSONObject();

        try {
            data_obj.put("rep", rep);
            data_obj.put("year", year);
            data_obj.put("month", month);

            req_obj.put("index", "GET_HOLIDAY_LIST_NEW");
            req_obj.put("apikey", sPref.getString("api_key", ""));
            req_obj.put("data", data_obj);

            JSONArray jsonArray = new JSONArray();
            jsonArray.put(req_obj);
            main_obj.put("data", jsonArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Log only the payload, not the api key
        Log.e("aproovvvv", "" + data_obj);

        return main_obj;
    }

    public void sendingData(JSONObject jsonObject) {
        // A new request queue is created for each call rather than shared between calls.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, C.URL, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                pDlg.dismiss();

                Log.e("ressss", "" + response);

                try {
                    // Both Status and Status_message must read "success"; the holiday array is
                    // fetched before that check, so a reply without it throws into the catch below
                    // and the dialog keeps an empty list.
                    String status = response.getString("Status");
                    String status_Message = response.getString("Status_message");
                    JSONArray jsonArray_detail = response.getJSONArray("GET_HOLIDAY_LIST_NEW");

                    if (status.equals("success") && status_Message.equals("success")) {

                        // Each element must carry holidayname, holidaytype and holidaydate as
                        // strings; one missing key jumps to the catch, keeping the rows already
                        // added in holidayList but attaching no adapter.
                        for (int s = 0; s < jsonArray_detail.length(); s++) {

                            Holiday holiday = new Holiday();
                            JSONObject object = jsonArray_detail.getJSONObject(s);

                            String holidayname = object.getString("holidayname");
                            String holidaytype = object.getString("holidaytype");
                            String holidaydate = object.getString("holidaydate");

                            holiday.setHolidayname(holidayname);
                            holiday.setHolidaytype(holidaytype);
                            holiday.setHolidaydate(holidaydate);

                            holidayList.add(holiday);
                        }

                        // An empty array, for example a month with no holidays, hides the list
                        // container and shows the no-data panel instead.
                        if (holidayList.size() > 0) {
                            holidayAdapter = new HolidayAdapter(holidayList);
                            recyclerView.setAdapter(holidayAdapter);
                        } else {
                            linear_nodata.setVisibility(View.VISIBLE);
                            linear_holiday.setVisibility(View.GONE);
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
                // The fragment may already be detached when the error arrives, so the toast is
                // shown only while an activity is still attached.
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
}
