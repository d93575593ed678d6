/*
 * Decides where the app goes at launch. When the launch intent carries a "jobid" extra, onCreate
 * stores the notification in the local notification table, stamped with today's date, and forwards
 * to the login screen; otherwise it starts the application update check if a network is present.
 * Either way it then records a web version and a mobile or tab device type in the "FSCODE"
 * preferences. onResume routes any launch whose "jobid" is still present by its value, and both
 * lifecycle methods register the token receiver.
 */
package com.caldevex.saji.livetrack.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Toast;

import com.caldevex.saji.livetrack.R;
import com.caldevex.saji.livetrack.common.C;
import com.caldevex.saji.livetrack.common.UDID;
import com.caldevex.saji.livetrack.database.LocalDatabase;
import com.caldevex.saji.livetrack.database.MyApplication;
import com.caldevex.saji.livetrack.downloaddata.update_application;
import com.caldevex.saji.livetrack.interfacelt.InterfaceUpdateApplication;
import com.caldevex.saji.livetrack.livetrack_mvc.ui.activity.NotificationMasterActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SplashScreenActivity extends Activity implements InterfaceUpdateApplication {

    SharedPreferences pref;
    boolean canExit = false;
    LocalDatabase mDb = MyApplication.mDb;
    /**
     * Formatted once, when the activity object is built, so thisDate holds the day of construction
     * as two-digit day, two-digit month and four-digit year.
     */
    SimpleDateFormat currentDate = new SimpleDateFormat("dd/MM/yyyy");
    Date todayDate = new Date();
    String thisDate = currentDate.format(todayDate);
    Context mContext;
    Dialog pDlg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i("class", "SplashScreenActivity");
        super.onCreate(savedInstanceState);
        mContext = getApplicationContext();
        setContentView(R.layout.splashscreen);
        pDlg = C.getPDlg(SplashScreenActivity.this);
        pref = getSharedPreferences("FSCODE", Context.MODE_PRIVATE);
        Bundle bundle = getIntent().getExtras();
        // Listens for local broadcasts with the action "tokenReceiver"; onResume registers the
        // same receiver again.
        LocalBroadcastManager.getInstance(this).registerReceiver(tokenReceiver, new IntentFilter("tokenReceiver"));

        // A notification launch is recognised only by a non-null "jobid" string; getString returns
        // null for a missing key, so other extras alone fall through to the update path.
        if (bundle != null && bundle.getString("jobid") != null) {
            Log.e("jooo", bundle.getString("jobid"));
            String from_rep = bundle.getString("from_rep");
            String job_title = bundle.getString("job_title");
            String notification_id = bundle.getString("id");
            String notify_type = bundle.getString("notify_type");
            String leaveFrom = bundle.getString("leave_from_dt");
            String leaveTo = bundle.getString("leave_to_dt");

            // The count 10 must match both arrays. Columns and values pair by position, so
            // reordering one array means reordering the other. Both status columns start at "0".
            mDb.insertData(10, new String[]{"JOB_ID", "JOB_NAME", "VIEW_STATUS", "N_READNOTIFICATION", "JOB_DATE", "REF_FROM", "NOTIFICATION_ID", "NOTIFY_TYPE", "FROM_DATE", "TO_DATE"},
                    new String[]{bundle.getString("jobid"), job_title, "0", "0", thisDate, from_rep, notification_id, notify_type, leaveFrom, leaveTo}, "Tbl_Notification_Mst");
            Intent intent = new Intent(SplashScreenActivity.this, LoginActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP reuses a login activity already in the task by closing the
            // activities above it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("jobId", bundle.getString("jobid"));
            intent.putExtra("where", bundle.getString("where"));
            intent.putExtra("buttonVisible", "1");
            // The login screen must read the notify type under this exact key, "notifytypeeeeee".
            intent.putExtra("notifytypeeeeee", notify_type);
            intent.putExtra("leave_from_dt", leaveFrom);
            startActivity(intent);
            getIntent().removeExtra("jobid");


        } else {
            if (isNetworkAvailable()) {
                // The "splash" tag and the preferences go to the updater, and this activity is
                // passed in as the InterfaceUpdateApplication callback, whose updateResponse is
                // empty.
                update_application update = new update_application(this, "splash", pref);
                update.updateApp(this);
            } else {
                Toast.makeText(getApplicationContext(), "Network Error, Please try again !", Toast.LENGTH_SHORT).show();
            }

        }

        // These values are written on every launch, whatever branch ran above; commit writes
        // synchronously and only after both keys are set.
        SharedPreferences.Editor edit = pref.edit();
        edit.putString("webversion", "216.00");

        // The devicesize string resource decides the device class: "small" in any case locks
        // portrait and records "mobile", any other value records "tab".
        if (getResources().getString(R.string.devicesize).toString().equalsIgnoreCase("small")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            edit.putString("devType", "mobile");

        } else {
            edit.putString("devType", "tab");
        }
        edit.commit();

        // A missing firstInstallation key counts as true, so UDID.id runs on a fresh install; this
        // class never sets the flag itself.
        if (pref.getBoolean("firstInstallation", true)) {
            UDID.id(getApplicationContext());
        }

    }

    /**
     * Only writes a log line when a "token" extra arrives; the token value is not stored anywhere.
     */
    BroadcastReceiver tokenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String token = intent.getStringExtra("token");
            if (token != null) {
                Log.e("RefreshTokenSample", "token received-");
            }
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(tokenReceiver, new IntentFilter("tokenReceiver"));
        // onCreate removes the "jobid" it has routed to login, so that launch is not routed a
        // second time here.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.getString("jobid") != null) {
                // Matching is case-insensitive: "jobnotify" goes to login with the button flag,
                // while "leavenotify" and every other value open NotificationMasterActivity.
                if (bundle.getString("jobid").equalsIgnoreCase("jobnotify")) {
                    Log.e("jobidddddd", "" + bundle.getString("jobid"));
                    Log.e("loginnnnnnnnnnnn", "loginnnnnnnnnnnn");
                    Intent intent = new Intent(SplashScreenActivity.this, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("jobId", bundle.getString("jobid"));
                    intent.putExtra("buttonVisible", "1");
                    startActivity(intent);
                } else if (bundle.getString("jobid").equalsIgnoreCase("leavenotify")) {

                    Log.e("loginnnnnnnnnnnn1", "loginnnnnnnnnnnn1");
                    Intent intent = new Intent(SplashScreenActivity.this, NotificationMasterActivity.class);
                    startActivity(intent);
                } else {
                    Log.e("loginnnnnnnnnnnn2", "loginnnnnnnnnnnn2");
                    Intent intent = new Intent(SplashScreenActivity.this, NotificationMasterActivity.class);
                    startActivity(intent);
                }


            }
        }


    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * Required by InterfaceUpdateApplication; the updater's completion callback does nothing here.
     */
    @Override
    public void updateResponse() {

    }

    /**
     * Reports availability as soon as the system returns any active network info, without looking
     * at its connected state.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

}
