/*
 * Tests a customer's product and contract screen, the new-product and edit forms, product
 * deletion, the contact masters read from local tables, and the new-customer form opened from the
 * drawer, all against the backend AppTestBase starts. The helpers act as a finger would. frame
 * lets Robolectric's clock move on so layouts run, and row waits for a laid-out holder. suggest
 * types into an AutoCompleteTextView and picks the matching suggestion once the filter has
 * finished, and pick taps a row in the app's list dialog. products logs in and opens
 * ProductDetailActivity directly with a customer_code extra and window focus. productRecord reads
 * the backend's customer_products table to confirm what was stored.
 */
package com.caldevex.saji.livetrack;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.caldevex.saji.livetrack.activity.HomePageActivity;
import com.caldevex.saji.livetrack.activity.ProductDetailActivity;
import com.caldevex.saji.livetrack.common.C;
import com.caldevex.saji.livetrack.database.MyApplication;
import com.caldevex.saji.livetrack.dialogfragments.ContractDetailDialogFrag;
import com.caldevex.saji.livetrack.livetrack_mvc.common.CommonDbFetch;
import com.caldevex.saji.livetrack.livetrack_mvc.model.contactlist;
import com.caldevex.saji.livetrack.ui.fragment.CreateNewProduct;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 9: a customer's products and contracts, and new customers. */
public class CustomerTest extends AppTestBase {

    // ---- helpers: what a user's finger does ----

