/*
 * Shows one card per ProductDetailModel and lets the user open its contract details, edit it or
 * delete it on the server. The ViewHolder wires the three buttons once, and each listener reads
 * its row through getAdapterPosition at click time. Deleting runs getDeleteProductJson, which
 * shows pDlg and sets mIndex, then sendCustomerDetails posts the body with Volley, and the click
 * stores the row in listPosition. The response listener, which Volley runs on the main thread
 * after the click returns, reads both fields, dismisses pDlg and on success removes the row from
 * productDetailModels.
 */
package com.caldevex.saji.livetrack.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.caldevex.saji.livetrack.R;
import com.caldevex.saji.livetrack.common.C;
import com.caldevex.saji.livetrack.dialogfragments.ContractDetailDialogFrag;
import com.caldevex.saji.livetrack.model.ProductDetailModel;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecyclerProductAdapter extends RecyclerView.Adapter<RecyclerProductAdapter.ViewHolder> {
    /**
     * The list passed to the constructor, kept by reference, so a successful delete also removes
     * the entry from the caller's list.
     */
    List<ProductDetailModel> productDetailModels;
    Activity context;
    FragmentManager fragmentManager;
    /**
     * Shown when a delete body is built and dismissed by both the success and the error callback
     * of the request.
     */
    Dialog pDlg;
    /**
     * Holds the request kind of the last body built by getDeleteProductJson. The response handler acts
     * only while this still names the delete request.
     */
    private String mIndex;
    /**
     * Position of the latest row whose delete was clicked. It is one field shared by every row,
     * and the response listener reads it to know which entry to remove.
     */
    int listPosition;
    /**
     * Private preferences file from which the api_key is read for each request body.
     */
    SharedPreferences sPref;


    public RecyclerProductAdapter(List<ProductDetailModel> productDetailModels, FragmentManager fragmentManager, Activity context) {
        this.productDetailModels = productDetailModels;
        this.context = context;
        this.fragmentManager = fragmentManager;
        pDlg = C.getPDlg(context);
        sPref = context.getSharedPreferences("FSCODE", Activity.MODE_PRIVATE);

    }

    @Override
    public RecyclerProductAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.productdetails_view, parent, false);
        RecyclerProductAdapter.ViewHolder viewHolder = new RecyclerProductAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerProductAdapter.ViewHolder holder, int position) {


        // Only the seven text fields are set here. Button listeners are attached once in
        // ViewHolder and read the position only when clicked.
        final ProductDetailModel productDetailModel = productDetailModels.get(position);

        holder.tv_productNam.setText(productDetailModel.getProductName());
        holder.tv_executiveNam.setText(productDetailModel.getUserName());
        holder.tv_type.setText(productDetailModel.getLeadType());
        holder.tv_quotedprice.setText(productDetailModel.getQuotedPrice());
        holder.tv_exDate.setText(productDetailModel.getPurchaseExpDate());
        holder.tv_purDate.setText(productDetailModel.getDateOfPurchase());
        holder.tv_unicod.setText(productDetailModel.getUniCode());


    }

    @Override
    public int getItemCount() {
        return productDetailModels.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_productNam, tv_executiveNam, tv_type, tv_quotedprice, tv_exDate, tv_purDate, tv_unicod,tv_seq;
        Button btn_contractDetail, btn_update, btn_delete;


        public ViewHolder(View itemView) {
            super(itemView);
            tv_productNam = (TextView) itemView.findViewById(R.id.tv_productNam);
            tv_executiveNam = (TextView) itemView.findViewById(R.id.tv_executiveNam);
            tv_type = (TextView) itemView.findViewById(R.id.tv_type);
            tv_quotedprice = (TextView) itemView.findViewById(R.id.tv_quotedprice);
            tv_unicod = (TextView) itemView.findViewById(R.id.tv_unicod);
            tv_exDate = (TextView) itemView.findViewById(R.id.tv_exDate);
            tv_purDate = (TextView) itemView.findViewById(R.id.tv_purDate);
            btn_contractDetail = (Button) itemView.findViewById(R.id.btn_contractDetail);
            btn_update = (Button) itemView.findViewById(R.id.btn_edit);
            btn_delete = (Button) itemView.findViewById(R.id.btn_delete);



            // Passes the customer and product codes of the clicked row to
            // ContractDetailDialogFrag, which is placed in the frmLyt_prdtdt container instead of
            // being shown as a dialog.
            btn_contractDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle b = new Bundle();
                    b.putString("customer_code", productDetailModels.get(getAdapterPosition()).getCode());
                    b.putString("product_code", productDetailModels.get(getAdapterPosition()).getProductCode());

                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    ContractDetailDialogFrag contractDetailDialogFrag = new ContractDetailDialogFrag();
                    contractDetailDialogFrag.setArguments(b);
                    // Adding the transaction to the back stack lets the back button bring the
                    // product list back after the replace.
                    fragmentTransaction.addToBackStack("Product Details");
                    fragmentTransaction.replace(R.id.frmLyt_prdtdt, contractDetailDialogFrag);
                    fragmentTransaction.commit();


                }
            });

            btn_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The body is built first, which shows pDlg and sets mIndex. listPosition is
                    // stored after the request is queued, and this is still in time because the
                    // response is delivered on the main thread only after this handler returns.
                    sendCustomerDetails(getDeleteProductJson(productDetailModels.get(getAdapterPosition()).getCode(), productDetailModels.get(getAdapterPosition()).getProductCode()));
                    listPosition = getAdapterPosition();
                }
            });


            // Opens CreateNewProduct in the same container, handing it the fwhere flag set to 1
            // and every field of the clicked model under its own key.
            btn_update.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    CreateNewProduct createNewProduct = new CreateNewProduct();
                    Bundle b = new Bundle();
                    b.putInt("fwhere", 1);
                    b.putString("custcode", productDetailModels.get(getAdapterPosition()).getCode());
                    b.putString("productCode", productDetailModels.get(getAdapterPosition()).getProductCode());
                    b.putString("productName", productDetailModels.get(getAdapterPosition()).getProductName());
                    b.putString("userId", productDetailModels.get(getAdapterPosition()).getUserId());
                    b.putString("userName", productDetailModels.get(getAdapterPosition()).getUserName());
                    b.putString("uniCode", productDetailModels.get(getAdapterPosition()).getUniCode());
                    b.putString("purchaseExpDate", productDetailModels.get(getAdapterPosition()).getPurchaseExpDate());
                    b.putString("dateOfPurchase", productDetailModels.get(getAdapterPosition()).getDateOfPurchase());
                    b.putString("quotedPrice", productDetailModels.get(getAdapterPosition()).getQuotedPrice());
                    b.putString("createdBy", productDetailModels.get(getAdapterPosition()).getCreatedBy());
                    b.putString("month", productDetailModels.get(getAdapterPosition()).getMonth());
                    b.putString("ascAmount", productDetailModels.get(getAdapterPosition()).getAscAmount());
                    b.putString("ascPercentage", productDetailModels.get(getAdapterPosition()).getAscPercentage());
                    b.putString("note", productDetailModels.get(getAdapterPosition()).getNote());
                    b.putString("upgradedTo", productDetailModels.get(getAdapterPosition()).getUpgradedTo());
                    b.putString("audited", productDetailModels.get(getAdapterPosition()).getAudited());
                    b.putString("lDate", productDetailModels.get(getAdapterPosition()).getlDate());
                    b.putString("createdOn", productDetailModels.get(getAdapterPosition()).getCreatedOn());
                    b.putString("_client", productDetailModels.get(getAdapterPosition()).get_client());
                    b.putString("leadTypeId", productDetailModels.get(getAdapterPosition()).getLeadTypeId());
                    b.putString("leadType", productDetailModels.get(getAdapterPosition()).getLeadType());
                    b.putString("hotflag", productDetailModels.get(getAdapterPosition()).getHotflag());
                    b.putString("UpgradedName", productDetailModels.get(getAdapterPosition()).getUpgradedName());
                    createNewProduct.setArguments(b);

                    fragmentTransaction.addToBackStack("Product Details");
                    fragmentTransaction.replace(R.id.frmLyt_prdtdt, createNewProduct).commit();

                }
            });
        }
    }

    /**
     * Builds the delete request body in the shape
     * {"data":[{"index":"DELETE_CONTACT_PRODUCT_MASTER","apikey":...,"data":{"custcode":...,"productcode":...}}]}.
     * Besides returning the body, it shows pDlg and sets mIndex, so it runs right before
     * sendCustomerDetails. On a JSONException the stack trace is printed and the partly filled
     * object is still returned.
     */
    public JSONObject getDeleteProductJson(String custcode, String productcode) {
        pDlg.show();
        mIndex = "DELETE_CONTACT_PRODUCT_MASTER";
        JSONObject dataList = new JSONObject();
        JSONObject cust = new JSONObject();
        JSONObject mData = new JSONObject();
        try {

            dataList.put("custcode", custcode);
            dataList.put("productcode", productcode);
            cust.put("index", mIndex);
            // A missing api_key yields an empty string instead of failing.
            cust.put("apikey", sPref.getString("api_key", ""));
            cust.put("data", dataList);
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(cust);
            mData.put("data", jsonArray);
            // Log only the payload, the wrapper carries the api key
            Log.e("jsoooo", dataList + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mData;
    }

    /**
     * Posts the body to C.URL and handles the answer. On success it checks mIndex and the status
     * fields, then removes the row at listPosition, refreshes the list and shows the server's
     * returnmessage.
     */
    private void sendCustomerDetails(JSONObject jsonObj) {
        RequestQueue rq = Volley.newRequestQueue(context);
        // The policy has a 10000 ms timeout, one retry and a backoff multiplier of 1.0. Volley
        // adds the timeout times the multiplier on each retry, so the first try waits 10 s and the
        // retry waits 20 s.
        RetryPolicy mRetryPolicy = new DefaultRetryPolicy(10000, 1, 1.0f);
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, C.URL, jsonObj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                pDlg.dismiss();
                Log.e("deleteResposnse", "" + response);

                // Only the delete request is handled here, and mIndex is set by
                // getDeleteProductJson.
                if (mIndex.equalsIgnoreCase("DELETE_CONTACT_PRODUCT_MASTER")) {
                    try {
                        // Expects an array under DELETE_CONTACT_PRODUCT_MASTER plus Status and
                        // Status_message. If any key is absent, a JSONException is thrown and
                        // caught below, so the row stays and pDlg is already dismissed.
                        JSONArray ja = response.getJSONArray("DELETE_CONTACT_PRODUCT_MASTER");
                        String Status = response.getString("Status");
                        String statusMes = response.getString("Status_message");

                        // Both values must equal "success" exactly, case included. Any other
                        // status leaves the list unchanged and shows no message.
                        if (Status.equals("success") && statusMes.equals("success")) {
                            JSONObject j = ja.getJSONObject(0);
                            String message = j.getString("returnmessage");
                            // Removes the row by the position saved at click time.
                            // notifyDataSetChanged then rebinds every row, so the rows after it
                            // shift up one place.
                            productDetailModels.remove(listPosition);
                            notifyDataSetChanged();
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure after the retry, the list is left as it is and the user sees a toast.
                pDlg.dismiss();
                Toast.makeText(context, "Network Error, Please try again !", Toast.LENGTH_SHORT).show();
                C.logite("jsonResponse", "Error: " + error.getMessage());
            }
        });
        jor.setRetryPolicy(mRetryPolicy);
        rq.add(jor);
    }

}
