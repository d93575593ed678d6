/*
 * Takes a username and password, checks that both are filled in, and asks RegistrationController
 * to send a one-time code, identifying the device by its ANDROID_ID. A success reply opens
 * OTPActivity with the credentials, delivery targets and status flags, the remember-checkbox
 * value, and any code the local "otp" receiver caught while the request was pending. The receiver
 * is registered when the request is sent and again on success, and it is unregistered right after
 * OTPActivity starts and in onPause. Each initialize resets remenberOtp to 0 in the FSCODE
 * preferences, and OTPActivity writes it again only after a successful check.
 */
package com.caldevex.saji.livetrack.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caldevex.saji.livetrack.R;
import com.caldevex.saji.livetrack.common.C;
import com.caldevex.saji.livetrack.database.LocalDatabase;
import com.caldevex.saji.livetrack.database.MyApplication;
import com.caldevex.saji.livetrack.livetrack_mvc.Interface.Registration.IRegistrationController;
import com.caldevex.saji.livetrack.livetrack_mvc.controller.RegistrationController;
import com.caldevex.saji.livetrack.livetrack_mvc.model.registration;
import com.caldevex.saji.livetrack.livetrack_mvc.ui.callback.IRegistrationControllerCllback;

import org.json.JSONObject;

public class Registration extends AppCompatActivity implements IRegistrationControllerCllback {
    EditText edit_user_name,  edit_password,edit_otp;
    String u_name, u_password,otp,device_id,notification,otp_message;
    TextView version;
    Context mContext;
    private IRegistrationController iRegistrationController;
    Dialog pDlg;
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    Button btn_send_otp;
    LinearLayout linearLayout;
    LocalDatabase mDb=MyApplication.mDb;
    CheckBox chk2;
    SharedPreferences sPref;
    SharedPreferences.Editor edit;
    /**
     * Mirrors chk2: 1 when checked, 0 when unchecked, starting at 0; passed to OTPActivity as
     * "remeberIp".
     */
    int remeberIp = 0;

    /**
     * Logs a refreshed token extra when one is present; null tokens are ignored.
     */
    BroadcastReceiver tokenReceiver = new BroadcastReceiver() {

    @Override
        public void onReceive(Context context, Intent intent) {

            String refreshedToken = intent.getStringExtra("token");
            if(refreshedToken!=null) {
                Log.e("RefreshTokenAlex", refreshedToken + "-");
            }
        }
    };
    private String securitykey = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i("class", "SplashScreenActivity");
        super.onCreate(savedInstanceState);

        // Must run before initialize, which calls sPref.edit().
        sPref = getSharedPreferences("FSCODE", MODE_PRIVATE);
        setContentView(R.layout.registration);
        pDlg = C.getPDlg(this);
        getIntent().getExtras();
        notification= getIntent().getStringExtra("jobId");
        initialize();
        setClickListner();
    }

    public void initialize() {
        edit_user_name = (EditText) findViewById(R.id.etusername);
        edit_password = (EditText) findViewById(R.id.etpassword);
        edit_otp=(EditText)findViewById(R.id.edit_otp);
        btn_send_otp=(Button)findViewById(R.id.btn_otp);
        linearLayout=(LinearLayout)findViewById(R.id.linear_verify);
        chk2=(CheckBox)findViewById(R.id.chk2);
        mContext=getApplicationContext();
        mContext = getApplicationContext();
        version = (TextView) findViewById(R.id.version1);
        version.setText("Ver: "+getVersionName());

        // Cleared on every creation, so an earlier remember choice does not survive until a new
        // code is verified.
        edit = sPref.edit();
        edit.putInt("remenberOtp", 0);
        edit.commit();

        chk2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    remeberIp = 1;
                } else {
                    remeberIp = 0;
                }
            }
        });
    }

    public void setClickListner() {
        btn_send_otp.setOnClickListener(mClickListener);
    }

    View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_otp:
                    // The receiver is registered only after validation passes and the request is
                    // sent, so a code broadcast during the wait is stored in otp_message.
                    if (validate()) {
                     sendOtpService();

                        LocalBroadcastManager.getInstance(Registration.this).registerReceiver(receiver,
                                new IntentFilter("otp"));
                    }
                break;
            }
        }
    };
    public void sendOtpService() {
        registration register = new registration();
        register.setUserid(edit_user_name.getText().toString());
        register.setPassword(edit_password.getText().toString());
        register.setDeviceId(Settings.Secure.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID));

        pDlg.show();
        iRegistrationController = new RegistrationController(this);
        iRegistrationController.sendOtp(register);
    }

    /**
     * Also stores u_name and u_password for the later OTPActivity extras. Only the first empty
     * field gets an error: with both empty, only the username field is marked. Returns true only
     * when both are non-empty.
     */
    public boolean validate(){
        boolean isValid=false;
        u_name = edit_user_name.getText().toString();
        u_password = edit_password.getText().toString();
        if (TextUtils.isEmpty(u_name)) {
            edit_user_name.setError("Enter Username");
        }
        else if (TextUtils.isEmpty(u_password)) {
            edit_password.setError("Enter Password");
        }
        else {
            isValid=true;
        }
        return isValid;
    }
    /**
     * On success, otp_message may still be null if no code was broadcast yet; OTPActivity
     * auto-fills only when it is non-null. Any other status only dismisses pDlg and logs both
     * strings.
     */
    @Override
    public void SendOtpResponse(String otp_status, String otp_statusmessage,String sms,String email,String sms_status,String email_status) {
        pDlg.dismiss();
        if(otp_status.equalsIgnoreCase("success")&&otp_statusmessage.equalsIgnoreCase("success")) {
            LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
                    new IntentFilter("otp"));
            Toast.makeText(getApplicationContext(), "OTP Sent Successfully", Toast.LENGTH_LONG).show();
                Intent intent=new Intent(getApplicationContext(),OTPActivity.class);
                intent.putExtra("u_name", u_name);
                intent.putExtra("u_password", u_password);
                intent.putExtra("sms", sms);
                intent.putExtra("email", email);
                intent.putExtra("sms_status", sms_status);
                intent.putExtra("email_status", email_status);
                intent.putExtra("otp_message", otp_message);
                intent.putExtra("remeberIp", remeberIp);
                startActivity(intent);

            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }
        C.logite("sendotpresponse",otp_status+otp_statusmessage);
    }

    @Override
    public void ValidateOtpResponse(String otp_status, String otp_statusmessage, String securekey) {

    }

    @Override
    public void loginResponse(String l_status, String l_statusmessage, JSONObject response) {

    }

    /**
     * Ends the wait and shows the failure text for longer than OTPActivity's short toast.
     */
    @Override
    public void error(String error_message) {
        pDlg.dismiss();
        C.logite("error",error_message);
        Toast.makeText(getApplicationContext(), error_message, Toast.LENGTH_LONG).show();
    }
    /**
     * Only records the code; it is copied into the OTPActivity intent when the success reply
     * arrives.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("otp")) {

                otp_message = intent.getStringExtra("message");

            }
        }
    };
    /**
     * Returns the installed versionName, or an empty string when the package lookup fails.
     */
    public String getVersionName() {
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }
    /**
     * Stops code capture whenever the screen leaves the foreground, including when OTPActivity
     * opens on top.
     */
    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    /**
     * finishAffinity also closes the activities below this one in the task, so back leaves the app
     * rather than returning to an earlier screen.
     */
    @Override
    public void onBackPressed() {
            super.onBackPressed();
            finishAffinity();
        }

}
