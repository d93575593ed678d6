/*
 * Replacement backend (see Backend): device registration with an OTP, login and logout.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.Iterator;

class LoginOps {

    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(Backend b) {
        b.on("login", LoginOps::login);
        b.on("REGISTRATION", LoginOps::registration);
        b.on("OTP_VALIDATE", LoginOps::otpValidate);
    }

    static JSONObject user(Backend b, String uid, String pwd) throws JSONException {
        JSONObject u = b.find("users", "uid", uid);
        return u != null && u.getString("pwd").equals(pwd) ? u : null;
    }

    /** "input" is "<0 login | 1 logout>~<device id>~"; a logout carries the session's api key. */
    static JSONObject login(Backend b, JSONObject element) throws JSONException {
        JSONObject d = Backend.data(element);
        String[] input = d.optString("input").split("~", -1);
        JSONObject u = user(b, d.optString("uid"), d.optString("pwd"));
        if (u == null) {
            return withLogin(Backend.fail("login", "Invalid Username or Password"));
        }
        if ("1".equals(input[0])) {
            b.caller(element);
            for (Iterator<String> it = b.sessions.values().iterator(); it.hasNext(); ) {
                if (it.next().equals(u.getString("code"))) it.remove();
            }
            return Backend.ok("login", Backend.rows(new JSONObject().put("c_code", u.getString("code"))));
        }
        JSONObject device = b.find("devices", "deviceid", input.length > 1 ? input[1] : "");
        if (device == null || !device.getString("uid").equals(u.getString("uid"))
                || !device.getString("securekey").equals(d.optString("securekey"))) {
            return withLogin(Backend.fail("login", "@@keyAuthFailed"));
        }
        String key = b.newKey();
        b.sessions.put(key, u.getString("code"));
        u.put("device_token", d.optString("device_token"));
        JSONObject row = new JSONObject();
        row.put("c_code", u.getString("code"));
        row.put("c_name", u.getString("name"));
        row.put("c_mobile", u.getString("mobile"));
        row.put("c_email", u.getString("email"));
        row.put("image_path", u.getString("image_path"));
        row.put("usertype", u.getString("usertype"));
        row.put("apikey", key);
        row.put("securekey", device.getString("securekey"));
        return Backend.ok("login", Backend.rows(row));
    }

    private static JSONObject withLogin(JSONObject reply) throws JSONException {
        return reply.put("login", new JSONArray());
    }

    /** Checks the user, makes an OTP for that user and device and sends it by SMS and e-mail. */
    static JSONObject registration(Backend b, JSONObject element) throws JSONException {
        JSONObject d = Backend.data(element);
        JSONObject u = user(b, d.optString("uid"), d.optString("pwd"));
        if (u == null) {
            return Backend.fail("REGISTRATION", "Invalid Username or Password");
        }
        String otp = String.format("%04d", RANDOM.nextInt(10000));
        JSONArray otps = b.table("otps");
        for (int i = otps.length() - 1; i >= 0; i--) {
            if (otps.getJSONObject(i).getString("uid").equals(u.getString("uid"))) otps.remove(i);
        }
        otps.put(new JSONObject().put("uid", u.getString("uid")).put("deviceid", d.optString("deviceid")).put("otp", otp));
        String text = "Your LiveTrack OTP is " + otp;
        b.send("sms", u.getString("mobile"), text);
        b.send("email", u.getString("email"), text);
        JSONObject row = new JSONObject();
        row.put("smsnote", "OTP sent to " + mask(u.getString("mobile"), 0));
        row.put("smsstatus", "1");
        row.put("emailnote", "OTP sent to " + mask(u.getString("email"), u.getString("email").indexOf('@')));
        row.put("emailStatus", "1");
        return Backend.ok("REGISTRATION", Backend.rows(row));
    }

    /** Keeps the last four characters (or what follows the given position) and masks the rest. */
    static String mask(String s, int keepFrom) {
        int keep = keepFrom > 0 ? keepFrom : s.length() - 4;
        StringBuilder m = new StringBuilder();
        for (int i = 0; i < s.length(); i++) m.append(i < 2 || i >= keep ? s.charAt(i) : '*');
        return m.toString();
    }

    /** A right OTP registers the device to the user and returns its secure key. */
    static JSONObject otpValidate(Backend b, JSONObject element) throws JSONException {
        JSONObject d = Backend.data(element);
        JSONArray otps = b.table("otps");
        for (int i = 0; i < otps.length(); i++) {
            JSONObject o = otps.getJSONObject(i);
            if (o.getString("uid").equals(d.optString("uid")) && o.getString("deviceid").equals(d.optString("deviceid"))
                    && o.getString("otp").equals(d.optString("otp"))) {
                otps.remove(i);
                JSONArray devices = b.table("devices");
                for (int k = devices.length() - 1; k >= 0; k--) {
                    if (devices.getJSONObject(k).getString("deviceid").equals(d.optString("deviceid"))) devices.remove(k);
                }
                String key = b.newKey();
                devices.put(new JSONObject().put("uid", d.optString("uid")).put("deviceid", d.optString("deviceid")).put("securekey", key));
                return Backend.ok("OTP_VALIDATE", Backend.rows(new JSONObject().put("securekey", key)));
            }
        }
        return Backend.fail("OTP_VALIDATE", "OTP not matching");
    }
}
