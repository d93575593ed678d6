package com.caldevex.saji.livetrack.ui.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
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
import com.caldevex.saji.livetrack.common.CustomListAlertSearch;
import com.caldevex.saji.livetrack.database.LocalDatabase;
import com.caldevex.saji.livetrack.database.MyApplication;
import com.caldevex.saji.livetrack.livetrack_mvc.Interface.CustomerMaster.Interfaces.IContactDetailMasterController;
import com.caldevex.saji.livetrack.livetrack_mvc.controller.ContactDetailController;
import com.caldevex.saji.livetrack.livetrack_mvc.model.contact_detaillist;
import com.caldevex.saji.livetrack.livetrack_mvc.ui.callback.CustomerMaster.ICustomerDetaillistControllerCallback;
import com.caldevex.saji.livetrack.model.ContactPersonModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form for adding or editing a contact person. The "flag" argument picks the mode: "0" saves a new
 * contact through ContactDetailController, and "1" edits an existing one by posting
 * UPDATE_CONTACT_PERSON straight to C.URL with Volley.
 */
public class Contact_Details extends Fragment implements ICustomerDetaillistControllerCallback {

    private OnFragmentInteractionListener mListener;
    String mIndex = "";
    LocalDatabase mDb = MyApplication.mDb;
    String code = "";
    String flag = "";
    String salutation;
    List<String> name_list = new ArrayList<>();
    List<String> code_list = new ArrayList<>();
    String sal_code;
    ArrayAdapter adpter;
    private List<contact_detaillist> mContactdetaillist = new ArrayList<>();
    IContactDetailMasterController SaveDtail;

    ContactDetailController contoller;
    ICustomerDetaillistControllerCallback mCallback;
    ContactPersonModel contactPersonModel;
    TextView tv_save, tv_viewlist, name, city, mobile1;
    EditText et_shrtname, et_designation, et_address1, et_address2, et_pin, et_phone1, et_phone2, et_email, et_mobile1, et_mobile2, et_name;
    Spinner et_salutation;
    TextView et_city;
    Contact_Details contact_details;
    String contactname, email, Mobile, citi, city_code, seqno;
    String cod, contact_address, Phone, Note, shortname, designation, contact_address2, pin, Phonenumber2, Mobile2, birthday, aday;

    private int mYear, mMonth, mDay, mHour, mMinute;
    Dialog pDlg;


    TextView et_birthday, et_Anniversary;

    SharedPreferences sPref;

    public Contact_Details() {
        // Required empty public constructor
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    private void loadFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.replace(R.id.frameLayout, fragment);
        fragmentTransaction.commit();
    }

