/*
 * Replacement backend (see Backend): notifications: read, delete, and leave decisions from a notification.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class NotificationOps {

    static void register(Backend b) {
        b.on("POST_NOTIFICATION_READ", NotificationOps::read);
    }

    /** Marks the caller's notifications named in "inputstring" (comma-joined n_ids) read. */
    static JSONObject read(Backend b, JSONObject element) throws JSONException {
        JSONObject caller = b.caller(element);
        int marked = 0;
        for (String id : Backend.data(element).optString("inputstring").split(",")) {
            JSONObject n = b.find("notifications", "n_id", id.trim());
            if (n != null && n.getString("rep").equals(caller.getString("code"))) {
                n.put("view_status", "1");
                marked++;
            }
        }
        if (marked == 0) {
            JSONObject reply = Backend.fail("POST_NOTIFICATION_READ", "No such notification");
            reply.getJSONArray("POST_NOTIFICATION_READ").put(new JSONObject().put("ReturnMessage", "No such notification"));
            return reply;
        }
        JSONArray rows = Backend.rows(new JSONObject().put("ReturnMessage", marked + " notification(s) marked read"));
        return Backend.ok("POST_NOTIFICATION_READ", rows);
    }
}
