/*
 * Posts a contact person's details to the server and hands the saved identifiers back to a
 * callback. saveCustomerDetlist sets the request type, builds a payload from the first list entry
 * and posts it via NetworkManager with this object as both listeners. onResponse checks the status
 * and passes seqcode, contactname, customername and customercode to saveResponse, while any
 * failure goes to error. With no network nothing is sent and no callback runs.
 */
package com.caldevex.saji.livetrack.livetrack_mvc.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.caldevex.saji.livetrack.common.C;
import com.caldevex.saji.livetrack.livetrack_mvc.Interface.CustomerMaster.Interfaces.IContactDetailMasterController;
import com.caldevex.saji.livetrack.livetrack_mvc.Interface.INetworkManager;
import com.caldevex.saji.livetrack.livetrack_mvc.Utils.CommonUtils;
import com.caldevex.saji.livetrack.livetrack_mvc.model.AppRequest;
import com.caldevex.saji.livetrack.livetrack_mvc.model.contact_detaillist;
import com.caldevex.saji.livetrack.livetrack_mvc.network.classes.NetworkManager;
import com.caldevex.saji.livetrack.livetrack_mvc.ui.callback.CustomerMaster.ICustomerDetaillistControllerCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactDetailController extends ApplicationController implements IContactDetailMasterController {
    /**
     * Stored as the request type before sending and matched in onResponse; replies under other
     * types fall to default and are ignored.
     */
    private static final short POST_CONTACT_PERSON_DETAIL = 35;
    /**
     * Gets saveResponse with four strings on success, and error with a short message otherwise.
     */
    ICustomerDetaillistControllerCallback CallBack;
    SharedPreferences sPref;

    public ContactDetailController(ICustomerDetaillistControllerCallback saveContactDetailmaster, Context context) {
        CallBack = saveContactDetailmaster;
        // FSCODE preferences supply the api_key added to each payload; the context itself is not
        // kept.
        sPref = context.getSharedPreferences("FSCODE", Context.MODE_PRIVATE);

    }

    @Override
    public void makeRequest(AppRequest request, int reqMethod, JSONObject jsonRequest, String url, Map<String, String> postparam) throws JSONException {
        INetworkManager networkManager = new NetworkManager();
        networkManager.setRequestUrl(url);
        // A new NetworkManager is made per request and its cache cleared; this object is passed as
        // both listeners, so the reply lands in onResponse or onErrorResponse.
        networkManager.clearCache();
        networkManager.setTag("getPrescription");
        networkManager.makeRequest(request, jsonRequest, this, this, reqMethod);
    }

    @Override
    public void onResponse(JSONObject response) {
        Log.e("ONRESPONSEEDETAIL", "" + response.toString());
        switch (getRequestType()) {
            case POST_CONTACT_PERSON_DETAIL:
                try {
                    Log.e("INRESP", "INRESP");
                    String status = response.getString("Status");
                    String Status_message = response.getString("Status_message");
                    // Read before the status check, so a reply missing this array ends in the
                    // JSONException branch rather than "Failed".
                    JSONObject jo = response.getJSONArray("POST_CONTACT_PERSON_DETAIL").getJSONObject(0);//the single result object is wrapped in an array
                    if (status.equals("success") && Status_message.equals("success")) {
                        {
                            // seqcode is read as an int and then turned into text, e.g. 12 becomes
                            // "12"; a non-numeric value throws and reports the retry message.
                            String c_ret = Integer.toString(jo.getInt("seqcode"));
                            String c_retname = jo.getString("contactname");
                            String c_tcktname = jo.getString("customername");
                            String c_custcode = jo.getString("customercode");
                            // Arguments go in the order sequence code, contact name, customer
                            // name, customer code.
                            CallBack.saveResponse((c_ret),(c_retname),(c_tcktname),(c_custcode));
                            Log.e("RETURNN", c_ret);
                        }
                    }
                    else
                    {
                        Log.e("INRESP1DETAIL","INRESPDETAIL");
                        // Any status other than exactly success in both fields lands here.
                        CallBack.error("Failed");
                    }



                } catch (JSONException e) {
                    Log.e("INRESPDET2","INRESPDET2");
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
        // Every transport or server error gives the same fixed text; the VolleyError is discarded.
        CallBack.error("Error");
    }

    @Override
    public void saveCustomerDetlist(List<contact_detaillist> mContactdetaillist) {
        // Must precede sending, since onResponse decides by the stored type.
        setRequestType(POST_CONTACT_PERSON_DETAIL);
        JSONObject jsonobject=getAccountDetailJson(mContactdetaillist);
        sendRequestPost(jsonobject);
    }
    private void sendRequestPost(JSONObject jsonRequest) {
        // Without a connection the method returns quietly and the caller hears nothing.
        if (CommonUtils.isNetworkConnected()) {
            try {
                makeRequest(null, Request.Method.POST, jsonRequest, null, null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Only element 0 is used; an empty list throws IndexOutOfBoundsException, which the
     * JSONException handler does not catch.
     */
    private JSONObject getAccountDetailJson(List<contact_detaillist> mContactdetaillist)
    {
        JSONObject jsonObject = new JSONObject();
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date d_date =new Date();
            sdf.format(d_date);
            jsonObject.put("index", C.SAVE_CONTACT_DETAIL);
            // Empty string when no api_key is stored.
            jsonObject.put("apikey", sPref.getString("api_key",""));
            JSONObject headerJsonobject = new JSONObject();
            headerJsonobject.put("contactname", mContactdetaillist.get(0).getsName());
            headerJsonobject.put("shortname", mContactdetaillist.get(0).getsShrtName());
            headerJsonobject.put("salutation", mContactdetaillist.get(0).getsSalutation());
            headerJsonobject.put("designation", mContactdetaillist.get(0).getsDesignation());
            headerJsonobject.put("address1", mContactdetaillist.get(0).getsAdd1());
            headerJsonobject.put("address2", mContactdetaillist.get(0).getsAdd2());
            headerJsonobject.put("citycode", mContactdetaillist.get(0).getsCity());
            headerJsonobject.put("pin", mContactdetaillist.get(0).getsPincode());
            headerJsonobject.put("phone1", mContactdetaillist.get(0).getsPhone1());
            headerJsonobject.put("phone2", mContactdetaillist.get(0).getsPhone2());
            headerJsonobject.put("email", mContactdetaillist.get(0).getsEmail());
            headerJsonobject.put("mobile1", mContactdetaillist.get(0).getsMobile1());

            headerJsonobject.put("mobile2", mContactdetaillist.get(0).getsMobile2());
            headerJsonobject.put("bday", mContactdetaillist.get(0).getsBirthday());
            headerJsonobject.put("aday", mContactdetaillist.get(0).getsAnniversary());
            // The record code is upper-cased, e.g. "ab12" is sent as "AB12"; a null code throws
            // NullPointerException, which is not caught.
            headerJsonobject.put("createuser", mContactdetaillist.get(0).getRecode().toUpperCase());
            headerJsonobject.put("code",mContactdetaillist.get(0).getsCode() );

            jsonObject.put("data", headerJsonobject);
            JSONArray jsonArray = new JSONArray();
            List<JSONObject> jObjList = new ArrayList<>();
            JSONObject jObjec = new JSONObject();
            jsonObject.put("detail", "");

        } catch (JSONException e) {
            // Only printed; the partly built object is still wrapped and posted.
            e.printStackTrace();
        }
        JSONArray jsonArray = new JSONArray();
        // The result has the form {"data":[{"index":..,"apikey":..,"data":{fields},"detail":""}]}.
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
