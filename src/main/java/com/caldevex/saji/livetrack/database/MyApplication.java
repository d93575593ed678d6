/*
 * Sets up process-wide state when the app starts: it opens a shared LocalDatabase, records the
 * Application instance for static lookup, starts ACRA crash reporting and builds an idle-logout
 * countdown from a stored timeout. Other classes reach these through the static mDb, timer and
 * getInstance(), and a Volley queue is created on first use through getRequestQueue().
 */
package com.caldevex.saji.livetrack.database;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.caldevex.saji.livetrack.R;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

/**
 * Crash reports gather the listed fields, including device id, shared preferences and logcat, and
 * DIALOG mode asks the user before a report is sent.
 */
@ReportsCrashes(formUri = "",
        customReportContent = { ReportField.APP_VERSION_CODE, ReportField.ANDROID_VERSION,
                ReportField.PHONE_MODEL,ReportField.DUMPSYS_MEMINFO,ReportField.SHARED_PREFERENCES,ReportField.STACK_TRACE,ReportField.LOGCAT,
                ReportField.TOTAL_MEM_SIZE,ReportField.AVAILABLE_MEM_SIZE,ReportField.BRAND,
                ReportField.DEVICE_FEATURES, ReportField.DEVICE_ID, ReportField.BUILD,
                ReportField.CUSTOM_DATA, ReportField.USER_APP_START_DATE, ReportField.DISPLAY,
                ReportField.EVENTSLOG, ReportField.INSTALLATION_ID,
                ReportField.INITIAL_CONFIGURATION,ReportField.USER_EMAIL,ReportField.SETTINGS_SYSTEM },
        mode = ReportingInteractionMode.DIALOG,
        resDialogText = R.string.crash_dialog_text,
        resDialogIcon = R.drawable.livetrack_logo,
        mailTo = "crash.reports@mail.example")

public class MyApplication extends Application {
    // Static so any class can read it; it is null until onCreate has opened it.
    public static LocalDatabase mDb;
    private static MyApplication mInstance;

    private RequestQueue mRequestQueue;

    SharedPreferences sPref;

    public static final String MY_ACTION = "com.caldevex.sfa.intent.action.ACTION_LOGOUT";

    // Static and guarded by a null check in onCreate, so it is built once per process; onCreate
    // builds it but does not start it.
    public static CountDownTimer timer;

    // Deliberately throws a NumberFormatException
    public static void createError() {
        String text = "sdfgsdgdfg";
        int number = Integer.parseInt(text);
    }

    // Joins the device's ANDROID_ID with the current time in milliseconds, so calls in different
    // milliseconds on one device give different tokens, while two calls in the same millisecond
    // give the same one.
    public static String gettoken(Context c){
        String android_id = Settings.Secure.getString(c.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        String token = android_id+System.currentTimeMillis();
        return  token;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The same FSCODE preferences hold the timeout read below and the api_key that request
        // builders put into their payloads.
        sPref = getSharedPreferences("FSCODE", MODE_PRIVATE);
        mDb = new LocalDatabase(getApplicationContext());
        mDb.open();
        mInstance = this;
        ACRA.init(this);

        if (timer == null) {
            // The stored timeout is in minutes: the default 30 gives 30 * 60 * 1000 = 1,800,000
            // ms, ticking every 500 ms; onTick does nothing, so only the finish has an effect.
            timer = new CountDownTimer((sPref.getInt("sessiontimeout", 30)) * 60 * 1000, 500) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    Log.v("Test", "Call Logout by Service");
                    Intent intent = new Intent();
                    // set the intent action
                    intent.setAction(MY_ACTION);
                    // add any extra information to store in the intent
                    intent.putExtra("value", "TestValue");
                    // Receivers registered for MY_ACTION get this broadcast and handle the logout;
                    // the extra carries a fixed value.
                    MyApplication.this.sendBroadcast(intent);
                }
            };
        }

    }

    @Override

    public void onLowMemory() {
        super.onLowMemory();

    }
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // The following line triggers the initialization of ACRA
        ACRA.init(this);
    }
    // Returns null if called before onCreate has set mInstance.
    public static synchronized MyApplication getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        // Created lazily on the first call and reused afterwards; built on the application
        // context, so the queue is not tied to any activity.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        return mRequestQueue;
    }


}
