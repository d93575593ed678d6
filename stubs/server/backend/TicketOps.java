/*
 * Replacement backend (see Backend): new tickets, the product and call type a new ticket of a
 * customer starts with, and the customers' contact persons a ticket is mapped to (issue 7).
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

class TicketOps {

    static void register(Backend b) {
        b.on("POST_NEW_TICKET", TicketOps::newTicket);
        b.on("GET_CUST_PROD", TicketOps::customerProduct);
        b.on("FETCH_CONTACT_PERSON_DETAILS", TicketOps::contactPersons);
        b.on("POST_CONTACT_PERSON_DETAIL", TicketOps::newContactPerson);
        b.on("UPDATE_CONTACT_PERSON", TicketOps::updateContactPerson);
    }

    /** A date the app sends as yyyy-M-d or yyyy-MM-dd, in the given form; "" stays "". */
    static String date(String text, String pattern) {
        if (text == null || text.isEmpty()) return "";
        try {
            SimpleDateFormat in = new SimpleDateFormat("yyyy-M-d");
            in.setLenient(false);
            return new SimpleDateFormat(pattern).format(in.parse(text));
        } catch (ParseException e) {
            return text;
        }
    }

    static int nextNumber(JSONArray t, String field, String prefix) throws JSONException {
        int max = 0;
        for (int i = 0; i < t.length(); i++) {
            String v = t.getJSONObject(i).optString(field).substring(prefix.length());
            try {
                max = Math.max(max, Integer.parseInt(v));
            } catch (NumberFormatException ignored) {
            }
        }
        return max + 1;
    }

    /** Makes a job of the ticket, assigned to "assign_to"; "as_result" is its job id. */
    static JSONObject newTicket(Backend b, JSONObject element) throws JSONException {
        JSONObject caller = b.caller(element);
        JSONObject d = element.optJSONObject("detail");
        if (d == null) return Backend.fail("POST_NEW_TICKET", "No ticket details");
        String token = Backend.data(element).optString("token");
        JSONArray jobs = b.table("jobs");
        JSONObject same = token.isEmpty() ? null : b.find("jobs", "token", token);
        if (same != null) return Backend.ok("POST_NEW_TICKET", Backend.rows(new JSONObject().put("as_result", same.getString("jobid"))));
        JSONObject customer = b.find("customers", "code", d.optString("custcode"));
        JSONObject assignee = b.find("users", "code", d.optString("assign_to"));
        if (customer == null) return Backend.fail("POST_NEW_TICKET", "Customer not found");
        if (assignee == null) return Backend.fail("POST_NEW_TICKET", "Assignee not found");
        if (b.find("products", "c_code", d.optString("prodcode")) == null) return Backend.fail("POST_NEW_TICKET", "Product not found");
        JSONObject creator = b.find("users", "code", element.optJSONObject("header") == null ? caller.getString("code")
                : element.getJSONObject("header").optString("rep", caller.getString("code")));
        if (creator == null) creator = caller;
        JSONObject contact = b.find("contacts", "seqno", d.optString("c_contact_person_id"));

        String stageType = d.optString("stage");
        String stage = "";
        JSONArray stages = b.table("stages");
        for (int i = 0; i < stages.length() && stage.isEmpty(); i++) {
            if (stages.getJSONObject(i).optString("c_stage_type_code").equals(stageType)) stage = stages.getJSONObject(i).getString("c_name");
        }
        String status = b.lookup("statuses", "c_code", lookupDefault(b, "2"), "c_name");

        JSONObject job = new JSONObject();
        job.put("seq", String.valueOf(nextNumber(jobs, "seq", "")));
        job.put("jobid", "J" + nextNumber(jobs, "jobid", "J"));
        job.put("custcode", customer.getString("code"));
        job.put("cust_name", customer.getString("customers"));
        job.put("job_name", d.optString("ticket_name"));
        job.put("job_desc", d.optString("ticket_desc"));
        job.put("product", b.lookup("products", "c_code", d.optString("prodcode"), "c_name"));
        job.put("created_rep", creator.getString("name"));
        job.put("created_date", date(d.optString("revd_date"), "yyyy-MM-dd"));
        job.put("rep", assignee.getString("code"));
        job.put("assig_to", assignee.getString("name"));
        job.put("ref_to", b.lookup("users", "code", d.optString("ref_to"), "name"));
        job.put("deadLine", date(d.optString("exe_date"), "yyyy-MM-dd"));
        job.put("curr_stage", stage);
        job.put("curr_status", status);
        job.put("updated_by", creator.getString("name"));
        job.put("updated_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        job.put("checkin_stat", "0");
        job.put("checkin_time", "");
        job.put("c_stage_type_code", stageType);
        job.put("n_flag", "0.0");
        job.put("smsflag", "0");
        job.put("contactperson", contact == null ? "" : contact.getString("contactname"));
        job.put("excutive_phonenumber", assignee.getString("mobile"));
        job.put("contactperson_mobnumber", contact == null ? "" : contact.getString("mobile1"));
        job.put("prodcode", d.optString("prodcode"));
        job.put("calltype", d.optString("calltype"));
        job.put("ticket_type", d.optString("ticket_type"));
        job.put("nature", d.optString("nature"));
        job.put("contact_seq", d.optString("c_contact_person_id"));
        job.put("token", token);
        jobs.put(job);
        return Backend.ok("POST_NEW_TICKET", Backend.rows(new JSONObject().put("as_result", job.getString("jobid"))));
    }

    static String lookupDefault(Backend b, String type) throws JSONException {
        JSONArray t = b.table("default_codes");
        for (int i = 0; i < t.length(); i++) {
            JSONObject r = t.getJSONObject(i);
            if (r.getString("n_type").equals(type) && r.getString("c_parent_code").equals("-")) return r.getString("c_def_code");
        }
        return "";
    }

    /** The product and call type of the customer's latest ticket that names them. */
    static JSONObject customerProduct(Backend b, JSONObject element) throws JSONException {
        b.caller(element);
        String cust = Backend.data(element).optString("cust");
        if (b.find("customers", "code", cust) == null) return Backend.fail("GET_CUST_PROD", "Customer not found");
        JSONArray rows = new JSONArray();
        JSONArray jobs = b.table("jobs");
        for (int i = jobs.length() - 1; i >= 0 && rows.length() == 0; i--) {
            JSONObject job = jobs.getJSONObject(i);
            if (job.getString("custcode").equals(cust) && !job.optString("prodcode").isEmpty()) {
                rows.put(new JSONObject().put("c_product_code", job.getString("prodcode")).put("call_type", job.optString("calltype")));
            }
        }
        return Backend.ok("GET_CUST_PROD", rows);
    }

    /** A contact person as the app reads it; the dates in dd-MM-yyyy, the form the app re-reads. */
    static JSONObject contactRow(Backend b, JSONObject c) throws JSONException {
        JSONObject r = new JSONObject();
        r.put("contactname", c.getString("contactname"));
        r.put("Mobile", c.getString("mobile1"));
        r.put("email", c.getString("email"));
        r.put("city", b.lookup("cities", "c_code", c.getString("citycode"), "c_name"));
        r.put("citycode", c.getString("citycode"));
        r.put("seqno", c.getInt("seqno"));
        r.put("code", c.getString("code"));
        r.put("contact_address", c.getString("address1"));
        r.put("Phone", c.getString("phone1"));
        r.put("Note", c.optString("note"));
        r.put("shortname", c.getString("shortname"));
        r.put("designation", c.getString("designation"));
        r.put("contact_address2", c.getString("address2"));
        r.put("pin", c.getString("pin"));
        r.put("Phonenumber2", c.getString("phone2"));
        r.put("Mobile2", c.getString("mobile2"));
        r.put("birthday", date(c.getString("bday"), "dd-MM-yyyy"));
        r.put("aday", date(c.getString("aday"), "dd-MM-yyyy"));
        r.put("salutation", c.getString("salutation"));
        return r;
    }

    static JSONArray contactsOf(Backend b, String code) throws JSONException {
        JSONArray rows = new JSONArray();
        JSONArray t = b.table("contacts");
        for (int i = 0; i < t.length(); i++) {
            if (t.getJSONObject(i).getString("code").equals(code)) rows.put(contactRow(b, t.getJSONObject(i)));
        }
        return rows;
    }

    /** The customer's own contact persons, and in "detail" those of its parent customer. */
    static JSONObject contactPersons(Backend b, JSONObject element) throws JSONException {
        b.caller(element);
        JSONObject customer = b.find("customers", "code", Backend.data(element).optString("contactCode"));
        if (customer == null) return Backend.fail("FETCH_CONTACT_PERSON_DETAILS", "Customer not found");
        String parent = customer.optString("parent");
        return Backend.ok("FETCH_CONTACT_PERSON_DETAILS", contactsOf(b, customer.getString("code")))
                .put("detail", parent.isEmpty() ? new JSONArray() : contactsOf(b, parent));
    }

    static final String[] CONTACT_FIELDS = {"contactname", "shortname", "salutation", "designation", "address1", "address2",
            "citycode", "pin", "phone1", "phone2", "email", "mobile1", "mobile2", "bday", "aday"};

    /** What is wrong with the contact person's details, or null. */
    static String contactProblem(Backend b, JSONObject d) throws JSONException {
        if (d.optString("contactname").trim().isEmpty()) return "Enter the name";
        if (b.find("cities", "c_code", d.optString("citycode")) == null) return "Select a city from the list";
        if (d.optString("mobile1").trim().isEmpty()) return "Enter the mobile number";
        return null;
    }

    static void copyContact(JSONObject d, JSONObject c) throws JSONException {
        for (String f : CONTACT_FIELDS) c.put(f, d.optString(f));
    }

    /** Stores a new contact person of the customer "code"; replies with its seq and the customer. */
    static JSONObject newContactPerson(Backend b, JSONObject element) throws JSONException {
        b.caller(element);
        JSONObject d = Backend.data(element);
        JSONObject customer = b.find("customers", "code", d.optString("code"));
        String problem = customer == null ? "Customer not found" : contactProblem(b, d);
        if (problem != null) {
            return Backend.fail("POST_CONTACT_PERSON_DETAIL", problem)
                    .put("POST_CONTACT_PERSON_DETAIL", Backend.rows(new JSONObject().put("msg", problem)));
        }
        JSONArray t = b.table("contacts");
        JSONObject c = new JSONObject();
        c.put("seqno", String.valueOf(nextNumber(t, "seqno", "")));
        c.put("code", customer.getString("code"));
        copyContact(d, c);
        c.put("note", "");
        c.put("createuser", d.optString("createuser"));
        t.put(c);
        JSONObject row = new JSONObject();
        row.put("seqcode", c.getInt("seqno"));
        row.put("contactname", c.getString("contactname"));
        row.put("customername", customer.getString("customers"));
        row.put("customercode", customer.getString("code"));
        return Backend.ok("POST_CONTACT_PERSON_DETAIL", Backend.rows(row));
    }

    /** Changes the contact person "seq" of the customer "code". */
    static JSONObject updateContactPerson(Backend b, JSONObject element) throws JSONException {
        b.caller(element);
        JSONObject d = Backend.data(element);
        JSONObject contact = null;
        JSONArray t = b.table("contacts");
        for (int i = 0; i < t.length(); i++) {
            JSONObject c = t.getJSONObject(i);
            if (c.getString("seqno").equals(d.optString("seq")) && c.getString("code").equals(d.optString("code"))) contact = c;
        }
        String problem = contact == null ? "Contact person not found" : contactProblem(b, d);
        if (problem != null) {
            JSONObject reply = Backend.fail("UPDATE_CONTACT_PERSON", problem);
            reply.put("Status", "failed");
            return reply;
        }
        copyContact(d, contact);
        return Backend.ok("UPDATE_CONTACT_PERSON", Backend.rows(new JSONObject().put("msg", "Contact Person Updated Successfully")));
    }
}
