/*
 * A ticket-entry form. It fills in defaults from the local database, finds the customer through a
 * remote search that waits until typing pauses, and then fetches that customer's product and call
 * type from the server. It also lets the user pick the other fields, map a contact person on a
 * child screen, and post the finished ticket. Each value view shows a name as its text and keeps
 * the matching code as its tag, and the request JSON reads those tags. The three network methods
 * share the mIndex and pDlg fields, and each response handler acts only when mIndex still names
 * its own request. The flag1 counter coordinates the customer text watcher with the search
 * responses.
 */
package com.caldevex.saji.livetrack.ui.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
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
import com.caldevex.saji.livetrack.activity.HomePageActivity;
import com.caldevex.saji.livetrack.common.C;
import com.caldevex.saji.livetrack.common.CustomListAlertSearch;
import com.caldevex.saji.livetrack.database.LocalDatabase;
import com.caldevex.saji.livetrack.database.MyApplication;
import com.caldevex.saji.livetrack.interfacelt.IContactMappingInterface;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class NewTicketFragment extends Fragment implements IContactMappingInterface {


    /**
     * Label views get a red-asterisk span in onCreateView. Value views such as product, tstage and
     * the tv_ fields below show a chosen name as text and carry its code in their tag. The save
     * path submits those tags, not the visible text.
     */
    TextView product, tstage, tvsavechanges, nature, customername, ticketname, ticketdescription, product1, tickettype, stagetv, calltypetv, ticketassignedto, executiondate, recievedon;
    TextView tv_tickettype, map_contact, tv_assignedto, tv_calltype, tv_refferedto, tv_executiondate, tv_recivedon, tv_nature, tv_save;
    AutoCompleteTextView tv_custname;
    EditText tv_ticketname, tv_description;
    /**
     * One progress dialog reference is shared by every request. Search and match paths replace it
     * with a fresh dialog before showing it, and each response handler dismisses whichever dialog
     * the field holds when the response arrives.
     */
    Dialog pDlg;
    /**
     * These fields are overwritten for every row of a customer search response. Only the customer
     * name and code from each row are kept, in liststageeee.
     */
    String C_CODE, C_CustomerName, C_Ucode, C_address1, C_address2, C_mailflag, C_mobile;
    /**
     * Seq_name, read from the arguments, is shown on the contact button when present. Seq_no is
     * not assigned anywhere in this class.
     */
    String Seq_name, Seq_no;
    /**
     * Customer name and code passed in the arguments under the c_tcktname and c_custcode keys.
     * They are cleared once the passed contact has been handed to the contact screen.
     */
    String cust_name, cust_code;
    String stage;
    List<String[]> searchList = new ArrayList<>();
    /**
     * Stays -1, because nothing in this class reassigns it, and is passed unchanged to every
     * CustomListAlertSearch picker.
     */
    int itemChecked = -1;
    SharedPreferences pref, sPref;
    String status;
    List<String[]> customerdetails = new ArrayList<>();
    LocalDatabase mDb = MyApplication.mDb;
    ArrayAdapter<String> adapter;
    String smssss;
    /**
     * Counts text changes in the customer box since the last dropdown was shown. A value of 1
     * means the change probably came from choosing a suggestion, and a value above 1 means the
     * user is typing. CustomerSearch resets it to 0 after showing suggestions.
     */
    int flag1 = 0;
    /**
     * Rep code sent as the rep field in the search and ticket requests. It is read again in
     * onCreateView from the same query as repcode.
     */
    String repcodee = "";
    String[] values;
    /**
     * inputFormat gives the displayed day-month-year text and outputFormat gives the
     * year-month-day value kept in the date tags and sent to the server. Both are zero-padded, for
     * example 05 for the fifth day.
     */
    DateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyy");
    DateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");
    String formattedDatenew = outputFormat.format(new Date()).toString();
    String formattedDate = inputFormat.format(new Date()).toString();
    /**
     * Both user values come from the first row of Tbl_UserInfo during field initialisation, so
     * that table needs at least one row before this fragment is constructed. They become the
     * default Assigned To name and code.
     */
    String username = mDb.getData("select c_name from Tbl_UserInfo").get(0)[0];
    String repcode = mDb.getData("select RepCode from Tbl_UserInfo").get(0)[0];
    /**
     * Holds the most recently opened picker. Each picker's result callback writes straight into
     * its own view, so this reference is not read back.
     */
    CustomListAlertSearch customListAlertSearch = null;
    /**
     * stringArrayList holds the distinct customer names shown in the dropdown. liststageeee holds
     * a [name, code] pair for every row returned by the last search. A selection is resolved to a
     * code through the pairs, not the dropdown list.
     */
    ArrayList<String> stringArrayList = new ArrayList<String>();
    List<String[]> liststageeee = new ArrayList<String[]>();
    /**
     * Customer code taken from the customer_code argument. It is used only for logging after being
     * put in the tag.
     */
    String code = "";
    /**
     * mName, mcode and Customcode are filled by mapCode when the contact screen returns a choice.
     * onCreateView reapplies them when the view is rebuilt after back navigation. seq_code is the
     * contact id that the ticket is submitted with.
     */
    String Customcode = "";
    String mName = "";
    String mcode = "";
    String seq_code = "";

    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * Set by each request builder to the index it builds. Response handlers compare against it, so
     * a response is ignored if another request was built after it; for example, a pending search
     * result is dropped once a product lookup has been built.
     */
    private String mIndex;
    private int mHour;
    private int mMinute;


    /**
     * Chooses where a successful save leads. false goes back to the home activity, and true opens
     * the call report screen for the new ticket.
     */
    private boolean iscallreportenable = true;

    public NewTicketFragment() {
        // Required empty public constructor
    }

    /**
     * Builds the form: it binds the views, seeds dates, the assignee and the default stage and
     * nature, marks required labels, and applies arguments and any previously mapped contact. It
     * also installs the customer text watcher. The argument blocks run again every time the view
     * is recreated, including on return from the contact screen. The watcher is attached only
     * after the argument text is set, so that setText does not start a search.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.frag_new_ticket, container, false);

        product = view.findViewById(R.id.product);
        customername = view.findViewById(R.id.customername);
        tv_ticketname = view.findViewById(R.id.tv_ticketname);
        ticketname = view.findViewById(R.id.ticketname);
        tv_description = view.findViewById(R.id.tv_description);
        ticketdescription = view.findViewById(R.id.ticketdescription);
        tv_tickettype = view.findViewById(R.id.tv_tickettype);
        product1 = view.findViewById(R.id.product1);
        map_contact = view.findViewById(R.id.map_contact);
        tv_custname = view.findViewById(R.id.tv_custname);
        tstage = view.findViewById(R.id.tstage);
        tickettype = view.findViewById(R.id.tickettype);
        tv_assignedto = view.findViewById(R.id.tv_assignedto);
        stagetv = view.findViewById(R.id.stagetv);
        tv_calltype = view.findViewById(R.id.tv_calltype);
        ticketassignedto = view.findViewById(R.id.ticketassignedto);
        tv_refferedto = view.findViewById(R.id.tv_refferedto);
        tv_executiondate = view.findViewById(R.id.tv_executiondate);
        calltypetv = view.findViewById(R.id.calltypetv);
        tv_recivedon = view.findViewById(R.id.tv_recivedon);
        executiondate = view.findViewById(R.id.executiondate);
        tv_nature = view.findViewById(R.id.tv_nature);
        recievedon = view.findViewById(R.id.recievedon);
        nature = view.findViewById(R.id.nature);
        tv_save = view.findViewById(R.id.tv_save);
        tvsavechanges = view.findViewById(R.id.tvsavechanges);

        // Both dates start as today, with padded display text and a year-month-day tag, matching
        // what the date pickers later write.
        tv_executiondate.setText(formattedDate);
        tv_recivedon.setText(formattedDate);
        tv_executiondate.setTag(formattedDatenew);
        tv_recivedon.setTag(formattedDatenew);

        // The logged-in user is the default assignee, shown by name with the rep code as the tag
        // that gets submitted.
        tv_assignedto.setText(username);
        tv_assignedto.setTag(repcode);


        // All clickable views share one listener, which dispatches on the view id.
        product.setOnClickListener(onClickListener);
        tv_custname.setOnClickListener(onClickListener);
        tv_ticketname.setOnClickListener(onClickListener);
        tv_description.setOnClickListener(onClickListener);
        tv_tickettype.setOnClickListener(onClickListener);
        tstage.setOnClickListener(onClickListener);
        tv_assignedto.setOnClickListener(onClickListener);
        tv_calltype.setOnClickListener(onClickListener);
        tv_refferedto.setOnClickListener(onClickListener);
        tv_executiondate.setOnClickListener(onClickListener);
        tv_recivedon.setOnClickListener(onClickListener);
        tv_nature.setOnClickListener(onClickListener);
        tv_save.setOnClickListener(onClickListener);
        tvsavechanges.setOnClickListener(onClickListener);
        map_contact.setOnClickListener(onClickListener);
        // sPref supplies the api_key read by every request builder, so requests must not be built
        // before this line has run.
        pDlg = C.getPDlg(getActivity());
        sPref = getActivity().getSharedPreferences("FSCODE", Context.MODE_PRIVATE);
        repcodee = mDb.getData("select RepCode from Tbl_UserInfo").get(0)[0];


        // Default stage: the first stage whose code appears in Tbl_rep_default_code with n_type
        // '3' and parent '-'. Its code is then looked up again by name, with single quotes doubled
        // so that names containing an apostrophe stay valid SQL.
        try {
            String stagename = mDb.getData("select Tbl_new_ticket_stage.C_NAME from Tbl_new_ticket_stage INNER JOIN " +
                    "Tbl_rep_default_code ON Tbl_new_ticket_stage.C_CODE=Tbl_rep_default_code.c_def_code where " +
                    "Tbl_rep_default_code.n_type ='3'AND Tbl_rep_default_code.c_parent_code='-'").get(0)[0];
            String stagecode = mDb.getData("Select C_CODE from Tbl_new_ticket_stage where C_NAME='" + stagename.replace("'", "''") + "'").get(0)[0];
            tstage.setText(stagename);
            tstage.setTag(stagecode);
            Log.e("stagecodetickettt", stagecode);

        } catch (Exception e) {
            // If no default row exists, or either lookup returns nothing, the exception is
            // swallowed and the stage stays blank for the user to pick.
            e.printStackTrace();
        }
        // Default ticket nature, chosen the same way as the stage but with n_type '4' against
        // Tbl_search_jobnature. A failure leaves the nature blank.
        try {
            String ticketnature = mDb.getData("select C_JOBNATURE from Tbl_search_jobnature INNER JOIN " +
                    "Tbl_rep_default_code ON Tbl_search_jobnature.C_ID=Tbl_rep_default_code.c_def_code where " +
                    "Tbl_rep_default_code.n_type ='4'AND Tbl_rep_default_code.c_parent_code='-'").get(0)[0];
            String ticketnaturecode = mDb.getData("Select C_ID from Tbl_search_jobnature where C_JOBNATURE='" + ticketnature.replace("'", "''") + "'").get(0)[0];
            tv_nature.setText(ticketnature);
            tv_nature.setTag(ticketnaturecode);
            Log.e("ticketnature", ticketnaturecode);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Each span covers only the trailing asterisk. In "Customer Name *", 15 characters long,
        // indices 14 to 15 select the star alone, so the indices must change if any label text
        // changes.
        Spannable WordtoSpan1 = new SpannableString("Customer Name *");
        WordtoSpan1.setSpan(new ForegroundColorSpan
                        (Color.RED), 14, 15,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        customername.setText(WordtoSpan1);

        Spannable WordtoSpan2 = new SpannableString("Ticket Name *");
        WordtoSpan2.setSpan(new ForegroundColorSpan
                        (Color.RED), 12, 13,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ticketname.setText(WordtoSpan2);

        Spannable WordtoSpan3 = new SpannableString("Ticket Description/Customer Complaint *");
        WordtoSpan3.setSpan(new ForegroundColorSpan
                        (Color.RED), 38, 39,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ticketdescription.setText(WordtoSpan3);

        Spannable WordtoSpan4 = new SpannableString("Product *");
        WordtoSpan4.setSpan(new ForegroundColorSpan
                        (Color.RED), 8, 9,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        product1.setText(WordtoSpan4);

        Spannable WordtoSpan5 = new SpannableString("Ticket Type *");
        WordtoSpan5.setSpan(new ForegroundColorSpan
                        (Color.RED), 12, 13,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tickettype.setText(WordtoSpan5);


        Spannable WordtoSpan6 = new SpannableString("Stage *");
        WordtoSpan6.setSpan(new ForegroundColorSpan
                        (Color.RED), 6, 7,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stagetv.setText(WordtoSpan6);

        Spannable WordtoSpan7 = new SpannableString("Ticket Assigned To *");
        WordtoSpan7.setSpan(new ForegroundColorSpan
                        (Color.RED), 19, 20,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ticketassignedto.setText(WordtoSpan7);


        Spannable WordtoSpan8 = new SpannableString("Call Type *");
        WordtoSpan8.setSpan(new ForegroundColorSpan
                        (Color.RED), 10, 11,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        calltypetv.setText(WordtoSpan8);


        Spannable WordtoSpan9 = new SpannableString("Execution Date *");
        WordtoSpan9.setSpan(new ForegroundColorSpan
                        (Color.RED), 15, 16,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        executiondate.setText(WordtoSpan9);

        Spannable WordtoSpan10 = new SpannableString("Recived On *");
        WordtoSpan10.setSpan(new ForegroundColorSpan
                        (Color.RED), 11, 12,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        recievedon.setText(WordtoSpan10);

        Spannable WordtoSpan11 = new SpannableString("Ticket Nature *");
        WordtoSpan11.setSpan(new ForegroundColorSpan
                        (Color.RED), 14, 15,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        nature.setText(WordtoSpan11);


        // The fragment must be created with an arguments Bundle, because it is dereferenced
        // directly here and again below.
        Bundle bundle = this.getArguments();
        cust_code = bundle.getString("c_custcode");
        // A caller that passes a customer code also passes the ticket's contact id (c_ret),
        // contact name and customer name. These prefill the customer box and the contact button.
        if (cust_code != null) {
            seq_code = bundle.getString("c_ret");
            Log.e("gggggaaaa",seq_code+"");
            Seq_name = bundle.getString("c_retname");
            cust_name = bundle.getString("c_tcktname");
            cust_code = bundle.getString("c_custcode");
            Log.e("seqqqno", Seq_no + "******");
        }

        // Seq_name is non-null only when the argument block above ran and c_retname was present.
        if (Seq_name != null) {
            Log.e("cccoooooeeee2222222222", Seq_name);
            map_contact.setText(Seq_name);

            tv_custname.setText(cust_name);
            tv_custname.setTag(cust_code);

        }

        // When either key is missing, getString returns null and equalsIgnoreCase throws. The
        // catch absorbs it, so this prefill is simply skipped. When both keys are set, the
        // customer is fixed and its product and call type are fetched at once.
        try {
            if (!(this.getArguments().getString("customer_name").equalsIgnoreCase(""))
                    && !(this.getArguments().getString("customer_code").equalsIgnoreCase(""))) {
                tv_custname.setText(this.getArguments().getString("customer_name"));
                code = this.getArguments().getString("customer_code");
                tv_custname.setTag(code);
                SelectProduct(getProductofCustomer());
                Log.e("customer_code", this.getArguments().getString("customer_code"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Waits until typing pauses before searching: each change cancels the pending timer and
        // schedules a new one, so only the last change within DELAY reaches the server.
        tv_custname.addTextChangedListener(new TextWatcher() {
            // Starts at one second and drops to 10 ms once the text is longer than 7 characters.
            // It is never raised again for the life of this watcher.
            private long DELAY = 1000; // Milliseconds
            private Timer timer = new Timer();
            // Always true, so every change reschedules the timer.
            private boolean isTextChange = true;

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, int start,
                                      int before, int count) {
                // For example, typing "abc" after a reset moves flag1 through 1, 2 and 3. When the
                // timer fires, flag1 is 3, so a search runs. That search response shows the
                // dropdown and sets flag1 to 0, so picking a suggestion then brings it to exactly
                // 1.
                flag1 = flag1 + 1;
                Log.e("finddddd", flag1 + "!!!!!" + s.length());
                // The first change after a reset keeps the pairs from the last search so a picked
                // suggestion can be matched against them. Any later change drops them as stale.
                if (flag1 != 1) {
                    liststageeee.clear();
                }

                stringArrayList.clear();
                // Longer text narrows the result set, so the search fires almost immediately.
                if (s.length() > 7) {
                    DELAY = 10;
                }

                if (isTextChange) {
                    // A cancelled Timer cannot be reused, so a new one is made for each change.
                    timer.cancel();
                    timer = new Timer();
                    timer.schedule(new TimerTask() {
                                       @Override
                                       public void run() {
                                           // Timer tasks run on a background thread, so view
                                           // access and requests are posted back to the UI thread.
                                           // The screen may be gone by then, leaving no activity.
                                           Activity activity = getActivity();
                                           if (activity != null) activity.runOnUiThread(
                                                   new Runnable() {
                                                       @Override
                                                       public void run() {
                                                           Log.e("flag1", flag1+"");
                                                           // Fewer than 3 characters never triggers a search or
                                                           // a match, which agrees with the dropdown threshold
                                                           // of 3 set in CustomerSearch.
                                                           if (s.length() >= 3) {
                                                               Log.e("keeri", "keeeeri");
                                                               if (flag1 > 1) {
                                                                   CustomerSearch(getCustomSearch());
                                                               }
                                                               Log.e("listviewsize", liststageeee.size() + "");
                                                               // The first change after a dropdown means a
                                                               // suggestion was chosen. The exact name, compared
                                                               // ignoring case, selects its code as the tag and
                                                               // loads that customer's product. Without a match
                                                               // the user typed on, so the search runs again.
                                                               if (flag1 == 1){
                                                                   // This dialog is dismissed by the product lookup's
                                                                   // response or, if nothing matches, just below.
                                                                   pDlg = C.getPDlg(getActivity());
                                                                   pDlg.show();
                                                                   Log.e("vish", tv_custname.getText()+"");
                                                                   boolean picked = false;
                                                                   // If several search rows have the same name, the
                                                                   // first pair in the list supplies the code.
                                                                   for (int j = 0; j < liststageeee.size(); j++) {
                                                                       if (tv_custname.getText().toString().equalsIgnoreCase(liststageeee.get(j)[0])) {
                                                                           Log.e("custnameee",code);
                                                                           picked = true;
                                                                           tv_custname.setTag(liststageeee.get(j)[1]);
                                                                           SelectProduct(getProductofCustomer());
                                                                           break;
                                                                       }
                                                                   }
                                                                   if (!picked) {
                                                                       pDlg.dismiss();
                                                                       // Setting flag1 to 2 makes the search response
                                                                       // display its dropdown and reset the counter.
                                                                       flag1 = 2;
                                                                       CustomerSearch(getCustomSearch());
                                                                   }
                                                               }
                                                           }
                                                       }
                                                   });
                                       }
                                   }, DELAY);

                }

            }
        });
        // On return from the contact screen the view is rebuilt. The mapped contact replaces the
        // argument contact on the button and in seq_code, and the mapped customer id replaces the
        // tag.
        if (!mName.equalsIgnoreCase("")) {
            map_contact.setText(mName);
            seq_code = mcode;

        }
        if (!Customcode.equalsIgnoreCase("")) {
            tv_custname.setTag(Customcode);
        }


        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();


    }

    /**
     * The save button and the pickers share this listener, which dispatches on the view id.
     */
    protected View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {


                case R.id.tvsavechanges:
                    // A direct save leads home on success. tv_save reuses this path and then sets
                    // the flag back to true.
                    iscallreportenable = false;

                    // Checks run in screen order, and the first empty field shows a toast and
                    // stops the save. The fields are checked by their visible text only. Referred
                    // To is not checked.
                    if (tv_custname.getText().toString().length() == 0) {
                        Toast.makeText(getActivity(), "Enter Customer Name", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // A contact must be mapped unless the customer name contains the fixed marker
                    // string. The button still showing its placeholder text counts as unmapped.
                    if (!tv_custname.getText().toString().contains("C-SQUARE")) {
                        if (map_contact.getText().toString().equalsIgnoreCase("Map Contact Person")) {
                            Toast.makeText(getActivity(), "Please map contact person", Toast.LENGTH_SHORT).show();
                            break;
                        }
                    }
                    if (tv_ticketname.getText().toString().length() == 0) {
                        Toast.makeText(getActivity(), "Enter Ticket Name", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    if (tv_description.getText().toString().length() == 0) {
                        Toast.makeText(getActivity(), "Enter Ticket Description", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    if (product.getText().toString().length() == 0) {
                        Toast.makeText(getActivity(), "Enter Product", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    if (tv_tickettype.getText().toString().length() == 0) {
                        Toast.makeText(getActivity(), "Enter Type", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    if (tstage.getText().toString().length() == 0) {
                        Toast.makeText(getActivity(), "Enter Stage", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    if (tv_assignedto.getText().toString().length() == 0) {
                        Toast.makeText(getActivity(), "Enter Ticket Assigned To", Toast.LENGTH_SHORT).show();
                        break;
                    }

                    if (tv_calltype.getText().toString().length() == 0) {
                        Toast.makeText(getActivity(), "Enter Call Type", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    if (tv_executiondate.getText().toString().length() == 0) {
                        Toast.makeText(getActivity(), "Enter Execution Date", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    if (tv_recivedon.getText().toString().length() == 0) {
                        Toast.makeText(getActivity(), "Enter Received On", Toast.LENGTH_SHORT).show();
                        break;
                    }

                    C.logite("innnnnnnnnnnnnnnnnnnn", "innnnnnnnnnnnnnnnnnnnnnnnn");
                    // Made unclickable to block repeat submits. Every failure path in the response
                    // handlers makes it clickable again.
                    tvsavechanges.setClickable(false);
                    pDlg.show();
                    // The argument is evaluated first, and it sets mIndex to POST_NEW_TICKET
                    // before the request is queued. The same holds for every other
                    // builder-then-send pair here.
                    sendnewticketpost(sendnewticketdetails());

                    break;


                case R.id.tv_save:
                    // performClick runs the whole save path synchronously, setting the flag to
                    // false and queuing the request. The flag is then set to true before any
                    // Volley response, which arrives later on this same main thread, so a
                    // successful save opens the call report screen.
                    tvsavechanges.performClick();
                    iscallreportenable = true;
                    break;
                // Each picker case follows the same pattern: open a searchable list by its type
                // argument, then on selection write the name to the view text and the code to its
                // tag.
                case R.id.product:
                    customListAlertSearch = new CustomListAlertSearch(getActivity(), "2", "0", "Select Product", itemChecked);
                    customListAlertSearch.setDialogResult(new CustomListAlertSearch.OnMyDialogResult() {
                        @Override
                        public void finish(String name, String code, int position) {
                            product.setText(name);
                            product.setTag(code);
                        }
                    });
                    break;
                case R.id.tstage:
                    customListAlertSearch = new CustomListAlertSearch(getActivity(), "15", "0", "Select Stage", itemChecked);
                    customListAlertSearch.setDialogResult(new CustomListAlertSearch.OnMyDialogResult() {
                        @Override
                        public void finish(String name, String code, int position) {
                            tstage.setText(name);
                            tstage.setTag(code);
                        }
                    });
                    break;
                case R.id.tv_assignedto:

                    customListAlertSearch = new CustomListAlertSearch(getActivity(), "3", "0", "Select Assigned To", itemChecked);
                    customListAlertSearch.setDialogResult(new CustomListAlertSearch.OnMyDialogResult() {
                        @Override
                        public void finish(String name, String code, int position) {
                            tv_assignedto.setText(name);
                            tv_assignedto.setTag(code);
                        }
                    });
                    break;
                case R.id.tv_calltype:
                    customListAlertSearch = new CustomListAlertSearch(getActivity(), "10", "0", "Select Call Type", itemChecked);
                    customListAlertSearch.setDialogResult(new CustomListAlertSearch.OnMyDialogResult() {
                        @Override
                        public void finish(String name, String code, int position) {
                            tv_calltype.setText(name);
                            tv_calltype.setTag(code);
                        }
                    });
                    break;
                case R.id.tv_refferedto:
                    customListAlertSearch = new CustomListAlertSearch(getActivity(), "3", "0", "Select Reffered To", itemChecked);
                    customListAlertSearch.setDialogResult(new CustomListAlertSearch.OnMyDialogResult() {
                        @Override
                        public void finish(String name, String code, int position) {
                            tv_refferedto.setText(name);
                            tv_refferedto.setTag(code);
                        }
                    });
                    break;
                case R.id.tv_executiondate:
                    // The dialog always opens on today's date, not on the date already chosen.
                    if (v == tv_executiondate) {

                        // Get Current Date
                        final Calendar c = Calendar.getInstance();
                        mYear = c.get(Calendar.YEAR);
                        mMonth = c.get(Calendar.MONTH);
                        mDay = c.get(Calendar.DAY_OF_MONTH);

                        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                                new DatePickerDialog.OnDateSetListener() {

                                    @Override
                                    public void onDateSet(DatePicker view, int year,
                                                          int monthOfYear, int dayOfMonth) {

                                        // monthOfYear is zero-based, so the third month arrives as
                                        // 2 and is written as 3. Unlike the defaults, day and
                                        // month are not zero-padded, in either the display text or
                                        // the year-month-day tag.
                                        tv_executiondate.setText(dayOfMonth + "-"
                                                + (monthOfYear + 1) + "-" + year);
                                        tv_executiondate.setTag(year + "-"
                                                + (monthOfYear + 1) + "-" + dayOfMonth);

                                    }
                                }, mYear, mMonth, mDay);
                        datePickerDialog.show();
                    }
                    break;
                case R.id.tv_recivedon:
                    if (v == tv_recivedon) {

                        // Get Current Date
                        final Calendar c = Calendar.getInstance();
                        mYear = c.get(Calendar.YEAR);
                        mMonth = c.get(Calendar.MONTH);
                        mDay = c.get(Calendar.DAY_OF_MONTH);

                        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                                new DatePickerDialog.OnDateSetListener() {

                                    @Override
                                    public void onDateSet(DatePicker view, int year,
                                                          int monthOfYear, int dayOfMonth) {

                                        tv_recivedon.setText(dayOfMonth + "-"
                                                + (monthOfYear + 1) + "-" + year);
                                        tv_recivedon.setTag(year + "-"
                                                + (monthOfYear + 1) + "-" + dayOfMonth);

                                    }
                                }, mYear, mMonth, mDay);
                        datePickerDialog.show();
                    }
                    break;
                case R.id.tv_tickettype:
                    customListAlertSearch = new CustomListAlertSearch(getActivity(), "4", "0", "Select Ticket Type", itemChecked);
                    customListAlertSearch.setDialogResult(new CustomListAlertSearch.OnMyDialogResult() {
                        @Override
                        public void finish(String name, String code, int position) {
                            tv_tickettype.setText(name);
                            tv_tickettype.setTag(code);
                        }
                    });
                    break;
                case R.id.tv_nature:
                    customListAlertSearch = new CustomListAlertSearch(getActivity(), "5", "0", "Select Ticket Nature", itemChecked);
                    customListAlertSearch.setDialogResult(new CustomListAlertSearch.OnMyDialogResult() {
                        @Override
                        public void finish(String name, String code, int position) {
                            tv_nature.setText(name);
                            tv_nature.setTag(code);
                        }
                    });
                    break;
                case R.id.map_contact:
                    // A customer must be chosen first, because its tag is passed to the contact
                    // screen as cust_id.
                    if (tv_custname.getText().toString().trim().length() == 0) {
                        Toast.makeText(getActivity(), "Enter Customer Name", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("cust_id", tv_custname.getTag().toString());
                    Log.e("happppp",seq_code+"");
                    if (!"".equals(seq_code)) {
                        // The contact passed in the arguments is handed on once, and the
                        // argument-derived fields are then cleared. A contact mapped here is put
                        // back from mcode when this form is drawn again.
                        bundle.putString("seq_code", seq_code);
                        seq_code = "";
                        Seq_name = "";
                        cust_name = "";
                        cust_code = "";
                    }
                    // This fragment is passed as the IContactMappingInterface, so the contact
                    // screen reports its choice back through mapCode.
                    Fragment fragment = new ContactPersonDet_Frag(NewTicketFragment.this);
                    fragment.setArguments(bundle);
                    // Added to the back stack so that Back returns to this form, which then
                    // rebuilds its view through onCreateView.
                    getFragmentManager().beginTransaction()
                            .addToBackStack("NewTicketFragment")
                            .replace(R.id.frameLayout, fragment, "").commit();

                    break;
            }
        }
    };

    /**
     * Builds the customer search request from the current box text and shows a progress dialog at
     * once. CustomerSearch's response dismisses it. The payload is wrapped as {data:[{index,
     * apikey, data:{str, rep, brfilter}}]}.
     */
    private JSONObject getCustomSearch() {
        pDlg = C.getPDlg(getActivity());
        pDlg.show();
        mIndex = "SEARCH_CUST";
        JSONObject jo = new JSONObject();
        try {

            jo.put("index", "SEARCH_CUST");
            // An empty api key is sent if none has been stored under api_key.
            jo.put("apikey", sPref.getString("api_key", ""));
            JSONObject joData = new JSONObject();
            joData.put("str", tv_custname.getText().toString());
            joData.put("rep", repcodee);
            joData.put("brfilter", C.type);
            jo.put("data", joData);
        } catch (JSONException e) {

            e.printStackTrace();
        }
        // The server expects each call inside a one-element data array.
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(jo);
        JSONObject param = new JSONObject();
        try {
            param.put("data", jsonArray);
            C.logite("jsonobj_listcustomer", param.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return param;
    }


    /**
     * Builds the new-ticket request. Codes come from the view tags, and only the ticket name and
     * description come from the typed text. The request nests the token under data, the ticket
     * fields under detail and the rep under header, with the whole object inside a one-element
     * data array.
     */
    private JSONObject sendnewticketdetails() {

        String token = MyApplication.gettoken(getActivity());
        mIndex = "POST_NEW_TICKET";
        JSONObject jo1 = new JSONObject();
        JSONObject joData = new JSONObject();
        JSONObject jo = new JSONObject();
        try {

            JSONObject sendData = new JSONObject();
            sendData.put("custcode", tv_custname.getTag().toString());
            sendData.put("prodcode", product.getTag().toString());
            sendData.put("calltype", tv_calltype.getTag().toString());
            sendData.put("stage", tstage.getTag().toString());
            sendData.put("ticket_name", tv_ticketname.getText().toString());
            sendData.put("ticket_desc", tv_description.getText().toString());
            sendData.put("ticket_type", tv_tickettype.getTag().toString());
            // Dates are sent as stored in the tags: zero-padded when left at the default, unpadded
            // when picked.
            sendData.put("revd_date", tv_recivedon.getTag().toString());
            sendData.put("exe_date", tv_executiondate.getTag().toString());
            sendData.put("assign_to", tv_assignedto.getTag().toString());
            sendData.put("ref_to", tv_refferedto.getTag().toString());
            sendData.put("nature", tv_nature.getTag().toString());
            // Empty when no contact was mapped, which the save check allows only for customers
            // whose name carries the marker string.
            sendData.put("c_contact_person_id", seq_code);
            JSONObject tobj = new JSONObject();
            tobj.put("token", token);
            jo.put("data", tobj);
            jo.put("detail", sendData);
            JSONObject header = new JSONObject();
            header.put("rep", repcodee);
            jo.put("header", header);
            jo.put("index", "POST_NEW_TICKET");
            jo.put("apikey", sPref.getString("api_key", ""));
            C.logite("detailss2222", jo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(jo);
        try {
            jo1.put("data", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        C.logite("pincodejson444", jo1.toString());
        return jo1;
    }


    /**
     * Posts the ticket and routes the outcome. Success leads home or to the call report, depending
     * on iscallreportenable. A rejection or error shows a message and makes the save button
     * clickable again. A response that arrives after mIndex has moved to another request is
     * ignored.
     */
    private void sendnewticketpost(final JSONObject jsonObj) {
        // A new request queue is created for each call rather than shared.
        RequestQueue MyRequestQueue = Volley.newRequestQueue(getActivity());

        //Creating a Request
        JsonObjectRequest MyStringRequest = new JsonObjectRequest(Request.Method.POST, C.URL, jsonObj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                pDlg.dismiss();
                C.logite("resposnse12345hcb6", response + "");
                if (mIndex.equalsIgnoreCase("POST_NEW_TICKET")) {
                    try {
                        JSONArray ja = response.getJSONArray("POST_NEW_TICKET");
                        String status = response.getString("Status");
                        String status_Message = response.getString("Status_message");
                        // Both Status and Status_message must be exactly "success". Any other
                        // value shows the message and leaves the form as it is, with the save
                        // button clickable again. A missing key throws JSONException, which is
                        // caught below.
                        if (status.equals("success") && status_Message.equals("success")) {
                            // The new ticket's result value is read from the first element of the
                            // POST_NEW_TICKET array.
                            JSONObject jo = ja.getJSONObject(0);
                            String c_result = jo.getString("as_result");
                            if (!iscallreportenable) {
                                Toast.makeText(getActivity(), "Data Updated Sucessfully", Toast.LENGTH_SHORT).show();
                                // CLEAR_TOP finishes any activities above an existing home
                                // activity on the stack, so the form is not returned to.
                                Intent i = new Intent(getActivity(), HomePageActivity.class);
                                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(i);
                            } else {
                                // Check-in and check-out are both set to the current time in
                                // 12-hour form with an AM/PM marker.
                                SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm aa");
                                String formattedDate = dateFormat.format(new Date()).toString();
                                Fragment fragment = new Call_Report_Fragment();
                                Bundle bundle = new Bundle();
                                // Every occurrence of the two characters slash and dash is removed
                                // from the result before it is passed as the job id.
                                bundle.putString("jobId", c_result.replace("/-", ""));
                                bundle.putString("checkout_time", formattedDate);

                                // Passes on the stage code the ticket was created with.
                                bundle.putString("c_stage_type_code", tstage.getTag().toString());
                                bundle.putString("checkin_time", formattedDate);
                                bundle.putString("where", "newticket");
                                bundle.putString("smsflaggg", "0");
                                fragment.setArguments(bundle);
                                loadFragment(fragment);
                            }

                        } else {
                            tvsavechanges.setClickable(true);
                            Toast.makeText(getActivity(), status_Message, Toast.LENGTH_SHORT).show();
                        }


                    } catch (JSONException e) {
                        tvsavechanges.setClickable(true);
                        Toast.makeText(getActivity(), "Error...please try again", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDlg.dismiss();
                // The save button is made clickable again after a failed submit.
                tvsavechanges.setClickable(true);
                Toast.makeText(getActivity(), "Network Error, Please try again !", Toast.LENGTH_SHORT).show();
                C.logite("jsonResponse", "Error: " + error.getMessage());
            }
        });
        // 10-second initial timeout, with Volley's default retry count and backoff multiplier.
        MyStringRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        //Adding request to the queue
        MyRequestQueue.add(MyStringRequest);
    }

    /**
     * Replaces the form in the frame without adding to the back stack, so Back from the new screen
     * does not return to this form.
     */
    private void loadFragment(Fragment fragment) {
        // create a FragmentManager
        android.app.FragmentManager fm = getFragmentManager();
        // create a FragmentTransaction to begin the transaction and replace the Fragment
        android.app.FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // replace the FrameLayout with new Fragment
        fragmentTransaction.replace(R.id.frameLayout, fragment);
        fragmentTransaction.commit(); // save the changes

    }

    /**
     * Builds the product lookup for the customer whose code is in the box's tag, so the tag must
     * be set before this is called. It sets mIndex to GET_CUST_PROD, which causes any pending
     * search response to be ignored.
     */
    private JSONObject getProductofCustomer() {
        mIndex = "GET_CUST_PROD";
        JSONObject jo = new JSONObject();
        try {

            jo.put("index", "GET_CUST_PROD");
            jo.put("apikey", sPref.getString("api_key", ""));
            JSONObject joData = new JSONObject();
            joData.put("cust", tv_custname.getTag().toString());
            jo.put("data", joData);
        } catch (JSONException e) {

            e.printStackTrace();
        }
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(jo);
        JSONObject param = new JSONObject();
        try {
            param.put("data", jsonArray);
            C.logite("jsonobj_listproduct", param.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return param;
    }

    /**
     * Sends the customer search. On success it rebuilds the [name, code] pairs and the distinct
     * name list, tags an exact match, and, when flag1 is above 1, shows the suggestions. "No data
     * found" appears only when the server reports a status other than success.
     */
    private void CustomerSearch(final JSONObject jsonObj) {
        RequestQueue MyRequestQueue = Volley.newRequestQueue(getActivity());

        //Creating a Request
        JsonObjectRequest MyStringRequest = new JsonObjectRequest(Request.Method.POST, C.URL, jsonObj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                pDlg.dismiss();
                Log.d("resposnse12345hcb6", response + "");
                if (mIndex.equalsIgnoreCase("SEARCH_CUST")) {
                    C.logite("response3333", response + "*****");
                    try {
                        JSONArray ja = response.getJSONArray("SEARCH_CUST");
                        String status = response.getString("Status");
                        String status_Message = response.getString("Status_message");
                        if (status.equals("success") && status_Message.equals("success")) {
                            // Results replace the previous search entirely rather than adding to
                            // it.
                            liststageeee.clear();
                            stringArrayList.clear();
                            for (int i = 0; i < ja.length(); i++) {
                                JSONObject jo = ja.getJSONObject(i);
                                C_Ucode = jo.getString("Ucode");
                                C_address1 = jo.getString("address1");
                                C_address2 = jo.getString("address2");
                                C_CODE = jo.getString("code");
                                C_CustomerName = jo.getString("customers");
                                C_mailflag = jo.getString("mailflag");
                                C_mobile = jo.getString("mobile");

                                // Address, mobile and mail flag are read into the C_ fields but
                                // not kept in the pairs.
                                String[] values = {C_CustomerName, C_CODE};
                                liststageeee.add(values);
                            }
                            // Duplicate names appear once in the dropdown. An exact match,
                            // compared ignoring case, tags its code and stops the loop, so names
                            // after the match are left out of the dropdown list.
                            for (int j = 0; j < liststageeee.size(); j++) {
                                if (!stringArrayList.contains(liststageeee.get(j)[0])) {
                                    stringArrayList.add(liststageeee.get(j)[0]);
                                    if (tv_custname.getText().toString().equalsIgnoreCase(liststageeee.get(j)[0])) {
                                        tv_custname.setTag(liststageeee.get(j)[1]);
                                        break;
                                    }
                                }
                            }

                            C.logite("cusflag1", flag1 + "");

                            // Only a search started by typing shows the dropdown. Resetting flag1
                            // to 0 here makes the next change, usually a picked suggestion, count
                            // as 1.
                            if (flag1 > 1) {
                                pDlg.dismiss();
                                C.logite("stringArrayList", code + "****");
                                ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.row_dropdown_text, android.R.id.text1, stringArrayList);
                                tv_custname.setAdapter(adapter);
                                tv_custname.setThreshold(3);
                                tv_custname.showDropDown();
                                flag1 = 0;
                            }
                        } else {
                            Toast.makeText(getActivity(), "No data found", Toast.LENGTH_SHORT).show();
                        }


                    } catch (JSONException e) {

                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDlg.dismiss();
                C.logite("jsonResponse", "Error: " + error.getMessage());
            }
        });
        MyStringRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        //Adding request to the queue
        MyRequestQueue.add(MyStringRequest);

    }

    //************************************ Customer Product Details **************************************//
    private void SelectProduct(final JSONObject jsonObj) {
        // Fetches the customer's product and call type from the server and turns the returned
        // codes into names through the local tables. An empty result array throws JSONException,
        // which is swallowed and leaves both fields as they were.
        C.logite("custcodee", tv_custname.getTag().toString());
        RequestQueue MyRequestQueue = Volley.newRequestQueue(getActivity());

        //Creating a Request
        JsonObjectRequest MyStringRequest = new JsonObjectRequest(Request.Method.POST, C.URL, jsonObj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                pDlg.dismiss();
                if (mIndex.equalsIgnoreCase("GET_CUST_PROD")) {
                    C.logite("response4444", response + "*****");
                    try {
                        JSONArray ja = response.getJSONArray("GET_CUST_PROD");
                        String status = response.getString("Status");
                        String status_Message = response.getString("Status_message");
                        if (status.equals("success") && status_Message.equals("success")) {


                            // Only the first product row is used, even if the customer has
                            // several.
                            JSONObject jo = ja.getJSONObject(0);


                            try {
                                // Both codes must exist locally. Quotes are doubled so that codes
                                // containing an apostrophe still form a valid query.
                                String productname = mDb.getData("select C_NAME from Tbl_product_search where C_CODE ='" + jo.getString("c_product_code").replace("'", "''") + "'").get(0)[0];
                                String calltype = mDb.getData("select C_NAME from Tbl_calltype where C_CODE ='" + jo.getString("call_type").replace("'", "''") + "'").get(0)[0];

                                product.setTag(jo.getString("c_product_code"));
                                tv_calltype.setTag(jo.getString("call_type"));
                                product.setText(productname);
                                tv_calltype.setText(calltype);

                            } catch (Exception e) {
                                // A missing key or a code with no local row clears both fields,
                                // text and tag, so the user must pick them. Save then stops at the
                                // empty product check.
                                e.printStackTrace();
                                product.setText("");
                                tv_calltype.setText("");
                                product.setTag("");
                                tv_calltype.setTag("");

                            }

                        } else {
                            Toast.makeText(getActivity(), "No data found", Toast.LENGTH_SHORT).show();
                        }


                    } catch (JSONException e) {

                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDlg.dismiss();
                C.logite("jsonResponse", "Error: " + error.getMessage());
            }
        });
        MyStringRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        //Adding request to the queue
        MyRequestQueue.add(MyStringRequest);

    }

    /**
     * Receives the contact screen's choice: the contact code, its name and the customer id. The
     * values are stored so that onCreateView can reapply them after back navigation, and seq_code
     * is updated at once so that a save submits this contact.
     */
    @Override
    public void mapCode(String code, String name, String cust_id) {
        Log.e("map_contact", code + "*********");

        mName = name;
        Customcode = cust_id;
        mcode = code;
        seq_code = code;
        // A form the system made anew behind the contact screen has no views yet; onCreateView
        // applies the values above when it draws them.
        if (map_contact != null) {
            map_contact.setText(name);
            tv_custname.setTag(cust_id);
        }

    }



}
