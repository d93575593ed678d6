/*
 * Shows the products recorded for one customer, fetched from the server each time the view is
 * built. onCreateView reads the rep code from the local user table and the customer code from the
 * fragment arguments. getProductListJson then shows the progress dialog and builds the request
 * body, and sendCustomerDetails posts it with Volley. The success listener turns each returned
 * entry into a ProductDetailModel and either installs a RecyclerProductAdapter or switches to the
 * no-data layout. getProductListJson must run before sendCustomerDetails, because it sets mIndex,
 * which the response handler checks.
 */
package com.caldevex.saji.livetrack.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.caldevex.saji.livetrack.model.ProductDetailModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetailsFragment extends Fragment {

    /**
     * Name of the request in flight; set in getProductListJson and compared in onResponse before
     * the body is parsed.
     */
    private String mIndex;
    RecyclerView rec_productDetails;
    RecyclerProductAdapter recyclerProductAdapter;
    /**
     * The adapter is given this same list, and it is cleared before each successful parse so a
     * repeated response does not append its rows a second time.
     */
    List<ProductDetailModel> productDetailModels = new ArrayList<>();
    RecyclerView.LayoutManager layoutManager;
    Button btn_create;
    Bundle bundle;
    SharedPreferences sPref;
    String repcode, customer_code;

    /**
     * Shared local database held by MyApplication; here it is only read once, for the rep code.
     */
    LocalDatabase mDb = MyApplication.mDb;
    //Dialog
    Dialog pDlg;

    //No data display
    LinearLayout linear_nodata,linear_recycler;

    public ProductDetailsFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.productdetailsfragment, container, false);
        getActivity().setTitle("Product Detail");
        sPref = getActivity().getSharedPreferences("FSCODE", Context.MODE_PRIVATE);
        // The rep code is the first column of the first row, and it goes into the request body
        // under the key rep.
        repcode = mDb.getData("select RepCode from Tbl_UserInfo").get(0)[0];
        // Created before the request is built, since getProductListJson calls show() on it.
        pDlg = C.getPDlg(getActivity());


        rec_productDetails = (RecyclerView)view.findViewById(R.id.rec_productDetails);
        bundle = getArguments();
        // The caller must supply arguments containing customer_code; with no arguments set, bundle
        // is null and getString throws a NullPointerException.
        customer_code = bundle.getString("customer_code");
        layoutManager = new LinearLayoutManager(getActivity());
        rec_productDetails.setLayoutManager(layoutManager);

        btn_create = (Button)view.findViewById(R.id.btn_create);

        linear_nodata = (LinearLayout)view.findViewById(R.id.linear_nodata);
        linear_recycler = (LinearLayout)view.findViewById(R.id.linear_recycler);

        //Server Hit
        sendCustomerDetails(getProductListJson());

        btn_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //pass customer code to the new product fragment
                Bundle bundle= new Bundle();
                // CreateNewProduct receives the customer under the key custcode, not the
                // customer_code key this fragment reads.
                bundle.putInt("fwhere", 0);
                bundle.putString("custcode",customer_code);
                Log.e("custtttt",customer_code);
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                CreateNewProduct fragment=new CreateNewProduct();
                fragment.setArguments(bundle);
                // Adding to the back stack lets Back return here; the view is then rebuilt, so
                // onCreateView runs again and re-fetches the list.
                fragmentTransaction.addToBackStack("Product Details")
                        .replace(R.id.frmLyt_prdtdt, fragment)
                        .commit();
            }
        });

        return view;
    }

    /**
     * Builds {"data":[{"index":"GET_PRODUCT_LIST_NEW","apikey":…,"data":{"rep":…,"custcode":…}}]}
     * and, as a side effect, shows the progress dialog. A missing api_key preference is sent as an
     * empty string. On a JSONException, the partly filled object is still returned.
     */
    public JSONObject getProductListJson() {
        //dialog
        pDlg.show();
        mIndex = "GET_PRODUCT_LIST_NEW";
        JSONObject dataOBJ = new JSONObject();
        JSONObject finalobj = new JSONObject();
        JSONObject jdata= new JSONObject();

        try {
            dataOBJ.put("rep", repcode);
            dataOBJ.put("custcode", customer_code);

            jdata.put("index", "GET_PRODUCT_LIST_NEW");
            jdata.put("apikey", sPref.getString("api_key", ""));
            jdata.put("data", dataOBJ);

            JSONArray jsonArray = new JSONArray();
            jsonArray.put(jdata);

            finalobj.put("data", jsonArray);
            Log.e("jsoooo",""+dataOBJ);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return finalobj;
    }

    /**
     * The dialog shown in getProductListJson() is dismissed in both the success and the error listener.
     */
    private void sendCustomerDetails(JSONObject jsonObj) {
        // A new request queue is created for each call rather than shared.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        JsonObjectRequest jor;
        jor = new JsonObjectRequest(Request.Method.POST, C.URL, jsonObj, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                //dialog
                pDlg.dismiss();

                Log.e("productResposnse", "" + response);
                // The body is parsed only when the pending request is the product list.
                if (mIndex.equalsIgnoreCase("GET_PRODUCT_LIST_NEW")) {
                    try {
                        // The array is read before the status check, so a response without it
                        // throws straight into the catch and leaves the screen unchanged.
                        JSONArray ja = response.getJSONArray("GET_PRODUCT_LIST_NEW");

                        String status = response.getString("Status");
                        String status_Message = response.getString("Status_message");

                        // Both fields must equal "success" exactly, case included; otherwise the
                        // dialog closes and nothing else changes.
                        if (status.equals("success") && status_Message.equals("success")) {

                            productDetailModels.clear();
                            for (int i = 0; i < ja.length(); i++){

                                JSONObject jsonObject = ja.getJSONObject(i);
                                ProductDetailModel productDetailModel = new ProductDetailModel();

                                // Each key is required; one missing key throws and ends the loop,
                                // leaving earlier entries in the list but no adapter set.
                                productDetailModel.setCode(jsonObject.getString("code"));
                                productDetailModel.setProductCode(jsonObject.getString("ProductCode"));
                                productDetailModel.setProductName(jsonObject.getString("ProductName"));
                                productDetailModel.setUserId(jsonObject.getString("userId"));
                                productDetailModel.setUserName(jsonObject.getString("UserName"));
                                productDetailModel.setUniCode(jsonObject.getString("uniCode"));
                                productDetailModel.setPurchaseExpDate(jsonObject.getString("purchaseExpDate"));
                                productDetailModel.setDateOfPurchase(jsonObject.getString("dateOfPurchase"));
                                // Numeric fields are read as int and stored as text; for example,
                                // quotedPrice 1500 becomes "1500".
                                productDetailModel.setQuotedPrice(Integer.toString(jsonObject.getInt("quotedPrice")));
                                productDetailModel.setCreatedBy(jsonObject.getString("createdBy"));
                                productDetailModel.setMonth(Integer.toString(jsonObject.getInt("month")));
                                productDetailModel.setAscAmount(jsonObject.getString("ascAmount"));
                                productDetailModel.setAscPercentage(jsonObject.getString("ascPercentage"));
                                productDetailModel.setNote(jsonObject.getString("note"));
                                productDetailModel.setUpgradedTo(jsonObject.getString("upgradedTo"));
                                productDetailModel.setAudited(jsonObject.getString("audited"));
                                productDetailModel.setlDate(jsonObject.getString("LDate"));
                                productDetailModel.setCreatedOn(jsonObject.getString("createdOn"));
                                productDetailModel.set_client(jsonObject.getString("_client"));
                                productDetailModel.setLeadTypeId(Integer.toString(jsonObject.getInt("LeadTypeId")));
                                productDetailModel.setLeadType(jsonObject.getString("LeadType"));
                                productDetailModel.setHotflag(Integer.toString(jsonObject.getInt("hotflag")));
                                productDetailModel.setUpgradedName(jsonObject.getString("UpgradedName"));

                                productDetailModels.add(productDetailModel);
                            }

                            // An empty array, for example [], hides the list container and shows
                            // the no-data layout instead.
                            if (productDetailModels.size()>0) {
                                // A fresh adapter is built for each successful response.
                                recyclerProductAdapter = new RecyclerProductAdapter(productDetailModels, getFragmentManager(),getActivity());
                                rec_productDetails.setAdapter(recyclerProductAdapter);
                            }else {
                                linear_recycler.setVisibility(View.GONE);
                                linear_nodata.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The dialog is dismissed on failure as well, so it cannot stay on screen after a
                // timeout.
                pDlg.dismiss();

                // The screen may be gone by the time the request fails.
                if (getActivity() != null) Toast.makeText(getActivity(), "Network Error, Please try again !", Toast.LENGTH_SHORT).show();
                C.logite("jsonResponse", "Error: " + error.getMessage());
            }
        });
        // The timeout is 10000 ms with one retry and a multiplier of 1.0. Volley grows the timeout
        // by timeout × multiplier, so the retry waits 20000 ms, and a silent server takes about 30
        // s to reach the error listener.
        jor.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        requestQueue.add(jor);
    }
}