    public List<contact_detaillist> getData() {

        // Takes the first row of Tbl_UserInfo, so at least one row must exist before saving.
        String sdBRepCode = mDb.getData("SELECT c_userId FROM Tbl_UserInfo").get(0)[0];
        String Code = code;
        Log.e("Cooooddeeee", Code + "****");
        String Name = et_name.getText().toString();
        String ShrtName = et_shrtname.getText().toString();
        String Designation = et_designation.getText().toString();
        String Address1 = et_address1.getText().toString();
        String Address2 = et_address2.getText().toString();
        // The city code comes from the tag, not the visible name. It is set by the city dialog, or
        // from "city_code" in edit mode. Validation only checks the text, which the dialog sets
        // together with the tag.
        String City = et_city.getTag().toString();
        String PinCode = et_pin.getText().toString();
        String Phone1 = et_phone1.getText().toString();
        String Phone2 = et_phone2.getText().toString();
        String Email = et_email.getText().toString();
        String Mobile1 = et_mobile1.getText().toString();
        String Mobile2 = et_mobile2.getText().toString();
        String bDay = et_birthday.getText().toString();
        String aDay = et_Anniversary.getText().toString();
        Log.e("kfjiejf", bDay + "*****" + aDay);
        SimpleDateFormat startDateFormat = new SimpleDateFormat("dd-MM-yyyy");
        Date dbirth;
        Date dAnni;
        // If a date fails to parse, the exception is only logged. Birthday/Aniverssary then keep
        // whatever value they already held, and any conversion after the failing one is skipped.
        // An empty field always converts to "".
        try {
            SimpleDateFormat convertedDate = new SimpleDateFormat("yyyy-MM-dd");
            if (!bDay.equalsIgnoreCase("")) {
                dbirth = startDateFormat.parse(bDay);
                Birthday = convertedDate.format(dbirth);
            } else {
                Birthday = "";
            }
            if (!aDay.equalsIgnoreCase("")) {
                dAnni = startDateFormat.parse(aDay);
                Aniverssary = convertedDate.format(dAnni);
            } else {
                Aniverssary = "";
            }
            Log.e("reeeaeeaea", Birthday + "****" + Aniverssary);

        } catch (ParseException e) {
            e.printStackTrace();
        }


        contact_detaillist contactdetaillist_model = new contact_detaillist();
        contactdetaillist_model.setsName(Name);
        contactdetaillist_model.setsShrtName(ShrtName);
        contactdetaillist_model.setsSalutation(salutation);
        contactdetaillist_model.setsDesignation(Designation);
        contactdetaillist_model.setsAdd1(Address1);
        contactdetaillist_model.setsAdd2(Address2);
        contactdetaillist_model.setsCity(City);
        contactdetaillist_model.setsPincode(PinCode);
        contactdetaillist_model.setsPhone1(Phone1);
        contactdetaillist_model.setsPhone2(Phone2);
        contactdetaillist_model.setsEmail(Email);
        contactdetaillist_model.setsMobile1(Mobile1);
        contactdetaillist_model.setsMobile2(Mobile2);
        contactdetaillist_model.setsBirthday(Birthday);
        contactdetaillist_model.setsAnniversary(Aniverssary);
        contactdetaillist_model.setRecode(sdBRepCode);
        contactdetaillist_model.setsCode(Code);

        // The field list is emptied, so a second save sends this model and not an earlier one;
        // the list is then handed to the controller.
        mContactdetaillist.clear();
        mContactdetaillist.add(contactdetaillist_model);

        // The result comes back through mCallback (this fragment) in saveResponse or error. Both
        // dismiss the dialog shown below.
        SaveDtail = new ContactDetailController(mCallback, getActivity());
        SaveDtail.saveCustomerDetlist(mContactdetaillist);
        pDlg.show();

        return mContactdetaillist;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must contain "flag"; "code" is read in both modes. The remaining fields
        // are filled only when flag is "1".
        Bundle bundle = getArguments();
        code = bundle.getString("code");
        flag = bundle.getString("flag");
        if (flag.equalsIgnoreCase("1")) {
            contactname = bundle.getString("contactname");
            email = bundle.getString("email");
            Mobile = bundle.getString("Mobile");
            citi = bundle.getString("city");
            city_code = bundle.getString("city_code");
            seqno = bundle.getString("seqno");
            cod = bundle.getString("code");
            contact_address = bundle.getString("contact_address");
            Phone = bundle.getString("Phone");
            Note = bundle.getString("Note");
            shortname = bundle.getString("shortname");
            designation = bundle.getString("designation");
            contact_address2 = bundle.getString("contact_address2");
            pin = bundle.getString("pin");
            Phonenumber2 = bundle.getString("Phonenumber2");
            Mobile2 = bundle.getString("Mobile2");
            birthday = bundle.getString("birthday");
            aday = bundle.getString("aday");
            salutation = bundle.getString("salutation");
            Log.e("statatat", salutation + "");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_contact__details, container, false);
        // mCallback must be set before getData runs, since it is passed to the controller there.
        mCallback = this;
        pDlg = C.getPDlg(getActivity());
        initViews(view);
        // Must run after initViews, which looks up the name, city and mobile1 labels it styles.
        mandatory();
        contoller = new ContactDetailController(this, getActivity());
        // The API key stored here under "api_key" is read by updateData at save time.
        sPref = getActivity().getSharedPreferences("FSCODE", Context.MODE_PRIVATE);
        return view;
    }

