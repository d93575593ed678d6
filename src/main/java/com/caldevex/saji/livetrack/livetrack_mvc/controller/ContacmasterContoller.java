/*
 * Sends a new customer record to the server and reports the outcome to a callback. saveCustomerDet
 * records the request type, builds the payload from the first list entry and posts it through
 * NetworkManager with this object as both listeners. onResponse then reads the returned c_ret or
 * reports failure. When there is no network, the request is skipped and neither callback method is
 * called.
 */
package com.caldevex.saji.livetrack.livetrack_mvc.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.caldevex.saji.livetrack.common.C;
import com.caldevex.saji.livetrack.livetrack_mvc.Interface.CustomerMaster.Interfaces.ICustomerMasetrController;
import com.caldevex.saji.livetrack.livetrack_mvc.Interface.INetworkManager;
import com.caldevex.saji.livetrack.livetrack_mvc.Utils.CommonUtils;
import com.caldevex.saji.livetrack.livetrack_mvc.model.AppRequest;
import com.caldevex.saji.livetrack.livetrack_mvc.model.contactlist;
import com.caldevex.saji.livetrack.livetrack_mvc.network.classes.NetworkManager;
import com.caldevex.saji.livetrack.livetrack_mvc.ui.callback.CustomerMaster.ICustmerMasterContollerCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContacmasterContoller extends ApplicationController implements ICustomerMasetrController{
    /**
     * Request type recorded by saveCustomerDet and matched in onResponse; a response arriving
     * under any other type is ignored.
     */
    private static final short POST_CONT_MST = 1;

    /**
     * Receives saveResponse with the server's c_ret on success, and error with a short message on
     * any failure.
     */
    ICustmerMasterContollerCallback CallBack;
    SharedPreferences sPref;
    Context context;


    public ContacmasterContoller(ICustmerMasterContollerCallback saveContactmaster, Context context) {
        this.context = context;
        CallBack = saveContactmaster;
        // The FSCODE preferences hold the api_key sent with each request.
        sPref = context.getSharedPreferences("FSCODE", Context.MODE_PRIVATE);
    }

    @Override
    public void makeRequest(AppRequest request, int reqMethod, JSONObject jsonRequest, String url, Map<String, String> postparam) throws JSONException {
        INetworkManager networkManager = new NetworkManager();
        networkManager.setRequestUrl(url);
        // Each call builds a fresh NetworkManager and clears its cache before sending; this object
        // is passed as both success and error listener, so replies come back to onResponse or
        // onErrorResponse.
        networkManager.clearCache();
        networkManager.setTag("getPrescription");
        networkManager.makeRequest(request, jsonRequest, this, this, reqMethod);
    }

    @Override
    public void onResponse(JSONObject response) {
        Log.e("ONRESPONSEE", "" + response.toString());
        switch (getRequestType()) {
            case POST_CONT_MST:
                try {
                    Log.e("INRESP", "INRESP");
                    String status = response.getString("Status");
                    String Status_message = response.getString("Status_message");
                    // Read before the status check, so a reply without this array throws
                    // JSONException and reports "Failed..Please try again later" even when the
                    // status is not success.
                    JSONObject jo = response.getJSONArray("POST_CONT_MST").getJSONObject(0);//the single result object is wrapped in an array
                    // Both Status and Status_message must equal success exactly; any other value,
                    // including different case, reports "Failed".
                    if (status.equals("success") && Status_message.equals("success")) {
                        {
                            String c_ret = jo.getString("c_ret");
                            CallBack.saveResponse((c_ret));
                            Log.e("RETURNN", c_ret);
                        }
                    }
                    else
                    {
                        Log.e("INRESP1","INRESP1");

                        CallBack.error("Failed");
                    }



                } catch (JSONException e) {
                    Log.e("INRESP2","INRESP2");
                    // Missing keys or wrong value types in the reply end here.
                    CallBack.error("Failed..Please try again later");
                    e.printStackTrace();
                }


                break;

            default:
                break;
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Transport or server errors report only the fixed text Error; the VolleyError details are
        // dropped.
        CallBack.error("Error");

    }

    @Override
    public void saveCustomerDet(List<contactlist> mContactlist) {
        // The type must be set before sending because onResponse switches on it.
        setRequestType(POST_CONT_MST);
        JSONObject jsonobject=getAccountDetailJson(mContactlist);
        sendRequestPost(jsonobject);

    }
    private void sendRequestPost(JSONObject jsonRequest) {
        // Offline calls return without any callback, so the caller gets no error.
        if (CommonUtils.isNetworkConnected()) {
            try {
                makeRequest(null, Request.Method.POST, jsonRequest, null, null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Only the first entry of the list is sent; an empty list throws IndexOutOfBoundsException,
     * which is not caught here.
     */
    private JSONObject getAccountDetailJson(List<contactlist> mContactlist)
    {
        JSONObject jsonObject = new JSONObject();
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date d_date =new Date();
            sdf.format(d_date);
            jsonObject.put("index", C.SAVE_CUST);
            // Falls back to an empty key when none is stored.
            jsonObject.put("apikey", sPref.getString("api_key",""));
            JSONObject headerJsonobject = new JSONObject();
            headerJsonobject.put("rep", mContactlist.get(0).getRecode());
            headerJsonobject.put("c_name", mContactlist.get(0).getsBranchname());
            headerJsonobject.put("c_contact_person", mContactlist.get(0).getsContactname());
            headerJsonobject.put("c_rep_code", mContactlist.get(0).getsExecutive());
            headerJsonobject.put("c_door_no", mContactlist.get(0).getsAddress1());
            headerJsonobject.put("c_add_1", mContactlist.get(0).getsAddress2());
            headerJsonobject.put("c_add_2", mContactlist.get(0).getsAddress3());
            headerJsonobject.put("c_add_3", mContactlist.get(0).getsAddress4());
            headerJsonobject.put("c_city_code", mContactlist.get(0).getsCityCode());
            headerJsonobject.put("c_area_code", mContactlist.get(0).getsAracode());
            headerJsonobject.put("c_pin", mContactlist.get(0).getsPin());
            headerJsonobject.put("c_phone_1", mContactlist.get(0).getsContactnumber());
            headerJsonobject.put("c_mobile", mContactlist.get(0).getsMobnumber());
            headerJsonobject.put("c_product_code",mContactlist.get(0).getsProductcodel() );
            headerJsonobject.put("c_cat_code",mContactlist.get(0).getsCustCode());
            headerJsonobject.put("c_email_id", mContactlist.get(0).getsEmail());
            headerJsonobject.put("n_type", mContactlist.get(0).getsCustomerlead());
            headerJsonobject.put("c_ref_br_code", mContactlist.get(0).getsRefferedby());
            headerJsonobject.put("c_cust_grp_code",mContactlist.get(0).getsCustomergroup());
            headerJsonobject.put("c_user", mContactlist.get(0).getsUserName());
            // The header fields become the inner data object, and detail is sent as an empty
            // string.
            jsonObject.put("data", headerJsonobject);
            JSONArray jsonArray = new JSONArray();
            List<JSONObject> jObjList = new ArrayList<>();
            JSONObject jObjec = new JSONObject();
            jsonObject.put("detail", "");

        } catch (JSONException e) {
            // A JSON error is only printed; the partly filled object is still wrapped and sent.
            e.printStackTrace();
        }
        JSONArray jsonArray = new JSONArray();
        // Final shape: {"data":[{"index":..,"apikey":..,"data":{header},"detail":""}]}, one
        // request object wrapped in an array.
        jsonArray.put(jsonObject);
        JSONObject jo = new JSONObject();
        try {
            jo.put("data", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jo;
    }

}
