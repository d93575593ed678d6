/*
 * Replacement backend (see Backend): notifications: read, delete, and leave decisions from a notification.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

class NotificationOps {

    static void register(Backend b) {
        b.on("POST_NOTIFICATION_READ", NotificationOps::read);
        b.on("POST_NOTIFICATION_DELETE", NotificationOps::delete);
        b.on("POST_LEAVE_REQ_APPROVE_REJECT", NotificationOps::approveReject);
        b.on("GET_EMP_LEAVE_DETAILS_NOTIFICATION", NotificationOps::leaveDetails);
    }

    /** Sets view_status on the caller's notifications whose n_id is in the comma-joined list. */
    private static int mark(Backend b, JSONObject caller, String ids, String viewStatus) throws JSONException {
        List<String> wanted = Arrays.asList(ids.split("\\s*,\\s*"));
        JSONArray t = b.table("notifications");
        int n = 0;
        for (int i = 0; i < t.length(); i++) {
            JSONObject row = t.getJSONObject(i);
            if (row.getString("rep").equals(caller.getString("code")) && wanted.contains(row.getString("n_id"))) {
                row.put("view_status", viewStatus);
                n++;
            }
        }
        return n;
    }

    /** "inputstring": one n_id or several, comma-joined; they become read ("1"). */
    static JSONObject read(Backend b, JSONObject element) throws JSONException {
        JSONObject caller = b.caller(element);
        if (mark(b, caller, Backend.data(element).optString("inputstring"), "1") == 0) {
            return Backend.fail("POST_NOTIFICATION_READ", "No such notification");
        }
        return Backend.ok("POST_NOTIFICATION_READ", Backend.rows(new JSONObject().put("ReturnMessage", "Notification read")));
    }

    /** "as_code": the n_id; the notification is deleted ("2") and no longer listed. */
    static JSONObject delete(Backend b, JSONObject element) throws JSONException {
        JSONObject caller = b.caller(element);
        if (mark(b, caller, Backend.data(element).optString("as_code"), "2") == 0) {
            return Backend.fail("POST_NOTIFICATION_DELETE", "No such notification");
        }
        return Backend.ok("POST_NOTIFICATION_DELETE", Backend.rows(new JSONObject().put("ReturnMessage", "Notification deleted")));
    }

    /** Files a leavenotify notification for the requester of a decided leave request. */
    static void notifyDecision(Backend b, JSONObject caller, JSONObject req, String decision) throws JSONException {
        JSONArray days = req.getJSONArray("days");
        JSONArray t = b.table("notifications");
        int id = 0;
        for (int i = 0; i < t.length(); i++) id = Math.max(id, Integer.parseInt(t.getJSONObject(i).getString("n_id")));
        t.put(new JSONObject().put("n_id", String.valueOf(id + 1)).put("rep", req.getString("rep"))
                .put("tranid", req.getString("srno")).put("RepName", caller.getString("name")).put("JobName", decision)
                .put("DateII", LocalDate.now().format(LeaveOps.DMY)).put("view_status", "0").put("n_type", "2")
                .put("notify_type", "leavenotify")
                .put("leave_from_dt", dmy(days.getJSONObject(0).getString("date")))
                .put("leave_to_dt", dmy(days.getJSONObject(days.length() - 1).getString("date"))));
    }

    static String dmy(String ymd) {
        return LocalDate.parse(ymd).format(LeaveOps.DMY);
    }

    /** The request "srno" of one of the caller's reps, or null. */
    private static JSONObject request(Backend b, JSONObject caller, String srno) throws JSONException {
        JSONObject req = LeaveOps.request(b, srno);
        return req != null && LeaveOps.approves(b, caller.getString("code"), req.getString("rep")) ? req : null;
    }

    /** From a push's Approve/Reject: "srno", "as_status" ("1"/"2"), "approvalnote" (required to reject). */
    static JSONObject approveReject(Backend b, JSONObject element) throws JSONException {
        String index = "POST_LEAVE_REQ_APPROVE_REJECT";
        JSONObject caller = b.caller(element);
        JSONObject d = Backend.data(element);
        JSONObject req = request(b, caller, d.optString("srno"));
        if (req == null) return Backend.fail(index, "No such leave request");
        if ("2".equals(d.optString("as_status")) && d.optString("approvalnote").trim().isEmpty()) return Backend.fail(index, "Reason required");
        return LeaveOps.decide(b, caller, req, d.optString("as_status"), d.optString("approvalnote"), index);
    }

    /** The request behind a leaveapprove notification ("srno"), as the approver sees it. */
    static JSONObject leaveDetails(Backend b, JSONObject element) throws JSONException {
        JSONObject caller = b.caller(element);
        JSONObject req = request(b, caller, Backend.data(element).optString("srno"));
        if (req == null) return Backend.fail("GET_EMP_LEAVE_DETAILS_NOTIFICATION", "No such leave request");
        JSONArray days = req.getJSONArray("days");
        JSONObject first = days.getJSONObject(0);
        String flag = first.getString("flag");
        JSONObject row = new JSONObject();
        row.put("empcode", req.getString("rep"));
        row.put("employeename", b.find("users", "code", req.getString("rep")).getString("name"));
        row.put("dt", dmy(first.getString("date")));
        row.put("reason", req.getString("reason"));
        row.put("n_status", req.getString("status"));
        row.put("createddate", dmy(req.getString("created")));
        row.put("srno", req.getInt("srno"));
        row.put("fromdate", dmy(first.getString("date")));
        row.put("todate", dmy(days.getJSONObject(days.length() - 1).getString("date")));
        JSONObject type = b.find("leave_types", "leavecode", req.getString("leavecode"));
        row.put("leavetype", type == null ? req.getString("leavecode") : type.getString("leavename"));
        row.put("leavesection", "1".equals(flag) ? "Morning" : "2".equals(flag) ? "Afternoon" : "Full Day");
        row.put("rejectnote", "2".equals(req.getString("status")) ? req.getString("approvalnote") : "");
        return Backend.ok("GET_EMP_LEAVE_DETAILS_NOTIFICATION", Backend.rows(row));
    }
}
