/*
 * Runs the app's home screen: a navigation drawer, a toolbar with an unread-notification badge,
 * and a frame that holds one dashboard fragment at a time. onCreate first forwards notification
 * launches to other screens. It then reads the signed-in user from the local database, fills the
 * drawer header and picks the starting fragment by whether pending jobs are stored. Logout,
 * notification-read and job-list calls all go through sendrequestpost, which posts a JSON envelope
 * and reads the reply according to the mIndex field set by whichever builder ran last. Both pref
 * and sPref open the same FSCODE preferences file, and logout and exit reset flags in it.
 */
package com.caldevex.saji.livetrack.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.caldevex.saji.livetrack.R;
import com.caldevex.saji.livetrack.common.C;
import com.caldevex.saji.livetrack.database.LocalDatabase;
import com.caldevex.saji.livetrack.database.MyApplication;
import com.caldevex.saji.livetrack.downloaddata.update;
import com.caldevex.saji.livetrack.downloaddata.update_application;
import com.caldevex.saji.livetrack.interfacelt.InterfaceUpdateApplication;
import com.caldevex.saji.livetrack.livetrack_mvc.ui.activity.ContactMasterActivity;
import com.caldevex.saji.livetrack.livetrack_mvc.ui.activity.Leave_Dashboard;
import com.caldevex.saji.livetrack.livetrack_mvc.ui.activity.NotificationMasterActivity;
import com.caldevex.saji.livetrack.ui.fragment.Dashboard_Fragment;
import com.caldevex.saji.livetrack.ui.fragment.Fragment_Edit;
import com.caldevex.saji.livetrack.ui.fragment.Fragment_dashboard;
import com.caldevex.saji.livetrack.ui.fragment.LeaveGrant;
import com.caldevex.saji.livetrack.ui.fragment.Leave_Module;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives drawer item taps through onNavigationItemSelected and implements
 * InterfaceUpdateApplication with an empty updateResponse.
 */
public class HomePageActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, InterfaceUpdateApplication  {

    /**
     * Names the request most recently built. Each JSON builder sets it, and the Volley listener in
     * sendrequestpost compares it when a reply arrives, so a builder must run just before its own
     * request is queued.
     */
    private String mIndex;
    Context mAppContext;
    SharedPreferences sPref;
    FrameLayout frameLayout;
    TextView tv_save,version;
    TextView mTvEdit;
    /**
     * Shared progress dialog from C.getPDlg. It is shown when a request starts and dismissed by
     * every response and error path in sendrequestpost.
     */
    Dialog pDlg;
    DrawerLayout drawer;
    String seq_no,jobid,cust_name,job_name,customers;
    String job_desc,product,created_rep,created_date,assig_to,ref_to,deadLine,curr_stage,curr_status,updated_by,updated_time,checkin_stat,checkin_time,c_stage_type_code;
    String n_flag,smsflag,value,notification,Ucode,mobile,loginuser,address1,address2;
    ActionBarDrawerToggle toggle;
    /**
     * Application-wide database handle from MyApplication. The field initializers below query it
     * while the activity is constructed, so it must be ready before this activity is created.
     */
    LocalDatabase mDb = MyApplication.mDb;
    String DEVICE_ID,mailflag;
    /**
     * Rows of user id and password. getLogoutJson reads row 0, so Tbl_UserInfo must hold at least
     * one row when a logout is built.
     */
    List<String[]> logoutdata = new ArrayList<>();
    /**
     * Opens the same FSCODE file as sPref, so writes through either one are seen by both.
     */
    SharedPreferences pref;
    /**
     * Runs during construction, before onCreate. get(0) throws if Tbl_UserInfo has no rows, so a
     * user must already be stored when this screen opens.
     */
    String code=mDb.getData("select RepCode from Tbl_UserInfo").get(0)[0];
    /**
     * Unread notifications, those with VIEW_STATUS '0'. Loaded in onCreate and refreshed in
     * onResume; its size becomes the toolbar badge count.
     */
    List<String[]> NotificationPendingDetails = new ArrayList<>();
    /**
     * Ids of unread leave notifications, filled in onCreateOptionsMenu and reported to the server
     * as read.
     */
    List<String[]> NotifyToBeApproved = new ArrayList<>();

