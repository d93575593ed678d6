/*
 * Fetches one pending leave request by serial number and submits an approval or rejection of it.
 * getNotificationData posts GET_EMP_LEAVE_DETAILS_NOTIFICATION, while postApprove and
 * postLeaveReject post POST_LEAVE_APPROVE_SUBMISSION bodies built by LeaveApproving and
 * LeaveReject. onResponse switches on the request type set just before sending. A notification
 * reply becomes a one-item pendingleavelist for the callback; a submission reply only shows the
 * server's ReturnMessage as a toast. Submission bodies read the rep code from the local database
 * and convert dates from dd-MM-yyyy to yyyy-MM-dd.
 */
package com.caldevex.saji.livetrack.livetrack_mvc.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.caldevex.saji.livetrack.common.C;
import com.caldevex.saji.livetrack.database.LocalDatabase;
import com.caldevex.saji.livetrack.database.MyApplication;
import com.caldevex.saji.livetrack.livetrack_mvc.Interface.INetworkManager;
import com.caldevex.saji.livetrack.livetrack_mvc.Interface.pendingleave.IPendingLeaveController;
import com.caldevex.saji.livetrack.livetrack_mvc.Utils.CommonUtils;
import com.caldevex.saji.livetrack.livetrack_mvc.model.AppRequest;
import com.caldevex.saji.livetrack.livetrack_mvc.model.pendingleavelist;
import com.caldevex.saji.livetrack.livetrack_mvc.network.classes.NetworkManager;
import com.caldevex.saji.livetrack.livetrack_mvc.ui.callback.pendingleavelist_emp.IPendingListMasterCallBack;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class pendingLeaveController extends ApplicationController implements IPendingLeaveController {

    /**
     * Request-type codes read back in onResponse. Approve and reject both use code 2, so their
     * replies are handled identically.
     */
    private static final short GET_EMP_LEAVE_DETAILS_NOTIFICATION = 1;
    private static final short POST_LEAVE_APPROVE_SUBMISSION = 2;

    Context context; SharedPreferences sPref; IPendingListMasterCallBack CallBack;
    List<pendingleavelist> mLeaveList = new ArrayList<>();
    String srNumber,srNumber1, leaveDate, leaveDate1,Employecode,Employecode1,createdDate,createdDate1;
    /**
     * Taken from MyApplication.mDb when the controller is created; it is read only for the rep
     * code in submission bodies.
     */
    LocalDatabase mDb = MyApplication.mDb;

    String mIndex;

    public pendingLeaveController(IPendingListMasterCallBack getleave, Context context) {
        this.context = context;
        // Source of api_key for every body built here; an absent key is sent as "".
        this.sPref = context.getSharedPreferences("FSCODE",context.MODE_PRIVATE);
        this.CallBack = getleave;
    }


    @Override
    public void makeRequest(AppRequest request, int requestMethod, JSONObject data, String url, Map<String, String> parameters) throws JSONException {
        INetworkManager networkManager = new NetworkManager();
        networkManager.setRequestUrl(url);
        networkManager.clearCache();
        networkManager.setTag("getPrescription");
        // This controller is passed as both listener arguments, so replies arrive in onResponse.
        networkManager.makeRequest(request, data, this, this, requestMethod);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }

    @Override
    public void onResponse(JSONObject response) {

        Log.e("ONRESPONSEEPENDINGGGGGG", "" + response.toString());
        JSONArray ja ;
        switch (getRequestType()) {
            case GET_EMP_LEAVE_DETAILS_NOTIFICATION:
                try {
                    Log.e("INRESP", "INRESP");
                    String status = response.getString("Status");
                    String Status_message = response.getString("Status_message");

                    // Both fields must be "success". Unlike the other leave controllers, the array
                    // is read only after this check, so a failure reply is merely logged.
                    if (status.equals("success")  && Status_message.equals("success")) {
                        ja = response.getJSONArray("GET_EMP_LEAVE_DETAILS_NOTIFICATION");


                        // Only the first element is used. An empty array throws JSONException,
                        // which is logged and leaves the callback uncalled.
                        JSONObject jo = ja.getJSONObject(0);
                        Log.e("KERIYOOOOOOO", "KERIYOOOOOOO");

                            String empcodee = jo.getString("empcode");
                            String empnamee = jo.getString("employeename");
                            String dateee = jo.getString("dt");
                            String reason = jo.getString("reason");
                            String n_status = jo.getString("n_status");
                            String createddate = jo.getString("createddate");
                            // srno is read as an int and turned back into text, so a non-numeric
                            // srno makes the whole reply fail into the catch.
                            String srNumber = Integer.toString(jo.getInt("srno"));
                            String fromdate = jo.getString("fromdate");
                            String todate = jo.getString("todate");
                            String leavetype = jo.getString("leavetype");
                            String leavesection = jo.getString("leavesection");
                            String rejectnote = jo.getString("rejectnote");

                            pendingleavelist pendleave = new pendingleavelist();
                            pendleave.setmCode(empcodee);
                            pendleave.setcName(empnamee);
                            pendleave.setcDate(dateee);
                            pendleave.setcReason(reason);
                            pendleave.setcStatus(n_status);
                            pendleave.setCreatedDate(createddate);
                            pendleave.setSrno(srNumber);
                            pendleave.setFromdate(fromdate);
                            pendleave.setTodate(todate);
                            pendleave.setLeavetype(leavetype);
                            // leavesection is stored as the leave duration.
                            pendleave.setLeaveduration(leavesection);
                            pendleave.setRejectNote(rejectnote);
                            // Each reply starts a new list, so a second request does not repeat the first.
                            mLeaveList = new ArrayList<>();
                            mLeaveList.add(pendleave);
                            // The callback receives exactly one item for each successful
                            // notification reply.
                            CallBack.sendPeningLeave(mLeaveList);


                    }
                    else {
                        Log.e("INRESP1", "INRESP1");
                    }

                } catch (JSONException e) {
                    Log.e("INRESP2", "INRESP2");
                    e.printStackTrace();
                }
                break;

            case POST_LEAVE_APPROVE_SUBMISSION:
                try {
                    Log.e("INRESP", "INRESP");
                    String status = response.getString("Status");
                    String Status_message = response.getString("Status_message");

                    if (status.equals("success")  && Status_message.equals("success")) {
                        ja = response.getJSONArray("POST_LEAVE_APPROVE_SUBMISSION");


                        JSONObject jo = ja.getJSONObject(0);

                        // Approve and reject results reach the user only through this toast; the
                        // callback is not called for submissions.
                        String C_return = jo.getString("ReturnMessage");

                        Toast.makeText(context,C_return,Toast.LENGTH_SHORT).show();
                        Log.e("KERIYOOOOOOO", "KERIYOOOOOOO");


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
        // Without a network connection the request is dropped and no toast or callback follows.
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

    private JSONObject getPendingLeave(String codeeee) {
        mIndex = "GET_EMP_LEAVE_DETAILS_NOTIFICATION";
        JSONObject jsonObject = new JSONObject();
        try {
            // Body:
            // {"data":[{"index":"GET_EMP_LEAVE_DETAILS_NOTIFICATION","apikey":key,"data":{"srno":code}}]};
            // the serial number is sent exactly as given.
            jsonObject.put("index", "GET_EMP_LEAVE_DETAILS_NOTIFICATION");
            jsonObject.put("apikey", sPref.getString("api_key", ""));
            JSONObject headerJsonobject = new JSONObject();
            headerJsonobject.put("srno",codeeee);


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
            C.logite("getpendingleaveeeeeeeee", String.valueOf(jsonObject.opt("data")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }
    /**
     * Builds the approval body. The inner fields go under data, as_status "1" marks approval and
     * approvalnote is fixed text.
     */
    private JSONObject LeaveApproving(String empcode,String date,String createddate,String srNo) {

        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject1 = new JSONObject();
        JSONObject jsonObject2 = new JSONObject();
        try {

            // The rep code is the first column of the first row of Tbl_UserInfo, so that table
            // must hold a row before any submission is built.
            jsonObject.put("rep", mDb.getData("select Repcode from Tbl_UserInfo").get(0)[0]);
            jsonObject.put("empcode", empcode);
            // date and createddate must be in dd-MM-yyyy; toyyyyMMdd reorders them, and an
            // unparseable value becomes null.
            jsonObject.put("ddate", toyyyyMMdd(date));
            jsonObject.put("approvalnote", "Leave Approved");
            jsonObject.put("as_status", "1");
            // createddate is sent as leavdate, while date is sent as ddate.
            jsonObject.put("leavdate", toyyyyMMdd(createddate));
            jsonObject.put("srno", srNo);

            jsonObject1.put("index", "POST_LEAVE_APPROVE_SUBMISSION");
            jsonObject1.put("apikey", sPref.getString("api_key", ""));
            jsonObject1.put("data", jsonObject);


            JSONArray jsonArray = new JSONArray();
            jsonArray.put(jsonObject1);

            // Result:
            // {"data":[{"index":"POST_LEAVE_APPROVE_SUBMISSION","apikey":key,"data":{...}}]}, the
            // same wrapping used by the fetch request.
            jsonObject2.put("data",jsonArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // log only the payload, not the api key
        Log.e("aproovvvvleaveeeeee", "" + jsonObject);
        return jsonObject2;
    }


    /**
     * Builds the same body as LeaveApproving except that as_status is "2" and the note is the reason.
     */
    private JSONObject LeaveReject(String empcode,String date,String createddate,String srNo,String reason) {

        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject1 = new JSONObject();
        JSONObject jsonObject2 = new JSONObject();
        try {

            // Same rep-code lookup as approval, with the same need for a row in Tbl_UserInfo.
            jsonObject.put("rep", mDb.getData("select Repcode from Tbl_UserInfo").get(0)[0]);
            jsonObject.put("empcode", empcode);
            jsonObject.put("ddate", toyyyyMMdd(date));
            jsonObject.put("approvalnote", reason);
            jsonObject.put("as_status", "2");
            jsonObject.put("leavdate", toyyyyMMdd(createddate));
            jsonObject.put("srno", srNo);

            jsonObject1.put("index", "POST_LEAVE_APPROVE_SUBMISSION");
            jsonObject1.put("apikey", sPref.getString("api_key", ""));
            jsonObject1.put("data", jsonObject);


            JSONArray jsonArray = new JSONArray();
            jsonArray.put(jsonObject1);

            jsonObject2.put("data",jsonArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // log only the payload, not the api key
        Log.e("rejectleaveeeeeeee", "" + jsonObject);
        return jsonObject2;
    }

    @Override
    public void getNotificationData(String leave) {
        setRequestType(GET_EMP_LEAVE_DETAILS_NOTIFICATION);
        JSONObject jsonobject = getPendingLeave(leave);

        sendRequestPost(jsonobject);
    }

    @Override
    public void postApprove(String empcode, String date, String createddate, String srNo) {
        // The arguments are kept in fields, and the type is set before sending so the reply is
        // read as a submission.
        Employecode = empcode;
        srNumber = srNo;
        leaveDate = date;
        createdDate = createddate;

        setRequestType(POST_LEAVE_APPROVE_SUBMISSION);
        JSONObject jsonobject = LeaveApproving(empcode,date,createddate,srNo);
        sendRequestPost(jsonobject);

    }

    @Override
    public void postLeaveReject(String empcode, String date, String createddate, String srNo, String reason) {
        // Stored in separate fields so a rejection does not overwrite the values saved by the last
        // approval.
        Employecode1 = empcode;
        srNumber1 = srNo;
        leaveDate1 = date;
        createdDate1 = createddate;

        setRequestType(POST_LEAVE_APPROVE_SUBMISSION);
        JSONObject jsonobject = LeaveReject(empcode,date,createddate,srNo,reason);
        sendRequestPost(jsonobject);
    }

    /**
     * Parses a dd-MM-yyyy string and formats it as yyyy-MM-dd, moving the year to the front and
     * the day to the end. SimpleDateFormat is lenient by default, so a day of 32 in January rolls
     * over to the first of February instead of failing.
     */
    private String toyyyyMMdd(String date_to_convert) {

        String inputPattern = "dd-MM-yyyy";
        String outputPattern = "yyyy-MM-dd";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date date = null;
        String str = null;

        try {
            // parse reads from the start of the string and ignores any trailing text. A
            // ParseException is printed, and str stays null.
            date = inputFormat.parse(date_to_convert);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }
}
