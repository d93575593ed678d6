/*
 * Fetches today's half-day and full-day leave counts from the server and hands them to the
 * dashboard callback. getLeaveData sets the request type, builds the body with getLeaveCount and
 * posts it through sendRequestPost and makeRequest. The NetworkManager returns the reply to
 * onResponse, which switches on the same request type. The date sent is the one formatted when the
 * controller was built, and the API key is read from the FSCODE preferences.
 */
package com.caldevex.saji.livetrack.livetrack_mvc.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.caldevex.saji.livetrack.common.C;
import com.caldevex.saji.livetrack.livetrack_mvc.Interface.INetworkManager;
import com.caldevex.saji.livetrack.livetrack_mvc.Interface.LeaveDashboard.ILeaveDashBoardContoller;
import com.caldevex.saji.livetrack.livetrack_mvc.Utils.CommonUtils;
import com.caldevex.saji.livetrack.livetrack_mvc.model.AppRequest;
import com.caldevex.saji.livetrack.livetrack_mvc.network.classes.NetworkManager;
import com.caldevex.saji.livetrack.livetrack_mvc.ui.callback.LeaveDashboard.ILeaveDasboardMasterCallBack;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class leaveDashboardController extends ApplicationController implements ILeaveDashBoardContoller {
    /**
     * Field initializers run once per instance, so formattedDate holds the device date at
     * construction, not at request time. A controller kept across midnight keeps sending the
     * earlier day.
     */
    Date c = Calendar.getInstance().getTime();
SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
String formattedDate = df.format(c);

    /**
     * Request-type code stored with setRequestType before sending and matched again in onResponse.
     */
    private static final short GET_LEAVE_COUNT_ALL = 1;
    Context context;

String leaveCountHalfDay,leaveCountFullDay;

    SharedPreferences sPref;
    ILeaveDasboardMasterCallBack CallBack;
    private String mIndex;

    public leaveDashboardController(ILeaveDasboardMasterCallBack viewleave, Context context) {
        this.context = context;
        // Holds api_key, which is read each time a request body is built; a missing key is sent as
        // an empty string.
        this.sPref = context.getSharedPreferences("FSCODE",context.MODE_PRIVATE);
        this.CallBack = viewleave;
    }


    @Override
    public void makeRequest(AppRequest request, int requestMethod, JSONObject data, String url, Map<String, String> parameters) throws JSONException {
        // A fresh NetworkManager is made for every call, and this controller is passed as both
        // listener arguments so the reply comes back to onResponse.
        INetworkManager networkManager = new NetworkManager();
        networkManager.setRequestUrl(url);
        networkManager.clearCache();
        networkManager.setTag("getPrescription");
        networkManager.makeRequest(request, data, this, this, requestMethod);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }

    @Override
    public void onResponse(JSONObject response) {

        Log.e("DATEEEEEEEEEEEEE", formattedDate);
        Log.e("ONRESPONSEE", "" + response.toString());
        switch (getRequestType()) {
            case GET_LEAVE_COUNT_ALL:
                try {
                    Log.e("INRESP", "INRESP");
                    String status = response.getString("Status");
                    String Status_message = response.getString("Status_message");
                    // The array and its first element are read before the status check. A reply
                    // without GET_LEAVE_COUNT_ALL, or with an empty array, throws JSONException
                    // and ends in the catch without calling the callback.
                    JSONArray ja = response.getJSONArray("GET_LEAVE_COUNT_ALL");
                    JSONObject jo = ja.getJSONObject(0);

                    // Both fields must equal "success"; any other reply is only logged and the
                    // dashboard is not updated.
                    if (status.equals("success")  && Status_message.equals("success")) {
                        leaveCountHalfDay = jo.getString("halfdaycount");
                        leaveCountFullDay = jo.getString("fulldaycount");
                        CallBack.displayCount(leaveCountHalfDay,leaveCountFullDay);
                        Log.e("RETURNN",leaveCountFullDay);
                        Log.e("RETURNN11",leaveCountHalfDay);
                    }
                    else {
                        Log.e("INRESP1", "INRESP1");
                    }

                } catch (JSONException e) {
                    Log.e("INRESP2", "INRESP2");
                    e.printStackTrace();
                }
                break;
        }
    }
    private void sendRequestPost(JSONObject data) {
        // With no network the request is skipped silently and no callback fires.
        if (CommonUtils.isNetworkConnected()) {
            try {
                // Only the method and body are supplied; request, url and parameters are passed as
                // null.
                makeRequest(null,
                        Request.Method.POST,
                        data,
                        null,
                        null);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }



    @Override
    public void getLeaveData() {
        setRequestType(GET_LEAVE_COUNT_ALL);
        JSONObject jsonobject = getLeaveCount();

        sendRequestPost(jsonobject);
    }



    private JSONObject getLeaveCount() {
        mIndex = "GET_LEAVE_COUNT_ALL";
        JSONObject jsonObject = new JSONObject();
        try {
            // Body shape:
            // {"data":[{"index":"GET_LEAVE_COUNT_ALL","apikey":key,"data":{"sdate":"yyyy-MM-dd"}}]},
            // a single request object wrapped in an array under an outer data key.
            jsonObject.put("index", "GET_LEAVE_COUNT_ALL");
            jsonObject.put("apikey", sPref.getString("api_key", ""));
            JSONObject headerJsonobject = new JSONObject();
            headerJsonobject.put("sdate", formattedDate);
            jsonObject.put("data", headerJsonobject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(jsonObject);
        JSONObject jo = new JSONObject();
        try {
            jo.put("data", jsonArray);
            // log only the payload, not the api key
            C.logite("jsonojectcitycodeee", String.valueOf(jsonObject.opt("data")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }

}