    /** Lets a frame pass so new views are laid out. */
    private static void frame() {
        // idleFor moves Robolectric's clock by 50 ms and runs whatever falls due then. It uses no
        // wall time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static int rows(RecyclerView rv) {
        // The count is -1 before an adapter is set, so a wait for a count such as 2 neither passes
        // nor throws while the list is unbound.
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    /** The laid-out row view at a position. */
    private static View row(RecyclerView rv, int position) {
        // findViewHolderForAdapterPosition finds only rows that are laid out, so a frame passes
        // first. The assertion names the position when the row is still missing.
        frame();
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " not laid out", holder);
        return holder.itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * True only when the adapter has at least one item and every item contains the typed text,
     * ignoring case. "Inv" over ["Inventory Manager"] gives true and an empty adapter gives false,
     * which tells the filter for this text has finished, as opposed to an older list.
     */
    private static boolean filtered(AutoCompleteTextView box, String typed) {
        for (int i = 0; i < box.getAdapter().getCount(); i++) {
            if (!box.getAdapter().getItem(i).toString().toLowerCase().contains(typed.toLowerCase())) return false;
        }
        return box.getAdapter().getCount() > 0;
    }

    /** Types a few letters into a suggestion box and taps the suggestion that shows. */
    private static void suggest(AutoCompleteTextView box, String typed, String name) {
        // The box takes focus first, as a finger's tap would give it.
        box.requestFocus();
        box.setText(typed);
        // The filter runs off the main thread; its suggestions then drop down under the box.
        waitFor(() -> filtered(box, typed));
        // The drop-down is opened by hand if the filter's result did not open it, then a frame
        // lays it out.
        if (!box.isPopupShowing()) box.showDropDown();
        frame();
        for (int i = 0; i < box.getAdapter().getCount(); i++) {
            // The match is exact. When nothing matches, no completion happens and the assertion
            // below fails with the box's text.
            if (name.equals(box.getAdapter().getItem(i))) {
                box.setListSelection(i);
                box.performCompletion();
                break;
            }
        }
        assertEquals(name, box.getText().toString());
    }

    /** Taps the row showing the name in the app's list picker dialog (CustomListAlertSearch). */
    private static void pick(View picker, String name) {
        // Clicking the field opens the picker, which then is the latest dialog.
        picker.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.expList);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            // Case is ignored so a name such as "Meera Nair" matches a row shown in another case.
            if (name.equalsIgnoreCase(text(v, R.id.txtRowData))) {
                // The view clicked is built by getView, not found on screen. It carries the
                // adapter's click listener.
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no " + name + " in the picker");
    }

    private static Fragment shown(AppCompatActivity a, int container) {
        // Screens use different containers, such as frmLyt_prdtdt and frmLyt_contact, so the
        // caller passes the id.
        return a.getSupportFragmentManager().findFragmentById(container);
    }

    /** Logs in and opens the product details of a customer as the dashboard's button does. */
    private ProductDetailActivity products(String customerCode) throws Exception {
        HomePageActivity home = login("ravi", "ravi@123");
        // The intent holds the same customer_code extra that the dashboard button sends, which
        // skips the customer search.
        Intent intent = new Intent(home, ProductDetailActivity.class).putExtra("customer_code", customerCode);
        // The window has the focus on a device (the host's part); suggestions need it.
        return Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().windowFocusChanged(true).get();
    }

    /**
     * The table is read again on each pass. null means no row with both codes, and the delete test
     * relies on that.
     */
    private JSONObject productRecord(String cust, String product) throws Exception {
        for (int i = 0; i < backend.table("customer_products").length(); i++) {
            JSONObject p = backend.table("customer_products").getJSONObject(i);
            if (p.getString("custcode").equals(cust) && p.getString("productcode").equals(product)) return p;
        }
        return null;
    }

    // ---- jobs ----

    @Test
    public void pickCustomerOnDashboardListsProductsAndContracts() throws Exception {
        HomePageActivity home = login("ravi", "ravi@123");
        AutoCompleteTextView search = home.findViewById(R.id.customer_search);
        search.setText("Acm");
        search.setText("Acme");
        // Waits for exactly one suggestion with its popup open, so the selection below taps the
        // right row.
        waitFor(() -> search.getAdapter() != null && search.getAdapter().getCount() == 1 && search.isPopupShowing());
        frame();
        search.setListSelection(0);
        search.performCompletion();  // taps "Acme Traders"
        assertEquals("Acme Traders", search.getText().toString());
        // The customer code lands in the box's tag after the pick, which may be later, so the test
        // waits for it.
        waitFor(() -> "C001".equals(search.getTag()));
        home.findViewById(R.id.btn_prdDtls).performClick();

        Intent next = nextStarted(home);
        assertEquals("C001", next.getStringExtra("customer_code"));
        ProductDetailActivity screen = open(next);
        RecyclerView list = screen.findViewById(R.id.rec_productDetails);
        // C001 has two products on the backend.
        waitFor(() -> rows(list) == 2);
        assertEquals("Product Detail", screen.getTitle().toString());
        View first = row(list, 0);
        assertEquals("Billing Suite", text(first, R.id.tv_productNam));
        assertEquals("Ravi Kumar", text(first, R.id.tv_executiveNam));
        assertEquals("New Lead", text(first, R.id.tv_type));
        assertEquals("45000", text(first, R.id.tv_quotedprice));

        // Contract details of that product.
        first.findViewById(R.id.btn_contractDetail).performClick();
        frame();
        // Contract details replace the product list in the same container.
        assertTrue(shown(screen, R.id.frmLyt_prdtdt) instanceof ContractDetailDialogFrag);
        RecyclerView contracts = screen.findViewById(R.id.recy_contractDetail);
        waitFor(() -> rows(contracts) == 1);
        View contract = row(contracts, 0);
        assertEquals("AMC-2026-017", text(contract, R.id.tv_refNo));
        assertEquals("Billing Suite", text(contract, R.id.tv_proName));
        assertEquals("5000", text(contract, R.id.tv_amt));
    }

    @Test
    public void customerWithoutProductsShowsNoDataThenAddsOne() throws Exception {
        // C002 has no products, so the no-data layout shows.
        ProductDetailActivity screen = products("C002");
        waitFor(() -> screen.findViewById(R.id.linear_nodata).getVisibility() == View.VISIBLE);

        screen.findViewById(R.id.btn_create).performClick();
        frame();
        View form = shown(screen, R.id.frmLyt_prdtdt).getView();
        // Nothing filled: the first required field is marked.
        form.findViewById(R.id.tv_save).performClick();
        // The error is set on the product field itself, not shown as a toast.
        assertEquals("Enter product", ((TextView) form.findViewById(R.id.tv_productName)).getError().toString());
        suggest(form.findViewById(R.id.tv_productName), "Inv", "Inventory Manager");
        suggest(form.findViewById(R.id.tv_executiveName), "Mee", "Meera Nair");
        suggest(form.findViewById(R.id.tv_leadType), "New", "New Lead");
        // No quoted price yet.
        form.findViewById(R.id.tv_save).performClick();
        assertEquals("Enter quoted price", ((TextView) form.findViewById(R.id.ed_qutotedPrice)).getError().toString());
        // No save request has reached the backend while a field is missing.
        assertFalse(backend.requests.contains("SAVE_CONTACT_PRODUCT_MASTER"));
        ((EditText) form.findViewById(R.id.ed_qutotedPrice)).setText("52000");
        ((EditText) form.findViewById(R.id.ed_uniCode)).setText("UNI-2001");
        form.findViewById(R.id.tv_save).performClick();

        // Flag "0": back on the list, which shows the new product.
        waitFor(() -> !(shown(screen, R.id.frmLyt_prdtdt) instanceof CreateNewProduct));
        assertEquals("Product Saved Successfully", ShadowToast.getTextOfLatestToast());
        RecyclerView list = screen.findViewById(R.id.rec_productDetails);
        waitFor(() -> rows(list) == 1);
        assertEquals("Inventory Manager", text(row(list, 0), R.id.tv_productNam));
        // The new product is stored under code P02, with R002 as the executive code for Meera
        // Nair.
        JSONObject saved = productRecord("C002", "P02");
        assertEquals("R002", saved.getString("executivecode"));
        assertEquals("52000", saved.getString("quotedprice"));
        assertEquals("UNI-2001", saved.getString("unicode"));

        // The same product again: flag "1", the message, and the form stays.
        screen.findViewById(R.id.btn_create).performClick();
        frame();
        View again = shown(screen, R.id.frmLyt_prdtdt).getView();
        // First the product's name typed, not picked: refused, and refused again on a second save.
        ((EditText) again.findViewById(R.id.tv_productName)).setText("Inventory Manager");
        suggest(again.findViewById(R.id.tv_executiveName), "Rav", "Ravi Kumar");
        suggest(again.findViewById(R.id.tv_leadType), "Upg", "Upgrade");
        ((EditText) again.findViewById(R.id.ed_qutotedPrice)).setText("1000");
        for (int i = 0; i < 2; i++) {
            ShadowToast.reset();
            again.findViewById(R.id.tv_save).performClick();
            waitFor(() -> "Select a product from the list".equals(ShadowToast.getTextOfLatestToast()));
        }
        // Picking the product turns the refusal into the backend's duplicate check.
        suggest(again.findViewById(R.id.tv_productName), "Inv", "Inventory Manager");
        again.findViewById(R.id.tv_save).performClick();
        waitFor(() -> "Product already exists for this customer".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown(screen, R.id.frmLyt_prdtdt) instanceof CreateNewProduct);
        // The backend rejects the duplicate, and the stored price stays at the first save's 52000.
        assertEquals("52000", productRecord("C002", "P02").getString("quotedprice"));
    }

    @Test
    public void productListLeftBeforeItsRequestFailsEndsQuietly() throws Exception {
        HomePageActivity home = login("ravi", "ravi@123");
        // The request waits at a port that fails it once closed, after the screen is gone.
        try (ServerSocket gate = new ServerSocket(0)) {
            C.URL = "http://127.0.0.1:" + gate.getLocalPort() + "/";
            // The screen goes through its whole lifecycle to destroy while the request still
            // hangs.
            Robolectric.buildActivity(ProductDetailActivity.class, new Intent(home, ProductDetailActivity.class)
                    .putExtra("customer_code", "C001")).setup().pause().stop().destroy();
        }
        // Its dialog closes, and nothing crashes.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void editProductChangesItOnTheBackendAndList() throws Exception {
        ProductDetailActivity screen = products("C001");
        RecyclerView list = screen.findViewById(R.id.rec_productDetails);
        waitFor(() -> rows(list) == 2);
        // The first row, Billing Suite, opens in the same container as an edit form whose button
        // reads Update.
        row(list, 0).findViewById(R.id.btn_edit).performClick();
        frame();
        View form = shown(screen, R.id.frmLyt_prdtdt).getView();
        assertEquals("Update", text(form, R.id.tv_save));
        assertEquals("Billing Suite", text(form, R.id.tv_productName));
        assertEquals("45000", text(form, R.id.ed_qutotedPrice));
        EditText price = form.findViewById(R.id.ed_qutotedPrice);
        price.setText("48000");
        form.findViewById(R.id.tv_save).performClick();

        waitFor(() -> !(shown(screen, R.id.frmLyt_prdtdt) instanceof CreateNewProduct));
        assertEquals("Product Updated Successfully", ShadowToast.getTextOfLatestToast());
        // The list is looked up again after the form closes. Both rows remain, and the first shows
        // the new price.
        RecyclerView refreshed = screen.findViewById(R.id.rec_productDetails);
        waitFor(() -> rows(refreshed) == 2);
        assertEquals("48000", text(row(refreshed, 0), R.id.tv_quotedprice));
        JSONObject record = productRecord("C001", "P01");
        assertEquals("48000", record.getString("quotedprice"));
        // The executive code is unchanged, so the update sent the other fields as they were.
        assertEquals("R001", record.getString("executivecode"));
    }

    @Test
    public void deleteProductRemovesItOnTheBackendAndTheRowGoes() throws Exception {
        ProductDetailActivity screen = products("C001");
        RecyclerView list = screen.findViewById(R.id.rec_productDetails);
        waitFor(() -> rows(list) == 2);
        // Deleting row 0 (P01) leaves one row, Payroll, which is still P03 on the backend.
        row(list, 0).findViewById(R.id.btn_delete).performClick();
        waitFor(() -> rows(list) == 1);
        assertEquals("Product Deleted Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("Payroll", text(row(list, 0), R.id.tv_productNam));
        assertNull(productRecord("C001", "P01"));
        assertNotNull(productRecord("C001", "P03"));
    }

    @Test
    public void contactMastersReadFromTheLocalTables() {
        // insertData takes the column count, the column names, the values and the table name. It
        // writes straight to the local tables, with no backend involved.
        MyApplication.mDb.insertData(2, new String[]{"c_areacode", "c_areaname"}, new String[]{"A01", "Ernakulam"}, "Tbl_Areamaster");
        MyApplication.mDb.insertData(2, new String[]{"c_citycode", "c_cityname"}, new String[]{"CT01", "Kochi"}, "Tbl_Citymaster");
        List<contactlist> masters = new CommonDbFetch().getContacMasterData();
        // One area row and one city row give two entries: area first with its name in getsArea,
        // city second in getsCity.
        assertEquals(2, masters.size());
        assertEquals("Ernakulam", masters.get(0).getsArea());
        assertEquals("Kochi", masters.get(1).getsCity());
    }

    @Test
    public void newCustomerFromDrawerIsStoredAndFoundBySearch() throws Exception {
        HomePageActivity home = login("ravi", "ravi@123");
        NavigationView nav = home.findViewById(R.id.nav_view);
        // Opens the contact master as a tap on its drawer item would.
        nav.getMenu().performIdentifierAction(R.id.itmContactMaster, 0);
        AppCompatActivity screen = open(nextStarted(home));
        frame();
        View form = shown(screen, R.id.frmLyt_contact).getView();

        // The form's checks, in order: nothing typed → the firm name.
        form.findViewById(R.id.tvsavechanges).performClick();
        assertEquals("Enter Firm name", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_firmname)).setText("Delta Pharma");
        pick(form.findViewById(R.id.tv_Executive), "Meera Nair");
        ((EditText) form.findViewById(R.id.et_personname)).setText("Anand Pillai");
        pick(form.findViewById(R.id.tv_refered_by), "Walk-in");
        pick(form.findViewById(R.id.tv_city), "Kochi");
        pick(form.findViewById(R.id.tv_arae), "Ernakulam");
        form.findViewById(R.id.tvsavechanges).performClick();
        // After the firm, executive, person, referral, city and area, the next check is the pin.
        assertEquals("Enter Pin", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_pin)).setText("68201");
        pick(form.findViewById(R.id.tv_category), "Retail");
        pick(form.findViewById(R.id.tv_group), "Key Accounts");
        pick(form.findViewById(R.id.Partner), "Kochi Branch");
        pick(form.findViewById(R.id.tv_product), "Payroll");
        form.findViewById(R.id.tvsavechanges).performClick();
        assertEquals("Select Customer Lead", ShadowToast.getTextOfLatestToast());
        ((Spinner) form.findViewById(R.id.tv_custlead)).setSelection(1);
        // A frame lets the spinner's selection listener run before the next save.
        frame();
        // Five digits are not a pin code; a bad e-mail is refused.
        form.findViewById(R.id.tvsavechanges).performClick();
        // The five-digit "68201" is refused as a pin code.
        assertEquals("Enter Valid pincode", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_pin)).setText("682011");
        ((EditText) form.findViewById(R.id.tv_email)).setText("anand@delta");
        form.findViewById(R.id.tvsavechanges).performClick();
        assertEquals("Enter Valid Email", ShadowToast.getTextOfLatestToast());
        // None of the refused saves reached the backend.
        assertFalse(backend.requests.contains("POST_CONT_MST"));
        ((EditText) form.findViewById(R.id.tv_email)).setText("anand@delta.example");
        // The server fails while it answers (it drops the connection): the form says so and stays;
        // the next save sends the form as it is then.
        JSONObject records = backend.records;
        // With records set to null the backend drops the connection while answering. The form
        // shows "Error" and stays, and the records are restored before the next save.
        backend.records = null;
        form.findViewById(R.id.tvsavechanges).performClick();
        waitFor(() -> "Error".equals(ShadowToast.getTextOfLatestToast()));
        backend.records = records;
        ((EditText) form.findViewById(R.id.et_contactnumber)).setText("9895044444");
        ((EditText) form.findViewById(R.id.et_landline)).setText("04842555555");
        // This save also carries the numbers typed after the failure.
        form.findViewById(R.id.tvsavechanges).performClick();

        // A successful save finishes the screen.
        waitFor(screen::isFinishing);
        assertEquals("Data Saved Sucessfully", ShadowToast.getTextOfLatestToast());
        JSONObject c = backend.find("customers", "customers", "Delta Pharma");
        assertEquals("9895044444", c.getString("mobile"));
        assertEquals("04842555555", c.getString("phone"));
        // The stored values are codes: Meera Nair becomes R002, Kochi CT01 and Ernakulam A01.
        assertEquals("R002", c.getString("rep"));
        assertEquals("CT01", c.getString("city"));
        assertEquals("A01", c.getString("area"));
        assertEquals("2", c.getString("lead"));
        assertEquals("anand@delta.example", c.getString("email"));

        // The dashboard's customer search now finds it.
        AutoCompleteTextView search = home.findViewById(R.id.customer_search);
        search.setText("Del");
        search.setText("Delta");
        // A count of exactly one shows the search now returns the new customer and nothing else
        // for "Delta".
        waitFor(() -> search.getAdapter() != null && search.getAdapter().getCount() == 1);
        assertEquals("Delta Pharma", search.getAdapter().getItem(0));
    }
}
