/*
 * Collects a new customer contact from a form, checks it, and hands one record to a controller for
 * saving. onCreateView binds the views, wires the pickers, lead spinner and price field, then
 * marks required labels, in that order. Each picker dialog writes a display name into its view's
 * text and a code into its tag, and getData later reads both. Tapping save runs validation; only
 * when every check passes does getData build the record, start the save and show a progress
 * dialog. The controller reports back through saveResponse or error, and both dismiss that dialog.
 */
package com.caldevex.saji.livetrack.livetrack_mvc.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.caldevex.saji.livetrack.R;
import com.caldevex.saji.livetrack.common.C;
import com.caldevex.saji.livetrack.common.CustomListAlertSearch;
import com.caldevex.saji.livetrack.database.LocalDatabase;
import com.caldevex.saji.livetrack.database.MyApplication;
import com.caldevex.saji.livetrack.livetrack_mvc.Interface.CustomerMaster.Interfaces.ICustomerMasetrController;
import com.caldevex.saji.livetrack.livetrack_mvc.controller.ContacmasterContoller;
import com.caldevex.saji.livetrack.livetrack_mvc.model.contactlist;
import com.caldevex.saji.livetrack.livetrack_mvc.ui.callback.CustomerMaster.ICustmerMasterContollerCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements the save callback itself, so the fragment passes itself to the controller and
 * receives the save result in saveResponse or error.
 */
public class ContactMasterFragment extends Fragment implements ICustmerMasterContollerCallback {