    /**
     * Copies the database file named LIVETRACK byte for byte into LIVETRACK.db in the app's
     * external files directory, then toasts that directory. sendEmailIntent attaches this copy, so
     * this must run before it.
     */
    public static void pullDB(Context ctx) {
        File curDB = ctx.getDatabasePath("LIVETRACK");
        File bakupDB = new File(ctx.getExternalFilesDir(null), "LIVETRACK.db");
        FileChannel src;
        try {
            src = new FileInputStream(curDB).getChannel();
            FileChannel dst = new FileOutputStream(bakupDB).getChannel();
            // FileOutputStream truncates the target on opening, so transferring size() bytes from
            // position 0 leaves the copy holding only the current database, even if an older copy
            // existed.
            dst.transferFrom(src, 0, src.size());
            src.close();
            dst.close();
            Toast.makeText(ctx, "DB copied to " + ctx.getExternalFilesDir(null), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {    e.printStackTrace();
            // Any failure, such as a missing database file or unavailable external storage, is
            // reported by a toast carrying the exception message.
            Toast.makeText(ctx, "Failed to Pull DB. " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Order matters here. Notification routing runs first, so its target screen opens over this
     * one. The views and drawer are wired next, and only then is the first fragment placed in
     * frameLayout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_home_page);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // pref is opened before the extras are read because the start-up and logout branches below
        // depend on its logoutlive and ISSAVEPASSWORD values.
        pref = getSharedPreferences("FSCODE", Context.MODE_PRIVATE);

        Bundle extras = getIntent().getExtras();
        // A jobId extra marks a launch from a notification, and the notifytypeeeeee extra then
        // chooses the target. That extra must be present whenever jobId is, because
        // equalsIgnoreCase is called on it directly.
        notification=getIntent().getStringExtra("jobId");

        if (extras != null) {
            // value comes from the key extra and is later passed to Dashboard_Fragment as its
            // value argument. It stays null when no such extra exists.
            value = extras.getString("key");

            if (notification!=null){

                String notifytypeee=getIntent().getStringExtra("notifytypeeeeee");

                if (notifytypeee.equalsIgnoreCase("leavenotify")){
                    // Leave notifications open the notification list. This activity keeps building
                    // underneath, so pressing back on that screen returns here.
                    Intent intent= new Intent(HomePageActivity.this, NotificationMasterActivity.class);
                    startActivity(intent);

                }else if(notifytypeee.equalsIgnoreCase("leaveapprove")){

                    // leave_from_dt must be day-month-year separated by dashes. It is rewritten as
                    // year-month-day for LeaveGrant, which also receives the rep code of the first
                    // stored user.
                    String leave_from_dt=getIntent().getStringExtra("leave_from_dt");

                    String rep_code=mDb.getData("SELECT  RepCode FROM Tbl_UserInfo").get(0)[0];

                    DateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyy");
                    DateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");

                    Date date = null;
                    try {
                        date = inputFormat.parse(leave_from_dt);
                    } catch (ParseException e1) {
                        e1.printStackTrace();
                    }
                    String outputDateStr = outputFormat.format(date);

                    Log.e("dateeeeeeeeeeee",outputDateStr);
                    Log.e("MANAGERRRRR","MANAGERRRRR");

                    Intent intent=new Intent(HomePageActivity.this,LeaveGrant.class);
                    intent.putExtra("date",outputDateStr);
                    intent.putExtra("rep_code",rep_code);
                    startActivity(intent);
                }
              else {
                    Log.e("SCROLLING","SCROLLING");
                    // Any other notification type opens the job itself in ScrollingActivity,
                    // passing the same jobId and buttonVisible set to "1".
                    Intent intent=new Intent(HomePageActivity.this,ScrollingActivity.class);
                    intent.putExtra("jobId",getIntent().getStringExtra("jobId"));
                    intent.putExtra("buttonVisible", "1");
                    startActivity(intent);
                }
            }
        }

        // Loaded here so that onCreateOptionsMenu, which runs after onCreate, has a count for the
        // badge.
        NotificationPendingDetails = mDb.getData("select  JOB_ID,JOB_NAME,N_STATUS from Tbl_Notification_Mst where VIEW_STATUS='0'");
        logoutdata = mDb.getData("select c_userId,c_password from Tbl_UserInfo");

        // The device's ANDROID_ID is later sent in the logout request's input field.
        DEVICE_ID = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Created once and reused by every request this screen sends.
        pDlg = C.getPDlg(HomePageActivity.this);
        loginuser=mDb.getData("select c_name from Tbl_UserInfo").get(0)[0];
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.ButtonColor )));
        frameLayout = (FrameLayout) findViewById(R.id.frameLayout);
        tv_save = (TextView) findViewById(R.id.tv_save);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        sPref = getSharedPreferences("FSCODE", Context.MODE_PRIVATE);

        // The toggle links the drawer to the toolbar's home button. syncState draws the icon for
        // the current closed state, and onOptionsItemSelected forwards taps to the toggle.
        toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        toolbar.setVisibility(View.VISIBLE);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);

        // Header view 0 is the drawer header that holds the user name, the photo and the edit
        // controls.
        View view = ((NavigationView) findViewById(R.id.nav_view)).getHeaderView(0);

        // usertype is read from the first Tbl_UserInfo row and compared as text below to decide
        // the leaveMaster item's visibility.
        String gunjan= mDb.getData("select usertype from Tbl_UserInfo").get(0)[0];
        Log.e("ggffgfgfgfgfg",gunjan);

