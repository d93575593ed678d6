/*
 * Replacement backend (see Backend): the launcher's operations, the update check and the office
 * address check.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class StartOps {

    static void register(Backend b) {
        b.on("CHECK_UPDATE_APK", StartOps::checkUpdate);
        b.on("IPCHECK", StartOps::addressCheck);
    }

    /** Success with the newest published package when it is newer than the version sent. */
    static JSONObject checkUpdate(Backend b, JSONObject element) throws JSONException {
        String sent = Backend.data(element).optString("ver", "");
        JSONObject newest = null;
        JSONArray releases = b.table("releases");
        for (int i = 0; i < releases.length(); i++) {
            JSONObject r = releases.getJSONObject(i);
            if (newest == null || compareVersions(r.getString("version"), newest.getString("version")) > 0) newest = r;
        }
        if (newest == null || compareVersions(newest.getString("version"), sent) <= 0) {
            return Backend.fail("CHECK_UPDATE_APK", "No Update Available");
        }
        JSONObject row = new JSONObject();
        row.put("update_path", newest.getString("path"));
        row.put("forceupdate", newest.getInt("force"));
        return Backend.ok("CHECK_UPDATE_APK", Backend.rows(row));
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    /** Success when the request comes from one of the office addresses; the request carries no data. */
    static JSONObject addressCheck(Backend b, JSONObject element) throws JSONException {
        JSONArray offices = b.table("offices");
        for (int i = 0; i < offices.length(); i++) {
            if (offices.getString(i).equals(b.remoteAddress)) return Backend.ok("IPCHECK", new JSONArray());
        }
        return Backend.fail("IPCHECK", "Not an office address");
    }
}
