package com.caldevex.saji.livetrack;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.caldevex.saji.livetrack.activity.SplashScreenActivity;
import com.caldevex.saji.livetrack.common.C;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start example (run with `mvn -B test -Dtest=StartApp`; left out of the plain test run):
 * starts the replacement backend, points the app at it, does the host's part (the device's id,
 * the permissions a user grants), launches the splash as the launcher does, follows the
 * activities the app starts for a few steps and saves each screen as a PNG under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp {

    private static final int MAX_STEPS = 5;

    @Test
    public void start() throws Exception {
        Backend backend = Backend.start();
        C.URL = backend.url();
        C.URL1 = backend.root();
        C.CALL_URL = backend.root() + "/click2call/calls.php";
        // The host's part: this device's id and the permissions a user grants when asked.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_SMS,
                Manifest.permission.RECEIVE_SMS, Manifest.permission.ACCESS_FINE_LOCATION);
        System.out.println("Backend at " + backend.root());

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashScreenActivity.class);
        Activity screen = Robolectric.buildActivity(SplashScreenActivity.class, launcher).setup().get();
        File dir = new File("target/screens");
        dir.mkdirs();
        for (int step = 1; screen != null; step++) {
            idle(1000);
            save(screen, new File(dir, step + "-" + screen.getClass().getSimpleName() + ".png"));
            Intent next = step < MAX_STEPS ? nextStarted(screen) : null;
            screen = next == null ? null : open(next);
        }
        System.out.println("Requests the backend answered: " + backend.requests);
    }

    /** Idles the main looper for about the given time, so replies and posted work run. */
    private static void idle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 20) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The next activity this one starts within 10 seconds, or null. */
    private static Intent nextStarted(Activity from) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null) return next;
            idle(20);
        }
        return null;
    }

    /** Opens the activity an intent names, as the system would; null when it names none. */
    private static Activity open(Intent intent) throws ClassNotFoundException {
        if (intent.getComponent() == null) {
            System.out.println("Started outside the app: " + intent);
            return null;
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Draws the activity's window into a PNG. */
    private static void save(Activity activity, File file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        int width = decor.getWidth() > 0 ? decor.getWidth() : 1080;
        int height = decor.getHeight() > 0 ? decor.getHeight() : 1920;
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + file.getAbsolutePath());
    }
}
