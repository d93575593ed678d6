/*
 * Replacement backend (see Backend): the master lists the app downloads after login and on re-sync.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

class MasterOps {

    static void register(Backend b) {
        list(b, "SEARCH_PRODUCT", "products", "c_name");
        list(b, "SEARCH_EMP", null, null);
        list(b, "SEARCH_JOBTYPE", "job_types", "c_name");
        list(b, "SEARCH_JOBNATURE", "job_natures", "jobnature");
        list(b, "SEARCH_STAGE", "stages", "c_name");
        list(b, "SEARCH_STATUS", "statuses", "c_name");
        list(b, "SEARCH_STAGE_TYPE", "stage_types", "c_name");
        list(b, "SEARCH_CALLTYPE", "call_types", "c_name");
        list(b, "GET_AREA_LIST", "areas", null);
        list(b, "GET_CITY_LIST", "cities", null);
        list(b, "GET_CUST_CAT_LIST", "categories", null);
        list(b, "GET_BR_LIST", "branches", null);
        list(b, "GET_CUST_GRP_LIST", "customer_groups", null);
        list(b, "GET_CUST_REF_LIST", "references", null);
        list(b, "GET_LEAD_LIST_NEW", "lead_types", null);
        list(b, "GET_DEF_CODE", "default_codes", null);
        b.on("SEARCH_CUST", MasterOps::searchCustomers);
        b.on("GET_PROFILE", MasterOps::profile);
        b.on("GET_NOTIFICATION", MasterOps::notifications);
    }

    static boolean contains(String text, String part) {
        return text.toLowerCase(Locale.ROOT).contains(part.toLowerCase(Locale.ROOT));
    }

    /** A master table, filtered by the request's "str" on the named field where the app sends one. */
    private static void list(Backend b, String index, String table, String nameField) {
        b.on(index, (backend, element) -> {
            backend.caller(element);
            String str = Backend.data(element).optString("str", "");
            JSONArray rows = new JSONArray();
            JSONArray t = table == null ? employees(backend) : backend.table(table);
            for (int i = 0; i < t.length(); i++) {
                JSONObject r = t.getJSONObject(i);
                if (nameField == null || contains(r.getString(nameField), str)) rows.put(r);
            }
            return Backend.ok(index, rows);
        });
    }

    static JSONArray employees(Backend b) throws JSONException {
        JSONArray rows = new JSONArray();
        JSONArray users = b.table("users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject u = users.getJSONObject(i);
            rows.put(new JSONObject().put("c_code", u.getString("code")).put("c_name", u.getString("name")));
        }
        return rows;
    }

    /** The rep's customers when "str" is the rep's code (the sync), else customers named like "str". */
    static JSONObject searchCustomers(Backend b, JSONObject element) throws JSONException {
        JSONObject caller = b.caller(element);
        String str = Backend.data(element).optString("str", "");
        JSONArray rows = new JSONArray();
        JSONArray t = b.table("customers");
        for (int i = 0; i < t.length(); i++) {
            JSONObject c = t.getJSONObject(i);
            if (str.equals(caller.getString("code")) || contains(c.getString("customers"), str)) rows.put(c);
        }
        return rows.length() == 0 ? Backend.fail("SEARCH_CUST", "No data found") : Backend.ok("SEARCH_CUST", rows);
    }

    static JSONObject profile(Backend b, JSONObject element) throws JSONException {
        b.caller(element);
        JSONObject u = b.find("users", "code", Backend.data(element).optString("rep"));
        if (u == null) return Backend.fail("GET_PROFILE", "No such employee");
        JSONObject row = new JSONObject();
        row.put("c_name", u.getString("name"));
        row.put("c_email", u.getString("email"));
        row.put("c_mobile", u.getString("mobile"));
        row.put("d_dob", u.getString("dob"));
        row.put("c_extension", u.getString("extension"));
        row.put("image_path", u.getString("image_path"));
        return Backend.ok("GET_PROFILE", Backend.rows(row));
    }

    /** The rep's notifications that are not deleted, unread first. */
    static JSONObject notifications(Backend b, JSONObject element) throws JSONException {
        b.caller(element);
        String rep = Backend.data(element).optString("rep");
        JSONArray unread = new JSONArray(), read = new JSONArray();
        JSONArray t = b.table("notifications");
        for (int i = 0; i < t.length(); i++) {
            JSONObject n = t.getJSONObject(i);
            if (!n.getString("rep").equals(rep)) continue;
            if ("0".equals(n.getString("view_status"))) unread.put(n);
            else if ("1".equals(n.getString("view_status"))) read.put(n);
        }
        for (int i = 0; i < read.length(); i++) unread.put(read.get(i));
        return Backend.ok("GET_NOTIFICATION", unread);
    }
}
