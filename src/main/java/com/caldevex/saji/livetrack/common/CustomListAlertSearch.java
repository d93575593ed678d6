/*
 * Shows a full-screen translucent pick-list dialog that searches a local database and hands the
 * chosen row back to the caller. The constructor builds and shows the dialog at once.
 * fillSampleList then runs a LIKE query against a table picked by the mode number, first with an
 * empty keyword and again on every change to the search box. The query result replaces searchList,
 * which ListAdapter reads directly to draw rows, and tapping a row passes its name, code and
 * position to the OnMyDialogResult listener and closes the dialog. getCustomSearch and
 * CustomerSearch build and post a SEARCH_CUST request and append any returned customers to the
 * same searchList.
 */
package com.caldevex.saji.livetrack.common;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.caldevex.saji.livetrack.R;
import com.caldevex.saji.livetrack.database.LocalDatabase;
import com.caldevex.saji.livetrack.database.MyApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ViewHolder")

public class CustomListAlertSearch extends AppCompatActivity {
    Context mContext;
    String txtHeader;
    Dialog lDialog;
    private ListAdapter expAdapter;
    ImageView ivClose;
    Button btnClose;
    ListView expListView;
    boolean isSelected;
    String mode_no,c_stage_type_code;
    OnMyDialogResult mDialogResult;
    Dialog pDlg;
    String code;
    private String mIndex;
    String C_Ucode,
            C_address1,
            C_address2,
            C_mobile,
            C_CODE,
            C_CustomerName,
            C_mailflag;
    EditText et_search;
    InputFilter[] FilterArray;
    List<String[]> customerdetails = new ArrayList<>();
    /**
     * Index of the row drawn with the selected background; -1 matches no position, so nothing is
     * highlighted.
     */
    int checkedStatus=-1;
    List<String> studlist=new ArrayList<>();
    /**
     * Taken from MyApplication when the object is created, so that database must already exist by
     * then.
     */
    LocalDatabase mDb = MyApplication.mDb;
    /**
     * Rows as string arrays, with element 0 the display name and element 1 the code. Every query
     * therefore selects the name column first and the code column second.
     */
    List<String[]> searchList=new ArrayList<>();
    TextView no_data;

    /**
     * modeid picks the table to search, code filters mode 1 by stage type, and selected is the row
     * position to highlight. Building the object already shows the dialog.
     */
    public CustomListAlertSearch(Context context,String modeid,String code,String txtHeader,int selected) {
        this.mContext = context;
        this.txtHeader = txtHeader;
        this.isSelected=false;
        this.mode_no=modeid;
        this.c_stage_type_code=code;
        initializeData();
        this.checkedStatus=selected;
    }

