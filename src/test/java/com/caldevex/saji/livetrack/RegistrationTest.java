/*
 * Tests device registration: user name and password on Registration send an OTP, OTPActivity
 * checks a typed or SMS-received code, and the login screen then opens filled in. The helpers
 * follow the intent each screen starts to open the next one, as the system would. The assertions
 * read the backend's outbox, device records and request log, the local database and the shared
 * preferences. The test file also builds a raw SMS PDU so an incoming OTP can be broadcast to the
 * app.
 */
package com.caldevex.saji.livetrack;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Telephony;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.caldevex.saji.livetrack.activity.HomePageActivity;
import com.caldevex.saji.livetrack.activity.LoginActivity;
import com.caldevex.saji.livetrack.activity.OTPActivity;
import com.caldevex.saji.livetrack.activity.Registration;
import com.caldevex.saji.livetrack.database.MyApplication;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegistrationTest extends AppTestBase {

    /** A new install: the app starts on Registration. */
    private static Registration registration() {
        // On a fresh install, the first activity the launched app starts is Registration.
        return open(nextStarted(launch()));
    }

    /** Types the user and password and taps Send OTP; returns the OTP screen the app opens. */
    private static OTPActivity sendOtp(Registration reg, String uid, String pwd) {
        ((EditText) reg.findViewById(R.id.etusername)).setText(uid);
        ((EditText) reg.findViewById(R.id.etpassword)).setText(pwd);
        reg.findViewById(R.id.btn_otp).performClick();
        return open(nextStarted(reg));
    }

    @Test
    public void registerDeviceWithOtpThenLogIn() throws Exception {
        // A former user's row is still on the phone.
        MyApplication.mDb.insertData(2, new String[]{"RepCode", "c_userId"}, new String[]{"R001", "ravi"}, "Tbl_UserInfo");
        Registration reg = registration();
        EditText user = (EditText) reg.findViewById(R.id.etusername);
        EditText pwd = (EditText) reg.findViewById(R.id.etpassword);
        // Empty fields set errors on the fields themselves, not toasts: the user name error first,
        // then the password error once a name is typed.
        reg.findViewById(R.id.btn_otp).performClick();
        assertEquals("Enter Username", user.getError().toString());
        user.setText("meera");
        reg.findViewById(R.id.btn_otp).performClick();
        assertEquals("Enter Password", pwd.getError().toString());
        pwd.setText("wrong");
        reg.findViewById(R.id.btn_otp).performClick();
        waitFor(() -> "Invalid Username or Password".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong password sends no message at all.
        assertTrue(backend.outbox.isEmpty());

        ((CheckBox) reg.findViewById(R.id.chk2)).setChecked(true);
        // With chk2 checked, two messages go out: index 0 to meera's mobile and index 1 to her
        // email.
        OTPActivity otp = sendOtp(reg, "meera", "meera@123");
        assertEquals("OTP Sent Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("9846023456", backend.outbox.get(0).getString("to"));
        assertEquals("meera@fieldco.example", backend.outbox.get(1).getString("to"));
        // The mobile keeps its first two and last four digits; the email keeps the first two
        // letters of the part before @.
        assertEquals("OTP sent to 98****3456", ((TextView) otp.findViewById(R.id.tv_mobile)).getText().toString());
        assertEquals("OTP sent to me***@fieldco.example", ((TextView) otp.findViewById(R.id.tv_email)).getText().toString());

        String first = smsCode();
        // Adds one to the first digit modulo 10 so the code always differs: 4821 becomes 5821 and
        // 9821 becomes 0821.
        typeOtp(otp, (char) ('0' + (first.charAt(0) - '0' + 1) % 10) + first.substring(1));
        waitFor(() -> "OTP not matching".equals(ShadowToast.getTextOfLatestToast()));

        otp.findViewById(R.id.resend_otp).performClick();
        // A resend adds another pair of messages, making four in the outbox.
        waitFor(() -> backend.outbox.size() == 4);
        typeOtp(otp, smsCode());
        Intent next = nextStarted(otp);
        // The secure key the backend stored for this device must match the key passed on to the
        // next screen.
        String key = backend.find("devices", "deviceid", DEVICE_ID).getString("securekey");
        assertEquals("meera", backend.find("devices", "deviceid", DEVICE_ID).getString("uid"));
        assertEquals(key, next.getStringExtra("securekey"));
        assertEquals("0", MyApplication.mDb.getData("select count(*) from Tbl_UserInfo").get(0)[0]);
        // The OTP step leaves remenberOtp set to 1 in the FSCODE preferences.
        assertEquals(1, RuntimeEnvironment.getApplication().getSharedPreferences("FSCODE", 0).getInt("remenberOtp", 0));

        // The login screen comes filled in, and the new secure key lets meera in.
        LoginActivity login = open(next);
        assertEquals("meera", ((EditText) login.findViewById(R.id.etusername)).getText().toString());
        assertEquals("meera@123", ((EditText) login.findViewById(R.id.etpassword)).getText().toString());
        // Permissions are granted before the tap, since the login is expected to go straight on to
        // Home.
        grantPermissions();
        login.findViewById(R.id.btnlogin).performClick();
        assertEquals(HomePageActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        // After the login, the local user table holds meera's rep code, R002.
        assertEquals("R002", MyApplication.mDb.getData("select RepCode from Tbl_UserInfo").get(0)[0]);
    }

    @Test
    public void incomingOtpSmsFillsTheCodeAndVerifies() throws Exception {
        OTPActivity otp = sendOtp(registration(), "ravi", "ravi@123");
        // The network delivers the backend's SMS to the phone (the host's part).
        Intent sms = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", new Object[]{deliverPdu("919000000000", backend.outbox.get(0).getString("text"))})
                .putExtra("format", "3gpp");
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
        // No code is typed: the app fills the four boxes from the SMS and goes on to the login
        // screen.
        Intent next = nextStarted(otp);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(smsCode(), ((EditText) otp.findViewById(R.id.ed_first)).getText().toString()
                + ((EditText) otp.findViewById(R.id.ed_second)).getText() + ((EditText) otp.findViewById(R.id.ed_third)).getText()
                + ((EditText) otp.findViewById(R.id.ed_fourth)).getText());
        assertEquals("ravi", backend.find("devices", "deviceid", DEVICE_ID).getString("uid"));
    }

    @Test
    public void sendOtpWithoutNetworkSaysSo() {
        Registration reg = registration();
        // With no active network, the toast is already shown right after the tap, with no wait,
        // and the progress dialog is not showing.
        shadowOf((ConnectivityManager) reg.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ((EditText) reg.findViewById(R.id.etusername)).setText("ravi");
        ((EditText) reg.findViewById(R.id.etpassword)).setText("ravi@123");
        reg.findViewById(R.id.btn_otp).performClick();
        assertEquals("Network Error, Please try again !", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** A GSM SMS-DELIVER PDU (3GPP TS 23.040) with a UCS-2 body, as a phone receives it. */
    private static byte[] deliverPdu(String from, String text) {
        ByteArrayOutputStream p = new ByteArrayOutputStream();
        p.write(0x00); // no service centre address
        p.write(0x04); // SMS-DELIVER, no more messages
        // The address length counts digits, not bytes.
        p.write(from.length());
        p.write(0x91); // international number
        // Digits are packed two per byte with the first digit in the low nibble; an odd count pads
        // the last high nibble with 0xF. For example, "91" gives 0x19.
        for (int i = 0; i < from.length(); i += 2) {
            int hi = i + 1 < from.length() ? from.charAt(i + 1) - '0' : 0xF;
            p.write(hi << 4 | (from.charAt(i) - '0'));
        }
        p.write(0x00); // protocol id
        p.write(0x08); // UCS-2
        byte[] stamp = {0x62, 0x21, 0x71, 0x11, 0x53, 0x00, 0x00};
        p.write(stamp, 0, stamp.length);
        // UTF-16BE gives two bytes per character, and the length byte counts bytes; write(int)
        // keeps only the low 8 bits, so the text must be at most 127 characters.
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        p.write(body.length);
        p.write(body, 0, body.length);
        return p.toByteArray();
    }
}
