/*
 * Replacement backend (see Backend): customers, their contact persons, products and contracts.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

class CustomerOps {

    static void register(Backend b) {
        b.on("GET_PRODUCT_LIST_NEW", CustomerOps::products);
        b.on("SAVE_CONTACT_PRODUCT_MASTER", CustomerOps::saveProduct);
        b.on("UPDATE_CONTACT_PRODUCT_MASTER", CustomerOps::updateProduct);
        b.on("DELETE_CONTACT_PRODUCT_MASTER", CustomerOps::deleteProduct);
        b.on("GET_SERVICE_CONTACT_DETAILS", CustomerOps::contracts);
        b.on("POST_CONT_MST", CustomerOps::saveCustomer);
    }

    /** The customer's product record for that product code, or null. */
    static JSONObject product(Backend b, String custcode, String productcode) throws JSONException {
        return b.find("customer_products", "custcode", custcode, "productcode", productcode);
    }

    /** The whole part of a number sent as text ("" or junk counts as 0). */
    static int number(String s) {
        try {
            return (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** GET_PRODUCT_LIST_NEW: the customer's products, with the names the list shows. */
    static JSONObject products(Backend b, JSONObject element) throws JSONException {
        b.caller(element);
        String custcode = Backend.data(element).optString("custcode");
        JSONArray rows = new JSONArray();
        JSONArray t = b.table("customer_products");
        for (int i = 0; i < t.length(); i++) {
            JSONObject p = t.getJSONObject(i);
            if (!p.getString("custcode").equals(custcode)) continue;
            JSONObject r = new JSONObject();
            r.put("code", custcode);
            r.put("ProductCode", p.getString("productcode"));
            r.put("ProductName", b.lookup("products", "c_code", p.getString("productcode"), "c_name"));
            r.put("userId", p.getString("executivecode"));
            r.put("UserName", b.lookup("users", "code", p.getString("executivecode"), "name"));
            r.put("uniCode", p.getString("unicode"));
            r.put("purchaseExpDate", p.getString("purchaseexpdate"));
            r.put("dateOfPurchase", p.getString("dateofpurchase"));
            r.put("quotedPrice", number(p.getString("quotedprice")));
            r.put("createdBy", p.getString("createdBy"));
            r.put("month", number(p.getString("asc_period")));
            r.put("ascAmount", p.getString("asc_amount"));
            r.put("ascPercentage", p.getString("asc_per"));
            r.put("note", p.getString("note"));
            r.put("upgradedTo", p.getString("upgradeto"));
            r.put("audited", p.getString("audited"));
            r.put("LDate", p.getString("createdOn"));
            r.put("createdOn", p.getString("createdOn"));
            r.put("_client", p.getString("client"));
            r.put("LeadTypeId", number(p.getString("n_type")));
            r.put("LeadType", b.lookup("lead_types", "n_type", p.getString("n_type"), "Lead_Type"));
            r.put("hotflag", number(p.getString("hotflag")));
            r.put("UpgradedName", b.lookup("products", "c_code", p.getString("upgradeto"), "c_name"));
            rows.put(r);
        }
        return Backend.ok("GET_PRODUCT_LIST_NEW", rows);
    }

    /** Copies the form's fields from the request into the product record. */
    static void fill(JSONObject p, JSONObject d) throws JSONException {
        p.put("executivecode", d.optString("executivecode"));
        p.put("unicode", d.optString("unicode"));
        p.put("n_type", d.optString("n_type"));
        p.put("quotedprice", d.optString("quotedprice"));
        p.put("audited", d.optString("n_audited", "0"));
        p.put("client", d.optString("n_client"));
        p.put("asc_amount", d.optString("asc_amount"));
        p.put("purchaseexpdate", d.optString("purchaseexpdate"));
        p.put("dateofpurchase", d.optString("dateofpurchase"));
        p.put("note", d.optString("note"));
        p.put("upgradeto", d.optString("upgradeto"));
        p.put("hotflag", d.optString("n_hotflag"));
        p.put("asc_period", d.optString("asc_period"));
        p.put("asc_per", d.optString("asc_per"));
    }

    /** A reply the product form reads: "returnmessage" and "flag" ("0" done, "1" stay on the form). */
    static JSONObject formReply(String index, String flag, String message) throws JSONException {
        return Backend.ok(index, Backend.rows(new JSONObject().put("returnmessage", message).put("flag", flag)));
    }

    /** Checks the codes a product record refers to; null when they are all known. */
    static String refused(Backend b, JSONObject d, String productcode) throws JSONException {
        if (b.find("customers", "code", d.optString("custcode")) == null) return "Customer not found";
        if (b.find("products", "c_code", productcode) == null) return "Select a product from the list";
        if (b.find("users", "code", d.optString("executivecode")) == null) return "Select an executive from the list";
        if (b.find("lead_types", "n_type", d.optString("n_type")) == null) return "Select a lead type from the list";
        return null;
    }

    static JSONObject saveProduct(Backend b, JSONObject element) throws JSONException {
        JSONObject caller = b.caller(element);
        JSONObject d = Backend.data(element);
        String index = "SAVE_CONTACT_PRODUCT_MASTER";
        String productcode = d.optString("productcode");
        String refusal = refused(b, d, productcode);
        if (refusal != null) return formReply(index, "1", refusal);
        if (product(b, d.optString("custcode"), productcode) != null) {
            return formReply(index, "1", "Product already exists for this customer");
        }
        JSONObject p = new JSONObject().put("custcode", d.optString("custcode")).put("productcode", productcode);
        fill(p, d);
        p.put("createdBy", caller.getString("code"));
        p.put("createdOn", new SimpleDateFormat("dd-MM-yyyy").format(new Date()));
        b.table("customer_products").put(p);
        return formReply(index, "0", "Product Saved Successfully");
    }

    /** "productcode" names the record; "productcodenew" is the product it now holds. */
    static JSONObject updateProduct(Backend b, JSONObject element) throws JSONException {
        b.caller(element);
        JSONObject d = Backend.data(element);
        String index = "UPDATE_CONTACT_PRODUCT_MASTER";
        JSONObject p = product(b, d.optString("custcode"), d.optString("productcode"));
        if (p == null) return formReply(index, "1", "Product not found for this customer");
        String productcode = d.optString("productcodenew", d.optString("productcode"));
        String refusal = refused(b, d, productcode);
        if (refusal != null) return formReply(index, "1", refusal);
        if (!productcode.equals(p.getString("productcode")) && product(b, d.optString("custcode"), productcode) != null) {
            return formReply(index, "1", "Product already exists for this customer");
        }
        p.put("productcode", productcode);
        fill(p, d);
        return formReply(index, "0", "Product Updated Successfully");
    }

    static JSONObject deleteProduct(Backend b, JSONObject element) throws JSONException {
        b.caller(element);
        JSONObject d = Backend.data(element);
        JSONArray t = b.table("customer_products");
        for (int i = 0; i < t.length(); i++) {
            JSONObject p = t.getJSONObject(i);
            if (p.getString("custcode").equals(d.optString("custcode")) && p.getString("productcode").equals(d.optString("productcode"))) {
                t.remove(i);
                return Backend.ok("DELETE_CONTACT_PRODUCT_MASTER",
                        Backend.rows(new JSONObject().put("returnmessage", "Product Deleted Successfully")));
            }
        }
        return Backend.fail("DELETE_CONTACT_PRODUCT_MASTER", "Product not found for this customer");
    }

    /** GET_SERVICE_CONTACT_DETAILS: the service contracts of one product of a customer. */
    static JSONObject contracts(Backend b, JSONObject element) throws JSONException {
        b.caller(element);
        JSONObject d = Backend.data(element);
        JSONArray rows = new JSONArray();
        JSONArray t = b.table("contracts");
        for (int i = 0; i < t.length(); i++) {
            JSONObject c = t.getJSONObject(i);
            if (!c.getString("custcode").equals(d.optString("custcode")) || !c.getString("productcode").equals(d.optString("productcode"))) continue;
            JSONObject r = new JSONObject();
            r.put("ProductCode", c.getString("productcode"));
            r.put("Product", b.lookup("products", "c_code", c.getString("productcode"), "c_name"));
            r.put("FromDate", c.getString("from"));
            r.put("ToDate", c.getString("to"));
            r.put("Amount", c.getString("amount"));
            r.put("InvDate", c.getString("invdate"));
            r.put("ReferenceNumber", c.getString("refno"));
            r.put("SendDate", c.getString("senddate"));
            r.put("sendType", c.getString("sendtype"));
            r.put("Note", c.getString("note"));
            r.put("CreateUser", b.lookup("users", "code", c.getString("createdBy"), "name"));
            r.put("ExecutiveName", b.lookup("users", "code", c.getString("executive"), "name"));
            r.put("n_type", c.getString("n_type"));
            rows.put(r);
        }
        return Backend.ok("GET_SERVICE_CONTACT_DETAILS", rows);
    }

    /** POST_CONT_MST: a new customer; SEARCH_CUST finds it afterwards. */
    static JSONObject saveCustomer(Backend b, JSONObject element) throws JSONException {
        b.caller(element);
        JSONObject d = Backend.data(element);
        String index = "POST_CONT_MST";
        if (d.optString("c_name").trim().isEmpty()) return withRet(Backend.fail(index, "Firm name required"));
        if (b.find("cities", "c_code", d.optString("c_city_code")) == null
                || b.find("areas", "c_code", d.optString("c_area_code")) == null
                || b.find("users", "code", d.optString("c_rep_code")) == null) {
            return withRet(Backend.fail(index, "Unknown city, area or executive"));
        }
        JSONArray t = b.table("customers");
        String code = String.format("C%03d", t.length() + 1);
        while (b.find("customers", "code", code) != null) code = "C" + (Integer.parseInt(code.substring(1)) + 1);
        JSONObject c = new JSONObject();
        c.put("code", code);
        c.put("customers", d.optString("c_name"));
        c.put("Ucode", "U" + code.substring(1));
        c.put("address1", (d.optString("c_door_no") + " " + d.optString("c_add_1")).trim());
        c.put("address2", d.optString("c_add_2"));
        c.put("mailflag", d.optString("c_email_id").isEmpty() ? "0" : "1");
        c.put("mobile", d.optString("c_mobile"));
        c.put("phone", d.optString("c_phone_1"));
        c.put("email", d.optString("c_email_id"));
        c.put("contact_person", d.optString("c_contact_person"));
        c.put("city", d.optString("c_city_code"));
        c.put("area", d.optString("c_area_code"));
        c.put("pin", d.optString("c_pin"));
        c.put("product", d.optString("c_product_code"));
        c.put("category", d.optString("c_cat_code"));
        c.put("group", d.optString("c_cust_grp_code"));
        c.put("ref_branch", d.optString("c_ref_br_code"));
        c.put("lead", d.optString("n_type"));
        c.put("parent", "");
        c.put("rep", d.optString("c_rep_code"));
        c.put("created_user", d.optString("c_user"));
        t.put(c);
        return Backend.ok(index, Backend.rows(new JSONObject().put("c_ret", code)));
    }

    /** The app reads POST_CONT_MST[0] before the status check, so a failure carries one element too. */
    private static JSONObject withRet(JSONObject reply) throws JSONException {
        return reply.put("POST_CONT_MST", Backend.rows(new JSONObject().put("c_ret", "")));
    }
}
