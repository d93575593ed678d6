/*
 * Tests the profile edit form that opens from the home drawer's header, against a backend whose
 * users, files, sessions and request log the tests read and change directly. Each test calls
 * openProfile, which logs in as ravi and checks that the edit fragment is showing. The test then
 * clicks and types into that fragment's views and waits for the toasts, dialog states or
 * visibility changes the app produces as replies arrive. Results are checked against ravi's
 * backend record R001 and the Tbl_Edit_Profile row in the app's local database.
 */
package com.caldevex.saji.livetrack;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.caldevex.saji.livetrack.activity.HomePageActivity;
import com.caldevex.saji.livetrack.common.C;
import com.caldevex.saji.livetrack.database.MyApplication;
import com.caldevex.saji.livetrack.ui.fragment.Fragment_Edit;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 10: the rep's profile, edited from the Home drawer's header. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest extends AppTestBase {

    /**
     * Kept after openProfile so tests can reach the drawer again and deliver activity results to
     * the same activity.
     */
    private HomePageActivity home;

    /** Logs in as ravi and taps the edit icon in the drawer's header. */
    private View openProfile() throws Exception {
        home = login("ravi", "ravi@123");
        NavigationView nav = home.findViewById(R.id.nav_view);
        nav.getHeaderView(0).findViewById(R.id.img_edit).performClick();
        // Idling the main looper lets work posted by the click, such as the fragment transaction,
        // run before the container is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // The frameLayout container must hold Fragment_Edit; its root view is where every test
        // looks up the form's fields.
        Fragment shown = home.getFragmentManager().findFragmentById(R.id.frameLayout);
        assertTrue(shown instanceof Fragment_Edit);
        return shown.getView();
    }

    /**
     * Works for any TextView subclass, EditText included; an id that is not a TextView fails with
     * a cast error.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Looks up ravi's backend record by code on every call, so assertions see changes the app has
     * just made.
     */
    private JSONObject ravi() throws Exception {
        return backend.find("users", "code", "R001");
    }

    @Test
    public void viewShowsCachedProfileThenBackendDetailsAndPhoto() throws Exception {
        // Name, email and mobile are asserted before any wait, so they must already be on the form
        // when openProfile returns.
        View form = openProfile();
        assertEquals("Ravi Kumar", text(form, R.id.tv_username));
        assertEquals("ravi@fieldco.example", text(form, R.id.et_email));
        assertEquals("9847012345", text(form, R.id.et_mobno));
        // GET_PROFILE fills the date of birth and extension; the photo loads from the backend.
        waitFor(() -> text(form, R.id.et_extension_number).equals("201"));
        assertEquals("1985-04-12", text(form, R.id.et_dob));
        // The remove button becoming visible is the sign that the photo step has finished; the
        // local table then holds the backend's photo path.
        waitFor(() -> form.findViewById(R.id.removeimage).getVisibility() == View.VISIBLE);
        assertEquals("/photos/R001.png", MyApplication.mDb.getData("select image_path from Tbl_Edit_Profile").get(0)[0]);
    }

    @Test
    public void saveChecksTheFormAndChangesTheBackendRecord() throws Exception {
        View form = openProfile();
        waitFor(() -> text(form, R.id.et_extension_number).equals("201"));
        EditText email = form.findViewById(R.id.et_email), mobile = form.findViewById(R.id.et_mobno);
        // The request count is taken before the invalid saves; the check after them shows that no
        // refused save sent anything.
        int sent = backend.requests.size();

        // An address with no dotted domain part is refused; after it, an empty mobile and then a
        // 5-digit mobile each get their own message.
        email.setText("ravi@fieldco");
        form.findViewById(R.id.tv_save).performClick();
        assertEquals("Enter Valid E-Mail", ShadowToast.getTextOfLatestToast());
        email.setText("ravi.k@fieldco.example");
        mobile.setText("");
        form.findViewById(R.id.tv_save).performClick();
        assertEquals("Enter Phone Number", ShadowToast.getTextOfLatestToast());
        mobile.setText("98470");
        form.findViewById(R.id.tv_save).performClick();
        assertEquals("Enter Valid Number", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, backend.requests.size());

        // A 10-digit mobile and a new extension make the form valid, so this save reaches the
        // backend and all three values change there.
        mobile.setText("9847099999");
        ((EditText) form.findViewById(R.id.et_extension_number)).setText("305");
        form.findViewById(R.id.tv_save).performClick();
        waitFor(() -> "Request Updated Sucessfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("9847099999", ravi().getString("mobile"));
        assertEquals("ravi.k@fieldco.example", ravi().getString("email"));
        assertEquals("305", ravi().getString("extension"));

        // Saving the same details again changes nothing.
        ShadowToast.reset();
        // Because the toast record was reset, the wait below can pass only on the message this
        // second save produces.
        form.findViewById(R.id.tv_save).performClick();
        waitFor(() -> "New datas matching with current master datas".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void changePhotoStoresItOnTheBackendThenRemoveDropsIt() throws Exception {
        View form = openProfile();
        waitFor(() -> form.findViewById(R.id.removeimage).getVisibility() == View.VISIBLE);

        // Tapping the photo starts a chooser whose wrapped EXTRA_INTENT asks for any image through
        // GET_CONTENT.
        form.findViewById(R.id.imb_loginuser).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(home).getNextStartedActivityForResult();
        Intent get = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());
        assertEquals("image/*", get.getType());
        // The user picks a picture in the gallery (the host's part): a content Uri the resolver opens.
        Uri picked = Uri.parse("content://media/external/images/media/42");
        // The path is relative to the working directory; the registered stream is what the
        // resolver hands back when the app opens the picked Uri.
        byte[] png = Files.readAllBytes(new File("src/main/res/drawable/roundface.png").toPath());
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png));
        // Delivers RESULT_OK with the picked Uri to the activity, the same request the chooser was
        // started with.
        shadowOf(home).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));

        waitFor(() -> "Image Changed Sucessfully".equals(ShadowToast.getTextOfLatestToast()));
        String path = ravi().getString("image_path");
        // The stored path must have the form /photos/….jpg; the path is the failure message if it
        // does not.
        assertTrue(path, path.startsWith("/photos/") && path.endsWith(".jpg"));
        byte[] stored = backend.files.get(path);
        assertNotNull(stored);
        // Compares the first two bytes of the file the backend stored.
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, new byte[]{stored[0], stored[1]});
        // The previous photo file is gone from the backend once the new one is stored.
        assertFalse(backend.files.containsKey("/photos/R001.png"));
        // GET_PROFILE then points the app at the new photo.
        waitFor(() -> path.equals(MyApplication.mDb.getData("select image_path from Tbl_Edit_Profile").get(0)[0]));
        waitFor(() -> form.findViewById(R.id.removeimage).getVisibility() == View.VISIBLE);

        form.findViewById(R.id.removeimage).performClick();
        waitFor(() -> "Image Removed Sucessfully".equals(ShadowToast.getTextOfLatestToast()));
        // Removal empties image_path to "" and deletes the file; the remove button then becomes
        // GONE.
        assertEquals("", ravi().getString("image_path"));
        assertFalse(backend.files.containsKey(path));
        waitFor(() -> form.findViewById(R.id.removeimage).getVisibility() == View.GONE);
    }

    @Test
    public void refusedOrUnsentRequestsCloseTheProgressDialog() throws Exception {
        View form = openProfile();
        waitFor(() -> form.findViewById(R.id.removeimage).getVisibility() == View.VISIBLE);
        // The session ends on the backend: removing the photo is refused.
        backend.sessions.clear();
        form.findViewById(R.id.removeimage).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The profile opened again is refused too.
        NavigationView nav = home.findViewById(R.id.nav_view);
        nav.getHeaderView(0).findViewById(R.id.img_edit).performClick();
        // Passes once a GET_PROFILE appears after the last photo post (the reopened form's
        // request) and its dialog has closed.
        waitFor(() -> backend.requests.lastIndexOf("GET_PROFILE") > backend.requests.lastIndexOf("POST_EMP_IMAGE")
                && !ShadowDialog.getLatestDialog().isShowing());
        // No connection: the save fails.
        C.URL = "http://127.0.0.1:1/";
        // Looked up afresh because reopening the profile replaced the view that form still points
        // to.
        home.getFragmentManager().findFragmentById(R.id.frameLayout).getView().findViewById(R.id.tv_save).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Network Error, Please try again !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dateOfBirthPickerRefusesAFutureDate() throws Exception {
        View form = openProfile();
        waitFor(() -> text(form, R.id.et_dob).equals("1985-04-12"));
        form.findViewById(R.id.et_dob).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        DatePicker today = picker.getDatePicker();
        // The expected refusal depends on the picker opening at the current date; one year later
        // is then in the future.
        picker.updateDate(today.getYear() + 1, today.getMonth(), today.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Cannot select future date", ShadowToast.getTextOfLatestToast());
        // A refused date leaves the field unchanged.
        assertEquals("1985-04-12", text(form, R.id.et_dob));

        form.findViewById(R.id.et_dob).performClick();
        DatePickerDialog again = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based, so 2 is March; the field shows day-month-year without padding
        // (5-3-1986), unlike the backend's 1985-04-12.
        again.updateDate(1986, 2, 5);
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5-3-1986", text(form, R.id.et_dob));
    }
}
