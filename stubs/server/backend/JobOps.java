/*
 * Replacement backend (see Backend): a rep's jobs (tickets).
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class JobOps {

    static final String[] JOB_FIELDS = {"seq", "jobid", "cust_name", "job_name", "job_desc", "product", "created_rep",
            "created_date", "assig_to", "ref_to", "deadLine", "curr_stage", "curr_status", "updated_by", "updated_time",
            "checkin_stat", "checkin_time", "c_stage_type_code", "n_flag", "smsflag", "contactperson",
            "excutive_phonenumber", "contactperson_mobnumber"};

    /** The path of the click-to-call service (C.CALL_URL). */
    static final String CALL_PATH = "/click2call/calls.php";

    static void register(Backend b) {
        b.on("GET_MYJOB", JobOps::myJobs);
        b.on("SEARCH_JOB", JobOps::searchJobs);
        b.on("POST_JOB_STATUS", JobOps::jobStatus);
        b.on("JOB_HISTORY", JobOps::history);
        b.on("POST_CALL_CUSTOMER_DETAILS", JobOps::callCustomer);
        b.onPath(CALL_PATH, JobOps::connectCall);
    }

    static boolean open(Backend b, JSONObject job) throws JSONException {
        JSONObject status = b.find("statuses", "c_name", job.getString("curr_status"));
        return status == null || !status.optBoolean("closing");
    }

    /** The jobs as the app reads them, in "detail", with the counts under the index's name. */
    static JSONObject jobList(Backend b, String index, JSONArray jobs) throws JSONException {
        JSONArray detail = new JSONArray();
        Set<String> areas = new HashSet<>(), customers = new HashSet<>();
        for (int i = 0; i < jobs.length(); i++) {
            JSONObject job = jobs.getJSONObject(i), row = new JSONObject();
            for (String f : JOB_FIELDS) row.put(f, job.getString(f));
            detail.put(row);
            customers.add(job.getString("custcode"));
            JSONObject c = b.find("customers", "code", job.getString("custcode"));
            if (c != null) areas.add(c.getString("area"));
        }
        JSONObject counts = new JSONObject();
        counts.put("pending_jobs", String.valueOf(jobs.length()));
        counts.put("pending_areas", String.valueOf(areas.size()));
        counts.put("pending_customers", String.valueOf(customers.size()));
        return Backend.ok(index, Backend.rows(counts)).put("detail", detail);
    }

    /** The rep's open jobs, all or of one customer ("custcode" other than "all"). */
    static JSONObject myJobs(Backend b, JSONObject element) throws JSONException {
        b.caller(element);
        JSONObject d = Backend.data(element);
        String custcode = d.optString("custcode", "all");
        JSONArray mine = new JSONArray();
        JSONArray jobs = b.table("jobs");
        for (int i = 0; i < jobs.length(); i++) {
            JSONObject job = jobs.getJSONObject(i);
            if (job.getString("rep").equals(d.optString("rep")) && open(b, job)
                    && ("all".equals(custcode) || job.getString("custcode").equals(custcode))) mine.put(job);
        }
        return jobList(b, "GET_MYJOB", mine);
    }

    /** The rep's open jobs whose id or name contains "str". */
    static JSONObject searchJobs(Backend b, JSONObject element) throws JSONException {
        b.caller(element);
        JSONObject d = Backend.data(element);
        String str = d.optString("str");
        JSONArray found = new JSONArray();
        JSONArray jobs = b.table("jobs");
        for (int i = 0; i < jobs.length(); i++) {
            JSONObject job = jobs.getJSONObject(i);
            if (job.getString("rep").equals(d.optString("rep")) && open(b, job)
                    && (MasterOps.contains(job.getString("jobid"), str) || MasterOps.contains(job.getString("job_name"), str))) found.put(job);
        }
        return jobList(b, "SEARCH_JOB", found);
    }

    /** "14:05 pm", "09:30 am" (24-hour clock with a suffix) or "02:05 PM" (12-hour clock) as "H:mm". */
    static String clock(String time) {
        Matcher m = Pattern.compile("\\s*(\\d{1,2}):(\\d{2})\\s*([aApP][mM])?.*").matcher(time);
        if (!m.matches()) return null;
        int h = Integer.parseInt(m.group(1));
        String suffix = m.group(3) == null ? "" : m.group(3).toLowerCase(Locale.ROOT);
        if (suffix.equals("pm") && h < 12) h += 12;
        if (suffix.equals("am") && h == 12) h = 0;
        return h > 23 ? null : h + ":" + m.group(2);
    }

    /**
     * Check in or resume (action "1") or pause (action "2") one of the caller's jobs. Starting a job
     * pauses the rep's other running job, named in RetrunPauseJob. n_ret (1 started, 2 paused) is
     * sent both in "detail" and in the index's array, where the two readers look for it.
     */
    static JSONObject jobStatus(Backend b, JSONObject element) throws JSONException {
        JSONObject user = b.caller(element);
        JSONObject d = Backend.data(element);
        String action = d.optString("action");
        JSONObject job = b.find("jobs", "jobid", d.optString("jobid"));
        String time = clock(d.optString("time"));
        if (job == null || !job.getString("rep").equals(user.getString("code")) || !open(b, job)) {
            return Backend.fail("POST_JOB_STATUS", "Job not found");
        }
        if (time == null || !(action.equals("1") || action.equals("2"))) {
            return Backend.fail("POST_JOB_STATUS", "Invalid action or time");
        }
        String paused = "";
        if (action.equals("1")) {
            JSONArray jobs = b.table("jobs");
            for (int i = 0; i < jobs.length(); i++) {
                JSONObject other = jobs.getJSONObject(i);
                if (other != job && other.getString("rep").equals(job.getString("rep")) && "1".equals(other.getString("checkin_stat"))) {
                    other.put("checkin_stat", "2");
                    paused = other.getString("jobid");
                }
            }
        }
        job.put("checkin_stat", action);
        job.put("checkin_time", time);
        job.put("checkin_lat", d.optString("lat"));
        job.put("checkin_long", d.optString("long"));
        job.put("updated_by", user.getString("name"));
        int ret = Integer.parseInt(action);
        JSONObject result = new JSONObject().put("n_ret", ret)
                .put("RetrunPauseResult", paused.isEmpty() ? "Nothing paused" : "Succeed")
                .put("RetrunPauseJob", paused).put("PauseStatus", paused.isEmpty() ? 0 : 2);
        return Backend.ok("POST_JOB_STATUS", Backend.rows(result)).put("detail", Backend.rows(new JSONObject().put("n_ret", ret)));
    }

    /** A job's header (JOB_HISTORY) and its reports (detail). */
    static JSONObject history(Backend b, JSONObject element) throws JSONException {
        b.caller(element);
        JSONObject job = b.find("jobs", "jobid", Backend.data(element).optString("jobid"));
        if (job == null) return Backend.fail("JOB_HISTORY", "Job not found");
        JSONObject head = new JSONObject().put("jobid", job.getString("jobid")).put("custname", job.getString("cust_name"))
                .put("createddate", job.getString("created_date")).put("expecteddate", job.getString("deadLine"))
                .put("createdby", job.getString("created_rep")).put("assignedto", job.getString("assig_to"))
                .put("refto", job.getString("ref_to")).put("status", job.getString("curr_status"))
                .put("stage", job.getString("curr_stage")).put("job_desc", job.getString("job_desc"))
                .put("job_name", job.getString("job_name")).put("rep_name", job.getString("assig_to"));
        JSONArray detail = new JSONArray();
        JSONArray all = b.table("history");
        for (int i = 0; i < all.length(); i++) {
            JSONObject h = all.getJSONObject(i);
            if (!h.getString("jobid").equals(job.getString("jobid"))) continue;
            JSONObject row = new JSONObject();
            for (String f : new String[]{"report_date", "stage", "status", "from_time", "to_time", "c_note1", "rep_name", "query"}) {
                row.put(f, h.getString(f));
            }
            detail.put(row);
        }
        return Backend.ok("JOB_HISTORY", Backend.rows(head)).put("detail", detail);
    }

    /** The rep asks to be connected to a contact person; the app then posts to the click-to-call service. */
    static JSONObject callCustomer(Backend b, JSONObject element) throws JSONException {
        b.caller(element);
        JSONObject d = Backend.data(element);
        String number = d.optString("contactpersonnumber");
        if (!number.matches("\\+?\\d{6,15}")) {
            JSONObject reply = Backend.fail("POST_CALL_CUSTOMER_DETAILS", "No number to call");
            reply.getJSONArray("POST_CALL_CUSTOMER_DETAILS").put(new JSONObject().put("msg", "No number to call"));
            return reply;
        }
        return Backend.ok("POST_CALL_CUSTOMER_DETAILS", Backend.rows(new JSONObject()
                .put("msg", "Connecting " + d.optString("agentname") + " (" + number + ")")));
    }

    /** The click-to-call service: records the call between the agent's and the customer's phones. */
    static String connectCall(Backend b, String query) throws JSONException {
        JSONObject call = new JSONObject();
        for (String pair : query.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2 && !kv[0].equals("SecKey")) call.put(kv[0], kv[1]);
        }
        if (call.optString("CustPhone").isEmpty() || call.optString("AgentExten").isEmpty()) return "missing number";
        call.put("seq", b.table("calls").length() + 1);
        b.table("calls").put(call);
        return "ok";
    }
}
