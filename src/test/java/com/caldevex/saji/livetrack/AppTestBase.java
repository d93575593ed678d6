package com.caldevex.saji.livetrack;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.CheckBox;
import android.widget.EditText;

import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.Engine;
import com.caldevex.saji.livetrack.activity.HomePageActivity;
import com.caldevex.saji.livetrack.activity.LoginActivity;
import com.caldevex.saji.livetrack.activity.OTPActivity;
import com.caldevex.saji.livetrack.activity.Registration;
import com.caldevex.saji.livetrack.activity.SplashScreenActivity;

import org.json.JSONObject;

import org.acra.ACRA;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.caldevex.saji.livetrack.common.C;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the replacement backend and points the app at it; helpers to wait and follow screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static final String DEVICE_ID = "a1b2c3d4e5f60718";
    protected Backend backend;
    /** The current test's backend, named in a timeout's message with the requests it saw. */
    private static Backend running;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start();
        running = backend;
        C.URL = backend.url();
        C.URL1 = backend.root();
        // The device's identity is the host's part.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
    }

    /**
     * Ends the test's app process: the next test's process starts with no local receivers (this
     * test's screens are never paused) and initialises ACRA for its own application, and the
     * request queues' threads and Glide's loads end with it.
     */
    @After
    public void endProcess() throws Exception {
        for (Field f : new Field[]{LocalBroadcastManager.class.getDeclaredField("mInstance"), ACRA.class.getDeclaredField("mApplication")}) {
            f.setAccessible(true);
            f.set(null, null);
        }
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof NetworkDispatcher) ((NetworkDispatcher) t).quit();
            if (t instanceof CacheDispatcher) ((CacheDispatcher) t).quit();
        }
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof NetworkDispatcher || t instanceof CacheDispatcher) t.join(10_000);
        }
        // A load whose result is still queued on the main looper, which is emptied between tests,
        // would stay in Glide's engine, and the next test's load of the same photo would join it.
        Field engine = Glide.class.getDeclaredField("engine"), jobs = Engine.class.getDeclaredField("jobs");
        engine.setAccessible(true);
        jobs.setAccessible(true);
        ((Map<?, ?>) jobs.get(engine.get(Glide.get(RuntimeEnvironment.getApplication())))).clear();
    }

    /** Grants what a user grants when the app asks (the host's part). */
    protected static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_SMS,
                Manifest.permission.RECEIVE_SMS, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** Starts the app as the launcher does. */
    protected static SplashScreenActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashScreenActivity.class);
        return Robolectric.buildActivity(SplashScreenActivity.class, intent).setup().get();
    }

    /** The code in the last SMS the backend sent (an e-mail with the same code follows it). */
    protected String smsCode() throws Exception {
        JSONObject sms = backend.outbox.get(backend.outbox.size() - 2);
        assertEquals("sms", sms.getString("channel"));
        return sms.getString("text").replaceAll("\\D", "");
    }

    protected static void typeOtp(OTPActivity otp, String code) {
        int[] ids = {R.id.ed_first, R.id.ed_second, R.id.ed_third, R.id.ed_fourth};
        for (int i = 0; i < 4; i++) ((EditText) otp.findViewById(ids[i])).setText(code.substring(i, i + 1));
        otp.findViewById(R.id.verify_otp).performClick();
    }

    /**
     * Registers this device to the user as a new install does: the app starts on Registration,
     * the OTP the backend sends by SMS is typed in, and the OTP screen opens the login screen,
     * filled in.
     */
    protected LoginActivity register(String uid, String pwd, boolean rememberDevice) throws Exception {
        grantPermissions();
        Registration reg = open(nextStarted(launch()));
        ((EditText) reg.findViewById(R.id.etusername)).setText(uid);
        ((EditText) reg.findViewById(R.id.etpassword)).setText(pwd);
        ((CheckBox) reg.findViewById(R.id.chk2)).setChecked(rememberDevice);
        reg.findViewById(R.id.btn_otp).performClick();
        OTPActivity otp = open(nextStarted(reg));
        typeOtp(otp, smsCode());
        return open(nextStarted(otp));
    }

    /** Registers this device to the user and logs in; returns the Home screen. */
    protected HomePageActivity login(String uid, String pwd) throws Exception {
        return login(uid, pwd, false);
    }

    /** Registers and logs in as above, ticking "remember password" when asked. */
    protected HomePageActivity login(String uid, String pwd, boolean remember) throws Exception {
        LoginActivity login = register(uid, pwd, false);
        ((CheckBox) login.findViewById(R.id.chk1)).setChecked(remember);
        login.findViewById(R.id.btnlogin).performClick();
        return open(nextStarted(login));
    }

    /** Idles the main looper until the condition holds, for at most 30 seconds. */
    protected static void waitFor(BooleanSupplier condition) {
        // Robolectric's clock is not the wall clock: count real 20 ms pauses instead.
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            LockSupport.parkNanos(20_000_000L);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The message is built only on a timeout: the backend's thread may be adding requests.
        if (!condition.getAsBoolean()) {
            fail("timed out waiting; requests: " + running.requests + " toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** The request queue threads running now. */
    protected static long volleyThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    /** Waits for the activity to start another one and returns that intent. */
    protected static Intent nextStarted(Activity from) {
        Intent[] next = new Intent[1];
        waitFor(() -> next[0] != null || (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Opens the activity an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }
}
