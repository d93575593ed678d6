/*
 * Shows the pending jobs of the rep whose code sits in Tbl_UserInfo, cached in the local
 * Tbl_Pendingjobs table. Each request builder sets mIndex and shows pDlg before its JSON is posted
 * to C.URL through Volley. A reply handler acts only while mIndex still names its own request; it
 * then rewrites the job and count tables and installs a new adapter. The adapter holds no rows of
 * its own: getItemCount re-reads the table, filtered by the et_search text and capped by limit.
 * Row buttons post check-in, pause and resume states, or open a call report.
 */
package com.caldevex.saji.livetrack.ui.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.caldevex.saji.livetrack.R;
import com.caldevex.saji.livetrack.activity.NewTicketActivity;
import com.caldevex.saji.livetrack.activity.ProductDetailActivity;
import com.caldevex.saji.livetrack.activity.ScrollingActivity;
import com.caldevex.saji.livetrack.common.C;
import com.caldevex.saji.livetrack.common.GPSTracker;
import com.caldevex.saji.livetrack.database.LocalDatabase;
import com.caldevex.saji.livetrack.database.MyApplication;
import com.caldevex.saji.livetrack.interfacelt.dashboard_interface;

import java.text.ParseException;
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

public class Fragment_dashboard extends Fragment implements dashboard_interface {

    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Taken from MyApplication while the field initialisers run, so the database must be ready
     * before the fragment object is constructed. The code field below queries it at that same
     * moment.
     */
    LocalDatabase mDb = MyApplication.mDb;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    public RecyclerView recycler_view;
    Button bt_new_ticket;
    EditText et_search;
    /**
     * Name of the request built last, such as GET_MYJOB, SEARCH_JOB, SEARCH_CUST, POST_JOB_STATUS
     * or POST_CALL_CUSTOMER_DETAILS. Every response listener compares it before acting, so
     * building a new request while an older one is in flight makes the older reply fall through
     * its handler.
     */
    private String mIndex;
    AutoCompleteTextView customer_search;
    TextView pending_jobs;
    TextView pending_areas;
    TextView pending_customers;
    TextView no_data_found;
    /**
     * The fields from here down to smsflag are scratch slots for one job row. Each is overwritten
     * for every element of a reply's detail array just before that row is inserted, so after a
     * reply they hold the last row.
     */
    String seq_no;//sequence number
    String jobid;//jobid
    String cust_name;//customer name
    String job_name;//job name
    String job_desc;//job descrition
    String product;//product
    String created_rep;//created rep
    String created_date;//created date
    String assig_to;//assign to
    String ref_to;//ref tp
    String deadLine;//deadline
    String curr_stage;//current stage
    String curr_status;//current status
    String updated_by;//updated by
    String updated_time;//last updated time
    String checkin_stat;//checkinstatus
    String checkin_time;//checkintime
    String c_stage_type_code;
    String n_flag;
    String smsflag;
    /**
     * The C_ fields hold the last customer parsed from a SEARCH_CUST reply. Only the name and code
     * are copied out of them into liststageeee.
     */
    String C_Ucode;
    String C_address1;
    String C_address2;
    String C_CODE;
    String C_CustomerName;
    String C_mailflag;
    String C_mobile;
    /**
     * A single dialog slot shared by every request. Each builder or button replaces it, so a
     * reply's dismiss closes whichever dialog was created most recently.
     */
    Dialog pDlg;
    /**
     * Created in onCreate on the main thread, so anything posted to it runs on the UI thread.
     */
    Handler handler;
    /**
     * Refilled from Tbl_Pendingjobs on every getItemCount call. Each array holds 15 columns in the
     * order listed there, for example index 0 is the job id, 6 the check-in state and 7 the
     * check-in time.
     */
    List<String[]> pendingjobList = new ArrayList<>();

    /**
     * Replaced by a fresh instance on every refresh or reply, so nothing should keep a reference
     * to an older adapter.
     */
    public DashbordRecyclerAdapter adapter; //you create this class below.
    /**
     * Request code passed to requestPermissions when fine location is missing.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;

    Button btn_prdDtls;
    /**
     * Row cap for the LIMIT clause in getItemCount. It starts at 50 and grows by 50 each time
     * binding reaches the last loaded row; swipe refresh and both searches put it back to 50.
     */
    int limit = 50;
    /**
     * Time chosen in the check-in picker, such as "14:05 pm". It is sent to the server and, on
     * success, written as the job's check-in time.
     */
    String selected_time = "";
    private int mHour;
    private int mMinute;
    /**
     * Counts text changes in customer_search since the dropdown was last shown, when it is reset
     * to 0. A value of exactly 1 when the delay expires is handled as a pick from the dropdown;
     * higher values are handled as typing and start a new SEARCH_CUST request.
     */
    int flag1 = 0;
    long UpdateTime = 0L;
    /**
     * Marks the last row action: "1" for check-in, "2" for pause, "0" for resume. The adapter's
     * reply handler reads it to choose between the check-in and resume branches.
     */
    String flag = "";
    LinearLayout linear_menus;
    String repname;
    public Fragment_dashboard() {
        // Required empty public constructor
    }
    /**
     * [name, code] pairs from the last successful SEARCH_CUST reply. The delayed text check
     * matches the typed name against these pairs to find the customer code.
     */
    List<String[]> liststageeee = new ArrayList<>();
    /**
     * Distinct customer names from the same reply, used as the dropdown's data.
     */
    ArrayList<String> stringArrayList = new ArrayList<String>();
    String contactperson = "";
    String excutive_phonenumber = "";
    String contactperson_mobnumber = "";
    Context context;
    /**
     * Position of the row last checked in or resumed.
     */
    int first_position;
    /**
     * Rep code read during construction. Tbl_UserInfo must already hold a row, because get(0) is
     * taken on the result. It fills the rep field of the GET_MYJOB, SEARCH_JOB and SEARCH_CUST
     * payloads.
     */
    String code = mDb.getData("select RepCode from Tbl_UserInfo").get(0)[0];
    long starttime = 0;
    String buttonStatus = "";
    /**
     * contactNo and mobileNo are set by a row's call button and read later, when the
     * POST_CALL_CUSTOMER_DETAILS reply triggers connectCall.
     */
    String contactNo = "";
    String mobileNo = "";
    /**
     * Preferences file "FSCODE". Every request builder reads its api_key entry, and an empty
     * string is sent when the entry is absent.
     */
    SharedPreferences sPref;
    /**
     * Returns a new fragment; neither argument is stored.
     */
    public static Fragment_dashboard newInstance(String param1, String param2) {
        Fragment_dashboard fragment = new Fragment_dashboard();

        return fragment;
    }

    long MillisecondTime, StartTime, TimeBuff ;
    /**
     * Job whose status request is outstanding. The POST_JOB_STATUS reply updates the
     * Tbl_Pendingjobs row that matches it.
     */
    String clicked_job_id;
     int Minutes, Seconds, MilliSeconds ;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Loads the rep code and name, opens the preferences, then asks for all pending jobs with
        // mod "0" when a network is reported. The call goes to the fragment's own sendrequestpost,
        // which handles GET_MYJOB replies.
        super.onCreate(savedInstanceState);
        context = getActivity();

