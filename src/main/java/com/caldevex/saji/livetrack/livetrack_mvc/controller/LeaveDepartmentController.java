/*
 * Fetches leave counts for each department on one date from the server and hands them to a view
 * callback as ApprovedLeave objects. getDepartmentData sets the request type, builds a nested JSON
 * payload with the stored api key and the date, and posts it only when the device is online. The
 * reply comes back to onResponse, which switches on the request type set earlier. It turns each
 * array entry into an ApprovedLeave and refreshes the list it shares with the view. The view gets
 * no callback when the request fails at the network level.
 */
package com.caldevex.saji.livetrack.livetrack_mvc.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.caldevex.saji.livetrack.common.C;
import com.caldevex.saji.livetrack.livetrack_mvc.Interface.INetworkManager;
import com.caldevex.saji.livetrack.livetrack_mvc.Interface.LeaveDepartment.leaveDeptController;
import com.caldevex.saji.livetrack.livetrack_mvc.Utils.CommonUtils;
import com.caldevex.saji.livetrack.livetrack_mvc.model.AppRequest;
import com.caldevex.saji.livetrack.livetrack_mvc.model.ApprovedLeave;
import com.caldevex.saji.livetrack.livetrack_mvc.network.classes.NetworkManager;
import com.caldevex.saji.livetrack.livetrack_mvc.ui.callback.leavdepartment.ILeaveDepartmentMasterCallBack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeaveDepartmentController extends ApplicationController implements leaveDeptController {
    private String mIndex;
    /**
     * Request type code set through setRequestType before posting and matched in onResponse; it is
     * the only case there, so a reply read under any other type does nothing.
     */
    private static final short GET_DEPT_LEAVE_COUNT_ALL =1;
    ILeaveDepartmentMasterCallBack CallBack;
    Context context;
    SharedPreferences sPref;
    String DeptName,fulldaycount,halfdaycount,Deptcode;
    /**
     * The date is taken and formatted once, when the controller is built, so every request from
     * one instance sends the day it was created as sdate, even if it is used after midnight.
     */
    Date c = Calendar.getInstance().getTime();
    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
    String formattedDate = df.format(c);
    List<String[]> DepartmentLeaveCount=new ArrayList<>();
    /**
     * Filled from successful replies only; it stays empty until the first one arrives, and the
     * view receives this same object on every callback.
     */
    List<ApprovedLeave> mDeptLeaveCount=new ArrayList<>();


    /**
     * Opens the FSCODE preferences once here; the api key itself is read again for each request,
     * so a key saved later is still sent.
     */
    public LeaveDepartmentController(ILeaveDepartmentMasterCallBack viewdept, Context ctx) {
        this.context = ctx;
        sPref = context.getSharedPreferences("FSCODE", context.MODE_PRIVATE);
        this.CallBack = viewdept;
    }

    @Override
    public void makeRequest(AppRequest appRequest, int requestMethod, JSONObject jsonRequest, String url, Map<String, String> postParams) throws JSONException {
        // A fresh NetworkManager is used per call, and the controller passes itself as both the
        // reply and the error handler, so results come back to onResponse and onErrorResponse.
        INetworkManager networkManager = new NetworkManager();
        networkManager.setRequestUrl(url);
        networkManager.clearCache();
        networkManager.setTag("getPrescription");
        networkManager.makeRequest(appRequest, jsonRequest, this, this, requestMethod);
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {

    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        Log.e("DATEEEEEEEEEEEEE",formattedDate);
        Log.e("ONRESPONSEE",""+jsonObject.toString());

        // The branch depends on the type set by getDepartmentData, so that type must be set before
        // the request goes out.
        switch (getRequestType()) {
            case GET_DEPT_LEAVE_COUNT_ALL:
                try {
                    JSONObject jo=null;
                    Log.e("INRESP", "INRESP");
                    // A missing Status, Status_message or result array throws JSONException, which
                    // is caught below, and the view is not called.
                    String status1 = jsonObject.getString("Status");
                    String Status_message = jsonObject.getString("Status_message");
                    JSONArray ja = jsonObject.getJSONArray("GET_DEPT_LEAVE_COUNT_ALL");
                    // An empty array skips the loop, so the earlier list is neither cleared nor
                    // sent again.
                    for (int i = 0; i < ja.length(); i++) {
                        jo = ja.getJSONObject(i);
                        // The status test sits inside the loop, so a failed reply with three rows
                        // logs three times and sends nothing to the view.
                        if (status1.equals("success") && Status_message.equals("success")){
                            Log.e("INRESP4", "INRESP4");
                            DeptName = jo.getString("Deptname");
                            halfdaycount = jo.getString("halfdaycount");
                            fulldaycount = jo.getString("fulldaycount");
                            Deptcode = jo.getString("Deptcode");

                            ApprovedLeave leavecount=new ApprovedLeave();
                            leavecount.setDepartmentname(DeptName);
                            leavecount.setFulldayCount(fulldaycount);
                            leavecount.setHalfDayCout(halfdaycount);
                            leavecount.setDeptCode(Deptcode);
                            // A reply's first department replaces what an earlier reply listed. The
                            // list is emptied in place because the view keeps it.
                            if (i == 0) {
                                mDeptLeaveCount.clear();
                            }
                            mDeptLeaveCount.add(leavecount);
                            // The view is called once per row with the growing list: for three
                            // departments it gets the same list at sizes 1, 2 and 3.
                            CallBack.sendNotificatinondata(mDeptLeaveCount);

                            Log.e("DEPNAMEEE", DeptName);
                            Log.e("DEPNAMEEE11", halfdaycount);
                            Log.e("DEPNAMEEE22", fulldaycount);
                            Log.e("DEPNAMEEE33", Deptcode);

                        } else {
                            Log.e("INRESP1", "INRESP1");
                        }
                    }
                } catch (JSONException e) {
                    // A bad row stops the loop part way; rows before it stay in the list and have
                    // already been sent to the view.
                    Log.e("INRESP2", "INRESP2");
                    e.printStackTrace();

                }
        }
    }



    private void sendRequestPost(JSONObject jsonRequest) {
        if (CommonUtils.isNetworkConnected()) {
            try {
                // When offline nothing is sent, and the view gets no callback.
                makeRequest(null, Request.Method.POST, jsonRequest, null, null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void getDepartmentData() {
        setRequestType(GET_DEPT_LEAVE_COUNT_ALL);
        JSONObject jsonobject = getDepartmentAllDetails();
        sendRequestPost(jsonobject);
    }

    /**
     * Builds {"data":[{"index":"GET_DEPT_LEAVE_COUNT_ALL","apikey":key,"data":{"sdate":date}}]};
     * if no key is stored, the apikey is sent empty.
     */
    private JSONObject getDepartmentAllDetails() {
        mIndex = "GET_DEPT_LEAVE_COUNT_ALL";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("index", "GET_DEPT_LEAVE_COUNT_ALL");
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
            C.logite("jsondepartmentdetails", jo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }

}
