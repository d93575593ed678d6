/*
 * Replacement backend (see Backend): call reports and the daily call report list.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class CallReportOps {

    static void register(Backend b) {
        b.on("POST_CALL_REPORT", CallReportOps::postCallReport);
        b.on("RPT_CALL_RPT_LIST", CallReportOps::callReportList);
    }

    /**
     * Stores the report as a history row of the job and moves the job to the reported stage and
     * status (a wrong call leaves them); the check-in ends. With smsflag "1" the reminder SMS to
     * the contact person goes to the outbox.
     */
    static JSONObject postCallReport(Backend b, JSONObject element) throws JSONException {
        JSONObject user = b.caller(element);
        JSONObject detail = element.optJSONObject("detail"), header = element.optJSONObject("header");
        if (detail == null || header == null) return Backend.fail("POST_CALL_REPORT", "detail and header are required");
        JSONObject job = b.find("jobs", "jobid", header.optString("jobid"));
        if (job == null) return Backend.fail("POST_CALL_REPORT", "No job " + header.optString("jobid"));
        if (!JobOps.open(b, job)) return Backend.fail("POST_CALL_REPORT", "Job " + job.getString("jobid") + " is closed");
        boolean wrongCall = "1".equals(header.optString("wrong_call"));
        JSONObject stage = b.find("stages", "c_code", detail.optString("stage"));
        JSONObject status = b.find("statuses", "c_code", detail.optString("status"));
        if (!wrongCall && (stage == null || status == null)) return Backend.fail("POST_CALL_REPORT", "Unknown stage or status");
        if (!wrongCall && detail.optString("note").trim().isEmpty()) return Backend.fail("POST_CALL_REPORT", "Note is required");

        String date = reportDate(header.optString("report_date"));
        JSONArray history = b.table("history");
        JSONObject row = new JSONObject();
        row.put("seq", history.length() + 1);
        row.put("jobid", job.getString("jobid"));
        row.put("report_date", date);
        row.put("stage", stage == null || wrongCall ? job.getString("curr_stage") : stage.getString("c_name"));
        row.put("status", status == null || wrongCall ? job.getString("curr_status") : status.getString("c_name"));
        row.put("from_time", detail.optString("from_time").trim());
        row.put("to_time", detail.optString("to_time").trim());
        row.put("c_note1", detail.optString("note"));
        row.put("query", detail.optString("queries"));
        row.put("rep", user.getString("code"));
        row.put("rep_name", user.getString("name"));
        row.put("onsite", "1".equals(header.optString("empstatus")) ? 1 : 0);
        row.put("wrong_call", wrongCall ? "1" : "0");
        for (String f : new String[]{"followup_date", "followup_time", "assign_to", "ref_to", "lat", "long"}) {
            row.put(f, detail.optString(f));
        }
        row.put("smsflag", header.optString("smsflag"));
        history.put(row);

        if (!wrongCall) {
            job.put("curr_stage", stage.getString("c_name"));
            job.put("curr_status", status.getString("c_name"));
            JSONObject assignee = b.find("users", "code", detail.optString("assign_to"));
            if (assignee != null) {
                job.put("rep", assignee.getString("code"));
                job.put("assig_to", assignee.getString("name"));
            }
            JSONObject referred = b.find("users", "code", detail.optString("ref_to"));
            if (referred != null) job.put("ref_to", referred.getString("name"));
        }
        job.put("checkin_stat", "0");
        job.put("checkin_time", "");
        job.put("updated_by", user.getString("name"));
        job.put("updated_time", date + " " + row.getString("to_time"));

        if ("1".equals(header.optString("smsflag"))) {
            b.send("sms", job.getString("contactperson_mobnumber"), "Reminder: " + job.getString("job_name") + " ("
                    + job.getString("jobid") + ") on " + header.optString("smsdate") + " " + header.optString("smstime"));
        }
        return Backend.ok("POST_CALL_REPORT", Backend.rows(new JSONObject().put("as_return", "Succeed")));
    }

    /** The app sends the day as its locale's medium date; the records keep yyyy-MM-dd. */
    static String reportDate(String text) {
        SimpleDateFormat out = new SimpleDateFormat("yyyy-MM-dd");
        for (DateFormat in : new DateFormat[]{DateFormat.getDateInstance(), DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US)}) {
            try {
                return out.format(in.parse(text));
            } catch (ParseException e) {
                // try the next form
            }
        }
        return out.format(new Date());
    }

    /** The rep's call reports of one day (rpt_dt, yyyy-MM-dd), from the jobs' history. */
    static JSONObject callReportList(Backend b, JSONObject element) throws JSONException {
        b.caller(element);
        JSONObject d = Backend.data(element);
        JSONArray rows = new JSONArray();
        JSONArray history = b.table("history");
        for (int i = 0; i < history.length(); i++) {
            JSONObject h = history.getJSONObject(i);
            if (!h.optString("rep").equals(d.optString("rep")) || !h.optString("report_date").equals(d.optString("rpt_dt"))) continue;
            JSONObject job = b.find("jobs", "jobid", h.getString("jobid"));
            JSONObject row = new JSONObject();
            row.put("seq", h.optInt("seq"));
            row.put("job_id", h.getString("jobid"));
            row.put("job_name", job == null ? "" : job.getString("job_name"));
            row.put("cust_name", job == null ? "" : job.getString("cust_name"));
            row.put("from_time", h.getString("from_time"));
            row.put("to_time", h.getString("to_time"));
            row.put("stage", h.getString("stage"));
            row.put("status", h.getString("status"));
            row.put("onsite", h.optInt("onsite"));
            rows.put(row);
        }
        return Backend.ok("RPT_CALL_RPT_LIST", rows);
    }
}
