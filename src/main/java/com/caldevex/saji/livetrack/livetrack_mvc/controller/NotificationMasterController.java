/*
 * Loads notifications from the local database for the view and posts read and delete updates for
 * them to the server. getNotificationData queries Tbl_Notification_Mst directly and calls back at
 * once, with no network involved. sendNotification, sendLeave and deleteNotification each set a
 * request type, build a nested JSON payload with the stored api key and post it when online.
 * onResponse then parses the reply by that type. Only a successful read reply reaches the view,
 * through sednNotification; delete replies are only logged, and network errors get no handling.
 */
package com.caldevex.saji.livetrack.livetrack_mvc.controller;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.caldevex.saji.livetrack.common.C;
import com.caldevex.saji.livetrack.database.LocalDatabase;
import com.caldevex.saji.livetrack.database.MyApplication;
import com.caldevex.saji.livetrack.livetrack_mvc.Interface.INetworkManager;
import com.caldevex.saji.livetrack.livetrack_mvc.Interface.Notification.INotificationController;
import com.caldevex.saji.livetrack.livetrack_mvc.Utils.CommonUtils;
import com.caldevex.saji.livetrack.livetrack_mvc.model.AppRequest;
import com.caldevex.saji.livetrack.livetrack_mvc.model.Notification;
import com.caldevex.saji.livetrack.livetrack_mvc.network.classes.NetworkManager;
import com.caldevex.saji.livetrack.livetrack_mvc.ui.callback.Notification.INotifcationMasterCOntrollerCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationMasterController extends ApplicationController implements INotificationController {
    private String mIndex;
    /**
     * Codes set before each post and read back in onResponse to choose how the reply is parsed.
     */
    private static final short POST_NOTIFICATION_READ =1;
    private static final short POST_NOTIFICATION_DELETE  =2;
    private static final short GET_NOTIFICATION =3;

    Activity context;
    SharedPreferences sPref;
    INotifcationMasterCOntrollerCallback CallBack;

    List<String[]> NotificationPendingDetails=new ArrayList<>();
    /**
     * The database handle is copied from MyApplication when the controller is built, so it has to
     * be set up before this controller is created.
     */
    LocalDatabase mDb = MyApplication.mDb;
    /**
     * Replaced on each getNotificationData call, so a list the view received earlier is not
     * changed by later loads.
     */
    List<Notification> mNotificationList1 = new ArrayList<>();

    public NotificationMasterController(INotifcationMasterCOntrollerCallback sendNotification, Activity applicationcontext){

        this.context = applicationcontext;
        sPref = context.getSharedPreferences("FSCODE", context.MODE_PRIVATE);
        this.CallBack = sendNotification;
    }

    @Override
    public void makeRequest(AppRequest appRequest, int requestMethod, JSONObject jsonRequest, String url, Map<String, String> postParams) throws JSONException {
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
        Log.e("ONRESPONSEE",""+jsonObject.toString());

        // The parser is picked from the type set by the most recent send call, so that type must
        // be set before posting.
        switch (getRequestType()) {
            case POST_NOTIFICATION_READ:
                try {
                    JSONObject jo=null;
                    Log.e("INRESP", "INRESP");
                    String status1 = jsonObject.getString("Status");
                    String Status_message = jsonObject.getString("Status_message");
                    JSONArray ja = jsonObject.getJSONArray("POST_NOTIFICATION_READ");
                    // Only the first entry is read; an empty or missing array throws
                    // JSONException, and the view gets no callback.
                    jo = ja.getJSONObject(0);
                    if (status1.equals("success") && Status_message.equals("success")){


                        // The server's ReturnMessage is passed to the view as it is.
                        String c_ret = jo.getString("ReturnMessage");
                        CallBack.sednNotification(c_ret);
                        Log.e("RETURNN",c_ret);
                    }
                    else {

                        Log.e("INRESP1", "INRESP1");
                    }
                } catch (JSONException e) {
                    Log.e("INRESP2", "INRESP2");
                    e.printStackTrace();
                    }
                break;

            case POST_NOTIFICATION_DELETE:

                try {
                    JSONObject jo=null;
                    Log.e("INRESP", "INRESP");
                    String status1 = jsonObject.getString("Status");
                    String Status_message = jsonObject.getString("Status_message");
                    JSONArray ja = jsonObject.getJSONArray("POST_NOTIFICATION_DELETE");
                    jo = ja.getJSONObject(0);
                    // Delete replies are only checked and logged; the view is not called whether
                    // they succeed or fail.
                    if (!(status1.equals("success") && Status_message.equals("success"))){

                        Log.e("INRESP1", "INRESP1");
                    }
                } catch (JSONException e) {
                    Log.e("INRESP2", "INRESP2");
                    e.printStackTrace();
                }
        }

    }


    @Override
    public void getNotificationData(List<Notification>mNotificationList) {

        // Unread rows (VIEW_STATUS '0') get flag 'A' and read rows ('1') get 'B'. Ordering by
        // flag, then by _id descending, lists all unread rows first, newest first within each
        // group. Rows with any other VIEW_STATUS are not returned.
        NotificationPendingDetails = mDb.getData("select JOB_ID,JOB_NAME,N_STATUS,JOB_DATE,REF_FROM,VIEW_STATUS,NOTIFY_TYPE,N_TYPE,_id,FROM_DATE,TO_DATE,'A' flag from Tbl_Notification_Mst where  VIEW_STATUS='0' \n" +
                "union \n" +
                "select JOB_ID,JOB_NAME,N_STATUS,JOB_DATE,REF_FROM,VIEW_STATUS,NOTIFY_TYPE,N_TYPE,_id,FROM_DATE,TO_DATE,'B' flag from Tbl_Notification_Mst where  VIEW_STATUS='1' order by flag, _id desc");
         Log.e("SIZEENOTIFICATION",NotificationPendingDetails.size()+"******");
        // Each call starts a new list, so a second call does not repeat the rows.
        mNotificationList1 = new ArrayList<>();

        // Columns are mapped by position: 0 is JOB_ID, 1 is JOB_NAME, and 2 is N_STATUS, which
        // goes into setmFlag, through to 10, TO_DATE. The computed flag column at position 11 is
        // not copied.
        for (int i = 0; i < NotificationPendingDetails.size(); i++) {
            Notification notification = new Notification();
            notification.setsJobId(NotificationPendingDetails.get(i)[0]);
            notification.setsJobName(NotificationPendingDetails.get(i)[1]);
            notification.setmFlag(NotificationPendingDetails.get(i)[2]);
            notification.setmDate(NotificationPendingDetails.get(i)[3]);
            notification.setmRefName(NotificationPendingDetails.get(i)[4]);
            notification.setmViewStatus(NotificationPendingDetails.get(i)[5]);
            notification.setNotifyType(NotificationPendingDetails.get(i)[6]);
            notification.setNtype(NotificationPendingDetails.get(i)[7]);
            notification.set_id(NotificationPendingDetails.get(i)[8]);
            notification.setFromDate(NotificationPendingDetails.get(i)[9]);
            notification.setToDate(NotificationPendingDetails.get(i)[10]);
            mNotificationList1.add(notification);
        }

        // Called even when the query returns no rows, in which case the view gets an empty list.
        CallBack.sendNotificatinondata(mNotificationList1);
    }

    @Override
    public void sendNotification(String token) {
        setRequestType(POST_NOTIFICATION_READ);
        JSONObject jsonobject = getNotificationReadJson(token);
        sendRequestPost(jsonobject);
    }

    @Override
    public void sendLeave(String token) {
        // Builds the same request as sendNotification: the token is posted as the inputstring of a
        // POST_NOTIFICATION_READ request.
        setRequestType(POST_NOTIFICATION_READ);
        JSONObject jsonobject = getNotificationReadJson(token);
        sendRequestPost(jsonobject);
    }

    @Override
    public void deleteNotification(String del_token) {
        setRequestType(POST_NOTIFICATION_DELETE);
        JSONObject jsonobject = deletetoken(del_token);
        sendRequestPost(jsonobject);
    }

    //sending post request method

    private void sendRequestPost(JSONObject jsonRequest) {
        // Posts only when CommonUtils reports a connection; a JSONException raised while sending
        // is printed and not passed on to the view.
        if (CommonUtils.isNetworkConnected()) {
            try {
                // When offline nothing is sent, and the view gets no callback.
                makeRequest(null, Request.Method.POST, jsonRequest, null, null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds
     * {"data":[{"index":"POST_NOTIFICATION_READ","apikey":key,"data":{"inputstring":code}}]},
     * reading the api key fresh from preferences each time.
     */
    private JSONObject getNotificationReadJson(String codeeee) {

        mIndex = "POST_NOTIFICATION_READ";

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("index", "POST_NOTIFICATION_READ");
            jsonObject.put("apikey", sPref.getString("api_key", ""));
            JSONObject headerJsonobject = new JSONObject();
            headerJsonobject.put("inputstring",codeeee );
            jsonObject.put("data", headerJsonobject);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(jsonObject);
        JSONObject jo = new JSONObject();
        try {
            jo.put("data", jsonArray);
            C.logite("jsonojectcitycodeee", jo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }

    /**
     * Same shape as the read payload, but indexed as POST_NOTIFICATION_DELETE with the code placed
     * in as_code.
     */
    private JSONObject deletetoken(String codeeee) {
        mIndex = "POST_NOTIFICATION_DELETE";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("index", "POST_NOTIFICATION_DELETE");
            jsonObject.put("apikey", sPref.getString("api_key", ""));
            JSONObject headerJsonobject = new JSONObject();
            headerJsonobject.put("as_code",codeeee );
            jsonObject.put("data", headerJsonobject);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(jsonObject);
        JSONObject jo = new JSONObject();
        try {
            jo.put("data", jsonArray);
            C.logite("deleteeeeeeeeeeee", jo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }


}