    protected void initializeData() {
        lDialog = new Dialog(mContext,
                android.R.style.Theme_Translucent_NoTitleBar);
        lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        lDialog.setContentView(R.layout.lyt_alertlist_search);
        lDialog.setCanceledOnTouchOutside(true);
        TextView tvHeader = (TextView) lDialog.findViewById(R.id.txtHeader);
        et_search = (EditText) lDialog.findViewById(R.id.et_search);
        no_data = (TextView) lDialog.findViewById(R.id.no_data);
        tvHeader.setText(txtHeader);
        ivClose = (ImageView) lDialog.findViewById(R.id.ivClose);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lDialog.dismiss();
            }
        });
        expListView = (ListView) lDialog.findViewById(R.id.expList);
        expAdapter = new ListAdapter();
        expListView.setAdapter(expAdapter);

        lDialog.getWindow();
        // The dialog is shown before the first query runs, so an empty result shows the no-data
        // text inside an open dialog.
        lDialog.show();
        expListView.setTextFilterEnabled(true);
        // An empty keyword gives LIKE '%%', which matches every non-null name, so the list starts
        // with all rows of the chosen table.
        fillSampleList("");

        FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(7);

        // Each edit re-runs the query against the box's full current text, not just the changed
        // characters.
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                fillSampleList(et_search.getText().toString());

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    public void fillSampleList(String keyword) {

        // escape quotes for the SQL literal and turn spaces into LIKE wildcards
        keyword=keyword.trim().replace("'","''");
        // Spaces become wildcards, so "red car" turns into '%red%car%' and matches "red sports
        // car" as well as "red car".
        keyword=keyword.trim().replace(" ","%");

        expListView.setItemsCanFocus(true);
        // Cleared first so a mode with no query branch, such as 11 or an unknown number, ends with
        // an empty list and shows the no-data text.
        searchList.clear();

        // Modes are compared as strings, ignoring case, and the first matching branch wins.
        if(mode_no.equalsIgnoreCase("1")) {
            // Mode 1 also limits results to the stage type code given to the constructor.
            String sql = " C_NAME like '%" + keyword + "%' and c_stage_type_code='"+c_stage_type_code +"'";
            searchList = mDb.getData("SELECT DISTINCT C_NAME,C_CODE FROM Tbl_stage_search"
                    + "  WHERE " + sql);
        }
        else if(mode_no.equalsIgnoreCase("2")) {
            String sql = " C_NAME like '%" + keyword + "%'";
            searchList= mDb.getData("SELECT DISTINCT C_NAME,C_CODE FROM Tbl_product_search"
                    +"  WHERE "+ sql);
        } else if(mode_no.equalsIgnoreCase("3")) {
            String sql = " C_NAME like '%" + keyword + "%'";
            searchList= mDb.getData("SELECT DISTINCT C_NAME,C_CODE FROM Tbl_employee_search"
                    +"  WHERE "+ sql+" ORDER BY C_NAME ASC");
        } else if(mode_no.equalsIgnoreCase("4")) {
            String sql = " C_NAME like '%" + keyword + "%'";
            searchList= mDb.getData("SELECT DISTINCT C_NAME,C_CODE FROM Tbl_search_jobtype"
                    +"  WHERE "+ sql);
        } else if(mode_no.equalsIgnoreCase("5")) {
            String sql = " C_JOBNATURE like '%" + keyword + "%'";
            // Mode 5 reads job natures, using C_ID as the code that is passed back on a tap.
            searchList= mDb.getData("SELECT DISTINCT C_JOBNATURE,C_ID FROM Tbl_search_jobnature"
                    +"  WHERE "+ sql);}

        else if(mode_no.equalsIgnoreCase("1")) {
            String sql = " C_NAME like '%" + keyword + "%'";
            searchList= mDb.getData("SELECT DISTINCT C_NAME,C_CODE FROM Tbl_stage_search"
                    +"  WHERE "+ sql);
        }

        else if(mode_no.equalsIgnoreCase("8")) {
            String sql = " C_NAME like '%" + keyword + "%'";
            searchList= mDb.getData("SELECT DISTINCT C_NAME,C_CODE FROM Tbl_status"
                    +"  WHERE "+ sql);
        }
        else if(mode_no.equalsIgnoreCase("10")) {
            String sql = " C_NAME like '%" + keyword + "%'";
            // Mode 10 hides the search box; the keyword then stays as last typed, which is usually
            // empty.
            et_search.setVisibility(View.GONE);
            searchList= mDb.getData("SELECT DISTINCT C_NAME,C_CODE FROM Tbl_calltype"
                    +"  WHERE "+ sql);
        }

        else if(mode_no.equalsIgnoreCase("11")) {

        }
        else if(mode_no.equalsIgnoreCase("15")) {
            String sql = " C_NAME like '%" + keyword + "%'";
            searchList = mDb.getData("SELECT DISTINCT C_NAME,C_CODE FROM Tbl_new_ticket_stage"
                    + "  WHERE " + sql);

        } else if(mode_no.equalsIgnoreCase("16")) {
            String sql=" c_cityname like '%"+keyword+"%'";
            // Modes 16 to 20 make the search box visible again, since it may have been hidden
            // earlier.
            et_search.setVisibility(View.VISIBLE);
            searchList= mDb.getData("SELECT DISTINCT c_cityname,c_citycode FROM Tbl_Citymaster"
                    + "  WHERE " + sql+"ORDER BY c_cityname ASC");

        }else if(mode_no.equalsIgnoreCase("17")) {
            String sql=" c_areaname like '%"+keyword+"%'";
            et_search.setVisibility(View.VISIBLE);
            searchList= mDb.getData("SELECT DISTINCT c_areaname,c_areacode FROM Tbl_Areamaster"
                    + "  WHERE " + sql+ "ORDER BY c_areaname ASC");

        }else if(mode_no.equalsIgnoreCase("18")) {
            String sql=" c_contactname like '%"+keyword+"%'";
            et_search.setVisibility(View.VISIBLE);
            searchList= mDb.getData("SELECT DISTINCT c_contactname,c_contactcode FROM Tbl_Categorytmaster"
                    + "  WHERE " + sql+ "ORDER BY c_contactname ASC");

        }else if(mode_no.equalsIgnoreCase("19")) {
            String sql=" c_branchname like '%"+keyword+"%'";
            et_search.setVisibility(View.VISIBLE);
            searchList= mDb.getData("SELECT DISTINCT c_branchname,c_branchcode FROM Tbl_Branchmaster"
                    + "  WHERE " + sql+ "ORDER BY c_branchname ASC");

        }else if(mode_no.equalsIgnoreCase("20")) {
            String sql=" custname like '%"+keyword+"%'";
            et_search.setVisibility(View.VISIBLE);
            searchList= mDb.getData("SELECT DISTINCT custname,custcode FROM Tbl_CustGroup"
                    + "  WHERE " + sql+" ORDER BY custname ASC");

        }else if(mode_no.equalsIgnoreCase("21")) {
            String sql = " C_NAME like '%" + keyword + "%'";
            searchList= mDb.getData("SELECT DISTINCT C_NAME,C_CODE FROM Tbl_product_search"
                    +"  WHERE "+ sql+" ORDER BY C_NAME ASC");
        } else if(mode_no.equalsIgnoreCase("22")) {
            String sql = " C_NAME like '%" + keyword + "%'";
            searchList= mDb.getData("SELECT DISTINCT C_NAME,C_CODE FROM Tbl_employee_search"
                    +"  WHERE "+ sql+" ORDER BY C_NAME ASC");
        }
        else if(mode_no.equalsIgnoreCase("23")) {
            String sql = " refName like '%" + keyword + "%'";
            searchList= mDb.getData("SELECT DISTINCT refName,refCode FROM Tbl_Referencegroup"
                    +"  WHERE "+ sql+" ORDER BY refName ASC");
        }else if(mode_no.equalsIgnoreCase("24")) {
            String sql = " C_NAME like '%" + keyword + "%'";
            // Unlike the other modes, there is no DISTINCT here, so repeated name and code pairs
            // show as separate rows.
            searchList= mDb.getData("select C_NAME,C_CODE FROM Tbl_employee_search"
                    +" WHERE "+ sql+" ORDER BY C_NAME ASC");
        }
        // Shows the list or the no-data text, never both, based on the new result count.
        if(searchList.size()>0){
            expListView.setVisibility(View.VISIBLE);
            no_data.setVisibility(View.GONE);
        }
        else{
            no_data.setVisibility(View.VISIBLE);
            expListView.setVisibility(View.GONE);
        }

        // The adapter reads the searchList field on each call, so it picks up the list that was
        // just assigned.
        expAdapter.notifyDataSetChanged();
    }

    /**
     * Receives the trimmed name, the trimmed code, and the row's position in the current filtered
     * list.
     */
    public interface OnMyDialogResult{
        void finish(String result,String code,int pos);
    }

    /**
     * Must be set before a row is tapped, because the row click handler calls the listener with no
     * null check.
     */
    public void setDialogResult(OnMyDialogResult dialogResult){
        mDialogResult = dialogResult;
    }



    /**
     * Builds {"data":[{"index":"SEARCH_CUST","data":{"str":code,"rep":code,"brfilter":C.type}}]}.
     * It sets mIndex so the response handler knows which reply to parse. A JSONException is only
     * printed, and the object built so far is still returned.
     */
    private JSONObject getCustomSearch(){
        mIndex = "SEARCH_CUST";
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put(C.JSON_INDEX, "SEARCH_CUST");

            JSONObject object = new JSONObject();
            object.put("str", code);
            object.put("rep", code);
            object.put("brfilter", C. type);

            jsonObject.put(C.JSON_DATA, object);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONArray array = new JSONArray();
        array.put(jsonObject);
        JSONObject jo = new JSONObject();
        try {
            jo.put(C.JSON_DATA, array);
            Log.e("jsonobjjjjnewwwwww",jo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;

    }
    /**
     * Posts the request body to C.URL. On a reply whose Status and Status_message are both
     * "success", it appends each customer as a name and code pair to searchList.
     */
    private void CustomerSearch(JSONObject jsonObj)  {


        // Creates a new request queue on every call, not a shared one.
        RequestQueue mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, C.URL, jsonObj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("resposnse12345hcb6", response + "");
                        if (mIndex.equalsIgnoreCase("SEARCH_CUST")) {

                            Log.e("response3333", response+ "*****");
                            pDlg.show();
                            try {
                                JSONArray jsonArray = response.getJSONArray("SEARCH_CUST");
                                String status = response.getString("Status");
                                String status_Message = response.getString("Status_message");
                                if (status.equals("success") && status_Message.equals("success")) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                                        // The C_ fields are overwritten on each pass, so after the
                                        // loop they hold the values of the last customer returned.
                                        C_Ucode = jsonObject.getString("Ucode");
                                        C_address1 = jsonObject.getString("address1");
                                        C_address2 = jsonObject.getString("address2");
                                        C_CODE = jsonObject.getString("code");
                                        C_CustomerName = jsonObject.getString("customers");
                                        C_mailflag = jsonObject.getString("mailflag");
                                        C_mobile = jsonObject.getString("mobile");

                                        String[] values =new String[] {  C_CustomerName, C_CODE};
                                        searchList.add(values);
                                    }

                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("jsonResponse", "Error: " + error.getMessage());
                    }
                }
        );
        // Waits 10000 ms per attempt, with Volley's default retry count and backoff multiplier.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mRequestQueue.add(jsObjRequest);
        }




    /**
     * Row data is reached only through getView. getItem returns null and getItemId returns 0, so
     * callers must read searchList directly.
     */
    protected class ListAdapter extends BaseAdapter {

        @Override
        public int getCount() {

            return searchList.size();

        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }



        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            LayoutInflater infalInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row is inflated on every call, and convertView is not reused. This means no
            // background from a previously highlighted row carries over.
            View v = infalInflater.inflate(R.layout.row_customlistalert, viewGroup,false);
            TextView tv = (TextView) v.findViewById(R.id.txtRowData);
            tv.setText(searchList.get(position)[0].toUpperCase());

            if(position==checkedStatus){
                v.setBackgroundColor(mContext.getResources().getColor(R.color.listselected));
            }
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position refers to the current filtered list, so the same item can
                    // report different positions for different search text.
                    mDialogResult.finish(searchList.get(position)[0].trim(),searchList.get(position)[1].trim(),position);
                    lDialog.dismiss();
                }
            });
            return v;
        }
    }

}
