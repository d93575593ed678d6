/*
 * Collects a one-time code typed one character per field, or filled in from a received code, and
 * sends it with the user id and the device's ANDROID_ID to RegistrationController for checking.
 * Credentials, delivery targets, their status flags, an optional already-received code and the
 * remember choice arrive as extras from Registration. Replies come back through the
 * IRegistrationControllerCllback methods, and each of them dismisses pDlg, which is shown before
 * every request. A successful check clears Tbl_UserInfo, writes the remember choice under
 * "remenberOtp" in the FSCODE preferences, and hands the credentials and returned secure key to
 * LoginActivity. Codes broadcast locally under "otp" while the screen is resumed go through the
 * same verify click as manual entry.
 */
package com.caldevex.saji.livetrack.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OTPActivity extends AppCompatActivity implements IRegistrationControllerCllback{
    TextView tv_email,tv_sms,tv_resendOtp;
    EditText first,second,third,fourth;
    Button verify;
    /**
     * Copied from the launching intent in onCreate; username and password are reused for resend,
     * verification and the LoginActivity extras.
     */
    String username,password,sms,email,otp,email_status,sms_status,otp_message;
    private IRegistrationController iRegistrationController;
    Dialog pDlg;
    LocalDatabase mDb= MyApplication.mDb;
    /**
     * Checkbox state from Registration: 1 writes remenberOtp=1, 0 writes 0, and any other value
     * leaves the preference untouched.
     */
    int remeberIp;
    SharedPreferences sPref;
    SharedPreferences.Editor edit;
    private String securitykey = "";
    String message;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.otp_activity);

        pDlg = C.getPDlg(this);

        // The same FSCODE file Registration uses, where Registration resets remenberOtp to 0 on
        // start.
        sPref = getSharedPreferences("FSCODE", MODE_PRIVATE);
        edit = sPref.edit();

        // The extras must exist, and sms_status and email_status must be non-null, because
        // equalsIgnoreCase is called on them below; Registration always supplies both.
        Bundle bundle=getIntent().getExtras();
        username=bundle.getString("u_name");
        password=bundle.getString("u_password");
        sms=bundle.getString("sms");
        email=bundle.getString("email");
        sms_status=bundle.getString("sms_status");
        email_status=bundle.getString("email_status");
        otp_message=bundle.getString("otp_message");
        // getInt returns 0 when the key is missing, which maps to remenberOtp=0 after
        // verification.
        remeberIp = bundle.getInt("remeberIp");
        Log.e("frefj", ""+(otp_message != null));
        tv_email=(TextView)findViewById(R.id.tv_email);
        tv_sms=(TextView)findViewById(R.id.tv_mobile);
        first=(EditText)findViewById(R.id.ed_first);
        second=(EditText)findViewById(R.id.ed_second);
        third=(EditText)findViewById(R.id.ed_third);
        fourth=(EditText)findViewById(R.id.ed_fourth);
        verify=(Button)findViewById(R.id.verify_otp);
        tv_resendOtp=(TextView)findViewById(R.id.resend_otp);

        // A status of "1" shows the target the code was sent to; any other value hides the view.
        if(sms_status.equalsIgnoreCase("1")){
            tv_sms.setVisibility(View.VISIBLE);
            tv_sms.setText(sms);
        }
        else {
            tv_sms.setVisibility(View.GONE);
        }

        if(email_status.equalsIgnoreCase("1")){
            tv_email.setVisibility(View.VISIBLE);
            tv_email.setText(email);
        }
        else {
            tv_email.setVisibility(View.GONE);
        }
        // Auto-advance: once a field holds one character, focus moves to the next field with the
        // cursor at the end of its text.
        first.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void afterTextChanged(Editable s) {
                if (s.length() == 1) {
                    second.requestFocus();
                    second.setSelection(second.getText().toString()
                            .length());
                }
            }
        });
        // The middle fields also step backward: emptying one moves focus to the previous field, so
        // repeated deletes walk back toward the first box.
        second.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void afterTextChanged(Editable s) {
                if (s.length() == 1) {
                    third.requestFocus();
                    third.setSelection(third.getText().toString()
                            .length());
                }
                if (s.length() == 0) {
                    first.requestFocus();
                    first.setSelection(first.getText()
                            .toString().length());
                }
            }
        });
        third.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void afterTextChanged(Editable s) {
                if (s.length() == 1) {
                    fourth.requestFocus();
                    fourth.setSelection(fourth.getText().toString()
                            .length());
                }

                if (s.length() == 0) {
                    second.requestFocus();
                    second.setSelection(second.getText()
                            .toString().length());
                }
            }
        });
        // The last field only steps backward; filling it does nothing more, and the user presses
        // verify.
        fourth.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void afterTextChanged(Editable s) {
                if (s.length() == 1) {

                }
                if (s.length() == 0) {
                    third.requestFocus();
                    third.setSelection(third.getText()
                            .toString().length());
                }
            }
        });
        verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String ffirst=first.getText().toString();
                String ssecond=second.getText().toString();
                String tthird=third.getText().toString();
                String ffourth=fourth.getText().toString();
                // A single empty field blocks submission with a toast, so no request is sent with
                // a partial code.
                if(ffirst.equalsIgnoreCase("")||ssecond.equalsIgnoreCase("")
                        ||tthird.equalsIgnoreCase("")||ffourth.equalsIgnoreCase("")){
                    Toast.makeText(getApplicationContext(),"Fill OTP",Toast.LENGTH_SHORT).show();
                }
                else {
                    // The parts join in field order, so fields holding 1, 2, 3, 4 give "1234".
                    otp = first.getText().toString().trim() + second.getText().toString() +
                            third.getText().toString().trim() + fourth.getText().toString().toString();

                    validateOtpService(otp);
                }
            }
        });
        // Setting the fields to empty text fires their watchers, so focus moves backward while
        // they are cleared, before a new code is requested.
        tv_resendOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                first.setText("");
                second.setText("");
                third.setText("");
                fourth.setText("");

                sendOtpService();
            }
        });
        // A code captured by Registration is split the same way as a broadcast code and submitted
        // at once through the click listener, which still applies the empty-field check. It needs
        // at least four characters; anything past the third goes entirely into the fourth field,
        // so "12345" puts "45" there.
        if(otp_message!=null){
            first.setText(otp_message.substring(0, 1));
            second.setText(otp_message.substring(1, 2));
            third.setText(otp_message.substring(2, 3));
            fourth.setText(otp_message.substring(3));

            fourth.requestFocus();
            verify.performClick();
        }
    }

    /**
     * Each call builds a fresh controller with this activity as callback; the reply arrives in
     * ValidateOtpResponse or error, and either one dismisses pDlg.
     */
    public void validateOtpService(String otp) {
        registration register = new registration();
        register.setUserid(username);
        register.setOtp(otp);
        register.setDeviceId(Settings.Secure.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID));

        pDlg.show();
        iRegistrationController = new RegistrationController(this);
        iRegistrationController.validateOtp(register);
    }
    /**
     * Reply to a resend: on success the target views are refreshed with the same "1" visibility
     * rule as onCreate; otherwise the raw status string is shown in a toast.
     */
    @Override
    public void SendOtpResponse(String opt_status, String otp_statusmessage, String sms, String email, String sms_status, String email_status) {
        pDlg.dismiss();
        if(opt_status.equalsIgnoreCase("success")&&otp_statusmessage.equalsIgnoreCase("success")){
            if(sms_status.equalsIgnoreCase("1")){
                tv_sms.setVisibility(View.VISIBLE);
                tv_sms.setText(sms);
            }
            else {
                tv_sms.setVisibility(View.GONE);
            }

            if(email_status.equalsIgnoreCase("1")){
                tv_email.setVisibility(View.VISIBLE);
                tv_email.setText(email);
            }
            else {
                tv_email.setVisibility(View.GONE);
            }
        }
        else {
            Toast.makeText(this, opt_status, Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * Only a success/success reply acts. Any other reply just dismisses pDlg and leaves the user
     * on this screen with the entered code.
     */
    @Override
    public void ValidateOtpResponse(String otp_status, String otp_statusmessage, String securekey) {
        pDlg.dismiss();
        if(otp_status.equalsIgnoreCase("success")&&otp_statusmessage.equalsIgnoreCase("success")){
            securitykey = securekey;
            mDb.deleteDataInTable("Tbl_UserInfo");

            Intent intent=new Intent(getApplicationContext(),LoginActivity.class);
            intent.putExtra("username",username);
            intent.putExtra("password",password);
            intent.putExtra("securekey",securekey);
            // commit writes synchronously, so the preference is stored before LoginActivity
            // starts; finish then takes this screen out of the back stack.
            if(remeberIp == 1) {
                edit.putInt("remenberOtp", 1);
                edit.commit();
            }else if(remeberIp == 0){
                edit.putInt("remenberOtp",0);
                edit.commit();
            }
            startActivity(intent);
            finish();
        }

    }

    /**
     * Reads the first element of the LOGIN array and stores it as the single Tbl_UserInfo row,
     * using the seven columns named below. The table is cleared before the fields are read, so a
     * missing key leaves it empty, prints the JSONException, and opens nothing. HomePageActivity
     * starts only when insertData reports true.
     */
    @Override
    public void loginResponse(String l_status, String l_statusmessage, JSONObject response) {
        pDlg.dismiss();
        if (l_status.equalsIgnoreCase("success") && l_statusmessage.equalsIgnoreCase("success")) {
            C.logite("responsee", response.toString());
            try {
                JSONArray ja = response.getJSONArray("LOGIN");
                mDb.deleteDataInTable("Tbl_UserInfo");
                JSONObject jo = ja.getJSONObject(0);
                String code = jo.getString("c_code");
                String c_name = jo.getString("c_name");
                String c_mobile = jo.getString("c_mobile");
                String c_email = jo.getString("c_email");
                String image_path=jo.getString("image_path");
                Log.e("edfopek","dwdww");
                if(mDb.insertData(7,
                        new String[]{"RepCode", "c_userId", "c_password", "c_name", "c_mob", "c_email", "image_path"},
                        new String[]{code, username, password, c_name, c_mobile, c_email,image_path}, "Tbl_UserInfo")) {
                    Intent intent = new Intent(getApplicationContext(), HomePageActivity.class);
                    startActivity(intent);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(getApplicationContext(), l_status, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Transport or controller failures end the wait and show the message unchanged.
     */
    @Override
    public void error(String error_message) {
        pDlg.dismiss();
        Toast.makeText(this, error_message, Toast.LENGTH_SHORT).show();
    }
    // Fills the OTP fields from a received code and submits it
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter registered in onResume matches only "otp", so every delivered intent
            // takes this branch. The message needs at least four characters to split.
            if (intent.getAction().equalsIgnoreCase("otp")) {

                message = intent.getStringExtra("message");

                first.setText(message.substring(0, 1));
                second.setText(message.substring(1, 2));
                third.setText(message.substring(2, 3));
                fourth.setText(message.substring(3));

                fourth.requestFocus();
                verify.performClick();

            }
        }
    };
    /**
     * The receiver is registered only between onResume and onPause, so codes broadcast while the
     * screen is paused never reach it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
                new IntentFilter("otp"));
    }
    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    /**
     * Resend asks for a new code with the stored credentials and ANDROID_ID; the reply lands in
     * SendOtpResponse.
     */
    public void sendOtpService() {
        registration register = new registration();
        register.setUserid(username);
        register.setPassword(password);
        register.setDeviceId(Settings.Secure.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID));

        pDlg.show();
        iRegistrationController = new RegistrationController(this);
        iRegistrationController.sendOtp(register);
    }
}
