/*
 * Replacement backend (see Backend): a rep's jobs (tickets).
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

class JobOps {

    static final String[] JOB_FIELDS = {"seq", "jobid", "cust_name", "job_name", "job_desc", "product", "created_rep",
            "created_date", "assig_to", "ref_to", "deadLine", "curr_stage", "curr_status", "updated_by", "updated_time",
            "checkin_stat", "checkin_time", "c_stage_type_code", "n_flag", "smsflag", "contactperson",
            "excutive_phonenumber", "contactperson_mobnumber"};

    static void register(Backend b) {
        b.on("GET_MYJOB", JobOps::myJobs);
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
}