        Menu menu = navigationView.getMenu();
        MenuItem menuItem = menu.findItem(R.id.leaveMaster);

        // the leave master entry is only shown to user type 2
        if(gunjan.equalsIgnoreCase("2")){
            menuItem.setVisible(true);
        }else{
            menuItem.setVisible(false);
        }


        mTvEdit = (TextView) view.findViewById(R.id.editt);
        // Filled from getVersionName, which yields an empty string if the package lookup fails.
        version=(TextView) findViewById(R.id.version);
        version.setText("Ver: "+getVersionName());
        TextView tv_loginusername=(TextView) view.findViewById(R.id.tv_loginusername);
        ImageView imb_loginuser=(ImageView) view.findViewById(R.id.imb_loginuser);
        ImageView img_edit=(ImageView) view.findViewById(R.id.img_edit);
        String imagedownload = mDb.getData("select image_path from Tbl_UserInfo").get(0)[0];
        // The header edit icon and the edit text both open Fragment_Edit. The drawer is closed
        // first, and the transaction is added to the back stack so that onBackPressed pops back to
        // the dashboard instead of showing the exit dialog.
        img_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                drawer.closeDrawer(Gravity.LEFT);
                Fragment_Edit fragment1=new Fragment_Edit();
                getFragmentManager().beginTransaction().replace(R.id.frameLayout, fragment1).addToBackStack("Fragment_Edit").commit();
            }
        });

        mTvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                drawer.closeDrawer(Gravity.LEFT);
                Fragment_Edit fragment1=new Fragment_Edit();
                getFragmentManager().beginTransaction().replace(R.id.frameLayout, fragment1).addToBackStack("Fragment_Edit").commit();
            }
        });

        tv_loginusername.setText(loginuser);
        // The photo URL is C.URL1 followed by the stored image_path of the first user row.
        String profileImage = C.URL1+imagedownload;
        // Both Glide caches are bypassed, so a photo changed through Fragment_Edit is fetched
        // again on each load. It is scaled to 150 by 150 and cropped to fill, with roundface shown
        // if loading fails.
        Glide.with(this)
                .load(profileImage)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .override(150, 150)//resize
                .centerCrop()
                .error(R.drawable.roundface)
                .into(imb_loginuser);

        navigationView.setNavigationItemSelectedListener(this);

        // The first fragment depends on stored pending jobs: Fragment_dashboard when
        // Tbl_Pendingjobs has any row, otherwise Dashboard_Fragment carrying value. Neither is
        // added to the back stack, so back never pops this base screen. The GET_MYJOB reply in
        // sendrequestpost uses the same rule.
        if (mDb.getData("select * from Tbl_Pendingjobs").size()>0) {
            // When the logout branch is taken, logoutlive is stored as 1 before the request is
            // sent, so later launches skip it. The logout reply then restarts the app at the
            // splash screen instead of showing a fragment here.
            if ((pref.getInt("logoutlive", 0)) == 0) {
                String versionCode = "1.2.1";

                if (versionCode.equalsIgnoreCase("1.0.7")) {

                    SharedPreferences.Editor editor = pref.edit();
                    editor.putInt("logoutlive", 1);
                    editor.commit();
                    sendrequestpost(getLogoutJson());
                    // The dialog is shown after the request is queued and stays until the reply or
                    // the error listener dismisses it.
                    pDlg.show();
                    Log.e("MandLoggg11", pref.getInt("logoutlive", 0) + "--");
                } else {


                    Fragment_dashboard fragment1 = new Fragment_dashboard();
                    getFragmentManager().beginTransaction().replace(R.id.frameLayout, fragment1).commit();
                }
            } else {


                Fragment_dashboard fragment1 = new Fragment_dashboard();
                getFragmentManager().beginTransaction().replace(R.id.frameLayout, fragment1).commit();
            }
        }else {
            String versionCode = "1.2.1";

            if ((pref.getInt("logoutlive", 0)) == 0) {
                if (versionCode.equalsIgnoreCase("1.0.7")) {

                    SharedPreferences.Editor editor = pref.edit();
                    editor.putInt("logoutlive", 1);
                    editor.commit();
                    sendrequestpost(getLogoutJson());
                    pDlg.show();
                    Log.e("MandLoggg11", pref.getInt("logoutlive", 0) + "--");
                } else {

                    Bundle bundle = new Bundle();
                    bundle.putString("value", value);
                    Dashboard_Fragment dashboard_fragment = new Dashboard_Fragment();
                    dashboard_fragment.setArguments(bundle);
                    getFragmentManager().beginTransaction().replace(R.id.frameLayout, dashboard_fragment).commit();
                }
            } else {

                Bundle bundle = new Bundle();
                bundle.putString("value", value);
                Dashboard_Fragment dashboard_fragment = new Dashboard_Fragment();
                dashboard_fragment.setArguments(bundle);
                getFragmentManager().beginTransaction().replace(R.id.frameLayout, dashboard_fragment).commit();
            }
        }

        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Builds a confirmation dialog from item_custom_dialog. setCancelable(false)
                // disables back and outside taps, so only its own two buttons close it.
                View pastOrderDialog = LayoutInflater.from(HomePageActivity.this).inflate(R.layout.item_custom_dialog, null);

                final AlertDialog deleteDialog = new AlertDialog.Builder(HomePageActivity.this).create();
                deleteDialog.setView(pastOrderDialog);
                TextView textview_sub_head_name = (TextView) pastOrderDialog.findViewById(R.id.textview_sub_head_name);
                textview_sub_head_name.setText("Are you Sure you want to Logout?");
                pastOrderDialog.findViewById(R.id.btnOkay).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        deleteDialog.dismiss();

                        String mandapp = pref.getString("secureflag", "0");

                        // The logout JSON is built before the preferences are cleared, because
                        // getLogoutJson reads api_key from this same file.
                        sendrequestpost(getLogoutJson());
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putString("secureflag", "0");
                        // SharedPreferences applies clear before the puts of the same edit,
                        // whatever the call order. After commit, the file therefore holds only
                        // secureflag set to "0".
                        editor.clear();
                        editor.commit();
                        pDlg.show();
                    }
                });

                pastOrderDialog.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    deleteDialog.dismiss();
                    }
                });

                Window window = deleteDialog.getWindow();
                window.setGravity(Gravity.CENTER);
                deleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                deleteDialog.show();
                deleteDialog.setCancelable(false);

            }
        });

        // lastsync is shown
        List<String[]> lastDate=mDb.getData("select Last_sync_date from Tbl_Edit_Profile");
        // The toast appears only when Tbl_Edit_Profile has a row, and it shows that first row's
        // Last_sync_date.
        if(lastDate!=null && lastDate.size()>0) {
            Toast.makeText(getApplicationContext(),"Last Synchronized Date  :" +lastDate.get(0)[0],
                    Toast.LENGTH_LONG).show();

        }

    }
    /**
     * super.onBackPressed is never called, so back never simply finishes this activity. It pops a
     * fragment if one is on the back stack; otherwise it asks to exit or to log out, depending on
     * ISSAVEPASSWORD.
     */
    @Override
    public void onBackPressed() {

        C.logite("backk","1");
        C.logite("backk1111",getFragmentManager().getBackStackEntryCount()+"");

        // In this class only Fragment_Edit transactions and loadFragment add back stack entries,
        // so a count above zero means one of those screens is open.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            C.logite("backk","2");
            getFragmentManager().popBackStack();
        }else {

            // With ISSAVEPASSWORD equal to 1, back offers to exit and keeps the stored values. Any
            // other value, including a missing key, offers the same logout that tv_save does.
            if(pref.getInt("ISSAVEPASSWORD",0)==1){

                View pastOrderDialog = LayoutInflater.from(HomePageActivity.this).inflate(R.layout.item_custom_dialog, null);

                final AlertDialog deleteDialog = new AlertDialog.Builder(HomePageActivity.this).create();
                deleteDialog.setView(pastOrderDialog);

                TextView textview_sub_head_name = (TextView) pastOrderDialog.findViewById(R.id.textview_sub_head_name);
                textview_sub_head_name.setText("Exit from LiveTrack?");
                pastOrderDialog.findViewById(R.id.btnOkay).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Unless remenberOtp is nonzero, secureflag is reset to "0" before exit.
                        // Other stored values are kept, because clear is not called here.
                        if(sPref.getInt("remenberOtp",0)==0) {

                            String mandapp = sPref.getString("secureflag", "0");
                            SharedPreferences.Editor editor = sPref.edit();
                            editor.putString("secureflag", "0");
                            editor.commit();
                        }

                        // The app's task is finished and sent to the background, then the process
                        // itself is killed, so the next launch starts with a fresh process.
                        finishAffinity();
                        moveTaskToBack(true);
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(1);
                    }
                });

                pastOrderDialog.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteDialog.dismiss();
                    }
                });

                Window window = deleteDialog.getWindow();
                window.setGravity(Gravity.CENTER);
                deleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                deleteDialog.show();
                deleteDialog.setCancelable(false);

            }
            else {

                View pastOrderDialog = LayoutInflater.from(HomePageActivity.this).inflate(R.layout.item_custom_dialog, null);

                final AlertDialog deleteDialog = new AlertDialog.Builder(HomePageActivity.this).create();
                deleteDialog.setView(pastOrderDialog);


                TextView textview_sub_head_name = (TextView) pastOrderDialog.findViewById(R.id.textview_sub_head_name);
                textview_sub_head_name.setText("Are you Sure you want to Logout?");
                pastOrderDialog.findViewById(R.id.btnOkay).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        deleteDialog.dismiss();
                        String mandapp = sPref.getString("secureflag", "0");
                        // As in tv_save's handler, the request is built before the file is
                        // cleared, so it still carries the stored api_key.
                        sendrequestpost(getLogoutJson());
                        SharedPreferences.Editor editor = sPref.edit();
                        editor.putString("secureflag", "0");
                        editor.clear();
                        editor.commit();
                        pDlg.show();


                    }
                });

                pastOrderDialog.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteDialog.dismiss();
                    }
                });

                Window window = deleteDialog.getWindow();
                window.setGravity(Gravity.CENTER);
                deleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                deleteDialog.show();
                deleteDialog.setCancelable(false);

            }
        }
    }



    /**
     * Builds the job-list request and, as a side effect, shows the progress dialog. Every request
     * here shares one envelope: an outer object whose data array holds a single object with index,
     * apikey and a data object of parameters. Here rep comes from the code field, and status, type
     * and custcode come from C.
     */
    private JSONObject getMyJobJson() {

        pDlg.show();
        mIndex="GET_MYJOB";
        JSONObject jsonObject = new JSONObject();
        try{

            jsonObject.put("index",mIndex);
            jsonObject.put("apikey",sPref.getString("api_key",""));

            JSONObject headerJsonobject = new JSONObject();
            headerJsonobject.put("rep",code);
            headerJsonobject.put("status",C.status);
            headerJsonobject.put("type",C.type);
            headerJsonobject.put("custcode",C.cust);

            jsonObject.put("data",headerJsonobject);

        }catch (JSONException e){e.printStackTrace();}

        JSONArray jsonArray=new JSONArray();
        jsonArray.put(jsonObject);

        JSONObject jo= new JSONObject();
        try{
            jo.put("data",jsonArray);
            C.logite("jsonpendingjobs",jo.toString());
        }catch (JSONException e){
            e.printStackTrace();
        }
        return jo;
    }

    /**
     * Builds the logout request under index login. It sends the first stored user id and password,
     * with input set to "1~" plus the device id plus "~". A JSONException is only printed, leaving
     * whatever keys were added before it.
     */
    private JSONObject getLogoutJson(){

        mIndex="login";
        JSONObject jsonObject=new JSONObject();
        try{
            jsonObject.put("index",mIndex);
            jsonObject.put("apikey",sPref.getString("api_key",""));
            JSONObject headerJsonobject=new JSONObject();
            headerJsonobject.put("uid",logoutdata.get(0)[0]);
            headerJsonobject.put("pwd",logoutdata.get(0)[1]);
            headerJsonobject.put("input","1~"+DEVICE_ID+"~");
            jsonObject.put("data",headerJsonobject);

        }catch(JSONException e){
            e.printStackTrace();
        }

        JSONArray jsonArray=new JSONArray();
        jsonArray.put(jsonObject);

        JSONObject jo= new JSONObject();
        try{
            jo.put("data",jsonArray);
            // the request carries the password and api key, so only the index is logged
            C.logite("jsonlogoutttt",mIndex);
        }catch (JSONException e){
            e.printStackTrace();
        }
        return jo;
    }
    /**
     * Inflates the toolbar menu, whose hotlist item has a custom action view with a count badge.
     * The badge text is set only here, from the list last loaded by onCreate or onResume. Tapping
     * either the badge or its surrounding layout opens NotificationMasterActivity.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.home_page, menu);
        View menu_hotlist = menu.findItem(R.id.menu_hotlist).getActionView();
        TextView tv_count = (TextView) menu_hotlist.findViewById(R.id.tv_count);
        ImageView view=(ImageView) menu_hotlist.findViewById(R.id.img_alarm);
        RelativeLayout lyt_count = (RelativeLayout)menu_hotlist.findViewById(R.id.relative_layout1);
        // Unread leave notifications are reported as read whenever the menu is created. Each
        // request from getNotificationReadJson carries every id in the list, and no request is
        // sent when the list is empty.
        NotifyToBeApproved=mDb.getData("select _id from Tbl_Notification_Mst where VIEW_STATUS ='0' and NOTIFY_TYPE='leavenotify'");

        for(int i=0;i<NotifyToBeApproved.size();i++){
            sendrequestpost(getNotificationReadJson(NotifyToBeApproved));
        }

        // Both branches give the same text for an empty list, because its size is 0.
        if (NotificationPendingDetails.size()>0){
            tv_count.setText(Integer.toString(NotificationPendingDetails.size()));
        }
        else{
            tv_count.setText("0");
        }
        lyt_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent= new Intent(HomePageActivity.this, NotificationMasterActivity.class);
                startActivity(intent);
            }
        });

        tv_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent= new Intent(HomePageActivity.this, NotificationMasterActivity.class);
                startActivity(intent);
            }
        });
        return true;
    }

    /**
     * action_settings is consumed without any action. Every other item, including the drawer's
     * home button, goes to the toggle, which returns false for items it does not handle.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.action_settings) {
            return true;
        }
        return toggle.onOptionsItemSelected(item);
    }

    /**
     * Each drawer item opens a screen or a fragment or starts a task, then the drawer closes;
     * returning true marks the item as selected. itmPendTickets replaces the frame without a back
     * stack entry, while editt adds one.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        if (id == R.id.itmNewTicket) {
            try {
               Intent intent = new Intent(HomePageActivity.this, NewTicketActivity.class);
                intent.putExtra("customer_name","");
                intent.putExtra("customer_code","");
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (id == R.id.itmPendTickets) {
            try {
            Fragment_dashboard fragment1 = new Fragment_dashboard();
                getFragmentManager().beginTransaction().replace(R.id.frameLayout, fragment1).commit();
            } catch (Exception e) {
                e.printStackTrace();
            }


        } else if (id == R.id.editt) {
            Fragment_Edit fragment1 = new Fragment_Edit();
            getFragmentManager().beginTransaction().replace(R.id.frameLayout, fragment1).addToBackStack("Fragment_Edit").commit();
        }
        else if (id == R.id.update) {
            // The update and update_application helpers run with this activity as their context.
            // update_application also receives pref and the caller tag "home".
            update update=new update();
            update.importAll(HomePageActivity.this);
        }
        else if (id == R.id.update_apk) {
            update_application update=new update_application(HomePageActivity.this,"home",pref);
            update.updateApp(HomePageActivity.this);
        }
        else if (id == R.id.callrprtlist) {
            Intent intent= new Intent(HomePageActivity.this,CallReportActivity.class);
            startActivity(intent);
        }
        else if(id ==R.id.itmContactMaster) {
            Intent intent = new Intent(HomePageActivity.this, ContactMasterActivity.class);
            startActivity(intent);

        }
        else if(id ==R.id.leaveapply) {
           Intent intent = new Intent(HomePageActivity.this, Leave_Module.class);
            startActivity(intent);

        }
        else if(id ==R.id.leaveMaster) {
            Intent intent = new Intent(HomePageActivity.this, Leave_Dashboard.class);
            startActivity(intent);

        }
        else if (id == R.id.nav_send) {
            C.logite("aaaaa","aaaaa");
            int readResult = ContextCompat.checkSelfPermission(HomePageActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
            if (readResult == PackageManager.PERMISSION_GRANTED) {
                C.logite("cccc","ccccc");
                pullDB(HomePageActivity.this);
                sendEmailIntent();
            } else {
                C.logite("bbbbb","bbbbb");
                ActivityCompat.requestPermissions(HomePageActivity.this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 10);

            }

        }

        // A fresh lookup of the same drawer held in the field; it is closed for every item,
        // including ones not matched above.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Replaces frameLayout with the given fragment and records the change, so onBackPressed can
     * pop back to the previous fragment.
     */
    private void loadFragment(Fragment fragment) {
        // create a FragmentManager
        FragmentManager fm = getFragmentManager();
        // create a FragmentTransaction to begin the transaction and replace the Fragment
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.addToBackStack(null);
        // replace the FrameLayout with new Fragment
        fragmentTransaction.replace(R.id.frameLayout, fragment);
        fragmentTransaction.commit(); // save the changes
    }

    /**
     * Opens a chooser for an email with the copy written by pullDB attached. It does not check
     * that the copy exists, so call it after pullDB. Any Throwable raised while building or
     * starting the intent is shown in a toast.
     */
    public void sendEmailIntent() {
        try {

            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("text/email");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"dbreports@mail.example"});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "LIVETRACK APPLICATION DB");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "Hi, \n\nPFA. \nExtra details which can help to resolve the issue faster, if any:");
            File f = new File(getExternalFilesDir(null), "LIVETRACK.db");
            Uri uri = Uri.parse("file://" + f.getAbsolutePath());
            emailIntent.putExtra(Intent.EXTRA_STREAM, uri);

            startActivity(Intent.createChooser(emailIntent, "Send email application..."));
        } catch (Throwable t) {
            Toast.makeText(this, "Request failed try again: " + t.toString(), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Posts jsonObj to C.URL on a newly created Volley queue. Volley delivers the reply on the
     * main thread, and the listener chooses how to read it from mIndex as it stands when the reply
     * arrives, not when this request was queued.
     */
    private void sendrequestpost(JSONObject jsonObj)
    {
        RequestQueue requestQueue = Volley.newRequestQueue(HomePageActivity.this);
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, C.URL, jsonObj, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                Log.d("customer11111111", response + "");
                // Both outcomes of the login index do the same thing: close every activity,
                // restart at SplashScreenActivity with where set to home, and store ISSAVEPASSWORD
                // 0. A reply missing login, Status or Status_message skips all of this and only
                // hides the dialog.
                if (mIndex.equalsIgnoreCase("login")) {
                    try {
                        JSONArray ja = response.getJSONArray("login");
                        String status = response.getString("Status");
                        String status_Message = response.getString("Status_message");
                        if (status.equals("success") && status_Message.equals("success")) {
                            JSONObject jo = ja.getJSONObject(0);

                            finishAffinity();
                            Intent intent = new Intent(getApplicationContext(), SplashScreenActivity.class);
                            intent.putExtra("where", "home");
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);

                            SharedPreferences.Editor editor = pref.edit();
                            editor.putInt("ISSAVEPASSWORD", 0);
                            editor.commit();


                        } else {

                            finishAffinity();
                            Intent intent = new Intent(getApplicationContext(), SplashScreenActivity.class);
                            intent.putExtra("where", "home");
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            SharedPreferences.Editor editor = pref.edit();
                            editor.putInt("ISSAVEPASSWORD", 0);
                            editor.commit();
                        }
                    } catch (JSONException e) {
                        pDlg.dismiss();
                        e.printStackTrace();
                    }

                    // Runs after the catch as well. Dismissing a dialog that is already hidden has
                    // no effect, so the double call is harmless.
                    pDlg.dismiss();

                } else if (mIndex.equalsIgnoreCase("POST_NOTIFICATION_READ")) {
                    try {
                        // The read reply is parsed, but no field of it changes anything; only the
                        // dialog is dismissed.
                        JSONArray ja = response.getJSONArray("POST_NOTIFICATION_READ");
                        String status = response.getString("Status");
                        String status_Message = response.getString("Status_message");

                        if (status.equals("success") && status_Message.equals("success")) {

                        }
                    } catch (JSONException e) {
                        pDlg.dismiss();
                        e.printStackTrace();
                    }
                        pDlg.dismiss();

                }else if (mIndex.equalsIgnoreCase("GET_MYJOB")) {

                    C.logite("pending_job_response", response + "*****");
                    try {

                        // On success, the reply's GET_MYJOB counts and detail rows replace the
                        // local tables. Every outcome ends by dismissing the dialog and choosing
                        // the fragment by the same pending-jobs rule as onCreate.
                        String status = response.getString("Status");
                        String status_Message = response.getString("Status_message");

                        if (status.equals("success") && status_Message.equals("success")) {
                            JSONArray ja = response.getJSONArray("detail");
                            C.logite("jalength", ja.length() + "");
                            JSONArray ja_new = response.getJSONArray("GET_MYJOB");
                            JSONObject jonew = ja_new.getJSONObject(0);

                            String pending_jobs=jonew.getString("pending_jobs");
                            String pending_areas=jonew.getString("pending_areas");
                            String pending_customers=jonew.getString("pending_customers");

                            // Tbl_pending_job_count is emptied and refilled with one row of the
                            // three counts taken from the first GET_MYJOB object.
                            mDb.deleteDataInTable("Tbl_pending_job_count");

                            if (mDb.insertData(3, new String[]{"pending_jobs","pending_areas","pending_customers"},
                                    new String[]{pending_jobs,pending_areas,pending_customers},
                                    "Tbl_pending_job_count")) {
                            }

                            // Tbl_Pendingjobs is emptied before the loop, so afterwards it holds
                            // the rows of detail. A JSONException midway, such as a row missing a
                            // key, leaves only the rows inserted before it.
                            mDb.deleteDataInTable("Tbl_Pendingjobs");

                            for (int i = 0; i < ja.length(); i++) {
                                JSONObject jo = ja.getJSONObject(i);

                            // Each key is read into the shared fields, which are overwritten on
                            // every pass, so they hold the last row's values after the loop.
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


                                // 20 is the column count, and both the column and value arrays
                                // have that many entries in the same order.
                                if (mDb.insertData(20, new String[]{"c_sequencenumber","c_jobid","c_cust_name","c_job_name","c_job_desc","c_products","c_created_rep","c_created_date","c_assig_to","c_ref_to",
                                                "c_deadLine","c_curr_stage","c_curr_status","c_updated_by","c_updated_time","c_checkin_stat","c_checkin_time","c_stage_type_code","n_flag","smsflag"},
                                        new String[]{seq_no,jobid,cust_name,job_name,job_desc,product,created_rep,created_date,assig_to,ref_to,deadLine,curr_stage,curr_status,
                                                updated_by,updated_time,checkin_stat,checkin_time,c_stage_type_code,n_flag,smsflag},
                                        "Tbl_Pendingjobs")) {

                                }
                            }

                            pDlg.dismiss();
                            // The fragment choice reads the table after the refill, so a
                            // successful reply with no detail rows leads to Dashboard_Fragment.
                            if (mDb.getData("select * from Tbl_Pendingjobs").size() > 0) {

                                Fragment_dashboard fragment1 = new Fragment_dashboard();
                                getFragmentManager().beginTransaction().replace(R.id.frameLayout, fragment1).commit();
                            }

                            else{
                                Bundle bundle = new Bundle();
                                bundle.putString("value", value);
                                Dashboard_Fragment dashboard_fragment = new Dashboard_Fragment();
                                dashboard_fragment.setArguments(bundle);
                                getFragmentManager().beginTransaction().replace(R.id.frameLayout, dashboard_fragment).commit();


                            }


                    }
                        else {
                            // A non-success status leaves Tbl_Pendingjobs as it was and picks the
                            // fragment from those existing rows.
                            pDlg.dismiss();
                            if (mDb.getData("select * from Tbl_Pendingjobs").size() > 0) {

                                Fragment_dashboard fragment1 = new Fragment_dashboard();
                                getFragmentManager().beginTransaction().replace(R.id.frameLayout, fragment1).commit();
                            }
                            else {

                                Bundle bundle = new Bundle();
                                bundle.putString("value", value);
                                Dashboard_Fragment dashboard_fragment = new Dashboard_Fragment();
                                dashboard_fragment.setArguments(bundle);
                                getFragmentManager().beginTransaction().replace(R.id.frameLayout, dashboard_fragment).commit();
                            }
                            C.logite("JSONException","pending_job_Exception");

                    }

                    } catch (JSONException e) {
                        pDlg.dismiss();
                        if (mDb.getData("select * from Tbl_Pendingjobs").size() > 0) {
                            Fragment_dashboard fragment1 = new Fragment_dashboard();
                            getFragmentManager().beginTransaction().replace(R.id.frameLayout, fragment1).commit();
                        }
                        else {

                            Bundle bundle = new Bundle();
                            bundle.putString("value", value);
                            Dashboard_Fragment dashboard_fragment = new Dashboard_Fragment();
                            dashboard_fragment.setArguments(bundle);
                            getFragmentManager().beginTransaction().replace(R.id.frameLayout, dashboard_fragment).commit();


                        }
                        // Only a parse failure adds this toast; the fragment is still chosen from
                        // whatever rows the table holds at that point.
                        Toast.makeText(getApplicationContext(),"Error...please try again",Toast.LENGTH_SHORT).show();
                        C.logite("JSONException","pending_job_Exception");
                        e.printStackTrace();
                    }
                }
            }

    }, new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Runs after the retry also fails; the dialog is hidden and the current fragment stays
            // as it is.
            pDlg.dismiss();
            Toast.makeText(HomePageActivity.this, "Network Error, Please try again !", Toast.LENGTH_SHORT).show();
            C.logite("jsonResponse","Error: " + error.getMessage());
        }
        });
        // The timeout is 10 s with one retry. Volley grows the timeout by the timeout times the
        // multiplier, so the retry waits 10 + 10 × 1.0 = 20 s before the error listener runs.
        jor.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 1, 1.0f));
        requestQueue.add(jor);
    }

    @Override
    public void updateResponse() {

    }
    /**
     * Returns versionName from this package's PackageInfo, or an empty string if the lookup throws
     * NameNotFoundException.
     */
    public String getVersionName() {
        String version = "";
        try {
            PackageInfo pInfo = null;
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        NotificationPendingDetails = mDb.getData("select  JOB_ID,JOB_NAME,N_STATUS from Tbl_Notification_Mst where VIEW_STATUS='0'");
        Log.e("ONRESUMEEEEE","ONRESUMEEEEE");
    }

    /**
     * Sets mIndex and joins the first column of every row into a comma-separated list under
     * inputstring. For ids 4 and 9, data grows to ",4" and then ",4,9", and substring(1) drops the
     * leading comma to give "4,9". An empty list adds no inputstring key.
     */
    private JSONObject getNotificationReadJson( List<String[]> NotifyToBeApproved) {

        mIndex = "POST_NOTIFICATION_READ";
        String data="";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("index", "POST_NOTIFICATION_READ");
            jsonObject.put("apikey", sPref.getString("api_key", ""));
            JSONObject headerJsonobject = new JSONObject();
            for (int i = 0; i < NotifyToBeApproved.size(); i++) {
                data=data+","+NotifyToBeApproved.get(i)[0];
                // inputstring is overwritten on each pass, so the final pass leaves the full list
                // in it.
                headerJsonobject.put("inputstring",data.substring(1));
                Log.e("fgsdhfghdgfhghaf",data.substring(1));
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
            C.logite("customer11111111222222", jo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }

}
