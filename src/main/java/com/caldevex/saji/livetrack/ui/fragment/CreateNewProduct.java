/*
 * Shows a form for creating or editing one product record of a customer, fills its pick lists from
 * local database tables, and posts the result as JSON to a server with Volley. onCreate reads the
 * arguments: fwhere 1 means edit and copies the existing record into fields, and fwhere 0 means
 * create. onCreateView splits each query result into parallel code and name lists, binds the
 * views, prefills them in edit mode, and wires listeners that turn a picked name back into its
 * code. On save, validateData copies the view text into the same fields; savedDetails or
 * updateDetails then builds the request, shows the progress dialog and sets mIndex;
 * sendProductDetails posts it, and the reply handler uses mIndex to choose which reply key to
 * read.
 */
package com.caldevex.saji.livetrack.ui.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateNewProduct extends Fragment {

    /**
     * Taken from the application's static database when the fragment is constructed, so that
     * database must be set up before this fragment is created.
     */
    LocalDatabase mDb = MyApplication.mDb;
    AutoCompleteTextView tv_productName, tv_executiveName, tv_leadType, tv_upgradeTo;
    TextView tv_purchaseDate, tv_expireDate;
    TextView tv_cancel, tv_save;
    /**
     * Codes chosen through the pick lists or copied from the arguments. selectedProductCode starts
     * as "" so validateData can tell that no product was picked. selectedProductCodeOld holds the
     * record's product code in edit mode.
     */
    String custCode, repcode, selectedProductCode="", selectedProductCodeOld, selectedExeCode, selecteLeadtypeCode, selectedUpgdeCode;
    /**
     * Set by savedDetails or updateDetails just before sending and read in the response handler,
     * so the builder must run before sendProductDetails.
     */
    private String mIndex;
    SharedPreferences sPref;
    Dialog pDlg;
    /**
     * Each row is a [code, name] pair from a query. onCreateView splits the rows into the code and
     * name lists below at the same index, so a name's index in its name list gives its code in the
     * matching code list.
     */
    List<String[]> leadtypeList = new ArrayList<>();
    List<String[]> productList = new ArrayList<>();
    List<String[]> employeeList = new ArrayList<>();
    List<String> leadtypeCodeList = new ArrayList<>();
    List<String> leadtypeNameList = new ArrayList<>();
    List<String> productCodeList = new ArrayList<>();
    List<String> productNameList = new ArrayList<>();
    List<String> employeeCodeList = new ArrayList<>();
    List<String> employeeNameList = new ArrayList<>();
    /**
     * Filled with today's date just before a date picker opens, and used as the picker's starting
     * date.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    private int mHour, mMinute;
    /**
     * 0 means create and 1 means edit. A bundle without this key reads as 0, so the form opens in
     * create mode.
     */
    int fwhere;
    EditText ed_uniCode, ed_qutotedPrice, ed_ascAmnt, ed_client, ed_note, ed_ascPercent;
    Spinner spinner_month, spinner_hot;
    /**
     * "Select" sits at index 0, so a spinner position equals the month number. For example, "Mar"
     * is position 3 and month becomes "3".
     */
    String[] months = new String[]{"Select", "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
    /**
     * The spinner listener below maps these positions to hot codes, and the preset block in
     * onCreateView maps the codes back.
     */
    String[] hots = new String[]{"Select", "Hot Lead 1", "Hot Lead 2", "Hot Lead 3", "Confirmed"};


    /**
     * hot and month start as "" so the spinner presets in onCreateView are skipped in create mode.
     * The other fields are filled from the bundle in edit mode and are always overwritten from the
     * views by validateData.
     */
    String hot = "", month = "", productName, executiveName, quotedPrice, uniCode, expireDate, purchaseDate,
            client, ascAmnt, ascPercent, upgradeTo, note, createdBy, leadType, leadTypeId, UpgradedName, hotflag;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments must be set before this fragment is added, because the bundle is used without
        // a null check.
        Bundle bundle = getArguments();

        fwhere = bundle.getInt("fwhere");

        custCode = bundle.getString("custcode");

        // Edit mode copies every field of the existing record. setEditDetails later calls isEmpty
        // on each value, so the edit bundle must carry all of these keys.
        if (fwhere == 1) {
            // Kept apart from selectedProductCode so an update can send both the old and the new
            // product code.
            selectedProductCodeOld = bundle.getString("productCode");//old product code
            productName = bundle.getString("productName");
            selectedExeCode = bundle.getString("userId");
            executiveName = bundle.getString("userName");
            uniCode = bundle.getString("uniCode");
            expireDate = bundle.getString("purchaseExpDate");
            purchaseDate = bundle.getString("dateOfPurchase");
            quotedPrice = bundle.getString("quotedPrice");
            month = bundle.getString("month");
            ascAmnt = bundle.getString("ascAmount");
            ascPercent = bundle.getString("ascPercentage");
            note = bundle.getString("note");
            selectedUpgdeCode = bundle.getString("upgradedTo");
            client = bundle.getString("_client");
            selecteLeadtypeCode = bundle.getString("leadTypeId");
            Log.e("esssrerttg", bundle.getString("leadTypeId"));
            leadType = bundle.getString("leadType");
            hot = bundle.getString("hotflag");
            UpgradedName = bundle.getString("UpgradedName");
            Log.e("montttth", month);
        }


    }

    @Nullable
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.creatproduct_dialogfrag, container, false);

        getActivity().setTitle("Create Product");

        // Each query returns rows of two columns, code then name, which the loops below rely on.
        leadtypeList = mDb.getData("SELECT LEADTYPE_CODE,LEADTYPE_NAME FROM Tbl_Leadtype");
        productList = mDb.getData("SELECT C_CODE,C_NAME FROM Tbl_product_search");
        employeeList = mDb.getData("SELECT C_CODE,C_NAME FROM Tbl_employee_search");


        // Takes the first row's RepCode as the rep sent with every request. Tbl_UserInfo must hold
        // at least one row, or get(0) throws.
        List<String[]> rep_code = mDb.getData("select RepCode from Tbl_UserInfo");
        repcode = rep_code.get(0)[0];


        // The api_key stored in this preference file is read each time a request is built. If it
        // is missing, "" is sent.
        sPref = getActivity().getSharedPreferences("FSCODE", Context.MODE_PRIVATE);

        // Shown by savedDetails or updateDetails and dismissed in both Volley callbacks.
        pDlg = C.getPDlg(getActivity());


        // Splits the rows into parallel lists. Code and name for the same row share one index,
        // which the item click listeners depend on.
        for (int i = 0; i < leadtypeList.size(); i++) {
            leadtypeCodeList.add(leadtypeList.get(i)[0]);
            leadtypeNameList.add(leadtypeList.get(i)[1]);

        }

        for (int i = 0; i < productList.size(); i++) {
            productCodeList.add(productList.get(i)[0]);
            productNameList.add(productList.get(i)[1]);

        }

        for (int i = 0; i < employeeList.size(); i++) {
            employeeCodeList.add(employeeList.get(i)[0]);
            employeeNameList.add(employeeList.get(i)[1]);

        }


        tv_productName = (AutoCompleteTextView) rootView.findViewById(R.id.tv_productName);
        tv_executiveName = (AutoCompleteTextView) rootView.findViewById(R.id.tv_executiveName);
        tv_leadType = (AutoCompleteTextView) rootView.findViewById(R.id.tv_leadType);
        tv_expireDate = (TextView) rootView.findViewById(R.id.tv_expireDate);
        tv_purchaseDate = (TextView) rootView.findViewById(R.id.tv_purchaseDate);
        tv_upgradeTo = (AutoCompleteTextView) rootView.findViewById(R.id.tv_upgradeTo);

        ed_uniCode = (EditText) rootView.findViewById(R.id.ed_uniCode);
        ed_qutotedPrice = (EditText) rootView.findViewById(R.id.ed_qutotedPrice);
        ed_ascAmnt = (EditText) rootView.findViewById(R.id.ed_ascAmnt);
        ed_ascPercent = (EditText) rootView.findViewById(R.id.ed_ascPercent);
        ed_client = (EditText) rootView.findViewById(R.id.ed_client);
        ed_note = (EditText) rootView.findViewById(R.id.ed_note);

        spinner_hot = (Spinner) rootView.findViewById(R.id.spinner_hot);
        spinner_month = (Spinner) rootView.findViewById(R.id.spinner_month);


        tv_cancel = (TextView) rootView.findViewById(R.id.tv_cancel);
        tv_save = (TextView) rootView.findViewById(R.id.tv_save);

        // Runs after every view is bound, because setEditDetails writes straight into those views.
        if (fwhere == 1) {
            setEditDetails();
        }


        // All four views share one listener, which tells them apart by view id.
        tv_save.setOnClickListener(onClickListener);
        tv_cancel.setOnClickListener(onClickListener);
        tv_expireDate.setOnClickListener(onClickListener);
        tv_purchaseDate.setOnClickListener(onClickListener);


        ArrayAdapter<String> montAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_textview, months);
        montAdapter.setDropDownViewResource(R.layout.spinner_dropdown);
        spinner_month.setAdapter(montAdapter);


        ArrayAdapter<String> hotAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_textview, hots);
        hotAdapter.setDropDownViewResource(R.layout.spinner_dropdown);
        spinner_hot.setAdapter(hotAdapter);

        // The product and upgrade fields use the same name list, so both resolve their picks
        // through productCodeList.
        ArrayAdapter<String> productAdapter = new ArrayAdapter<String>
                (getActivity(), android.R.layout.simple_list_item_1, productNameList);
        tv_productName.setAdapter(productAdapter);

        ArrayAdapter<String> executiveAdapter = new ArrayAdapter<String>
                (getActivity(), android.R.layout.simple_list_item_1, employeeNameList);
        tv_executiveName.setAdapter(executiveAdapter);

        ArrayAdapter<String> leadAdapter = new ArrayAdapter<String>
                (getActivity(), android.R.layout.simple_list_item_1, leadtypeNameList);
        tv_leadType.setAdapter(leadAdapter);

        ArrayAdapter<String> upgradeAdapter = new ArrayAdapter<String>
                (getActivity(), android.R.layout.simple_list_item_1, productNameList);
        tv_upgradeTo.setAdapter(upgradeAdapter);

        // month holds a spinner position as text, so in edit mode "5" selects "May". A value that
        // is not a number would throw here.
        if(!month.isEmpty()) {
            spinner_month.setSelection(Integer.parseInt(month));
        }

        // Reverses the spinner listener's mapping: "00" selects Select, "0" Hot Lead 1, "1" Hot
        // Lead 2, "3" Hot Lead 3 and "2" Confirmed. Note that "2" and "3" swap positions. An
        // unknown code leaves the spinner where it was.
        if (!hot.isEmpty()) {
            if (hot.equalsIgnoreCase("00")) {
                spinner_hot.setSelection(0);
            }
            if (hot.equalsIgnoreCase("0")) {
                spinner_hot.setSelection(1);
            }
            if (hot.equalsIgnoreCase("1")) {
                spinner_hot.setSelection(2);
            }
            if (hot.equalsIgnoreCase("2")) {
                spinner_hot.setSelection(4);
            }
            if (hot.equalsIgnoreCase("3")) {
                spinner_hot.setSelection( 3);
            }
        }


        // The dropdown is filtered, so its position is not the index in the full list. The handler
        // matches the picked text in productNameList instead and takes the code at that index.
        // With duplicate names the first match wins. Typing a name without picking it leaves
        // selectedProductCode unchanged.
        tv_productName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String selection = (String) parent.getItemAtPosition(position);
                int pos = -1;
                for (int i = 0; i < productNameList.size(); i++) {
                    if (productNameList.get(i).equals(selection)) {
                        pos = i;
                        break;
                    }
                }

                selectedProductCode = productCodeList.get(pos);
            }
        });

        // Same lookup by text for executives. It replaces the executive code copied from the
        // bundle only when a name is actually picked.
        tv_executiveName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String selection = (String) parent.getItemAtPosition(position);
                int pos = -1;
                for (int i = 0; i < employeeNameList.size(); i++) {
                    if (employeeNameList.get(i).equals(selection)) {
                        pos = i;
                        break;
                    }
                }

                selectedExeCode = employeeCodeList.get(pos);
            }
        });

        // Same lookup by text for lead types. Until a pick is made, selecteLeadtypeCode keeps the
        // value from the bundle, or null in create mode.
        tv_leadType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String selection = (String) parent.getItemAtPosition(position);
                int pos = -1;
                for (int i = 0; i < leadtypeNameList.size(); i++) {
                    if (leadtypeNameList.get(i).equals(selection)) {
                        pos = i;
                        break;
                    }
                }

                selecteLeadtypeCode = leadtypeCodeList.get(pos);
            }
        });

        // Resolves the upgrade target through the product lists. With no pick, selectedUpgdeCode
        // keeps its bundle value, or null in create mode.
        tv_upgradeTo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String selection = (String) parent.getItemAtPosition(position);
                int pos = -1;
                for (int i = 0; i < productNameList.size(); i++) {
                    if (productNameList.get(i).equals(selection)) {
                        pos = i;
                        break;
                    }
                }

                selectedUpgdeCode = productCodeList.get(pos);
            }
        });


        // Stores the position as text, so "Dec" gives "12" and "Select" gives "0". This value is
        // sent as asc_period.
        spinner_month.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                month = Integer.toString(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Turns the position into the hot code sent as n_hotflag. Position 3 gives "3" and
        // position 4 gives "2", the reverse of the preset block above.
        spinner_hot.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    hot="00";
                } else if (position == 1) {
                    hot = "0";
                } else if (position == 2) {
                    hot = "1";
                } else if (position == 3) {
                    hot = "3";
                } else if (position == 4) {
                    hot = "2";
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        return rootView;
    }

    /**
     * Handles cancel, both date fields and save, choosing by view id.
     */
    protected View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_cancel:
                    // Leaves the form without sending anything.
                    getFragmentManager().popBackStackImmediate();
                    break;
                case R.id.tv_expireDate:
                    if (view == tv_expireDate) {

                        // Process to get Current Date
                        final Calendar c = Calendar.getInstance();
                        // The picker always opens at today's date, not at the date already shown
                        // in the field.
                        mYear = c.get(Calendar.YEAR);
                        mMonth = c.get(Calendar.MONTH);
                        mDay = c.get(Calendar.DAY_OF_MONTH);


                        // Launch Date Picker Dialog
                        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                                new DatePickerDialog.OnDateSetListener() {

                                    @Override
                                    public void onDateSet(DatePicker view, int year,
                                                          int monthOfYear, int dayOfMonth) {

                                        // monthOfYear is zero-based, hence the +1. Parts are not
                                        // zero-padded: day 5 with monthOfYear 2 gives text
                                        // "5-3-<year>" and tag "<year>-3-5". validateData sends
                                        // the text, in day-month-year order.
                                        tv_expireDate.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                                        tv_expireDate.setTag(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                                    }
                                }, mYear, mMonth, mDay);
                        datePickerDialog.show();
                    }

                    break;

                case R.id.tv_purchaseDate:
                    if (view == tv_purchaseDate) {

                        // Process to get Current Date
                        final Calendar c = Calendar.getInstance();
                        // Today's date again, used as the starting date of the purchase date
                        // picker.
                        mYear = c.get(Calendar.YEAR);
                        mMonth = c.get(Calendar.MONTH);
                        mDay = c.get(Calendar.DAY_OF_MONTH);


                        // Launch Date Picker Dialog
                        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                                new DatePickerDialog.OnDateSetListener() {

                                    @Override
                                    public void onDateSet(DatePicker view, int year,
                                                          int monthOfYear, int dayOfMonth) {

                                        // Same formatting as the expiry date: the visible text is
                                        // day-month-year and the tag is year-month-day, both
                                        // unpadded.
                                        tv_purchaseDate.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                                        tv_purchaseDate.setTag(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                                    }
                                }, mYear, mMonth, mDay);
                        datePickerDialog.show();
                    }

                    break;

                case R.id.tv_save:
                    // Nothing is built or sent unless validation passes. The builder runs before
                    // sendProductDetails because it shows the dialog and sets mIndex. A fwhere
                    // value other than 0 or 1 sends nothing.
                    if (validateData()) {
                        if (fwhere == 0) {
                            sendProductDetails(savedDetails());
                        } else if (fwhere == 1) {
                            sendProductDetails(updateDetails());
                        }
                    }
                    break;


            }
        }
    };

    /**
     * Prefills the views from the bundle values and relabels the save button as "Update". Empty
     * values are skipped, so those views keep their layout defaults. The selected codes are not
     * touched here; they stay as copied in onCreate.
     */
    public void setEditDetails() {

        tv_save.setText("Update");

        if(!productName.isEmpty()) {
            tv_productName.setText(productName);
        }
        if(!executiveName.isEmpty()) {
            tv_executiveName.setText(executiveName);
        }
        if(!quotedPrice.isEmpty()) {
            ed_qutotedPrice.setText(quotedPrice);
        }
        if(!uniCode.isEmpty()) {
            ed_uniCode.setText(uniCode);
        }

        if(!purchaseDate.isEmpty()) {
            tv_purchaseDate.setText(purchaseDate);
        }
        if(!expireDate.isEmpty()) {
            tv_expireDate.setText(expireDate);
        }
        if(!leadType.isEmpty()) {
            tv_leadType.setText(leadType);
        }
        if(!ascAmnt.isEmpty()) {
            ed_ascAmnt.setText(ascAmnt);
        }
        if(!ascPercent.isEmpty()) {
            ed_ascPercent.setText(ascPercent);
        }
        if(!client.isEmpty()) {
            ed_client.setText(client);
        }
        if(!UpgradedName.isEmpty()) {
            tv_upgradeTo.setText(UpgradedName);
        }
        if(!note.isEmpty()) {
            ed_note.setText(note);
        }

    }

    /**
     * Reads every view into its field, then checks product, executive, lead type and quoted price
     * in that order. Only the first empty one gets an error, and false is returned. Only the
     * visible text is checked, not whether a code was resolved, so typed text that was never
     * picked still passes.
     */
    public boolean validateData() {
        boolean result = false;
        productName = tv_productName.getText().toString();
        executiveName = tv_executiveName.getText().toString();
        uniCode = ed_uniCode.getText().toString();
        leadType = tv_leadType.getText().toString();
        quotedPrice = ed_qutotedPrice.getText().toString();
        expireDate = tv_expireDate.getText().toString();
        purchaseDate = tv_purchaseDate.getText().toString();
        ascAmnt = ed_ascAmnt.getText().toString();
        ascPercent = ed_ascPercent.getText().toString();
        client = ed_client.getText().toString();
        upgradeTo = tv_upgradeTo.getText().toString();
        note = ed_note.getText().toString();

        if (productName.isEmpty()) {
            tv_productName.setError("Enter product");
        } else if (executiveName.isEmpty()) {
            tv_executiveName.setError("Enter executive");
        } else if (leadType.isEmpty()) {
            tv_leadType.setError("Enter leadtype");
        } else if (quotedPrice.isEmpty()) {
            ed_qutotedPrice.setError("Enter quoted price");
        } else {
            // In edit mode with no product picked, this leaves the code as the old code. In create
            // mode there is no old code, so the code stays empty and the server refuses it.
            if(selectedProductCode.equalsIgnoreCase("") && fwhere == 1){
                selectedProductCode = selectedProductCodeOld;
            }

            // An empty date, or the literal text "null", becomes the placeholder "00-00-0000"
            // before it is sent. For example, a purchase date left blank is sent as "00-00-0000".
            if(purchaseDate.isEmpty() || purchaseDate.equalsIgnoreCase("null")){
                purchaseDate = "00-00-0000";
            }

            if(expireDate.isEmpty() || expireDate.equalsIgnoreCase("null")){
                expireDate = "00-00-0000";
            }

            result = true;
        }

        return result;
    }

    /**
     * Shows the dialog, marks the request as a save, and wraps the fields as
     * {"data":[{"index":..., "apikey":..., "data":{fields}}]}. A JSONException is only logged, and
     * whatever was built so far is still returned and sent.
     */
    public JSONObject savedDetails() {

        pDlg.show();
        mIndex = "SAVE_CONTACT_PRODUCT_MASTER";


        JSONObject data = new JSONObject();
        JSONObject dataArray = new JSONObject();
        JSONObject finalData = new JSONObject();
        try {

            data.put("rep", repcode);
            // Android's JSONObject.put drops a key whose value is null. So codes never picked or
            // supplied, such as the lead type or upgrade target in create mode, are left out
            // rather than sent empty.
            data.put("executivecode", selectedExeCode);
            data.put("productcode", selectedProductCode);
            data.put("custcode", custCode);
            data.put("unicode", uniCode);
            data.put("n_type", selecteLeadtypeCode);
            data.put("quotedprice", quotedPrice);
            // Always sent as 0 from this form.
            data.put("n_audited", 0);
            data.put("n_client", client);
            data.put("asc_amount", ascAmnt);
            data.put("purchaseexpdate", expireDate);
            data.put("dateofpurchase", purchaseDate);
            data.put("note", note);
            data.put("upgradeto", selectedUpgdeCode);
            // hot and month hold the spinner codes, or "" if no spinner selection event has set
            // them.
            data.put("n_hotflag", hot);
            data.put("asc_period", month);
            data.put("asc_per", ascPercent);

            // Must match mIndex, because the response handler reads its reply array under this
            // same key.
            dataArray.put("index", "SAVE_CONTACT_PRODUCT_MASTER");
            dataArray.put("apikey", sPref.getString("api_key", ""));
            dataArray.put("data", data);

            JSONArray jsonArray = new JSONArray();
            jsonArray.put(dataArray);

            finalData.put("data", jsonArray);

            Log.e("productDetails", "" + data);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return finalData;
    }

    /**
     * Builds the same envelope for an update. It sends the old product code as productcode and the
     * current selection as productcodenew. When nothing was picked, validateData has made the two
     * equal.
     */
    public JSONObject updateDetails() {

        pDlg.show();
        mIndex = "UPDATE_CONTACT_PRODUCT_MASTER";

        JSONObject data = new JSONObject();
        JSONObject dataArray = new JSONObject();
        JSONObject finalData = new JSONObject();
        try {

            // Same fields as the save request, so both requests carry the same record layout.
            data.put("rep", repcode);
            data.put("executivecode", selectedExeCode);
            data.put("productcode", selectedProductCodeOld);
            data.put("productcodenew", selectedProductCode);
            data.put("custcode", custCode);
            data.put("unicode", uniCode);
            data.put("n_type", selecteLeadtypeCode);
            data.put("quotedprice", quotedPrice);
            data.put("n_audited", 0);
            data.put("n_client", client);
            data.put("asc_amount", ascAmnt);
            data.put("purchaseexpdate", expireDate);
            data.put("dateofpurchase", purchaseDate);
            data.put("note", note);
            data.put("upgradeto", selectedUpgdeCode);
            data.put("n_hotflag", hot);
            data.put("asc_period", month);
            data.put("asc_per", ascPercent);

            // Must stay equal to mIndex, because the reply array is read under this key.
            dataArray.put("index", "UPDATE_CONTACT_PRODUCT_MASTER");
            dataArray.put("apikey", sPref.getString("api_key", ""));
            dataArray.put("data", data);

            JSONArray jsonArray = new JSONArray();
            jsonArray.put(dataArray);

            finalData.put("data", jsonArray);

            Log.e("updateDetails", "" + data);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return finalData;
    }

    /**
     * Creates a new request queue for each call and posts the prepared JSON to C.URL. The reply
     * must carry Status and Status_message, plus an array named after mIndex. A missing key throws
     * JSONException, which is only logged after the dialog has already been dismissed.
     */
    private void sendProductDetails(JSONObject jsonObj) {

        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());

        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST,
                C.URL, jsonObj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        pDlg.dismiss();
                        Log.e("contractResposnse", "" + response);

                        if (mIndex.equalsIgnoreCase("SAVE_CONTACT_PRODUCT_MASTER")) {
                            try {
                                JSONArray ja = response.getJSONArray("SAVE_CONTACT_PRODUCT_MASTER");

                                String status = response.getString("Status");
                                String status_Message = response.getString("Status_message");

                                // The reply is used only when both status fields are exactly
                                // "success". Otherwise nothing is shown and the form stays open.
                                if (status.equals("success") && status_Message.equals("success")) {
                                    JSONObject jo = ja.getJSONObject(0);

                                    String returnMessage = jo.getString("returnmessage");
                                    String flag = jo.getString("flag");

                                    // flag "1" shows the server's message and keeps the form open.
                                    // flag "0" shows it and closes the form. Any other flag does
                                    // nothing.
                                    if (flag.equalsIgnoreCase("1")) {
                                        Toast.makeText(getContext(), returnMessage, Toast.LENGTH_SHORT).show();
                                    } else if (flag.equalsIgnoreCase("0")) {
                                        Toast.makeText(getContext(), returnMessage, Toast.LENGTH_SHORT).show();
                                        getFragmentManager().popBackStackImmediate();
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else if (mIndex.equalsIgnoreCase("UPDATE_CONTACT_PRODUCT_MASTER")) {
                            try {
                                // Same handling for updates: the first array entry's returnmessage
                                // is shown, and flag "0" closes the form.
                                JSONArray ja = response.getJSONArray("UPDATE_CONTACT_PRODUCT_MASTER");

                                String status = response.getString("Status");
                                String status_Message = response.getString("Status_message");

                                if (status.equals("success") && status_Message.equals("success")) {
                                    JSONObject jo = ja.getJSONObject(0);

                                    String returnMessage = jo.getString("returnmessage");
                                    String flag = jo.getString("flag");

                                    if (flag.equalsIgnoreCase("1")) {
                                        Toast.makeText(getContext(), returnMessage, Toast.LENGTH_SHORT).show();
                                    } else if (flag.equalsIgnoreCase("0")) {
                                        Toast.makeText(getContext(), returnMessage, Toast.LENGTH_SHORT).show();
                                        getFragmentManager().popBackStackImmediate();
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error or timeout, the dialog is closed and the form stays filled so
                // save can be pressed again.
                pDlg.dismiss();
                Toast.makeText(getActivity(), "Network Error, Please try again !", Toast.LENGTH_SHORT).show();

                C.logite("jsonResponse", "Error: " + error.getMessage());
            }
        });
        // Sets a 10000 ms timeout per attempt, with Volley's default retry count and backoff
        // multiplier.
        jor.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jor);

    }


}
