/*
 * Replacement backend (see Backend): leave requests, holidays, approvals and the leave dashboard.
 * Records: "leave_types" {code, name}; "leave_balances" {rep, leavecode, total, taken} (taken grows
 * as leave is approved and shrinks when an approved day is cancelled); "holidays" {code, name,
 * type "G" general | "R" restricted, date yyyy-MM-dd}; "leave_requests" {srno, rep, reqby,
 * leavecode, reason, created yyyy-MM-dd, status, cancelreason, approvalnote, days: [{date
 * yyyy-MM-dd, flag 1 morning | 2 afternoon | 0 full, status}]}. Statuses as the app reads them:
 * 0 pending, 1 approved, 2 rejected, 3 cancellation requested, 4 cancelled, 5 cancellation refused.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Locale;

class LeaveOps {

    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    /** The calendar's cell tags, e.g. "5-Mar-2018". */
    static final DateTimeFormatter TAG = DateTimeFormatter.ofPattern("d-MMM-yyyy", Locale.ENGLISH);
    /** The cancel dialog's dates, e.g. "2018-03-5". */
    static final DateTimeFormatter YMD_SHORT = DateTimeFormatter.ofPattern("yyyy-MM-d");

    static void register(Backend b) {
        b.on("GET_EMP_LEAVE_REQ", LeaveOps::monthOfEmployee);
        b.on("POST_LEAVE_REQ", LeaveOps::postRequest);
        b.on("GET_HOLIDAY_LIST_NEW", LeaveOps::holidaysOfMonth);
        b.on("GET_EMPLOYEE_APPROVED_LEAVE_DETAILS", LeaveOps::approvedDays);
        b.on("POST_LEAVE_CANCEL_REQ", LeaveOps::cancelRequest);
        b.on("GET_LEAVE_HISTORY_FOR_DELETE", LeaveOps::history);
        b.on("DELETE_LEAVE_REQUEST", LeaveOps::withdraw);
        b.on("GET_LEAVE_COUNT_MONTH", LeaveOps::monthCount);
        b.on("GET_EMP_LEAVE_DETAILS", LeaveOps::awaitingOnDate);
        b.on("GET_LEAVE_APPROVED_DETAILS", LeaveOps::decidedOnDate);
        b.on("POST_LEAVE_APPROVE_SUBMISSION", LeaveOps::decide);
        b.on("GET_LEAVE_COUNT_ALL", LeaveOps::countAll);
        b.on("GET_DEPT_LEAVE_COUNT_ALL", LeaveOps::countByDepartment);
        b.on("GET_DEPT_LEAVE_DETAILS_ALL", LeaveOps::onLeaveInDepartment);
    }

    // ---- helpers ----

    static LocalDate parse(String text, DateTimeFormatter format) {
        try {
            return LocalDate.parse(text, format);
        } catch (DateTimeParseException | NullPointerException e) {
            return null;
        }
    }

    static double amount(JSONObject day) {
        return "0".equals(day.optString("flag")) ? 1 : 0.5;
    }

    /** 1.0 → "1", 1.5 → "1.5". */
    static String number(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    /** A day still taken as leave: approved, cancellation asked or refused. */
    static boolean onLeave(JSONObject day) {
        String s = day.optString("status");
        return s.equals("1") || s.equals("3") || s.equals("5");
    }

    static JSONObject request(Backend b, String srno) throws JSONException {
        return b.find("leave_requests", "srno", srno == null ? null : srno.trim());
    }

    static JSONObject balance(Backend b, String rep, String leavecode) throws JSONException {
        return b.find("leave_balances", "rep", rep, "leavecode", leavecode);
    }

    static String typeName(Backend b, String code) throws JSONException {
        JSONObject t = b.find("leave_types", "code", code);
        return t == null ? code : t.getString("name");
    }

    static String userName(Backend b, String code) throws JSONException {
        JSONObject u = b.find("users", "code", code);
        return u == null ? code : u.getString("name");
    }

    static boolean approves(Backend b, String approver, String rep) throws JSONException {
        JSONObject u = b.find("users", "code", rep);
        return u != null && approver.equals(u.optString("approver"));
    }

    static LocalDate first(JSONObject request) throws JSONException {
        LocalDate min = null;
        JSONArray days = request.getJSONArray("days");
        for (int i = 0; i < days.length(); i++) {
            LocalDate d = LocalDate.parse(days.getJSONObject(i).getString("date"));
            if (min == null || d.isBefore(min)) min = d;
        }
        return min;
    }

    static LocalDate last(JSONObject request) throws JSONException {
        LocalDate max = null;
        JSONArray days = request.getJSONArray("days");
        for (int i = 0; i < days.length(); i++) {
            LocalDate d = LocalDate.parse(days.getJSONObject(i).getString("date"));
            if (max == null || d.isAfter(max)) max = d;
        }
        return max;
    }

    static double total(JSONObject request) throws JSONException {
        double sum = 0;
        JSONArray days = request.getJSONArray("days");
        for (int i = 0; i < days.length(); i++) sum += amount(days.getJSONObject(i));
        return sum;
    }

    static JSONObject dayOn(JSONObject request, String isoDate) throws JSONException {
        JSONArray days = request.getJSONArray("days");
        for (int i = 0; i < days.length(); i++) {
            if (days.getJSONObject(i).getString("date").equals(isoDate)) return days.getJSONObject(i);
        }
        return null;
    }

    static boolean inMonth(String isoDate, int year, int month) {
        LocalDate d = LocalDate.parse(isoDate);
        return d.getYear() == year && d.getMonthValue() == month;
    }

    static JSONObject holidayRow(JSONObject h) throws JSONException {
        return new JSONObject().put("leavecode", h.getString("code")).put("leavename", h.getString("name"))
                .put("holydaytype", h.getString("type")).put("leaveday", h.getString("date"));
    }

    // ---- the employee's side ----

    /** The month of the calendar: the employee's leave days, holidays, restricted holidays, balances. */
    static JSONObject monthOfEmployee(Backend b, JSONObject element) throws JSONException {
        b.caller(element);
        JSONObject d = Backend.data(element);
        String rep = d.optString("rep");
        int year = d.optInt("year"), month = d.optInt("month");
        JSONArray days = new JSONArray(), general = new JSONArray(), restricted = new JSONArray(), types = new JSONArray();
        JSONArray requests = b.table("leave_requests");
        for (int i = 0; i < requests.length(); i++) {
            JSONObject r = requests.getJSONObject(i);
            if (!r.getString("rep").equals(rep)) continue;
            JSONArray rd = r.getJSONArray("days");
            for (int k = 0; k < rd.length(); k++) {
                JSONObject day = rd.getJSONObject(k);
                if (!inMonth(day.getString("date"), year, month)) continue;
                days.put(new JSONObject().put("n_srno", r.getInt("srno")).put("d_date", day.getString("date"))
                        .put("n_status", day.getString("status")).put("n_flag", day.getString("flag")));
            }
        }
        JSONArray holidays = b.table("holidays");
        for (int i = 0; i < holidays.length(); i++) {
            JSONObject h = holidays.getJSONObject(i);
            if (!inMonth(h.getString("date"), year, month)) continue;
            ("R".equals(h.getString("type")) ? restricted : general).put(holidayRow(h));
        }
        JSONArray leaveTypes = b.table("leave_types");
        for (int i = 0; i < leaveTypes.length(); i++) {
            JSONObject t = leaveTypes.getJSONObject(i);
            JSONObject bal = balance(b, rep, t.getString("code"));
            double tot = bal == null ? 0 : bal.getDouble("total"), taken = bal == null ? 0 : bal.getDouble("taken");
            types.put(new JSONObject().put("leavecode", t.getString("code")).put("leavename", t.getString("name"))
                    .put("toatlleave", number(tot)).put("leavetaken", number(taken)).put("balanceleave", number(tot - taken)));
        }
        return Backend.ok("GET_EMP_LEAVE_REQ", days).put("detail", general).put("detail2", types).put("Table3", restricted);
    }

    /** Stores a new pending request for "rep" (asked by "reqBy" when someone applies for another). */
    static JSONObject postRequest(Backend b, JSONObject element) throws JSONException {
        JSONObject caller = b.caller(element);
        JSONObject d = Backend.data(element);
        String rep = d.optString("rep");
        String reqBy = d.optString("reqBy");
        if (!rep.equals(caller.getString("code")) && !"2".equals(caller.getString("usertype"))) {
            return Backend.fail("POST_LEAVE_REQ", "Not allowed").put("Status", "failed");
        }
        JSONArray detail = element.optJSONArray("detail");
        if (detail == null || detail.length() == 0 || b.find("users", "code", rep) == null) {
            return Backend.fail("POST_LEAVE_REQ", "No days selected").put("Status", "failed");
        }
        JSONArray days = new JSONArray();
        String leavecode = detail.getJSONObject(0).optString("leavecode");
        for (int i = 0; i < detail.length(); i++) {
            JSONObject row = detail.getJSONObject(i);
            LocalDate date = parse(row.optString("date"), TAG);
            if (date == null) return Backend.fail("POST_LEAVE_REQ", "Bad date " + row.optString("date")).put("Status", "failed");
            if (taken(b, rep, date)) {
                return Backend.fail("POST_LEAVE_REQ", "Leave already requested on " + date.format(DMY)).put("Status", "failed");
            }
            days.put(new JSONObject().put("date", date.format(ISO)).put("flag", row.optString("flag")).put("status", "0"));
        }
        JSONObject request = new JSONObject().put("days", days);
        JSONObject bal = balance(b, rep, leavecode);
        double left = bal == null ? 0 : bal.getDouble("total") - bal.getDouble("taken");
        if (total(request) > left) {
            return Backend.fail("POST_LEAVE_REQ", typeName(b, leavecode) + " MORE THAN " + number(left) + " NOT ALLOWED").put("Status", "failed");
        }
        int srno = 0;
        JSONArray requests = b.table("leave_requests");
        for (int i = 0; i < requests.length(); i++) srno = Math.max(srno, requests.getJSONObject(i).getInt("srno"));
        request.put("srno", String.valueOf(srno + 1)).put("rep", rep).put("reqby", reqBy).put("leavecode", leavecode)
                .put("reason", detail.getJSONObject(0).optString("reason")).put("created", LocalDate.now().format(ISO))
                .put("status", "0").put("cancelreason", "").put("approvalnote", "");
        requests.put(request);
        JSONObject reply = new JSONObject();
        reply.put("Status", "success");
        reply.put("Status_message", "success");
        return reply;
    }

    /** Whether the rep already has a pending or approved day on the date. */
    static boolean taken(Backend b, String rep, LocalDate date) throws JSONException {
        JSONArray requests = b.table("leave_requests");
        for (int i = 0; i < requests.length(); i++) {
            JSONObject r = requests.getJSONObject(i);
            if (!r.getString("rep").equals(rep)) continue;
            JSONObject day = dayOn(r, date.format(ISO));
            if (day != null && (day.getString("status").equals("0") || onLeave(day))) return true;
        }
        return false;
    }

    static JSONObject holidaysOfMonth(Backend b, JSONObject element) throws JSONException {
        b.caller(element);
        JSONObject d = Backend.data(element);
        JSONArray rows = new JSONArray();
        JSONArray holidays = b.table("holidays");
        for (int i = 0; i < holidays.length(); i++) {
            JSONObject h = holidays.getJSONObject(i);
            if (!inMonth(h.getString("date"), d.optInt("year"), d.optInt("month"))) continue;
            rows.put(new JSONObject().put("holidayname", h.getString("name"))
                    .put("holidaytype", "R".equals(h.getString("type")) ? "Restricted" : "General")
                    .put("holidaydate", LocalDate.parse(h.getString("date")).format(DMY)));
        }
        return Backend.ok("GET_HOLIDAY_LIST_NEW", rows);
    }

    /** The approved days of the employee's request, to choose which to cancel. */
    static JSONObject approvedDays(Backend b, JSONObject element) throws JSONException {
        b.caller(element);
        JSONObject d = Backend.data(element);
        JSONObject r = request(b, d.optString("srno"));
        String emp = d.optString("empcode");
        JSONArray rows = new JSONArray();
        if (r != null && r.getString("rep").equals(emp)) {
            JSONArray days = r.getJSONArray("days");
            for (int i = 0; i < days.length(); i++) {
                JSONObject day = days.getJSONObject(i);
                if (!day.getString("status").equals("1")) continue;
                rows.put(new JSONObject().put("dt", LocalDate.parse(day.getString("date")).format(DMY)).put("empcode", emp)
                        .put("employeename", userName(b, emp)).put("srno", r.getInt("srno")));
            }
        }
        return Backend.ok("GET_EMPLOYEE_APPROVED_LEAVE_DETAILS", rows);
    }

    /** Ticked rows ("flag" "1") ask to cancel those approved days. */
    static JSONObject cancelRequest(Backend b, JSONObject element) throws JSONException {
        JSONObject caller = b.caller(element);
        JSONArray detail = element.optJSONArray("detail");
        int marked = 0;
        for (int i = 0; detail != null && i < detail.length(); i++) {
            JSONObject row = detail.getJSONObject(i);
            if (!"1".equals(row.optString("flag"))) continue;
            JSONObject r = request(b, row.optString("srno"));
            LocalDate date = parse(row.optString("d_date"), YMD_SHORT);
            if (r == null || date == null || !r.getString("rep").equals(row.optString("empcode"))) continue;
            if (!r.getString("rep").equals(caller.getString("code")) && !"2".equals(caller.getString("usertype"))) continue;
            JSONObject day = dayOn(r, date.format(ISO));
            if (day == null || !day.getString("status").equals("1")) continue;
            day.put("status", "3");
            r.put("status", "3").put("cancelreason", row.optString("reason"));
            marked++;
        }
        if (marked == 0) return Backend.fail("POST_LEAVE_CANCEL_REQ", "No approved day to cancel");
        JSONObject reply = new JSONObject();
        reply.put("Status", "success");
        reply.put("Status_message", "success");
        return reply;
    }

    static JSONObject history(Backend b, JSONObject element) throws JSONException {
        b.caller(element);
        String rep = Backend.data(element).optString("rep");
        JSONArray rows = new JSONArray();
        JSONArray requests = b.table("leave_requests");
        for (int i = requests.length() - 1; i >= 0; i--) {
            JSONObject r = requests.getJSONObject(i);
            if (!r.getString("rep").equals(rep)) continue;
            rows.put(new JSONObject().put("fromdate", first(r).format(DMY)).put("todate", last(r).format(DMY))
                    .put("reason", r.getString("reason")).put("noofdays", number(total(r)))
                    .put("as_status", r.getString("status")).put("n_srno", r.getInt("srno"))
                    .put("chkdateflag", first(r).isBefore(LocalDate.now()) ? "1" : "0"));
        }
        return Backend.ok("GET_LEAVE_HISTORY_FOR_DELETE", rows);
    }

    /** Withdraws the employee's own request while it is pending and not yet begun. */
    static JSONObject withdraw(Backend b, JSONObject element) throws JSONException {
        JSONObject caller = b.caller(element);
        JSONObject d = Backend.data(element);
        JSONObject r = request(b, d.optString("srno"));
        if (r == null || !r.getString("rep").equals(d.optString("empcode")) || !r.getString("rep").equals(caller.getString("code"))) {
            return Backend.fail("DELETE_LEAVE_REQUEST", "No such request");
        }
        if (!r.getString("status").equals("0") || first(r).isBefore(LocalDate.now())) {
            return Backend.fail("DELETE_LEAVE_REQUEST", "The request can no longer be withdrawn");
        }
        JSONArray requests = b.table("leave_requests");
        for (int i = 0; i < requests.length(); i++) {
            if (requests.getJSONObject(i) == r) requests.remove(i);
        }
        return Backend.ok("DELETE_LEAVE_REQUEST", Backend.rows(new JSONObject().put("ReturnMessage", "Leave Cancelled")));
    }

    // ---- the approver's side ----

    /** A day awaiting a decision: a pending day, or an approved day whose cancellation is asked. */
    static boolean awaiting(JSONObject day) {
        String s = day.optString("status");
        return s.equals("0") || s.equals("3");
    }

    /** The month's count of requests awaiting this approver, and the first date one of them covers. */
    static JSONObject monthCount(Backend b, JSONObject element) throws JSONException {
        b.caller(element);
        JSONObject d = Backend.data(element);
        String rep = d.optString("rep");
        int count = 0;
        String firstDate = "";
        JSONArray requests = b.table("leave_requests");
        for (int i = 0; i < requests.length(); i++) {
            JSONObject r = requests.getJSONObject(i);
            if (!approves(b, rep, r.getString("rep"))) continue;
            boolean counted = false;
            JSONArray days = r.getJSONArray("days");
            for (int k = 0; k < days.length(); k++) {
                JSONObject day = days.getJSONObject(k);
                String date = day.getString("date");
                if (!awaiting(day) || !inMonth(date, d.optInt("year"), d.optInt("month"))) continue;
                if (!counted) count++;
                counted = true;
                if (firstDate.isEmpty() || date.compareTo(firstDate) < 0) firstDate = date;
            }
        }
        return Backend.ok("GET_LEAVE_COUNT_MONTH", Backend.rows(new JSONObject().put("count", count).put("firstdate", firstDate)));
    }

    /** The requests this approver decides that cover the date with a day awaiting a decision. */
    static JSONObject awaitingOnDate(Backend b, JSONObject element) throws JSONException {
        b.caller(element);
        JSONObject d = Backend.data(element);
        String rep = d.optString("rep"), sdate = d.optString("sdate");
        JSONArray rows = new JSONArray(), detail = new JSONArray();
        JSONArray requests = b.table("leave_requests");
        for (int i = 0; i < requests.length(); i++) {
            JSONObject r = requests.getJSONObject(i);
            JSONObject day = dayOn(r, sdate);
            if (day == null || !awaiting(day) || !approves(b, rep, r.getString("rep"))) continue;
            rows.put(new JSONObject().put("n_status", r.getString("status")).put("reason", r.getString("reason"))
                    .put("cancelreason", r.getString("cancelreason"))
                    .put("dt", LocalDate.parse(sdate).format(DMY)).put("empcode", r.getString("rep"))
                    .put("employeename", userName(b, r.getString("rep")))
                    .put("createddate", LocalDate.parse(r.getString("created")).format(DMY))
                    .put("n_srno", r.getInt("srno")).put("fromdate", first(r).format(DMY)).put("todate", last(r).format(DMY))
                    .put("leavetype", typeName(b, r.getString("leavecode"))));
            JSONArray days = r.getJSONArray("days");
            for (int k = 0; k < days.length(); k++) {
                JSONObject rd = days.getJSONObject(k);
                String section = rd.getString("flag").equals("1") ? "M" : rd.getString("flag").equals("2") ? "E" : "F";
                detail.put(new JSONObject().put("n_srno", r.getString("srno"))
                        .put("d_date", LocalDate.parse(rd.getString("date")).format(DMY)).put("leavesection", section));
            }
        }
        return Backend.ok("GET_EMP_LEAVE_DETAILS", rows).put("detail", detail);
    }

    /** The requests this approver decided that cover the date. */
    static JSONObject decidedOnDate(Backend b, JSONObject element) throws JSONException {
        b.caller(element);
        JSONObject d = Backend.data(element);
        String rep = d.optString("rep"), sdate = d.optString("sdate");
        JSONArray rows = new JSONArray();
        JSONArray requests = b.table("leave_requests");
        for (int i = 0; i < requests.length(); i++) {
            JSONObject r = requests.getJSONObject(i);
            JSONObject day = dayOn(r, sdate);
            if (day == null || awaiting(day) || !approves(b, rep, r.getString("rep"))) continue;
            rows.put(new JSONObject().put("dt", LocalDate.parse(sdate).format(DMY)).put("empcode", r.getString("rep"))
                    .put("employeename", userName(b, r.getString("rep")))
                    .put("reason", r.getString("approvalnote").isEmpty() ? r.getString("reason") : r.getString("approvalnote"))
                    .put("as_status", day.getString("status")));
        }
        return Backend.ok("GET_LEAVE_APPROVED_DETAILS", rows);
    }

    /**
     * The approver's decision on a request: 1 approve, 2 reject (a pending request); 4 approve, 5
     * refuse (a cancellation). Approving takes the days from the balance; a cancellation gives them back.
     */
    static JSONObject decide(Backend b, JSONObject element) throws JSONException {
        JSONObject caller = b.caller(element);
        JSONObject d = Backend.data(element);
        String index = "POST_LEAVE_APPROVE_SUBMISSION";
        JSONObject r = request(b, d.optString("srno"));
        if (r == null || !r.getString("rep").equals(d.optString("empcode")) || !approves(b, caller.getString("code"), r.getString("rep"))) {
            return Backend.fail(index, "No such request awaiting you");
        }
        return decide(b, caller, r, d.optString("as_status"), d.optString("approvalnote"), index);
    }

    /** Records the decision on the request and its days, and files a leavenotify for the requester. */
    static JSONObject decide(Backend b, JSONObject caller, JSONObject r, String to, String note, String index) throws JSONException {
        String from = to.equals("1") || to.equals("2") ? "0" : to.equals("4") || to.equals("5") ? "3" : null;
        if (from == null || !r.getString("status").equals(from)) return Backend.fail(index, "The request is not awaiting this decision");
        JSONObject bal = balance(b, r.getString("rep"), r.getString("leavecode"));
        double moved = 0;
        JSONArray days = r.getJSONArray("days");
        for (int i = 0; i < days.length(); i++) {
            JSONObject day = days.getJSONObject(i);
            if (!day.getString("status").equals(from)) continue;
            day.put("status", to);
            moved += amount(day);
        }
        if (bal != null && to.equals("1")) bal.put("taken", bal.getDouble("taken") + moved);
        if (bal != null && to.equals("4")) bal.put("taken", bal.getDouble("taken") - moved);
        r.put("status", to).put("approvalnote", note);
        String message = to.equals("1") ? "Leave Approved" : to.equals("2") ? "Leave Rejected"
                : to.equals("4") ? "Leave Cancellation Approved" : "Leave Cancellation Rejected";
        NotificationOps.notifyDecision(b, caller, r, message);
        return Backend.ok(index, Backend.rows(new JSONObject().put("ReturnMessage", message)));
    }

    // ---- the leave dashboard: who is on leave on a date ----

    static JSONObject countAll(Backend b, JSONObject element) throws JSONException {
        b.caller(element);
        int[] counts = counts(b, Backend.data(element).optString("sdate"), null);
        return Backend.ok("GET_LEAVE_COUNT_ALL", Backend.rows(new JSONObject()
                .put("halfdaycount", String.valueOf(counts[0])).put("fulldaycount", String.valueOf(counts[1]))));
    }

    /** {half days, full days} on leave on the date, of one department or all. */
    static int[] counts(Backend b, String sdate, String dept) throws JSONException {
        int[] counts = new int[2];
        JSONArray requests = b.table("leave_requests");
        for (int i = 0; i < requests.length(); i++) {
            JSONObject r = requests.getJSONObject(i);
            JSONObject day = dayOn(r, sdate);
            if (day == null || !onLeave(day)) continue;
            JSONObject u = b.find("users", "code", r.getString("rep"));
            if (dept != null && (u == null || !dept.equals(u.optString("dept")))) continue;
            counts[day.getString("flag").equals("0") ? 1 : 0]++;
        }
        return counts;
    }

    static JSONObject countByDepartment(Backend b, JSONObject element) throws JSONException {
        b.caller(element);
        String sdate = Backend.data(element).optString("sdate");
        JSONArray rows = new JSONArray();
        JSONArray depts = b.table("departments");
        for (int i = 0; i < depts.length(); i++) {
            JSONObject dept = depts.getJSONObject(i);
            int[] counts = counts(b, sdate, dept.getString("code"));
            rows.put(new JSONObject().put("Deptname", dept.getString("name")).put("Deptcode", dept.getString("code"))
                    .put("halfdaycount", String.valueOf(counts[0])).put("fulldaycount", String.valueOf(counts[1])));
        }
        return Backend.ok("GET_DEPT_LEAVE_COUNT_ALL", rows);
    }

    static JSONObject onLeaveInDepartment(Backend b, JSONObject element) throws JSONException {
        b.caller(element);
        JSONObject d = Backend.data(element);
        String sdate = d.optString("sdate"), deptcode = d.optString("deptcode");
        JSONObject dept = b.find("departments", "code", deptcode);
        JSONArray rows = new JSONArray();
        JSONArray requests = b.table("leave_requests");
        for (int i = 0; dept != null && i < requests.length(); i++) {
            JSONObject r = requests.getJSONObject(i);
            JSONObject day = dayOn(r, sdate);
            JSONObject u = b.find("users", "code", r.getString("rep"));
            if (day == null || !onLeave(day) || u == null || !deptcode.equals(u.optString("dept"))) continue;
            String flag = day.getString("flag");
            rows.put(new JSONObject().put("c_name", u.getString("name")).put("Deptname", dept.getString("name"))
                    .put("dayType", flag.equals("0") ? "F" : flag.equals("1") ? "M" : "E").put("reason", r.getString("reason"))
                    .put("leavetype", typeName(b, r.getString("leavecode"))));
        }
        return Backend.ok("GET_DEPT_LEAVE_DETAILS_ALL", rows);
    }
}
