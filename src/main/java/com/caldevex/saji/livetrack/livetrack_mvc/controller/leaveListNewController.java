/*
 * Loads the employees of one department who are on leave today and passes them to the leave-list
 * callback. getEmpLeaveData sets the request type, getEmpLeaveDetails builds a body with the date
 * and department code, and sendRequestPost posts it only when the network is up. onResponse turns
 * each row of the GET_DEPT_LEAVE_DETAILS_ALL array into a leavelist and reports the list, or null
 * when the array is empty. The date is fixed when the controller is created.
 */
package com.caldevex.saji.livetrack.livetrack_mvc.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.caldevex.saji.livetrack.common.C;
import com.caldevex.saji.livetrack.livetrack_mvc.Interface.INetworkManager;
import com.caldevex.saji.livetrack.livetrack_mvc.Interface.LeaveDepartment.IleaveListController;
import com.caldevex.saji.livetrack.livetrack_mvc.Utils.CommonUtils;
import com.caldevex.saji.livetrack.livetrack_mvc.model.AppRequest;
import com.caldevex.saji.livetrack.livetrack_mvc.model.leavelist;
import com.caldevex.saji.livetrack.livetrack_mvc.network.classes.NetworkManager;
import com.caldevex.saji.livetrack.livetrack_mvc.ui.callback.LeaveDashboard.ILeaveListMasterMasterCallBack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class leaveListNewController extends ApplicationController implements IleaveListController {
    /**
     * Evaluated once per instance, so every request from this controller carries the date of its
     * creation.
     */
    Date c = Calendar.getInstance().getTime();
SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
String formattedDate = df.format(c);
    private static final short GET_DEPT_LEAVE_DETAILS_ALL = 1;
    Context context;
    SharedPreferences sPref;
    ILeaveListMasterMasterCallBack CallBack;
    /**
     * Replaced, not cleared, on each successful reply, so a list already handed to the callback is
     * not changed by later replies.
     */
    List<leavelist> mLeaveList = new ArrayList<>();
    private String mIndex;

    public leaveListNewController(ILeaveListMasterMasterCallBack getleavedata, Context context) {
        this.context = context;
        // Preferences file that supplies api_key for each request body; an absent key is sent as
        // "".
        this.sPref = context.getSharedPreferences("FSCODE",context.MODE_PRIVATE);
        this.CallBack = getleavedata;
    }


    @Override
    public void makeRequest(AppRequest request, int requestMethod, JSONObject data, String url, Map<String, String> parameters) throws JSONException {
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
            case GET_DEPT_LEAVE_DETAILS_ALL:
                try {
                    Log.e("INRESP", "INRESP");
                    String status = response.getString("Status");
                    String Status_message = response.getString("Status_message");
                    // Read before the status check, so a reply without this array goes to the
                    // catch and the callback is not called.
                    JSONArray ja = response.getJSONArray("GET_DEPT_LEAVE_DETAILS_ALL");

                    if (status.equals("success")  && Status_message.equals("success")) {
                        Log.e("INRESP5", "INRESP5");
                        // Each reply starts a new list, so a second request does not repeat the first.
                        mLeaveList = new ArrayList<>();
                        // Rows become leavelist entries in server order. A row missing any of the
                        // five keys throws and stops the loop, but rows before it have already
                        // been reported.
                        for(int i=0;i<ja.length();i++){
                               JSONObject jo = ja.getJSONObject(i);
                            String c_name = jo.getString("c_name");
                            String Deptname = jo.getString("Deptname");
                            String dayType = jo.getString("dayType");
                            String reason = jo.getString("reason");
                            String leavetype = jo.getString("leavetype");

                            leavelist leave = new leavelist();
                            leave.setEmpName(c_name);
                            leave.setDeptname(Deptname);
                            // dayType goes into setLeaveType and leavetype into setTypeleavee. The
                            // names cross over, so keep this mapping when either side changes.
                            leave.setLeaveType(dayType);
                            leave.setReason(reason);
                            leave.setTypeleavee(leavetype);
                            mLeaveList.add(leave);
                            // The callback runs after every row with the same growing list. For
                            // example, three rows give three calls with sizes 1, 2 and 3, and only
                            // the last call holds the full list.
                            CallBack.getLeaveList(mLeaveList);

                        }
                        // An empty array gives a single call with null rather than an empty list,
                        // so the callback has to handle null.
                        if(ja.length() == 0){
                            CallBack.getLeaveList(null);
                        }

                    } else {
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
        // With no connection nothing is sent and the callback is never reached.
        if (CommonUtils.isNetworkConnected()) {
            try {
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
    public void getEmpLeaveData(String deptCode) {
        setRequestType(GET_DEPT_LEAVE_DETAILS_ALL);
        JSONObject jsonobject = getEmpLeaveDetails(deptCode);

        sendRequestPost(jsonobject);
    }

    private JSONObject getEmpLeaveDetails(String Dept) {
        mIndex = "GET_DEPT_LEAVE_DETAILS_ALL";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("index", "GET_DEPT_LEAVE_DETAILS_ALL");
            jsonObject.put("apikey", sPref.getString("api_key", ""));
            JSONObject headerJsonobject = new JSONObject();
            headerJsonobject.put("sdate", formattedDate);
            // The department code sits beside sdate in the inner data object.
            headerJsonobject.put("deptcode", Dept);

            jsonObject.put("data", headerJsonobject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Outer shape:
        // {"data":[{"index":"GET_DEPT_LEAVE_DETAILS_ALL","apikey":key,"data":{"sdate":...,"deptcode":...}}]}.
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(jsonObject);
        JSONObject jo = new JSONObject();
        try {
            jo.put("data", jsonArray);
            // log only the payload, not the api key
            C.logite("displayfulldetails", String.valueOf(jsonObject.opt("data")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }

}
