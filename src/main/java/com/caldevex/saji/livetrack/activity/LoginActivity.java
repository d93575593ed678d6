/*
 * Logs a user in against the server with Volley JSON POSTs and, after a full login, downloads a
 * long series of lists into the local database before opening HomePageActivity. Each request
 * builder writes its endpoint name into the shared mIndex field, and the single response listener
 * in sendrequestpost branches on mIndex, rewrites the matching table, then builds and sends the
 * next request, so the steps run as one strict chain with one request outstanding at a time. A
 * user whose typed credentials match the stored Tbl_UserInfo row counts as an old user and leaves
 * after the pending-job step, while a new user runs all 21 steps. When a password was saved,
 * onCreate logs in at once through sendrequestpostforlogin, which stores only the login row and
 * opens the home screen directly. The FSCODE preferences file carries the api key, secure key and
 * flags that these paths share.
 */
package com.caldevex.saji.livetrack.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.caldevex.saji.livetrack.interfacelt.InterfaceUpdateApplication;
import com.google.firebase.iid.FirebaseInstanceId;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The screen also implements InterfaceUpdateApplication, whose updateResponse callback resends the
 * login request along whichever path the remebered flag selects, so an outside caller can restart
 * the login without going through the button.
 */
public class LoginActivity extends Activity implements InterfaceUpdateApplication {
    /**
     * Database handle read from the MyApplication static when this activity is constructed; every
     * count query, table wipe and row insert in this class goes through this one object, so
     * MyApplication must have set it before the activity is created.
     */
    LocalDatabase mDb = MyApplication.mDb;
    EditText etpassword, etusername;
    Button btnlogin, reset;
    private JSONObject jsonObj = null;
    /**
     * Scratch fields filled while parsing replies. code holds c_code from the login reply and is
     * sent as rep by most later builders, so those builders are only meaningful after a login
     * reply has been parsed. The job fields are overwritten for each pending-job row just before
     * that row is inserted.
     */
    String code, repcode, username, password, cust_name, mobile, job_name, job_desc, product, curr_stage, curr_status, address1, address2, customers, Ucode, mailflag, ref_to, assig_to, created_date, created_rep, updated_time, updated_by, checkin_stat, checkin_time, deadLine, c_stage_type_code, n_flag, smsflag, seq_no, jobid;
    /**
     * Holds the text new user or old user, set on every login attempt before the request goes out,
     * and read only in the GET_MYJOB branch to decide whether the master-list chain runs or the
     * home screen opens at once.
     */
    String user;
    /**
     * Preferences file named FSCODE. In this class it stores api_key, securekey, secureflag and
     * ISSAVEPASSWORD, and remenberOtp is read from it on exit.
     */
    SharedPreferences sPref;
    private int mMode;
    /**
     * Endpoint name of the reply being awaited. Every builder writes it before returning its
     * payload and both response listeners read it when the reply arrives, so a builder must be
     * called directly before the send it belongs to; building a second payload in between would
     * make the first reply take the wrong branch.
     */
    private String mIndex;
    /**
     * Progress dialog from C.getPDlg. getLoginJson shows it, and it is dismissed when a login
     * fails, when an old user leaves after the job step, on some GET_DEF_CODE outcomes, and on any
     * Volley error.
     */
    Dialog pDlg;
    int backpress = 0;
    /**
     * Set to true only in loginclick, the automatic login with a saved password. updateResponse
     * and userLogin read it to choose sendrequestpostforlogin over the full sendrequestpost chain.
     */
    private boolean remebered = false;
    TextView version;
    CheckBox chk1;
    /**
     * Contact details of the pending-job row currently being parsed, starting as empty strings and
     * overwritten per row.
     */
    String c_contact_person="", excutive_phonenumber="",contactperson_mobnumber="";
    LinearLayout video_help;
    /**
     * notification receives the jobId extra the activity was started with. When it is non-null at
     * the end of a login, HomePageActivity is started with that job id, buttonVisible 1, and the
     * notifytypeeeeee and leave_from_dt extras re-read from the launching intent.
     */
    String notifytypeeee, fromdateeeee, notification = "";
    /**
     * Secure key received as an intent extra; onCreate copies it into preferences so getLoginJson
     * can send it.
     */
    String securekey = "";
    /**
     * Receiver for the local broadcast action tokenReceiver, registered in onCreate. It only logs
     * the token extra; the login request reads the token from FirebaseInstanceId instead.
     */
    BroadcastReceiver tokenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String refreshToken = intent.getStringExtra("token");
            // Broadcasts that carry no token extra are ignored.
            if (refreshToken != null) {
                Log.e("RefreshTokenChikku", refreshToken + "-");
            }
        }
    };
    /**
     * The device ANDROID_ID from Settings.Secure, read in onCreate and sent inside the input field
     * of every login request.
     */
    String DEVICE_ID;

    /**
     * Request code passed to ActivityCompat.requestPermissions by checkAndRequestPermissions.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;

    /**
     * Wires the views and listeners, applies credentials passed in through the intent, restores
     * the saved user row and, when the save-password flag is set, starts the automatic login
     * before onCreate returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_login);
        // The dialog is only created here; getLoginJson shows it when a login request is built.
        pDlg = C.getPDlg(this);
        // Registered through LocalBroadcastManager, so only broadcasts sent inside this app with
        // the action tokenReceiver reach the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(tokenReceiver,
                new IntentFilter("tokenReceiver"));
        etusername = (EditText) findViewById(R.id.etusername);
        // Preferences are loaded before the intent and saved-login blocks below, which both read
        // and write them; moving this line lower would leave sPref null there.
        sPref = getSharedPreferences("FSCODE", this.MODE_PRIVATE);
        etpassword = (EditText) findViewById(R.id.etpassword);
        btnlogin = (Button) findViewById(R.id.btnlogin);
        reset = (Button) findViewById(R.id.reset);
        chk1 = (CheckBox) findViewById(R.id.chk1);
        version = (TextView) findViewById(R.id.version);
        video_help = (LinearLayout) findViewById(R.id.video_help);
        // Shows the versionName after Ver:, or nothing after it when getVersionName could not look
        // up the package.
        version.setText("Ver: " + getVersionName());
        // Moves the cursor to the end of any text already in the fields.
        etusername.setSelection(etusername.getText().length());
        etpassword.setSelection(etpassword.getText().length());
        // Read once here; getLoginJson builds the input field from this value, so it must be set
        // before any login request.
        DEVICE_ID = Settings.Secure.getString(LoginActivity.this.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Manual login. It classifies the user against the stored row, validates the fields,
        // checks permissions and network, then starts the full sendrequestpost chain. remebered is
        // not changed here.
        btnlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are trimmed, so a field holding only spaces counts as empty below.
                // These trimmed values are what gets stored in Tbl_UserInfo after a successful
                // login.
                username = etusername.getText().toString().trim();
                password = etpassword.getText().toString().trim();
                // getData returns rows as string arrays; the first cell of the first row is the
                // count. A count of 0, meaning no user ever stored on this device, makes this a
                // new user.
                List<String[]> size = mDb.getData("select count(*) from Tbl_UserInfo");
                if (size.get(0)[0].equalsIgnoreCase("0")) {
                    user = "new user";
                } else if (mDb.getData("select c_userId from Tbl_UserInfo").get(0)[0].equalsIgnoreCase(username) && mDb.getData("select c_password from Tbl_UserInfo").get(0)[0].equalsIgnoreCase(password)) {
                    // Old user only when both the stored c_userId and c_password match the typed
                    // values, compared with equalsIgnoreCase. Each query reads only the first
                    // stored row, which is the only row a successful login leaves in the table.
                    user = "old user";
                } else {
                    // Any mismatch, such as a different account on this device, marks a new user
                    // and so runs the whole master-list chain after the job step.
                    user = "new user";
                }
                // Checks run in order: username, then password, then permissions, then network;
                // the first failing check shows its toast and nothing is sent.
                if (username.equalsIgnoreCase("")) {
                    Toast.makeText(LoginActivity.this, "Enter User Name!", Toast.LENGTH_SHORT).show();
                } else if (password.equalsIgnoreCase("")) {
                    Toast.makeText(LoginActivity.this, "Enter Password!", Toast.LENGTH_SHORT).show();
                } else if (checkAndRequestPermissions()) {
                    if (isNetworkAvailable()) {
                        // getLoginJson is evaluated first, so the dialog is shown and mIndex is
                        // set to login before the POST leaves; the reply then enters the login
                        // branch of sendrequestpost.
                        sendrequestpost(getLoginJson());
                    } else {
                        Toast.makeText(getApplicationContext(), "Network Error, Please try again !", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Credentials handed in by the launching intent prefill both fields. The secure key is
        // stored with secureflag 1 and committed synchronously, so the values are on disk before
        // any login request reads securekey from preferences.
        if (getIntent().getStringExtra("username") != null) {
            etusername.setText(getIntent().getStringExtra("username"));
            etpassword.setText(getIntent().getStringExtra("password"));
            securekey = getIntent().getStringExtra("securekey");
            SharedPreferences.Editor editor = sPref.edit();
            editor.putString("securekey", securekey);
            editor.putString("secureflag", "1");
            editor.commit();
            Log.e("djgfir", "fdjogd");
        }
        // Runs after the intent block, so a stored user row replaces any username passed in the
        // intent.
        List<String[]> savedLogin = mDb.getData("SELECT C_USERID,C_PASSWORD FROM  Tbl_UserInfo");

        if (savedLogin.size() > 0) {
            etusername.setText(savedLogin.get(0)[0]);
            Log.e("passssssword", sPref.getInt("ISSAVEPASSWORD", 0) + "");
            // ISSAVEPASSWORD defaults to 0 when it was never written, so on a first launch only
            // the username is filled and the password field gets focus.
            if (sPref.getInt("ISSAVEPASSWORD", 0) == 1) {
                etpassword.setText(savedLogin.get(0)[1]);
                // The checkbox listener is attached further down, so checking the box here does
                // not fire it and does not rewrite the preference.
                chk1.setChecked(true);
                // Automatic login with the stored password through the short path. The request is
                // asynchronous and Volley delivers its reply on the main thread after onCreate
                // returns, so notification below is already read from the intent by the time the
                // reply is handled.
                loginclick();
            } else {
                etpassword.requestFocus();
            }
        }


        getIntent().getExtras();
        Log.e("ROB", "CCCCCCC");
        // jobId extra, present when the screen is opened from a notification. Its being non-null
        // decides which extras are forwarded to HomePageActivity once login finishes.
        notification = getIntent().getStringExtra("jobId");

        if (getIntent().getStringExtra("jobId") != null) {
            Log.e("jobisssssssss", notification);
        }
        // Writes the save-password choice at once with commit: 1 when checked, 0 when cleared. A
        // later onCreate reads it to decide on the automatic login.
        chk1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences.Editor edit = sPref.edit();
                if (isChecked) {
                    edit.putInt("ISSAVEPASSWORD", 1);
                    edit.commit();
                } else {
                    edit.putInt("ISSAVEPASSWORD", 0);
                    edit.commit();
                }
            }
        });
        C.logite("deviceiddd", DEVICE_ID + "*******");
        // Reset asks for confirmation in a custom dialog built from item_custom_dialog before
        // wiping local data.
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View pastOrderDialog = LayoutInflater.from(LoginActivity.this).inflate(R.layout.item_custom_dialog, null);
                final AlertDialog deleteDialog = new AlertDialog.Builder(LoginActivity.this).create();
                deleteDialog.setView(pastOrderDialog);
                TextView tv = (TextView) pastOrderDialog.findViewById(R.id.textview_sub_head_name);
                tv.setText("Are you Sure you want to Reset?");
                pastOrderDialog.findViewById(R.id.btnOkay).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteDialog.dismiss();
                        // deleteAll wipes the local data. On success both fields are emptied and
                        // the box is unchecked; if it was checked, its listener then writes
                        // ISSAVEPASSWORD 0, so the next launch does not log in automatically.
                        // Preferences such as api_key are not touched here.
                        if (mDb.deleteAll()) {
                            Toast.makeText(LoginActivity.this, "Appliation Reseted", Toast.LENGTH_SHORT).show();
                            etusername.setText("");
                            etpassword.setText("");
                            chk1.setChecked(false);
                        } else {
                            // deleteAll reported failure; only a short toast is shown and the
                            // fields keep their text.
                            Toast.makeText(LoginActivity.this, "no", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                pastOrderDialog.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteDialog.dismiss();
                    }
                });
                // Centred window with a transparent background so only the custom layout's own
                // shape is visible.
                deleteDialog.getWindow().setGravity(Gravity.CENTER);
                deleteDialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(android.graphics.Color.TRANSPARENT));

                deleteDialog.show();
                // With setCancelable(false), back presses and outside taps do not close the
                // dialog; only its two buttons do.
                deleteDialog.setCancelable(false);
            }
        });

        // Opens the help video with ACTION_VIEW, which hands the link to whatever app handles it,
        // and only when isNetworkAvailable reports a network.
        video_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkAvailable()) {
                    Intent myIntent = new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://video.example/login-help"));
                    startActivity(myIntent);
                } else {
                    Toast.makeText(LoginActivity.this, "Network Error, Please try again !", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Builds the login payload and, as side effects, shows the progress dialog and sets mIndex to
     * login. The result is an outer object whose data array holds one object with index login and
     * a data object of securekey, uid, pwd, input, ver and device_token; unlike the other builders
     * it carries no apikey.
     */
    private JSONObject getLoginJson() {
        pDlg.show();
        mIndex = "login";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("index", "login");
            JSONObject headerJsonobject = new JSONObject();
            // Saved secure key, or an empty string before one has been stored.
            headerJsonobject.put("securekey", sPref.getString("securekey", ""));
            // uid and pwd are read straight from the fields without trimming, while the username
            // and password stored after success are the trimmed copies.
            headerJsonobject.put("uid", etusername.getText().toString());
            headerJsonobject.put("pwd", etpassword.getText().toString());
            // Joins C.login and the device id, each followed by a tilde, into a single input
            // string.
            headerJsonobject.put("input", C.login + "~" + DEVICE_ID + "~");
            // Version code sent as a string; it is 0 when getVersionCode could not look up the
            // package.
            headerJsonobject.put("ver", String.valueOf(getVersionCode()));
            // The FCM registration token can be null before registration has finished; org.json's
            // put with a null value removes the key, so device_token is then left out of the
            // payload.
            String Fcmtoken = FirebaseInstanceId.getInstance().getToken();
            Log.e("FcmTokennnnnnn", Fcmtoken + "-");
            headerJsonobject.put("device_token", Fcmtoken);
            jsonObject.put("data", headerJsonobject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The request object is wrapped in a one-element array under data, the same envelope every
        // builder in this class returns.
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

    /**
     * Returns the installed package's versionCode, or 0 when the PackageManager lookup throws
     * NameNotFoundException.
     */
    public int getVersionCode() {
        int v = 0;
        try {
            v = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return v;
    }


    /**
     * Step 2 of the chain, sent from the login branch: asks for the rep's pending jobs, filtered
     * by C.status, C.type and C.cust, authenticated by the api_key the login reply just saved.
     */
    private JSONObject getMyJobJson() {
        mIndex = "GET_MYJOB";

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("index", "GET_MYJOB");
            jsonObject.put("apikey", sPref.getString("api_key", ""));
            JSONObject headerJsonobject = new JSONObject();
            // code is the c_code parsed from the login reply, so this builder is only meaningful
            // after that reply was handled.
            headerJsonobject.put("rep", code);
            headerJsonobject.put("status", C.status);
            headerJsonobject.put("type", C.type);
            headerJsonobject.put("custcode", C.cust);
            jsonObject.put("data", headerJsonobject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(jsonObject);
        JSONObject jo = new JSONObject();
        try {
            jo.put("data", jsonArray);
            // Logs the complete payload before it is sent; the other builders log theirs the same
            // way under their own tags.
            C.logite("jsonpendingjobs", jo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }


    /**
     * Replaces the normal back action with an exit confirmation. Confirming ends the whole process
     * rather than only this screen; cancelling just closes the dialog.
     */
    @Override
    public void onBackPressed() {
        final AlertDialog deleteDialog1 = new AlertDialog.Builder(LoginActivity.this).create();
        View pastOrderDialog = LayoutInflater.from(this).inflate(R.layout.item_custom_dialog, null);
        deleteDialog1.setView(pastOrderDialog);
        TextView tv = (TextView) pastOrderDialog.findViewById(R.id.textview_sub_head_name);
        tv.setText("Exit from LiveTrack?");
        pastOrderDialog.findViewById(R.id.btnOkay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // When remenberOtp is 0 or was never set, secureflag is reset to 0 and committed
                // before the process goes down, so the reset survives the kill below.
                if (sPref.getInt("remenberOtp", 0) == 0) {
                    String secureflag = sPref.getString("secureflag", "0");
                    SharedPreferences.Editor editor = sPref.edit();
                    editor.putString("secureflag", "0");
                    editor.commit();
                }
                // finishAffinity closes this task's activities, the task is moved to the back,
                // then the process is killed and System.exit is called with status 1.
                finishAffinity();
                moveTaskToBack(true);
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);
            }
        });

        pastOrderDialog.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog1.dismiss();
            }
        });
        deleteDialog1.getWindow().setGravity(Gravity.CENTER);
        deleteDialog1.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));

        deleteDialog1.show();
        // As with the reset dialog, setCancelable(false) leaves only the two buttons able to close
        // it.
        deleteDialog1.setCancelable(false);

    }

    /**
     * Step 3, the first master list, reached only for a new user or when the job step failed. It
     * sends the rep code both as the search string str and as rep, with C.type as brfilter.
     */
    private JSONObject getCustomSearch() {
        mIndex = "SEARCH_CUST";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("index", "SEARCH_CUST");
            // api_key saved from the login reply; it is empty if the preferences were cleared.
            jsonObject.put("apikey", sPref.getString("api_key", ""));

            JSONObject headerJsonobject = new JSONObject();
            headerJsonobject.put("str", code);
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
            C.logite("jsonobjjjjnewwwwww", jo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jo;
    }

    /**
     * Step 4: SEARCH_PRODUCT with an empty search string, so the server gets no text filter and
     * its reply fills Tbl_product_search.
     */
    private JSONObject Product_Search() {
        mIndex = "SEARCH_PRODUCT";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("index", "SEARCH_PRODUCT");
            jsonObject.put("apikey", sPref.getString("api_key", ""));

            JSONObject headerJsonobject = new JSONObject();
            headerJsonobject.put("str", "");
            jsonObject.put("data", headerJsonobject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(jsonObject);
        JSONObject jo = new JSONObject();
        try {
            jo.put("data", jsonArray);
            C.logite("jsonobjjjjnewwwvdvdwww", jo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }

    /**
     * Step 6: SEARCH_EMP with an empty search string; its reply fills Tbl_employee_search with
     * code and name pairs.
     */
    private JSONObject getEmployeeList() {
        mIndex = "SEARCH_EMP";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("index", "SEARCH_EMP");
            jsonObject.put("apikey", sPref.getString("api_key", ""));

            JSONObject headerJsonobject = new JSONObject();
            headerJsonobject.put("str", "");
            jsonObject.put("data", headerJsonobject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(jsonObject);
        JSONObject jo = new JSONObject();
        try {
            jo.put("data", jsonArray);
            C.logite("jsonobjjjjnewwwvdvdwww", jo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }

    /**
     * Step 5: GET_PROFILE for the rep in code; the reply fills Tbl_Edit_Profile with a
     * Last_sync_date stamp.
     */
    private JSONObject getProfile() {
        mIndex = "GET_PROFILE";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("index", "GET_PROFILE");
            jsonObject.put("apikey", sPref.getString("api_key", ""));
            JSONObject headerJsonobject = new JSONObject();
            headerJsonobject.put("rep", code);
            jsonObject.put("data", headerJsonobject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(jsonObject);
        JSONObject jo = new JSONObject();
        try {
            jo.put("data", jsonArray);
            C.logite("jsonobjjjjnewwwwww222", jo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }

    /**
     * Step 7: SEARCH_JOBTYPE with an empty search string; the reply fills Tbl_search_jobtype.
     */
    private JSONObject Search_Jobtype() {
        mIndex = "SEARCH_JOBTYPE";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("index", "SEARCH_JOBTYPE");
            jsonObject.put("apikey", sPref.getString("api_key", ""));

            JSONObject headerJsonobject = new JSONObject();
            headerJsonobject.put("str", "");
            jsonObject.put("data", headerJsonobject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONArray jsonArray = new JSONArray();
        jsonArray.put(jsonObject);

        JSONObject jo = new JSONObject();
        try {
            jo.put("data", jsonArray);
            C.logite("jsonobjjjj5555", jo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jo;
    }

    /**
     * Step 8: SEARCH_JOBNATURE with an empty search string; the reply fills Tbl_search_jobnature
     * with id and jobnature pairs.
     */
    private JSONObject Search_Jobnature() {
        mIndex = "SEARCH_JOBNATURE";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("index", "SEARCH_JOBNATURE");
            jsonObject.put("apikey", sPref.getString("api_key", ""));

            JSONObject headerJsonobject = new JSONObject();
            headerJsonobject.put("str", "");
            jsonObject.put("data", headerJsonobject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONArray jsonArray = new JSONArray();
        jsonArray.put(jsonObject);

        JSONObject jo = new JSONObject();
        try {
            jo.put("data", jsonArray);
            C.logite("jsonobjjjj6666", jo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jo;
    }

    /**
     * Step 9: SEARCH_STAGE with an empty search string plus C.jobid as jobid; its reply also
     * carries a stage type code per row.
     */
    private JSONObject getStagee() {
        mIndex = "SEARCH_STAGE";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("index", "SEARCH_STAGE");
            jsonObject.put("apikey", sPref.getString("api_key", ""));
            JSONObject headerJsonobject = new JSONObject();
            headerJsonobject.put("str", "");
            // C.jobid is read at build time, so it carries whatever that shared value holds when
            // this step is reached.
            headerJsonobject.put("jobid", C.jobid);
            jsonObject.put("data", headerJsonobject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONArray jsonArray = new JSONArray();
        jsonArray.put(jsonObject);
        JSONObject jo = new JSONObject();
        try {
            jo.put("data", jsonArray);
            C.logite("jsonobjjjjnewwwwww1", jo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jo;
    }

    /**
     * Step 10: SEARCH_STATUS with an empty search string; the reply fills Tbl_status.
     */
    private JSONObject getStatus() {
        mIndex = "SEARCH_STATUS";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("index", "SEARCH_STATUS");
            jsonObject.put("apikey", sPref.getString("api_key", ""));

            JSONObject headerJsonobject = new JSONObject();
            headerJsonobject.put("str", "");
            jsonObject.put("data", headerJsonobject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONArray jsonArray = new JSONArray();
        jsonArray.put(jsonObject);

        JSONObject jo = new JSONObject();
        try {
            jo.put("data", jsonArray);
            C.logite("jsonobjjjj8888", jo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jo;
    }

    /**
     * Step 11: SEARCH_STAGE_TYPE with an empty search string; the reply fills
     * Tbl_new_ticket_stage.
     */
    private JSONObject get_new_ticket_stage() {
        mIndex = "SEARCH_STAGE_TYPE";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("index", "SEARCH_STAGE_TYPE");
            jsonObject.put("apikey", sPref.getString("api_key", ""));

            JSONObject headerJsonobject = new JSONObject();
            headerJsonobject.put("str", "");
            jsonObject.put("data", headerJsonobject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONArray jsonArray = new JSONArray();
        jsonArray.put(jsonObject);

        JSONObject jo = new JSONObject();
        try {
            jo.put("data", jsonArray);
            C.logite("jsonobjjjj8888", jo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jo;
    }

    /**
     * Step 19: SEARCH_CALLTYPE with an empty search string; the reply fills Tbl_calltype.
     */
    private JSONObject get_calltype() {
        mIndex = "SEARCH_CALLTYPE";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("index", "SEARCH_CALLTYPE");
            jsonObject.put("apikey", sPref.getString("api_key", ""));

            JSONObject headerJsonobject = new JSONObject();
            headerJsonobject.put("str", "");
            jsonObject.put("data", headerJsonobject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONArray jsonArray = new JSONArray();
        jsonArray.put(jsonObject);

        JSONObject jo = new JSONObject();
        try {
            jo.put("data", jsonArray);
            C.logite("jsonobjjjj8888", jo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jo;
    }

    /**
     * Step 20: GET_LEAD_LIST_NEW for the rep in code; the reply fills Tbl_Leadtype.
     */
    private JSONObject getLeadType() {
        mIndex = "GET_LEAD_LIST_NEW";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("index", "GET_LEAD_LIST_NEW");
            jsonObject.put("apikey", sPref.getString("api_key", ""));
            JSONObject headerJsonobject = new JSONObject();
            headerJsonobject.put("rep", code);
            jsonObject.put("data", headerJsonobject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(jsonObject);
        JSONObject jo = new JSONObject();
        try {
            jo.put("data", jsonArray);
            C.logite("jsonojectleadtype", jo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }

    /**
     * Step 21, the last of the chain: GET_DEF_CODE for the rep in code. Its handler opens
     * HomePageActivity whatever the outcome.
     */
    private JSONObject getRepDefaultCode() {
        mIndex = "GET_DEF_CODE";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("index", "GET_DEF_CODE");
            jsonObject.put("apikey", sPref.getString("api_key", ""));
            JSONObject headerJsonobject = new JSONObject();
            headerJsonobject.put("rep", code);
            jsonObject.put("data", headerJsonobject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(jsonObject);
        JSONObject jo = new JSONObject();
        try {
            jo.put("data", jsonArray);
            C.logite("jsonojectdefaultcode", jo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }

    /**
     * Step 12: GET_AREA_LIST with an empty inner data object, so only index and apikey identify
     * the call.
     */
    private JSONObject getAreaList() {
        mIndex = "GET_AREA_LIST";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("index", "GET_AREA_LIST");
            jsonObject.put("apikey", sPref.getString("api_key", ""));
            JSONObject headerJsonobject = new JSONObject();
            jsonObject.put("data", headerJsonobject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(jsonObject);
        JSONObject jo = new JSONObject();
        try {
            jo.put("data", jsonArray);
            C.logite("jsonojectareacodeee", jo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }

    /**
     * Step 13: GET_CITY_LIST, again with an empty inner data object.
     */
    private JSONObject getCitylist() {
        mIndex = "GET_CITY_LIST";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("index", "GET_CITY_LIST");
            jsonObject.put("apikey", sPref.getString("api_key", ""));
            JSONObject headerJsonobject = new JSONObject();
            jsonObject.put("data", headerJsonobject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(jsonObject);
        JSONObject jo = new JSONObject();
        try {
            jo.put("data", jsonArray);
            C.logite("jsonojectcitycodeee", jo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }

    /**
     * Step 14: GET_CUST_CAT_LIST with an empty inner data object; the reply fills
     * Tbl_Categorytmaster.
     */
    private JSONObject getCustomerCategoryList() {
        mIndex = "GET_CUST_CAT_LIST";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("index", "GET_CUST_CAT_LIST");
            jsonObject.put("apikey", sPref.getString("api_key", ""));
            JSONObject headerJsonobject = new JSONObject();
            jsonObject.put("data", headerJsonobject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(jsonObject);
        JSONObject jo = new JSONObject();
        try {
            jo.put("data", jsonArray);
            C.logite("jsonojectcitycodeee", jo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }

    /**
     * Step 15: GET_BR_LIST with an empty inner data object; the reply carries six branch fields
     * per row.
     */
    private JSONObject getBranchmaster() {
        mIndex = "GET_BR_LIST";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("index", "GET_BR_LIST");
            jsonObject.put("apikey", sPref.getString("api_key", ""));
            JSONObject headerJsonobject = new JSONObject();
            jsonObject.put("data", headerJsonobject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(jsonObject);
        JSONObject jo = new JSONObject();
        try {
            jo.put("data", jsonArray);
            C.logite("jsonojectbranchcodeee", jo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }

    /**
     * Step 16: GET_CUST_GRP_LIST with an empty inner data object; the reply fills Tbl_CustGroup.
     */
    private JSONObject getcustomerGroup() {
        mIndex = "GET_CUST_GRP_LIST";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("index", "GET_CUST_GRP_LIST");
            jsonObject.put("apikey", sPref.getString("api_key", ""));
            JSONObject headerJsonobject = new JSONObject();
            jsonObject.put("data", headerJsonobject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONArray jsonArray = new JSONArray();
        jsonArray.put(jsonObject);
        JSONObject jo = new JSONObject();
        try {
            jo.put("data", jsonArray);
            C.logite("jsoncustomerrrrrrrr", jo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }

    private JSONObject getLeaveMaster() {
        mIndex = "GET_LEAVE_MST_LIST";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("index", "GET_LEAVE_MST_LIST");
            jsonObject.put("apikey", sPref.getString("api_key", ""));
            JSONObject headerJsonobject = new JSONObject();
            headerJsonobject.put("rep", code);
            jsonObject.put("data", headerJsonobject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(jsonObject);
        JSONObject jo = new JSONObject();
        try {
            jo.put("data", jsonArray);
            C.logite("jsoncustreference", jo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }

    /**
     * Step 18: GET_CUST_REF_LIST with an empty inner data object; the reply fills
     * Tbl_Referencegroup.
     */
    private JSONObject getReferencegroup() {
        mIndex = "GET_CUST_REF_LIST";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("index", "GET_CUST_REF_LIST");
            jsonObject.put("apikey", sPref.getString("api_key", ""));
            JSONObject headerJsonobject = new JSONObject();
            jsonObject.put("data", headerJsonobject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(jsonObject);
        JSONObject jo = new JSONObject();
        try {
            jo.put("data", jsonArray);
            C.logite("jsoncustreference", jo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }

    /**
     * Step 17: GET_NOTIFICATION for the rep in code, with C.Notification sent as flag.
     */
    private JSONObject getCustomerNotification() {
        mIndex = "GET_NOTIFICATION";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("index", "GET_NOTIFICATION");
            jsonObject.put("apikey", sPref.getString("api_key", ""));
            JSONObject headerJsonobject = new JSONObject();
            headerJsonobject.put("rep", code);
            headerJsonobject.put("flag", C.Notification);
            jsonObject.put("data", headerJsonobject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(jsonObject);
        JSONObject jo = new JSONObject();
        try {
            jo.put("data", jsonArray);
            C.logite("getCustomerNotificationdata", jo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }

    /**
     * Posts jsonObj to C.URL and handles the reply by mIndex. Each success branch empties its
     * table, inserts one row per array element and sends the next step, so a new user's login
     * makes 21 POSTs in turn. After the login step, a failure status or a JSONException still
     * moves on to the next step, so one bad list does not stop the sync; a Volley error stops the
     * chain where it happened.
     */
    private void sendrequestpost(JSONObject jsonObj) {
        // A new request queue is created on every call, so each step of the chain goes through its
        // own queue.
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        final JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, C.URL, jsonObj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // the login response carries the api and secure keys
                        if (!mIndex.equalsIgnoreCase("login")) {
                            Log.d("login_Responseee", response + "");
                        }
                        // Login reply: it counts as accepted only when both Status and
                        // Status_message equal success exactly; anything else goes to the failure
                        // branch.
                        if (mIndex.equalsIgnoreCase("login")) {
                            try {
                                String Status = response.getString("Status");
                                String Status_Message = response.getString("Status_message");
                                if (Status.equals("success") && Status_Message.equals("success")) {
                                    JSONArray ja = response.getJSONArray("login");
                                    // The table is emptied before the insert, so it holds only the
                                    // row for this login and the old-user check later reads
                                    // exactly that row.
                                    mDb.deleteDataInTable("Tbl_UserInfo");
                                    JSONObject jo = ja.getJSONObject(0);
                                    // Kept in the field because getMyJobJson and the later
                                    // builders send it as rep.
                                    code = jo.getString("c_code");
                                    String c_name = jo.getString("c_name");
                                    String c_mobile = jo.getString("c_mobile");
                                    String c_email = jo.getString("c_email");
                                    String image_path = jo.getString("image_path");
                                    String usertype = jo.getString("usertype");
                                    Log.e("dwdfwefew", usertype);
                                    SharedPreferences.Editor editor = sPref.edit();
                                    // The api_key and securekey from the reply replace the saved
                                    // ones. Every later builder reads api_key back from sPref, and
                                    // commit writes synchronously before the next step is built
                                    // below.
                                    editor.putString("api_key", jo.getString("apikey"));
                                    String apikeyy = sPref.getString("api_key", "");
                                    editor.putString("securekey", jo.getString("securekey"));
                                    editor.commit();
                                    // Stores the trimmed username and password of this login with
                                    // the profile fields; 8 is the column count. The empty block
                                    // means an insert failure does not stop the chain.
                                    if (mDb.insertData(8, new String[]{"RepCode", "c_userId", "c_password", "c_name", "c_mob", "c_email", "image_path", "usertype"}, new String[]{code, username, password, c_name, c_mobile, c_email, image_path, usertype}, "Tbl_UserInfo")) {

                                    }
                                    // Moves on to step 2 with the dialog still showing; it stays
                                    // up until the chain ends.
                                    sendrequestpost(getMyJobJson());

                                } else {
                                    pDlg.dismiss();
                                    // This status message ends the session: every preference is
                                    // cleared, including the keys and the save-password flag, and
                                    // the splash screen is started.
                                    String keyfail = "@@keyAuthFailed";
                                    if (Status_Message.equalsIgnoreCase(keyfail)) {
                                        SharedPreferences.Editor editor = sPref.edit();
                                        editor.clear();
                                        editor.commit();
                                        Intent intent = new Intent(getApplicationContext(), SplashScreenActivity.class);
                                        startActivity(intent);
                                    } else {
                                        // Any other failure message is shown to the user as bad
                                        // credentials, and the screen stays open for another try.
                                        Log.e("errr", Status_Message);
                                        Toast.makeText(getApplicationContext(), "Invalid Username or Password", Toast.LENGTH_SHORT).show();

                                    }
                                }


                            } catch (JSONException e) {

                                // A missing key such as Status or login in the reply lands here:
                                // the dialog closes with an error toast and the chain stops.
                                e.printStackTrace();
                                pDlg.dismiss();
                                Toast.makeText(getApplicationContext(), "Error...please try again", Toast.LENGTH_SHORT).show();
                                C.logite("JSONException", "login_Exception");
                            }
                        }
                        else if (mIndex.equalsIgnoreCase("GET_MYJOB")) {
                            // Pending-job reply: detail holds one object per job, and GET_MYJOB
                            // holds one object with the three pending counts.
                            C.logite("pending_job_response", response + "*****");
                            try {

                                String Status = response.getString("Status");
                                String Status_Message = response.getString("Status_message");
                                if (Status.equals("success") && Status_Message.equals("success")) {
                                    JSONArray ja = response.getJSONArray("detail");
                                    C.logite("jalength", ja.length() + "");
                                    JSONArray ja_new = response.getJSONArray("GET_MYJOB");

                                    JSONObject jonew = ja_new.getJSONObject(0);
                                    String pending_jobs = jonew.getString("pending_jobs");
                                    String pending_areas = jonew.getString("pending_areas");
                                    String pending_customers = jonew.getString("pending_customers");
                                    // The count table is replaced by the single row of this reply.
                                    mDb.deleteDataInTable("Tbl_pending_job_count");
                                    if (mDb.insertData(3, new String[]{"pending_jobs", "pending_areas", "pending_customers"}, new String[]{pending_jobs, pending_areas, pending_customers}, "Tbl_pending_job_count")) {
                                    }


                                    Log.e("ddddfrgthg", "dhsudhio");
                                    // The job table is emptied before the loop, so an empty detail
                                    // array leaves it empty rather than stale.
                                    mDb.deleteDataInTable("Tbl_Pendingjobs");
                                    for (int i = 0; i < ja.length(); i++) {
                                        Log.e("respppppp", "ddfs");
                                        JSONObject jo = ja.getJSONObject(i);
                                        // Each value goes into a field that the next row
                                        // overwrites; only the insert at the end of this iteration
                                        // uses them.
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
                                        c_contact_person = jo.getString("contactperson");
                                        excutive_phonenumber = jo.getString("excutive_phonenumber");
                                        contactperson_mobnumber = jo.getString("contactperson_mobnumber");
                                        C.logite("reesesesessese", contactperson_mobnumber + "!!!!" + contactperson_mobnumber);
                                        // 23 column names and 23 values in matching order, with
                                        // the count as the first argument; the two arrays must be
                                        // kept in step if a column is added.
                                        if (mDb.insertData(23, new String[]{"c_sequencenumber", "c_jobid", "c_cust_name", "c_job_name", "c_job_desc", "c_products", "c_created_rep", "c_created_date", "c_assig_to", "c_ref_to", "c_deadLine", "c_curr_stage", "c_curr_status", "c_updated_by", "c_updated_time", "c_checkin_stat", "c_checkin_time", "c_stage_type_code", "n_flag", "smsflag", "contact_person", "excutive_phonenumber", "contactperson_mobnumber"}, new String[]{seq_no, jobid, cust_name, job_name, job_desc, product, created_rep, created_date, assig_to, ref_to, deadLine, curr_stage, curr_status, updated_by, updated_time, checkin_stat, checkin_time, c_stage_type_code, n_flag, smsflag, c_contact_person, excutive_phonenumber, contactperson_mobnumber}, "Tbl_Pendingjobs")) {
                                        }
                                    }

                                    // Only a new user goes on to the master lists; an old user
                                    // skips them, and the dialog is closed here instead.
                                    if (user.equalsIgnoreCase("new user")) {
                                        sendrequestpost(getCustomSearch());
                                    } else {
                                        pDlg.dismiss();
                                        // finish is called before the home screen starts, so
                                        // pressing back on the home screen does not return to this
                                        // login screen.
                                        finish();

                                        Log.e("NOTIFIFFF33333", "hereeeee");
                                        // Opened from a notification: the job id, buttonVisible 1,
                                        // the username and the two notification extras re-read
                                        // from the launching intent are forwarded.
                                        if (notification != null) {
                                            notifytypeeee = getIntent().getStringExtra("notifytypeeeeee");
                                            fromdateeeee = getIntent().getStringExtra("leave_from_dt");
                                            Log.e("ghsfdgf", notifytypeeee);
                                            Intent intent = new Intent(LoginActivity.this, HomePageActivity.class);
                                            intent.putExtra("jobId", notification);
                                            intent.putExtra("buttonVisible", "1");
                                            intent.putExtra("key", username);
                                            intent.putExtra("notifytypeeeeee", notifytypeeee);
                                            intent.putExtra("leave_from_dt", fromdateeeee);
                                            startActivity(intent);

                                        } else {
                                            Intent intent = new Intent(LoginActivity.this, HomePageActivity.class);
                                            intent.putExtra("key", username);
                                            startActivity(intent);
                                        }
                                    }

                                } else {

                                    C.logite("JSONException", "pending_job_Exception");
                                    // On a failure status the master-list chain starts anyway,
                                    // even for an old user.
                                    sendrequestpost(getCustomSearch());

                                }


                            } catch (JSONException e) {
                                // A parse error shows a toast but still continues to SEARCH_CUST,
                                // so the chain keeps going.
                                Toast.makeText(getApplicationContext(), "Error...please try again", Toast.LENGTH_SHORT).show();

                                C.logite("JSONException", "pending_job_Exception");
                                sendrequestpost(getCustomSearch());
                                e.printStackTrace();
                            }

                        } else if (mIndex.equalsIgnoreCase("SEARCH_CUST")) {
                            // Customer reply: seven fields per customer go into
                            // Tbl_customer_search, which is emptied first.
                            C.logite("custom_search_response", response + "*****");

                            try {

                                String Status = response.getString("Status");
                                String Status_Message = response.getString("Status_message");
                                if (Status.equals("success") && Status_Message.equals("success")) {
                                    JSONArray ja = response.getJSONArray("SEARCH_CUST");
                                    mDb.deleteDataInTable("Tbl_customer_search");
                                    for (int i = 0; i < ja.length(); i++) {
                                        JSONObject jo = ja.getJSONObject(i);
                                        String C_Ucode = jo.getString("Ucode");
                                        String C_address1 = jo.getString("address1");
                                        String C_address2 = jo.getString("address2");
                                        String C_CODE = jo.getString("code");
                                        String C_CustomerName = jo.getString("customers");
                                        String C_mailflag = jo.getString("mailflag");
                                        String C_mobile = jo.getString("mobile");

                                        if (mDb.insertData(7, new String[]{"C_Ucode", "C_address1", "C_address2", "C_CODE", "C_CustomerName", "C_mailflag", "C_mobile"}, new String[]{C_Ucode, C_address1, C_address2, C_CODE, C_CustomerName, C_mailflag, C_mobile}, "Tbl_customer_search")) {
                                        }

                                    }

                                    // Step 4 follows whether the customer list succeeded, failed
                                    // or could not be parsed; the else and catch branches below
                                    // send the same request.
                                    sendrequestpost(Product_Search());

                                } else {

                                    C.logite("JSONException", "cust_search__Exception");
                                    sendrequestpost(Product_Search());
                                }

                            } catch (JSONException e) {

                                Toast.makeText(getApplicationContext(), "Error...please try again", Toast.LENGTH_SHORT).show();

                                C.logite("JSONException", "cust_search_Exception");
                                sendrequestpost(Product_Search());
                                e.printStackTrace();
                            }

                        } else if (mIndex.equalsIgnoreCase("SEARCH_PRODUCT")) {
                            // Product reply: c_name and c_code of each product go into
                            // Tbl_product_search.
                            C.logite("product_search_response", response + "*****");

                            try {

                                String Status = response.getString("Status");
                                String Status_Message = response.getString("Status_message");
                                if (Status.equals("success") && Status_Message.equals("success")) {
                                    JSONArray ja = response.getJSONArray("SEARCH_PRODUCT");
                                    mDb.deleteDataInTable("Tbl_product_search");
                                    for (int i = 0; i < ja.length(); i++) {
                                        JSONObject jo = ja.getJSONObject(i);
                                        String C_NAME = jo.getString("c_name");
                                        String C_CODE = jo.getString("c_code");

                                        if (mDb.insertData(2, new String[]{"C_NAME", "C_CODE"}, new String[]{C_NAME, C_CODE}, "Tbl_product_search")) {
                                        }
                                    }

                                    // Step 5 is sent from all three outcomes of this branch.
                                    sendrequestpost(getProfile());

                                } else {

                                    C.logite("JSONException", "product_Exception");
                                    sendrequestpost(getProfile());
                                }

                            } catch (JSONException e) {
                                Toast.makeText(getApplicationContext(), "Error...please try again", Toast.LENGTH_SHORT).show();

                                C.logite("JSONException", "product_Exception");
                                sendrequestpost(getProfile());
                                e.printStackTrace();
                            }

                        } else if (mIndex.equalsIgnoreCase("GET_PROFILE")) {
                            // Stamp for Last_sync_date: day, month, four-digit year, 24-hour hour,
                            // minutes and an AM/PM marker, formatted in the device's default time
                            // zone and locale.
                            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm aa");
                            String currentDateandTime = sdf.format(new Date());
                            C.logite("getprofile_response", response + "");
                            try {

                                String Status = response.getString("Status");
                                String Status_Message = response.getString("Status_message");
                                // Profile reply: only the first object in the GET_PROFILE array is
                                // stored.
                                if (Status.equals("success") && Status_Message.equals("success")) {
                                    JSONArray ja = response.getJSONArray("GET_PROFILE");
                                    mDb.deleteDataInTable("Tbl_Edit_Profile");
                                    JSONObject jo = ja.getJSONObject(0);
                                    String c_name = jo.getString("c_name");
                                    String c_email = jo.getString("c_email");
                                    String c_mobile = jo.getString("c_mobile");
                                    String d_dob = jo.getString("d_dob");
                                    String c_extension = jo.getString("c_extension");
                                    String image_path = jo.getString("image_path");

                                    // On success, SEARCH_EMP is sent only when this insert returns
                                    // true, unlike the other branches, which send the next step
                                    // whatever the insert returns.
                                    if (mDb.insertData(7, new String[]{"c_name", "c_mob", "c_email", "c_dob", "c_extension_number", "image_path", "Last_sync_date"}, new String[]{c_name, c_mobile, c_email, d_dob, c_extension, image_path, currentDateandTime}, "Tbl_Edit_Profile")) {

                                        sendrequestpost(getEmployeeList());
                                    }


                                } else {

                                    C.logite("JSONException", "get_profile_Exception");
                                    // A failure status or a parse error still continues to
                                    // SEARCH_EMP.
                                    sendrequestpost(getEmployeeList());
                                }

                            } catch (JSONException e) {
                                Toast.makeText(getApplicationContext(), "Error...please try again", Toast.LENGTH_SHORT).show();

                                C.logite("JSONException", "get_profile_Exception");
                                sendrequestpost(getEmployeeList());
                                e.printStackTrace();
                            }
                        } else if (mIndex.equalsIgnoreCase("SEARCH_EMP")) {
                            // Employee reply: name and code pairs replace the rows of
                            // Tbl_employee_search.
                            C.logite("search_emp_response", response + "*****");

                            try {

                                String Status = response.getString("Status");
                                String Status_Message = response.getString("Status_message");
                                if (Status.equals("success") && Status_Message.equals("success")) {
                                    JSONArray ja = response.getJSONArray("SEARCH_EMP");
                                    mDb.deleteDataInTable("Tbl_employee_search");
                                    for (int i = 0; i < ja.length(); i++) {
                                        JSONObject jo = ja.getJSONObject(i);
                                        String C_NAME = jo.getString("c_name");
                                        String C_CODE = jo.getString("c_code");

                                        if (mDb.insertData(2, new String[]{"C_NAME", "C_CODE"}, new String[]{C_NAME, C_CODE}, "Tbl_employee_search")) {
                                        }
                                    }

                                    // Step 7 is sent from every outcome of this branch.
                                    sendrequestpost(Search_Jobtype());

                                } else {

                                    C.logite("JSONException", "search_emp_Exception");
                                    sendrequestpost(Search_Jobtype());
                                }

                            } catch (JSONException e) {
                                Toast.makeText(getApplicationContext(), "Error...please try again", Toast.LENGTH_SHORT).show();

                                C.logite("JSONException", "search_emp_Exception");
                                sendrequestpost(Search_Jobtype());
                                e.printStackTrace();
                            }

                        } else if (mIndex.equalsIgnoreCase("SEARCH_JOBTYPE")) {
                            // Job type reply: name and code pairs replace the rows of
                            // Tbl_search_jobtype.
                            C.logite("jobtype_responseee", response + "");
                            try {
                                String Status = response.getString("Status");
                                String Status_Message = response.getString("Status_message");
                                if (Status.equals("success") && Status_Message.equals("success")) {
                                    JSONArray ja = response.getJSONArray("SEARCH_JOBTYPE");
                                    mDb.deleteDataInTable("Tbl_search_jobtype");
                                    for (int i = 0; i < ja.length(); i++) {
                                        JSONObject jo = ja.getJSONObject(i);
                                        String C_NAME = jo.getString("c_name");
                                        String C_CODE = jo.getString("c_code");

                                        if (mDb.insertData(2, new String[]{"C_NAME", "C_CODE"}, new String[]{C_NAME, C_CODE}, "Tbl_search_jobtype")) {
                                        }
                                    }
                                    // Step 8 follows in every outcome.
                                    sendrequestpost(Search_Jobnature());

                                } else {
                                    C.logite("JSONException", "jobtype_Exception");
                                    sendrequestpost(Search_Jobnature());
                                }
                            } catch (JSONException e) {

                                Toast.makeText(getApplicationContext(), "Error...please try again", Toast.LENGTH_SHORT).show();

                                C.logite("JSONException", "jobtype_Exception");
                                sendrequestpost(Search_Jobnature());
                                e.printStackTrace();
                            }

                        } else if (mIndex.equalsIgnoreCase("SEARCH_JOBNATURE")) {
                            // Job nature reply: id and jobnature go into C_ID and C_JOBNATURE of
                            // Tbl_search_jobnature.
                            C.logite("jobnature_respons", response + "");

                            try {

                                String Status = response.getString("Status");
                                String Status_Message = response.getString("Status_message");
                                if (Status.equals("success") && Status_Message.equals("success")) {
                                    JSONArray ja = response.getJSONArray("SEARCH_JOBNATURE");
                                    mDb.deleteDataInTable("Tbl_search_jobnature");
                                    for (int i = 0; i < ja.length(); i++) {
                                        JSONObject jo = ja.getJSONObject(i);
                                        String C_ID = jo.getString("id");
                                        String C_JOBNATURE = jo.getString("jobnature");

                                        if (mDb.insertData(2, new String[]{"C_ID", "C_JOBNATURE"}, new String[]{C_ID, C_JOBNATURE}, "Tbl_search_jobnature")) {
                                        }
                                    }

                                    // Step 9 follows in every outcome.
                                    sendrequestpost(getStagee());

                                } else {

                                    C.logite("JSONException", "jobnature_Exception");
                                    sendrequestpost(getStagee());
                                }
                            } catch (JSONException e) {

                                Toast.makeText(getApplicationContext(), "Error...please try again", Toast.LENGTH_SHORT).show();

                                C.logite("JSONException", "jobnature_Exception");
                                sendrequestpost(getStagee());
                                e.printStackTrace();
                            }
                        } else if (mIndex.equalsIgnoreCase("SEARCH_STAGE")) {
                            // Stage reply: three columns per stage, including c_stage_type_code,
                            // replace the rows of Tbl_stage_search.
                            C.logite("stage_response", response + "");
                            try {

                                String Status = response.getString("Status");
                                String Status_Message = response.getString("Status_message");
                                if (Status.equals("success") && Status_Message.equals("success")) {
                                    JSONArray ja = response.getJSONArray("SEARCH_STAGE");
                                    mDb.deleteDataInTable("Tbl_stage_search");
                                    for (int i = 0; i < ja.length(); i++) {
                                        JSONObject jo = ja.getJSONObject(i);
                                        String c_code = jo.getString("c_code");
                                        String c_name = jo.getString("c_name");
                                        String c_stage_type_code = jo.getString("c_stage_type_code");
                                        C.logite("c_stage_type_code", c_stage_type_code);
                                        if (mDb.insertData(3, new String[]{"C_CODE", "C_NAME", "c_stage_type_code"}, new String[]{c_code, c_name, c_stage_type_code}, "Tbl_stage_search")) {
                                        }
                                    }

                                    // Step 10 follows in every outcome.
                                    sendrequestpost(getStatus());

                                } else {

                                    C.logite("JSONException", "stage_Exception");
                                    sendrequestpost(getStatus());
                                }
                            } catch (JSONException e) {

                                Toast.makeText(getApplicationContext(), "Error...please try again", Toast.LENGTH_SHORT).show();

                                C.logite("JSONException", "stage_Exception");
                                sendrequestpost(getStatus());
                                e.printStackTrace();
                            }
                       } else if (mIndex.equalsIgnoreCase("SEARCH_STATUS")) {
                            // Status reply: name and code pairs replace the rows of Tbl_status.
                            C.logite("status_response", response + "");
                            try {

                                String Status = response.getString("Status");
                                String Status_Message = response.getString("Status_message");
                                if (Status.equals("success") && Status_Message.equals("success")) {
                                    JSONArray ja = response.getJSONArray("SEARCH_STATUS");
                                    mDb.deleteDataInTable("Tbl_status");
                                    for (int i = 0; i < ja.length(); i++) {
                                        JSONObject jo = ja.getJSONObject(i);
                                        String C_NAME = jo.getString("c_name");
                                        String C_CODE = jo.getString("c_code");

                                        if (mDb.insertData(2, new String[]{"C_NAME", "C_CODE"}, new String[]{C_NAME, C_CODE}, "Tbl_status")) {
                                        }
                                    }

                                    // Step 11 follows in every outcome.
                                    sendrequestpost(get_new_ticket_stage());

                                } else {

                                    C.logite("JSONException", "status_Exception");
                                    sendrequestpost(get_new_ticket_stage());
                                }
                            } catch (JSONException e) {

                                Toast.makeText(getApplicationContext(), "Error...please try again", Toast.LENGTH_SHORT).show();

                                C.logite("JSONException", "status_Exception");
                                sendrequestpost(get_new_ticket_stage());
                                e.printStackTrace();
                            }
                        } else if (mIndex.equalsIgnoreCase("SEARCH_STAGE_TYPE")) {
                            // Stage type reply: name and code pairs replace the rows of
                            // Tbl_new_ticket_stage.
                            C.logite("ticket_stage_response", response + "");
                            try {

                                String Status = response.getString("Status");
                                String Status_Message = response.getString("Status_message");
                                if (Status.equals("success") && Status_Message.equals("success")) {
                                    JSONArray ja = response.getJSONArray("SEARCH_STAGE_TYPE");
                                    mDb.deleteDataInTable("Tbl_new_ticket_stage");
                                    for (int i = 0; i < ja.length(); i++) {
                                        JSONObject jo = ja.getJSONObject(i);
                                        String C_NAME = jo.getString("c_name");
                                        String C_CODE = jo.getString("c_code");

                                        if (mDb.insertData(2, new String[]{"C_NAME", "C_CODE"}, new String[]{C_NAME, C_CODE}, "Tbl_new_ticket_stage")) {
                                        }
                                    }
                                    sendrequestpost(getAreaList());

                                } else {


                                    // Sending before logging makes no difference, because the send
                                    // only queues the request and its reply arrives in a later
                                    // callback.
                                    sendrequestpost(getAreaList());
                                    C.logite("JSONException", "ticket_stage_Exception");
                                }
                            } catch (JSONException e) {

                                sendrequestpost(getAreaList());
                                Toast.makeText(getApplicationContext(), "Error...please try again", Toast.LENGTH_SHORT).show();

                                C.logite("JSONException", "ticket_stage_Exception");
                                e.printStackTrace();
                            }
                        } else if (mIndex.equalsIgnoreCase("GET_AREA_LIST")) {
                            // Area reply: c_code and c_name become c_areacode and c_areaname in
                            // Tbl_Areamaster.
                            C.logite("arealistlivetrack", response + "");
                            try {

                                String Status = response.getString("Status");
                                String Status_Message = response.getString("Status_message");
                                if (Status.equals("success") && Status_Message.equals("success")) {
                                    JSONArray ja = response.getJSONArray("GET_AREA_LIST");
                                    mDb.deleteDataInTable("Tbl_Areamaster");
                                    for (int i = 0; i < ja.length(); i++) {
                                        JSONObject jo = ja.getJSONObject(i);
                                        String C_CODE = jo.getString("c_code");
                                        String C_NAME = jo.getString("c_name");

                                        if (mDb.insertData(2, new String[]{"c_areacode", "c_areaname"}, new String[]{C_CODE, C_NAME}, "Tbl_Areamaster")) {
                                        }
                                    }

                                    // Step 13 follows in every outcome.
                                    sendrequestpost(getCitylist());

                                } else {


                                    sendrequestpost(getCitylist());
                                    C.logite("JSONException", "ticket_stage_Exception");
                                }
                            } catch (JSONException e) {

                                sendrequestpost(getCitylist());
                                Toast.makeText(getApplicationContext(), "Error...please try again", Toast.LENGTH_SHORT).show();

                                C.logite("JSONException", "ticket_stage_Exception");
                                e.printStackTrace();
                            }
                        } else if (mIndex.equalsIgnoreCase("GET_CITY_LIST")) {
                            // City reply: c_code and c_name become c_citycode and c_cityname in
                            // Tbl_Citymaster.
                            C.logite("citylistlivetrack", response + "");
                            try {

                                String Status = response.getString("Status");
                                String Status_Message = response.getString("Status_message");
                                if (Status.equals("success") && Status_Message.equals("success")) {
                                    JSONArray ja = response.getJSONArray("GET_CITY_LIST");
                                    mDb.deleteDataInTable("Tbl_Citymaster");
                                    for (int i = 0; i < ja.length(); i++) {
                                        JSONObject jo = ja.getJSONObject(i);
                                        String C_CODE = jo.getString("c_code");
                                        String C_NAME = jo.getString("c_name");

                                        if (mDb.insertData(2, new String[]{"c_citycode", "c_cityname"}, new String[]{C_CODE, C_NAME}, "Tbl_Citymaster")) {
                                        }
                                    }

                                    // Step 14 follows in every outcome.
                                    sendrequestpost(getCustomerCategoryList());

                                } else {

                                    sendrequestpost(getCustomerCategoryList());
                                    C.logite("JSONException", "ticket_stage_Exception");
                                }
                            } catch (JSONException e) {

                                sendrequestpost(getCustomerCategoryList());
                                Toast.makeText(getApplicationContext(), "Error...please try again", Toast.LENGTH_SHORT).show();

                                C.logite("JSONException", "ticket_stage_Exception");
                                e.printStackTrace();
                            }

                        } else if (mIndex.equalsIgnoreCase("GET_CUST_CAT_LIST")) {
                            // Customer category reply: c_code and c_name become c_contactcode and
                            // c_contactname in Tbl_Categorytmaster.
                            C.logite("custlistlivetrack", response + "");
                            try {

                                String Status = response.getString("Status");
                                String Status_Message = response.getString("Status_message");

                                if (Status.equals("success") && Status_Message.equals("success")) {
                                    JSONArray ja = response.getJSONArray("GET_CUST_CAT_LIST");
                                    mDb.deleteDataInTable("Tbl_Categorytmaster");
                                    for (int i = 0; i < ja.length(); i++) {
                                        JSONObject jo = ja.getJSONObject(i);
                                        String C_CODE = jo.getString("c_code");
                                        String C_NAME = jo.getString("c_name");

                                        if (mDb.insertData(2, new String[]{"c_contactcode", "c_contactname"}, new String[]{C_CODE, C_NAME}, "Tbl_Categorytmaster")) {
                                        }
                                    }

                                    // Step 15 follows in every outcome.
                                    sendrequestpost(getBranchmaster());

                                } else {

                                    sendrequestpost(getBranchmaster());
                                    C.logite("JSONException", "ticket_stage_Exception");
                                }
                            } catch (JSONException e) {

                                sendrequestpost(getBranchmaster());
                                Toast.makeText(getApplicationContext(), "Error...please try again", Toast.LENGTH_SHORT).show();

                                C.logite("JSONException", "ticket_stage_Exception");
                                e.printStackTrace();
                            }
                        } else if (mIndex.equalsIgnoreCase("GET_BR_LIST")) {
                            // Branch reply: code, name, two address lines, phone and mobile, six
                            // columns per branch, replace the rows of Tbl_Branchmaster.
                            C.logite("custlistlivetrack", response + "");
                            try {

                                String Status = response.getString("Status");
                                String Status_Message = response.getString("Status_message");

                                if (Status.equals("success") && Status_Message.equals("success")) {
                                    JSONArray ja = response.getJSONArray("GET_BR_LIST");
                                    mDb.deleteDataInTable("Tbl_Branchmaster");
                                    for (int i = 0; i < ja.length(); i++) {
                                        JSONObject jo = ja.getJSONObject(i);
                                        String C_CODE = jo.getString("c_code");
                                        String C_NAME = jo.getString("c_name");
                                        String C_ADDRESS1 = jo.getString("c_add_1");
                                        String C_ADDRESS2 = jo.getString("c_add_2");
                                        String c_phone_1 = jo.getString("c_phone_1");
                                        String C_MOB = jo.getString("c_mobile");
                                        if (mDb.insertData(6, new String[]{"c_branchcode", "c_branchname", "c_add_1", "c_add_2", "c_phone_1", "c_mobile"}, new String[]{C_CODE, C_NAME, C_ADDRESS1, C_ADDRESS2, c_phone_1, C_MOB}, "Tbl_Branchmaster")) {
                                        }
                                    }

                                    // Step 16 follows in every outcome.
                                    sendrequestpost(getcustomerGroup());

                                } else {

                                    sendrequestpost(getcustomerGroup());
                                    C.logite("JSONException", "ticket_stage_Exception");
                                }
                            } catch (JSONException e) {

                                sendrequestpost(getcustomerGroup());
                                Toast.makeText(getApplicationContext(), "Error...please try again", Toast.LENGTH_SHORT).show();

                                C.logite("JSONException", "ticket_stage_Exception");
                                e.printStackTrace();
                            }
                        } else if (mIndex.equalsIgnoreCase("GET_CUST_GRP_LIST")) {
                            // Customer group reply: c_code and c_name become custcode and custname
                            // in Tbl_CustGroup.
                            C.logite("clivetrackkkkkkk", response + "");
                            try {

                                String Status = response.getString("Status");
                                String Status_Message = response.getString("Status_message");

                                if (Status.equals("success") && Status_Message.equals("success")) {
                                    JSONArray ja = response.getJSONArray("GET_CUST_GRP_LIST");
                                    mDb.deleteDataInTable("Tbl_CustGroup");
                                    for (int i = 0; i < ja.length(); i++) {
                                        JSONObject jo = ja.getJSONObject(i);
                                        String C_CODE = jo.getString("c_code");
                                        String C_NAME = jo.getString("c_name");
                                        if (mDb.insertData(2, new String[]{"custcode", "custname"}, new String[]{C_CODE, C_NAME}, "Tbl_CustGroup")) {
                                        }
                                    }

                                    // Step 17 follows in every outcome.
                                    sendrequestpost(getCustomerNotification());

                                } else {

                                    sendrequestpost(getCustomerNotification());
                                    C.logite("JSONException", "ticket_stage_Exception");
                                }
                            } catch (JSONException e) {

                                sendrequestpost(getCustomerNotification());
                                Toast.makeText(getApplicationContext(), "Error...please try again", Toast.LENGTH_SHORT).show();

                                C.logite("JSONException", "ticket_stage_Exception");
                                e.printStackTrace();
                            }
                        } else if (mIndex.equalsIgnoreCase("GET_NOTIFICATION")) {
                            // Notification reply: each server row is stored in
                            // Tbl_Notification_Mst with n_id as _id, tranid as JOB_ID, JobName as
                            // JOB_NAME and RepName as REF_FROM.
                            C.logite("notificationnnnnnnnn", response + "");
                            try {

                                String Status = response.getString("Status");
                                String Status_Message = response.getString("Status_message");

                                if (Status.equals("success") && Status_Message.equals("success")) {
                                    JSONArray ja = response.getJSONArray("GET_NOTIFICATION");
                                    mDb.deleteDataInTable("Tbl_Notification_Mst");
                                    for (int i = 0; i < ja.length(); i++) {
                                        JSONObject jo = ja.getJSONObject(i);
                                        String n_id = jo.getString("n_id");
                                        String jobId = jo.getString("tranid");
                                        String repName = jo.getString("RepName");
                                        String JobName = jo.getString("JobName");
                                        String date = jo.getString("DateII");
                                        String view_status = jo.getString("view_status");
                                        String n_type = jo.getString("n_type");
                                        String notify_type = jo.getString("notify_type");
                                        String leave_from_dt = jo.getString("leave_from_dt");
                                        String leave_to_dt = jo.getString("leave_to_dt");
                                        // Local columns with no server field get fixed values;
                                        // N_READNOTIFICATION and N_STATUS both start at 0 for
                                        // every row stored here.
                                        String NOTIFICATION_ID = "";
                                        String N_READNOTIFICATION = "0";
                                        String N_STATUS = "0";
                                        if (mDb.insertData(13, new String[]{"_id", "JOB_ID", "JOB_NAME", "REF_FROM", "JOB_DATE", "VIEW_STATUS", "N_TYPE", "NOTIFY_TYPE", "FROM_DATE", "TO_DATE", "NOTIFICATION_ID", "N_READNOTIFICATION", "N_STATUS"}, new String[]{n_id, jobId, JobName, repName, date, view_status, n_type, notify_type, leave_from_dt, leave_to_dt, NOTIFICATION_ID, N_READNOTIFICATION, N_STATUS}, "Tbl_Notification_Mst")) {
                                        }
                                    }

                                    // Step 18 follows in every outcome.
                                    sendrequestpost(getReferencegroup());

                                } else {

                                    sendrequestpost(getReferencegroup());
                                    C.logite("JSONException", "ticket_stage_Exception");
                                }
                            } catch (JSONException e) {

                                sendrequestpost(getReferencegroup());
                                Toast.makeText(getApplicationContext(), "Error...please try again", Toast.LENGTH_SHORT).show();

                                C.logite("JSONException", "ticket_stage_Exception");
                                e.printStackTrace();
                            }
                        } else if (mIndex.equalsIgnoreCase("GET_CUST_REF_LIST")) {
                            // Reference group reply: c_code and c_name become refCode and refName
                            // in Tbl_Referencegroup.
                            C.logite("custemerrefgroup", response + "");
                            try {

                                String Status = response.getString("Status");
                                String Status_Message = response.getString("Status_message");

                                if (Status.equals("success") && Status_Message.equals("success")) {
                                    JSONArray ja = response.getJSONArray("GET_CUST_REF_LIST");
                                    mDb.deleteDataInTable("Tbl_Referencegroup");
                                    for (int i = 0; i < ja.length(); i++) {
                                        JSONObject jo = ja.getJSONObject(i);
                                        String C_CODE = jo.getString("c_code");
                                        String C_NAME = jo.getString("c_name");
                                        if (mDb.insertData(2, new String[]{"refCode", "refName"}, new String[]{C_CODE, C_NAME}, "Tbl_Referencegroup")) {
                                        }
                                    }

                                    // Step 19 follows in every outcome.
                                    sendrequestpost(get_calltype());

                                } else {

                                    sendrequestpost(get_calltype());
                                    C.logite("JSONException", "ticket_stage_Exception");
                                }
                            } catch (JSONException e) {

                                sendrequestpost(get_calltype());
                                Toast.makeText(getApplicationContext(), "Error...please try again", Toast.LENGTH_SHORT).show();

                                C.logite("JSONException", "ticket_stage_Exception");
                                e.printStackTrace();
                            }
                        } else if (mIndex.equalsIgnoreCase("SEARCH_CALLTYPE")) {
                            // Call type reply: C_CODE is filled from the n_id field here, not from
                            // a c_code field as in the other lists.
                            C.logite("calltype_response", response + "");
                            try {

                                String Status = response.getString("Status");
                                String Status_Message = response.getString("Status_message");
                                if (Status.equals("success") && Status_Message.equals("success")) {
                                    JSONArray ja = response.getJSONArray("SEARCH_CALLTYPE");
                                    mDb.deleteDataInTable("Tbl_calltype");
                                    for (int i = 0; i < ja.length(); i++) {
                                        JSONObject jo = ja.getJSONObject(i);
                                        String C_NAME = jo.getString("c_name");
                                        String C_CODE = jo.getString("n_id");

                                        if (mDb.insertData(2, new String[]{"C_NAME", "C_CODE"}, new String[]{C_NAME, C_CODE}, "Tbl_calltype")) {
                                        }
                                    }
                                    // Step 20 follows in every outcome.
                                    sendrequestpost(getLeadType());

                                } else {

                                    C.logite("JSONException", "calltype_Exception");
                                    sendrequestpost(getLeadType());
                                }

                            } catch (JSONException e) {
                                sendrequestpost(getLeadType());
                                Toast.makeText(getApplicationContext(), "Error...please try again", Toast.LENGTH_SHORT).show();

                                C.logite("JSONException", "calltype_Exception");

                                e.printStackTrace();
                            }

                        } else if (mIndex.equalsIgnoreCase("GET_LEAD_LIST_NEW")) {
                            // Lead type reply: n_type becomes LEADTYPE_CODE and Lead_Type becomes
                            // LEADTYPE_NAME in Tbl_Leadtype.
                            C.logite("leadtype_response", response + "");
                            try {

                                String Status = response.getString("Status");
                                String Status_Message = response.getString("Status_message");
                                if (Status.equals("success") && Status_Message.equals("success")) {
                                    JSONArray ja = response.getJSONArray("GET_LEAD_LIST_NEW");
                                    mDb.deleteDataInTable("Tbl_Leadtype");
                                    for (int i = 0; i < ja.length(); i++) {
                                        JSONObject jo = ja.getJSONObject(i);
                                        String C_LEADCODE = jo.getString("n_type");
                                        String C_LEADNAME = jo.getString("Lead_Type");

                                        if (mDb.insertData(2, new String[]{"LEADTYPE_CODE", "LEADTYPE_NAME"}, new String[]{C_LEADCODE, C_LEADNAME}, "Tbl_Leadtype")) {
                                        }
                                    }
                                    // Step 21 follows in every outcome.
                                    sendrequestpost(getRepDefaultCode());

                                } else {

                                    C.logite("JSONException", "leadtype_Exception");
                                    sendrequestpost(getRepDefaultCode());
                                }

                            } catch (JSONException e) {
                                sendrequestpost(getRepDefaultCode());
                                Toast.makeText(getApplicationContext(), "Error...please try again", Toast.LENGTH_SHORT).show();

                                C.logite("JSONException", "leadtype_Exception");

                                e.printStackTrace();
                            }
                        } else if (mIndex.equalsIgnoreCase("GET_DEF_CODE")) {
                            // Last step. The rep default codes are stored, and then
                            // HomePageActivity is started on success, on a failure status and on
                            // any exception caught here, so every reply ends the chain on the home
                            // screen.
                            try {
                                String Status = response.getString("Status");
                                String Status_Message = response.getString("Status_message");

                                // On success the table is emptied and n_type, c_parent_code and
                                // c_def_code of each row are stored.
                                if (Status.equals("success") && Status_Message.equals("success")) {
                                    C.logite("successss111", "hereeee");
                                    JSONArray ja = response.getJSONArray("GET_DEF_CODE");
                                    mDb.deleteDataInTable("Tbl_rep_default_code");
                                    for (int i = 0; i < ja.length(); i++) {
                                        JSONObject jo = ja.getJSONObject(i);
                                        String n_type = jo.getString("n_type");
                                        String parent_code = jo.getString("c_parent_code");
                                        String c_def_code = jo.getString("c_def_code");
                                        if (mDb.insertData(3, new String[]{"n_type", "c_parent_code", "c_def_code"}, new String[]{n_type, parent_code, c_def_code}, "Tbl_rep_default_code")) {
                                            C.logite("successss", "hereeee");
                                        }
                                    }
                                    try {

                                        // Opened from a notification: the job id and both
                                        // notification extras are forwarded, with buttonVisible 1
                                        // and the username as key.
                                        if (notification != null) {
                                            Log.e("logfornotifyyyy", username + "~~" + notification + "~~~" + fromdateeeee);
                                            // Both extras are re-read from the launching intent at
                                            // this point, so the log line above prints whatever
                                            // the fields held before.
                                            fromdateeeee = getIntent().getStringExtra("leave_from_dt");
                                            notifytypeeee = getIntent().getStringExtra("notifytypeeeeee");
                                            Log.e("ghsfdgf", notifytypeeee);
                                            Intent intent = new Intent(LoginActivity.this, HomePageActivity.class);
                                            Log.e("NOTIFIFFF1", username);
                                            intent.putExtra("jobId", notification);
                                            intent.putExtra("buttonVisible", "1");
                                            intent.putExtra("notifytypeeeeee", notifytypeeee);
                                            intent.putExtra("leave_from_dt", fromdateeeee);
                                            intent.putExtra("key", username);
                                            startActivity(intent);

                                        } else {
                                            Intent intent = new Intent(LoginActivity.this, HomePageActivity.class);
                                            Log.e("NOTIFIFFF2", username);
                                            intent.putExtra("key", username);
                                            startActivity(intent);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        pDlg.dismiss();
                                        Intent intent = new Intent(LoginActivity.this, HomePageActivity.class);
                                        Log.e("NOTIFIFFF3", username);
                                        intent.putExtra("key", username);
                                        startActivity(intent);
                                    }

                                } else {

                                    // Failure status: the dialog closes and the home screen opens
                                    // without notification extras.
                                    try {
                                        pDlg.dismiss();
                                        Intent intent = new Intent(LoginActivity.this, HomePageActivity.class);
                                        intent.putExtra("key", username);
                                        Log.e("NOTIFIFFF4", username);
                                        startActivity(intent);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        pDlg.dismiss();
                                        Intent intent = new Intent(LoginActivity.this, HomePageActivity.class);
                                        intent.putExtra("key", username);
                                        Log.e("NOTIFIFFF5", username);
                                        startActivity(intent);

                                    }
                                }
                            } catch (Exception e) {
                                // Catches every exception, including a missing Status key, and
                                // still opens the home screen with the username.
                                e.printStackTrace();
                                pDlg.dismiss();
                                Intent intent = new Intent(LoginActivity.this, HomePageActivity.class);
                                intent.putExtra("key", username);
                                Log.e("NOTIFIFFF6", username);
                                startActivity(intent);

                            }

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Runs once the retry is used up. The dialog closes, a toast is shown and no
                // further step is sent, so the chain stops at the step that failed and the tables
                // of the remaining steps keep their previous rows.
                pDlg.dismiss();
                Toast.makeText(LoginActivity.this, "Network Error, Please try again !", Toast.LENGTH_SHORT).show();
                C.logite("jsonResponse", "Error: " + error.getMessage());
            }
        });

        // Worked numbers for Volley's DefaultRetryPolicy: the first attempt times out after 10000
        // ms; on failure the timeout grows by 10000 × 1.0 to 20000 ms for the single retry, and a
        // second failure reaches the error listener.
        jor.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        // add jsonobject request to request queue
        requestQueue.add(jor);
    }

    /**
     * Short login path used by the automatic login. The user row and keys are stored as in
     * sendrequestpost, but no job or master list is fetched and the home screen opens straight
     * after the reply.
     */
    private void sendrequestpostforlogin(JSONObject jsonObj) {
        RequestQueue requestQueue = Volley.newRequestQueue(LoginActivity.this);
        final JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, C.URL, jsonObj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The dialog is closed as soon as any reply arrives, before the status is
                        // checked.
                        pDlg.dismiss();

                        // Only a login reply is handled; mIndex is login because getLoginJson ran
                        // just before this send.
                        if (mIndex.equalsIgnoreCase("login")) {
                            try {


                                String Status = response.getString("Status");
                                String Status_Message = response.getString("Status_message");
                                if (Status.equals("success") && Status_Message.equals("success")) {
                                    JSONArray ja = response.getJSONArray("login");
                                    // As in the full path, the user table is emptied and refilled
                                    // with the single row of this login.
                                    mDb.deleteDataInTable("Tbl_UserInfo");
                                    JSONObject jo = ja.getJSONObject(0);
                                    code = jo.getString("c_code");
                                    String c_name = jo.getString("c_name");
                                    String c_mobile = jo.getString("c_mobile");
                                    String c_email = jo.getString("c_email");
                                    String image_path = jo.getString("image_path");
                                    String usertype = jo.getString("usertype");

                                    SharedPreferences.Editor editor = sPref.edit();
                                    // Both keys are saved and committed before the home screen
                                    // starts, so screens opened next read the new api_key.
                                    editor.putString("api_key", jo.getString("apikey"));
                                    editor.putString("securekey", jo.getString("securekey"));
                                    editor.commit();
                                    // Stores the trimmed credentials of this login; 8 is the
                                    // column count, and an insert failure is ignored.
                                    if (mDb.insertData(8, new String[]{"RepCode", "c_userId", "c_password", "c_name", "c_mob", "c_email", "image_path", "usertype"}, new String[]{code, username, password, c_name, c_mobile, c_email, image_path, usertype}, "Tbl_UserInfo")) {

                                    }


                                    // Opened from a notification: the same extras as in the full
                                    // path are forwarded to the home screen, with buttonVisible 1.
                                    if (notification != null) {
                                        Log.e("logfornoticyyjob", username + "~~" + notification + "~~~" + fromdateeeee);
                                        fromdateeeee = getIntent().getStringExtra("leave_from_dt");
                                        notifytypeeee = getIntent().getStringExtra("notifytypeeeeee");
                                        Log.e("ghsfdgf", notifytypeeee);
                                        Intent intent = new Intent(LoginActivity.this, HomePageActivity.class);
                                        Log.e("NOTIFIFFF1", username);
                                        intent.putExtra("jobId", notification);
                                        Log.e("OOOOOOOOOOOOO", notification);
                                        intent.putExtra("buttonVisible", "1");
                                        intent.putExtra("notifytypeeeeee", notifytypeeee);
                                        intent.putExtra("leave_from_dt", fromdateeeee);
                                        intent.putExtra("key", username);
                                        startActivity(intent);

                                    } else {
                                        // Without a notification only the username is passed as
                                        // key; this screen is not finished first.
                                        Intent intent = new Intent(LoginActivity.this, HomePageActivity.class);
                                        intent.putExtra("key", username);
                                        startActivity(intent);
                                    }
                                } else {
                                    // Rejected credentials: a toast is shown and the user stays on
                                    // this screen with the fields filled.
                                    pDlg.dismiss();
                                    Toast.makeText(LoginActivity.this, "Invalid Username or Password", Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                // A parse error only closes the dialog; no message is shown and
                                // the user stays here.
                                e.printStackTrace();
                                pDlg.dismiss();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors only close the dialog, with no toast, unlike the error listener
                // in sendrequestpost.
                pDlg.dismiss();
            }
        });
        // Same timeouts as the full path: 10000 ms for the first attempt, then one retry at 20000
        // ms.
        jor.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        // add jsonobject request to request queue
        requestQueue.add(jor);
    }

    /**
     * Checks five runtime permissions: storage read and write, SMS read and receive, and fine
     * location. The ones not granted are requested in one system dialog. It returns true only when
     * all five are already granted. Example: with only fine location missing, the list holds
     * ACCESS_FINE_LOCATION alone, the dialog asks for that one, and the method returns false.
     */
    private boolean checkAndRequestPermissions() {
        int readext = ContextCompat.checkSelfPermission(LoginActivity.this, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        int writeext = ContextCompat.checkSelfPermission(LoginActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readSMS = ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.READ_SMS);
        int receiveSMS = ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.RECEIVE_SMS);
        int accesslocation = ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.ACCESS_FINE_LOCATION);
        // Gathers only the missing permissions, so the dialog never asks again for one already
        // granted.
        List<String> listPermissionsNeeded = new ArrayList<>();

        if (readext != PackageManager.PERMISSION_GRANTED) {
            C.logite("asdfghj", "1");
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (writeext != PackageManager.PERMISSION_GRANTED) {
            C.logite("asdfghj", "2");
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (readSMS != PackageManager.PERMISSION_GRANTED) {
            C.logite("asdfghj", "3");
            listPermissionsNeeded.add(Manifest.permission.READ_SMS);
        }
        if (receiveSMS != PackageManager.PERMISSION_GRANTED) {
            C.logite("asdfghj", "4");
            listPermissionsNeeded.add(Manifest.permission.RECEIVE_SMS);
        }
        if (accesslocation != PackageManager.PERMISSION_GRANTED) {
            C.logite("asdfghj", "5");
            listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        if (!listPermissionsNeeded.isEmpty()) {
            C.logite("asdfghj", "6");
            // requestPermissions needs an array, so the list is copied into one sized to its
            // length.
            ActivityCompat.requestPermissions(LoginActivity.this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            // false tells both login callers to send nothing on this attempt.
            return false;
        }
        C.logite("asdfghj", "7");
        return true;
    }

    /**
     * Returns false only when getActiveNetworkInfo returns null, which it does when there is no
     * default network; any reported active network counts as available.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    /**
     * Returns the installed package's versionName, or an empty string when the package lookup
     * throws.
     */
    public String getVersionName() {
        PackageInfo pInfo = null;
        String version = "";
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return version;
    }

    /**
     * Callback from InterfaceUpdateApplication. It resends the login through the short path when
     * an automatic login has set remebered, and through the full chain otherwise; in both cases
     * getLoginJson first shows the dialog and sets mIndex to login.
     */
    @Override
    public void updateResponse() {
        if (remebered) {
            sendrequestpostforlogin(getLoginJson());
            C.logite("responseee", "heree");
        } else {
            sendrequestpost(getLoginJson());
            C.logite("responseee111", "heree");
        }

    }

    /**
     * Public entry point with the same branch as updateResponse, so callers can restart the login
     * directly.
     */
    public void userLogin() {
        if (remebered) {
            sendrequestpostforlogin(getLoginJson());
            C.logite("responseee", "heree");
        } else {
            sendrequestpost(getLoginJson());
            C.logite("responseee111", "heree");
        }

    }

    /**
     * Automatic login started from onCreate with the saved credentials already in the fields. It
     * runs the same classification and checks as the login button, but sets remebered to true and
     * sends through the short path.
     */
    private void loginclick() {
        username = etusername.getText().toString().trim();
        password = etpassword.getText().toString().trim();
        // The same old-user classification as the button runs here, though the short path never
        // reads user afterwards.
        List<String[]> size = mDb.getData("select count(*) from Tbl_UserInfo");
        if (size.get(0)[0].equalsIgnoreCase("0")) {
            user = "new user";
        } else if (mDb.getData("select c_userId from Tbl_UserInfo").get(0)[0].equalsIgnoreCase(username) && mDb.getData("select c_password from Tbl_UserInfo").get(0)[0].equalsIgnoreCase(password)) {
            user = "old user";
        } else {
            user = "new user";
        }
        if (username.equalsIgnoreCase("")) {
            Toast.makeText(LoginActivity.this, "Enter User Name!", Toast.LENGTH_SHORT).show();
        } else if (password.equalsIgnoreCase("")) {
            Toast.makeText(LoginActivity.this, "Enter Password!", Toast.LENGTH_SHORT).show();
        } else if (checkAndRequestPermissions()) {
            if (isNetworkAvailable()) {
                // Set before the send, so a later updateResponse or userLogin call also takes the
                // short path.
                remebered = true;
                sendrequestpostforlogin(getLoginJson());
            } else {
                Toast.makeText(getApplicationContext(), "Network Error, Please try again !", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