    protected View.OnClickListener onClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            int itemChecked = -1;
            switch (view.getId()) {
                case R.id.et_birthday:
                    if (view == et_birthday) {

                        // Process to get Current Date
                        final Calendar c = Calendar.getInstance();
                        mYear = c.get(Calendar.YEAR);
                        mMonth = c.get(Calendar.MONTH);
                        mDay = c.get(Calendar.DAY_OF_MONTH);

                        // Launch Date Picker Dialog
                        DatePickerDialog dpd = new DatePickerDialog(getActivity(),
                                new DatePickerDialog.OnDateSetListener() {

                                    // The text is shown day-first without zero padding, e.g.
                                    // 5-3-2020. getData and updateData parse it with "dd-MM-yyyy",
                                    // which accepts single digits and yields "2020-03-05".
                                    // monthOfYear is zero-based, hence the +1.
                                    @Override
                                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                        // Display Selected date in textbox
                                        et_birthday.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                                        // The year-first tag is not read when saving; only the
                                        // displayed text is parsed.
                                        et_birthday.setTag(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                                    }
                                }, mYear, mMonth, mDay);
                        // Future dates cannot be picked. The picker opens on today, which is also
                        // the upper limit.
                        dpd.getDatePicker().setMaxDate(System.currentTimeMillis());


                        dpd.show();

                    }
                    break;
                case R.id.et_Anniversary:
                    if (view == et_Anniversary) {

                        // Process to get Current Date
                        final Calendar c = Calendar.getInstance();
                        mYear = c.get(Calendar.YEAR);
                        mMonth = c.get(Calendar.MONTH);
                        mDay = c.get(Calendar.DAY_OF_MONTH);

                        // Launch Date Picker Dialog
                        DatePickerDialog dpd = new DatePickerDialog(getActivity(),
                                new DatePickerDialog.OnDateSetListener() {

                                    @Override
                                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                        // Display Selected date in textbox
                                        et_Anniversary.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                                        et_Anniversary.setTag(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                                    }
                                }, mYear, mMonth, mDay);
                        dpd.getDatePicker().setMaxDate(System.currentTimeMillis());


                        dpd.show();

                    }
                    break;


                // With a flag other than "0" or "1" there is no break, so control falls through
                // into the tv_viewlist case and pops the back stack.
                case R.id.tv_save:
                    if (flag.equalsIgnoreCase("0")) {
                        if (et_name.getText().toString().length() == 0) {
                            Toast.makeText(getActivity(), "Enter Customer Name", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (et_city.getText().toString().length() == 0) {
                            Toast.makeText(getActivity(), "Enter City", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (et_mobile1.getText().toString().length() == 0) {
                            Toast.makeText(getActivity(), "Enter Mobile Nnumber", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // An empty email is allowed; a non-empty one must match emailValidator.
                        if (et_email.getText().toString().equalsIgnoreCase("")) {

                        } else {
                            if (emailValidator(et_email.getText().toString())) {

                            } else {
                                Toast.makeText(getActivity(), "Enter Valid Email", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }

                        // New contacts go through the controller, and navigation happens later in
                        // saveResponse.
                        mContactdetaillist = getData();
                        break;
                    } else if (flag.equalsIgnoreCase("1")) {
                        if (et_name.getText().toString().length() == 0) {
                            Toast.makeText(getActivity(), "Enter Customer Name", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (et_city.getText().toString().length() == 0) {
                            Toast.makeText(getActivity(), "Enter City", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (et_mobile1.getText().toString().length() == 0) {
                            Toast.makeText(getActivity(), "Enter Mobile Nnumber", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (et_email.getText().toString().equalsIgnoreCase("")) {

                        } else {
                            if (emailValidator(et_email.getText().toString())) {

                            } else {
                                Toast.makeText(getActivity(), "Enter Valid Email", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        // updateData runs first, as the argument, so the progress dialog is
                        // already shown when the request is queued.
                        sendDtata(updateData());

                        break;

                    }

                // Returns to the previous screen without saving.
                case R.id.tv_viewlist:
                    getFragmentManager().popBackStackImmediate();
                    break;

                case R.id.et_city:
                    // The picked city name and its code arrive together in finish and fill the
                    // text and the tag.
                    CustomListAlertSearch dialog = new CustomListAlertSearch(getActivity(), "16", "0", "Select City", itemChecked);
                    dialog.setDialogResult(new CustomListAlertSearch.OnMyDialogResult() {
                        public void finish(String result, String result1, int position) {
                            et_city.setText(result);
                            et_city.setTag(result1);

                        }
                    });
                    break;
            }
        }
    };

    private void initViews(View view) {

        et_name = (EditText) view.findViewById(R.id.et_name);
        et_shrtname = (EditText) view.findViewById(R.id.et_shrtname);
        et_salutation = (Spinner) view.findViewById(R.id.et_salutation);
        et_designation = (EditText) view.findViewById(R.id.et_designation);
        et_address1 = (EditText) view.findViewById(R.id.et_address1);
        et_address2 = (EditText) view.findViewById(R.id.et_address2);
        et_city = (TextView) view.findViewById(R.id.et_city);
        et_pin = (EditText) view.findViewById(R.id.et_pin);
        et_phone1 = (EditText) view.findViewById(R.id.et_phone1);
        et_phone2 = (EditText) view.findViewById(R.id.et_phone2);
        et_email = (EditText) view.findViewById(R.id.et_email);
        et_mobile1 = (EditText) view.findViewById(R.id.et_mobile1);
        et_mobile2 = (EditText) view.findViewById(R.id.et_mobile2);
        et_birthday = (TextView) view.findViewById(R.id.et_birthday);
        et_Anniversary = (TextView) view.findViewById(R.id.et_Anniversary);
        tv_save = (TextView) view.findViewById(R.id.tv_save);
        tv_viewlist = (TextView) view.findViewById(R.id.tv_viewlist);
        name = (TextView) view.findViewById(R.id.name);
        city = (TextView) view.findViewById(R.id.city);
        mobile1 = (TextView) view.findViewById(R.id.mobile1);

        et_city.setOnClickListener(onClickListener);
        et_birthday.setOnClickListener(onClickListener);
        et_Anniversary.setOnClickListener(onClickListener);
        tv_save.setOnClickListener(onClickListener);
        tv_viewlist.setOnClickListener(onClickListener);

        name_list.add("MRS");
        name_list.add("MR");
        name_list.add("MISS");
        name_list.add("MS");
        name_list.add("--select--");

        // The adapter reports one item fewer than the list holds, so "--select--" at index 4 never
        // shows in the dropdown. Selecting index 4 still shows it as the initial placeholder. With
        // 5 entries, getCount() returns 4 and setSelection(4) shows "--select--".
        final int listsize = name_list.size() - 1;

        adpter = new ArrayAdapter(getActivity(), R.layout.spinner_textview, name_list) {

            public int getCount() {
                return listsize; // Truncate the list
            }

        };

        adpter.setDropDownViewResource(R.layout.spinner_dropdown);
        et_salutation.setAdapter(adpter);
        et_salutation.setSelection(listsize);
        et_salutation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    salutation = "0";
                }
                if (position == 1) {
                    salutation = "1";
                }
                if (position == 2) {
                    salutation = "2";
                }


                if (position == 3) {
                    salutation = "3";
                }
                if (position == 4) {
                    salutation = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        if (flag.equalsIgnoreCase("1")) {
            tv_save.setText("Update");
            et_name.setText(contactname);
            et_email.setText(email);
            et_mobile1.setText(Mobile);
            et_city.setText(citi);
            et_city.setTag(city_code);
            et_address1.setText(contact_address);

            et_shrtname.setText(shortname);
            et_phone1.setText(Phone);
            et_phone2.setText(Phonenumber2);
            et_designation.setText(designation);
            et_address2.setText(contact_address2);
            et_pin.setText(pin);
            et_mobile2.setText(Mobile2);
            et_birthday.setText(birthday);
            et_Anniversary.setText(aday);
            // Restores the spinner from the salutation code passed in the bundle. The spinner
            // listener then sets the same code again, so both mappings must agree.
            if (salutation.equalsIgnoreCase("0")) {
                et_salutation.setSelection(0);
            }
            if (salutation.equalsIgnoreCase("1")) {
                et_salutation.setSelection(1);
            }
            if (salutation.equalsIgnoreCase("2")) {
                et_salutation.setSelection(2);
            }
            if (salutation.equalsIgnoreCase("3")) {
                et_salutation.setSelection(3);
            }
            if (salutation.equalsIgnoreCase("")) {
                et_salutation.setSelection(4);
            }
        } else if (flag.equalsIgnoreCase("0")) {
            tv_save.setText("Save");
        }

    }


    public void mandatory() {
        Spannable WordtoSpan1 = new SpannableString("Name *");
        // Colours only the "*" red. In "Name *" and "City *" it sits at index 5, so the span is 5
        // to 6.
        WordtoSpan1.setSpan(new ForegroundColorSpan(Color.RED), 5, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        name.setText(WordtoSpan1);

        Spannable WordtoSpan2 = new SpannableString("City *");
        WordtoSpan2.setSpan(new ForegroundColorSpan(Color.RED), 5, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        city.setText(WordtoSpan2);

        Spannable WordtoSpan3 = new SpannableString("Mobile Number 1 *");
        // "Mobile Number 1 *" has 17 characters, so the "*" is at index 16.
        WordtoSpan3.setSpan(new ForegroundColorSpan(Color.RED), 16, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mobile1.setText(WordtoSpan3);
    }

    public boolean emailValidator(String email) {
        Pattern pattern;
        Matcher matcher;
        final String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

        pattern = Pattern.compile(EMAIL_PATTERN);
        matcher = pattern.matcher(email);
        return matcher.matches();

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    String Birthday;
    String Aniverssary;

    @Override
    public void saveResponse(String saveData, String c_retname, String c_tcktname, String c_custcode) {

        Log.e("SAVERESPOSDETAILS", saveData);
        Toast.makeText(getActivity(), "Data Saved Sucessfully", Toast.LENGTH_SHORT).show();
        pDlg.dismiss();
        // After a new contact is saved, the app opens NewTicketFragment. The server values go into
        // its arguments under c_ret, c_retname, c_tcktname and c_custcode.
        NewTicketFragment fragment = new NewTicketFragment();
        Bundle bundle = new Bundle();
        bundle.putString("c_ret", saveData);
        bundle.putString("c_retname", c_retname);
        bundle.putString("c_tcktname", c_tcktname);
        bundle.putString("c_custcode", c_custcode);
        Log.e("sssaveddd_dataa", saveData + c_retname + c_tcktname);

        fragment.setArguments(bundle);
        // Named back stack entry, so the ticket screen can be popped back to this form.
        getFragmentManager().beginTransaction().addToBackStack("NewTicketFragment").replace(R.id.frameLayout, fragment, "").commit();

    }

    @Override
    public void error(String errormsg) {
        Toast.makeText(getActivity(), errormsg, Toast.LENGTH_SHORT).show();
        pDlg.dismiss();
    }

    /**
     * Builds the update request. Shape:
     * {"data":[{"index":"UPDATE_CONTACT_PERSON","apikey":...,"data":{contact fields}}]}.
     */
    private JSONObject updateData() {
        // Replaces the dialog made in onCreateView. The Volley callbacks dismiss whichever dialog
        // the field holds, which is this one.
        pDlg = C.getPDlg(getActivity());
        pDlg.show();
        mIndex = "UPDATE_CONTACT_PERSON";

        JSONObject jsonObject = new JSONObject();

        try {
            String sdBRepCode = mDb.getData("SELECT c_userId FROM Tbl_UserInfo").get(0)[0];
            String Code = code;
            Log.e("Cooooddeeee", Code + "****");
            String Name = et_name.getText().toString();
            String ShrtName = et_shrtname.getText().toString();
            String designation = et_designation.getText().toString();
            String Address1 = et_address1.getText().toString();
            String Address2 = et_address2.getText().toString();
            String City = et_city.getTag().toString();
            String PinCode = et_pin.getText().toString();
            String Phone1 = et_phone1.getText().toString();
            String Phone2 = et_phone2.getText().toString();
            String Email = et_email.getText().toString();
            String Mobile1 = et_mobile1.getText().toString();
            String Mobile2 = et_mobile2.getText().toString();
            String bDay = et_birthday.getText().toString();
            String aDay = et_Anniversary.getText().toString();
            Log.e("kfjiejfdds", bDay + "*****" + aDay);
            SimpleDateFormat startDateFormat = new SimpleDateFormat("dd-MM-yyyy");
            Date dbirth;
            Date dAnni;
            try {
                if (!bDay.equalsIgnoreCase("")) {
                    dbirth = startDateFormat.parse(bDay);
                    SimpleDateFormat convertedDate = new SimpleDateFormat("yyyy-MM-dd");
                    Birthday = convertedDate.format(dbirth);
                } else {
                    Birthday = "";
                }

                if (!aDay.equalsIgnoreCase("")) {
                    dAnni = startDateFormat.parse(aDay);
                    SimpleDateFormat convertedDate = new SimpleDateFormat("yyyy-MM-dd");
                    Aniverssary = convertedDate.format(dAnni);
                } else {
                    Aniverssary = "";
                }
                Log.e("reeeaeeaeasfedf", Birthday + "****" + Aniverssary);

            } catch (ParseException e) {
                e.printStackTrace();
            }
            jsonObject.put("index", mIndex);
            jsonObject.put("apikey", sPref.getString("api_key", ""));
            JSONObject headerJsonobject = new JSONObject();
            headerJsonobject.put("contactname", Name);
            headerJsonobject.put("shortname", ShrtName);
            headerJsonobject.put("salutation", salutation);
            headerJsonobject.put("designation", designation);
            headerJsonobject.put("address1", Address1);
            headerJsonobject.put("address2", Address2);
            headerJsonobject.put("citycode", City);
            headerJsonobject.put("pin", PinCode);
            headerJsonobject.put("phone1", Phone1);
            headerJsonobject.put("phone2", Phone2);
            headerJsonobject.put("email", Email);
            headerJsonobject.put("mobile1", Mobile1);
            headerJsonobject.put("mobile2", Mobile2);
            headerJsonobject.put("bday", Birthday);
            headerJsonobject.put("aday", Aniverssary);
            headerJsonobject.put("createuser", sdBRepCode);
            // The contact code and sequence number come from the bundle in edit mode, not from the
            // form.
            headerJsonobject.put("code", cod);
            headerJsonobject.put("seq", seqno);

            jsonObject.put("data", headerJsonobject);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONArray jsonArray = new JSONArray();
        jsonArray.put(jsonObject);

        JSONObject jo = new JSONObject();
        try {
            jo.put("data", jsonArray);
            C.logite("jsonobj_listcustomer", jo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return jo;
    }


    /**
     * Posts the payload to C.URL. Every outcome dismisses the progress dialog. On success the
     * screen pops back to the list.
     */
    public void sendDtata(JSONObject jsonObject) {
        Log.e("jsoooooq", jsonObject + "");
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        final JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, C.URL, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("reeeeeea", response + "");
                        pDlg.dismiss();
                        try {
                            String Status = response.getString("Status");
                            String statusMessage = response.getString("Status_message");
                            if (Status.equalsIgnoreCase("success")) {
                                // Success replies carry their result in an array keyed by the same
                                // name as the request index. Only the first element's "msg" is
                                // shown.
                                JSONArray array = response.getJSONArray("UPDATE_CONTACT_PERSON");
                                JSONObject object = array.getJSONObject(0);
                                String msg = object.getString("msg");
                                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                                getFragmentManager().popBackStackImmediate();

                            } else if (Status.equalsIgnoreCase("failed")) {
                                Toast.makeText(getActivity(), statusMessage, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pDlg.dismiss();
                        Toast.makeText(getActivity(), "Network Error, Please try again !", Toast.LENGTH_SHORT).show();
                    }
                }
        );

        // Each attempt waits up to 10000 ms. Retries follow Volley's default count and backoff,
        // and a retry sends the same POST again.
        int socketTimeout = 10000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jor.setRetryPolicy(policy);
        requestQueue.add(jor);

    }


}
