/*
 * Shows the service-contract rows for one customer and product in a list. onCreateView reads both
 * codes from the fragment arguments and opens the preference file holding the API key.
 * contractCode then builds the request body, shows the progress dialog and sets mIndex, and
 * sendContractDetails posts that body with Volley. The response listener dismisses the dialog and
 * checks mIndex. It then turns each element of the returned array into a ContractDetailModel and
 * hands the list to ContractDetail_Adapter, or switches to the no-data layout when the array is
 * empty.
 */
package com.caldevex.saji.livetrack.dialogfragments;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import com.caldevex.saji.livetrack.database.LocalDatabase;
import com.caldevex.saji.livetrack.database.MyApplication;
import com.caldevex.saji.livetrack.model.ContractDetailModel;
import com.caldevex.saji.livetrack.ui.fragment.ContractDetail_Adapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Needs arguments holding "customer_code" and "product_code" before onCreateView runs, because
 * getArguments() is read without a null check.
 */
public class ContractDetailDialogFrag extends Fragment {
    RecyclerView recy_contractDetail;
    List<ContractDetailModel> contractDetailModels;
    RecyclerView.LayoutManager layoutManager;
    Bundle bundle;
    /**
     * contractCode sets this to the request index and onResponse compares it, so a reply is only
     * parsed after the request body has been built.
     */
    private String mIndex;
    SharedPreferences sPref;
    Dialog pDlg;
    /**
     * linear_recycle holds the list and linear_nodataa the empty message; a successful reply with
     * no rows hides the first and shows the second.
     */
    LinearLayout linear_recycle,linear_nodataa;
    String custcode,productcode;
    LocalDatabase mDb = MyApplication.mDb;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.contract_detaildialogfrag, container, false);
        getActivity().setTitle("Contract Detail");
        recy_contractDetail=(RecyclerView)view.findViewById(R.id.recy_contractDetail);
        linear_nodataa=(LinearLayout)view.findViewById(R.id.linear_nodataa);
        linear_recycle=(LinearLayout)view.findViewById(R.id.linear_recycle);
        layoutManager=new LinearLayoutManager(getActivity());
        recy_contractDetail.setLayoutManager(layoutManager);
        bundle=this.getArguments();
        custcode = bundle.getString("customer_code");
        productcode = bundle.getString("product_code");
        // The "FSCODE" preferences supply the "api_key" sent with the request; if no key is
        // stored, an empty string is sent.
        sPref=getActivity().getSharedPreferences("FSCODE", Context.MODE_PRIVATE);
        pDlg = C.getPDlg(getActivity());
        // contractCode runs first as the argument, so the progress dialog is already showing and
        // mIndex is set by the time the request is queued.
        sendContractDetails(contractCode());
        return view;
    }
    /**
     * Builds {"data":[{"index":..., "apikey":..., "data":{"custcode":..., "productcode":...}}]},
     * with the inner request wrapped in a one-element array. A JSONException is only printed, so a
     * partly filled body is still returned.
     */
    public JSONObject contractCode() {
        // Each of the two Volley listeners dismisses this dialog first, so it closes whether the
        // request succeeds or fails.
        pDlg.show();
        mIndex = "GET_SERVICE_CONTACT_DETAILS";
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject1=new JSONObject();
        JSONObject jsonObject2 = new JSONObject();
        try
        {
            jsonObject.put("custcode",custcode);
            jsonObject.put("productcode",productcode);
            jsonObject1.put("index","GET_SERVICE_CONTACT_DETAILS");
            jsonObject1.put("apikey",sPref.getString("api_key",""));
            jsonObject1.put("data",jsonObject);
            JSONArray jsonArray=new JSONArray();
            jsonArray.put(jsonObject1);
            jsonObject2.put("data",jsonArray);
            // log only the request data, not the api key
            Log.e("contractJson",""+jsonObject);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return jsonObject2;
    }
    private void sendContractDetails(JSONObject jsonObj)
    {
        // Each call creates a new request queue on the host activity's context.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, C.URL,jsonObj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                pDlg.dismiss();
                Log.e("contractResposnse",""+response);
                // The reply carries its rows under the same key as the request index, plus
                // "Status" and "Status_message" strings, and both must equal "success".
                if (mIndex.equalsIgnoreCase("GET_SERVICE_CONTACT_DETAILS")) {
                    try {
                        JSONArray ja = response.getJSONArray("GET_SERVICE_CONTACT_DETAILS");
                        String status = response.getString("Status");
                        String status_Message = response.getString("Status_message");
                        // Any other status leaves the list and layouts unchanged, with the
                        // progress dialog already dismissed.
                        if (status.equals("success")&& status_Message.equals("success"))
                        {
                            contractDetailModels=new ArrayList<>();
                            // Each element must hold all thirteen string keys, matched
                            // case-sensitively, such as "sendType" and "n_type". A missing key
                            // throws JSONException, which ends the loop with no adapter set.
                            for (int i = 0; i < ja.length(); i++)
                            {
                                JSONObject jsonObject = ja.getJSONObject(i);
                                ContractDetailModel contractDetailModel=new ContractDetailModel();
                                contractDetailModel.setProductCode(jsonObject.getString("ProductCode"));
                                contractDetailModel.setProduct(jsonObject.getString("Product"));
                                contractDetailModel.setFromDate(jsonObject.getString("FromDate"));
                                contractDetailModel.setToDate(jsonObject.getString("ToDate"));
                                contractDetailModel.setAmount(jsonObject.getString("Amount"));
                                contractDetailModel.setInvDate(jsonObject.getString("InvDate"));
                                contractDetailModel.setReferenceNumber(jsonObject.getString("ReferenceNumber"));
                                contractDetailModel.setSendDate(jsonObject.getString("SendDate"));
                                contractDetailModel.setSendType(jsonObject.getString("sendType"));
                                contractDetailModel.setNote(jsonObject.getString("Note"));
                                contractDetailModel.setCreateUser(jsonObject.getString("CreateUser"));
                                contractDetailModel.setExecutiveName(jsonObject.getString("ExecutiveName"));
                                contractDetailModel.setN_type(jsonObject.getString("n_type"));
                                contractDetailModels.add(contractDetailModel);
                            }
                            // Three rows, for example, give three models and a new adapter. An
                            // empty array skips the adapter and shows the no-data layout instead.
                            if (contractDetailModels.size()>0){
                                Log.e("runninggg","run");
                                ContractDetail_Adapter contractDetail_adapter=new ContractDetail_Adapter(contractDetailModels);
                                recy_contractDetail.setAdapter(contractDetail_adapter);
                            }
                            else {
                                linear_recycle.setVisibility(View.GONE);
                                linear_nodataa.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDlg.dismiss();
                // Timeouts and HTTP errors both reach this toast, but only after the retry policy
                // is used up.
                Toast.makeText(getActivity(),"Network Error, Please try again !",Toast.LENGTH_SHORT).show();
                C.logite("jsonResponse", "Error: " + error.getMessage());
            }
        });
        // Each attempt waits 10000 ms and there is at most one retry; with a backoff multiplier of
        // 1.0, Volley raises the retry's timeout to 20000 ms.
        jor.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));//10 sec
        requestQueue.add(jor);
    }

}