            handler = new Handler();
        // Same query as the code field. repcode goes into POST_JOB_STATUS payloads, while code
        // goes into the other requests.
        repcode = mDb.getData("select RepCode from Tbl_UserInfo").get(0)[0];
        repname = mDb.getData("select c_name from Tbl_UserInfo").get(0)[0];
        sPref = getActivity().getSharedPreferences("FSCODE", Context.MODE_PRIVATE);
        if (isNetworkAvailable()) {
            sendrequestpost(getMyJobJson("0"));
        } else {
            Toast.makeText(getActivity(), "Network Error, Please try again !", Toast.LENGTH_SHORT).show();

        }
    }

    String repcode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view= inflater.inflate(R.layout.fragment_fragment_dashboard, container, false);
        // Binds views and shows the counts saved by the last reply before any network answer
        // arrives. It then wires the listeners and installs the first adapter.
        recycler_view = (RecyclerView) view.findViewById(R.id.my_recycler_view);
        bt_new_ticket = (Button) view.findViewById(R.id.bt_new_ticket);
        et_search = (EditText) view.findViewById(R.id.et_search);
        customer_search = (AutoCompleteTextView) view.findViewById(R.id.customer_search);
        pending_jobs = (TextView) view.findViewById(R.id.pending_jobs);
        pending_areas = (TextView) view.findViewById(R.id.pending_areas);
        no_data_found = (TextView) view.findViewById(R.id.no_data_found);
        pending_customers = (TextView) view.findViewById(R.id.pending_customers);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeToRefresh);
        linear_menus = (LinearLayout) view.findViewById(R.id.linear_menus);
        btn_prdDtls = (Button) view.findViewById(R.id.btn_prdDtls);
        // Tbl_pending_job_count must contain a row here, because get(0) is read three times. Each
        // reply deletes and reinserts that single row.
        String[] PendingCount = mDb.getData("select pending_jobs from Tbl_pending_job_count").get(0);
        pending_jobs.setText(PendingCount[0]);
        PendingCount = mDb.getData("select pending_areas from Tbl_pending_job_count").get(0);
        pending_areas.setText(PendingCount[0]);
        PendingCount = mDb.getData("select pending_customers from Tbl_pending_job_count").get(0);
        pending_customers.setText(PendingCount[0]);

        // The root view is given the display's full width as RecyclerView layout params, with
        // height matching the parent.
        WindowManager manager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        int width = manager.getDefaultDisplay().getWidth();
        view.setLayoutParams(new RecyclerView.LayoutParams(width,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // Clears both search boxes, so getItemCount's LIKE filter matches every row again. It
        // resets paging, hides the customer menu that mod "1" shows, and fetches the rep's full
        // job list.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                customer_search.setText("");
                et_search.setText("");
                customer_search.setText("");
                limit = 50;
                linear_menus.setVisibility(View.GONE);
                sendrequestpost(getMyJobJson("0"));
                // The spinner stops at once, and the progress dialog shown by getMyJobJson covers
                // the wait.
                mSwipeRefreshLayout.setRefreshing(false);

            }
        });
        // Ticket search runs only on the keyboard's done action. Returning false leaves the event
        // unconsumed, so the IME's default handling still runs.
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                C.logite("keeri11", actionId+"");
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    C.logite("keeri11", "keeeeri");
                    // Under 6 characters the customer suggestion lists are emptied and a toast is
                    // shown; no request is sent. From 6 characters on, the customer box is cleared
                    // and a SEARCH_JOB request is sent. The same text also stays in et_search, so
                    // getItemCount later keeps only returned rows whose id or name contains it.
                    if (v.getText().length() < 6) {
                        pendingjobList.clear();
                        stringArrayList.clear();
                        Toast.makeText(getActivity(), "Atleast Enter 6 Characters/Number then Press Enter", Toast.LENGTH_SHORT).show();
                    } else if (v.getText().length() >= 6) {
                        customer_search.setText("");
                        limit = 50;
                        C.logite("keeri", "keeeeri");
                        Ticket_Job(getTicketSearch());
                    }
                }
                return false;
            }
        });
        // Debounces customer typing. Each change cancels the pending Timer and schedules a new
        // one, so only the last change within DELAY triggers the check.
        customer_search.addTextChangedListener(new TextWatcher() {

            private Timer timer = new Timer();
            private final long DELAY = 1000; // milliseconds
            private boolean isTextChange = true;

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                // liststageeee survives only the first change after a reset, so the match loop
                // below can still find a picked name. Any later change clears it. Example: after
                // the dropdown is shown flag1 is 0; choosing "Acme" makes it 1 and keeps the
                // pairs, while typing "Ac" then "Acm" makes it 2 and clears them.
                flag1 = flag1 + 1;
                if (flag1 != 1) {
                    liststageeee.clear();
                }
                stringArrayList.clear();
                if (isTextChange) {
                    timer.cancel();
                    timer = new Timer();
                    // TimerTask runs on a background thread, so the work is moved to the UI
                    // thread. It is skipped when the fragment no longer has an activity.
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {

                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        C.logite("flag1", "" + flag1);
                                        // The tag is reset first so a previously matched
                                        // customer's code does not carry over when no name
                                        // matches.
                                        customer_search.setTag("");
                                        // s is the text from the change that scheduled this task;
                                        // since earlier tasks were cancelled, it is the latest
                                        // text. Under 3 characters nothing happens. Example: a
                                        // single paste of "Acme" with an empty pair list leaves
                                        // the tag "", sets flag1 to 2 and searches, so the
                                        // dropdown opens.
                                        if (s.length() >= 3) {
                                            et_search.setText("");
                                            limit = 50;
                                            C.logite("keeri", "keeeeri");
                                            if (flag1 > 1) {
                                                CustomerSearch(getCustomSearch());
                                            }
                                            C.logite("listviewsize", liststageeee.size() + "");
                                            // An exact name match, ignoring case, sets the tag to
                                            // that customer's code and loads its jobs. Without a
                                            // match the user typed on instead of picking, so the
                                            // search runs again and shows its dropdown.
                                            if (flag1 == 1) {
                                                C.logite("vish", customer_search.getText() + "");
                                                for (int j = 0; j < liststageeee.size(); j++) {

                                                    if (customer_search.getText().toString().equalsIgnoreCase(liststageeee.get(j)[0])) {
                                                        customer_search.setTag(liststageeee.get(j)[1]);
                                                        break;
                                                    }
                                                }
                                                if (customer_search.getTag().equals("")) {
                                                    flag1 = 2;
                                                    CustomerSearch(getCustomSearch());
                                                } else {
                                                    sendrequestpost(getMyJobJson("1"));
                                                }
                                            }


                                        }


                                    }
                                });

                            }
                        }


                    }, DELAY);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Opens a new ticket prefilled with the customer box's current text and its tag. The tag
        // is the matched customer code, or "" after an unmatched delayed check. smsflaggg is
        // always "0" from here.
        bt_new_ticket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), NewTicketActivity.class);
                if (customer_search.getText().toString().equalsIgnoreCase(" ") && customer_search.getText().toString().equalsIgnoreCase(null)) {
                    intent.putExtra("customer_name", "no_data");
                } else {
                    intent.putExtra("customer_name", customer_search.getText().toString());
                }

                if (customer_search.getTag().toString().equalsIgnoreCase(" ") && customer_search.getTag().toString().equalsIgnoreCase(null)) {
                    intent.putExtra("customer_code", "no_data");
                } else {
                    intent.putExtra("customer_code", customer_search.getTag().toString());
                }
                intent.putExtra("smsflaggg", "0");
                startActivity(intent);

            }
        });
        // The list is installed after the counts and listeners are set, so the first query uses
        // the initial limit of 50 and an empty search text.
        refreshitemlist();
        // Passes the matched customer code from the tag to the product detail screen.
        btn_prdDtls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent iproductDetail = new Intent(getActivity(), ProductDetailActivity.class);
                iproductDetail.putExtra("customer_code", customer_search.getTag().toString());
                startActivity(iproductDetail);
            }
        });




        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void refreshitemlist() {
        try {
            recycler_view.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            adapter = new DashbordRecyclerAdapter();
            recycler_view.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        // Suggestion pairs are dropped when the screen leaves, so an old pair cannot match a name
        // typed after returning.
        super.onPause();
        liststageeee.clear();
        stringArrayList.clear();

    }

    @Override
    public void onResume() {
        // Reloads the list from the table each time the fragment becomes visible, so changes
        // written to Tbl_Pendingjobs while it was hidden show up.
        super.onResume();
        Log.e("OnResumeee", "inin");
        liststageeee.clear();
        stringArrayList.clear();
        refreshitemlist();
    }

    /**
     * Also shows pDlg and sets mIndex as side effects, so it has to be called right before the
     * request is posted. Mod "0" sends C.cust as custcode. Any other mod sends the matched
     * customer code from the tag and reveals linear_menus. The shape is
     * {"data":[{"index","apikey","data":{rep,status,type,custcode}}]}.
     */
    private JSONObject getMyJobJson(String mod) {
        pDlg = C.getPDlg(getActivity());
        pDlg.show();
        mIndex = "GET_MYJOB";
        JSONObject jsonObject = new JSONObject();
        JSONObject headerJsonobject = null;
        try {

            jsonObject.put("index", mIndex);
            jsonObject.put("apikey",sPref.getString("api_key",""));

            headerJsonobject = new JSONObject();

            headerJsonobject.put("rep", code);
            headerJsonobject.put("status", C.status);
            headerJsonobject.put("type", C.type);
            if (mod.equalsIgnoreCase("0")) {
                headerJsonobject.put("custcode", C.cust);
            } else {
                headerJsonobject.put("custcode", customer_search.getTag().toString());
                linear_menus.setVisibility(View.VISIBLE);
            }
            jsonObject.put("data", headerJsonobject);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(jsonObject);
        JSONObject jo = new JSONObject();
        try {
            jo.put("data", jsonArray);
            C.logite("jsonpendingjobs", jo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }

    /*Ticket search*/
    private JSONObject getTicketSearch() {
        pDlg = C.getPDlg(getActivity());
        pDlg.show();
        mIndex = "SEARCH_JOB";
        JSONObject jsonObject = new JSONObject();
        JSONObject headerJsonobject = null;
        try {
            jsonObject.put("index", mIndex);
            jsonObject.put("apikey",sPref.getString("api_key",""));

            headerJsonobject = new JSONObject();
            JSONObject innerheaderJsonobject = new JSONObject();
            headerJsonobject.put("rep", code);
            headerJsonobject.put("str", et_search.getText().toString());
            jsonObject.put("data", headerJsonobject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(jsonObject);
        JSONObject jo = new JSONObject();
        try {
            jo.put("data", jsonArray);
            C.logite("Ticketsearch", jo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }

    /**
     * Posts a SEARCH_JOB request and, when both status fields read "success", replaces the cached
     * jobs and counts with the result. The handler does nothing besides the final dismiss when
     * mIndex has moved to another request or the status is not a success.
     */
    private void Ticket_Job(JSONObject jsonObj) {


        RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST,
                C.URL, jsonObj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("resposnse987455", response + "");
                if (mIndex.equalsIgnoreCase("SEARCH_JOB")) {
                    C.logite("response3333", response + "*****");
                    try {
                        String status = response.getString("Status");
                        String status_Message = response.getString("Status_message");
                        if (status.equals("success") && status_Message.equals("success")) {
                            // getJSONArray and getString throw JSONException when a key is
                            // missing. The catch then dismisses the dialog without rebuilding the
                            // list, and rows inserted before the failing element stay in the
                            // table.
                            JSONArray ja = response.getJSONArray("detail");
                            C.logite("jalength", ja.length() + "");
                            JSONArray jasearchjob = response.getJSONArray("SEARCH_JOB");
                            JSONObject jonew = jasearchjob.getJSONObject(0);
                            // The 1 suffix keeps these from shadowing the TextView fields of the
                            // same names, which show the new counts below.
                            String pending_jobs1 = jonew.getString("pending_jobs");
                            String pending_areas1 = jonew.getString("pending_areas");
                            String pending_customers1 = jonew.getString("pending_customers");
                            // The count table is emptied and refilled with one row, which
                            // onCreateView and the GET_MYJOB handler later read with get(0).
                            mDb.deleteDataInTable("Tbl_pending_job_count");
                            if (mDb.insertData(3, new String[]{"pending_jobs", "pending_areas", "pending_customers"}, new String[]{pending_jobs1, pending_areas1, pending_customers1}, "Tbl_pending_job_count")) {
                            }
                            pending_jobs.setText(pending_jobs1);
                            pending_areas.setText(pending_areas1);
                            pending_customers.setText(pending_customers1);
                            // All cached jobs are deleted before the loop. With an empty detail
                            // array the table stays empty and the no-data text replaces the list.
                            mDb.deleteDataInTable("Tbl_Pendingjobs");
                            if (ja.length() > 0) {
                                no_data_found.setVisibility(View.GONE);
                                recycler_view.setVisibility(View.VISIBLE);
                                for (int i = 0; i < ja.length(); i++) {
                                    JSONObject jo = ja.getJSONObject(i);
                                    seq_no = jo.getString("seq");
                                    jobid = jo.getString("jobid");
                                    cust_name = jo.getString("cust_name");
                                    job_name = jo.getString("job_name");
                                    job_desc = jo.getString("job_desc");
                                    product = jo.getString("product");
                                    created_rep = jo.getString("created_rep");
                                    created_date = jo.getString("created_date");
                                    assig_to = jo.getString("assig_to");
                                    ref_to = jo.getString("ref_to");
                                    deadLine = jo.getString("deadLine");
                                    curr_stage = jo.getString("curr_stage");
                                    curr_status = jo.getString("curr_status");
                                    updated_by = jo.getString("updated_by");
                                    updated_time = jo.getString("updated_time");
                                    checkin_stat = jo.getString("checkin_stat");
                                    checkin_time = jo.getString("checkin_time");
                                    c_stage_type_code = jo.getString("c_stage_type_code");
                                    n_flag = jo.getString("n_flag");
                                    smsflag = jo.getString("smsflag");
                                    contactperson = jo.getString("contactperson");
                                    excutive_phonenumber = jo.getString("excutive_phonenumber");
                                    contactperson_mobnumber = jo.getString("contactperson_mobnumber");
                                    // Inserts 23 columns per job. The insert's boolean result is
                                    // not acted on.
                                    if (mDb.insertData(23, new String[]{"c_sequencenumber", "c_jobid", "c_cust_name", "c_job_name", "c_job_desc", "c_products", "c_created_rep", "c_created_date", "c_assig_to", "c_ref_to", "c_deadLine", "c_curr_stage", "c_curr_status", "c_updated_by", "c_updated_time", "c_checkin_stat", "c_checkin_time", "c_stage_type_code", "n_flag", "smsflag", "contact_person", "excutive_phonenumber", "contactperson_mobnumber"}, new String[]{seq_no, jobid, cust_name, job_name, job_desc, product, created_rep, created_date, assig_to, ref_to, deadLine, curr_stage, curr_status, updated_by, updated_time, checkin_stat, checkin_time, c_stage_type_code, n_flag, smsflag, contactperson, excutive_phonenumber, contactperson_mobnumber}, "Tbl_Pendingjobs")) {
                                    }

                                }

                            } else {
                                no_data_found.setVisibility(View.VISIBLE);
                                recycler_view.setVisibility(View.GONE);
                            }
                            pDlg.dismiss();
                            // A one-column StaggeredGridLayoutManager and a new adapter trigger
                            // getItemCount, which reloads pendingjobList from the table just
                            // filled.
                            recycler_view.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
                            recycler_view.setHasFixedSize(true);
                            adapter = new DashbordRecyclerAdapter();
                            recycler_view.setAdapter(adapter);
                            C.logite("ividekeeri", "ividekeeri");
                            adapter.notifyDataSetChanged();

                        }

                    } catch (JSONException e) {
                        pDlg.dismiss();
                        e.printStackTrace();
                    }
                }
                // Runs for every reply, including ones skipped by the mIndex check and failed
                // statuses.
                pDlg.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDlg.dismiss();
                C.logite("jsonResponse", "Error: " + error.getMessage());
            }
        });

        // 10000 ms initial timeout, with Volley's default retry count and backoff multiplier.
        jor.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(jor);
    }


    /**
     * Handles GET_MYJOB replies. It is used by onCreate, swipe refresh and the customer search,
     * and the adapter calls it through Fragment_dashboard.this after a check-in or resume. When
     * mIndex no longer reads GET_MYJOB, nothing in the listener runs, not even the dismiss.
     */
    private void sendrequestpost(JSONObject jsonObj) {

        RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST,
                C.URL, jsonObj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("login_Response", response + "");
                if (mIndex.equalsIgnoreCase("GET_MYJOB")) {
                    C.logite("pending_job_response", response + "*****");
                    try {
                        String status = response.getString("Status");
                        String status_Message = response.getString("Status_message");
                        // On success both tables are replaced from the reply. The counts shown
                        // come from re-reading the count row rather than straight from the JSON.
                        if (status.equals("success") && status_Message.equals("success")) {
                            JSONArray ja = response.getJSONArray("detail");
                            C.logite("jalength", ja.length() + "");
                            JSONArray jasearchjob = response.getJSONArray("GET_MYJOB");
                            JSONObject jonew = jasearchjob.getJSONObject(0);
                            String pending_jobs1 = jonew.getString("pending_jobs");
                            String pending_areas1 = jonew.getString("pending_areas");
                            String pending_customers1 = jonew.getString("pending_customers");
                            mDb.deleteDataInTable("Tbl_pending_job_count");
                            if (mDb.insertData(3, new String[]{"pending_jobs", "pending_areas", "pending_customers"}, new String[]{pending_jobs1, pending_areas1, pending_customers1}, "Tbl_pending_job_count")) {
                            }
                            mDb.deleteDataInTable("Tbl_Pendingjobs");
                            // An empty detail array leaves Tbl_Pendingjobs empty and shows the
                            // no-data text instead of the list.
                            if (ja.length() > 0) {
                                no_data_found.setVisibility(View.GONE);
                                recycler_view.setVisibility(View.VISIBLE);
                                for (int i = 0; i < ja.length(); i++) {
                                    JSONObject jo = ja.getJSONObject(i);
                                    seq_no = jo.getString("seq");
                                    jobid = jo.getString("jobid");
                                    cust_name = jo.getString("cust_name");
                                    job_name = jo.getString("job_name");
                                    job_desc = jo.getString("job_desc");
                                    product = jo.getString("product");
                                    created_rep = jo.getString("created_rep");
                                    created_date = jo.getString("created_date");
                                    assig_to = jo.getString("assig_to");
                                    ref_to = jo.getString("ref_to");
                                    deadLine = jo.getString("deadLine");
                                    curr_stage = jo.getString("curr_stage");
                                    curr_status = jo.getString("curr_status");
                                    updated_by = jo.getString("updated_by");
                                    updated_time = jo.getString("updated_time");
                                    checkin_stat = jo.getString("checkin_stat");
                                    checkin_time = jo.getString("checkin_time");
                                    c_stage_type_code = jo.getString("c_stage_type_code");
                                    n_flag = jo.getString("n_flag");
                                    smsflag = jo.getString("smsflag");
                                    contactperson = jo.getString("contactperson");
                                    excutive_phonenumber = jo.getString("excutive_phonenumber");
                                    contactperson_mobnumber = jo.getString("contactperson_mobnumber");
                                    Log.e("sriiiiii", excutive_phonenumber + "@@@@@@" + contactperson_mobnumber + "#####" + jobid);
                                    if (mDb.insertData(23, new String[]{"c_sequencenumber", "c_jobid", "c_cust_name", "c_job_name", "c_job_desc", "c_products", "c_created_rep", "c_created_date", "c_assig_to", "c_ref_to", "c_deadLine", "c_curr_stage", "c_curr_status", "c_updated_by", "c_updated_time", "c_checkin_stat", "c_checkin_time", "c_stage_type_code", "n_flag", "smsflag", "contact_person", "excutive_phonenumber", "contactperson_mobnumber"}, new String[]{seq_no, jobid, cust_name, job_name, job_desc, product, created_rep, created_date, assig_to, ref_to, deadLine, curr_stage, curr_status, updated_by, updated_time, checkin_stat, checkin_time, c_stage_type_code, n_flag, smsflag, contactperson, excutive_phonenumber, contactperson_mobnumber}, "Tbl_Pendingjobs")) {
                                    }

                                }

                            } else {
                                no_data_found.setVisibility(View.VISIBLE);
                                recycler_view.setVisibility(View.GONE);
                            }
                            pDlg.dismiss();
                            recycler_view.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
                            recycler_view.setHasFixedSize(true);
                            adapter = new DashbordRecyclerAdapter();

                            recycler_view.setAdapter(adapter);
                            C.logite("ividekeeri", "ividekeeri");
                            adapter.notifyDataSetChanged();
                            //updating job counts
                            pending_jobs.setText(mDb.getData("select pending_jobs from Tbl_pending_job_count").get(0)[0]);
                            pending_areas.setText(mDb.getData("select pending_areas from Tbl_pending_job_count").get(0)[0]);
                            pending_customers.setText(mDb.getData("select pending_customers from Tbl_pending_job_count").get(0)[0]);

                        } else {
                            pDlg.dismiss();
                            C.logite("JSONException", "pending_job_Exception");
                            recycler_view.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
                            recycler_view.setHasFixedSize(true);
                            adapter = new DashbordRecyclerAdapter();

                            recycler_view.setAdapter(adapter);

                            adapter.notifyDataSetChanged();
                            pending_jobs.setText(mDb.getData("select pending_jobs from Tbl_pending_job_count").get(0)[0]);
                            pending_areas.setText(mDb.getData("select pending_areas from Tbl_pending_job_count").get(0)[0]);
                            pending_customers.setText(mDb.getData("select pending_customers from Tbl_pending_job_count").get(0)[0]);
                        }
                        pDlg.dismiss();
                    } catch (JSONException e) {
                        // Parse failure clears both search boxes. Clearing et_search widens
                        // getItemCount's filter to all rows. Clearing customer_search fires its
                        // watcher, but the delayed check does nothing for text under 3 characters.
                        pDlg.dismiss();

                        customer_search.setText("");
                        et_search.setText("");
                        Toast.makeText(getActivity(), "Error...please try again", Toast.LENGTH_SHORT).show();
                        C.logite("JSONException", "pending_job_Exception");
                        recycler_view.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
                        recycler_view.setHasFixedSize(true);
                        adapter = new DashbordRecyclerAdapter();

                        recycler_view.setAdapter(adapter);

                        adapter.notifyDataSetChanged();
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDlg.dismiss();
                Toast.makeText(getActivity(), "Network Error, Please try again !", Toast.LENGTH_SHORT).show();
                C.logite("jsonResponse", "Error: " + error.getMessage());
            }
        });

        jor.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(jor);
    }

    /**
     * True whenever getActiveNetworkInfo returns an object; no other property of the network is
     * tested.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    /**
     * A non-static inner class, so it reads and writes the fragment's fields directly:
     * pendingjobList, limit, mIndex, pDlg, flag and the search boxes. Every row action goes
     * through those shared fields.
     */
    public class DashbordRecyclerAdapter extends RecyclerView.Adapter<DashbordRecyclerAdapter.ViewHolder> implements com.caldevex.saji.livetrack.ui.fragment.DashbordRecyclerAdapter {
        /**
         * Debounces paging for DELAY ms, so several binds near the end produce a single reload.
         */
        private Timer timer = new Timer();
        private final long DELAY = 100; // milliseconds
        /**
         * Replaced each time a holder is created; every row's buttons use the tracker created
         * last.
         */
        GPSTracker gpsTracker;
        /**
         * Set on each button press from the tracker's location, or "0.0" for both when no location
         * is returned.
         */
        String latitude = "", longitude = "";

        @Override
        public DashbordRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_dashboard, parent, false);
            ViewHolder viewHolder = new ViewHolder(listItem);
            C.logite("innnnnn", "2");
            gpsTracker = new GPSTracker(context);
            return viewHolder;
        }


        @Override
        public void onBindViewHolder(final DashbordRecyclerAdapter.ViewHolder holder, final int position) {


            C.logite("position123", position + "");
            // Paging: with limit 50, binding position 49 (the last row the query can return)
            // raises limit to 100. After 100 ms a new adapter queries up to 100 rows and the list
            // scrolls to position 94 (limit minus 6). Once limit is 100, positions below 99 no
            // longer trigger this.
            if (position >= limit - 1) {
                limit = limit + 50;
                timer.cancel();
                timer = new Timer();

                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                refreshitemlist();
                                recycler_view.scrollToPosition(limit - 6);
                            }
                        });
                    }


                }, DELAY);
            }

            // Column map: 0 job id, 1 name, 2 creator, 3 assignee, 4 created date, 5 status, 6
            // check-in state, 7 check-in time, 8 customer, 9 stage type code, 10 n_flag, 11
            // smsflag, 12 contact person, 13 executive phone, 14 contact mobile.
            holder.job_id.setText(pendingjobList.get(position)[0]);
            holder.job_name.setText("-  " + pendingjobList.get(position)[1]);
            holder.created_by.setText(":  " + pendingjobList.get(position)[2]);
            holder.assign_to.setText(":  " + pendingjobList.get(position)[3]);
            holder.created_date.setText(":  " + pendingjobList.get(position)[4]);
            holder.status.setText(pendingjobList.get(position)[5]);
            holder.customer.setText(pendingjobList.get(position)[8]);
            holder.tv_cntctprsn.setText(pendingjobList.get(position)[12]);
            String exeNo = pendingjobList.get(position)[13];
            String contNo = pendingjobList.get(position)[14];
            Log.e("statussssqqq", exeNo + "!!!!!" + contNo + "@@@@" + pendingjobList.get(position)[0] + "");
            // This unqualified call resolves to the adapter's own sendrequestpost, whose
            // POST_CALL_CUSTOMER_DETAILS branch dials on success. callContactPerson sets mIndex to
            // that name before the request is queued.
            holder.btn_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // connectCall sends mobileNo as AgentExten and contactNo as CustPhone.
                    mobileNo = exeNo;
                    contactNo = contNo;
                    sendrequestpost(callContactPerson(contNo, pendingjobList.get(position)[12]));
                }
            });
            // A long press passes the job id to C.addtoClipboard; returning true consumes the
            // event so no click follows.
            holder.lythead.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    C.addtoClipboard(pendingjobList.get(position)[0], getActivity());
                    return true;
                }
            });
            // Same for the job name, attached to its own text view.
            holder.job_name.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    C.addtoClipboard(pendingjobList.get(position)[1], getActivity());
                    return true;
                }
            });
            if (!pendingjobList.get(position)[7].equalsIgnoreCase("") || !pendingjobList.get(position)[7].equalsIgnoreCase(null)) {
                // Elapsed time is shown only for state "1" (checked in) and "2" (paused). The
                // state "2" branch below hides it again.
                if (pendingjobList.get(position)[6].equalsIgnoreCase("2") || pendingjobList.get(position)[6].equalsIgnoreCase("1")) {
                    holder.time.setVisibility(View.VISIBLE);
                    // For a stored value containing T, only the part after T is parsed. Parsing
                    // with HH:mm reads the leading hour and minute and ignores the rest, so
                    // "…T14:05:00" yields 14:05. A ParseException leaves the time view's old text
                    // unchanged.
                    if (pendingjobList.get(position)[7].contains("T")) {
                        String[] separated = pendingjobList.get(position)[7].split("T");
                        String new_date = "";
                        try {
                            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                            Date dateObj = sdf.parse(separated[1]);
                            new_date = new SimpleDateFormat("HH:mm aa").format(dateObj);
                            if (new_date.split("\\:")[0].equalsIgnoreCase("0")) {
                                String time = "12";
                                String sendTime = time + ":" + new_date.split(":")[1];
                                SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm aa");
                                String formattedDate = dateFormat.format(new Date()).toString();
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
                                Date date1 = simpleDateFormat.parse(sendTime);
                                Date date2 = simpleDateFormat.parse(formattedDate);
                                long difference = date2.getTime() - date1.getTime();
                                int days = (int) (difference / (1000 * 60 * 60 * 24));
                                int hours = (int) ((difference - (1000 * 60 * 60 * 24 * days)) / (1000 * 60 * 60));
                                int min = (int) (difference - (1000 * 60 * 60 * 24 * days) - (1000 * 60 * 60 * hours)) / (1000 * 60);
                                String time_difference = hours + ":" + min + " hrs";
                                if (time_difference.contains("-")) {
                                    time_difference = time_difference.replace("-", "");
                                }
                                holder.time.setText(time_difference);
                            } else {
                                // Now is formatted with HH:mm aa and parsed back with HH:mm, so
                                // both times land on the same default day and their difference is
                                // just the clock gap.
                                SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm aa");
                                String formattedDate = dateFormat.format(new Date()).toString();
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
                                Date date1 = simpleDateFormat.parse(new_date);
                                Date date2 = simpleDateFormat.parse(formattedDate);
                                long difference = date2.getTime() - date1.getTime();
                                C.logite("gettime1", date1 + "");
                                C.logite("gettime", date2 + "");
                                // Example: check-in 14:05, now 16:30 gives 8,700,000 ms, so days
                                // 0, hours 2, minutes 25, shown as "2:25 hrs". Minutes are not
                                // zero-padded, so 2 h 5 min reads "2:5 hrs".
                                int days = (int) (difference / (1000 * 60 * 60 * 24));
                                int hours = (int) ((difference - (1000 * 60 * 60 * 24 * days)) / (1000 * 60 * 60));
                                int min = (int) (difference - (1000 * 60 * 60 * 24 * days) - (1000 * 60 * 60 * hours)) / (1000 * 60);
                                String time_difference = hours + ":" + min + " hrs";
                                // When now is earlier than the check-in, both parts come out
                                // negative and only the signs are removed. Check-in 23:50 and now
                                // 00:10 give -85,200,000 ms, which is hours -23 and minutes -40,
                                // displayed as "23:40 hrs".
                                if (time_difference.contains("-")) {
                                    time_difference = time_difference.replace("-", "");
                                }
                                holder.time.setText(time_difference);
                            }

                            C.logite("new_format", new_date);
                        } catch (final ParseException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Same computation for a stored time without a T, such as "14:05 pm"
                        // written by a check-in. It is parsed whole, and HH:mm stops after the
                        // minutes.
                        String new_date = "";
                        try {
                            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                            Date dateObj = sdf.parse(pendingjobList.get(position)[7]);
                            new_date = new SimpleDateFormat("HH:mm aa").format(dateObj);
                            if (new_date.split("\\:")[0].equalsIgnoreCase("0")) {
                                String time = "12";
                                String sendTime = time + ":" + new_date.split(":")[1];
                                SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm aa");
                                String formattedDate = dateFormat.format(new Date()).toString();
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
                                Date date1 = simpleDateFormat.parse(sendTime);
                                Date date2 = simpleDateFormat.parse(formattedDate);
                                long difference = date2.getTime() - date1.getTime();
                                int days = (int) (difference / (1000 * 60 * 60 * 24));
                                int hours = (int) ((difference - (1000 * 60 * 60 * 24 * days)) / (1000 * 60 * 60));
                                int min = (int) (difference - (1000 * 60 * 60 * 24 * days) - (1000 * 60 * 60 * hours)) / (1000 * 60);
                                String time_difference = hours + ":" + min + " hrs";
                                if (time_difference.contains("-")) {
                                    time_difference = time_difference.replace("-", "");
                                }
                                holder.time.setText(time_difference);
                            } else {
                                SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm aa");
                                String formattedDate = dateFormat.format(new Date()).toString();
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
                                Date date1 = simpleDateFormat.parse(new_date);
                                Date date2 = simpleDateFormat.parse(formattedDate);
                                long difference = date2.getTime() - date1.getTime();
                                int days = (int) (difference / (1000 * 60 * 60 * 24));
                                int hours = (int) ((difference - (1000 * 60 * 60 * 24 * days)) / (1000 * 60 * 60));
                                int min = (int) (difference - (1000 * 60 * 60 * 24 * days) - (1000 * 60 * 60 * hours)) / (1000 * 60);
                                String time_difference = hours + ":" + min + " hrs";
                                if (time_difference.contains("-")) {
                                    time_difference = time_difference.replace("-", "");
                                }
                                holder.time.setText(time_difference);
                            }

                            C.logite("new_format", new_date);
                        } catch (final ParseException e) {
                            e.printStackTrace();
                        }

                    }
                } else {
                    holder.time.setVisibility(View.GONE);
                }

                // Button sets by check-in state: "1" shows pause and checkout; "2" shows only
                // resume; "0" or "-1" shows check-in only when n_flag is "0.0". Every other
                // combination hides all four buttons.
                if (pendingjobList.get(position)[6].equalsIgnoreCase("1")) {
                    holder.paused.setVisibility(View.VISIBLE);
                    holder.checkout.setVisibility(View.VISIBLE);
                    holder.checkin.setVisibility(View.GONE);
                    holder.resume.setVisibility(View.GONE);
                } else if (pendingjobList.get(position)[6].equalsIgnoreCase("2")) {
                    holder.paused.setVisibility(View.GONE);
                    holder.checkout.setVisibility(View.GONE);
                    holder.checkin.setVisibility(View.GONE);
                    holder.resume.setVisibility(View.VISIBLE);
                    holder.time.setVisibility(View.GONE);
                } else if (pendingjobList.get(position)[6].equalsIgnoreCase("0") && pendingjobList.get(position)[10].equalsIgnoreCase("0.0")) {
                    holder.paused.setVisibility(View.GONE);
                    holder.checkout.setVisibility(View.GONE);
                    holder.checkin.setVisibility(View.VISIBLE);
                    holder.resume.setVisibility(View.GONE);
                } else if (pendingjobList.get(position)[6].equalsIgnoreCase("-1") && pendingjobList.get(position)[10].equalsIgnoreCase("0.0")) {
                    holder.paused.setVisibility(View.GONE);
                    holder.checkout.setVisibility(View.GONE);
                    holder.checkin.setVisibility(View.VISIBLE);
                    holder.resume.setVisibility(View.GONE);
                } else {
                    holder.paused.setVisibility(View.GONE);
                    holder.checkout.setVisibility(View.GONE);
                    holder.checkin.setVisibility(View.GONE);
                    holder.resume.setVisibility(View.GONE);
                }


                Runnable runnable = new Runnable() {
                    public void run() {

                        MillisecondTime = SystemClock.uptimeMillis() - StartTime;
                        UpdateTime = TimeBuff + MillisecondTime;
                        Seconds = (int) (UpdateTime / 1000);
                        Minutes = Seconds / 60;

                        Seconds = Seconds % 60;
                        MilliSeconds = (int) (UpdateTime % 1000);
                        holder.time.setText("" + Minutes + ":"
                                + String.format("%02d", Seconds) + ":"
                                + String.format("%03d", MilliSeconds));
                        handler.postDelayed(this, 0);
                    }

                };


                // Tapping the row header opens the job's detail screen with the job id and
                // buttonVisible set to "0".
                holder.lythead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), ScrollingActivity.class);
                        intent.putExtra("jobId", pendingjobList.get(position)[0]);
                        intent.putExtra("buttonVisible", "0");
                        startActivity(intent);

                    }
                });

                // The order of checks matters. A missing permission starts the system request and
                // returns false at once, so the user taps again after granting it. Disabled
                // providers open location settings. Only then is a location read and the time
                // picker shown, defaulting to the current time in 12-hour mode.
                holder.checkin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (checkAndRequestPermissions()) {
                            if (provider()) {
                                Location location = gpsTracker.getLocation();
                                if (location != null) {
                                    latitude = Double.toString(location.getLatitude());
                                    longitude = Double.toString(location.getLongitude());
                                } else {
                                    latitude = "0.0";
                                    longitude = "0.0";
                                }

                                flag = "1";
                                // Process to get Current Time
                                final Calendar c = Calendar.getInstance();
                                mHour = c.get(Calendar.HOUR_OF_DAY);
                                mMinute = c.get(Calendar.MINUTE);

                                // Show Time Picker dialog to choose the time.
                                TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(),
                                        new TimePickerDialog.OnTimeSetListener() {

                                            @Override
                                            public void onTimeSet(TimePicker view, int hourOfDay,
                                                                  int minute) {

                                                // hourOfDay 14 and minute 5 give "14:05 pm"; 9 and
                                                // 30 give "09:30 am".
                                                selected_time = String.format("%02d:%02d %s", hourOfDay, minute, hourOfDay < 12 ? "am" : "pm");
                                                SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm ");
                                                String formattedDate1 = dateFormat.format(new Date()).toString();
                                                Date date = new Date();
                                                String dateString3 = dateFormat.format(date);
                                                try {
                                                        // The "HH:mm " pattern reads the hour and minute of
                                                        // both strings and ignores the am or pm suffix. With
                                                        // now at 16:30, picking 17:00 is rejected and
                                                        // picking 16:00 is sent.
                                                        if (dateFormat.parse(selected_time).after(dateFormat.parse(formattedDate1))) {
                                                        Toast.makeText(getActivity(), "Action time cannot be greater than Current time", Toast.LENGTH_SHORT).show();
                                                    } else {
                                                        if (isNetworkAvailable()) {
                                                            // clicked_job_id and flag "1" tell the reply handler
                                                            // which row to update and to store selected_time as
                                                            // its check-in time. jobstatus sets mIndex to
                                                            // POST_JOB_STATUS.
                                                            buttonStatus = "BtnChecked";
                                                            pDlg = C.getPDlg(getActivity());
                                                            pDlg.show();
                                                            clicked_job_id = pendingjobList.get(position)[0];
                                                            first_position = position;
                                                            sendrequestpost(jobstatus(pendingjobList.get(position)[0], "1", selected_time, latitude, longitude));
                                                            Log.e("edfke", "" + jobstatus(pendingjobList.get(position)[0], "1", selected_time, latitude, longitude));

                                                        } else {
                                                            Toast.makeText(getActivity(), "Network Error, Please try again !", Toast.LENGTH_SHORT).show();

                                                        }
                                                    }
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }, mHour, mMinute, false);
                                timePickerDialog.show();
                            } else {
                                Toast.makeText(getActivity(), "Enable GPS or Network", Toast.LENGTH_SHORT).show();
                                Intent onGPS = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                getActivity().startActivity(onGPS);
                            }
                        } else {
                            Toast.makeText(context, "Location Permission Need", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                holder.checkout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checkout sends no status request here. It collects the job's data into
                        // arguments and replaces this screen with a Call_Report_Fragment.
                        if (checkAndRequestPermissions()) {
                            if (provider()) {
                                Location location = gpsTracker.getLocation();
                                if (location != null) {
                                    latitude = Double.toString(location.getLatitude());
                                    longitude = Double.toString(location.getLongitude());
                                } else {
                                    latitude = "0.0";
                                    longitude = "0.0";
                                }


                                // The stored check-in time for this job is read back with the id
                                // escaped by sqlLiteral. get(0) needs the row to exist in
                                // Tbl_Pendingjobs.
                                String checkin_time = mDb.getData("select c_checkin_time from Tbl_Pendingjobs where c_jobid= '" + sqlLiteral(pendingjobList.get(position)[0]) + "'").get(0)[0];
                                C.logite("checkintime", checkin_time);
                                // Checkout time uses a 12-hour clock, such as "04:30 PM".
                                SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm aa");
                                String formattedDate = dateFormat.format(new Date()).toString();
                                Bundle arguments = new Bundle();
                                arguments.putString("jobId", pendingjobList.get(position)[0]);
                                arguments.putString("checkout_time", formattedDate);
                                arguments.putString("assigned_to", pendingjobList.get(position)[3]);
                                arguments.putString("c_stage_type_code", pendingjobList.get(position)[9]);
                                arguments.putString("where", "dashboard");
                                arguments.putString("smsflaggg", pendingjobList.get(position)[11]);
                                arguments.putString("latitude", latitude);
                                arguments.putString("longitude", longitude);
                                if (checkin_time.contains("T")) {
                                    String[] separated = checkin_time.split("T");
                                    String new_date = "";
                                    try {
                                        // H:mm is parsed and reformatted with K, whose hours run 0
                                        // to 11. 14:05 becomes "2:05 PM", while 00:15 becomes
                                        // "0:15 AM", which the branch below rewrites as "12:15
                                        // AM". 12:30 becomes "0:30 PM" and then "12:30 PM".
                                        SimpleDateFormat sdf = new SimpleDateFormat("H:mm");
                                        Date dateObj = sdf.parse(separated[1]);
                                        new_date = new SimpleDateFormat("K:mm aa").format(dateObj);
                                        if (new_date.split("\\:")[0].equalsIgnoreCase("0")) {
                                            String time = "12";
                                            String sendTime = time + ":" + new_date.split(":")[1];
                                            arguments.putString("checkin_time", sendTime);
                                        } else {
                                            arguments.putString("checkin_time", new_date);
                                        }
                                    } catch (final ParseException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // A stored value without T, such as "14:05 pm" from a
                                    // check-in, is converted the same way. When parsing fails, the
                                    // bundle gets no checkin_time key at all.
                                    String new_date = "";
                                    try {
                                        SimpleDateFormat sdf = new SimpleDateFormat("H:mm");
                                        Date dateObj = sdf.parse(checkin_time);
                                        new_date = new SimpleDateFormat("K:mm aa").format(dateObj);

                                        if (new_date.split("\\:")[0].equalsIgnoreCase("0")) {
                                            String time = "12";
                                            String sendTime = time + ":" + new_date.split(":")[1];
                                            C.logite("SenddTimeeee", sendTime + "**");

                                            arguments.putString("checkin_time", sendTime);

                                        } else {
                                            arguments.putString("checkin_time", new_date);
                                        }
                                        C.logite("new_format", new_date);
                                    } catch (final ParseException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // loadFragment pushes the report onto the back stack, so Back
                                // returns to this dashboard.
                                Call_Report_Fragment llayout = new Call_Report_Fragment();
                                llayout.setArguments(arguments);
                                loadFragment(llayout);


                                // call reporting
                            } else {
                                Toast.makeText(getActivity(), "Enable GPS or Network", Toast.LENGTH_SHORT).show();
                                Intent onGPS = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                getActivity().startActivity(onGPS);
                            }
                        } else {
                            Toast.makeText(context, "Location Permission Need", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                holder.paused.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (checkAndRequestPermissions()) {
                            if (provider()) {
                                Location location = gpsTracker.getLocation();
                                if (location != null) {
                                    latitude = Double.toString(location.getLatitude());
                                    longitude = Double.toString(location.getLongitude());
                                } else {
                                    latitude = "0.0";
                                    longitude = "0.0";
                                }


                                // Pause sends action "2" with the current 12-hour time. The
                                // buttons switch to resume right away, before the reply arrives;
                                // the reply with n_ret 2 then marks the row paused and rebuilds
                                // the list.
                                buttonStatus = "BtnPaused";
                                pDlg = C.getPDlg(getActivity());
                                pDlg.show();

                                flag = "2";
                                SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm aa");
                                String formattedDate1 = dateFormat.format(new Date()).toString();
                                clicked_job_id = pendingjobList.get(position)[0];
                                sendrequestpost(jobstatus(pendingjobList.get(position)[0], "2", formattedDate1, latitude, longitude));
                                holder.checkin.setVisibility(View.GONE);
                                holder.checkout.setVisibility(View.GONE);
                                holder.paused.setVisibility(View.GONE);
                                holder.resume.setVisibility(View.VISIBLE);
                            } else {
                                Toast.makeText(getActivity(), "Enable GPS or Network", Toast.LENGTH_SHORT).show();
                                Intent onGPS = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                getActivity().startActivity(onGPS);
                            }
                        } else {
                            Toast.makeText(context, "Location Permission Need", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
                holder.resume.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (checkAndRequestPermissions()) {
                            if (provider()) {
                                Location location = gpsTracker.getLocation();
                                if (location != null) {
                                    latitude = Double.toString(location.getLatitude());
                                    longitude = Double.toString(location.getLongitude());
                                } else {
                                    latitude = "0.0";
                                    longitude = "0.0";
                                }


                                // Resume sends action "1" like a check-in, but flag "0" sends the
                                // reply to the resume branch. That branch stores the current time
                                // as the new check-in time instead of selected_time.
                                first_position = position;
                                buttonStatus = "BtnResume";
                                flag = "0";
                                pDlg = C.getPDlg(getActivity());
                                pDlg.show();
                                SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm aa");
                                String formattedDate = dateFormat.format(new Date()).toString();
                                clicked_job_id = pendingjobList.get(position)[0];
                                sendrequestpost(jobstatus(pendingjobList.get(position)[0], "1", formattedDate, latitude, longitude));

                                holder.checkin.setVisibility(View.GONE);
                                holder.checkout.setVisibility(View.VISIBLE);
                                holder.paused.setVisibility(View.VISIBLE);
                                holder.resume.setVisibility(View.GONE);
                            } else {
                                Toast.makeText(getActivity(), "Enable GPS or Network", Toast.LENGTH_SHORT).show();
                                Intent onGPS = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                getActivity().startActivity(onGPS);
                            }
                        } else {
                            Toast.makeText(context, "Location Permission Need", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
                C.logite("postittooo", "00");

            }
        }


        /**
         * Moves the row at itemBIndex to position 0 of pendingjobList; itemAIndex only appears in
         * the log.
         */
        public void swapItems(int itemAIndex, int itemBIndex) {

            Log.e("swappp", itemAIndex + " " + itemBIndex);

            String[] ss = pendingjobList.get(itemAIndex);
            String[] itemBiIndx = pendingjobList.get(itemBIndex);
            pendingjobList.remove(itemBIndex);
            pendingjobList.add(0, itemBiIndx);
            notifyDataSetChanged();
        }

        /**
         * Builds the POST_CALL_CUSTOMER_DETAILS payload and claims mIndex. The rep's own name goes
         * under contactperson, the contact number under contactpersonnumber, and the row's contact
         * person under agentname.
         */
        public JSONObject callContactPerson(String contact_no, String contact_person){
            JSONObject jsonObject = new JSONObject();
            mIndex="POST_CALL_CUSTOMER_DETAILS";
            try {
                jsonObject.put("index", mIndex);
                jsonObject.put("apikey",sPref.getString("api_key",""));

                JSONObject headerJsonobject = new JSONObject();
                headerJsonobject.put("contactperson", repname);
                headerJsonobject.put("contactpersonnumber", contact_no);
                headerJsonobject.put("agentname", contact_person);
                jsonObject.put("data", headerJsonobject);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(jsonObject);
            JSONObject jo = new JSONObject();
            try {
                jo.put("data", jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.e("daadadaa",""+jo);
            return jo;
        }

        /**
         * The customer number goes in as CustPhone and the executive number as AgentExten in the
         * query string, and the URL is posted with no body. Both listeners are empty, so neither
         * success nor failure is reported.
         */
        public void connectCall(String MobileNumber, String ContactNumber) {
            String call_url=C.CALL_URL+"?CustPhone="+ContactNumber+"&AgentExten="+MobileNumber;
            Log.e("urrrrlllll",""+call_url);
            // the key is appended after logging so it never reaches the log
            call_url = call_url + "&SecKey=YOUR_SEC_KEY";
            RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
            StringRequest jor = new StringRequest(Request.Method.POST,
                    call_url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });
            requestQueue.add(jor);

        }

        /**
         * True only when fine location is already granted. Otherwise the system request starts and
         * false is returned before the user answers.
         */
        public boolean checkAndRequestPermissions() {
            int permissionLocation = ContextCompat.checkSelfPermission(getActivity(),
                    android.Manifest.permission.ACCESS_FINE_LOCATION);
            List<String> listPermissionsNeeded = new ArrayList<>();
            if (permissionLocation != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(android.Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (!listPermissionsNeeded.isEmpty()) {
                ActivityCompat.requestPermissions(getActivity(), listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
                return false;
            }
            return true;
        }

        /**
         * True when either the GPS or the network provider is enabled.
         */
        public boolean provider() {
            boolean status;
            LocationManager locationManager = (LocationManager) context.getSystemService(context.LOCATION_SERVICE);
            boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean isNetworkEnabled = locationManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            Log.e("GPSSS--", "" + isGPSEnabled + "" + isNetworkEnabled);
            if (!isGPSEnabled && !isNetworkEnabled) {
                status = false;
            } else
                status = true;
            return status;
        }

        /**
         * Queries the database on every call, and RecyclerView calls this often. With limit 50 and
         * search text "123", the filter reads "c_jobid LIKE '%123%' OR c_job_name LIKE '%123%'
         * limit 50". Empty text matches every row.
         */
        @Override
        public int getItemCount() {
            C.logite("postittooo", "01");
            // quotes are doubled so the search text cannot break out of the SQL literal
            String searchText = et_search.getText().toString().replace("'", "''");
            pendingjobList = mDb.getData("Tbl_Pendingjobs", new String[]{"c_jobid", "c_job_name", "c_created_rep", "c_assig_to", "c_created_date", "c_curr_status", "c_checkin_stat", "c_checkin_time", "c_cust_name", "c_stage_type_code", "n_flag", "smsflag", "contact_person", "excutive_phonenumber", "contactperson_mobnumber"}, "c_jobid LIKE '%" + searchText + "%' OR c_job_name LIKE '%" + searchText + "%' limit " + limit, null);
            C.logite(" pendingjobListsiz", pendingjobList.size() + "**");
            return pendingjobList.size();
        }

        /**
         * Holds the row's views. btn_call and lythead are LinearLayouts that take click listeners.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            LinearLayout btn_call;
            LinearLayout lythead;
            TextView time;
            TextView job_id;
            TextView job_name;
            TextView created_by;
            TextView assign_to;
            TextView created_date;
            TextView status;
            TextView customer;
            TextView cat;
            Button checkin;
            Button checkout;
            Button paused;
            Button resume;
            TextView tv_cntctprsn;
            ImageButton imgdelete;

            public ViewHolder(View itemView) {
                super(itemView);
                C.logite("postittooo", "02");
                time = (TextView) itemView.findViewById(R.id.time);
                job_id = (TextView) itemView.findViewById(R.id.job_id);
                job_name = (TextView) itemView.findViewById(R.id.job_name);
                created_by = (TextView) itemView.findViewById(R.id.created_by);
                assign_to = (TextView) itemView.findViewById(R.id.assign_to);
                created_date = (TextView) itemView.findViewById(R.id.created_date);
                status = (TextView) itemView.findViewById(R.id.status);
                customer = (TextView) itemView.findViewById(R.id.customer);
                checkin = (Button) itemView.findViewById(R.id.checkin);
                checkout = (Button) itemView.findViewById(R.id.checkout);
                paused = (Button) itemView.findViewById(R.id.paused);
                resume = (Button) itemView.findViewById(R.id.resume);
                lythead = (LinearLayout) itemView.findViewById(R.id.lythead);
                tv_cntctprsn = (TextView) itemView.findViewById(R.id.tv_cntctprsn);
                btn_call = (LinearLayout) itemView.findViewById(R.id.btn_call);

            }
        }

        /**
         * Replaces whatever sits in the activity's frameLayout container and records the swap on
         * the back stack under the name "Call_Report_Fragment".
         */
        private void loadFragment(Fragment fragment) {
            FragmentTransaction fragmentManager = getFragmentManager().beginTransaction();
            fragmentManager.addToBackStack("Call_Report_Fragment");
            fragmentManager.replace(R.id.frameLayout, fragment);
            fragmentManager.commit();
        }

        private boolean isNetworkAvailable() {
            ConnectivityManager connectivityManager
                    = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            return activeNetworkInfo != null;
        }

        /**
         * Handles the replies to row actions, POST_JOB_STATUS and POST_CALL_CUSTOMER_DETAILS. The
         * dialog is dismissed first for every reply; any other mIndex value does nothing more.
         */
        private void sendrequestpost(JSONObject jsonObj) {
            Log.e("jsonobj", jsonObj + "");
            RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
            JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST,
                    C.URL, jsonObj, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.e("pausingbtn", response + "");
                    pDlg.dismiss();
                    if (mIndex.equalsIgnoreCase("POST_JOB_STATUS")) {
                        try {
                            // Both arrays are read before the status check, so a reply without
                            // them throws, and the exception is only printed.
                            JSONArray jsonArrayJobStatus = response.getJSONArray("POST_JOB_STATUS");
                            JSONArray jsonArrayDetail = response.getJSONArray("detail");
                            String status = response.getString("Status");
                            String status_Message = response.getString("Status_message");
                            if (status.equals("success") && status_Message.equals("success")) {
                                JSONObject jsonObjectJobStatus = jsonArrayJobStatus.getJSONObject(0);
                                JSONObject jsonObjectDetail = jsonArrayDetail.getJSONObject(0);
                                // RetrunPauseResult and RetrunPauseJob describe another job the
                                // server paused. When the result reads "Succeed", that job's row
                                // is marked state "2" locally as well.
                                String pauseResult = jsonObjectJobStatus.getString("RetrunPauseResult");
                                String pauseJob = jsonObjectJobStatus.getString("RetrunPauseJob");
                                int PauseStatus = jsonObjectJobStatus.getInt("PauseStatus");
                                String status_ = Integer.toString(PauseStatus);
                                int n_ret = jsonObjectDetail.getInt("n_ret");
                                String sucess_message = Integer.toString(n_ret);
                                // n_ret 1 means check-in or resume succeeded, and n_ret 2 means a
                                // pause succeeded. Any other value changes nothing besides the
                                // earlier dismiss.
                                if (sucess_message.equalsIgnoreCase("1")) {
                                    if (flag.equalsIgnoreCase("1")) {
                                        mDb.updateAnyData("Tbl_Pendingjobs", new String[]{"c_checkin_stat", "c_checkin_time"}, new String[]{"1", selected_time}, "c_jobid='" + sqlLiteral(clicked_job_id) + "'");
                                        if(pauseResult.equalsIgnoreCase("Succeed")){

                                            mDb.updateAnyData("Tbl_Pendingjobs", new String[]{"c_checkin_stat"}, new String[]{"2"}, "c_jobid='" + sqlLiteral(pauseJob) + "'");
                                        }
                                        // The call is qualified because the adapter declares its
                                        // own sendrequestpost. The unqualified call would go to
                                        // the job-status handler, which ignores GET_MYJOB replies.
                                        // getMyJobJson also shows a new progress dialog and
                                        // switches mIndex to GET_MYJOB.
                                        Fragment_dashboard.this.sendrequestpost(getMyJobJson("0"));
                                        Toast.makeText(getActivity(), "Checked In Successfully ", Toast.LENGTH_SHORT).show();
                                    } else {
                                        // Resume stores the current 12-hour time, such as "04:30
                                        // PM", as the new check-in time.
                                        SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm aa");
                                        String formattedDate = dateFormat.format(new Date()).toString();
                                        mDb.updateAnyData("Tbl_Pendingjobs", new String[]{"c_checkin_stat", "c_checkin_time"}, new String[]{"1", formattedDate}, "c_jobid='" + sqlLiteral(clicked_job_id) + "'");
                                        if(pauseResult.equalsIgnoreCase("Succeed")){

                                            mDb.updateAnyData("Tbl_Pendingjobs", new String[]{"c_checkin_stat"}, new String[]{"2"}, "c_jobid='" + sqlLiteral(pauseJob) + "'");
                                        }
                                        Fragment_dashboard.this.sendrequestpost(getMyJobJson("0"));
                                        Toast.makeText(getActivity(), "Job Resumed", Toast.LENGTH_SHORT).show();

                                    }
                                } else if (sucess_message.equalsIgnoreCase("2")) {
                                    // Pause only flips the state column to "2"; the list is
                                    // rebuilt from the table without a new fetch.
                                    mDb.updateAnyData("Tbl_Pendingjobs", new String[]{"c_checkin_stat"}, new String[]{"2"}, "c_jobid='" + sqlLiteral(clicked_job_id) + "'");
                                    recycler_view.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
                                    recycler_view.setHasFixedSize(true);
                                    adapter = new DashbordRecyclerAdapter();
                                    recycler_view.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                    Toast.makeText(getActivity(), "Job Paused", Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                Toast.makeText(getActivity(), status_Message, Toast.LENGTH_SHORT).show();

                            }
                        } catch (JSONException e) {

                            e.printStackTrace();
                        }
                    } else if (mIndex.equalsIgnoreCase("POST_CALL_CUSTOMER_DETAILS")) {
                        try {
                            String status = response.getString("Status");
                            String status_Message = response.getString("Status_message");
                            JSONArray jsonArrayJobStatus = response.getJSONArray("POST_CALL_CUSTOMER_DETAILS");
                            // On success the server's msg is shown and connectCall dials with the
                            // numbers stored by the call button. On failure only msg is shown.
                            if (status.equals("success") && status_Message.equals("success")) {
                                JSONObject jsonObject = jsonArrayJobStatus.getJSONObject(0);
                                String msg = jsonObject.getString("msg");
                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                connectCall(mobileNo,contactNo);
                            } else {
                                JSONObject jsonObject = jsonArrayJobStatus.getJSONObject(0);
                                String msg = jsonObject.getString("msg");
                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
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
                    Toast.makeText(getActivity(), "Network Error, Please try again !", Toast.LENGTH_SHORT).show();
                    C.logite("jsonResponse", "Error: " + error.getMessage());
                }
            });

            jor.setRetryPolicy(new DefaultRetryPolicy(10000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            requestQueue.add(jor);
        }

        /**
         * Builds the POST_JOB_STATUS payload and sets mIndex, so the adapter's handler picks up
         * the reply. Action "1" is used for check-in and resume, and "2" for pause.
         */
        private JSONObject jobstatus(String job_id, String action, String time, String latitude, String longitude) {
            mIndex = "POST_JOB_STATUS";
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("index", "POST_JOB_STATUS");
                jsonObject.put("apikey",sPref.getString("api_key",""));

                JSONObject headerJsonobject = new JSONObject();
                headerJsonobject.put("rep", repcode);
                headerJsonobject.put("jobid", job_id);
                headerJsonobject.put("action", action);
                headerJsonobject.put("time", time);
                headerJsonobject.put("lat", latitude);
                headerJsonobject.put("long", longitude);
                jsonObject.put("data", headerJsonobject);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            JSONArray jsonArray = new JSONArray();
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


    // doubles single quotes so the value stays inside an SQL string literal
    private String sqlLiteral(String value) {
        // A job id such as AB'1 becomes AB''1, which SQL reads back as AB'1. null is passed
        // through as null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Same envelope as the other builders, with index SEARCH_CUST. It sends the typed text, the
     * rep code and C.type as brfilter, and it also shows pDlg and sets mIndex.
     */
    private JSONObject getCustomSearch() {
        pDlg = C.getPDlg(getActivity());
        pDlg.show();
        mIndex = "SEARCH_CUST";
        JSONObject jsonObject = new JSONObject();
        JSONObject headerJsonobject = null;
        try {
            jsonObject.put("index", mIndex);
            jsonObject.put("apikey",sPref.getString("api_key",""));

            headerJsonobject = new JSONObject();
            headerJsonobject.put("str", customer_search.getText().toString());
            headerJsonobject.put("rep", code);
            headerJsonobject.put("brfilter", C.type);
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
     * Fills liststageeee with [name, code] pairs and stringArrayList with distinct names for the
     * dropdown. After several edits (flag1 > 1) the dropdown is shown; otherwise the customer's
     * jobs are loaded with getMyJobJson("1").
     */
    private void CustomerSearch(JSONObject jsonObj) {

        RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST,
                C.URL, jsonObj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Dismissed before the mIndex check, so every reply closes the dialog.
                pDlg.dismiss();
                Log.d("resposnse12345hcb6", response + "");
                if (mIndex.equalsIgnoreCase("SEARCH_CUST")) {
                    C.logite("responseSEARCH_CUST", response + "*****");
                    try {
                        // SEARCH_CUST is read before the status check, so a reply without it
                        // throws and is only printed.
                        JSONArray ja = response.getJSONArray("SEARCH_CUST");
                        String status = response.getString("Status");
                        String status_Message = response.getString("Status_message");
                        if (status.equals("success") && status_Message.equals("success")) {
                            // Lists are replaced only on success; otherwise a "No data found"
                            // toast is shown.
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
                                // Only the name and code are kept from each customer; the other C_
                                // fields are overwritten on each pass.
                                String[] values = new String[]{C_CustomerName, C_CODE};
                                liststageeee.add(values);
                                C.logite("customernameeeee", liststageeee.get(i)[0]);


                            }
                            // Names are deduplicated for the dropdown, while liststageeee keeps
                            // every pair. An exact match sets the tag and stops the loop, so later
                            // names are not added. A reply of Acme then Beta with "Acme" typed
                            // gives a dropdown of just Acme and Acme's code as the tag.
                            for (int j = 0; j < liststageeee.size(); j++) {
                                if (!stringArrayList.contains(liststageeee.get(j)[0])) {
                                    stringArrayList.add(liststageeee.get(j)[0]);
                                    C.logite("enthinoveendi", "5");
                                    C.logite("liststageeeegetvalue)", liststageeee.get(j)[0]);
                                    if (customer_search.getText().toString().equalsIgnoreCase(liststageeee.get(j)[0])) {
                                        C.logite("enthinoveendi", "4");
                                        C.logite("customertag", liststageeee.get(j)[1]);
                                        customer_search.setTag(liststageeee.get(j)[1]);
                                        break;
                                    }
                                    C.logite("dataaaaaaaaaa", liststageeee.get(j)[1]);
                                }
                            }

                            C.logite("cusflag1", flag1 + "");

                            // After several edits the dropdown opens with a 3-character threshold,
                            // matching the watcher's minimum. flag1 is reset to 0 so the next
                            // single change is handled as a pick.
                            if (flag1 > 1) {
                                pDlg.dismiss();
                                C.logite("stringArrayList", (code + "****"));
                                ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(getActivity(), R.layout.row_dropdown_text, android.R.id.text1, stringArrayList);
                                customer_search.setAdapter(adapter3);
                                customer_search.setThreshold(3);
                                customer_search.showDropDown();
                                flag1 = 0;
                            } else {

                                // With flag1 at 1 or less, the jobs for the tagged customer are
                                // loaded. That tag is "" when no name matched exactly.
                                sendrequestpost(getMyJobJson("1"));


                                C.logite("enthinoveendi", "25");
                            }
                            C.logite("vishnu", "" + flag1);

                        }else{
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

        // Same timeout and retry settings as the other requests.
        jor.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(jor);
    }

}