    /**
     * Picker views hold the chosen name as text and its code as tag; the remaining TextViews are
     * labels that mandatory marks with a red star.
     */
    private TextView city,area,category,custGroup,refBypartner,custgroup,custcat,city1,firmname1,contactperson,tvNum,custlead,referedpartner,productInt,tv_product,tv_Executive,et_executive,refBy;
    Spinner custLead;
    private EditText firmname,contPerson,doorNo,address1,address2,address3,pincode,email,ContNum,LandNo,et_price,price;
    private TextView tv_doorno,txt_email,tv_pin,tv_refby,tv_city,tv_arae;
    private  TextView tvsavechanges;
    /**
     * Holds the record list most recently built by getData; validation stores getData's return
     * value here.
     */
    private List<contactlist> mContactlist = new ArrayList<>();
    private ArrayAdapter<String> spinnerArrayAdapter;
    /**
     * Set to this in onCreateView before any save can start, and passed to the controller built in
     * getData.
     */
    ICustmerMasterContollerCallback mCallback;
    /**
     * Shared application database, read in getData for the rep code and user id of the signed-in
     * user.
     */
    LocalDatabase mDb = MyApplication.mDb;
    /**
     * Progress dialog shown once a save starts; saveResponse and error both dismiss it.
     */
    Dialog pDlg;
    /**
     * Built afresh by getData for each save attempt, with mCallback as its receiver.
     */
    ICustomerMasetrController saVeCust ;
    ContacmasterContoller contoller ;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    /**
     * initViews must run before loadpages and mandatory, since both use the bound views; pDlg is
     * created before any click can reach getData.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view =  inflater.inflate(R.layout.fragment_contact_master, container, false);
        mCallback = this;
        pDlg = C.getPDlg(getActivity());
        initViews(view);
        loadpages();
        mandatory();
        return view;
    }

    /**
     * Binds every widget by id; later methods assume each lookup found its view in the inflated
     * layout.
     */
    private void initViews(View view) {
        city = (TextView) view.findViewById(R.id.tv_city);
        area = (TextView) view.findViewById(R.id.tv_arae);
        category = (TextView) view.findViewById(R.id.tv_category);
        custGroup = (TextView) view.findViewById(R.id.tv_group);
        custLead = (Spinner) view.findViewById(R.id.tv_custlead);
        refBypartner = (TextView) view.findViewById(R.id.Partner);
        tvsavechanges = (TextView) view.findViewById(R.id.tvsavechanges);
        firmname1 = (TextView) view.findViewById(R.id.et_firmname1);
        firmname = (EditText) view.findViewById(R.id.et_firmname);
        city1 = (TextView) view.findViewById(R.id.city);
        contactperson = (TextView) view.findViewById(R.id.contactperson);
        tv_product = (TextView) view.findViewById(R.id.tv_product);
        tv_arae = (TextView) view.findViewById(R.id.areaa);
        custcat = (TextView)view.findViewById(R.id.custcat);
        custgroup = (TextView)view.findViewById(R.id.custgroup);
        custlead = (TextView)view.findViewById(R.id.custlead);
        referedpartner = (TextView)view.findViewById(R.id.referedpartner);
        et_price = (EditText) view.findViewById(R.id.et_price) ;
        productInt = (TextView)view.findViewById(R.id.productInt);
        firmname = (EditText) view.findViewById(R.id.et_firmname);
        contPerson = (EditText) view.findViewById(R.id.et_personname);
        doorNo = (EditText) view.findViewById(R.id.et_doorNo);
        address1 = (EditText) view.findViewById(R.id.et_address1);
        address2 = (EditText) view.findViewById(R.id.et_address2);
        pincode = (EditText) view.findViewById(R.id.et_pin);
        email = (EditText) view.findViewById(R.id.tv_email);
        ContNum = (EditText) view.findViewById(R.id.et_contactnumber);
        LandNo = (EditText) view.findViewById(R.id.et_landline);
        tv_Executive = (TextView) view.findViewById(R.id.tv_Executive);
        et_executive =(TextView)view.findViewById(R.id.et_executive);
        tv_doorno =(TextView)view.findViewById(R.id.tv_doorno);
        tv_pin =(TextView)view.findViewById(R.id.tv_pin);
        txt_email =(TextView)view.findViewById(R.id.txt_email);
        tvNum = (TextView)view.findViewById(R.id.tvNum) ;
        refBy = (TextView)view.findViewById(R.id.tv_refered_by) ;
        tv_refby = (TextView)view.findViewById(R.id.tv_refby);


    }
    /**
     * Sets up input behaviour: decimal price entry, one shared click listener, the customer lead
     * spinner and the price reset watcher.
     */
    private void loadpages() {

        et_price.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // Controller tied to this fragment; saves go through the separate instance built in
        // getData.
        contoller = new ContacmasterContoller(this, getContext());

        // All tappable views share onClickListener, which dispatches on the view id.
        city.setOnClickListener(onClickListener);
        area.setOnClickListener(onClickListener);
        category.setOnClickListener(onClickListener);
        custGroup.setOnClickListener(onClickListener);
        refBypartner.setOnClickListener(onClickListener);
        tvsavechanges.setOnClickListener(onClickListener);
        custGroup.setOnClickListener(onClickListener);
        tv_product.setOnClickListener(onClickListener);
        tv_Executive.setOnClickListener(onClickListener);
        refBy.setOnClickListener(onClickListener);
        // Order matters: the spinner tag is the 1-based index in this list, and the last entry
        // must stay the prompt.
        List<String> list = new ArrayList<String>();
        list.add("Bank");
        list.add("Lead");
        list.add("Confirmed");
        list.add("Client");
        list.add("Left(UpGradation)");
        list.add("Left(Competitor)");
        list.add("--Select--");

        // With seven entries this is 6, both the prompt's index and the number of choices offered.
        final int listsize = list.size() - 1;
        // Reporting 6 as the count keeps "--Select--" out of the drop-down while the six real
        // choices stay selectable.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),R.layout.spinnerlayout, list) {
            @Override
            public int getCount() {
                return (listsize); // Truncate the list
            }
        };
        dataAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
        custLead.setAdapter(dataAdapter);
        // Starting on index 6 shows the prompt, and the selection listener then tags the spinner
        // with an empty string.
        custLead.setSelection(listsize);
        custLead.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The tag holds the 1-based position as an Integer, so "Bank" is 1, "Lead" is 2
                // and "Left(Competitor)" is 6. getData sends this number's string form as the
                // customer lead. The "--Select--" prompt leaves it empty, which validation refuses.
                custLead.setTag(position == listsize ? "" : custLead.getSelectedItemPosition() +1) ;
                // Logs the tag just set, for example 3 after choosing "Confirmed".
                Log.e("SPINNERPOS",custLead.getTag().toString()) ;

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Keeps the price field from staying blank, so getData always sends a price.
        et_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the field writes "0.00"; the nested text change this causes sees
                // "0.00", which is not empty, so it does not loop.
                if(s.toString().equalsIgnoreCase("")){
                    et_price.setText("0.00");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Called only from validation after every check passes. Reads typed text plus picker codes
     * from view tags, adds the user's rep code and id, puts one record in a fresh list, starts the
     * save and shows the progress dialog, then returns that list.
     */
    public List<contactlist> getData() {
        String Firmname = firmname.getText().toString();
        String contacname = contPerson.getText().toString();
        String Doornum= doorNo.getText().toString() ;
        String addres1= address1.getText().toString() ;
        String addres2 =address2.getText().toString() ;
        String cityname = city.getText().toString() ;
        // City code from the picker tag; the picked name above is sent as well.
        String cityname1 = city.getTag().toString() ;
        String areaname = area.getText().toString() ;
        String picode = pincode.getText().toString() ;
        String emailadd = email.getText().toString() ;
        String mobilenum = ContNum.getText().toString();
        String landnum = LandNo.getText().toString() ;
        String custometcategory =category.getText().toString() ;
        // Only the group's code is sent, not its name; the category, by contrast, sends both.
        String customergroup = custGroup.getTag().toString() ;
        String productlist =  tv_product.getText().toString() ;
        // Lead number as a string, for example "1" for Bank or "6" for Left(Competitor).
        String customelead  = custLead.getTag().toString();
        String pricee = et_price.getText().toString() ;
        String partnername = refBypartner.getTag().toString() ;
        String areaname2 = area.getTag().toString() ;
        String productlist1 = tv_product.getTag().toString() ;
        String custometcategory1 =category.getTag().toString() ;
        String Executvie =tv_Executive.getTag().toString() ;
        String referName = refBy.getTag().toString() ;


        // Takes column 0 of row 0 of Tbl_UserInfo; with no row there, get(0) throws and nothing is
        // saved.
        String Repcode = mDb.getData("SELECT  RepCode FROM Tbl_UserInfo").get(0)[0];
        String Username = mDb.getData("SELECT c_userId FROM Tbl_UserInfo").get(0)[0];

        contactlist contactlist_model = new contactlist();

        contactlist_model.setsBranchname(Firmname);
        contactlist_model.setsContactname(contacname);
        contactlist_model.setRecode(Repcode);
        contactlist_model.setsAddress1(Doornum);
        contactlist_model.setsAddress2(addres1);
        contactlist_model.setsAddress3(addres2);
        contactlist_model.setsCity(cityname);
        contactlist_model.setsArea(areaname);
        contactlist_model.setsPin(picode);
        // The landline goes into the contact number field and the contact number into the mobile
        // field.
        contactlist_model.setsContactnumber(landnum);
        contactlist_model.setsMobnumber(mobilenum);
        contactlist_model.setsCategory(custometcategory);
        contactlist_model.setsCustomergroup(customergroup);
        contactlist_model.setsProduct(productlist);
        contactlist_model.setsCustomerlead(customelead);
        contactlist_model.setsPrice(pricee);
        // The partner code is sent as referred-by, while the separate Ref By pick goes in as the
        // ref name.
        contactlist_model.setsRefferedby(partnername);
        contactlist_model.setsEmail(emailadd);
        contactlist_model.setsCityCode(cityname1);
        contactlist_model.setsAracode(areaname2);
        contactlist_model.setsProductcodel(productlist1);
        contactlist_model.setsCustCode(custometcategory1);
        contactlist_model.setsUserName(Username);
        contactlist_model.setsExecutive(Executvie);
        contactlist_model.setsRefName(referName);

        // The list passed to saveCustomerDet holds only this attempt's record, not those of earlier
        // failed attempts.
        mContactlist = new ArrayList<>();
        mContactlist.add(contactlist_model);
        // The result comes back asynchronously through mCallback, so the method returns before the
        // save finishes.
        saVeCust = new ContacmasterContoller(mCallback, getContext());
        saVeCust.saveCustomerDet(mContactlist);
        // Shown after the save call and dismissed only by saveResponse or error.
        pDlg.show();

        return mContactlist;

    }

    /**
     * Save goes through validation; every other case opens a searchable list dialog for one field
     * and, on pick, stores the name as text and the code as tag.
     */
    protected View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {

                // Saving is never started directly; validation decides whether getData runs.
                case R.id.tvsavechanges:
                     validation();
                    break;
                case R.id.tv_category:
                    // Each picker passes its own list key string and title; the result handler
                    // fills the tapped view.
                    CustomListAlertSearch pickerCategory = new CustomListAlertSearch(getActivity(),"18", "0", "Select Category",-1);
                    pickerCategory.setDialogResult(new CustomListAlertSearch.OnMyDialogResult() {
                        @Override
                        public void finish(String result, String code, int pos) {
                            category.setText(result);
                            category.setTag(code);
                        }
                    });
                    break;

                case R.id.tv_city:
                    // The city tag set here is read by getData as the city code.
                    CustomListAlertSearch pickerCity = new CustomListAlertSearch(getActivity(),"16", "0", "Select City",-1);
                    pickerCity.setDialogResult(new CustomListAlertSearch.OnMyDialogResult() {
                        @Override
                        public void finish(String result, String code, int pos) {
                            city.setText(result);
                            city.setTag(code);

                        }
                    });
                    break;
                case R.id.tv_arae:
                    // Area is picked on its own, not filtered by the chosen city in this code.
                    CustomListAlertSearch pickerArea = new CustomListAlertSearch(getActivity(),"17", "0", "Select Area",-1);
                    pickerArea.setDialogResult(new CustomListAlertSearch.OnMyDialogResult() {
                        @Override
                        public void finish(String result, String code, int pos) {
                            area.setText(result);
                            area.setTag(code);
                        }
                    });

                    break;

                case R.id.tv_group:
                    CustomListAlertSearch pickerCustomerGroup = new CustomListAlertSearch(getActivity(),"20","0", "Select Customer Group",-1);
                    pickerCustomerGroup.setDialogResult(new CustomListAlertSearch.OnMyDialogResult() {
                        @Override
                        public void finish(String result, String code, int pos) {
                            custGroup.setText(result);
                            custGroup.setTag(code);
                        }
                    });

                    break;
                case R.id.Partner:
                    CustomListAlertSearch pickerPartner = new CustomListAlertSearch(getActivity(),"19", "0", "Select Ref by Partner",-1);
                    pickerPartner.setDialogResult(new CustomListAlertSearch.OnMyDialogResult() {
                        @Override
                        public void finish(String result, String code, int pos) {
                            refBypartner.setText(result);
                            refBypartner.setTag(code);
                        }
                    });

                    break;
                case R.id.tv_product:
                    CustomListAlertSearch pickerProduct = new CustomListAlertSearch(getActivity(),"21", "0", "Select Product",-1);
                    pickerProduct.setDialogResult(new CustomListAlertSearch.OnMyDialogResult() {
                        @Override
                        public void finish(String result, String code, int pos) {
                            tv_product.setText(result);
                            tv_product.setTag(code);
                        }
                    });
                    break;
                case R.id.tv_Executive:
                    CustomListAlertSearch pickerExecvite = new CustomListAlertSearch(getActivity(),"22", "0", "Select Executive",-1);
                    pickerExecvite.setDialogResult(new CustomListAlertSearch.OnMyDialogResult() {
                        @Override
                        public void finish(String result, String code, int pos) {
                            tv_Executive.setText(result);
                            tv_Executive.setTag(code);
                        }
                    });
                    break;

                 case R.id.tv_refered_by:
                    // Its tag becomes the ref name in getData, separate from the partner pick.
                    CustomListAlertSearch pickerRefBy = new CustomListAlertSearch(getActivity(),"23", "0", "Ref By",-1);
                    pickerRefBy.setDialogResult(new CustomListAlertSearch.OnMyDialogResult() {
                        @Override
                        public void finish(String result, String code, int pos) {
                            refBy.setText(result);
                            refBy.setTag(code);
                        }
                    });
                    break;
            }
        }
    };
    /**
     * Colours the trailing asterisk of each required label red. Each span covers the last
     * character: "Firm Name *" has 11 characters, so the star sits at index 10 and the span runs
     * 10 to 11.
     */
    public void mandatory(){
        Spannable WordtoSpan1 = new SpannableString("Firm Name *");
        WordtoSpan1.setSpan(new ForegroundColorSpan(Color.RED), 10, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        firmname1.setText(WordtoSpan1);

        Spannable WordtoSpan2 = new SpannableString("Contact Person *");
        WordtoSpan2.setSpan(new ForegroundColorSpan(Color.RED), 15, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contactperson.setText(WordtoSpan2);

        Spannable WordtoSpan3 = new SpannableString("City *");
        WordtoSpan3.setSpan(new ForegroundColorSpan(Color.RED), 5, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        city1.setText(WordtoSpan3);

        Spannable WordtoSpan4 = new SpannableString("Area *");
        WordtoSpan4.setSpan(new ForegroundColorSpan(Color.RED), 5, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_arae.setText(WordtoSpan4);

        Spannable WordtoSpan6 = new SpannableString("Customer Category *");
        WordtoSpan6.setSpan(new ForegroundColorSpan(Color.RED), 18, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        custcat.setText(WordtoSpan6);

        Spannable WordtoSpan7 = new SpannableString("Customer Group *");
        WordtoSpan7.setSpan(new ForegroundColorSpan(Color.RED), 15, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        custgroup.setText(WordtoSpan7);

        Spannable WordtoSpan8 = new SpannableString("Customer Lead *");
        WordtoSpan8.setSpan(new ForegroundColorSpan(Color.RED), 14, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        custlead.setText(WordtoSpan8);

        Spannable WordtoSpan9 = new SpannableString("Product of Intrest *");
        WordtoSpan9.setSpan(new ForegroundColorSpan(Color.RED), 19, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        productInt.setText(WordtoSpan9);

        Spannable WordtoSpan10 = new SpannableString("Ref Br Partner *");
        // "Ref Br Partner *" has 16 characters, so its star is at index 15.
        WordtoSpan10.setSpan(new ForegroundColorSpan(Color.RED), 15, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        referedpartner.setText(WordtoSpan10);

        Spannable WordtoSpan11 = new SpannableString("Executive *");
        WordtoSpan11.setSpan(new ForegroundColorSpan(Color.RED),10,11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        et_executive.setText(WordtoSpan11);

        Spannable WordtoSpan12 = new SpannableString("Pin *");
        // "Pin *" has 5 characters; the span 4 to 5 covers the star.
        WordtoSpan12.setSpan(new ForegroundColorSpan(Color.RED), 4, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_pin.setText(WordtoSpan12);

        Spannable WordtoSpan13 = new SpannableString("Ref By *");
        WordtoSpan13.setSpan(new ForegroundColorSpan(Color.RED), 7, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_refby.setText(WordtoSpan13);

    }
    /**
     * Checks fields in a fixed order and toasts only the first failure, so one tap reports at most
     * one problem. Landline, mobile, door number and address lines are never checked, and the
     * email may be empty.
     */
    public void validation() {

         if (firmname.getText().toString().length() == 0) {
            Toast.makeText(getActivity(), "Enter Firm name", Toast.LENGTH_SHORT).show();
        } else if (tv_Executive.getText().toString().length() == 0){
            Toast.makeText(getActivity(), "Select Executive", Toast.LENGTH_SHORT).show();
        }  else if (contPerson.getText().toString().length() == 0){
            Toast.makeText(getActivity(), "Select Contact person",Toast.LENGTH_SHORT ).show();
        }else if (refBy.getText().toString().length() == 0){
             Toast.makeText(getActivity(), "Select  Ref name", Toast.LENGTH_SHORT).show();
        } else if (city.getText().toString().length() == 0) {
            Toast.makeText(getActivity(), "Select City", Toast.LENGTH_SHORT).show();
        } else if (area.getText().toString().length() == 0){
            Toast.makeText(getActivity(), "Select Area", Toast.LENGTH_SHORT).show();
        } else if (pincode.getText().toString().length() == 0){
            Toast.makeText(getActivity(), "Enter Pin", Toast.LENGTH_SHORT).show();
        } else if (category.getText().toString().length() == 0) {
            Toast.makeText(getActivity(), "Select Category", Toast.LENGTH_SHORT).show();
        } else if (custGroup.getText().toString().length() == 0) {
            Toast.makeText(getActivity(), "Select Customer Group", Toast.LENGTH_SHORT).show();
        } else if ( refBypartner.getText().toString().length() == 0){
            Toast.makeText(getActivity(), "Select Partner reffered", Toast.LENGTH_SHORT).show();
        }else if ( tv_product.getText().toString().length() == 0){
            Toast.makeText(getActivity(), "Select Product", Toast.LENGTH_SHORT).show();
        } else if ((custLead.getTag().toString().length()) == 0){
            Toast.makeText(getActivity(), "Select Customer Lead", Toast.LENGTH_SHORT).show();
        } else if (pincode.getText().toString().length() < 6) {
            Toast.makeText(getActivity(), "Enter Valid pincode", Toast.LENGTH_SHORT).show();
        } else if (!email.getText().toString().equalsIgnoreCase("") && !emailValidator(email.getText().toString())) {
            Toast.makeText(getActivity(), "Enter Valid Email", Toast.LENGTH_SHORT).show();
        } else {
            // getData starts the save as a side effect; the returned list replaces mContactlist.
            mContactlist = getData();
        }


    }

    /**
     * Only calls the superclass; mCallback is set in onCreateView rather than here.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }
    public boolean emailValidator(String email) {
        Pattern pattern;
        Matcher matcher;
        final String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        pattern = Pattern.compile(EMAIL_PATTERN);
        matcher = pattern.matcher(email);
        return matcher.matches();
    }

    /**
     * Success path: after the toast and dismissing the dialog it finishes the host activity,
     * closing the form.
     */
    @Override
    public void saveResponse(String response) {
        Log.e("SAVERESPOSe",response) ;
        Toast.makeText(getActivity(), "Data Saved Sucessfully", Toast.LENGTH_SHORT).show();
        pDlg.dismiss();
        getActivity().finish();

    }

    @Override
    public void error(String response) {

        Toast.makeText(getActivity(), response, Toast.LENGTH_SHORT).show();
        pDlg.dismiss();


    }
}
