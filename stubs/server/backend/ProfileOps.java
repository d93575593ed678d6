/*
 * Replacement backend (see Backend): the rep's profile and photo.
 */
package backend;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Base64;

class ProfileOps {

    static void register(Backend b) {
        b.on("POST_PROFILE_EDIT", ProfileOps::editProfile);
        b.on("POST_EMP_IMAGE", ProfileOps::image);
    }

    /** "data" is "<mobile>~<e-mail>~<extension>~"; nothing different is refused as "no change". */
    static JSONObject editProfile(Backend b, JSONObject element) throws JSONException {
        b.caller(element);
        JSONObject d = Backend.data(element);
        String index = "POST_PROFILE_EDIT";
        JSONObject u = b.find("users", "code", d.optString("rep"));
        if (u == null) return Backend.fail(index, "No such employee");
        String[] f = d.optString("data").split("~", -1);
        if (f.length < 3) return Backend.fail(index, "bad request");
        if (f[0].equals(u.getString("mobile")) && f[1].equals(u.getString("email")) && f[2].equals(u.getString("extension"))) {
            return Backend.fail(index, "New datas matching with current master datas");
        }
        u.put("mobile", f[0]);
        u.put("email", f[1]);
        u.put("extension", f[2]);
        return Backend.ok(index, Backend.rows(new JSONObject().put("c_result", "1")));
    }

    /** delete_flag "0" stores the base64 image as a file under /photos/; "1" drops the photo. */
    static JSONObject image(Backend b, JSONObject element) throws JSONException {
        b.caller(element);
        JSONObject d = Backend.data(element);
        String index = "POST_EMP_IMAGE";
        JSONObject u = b.find("users", "code", d.optString("rep"));
        if (u == null) return Backend.fail(index, "No such employee");
        String old = u.getString("image_path");
        if ("1".equals(d.optString("delete_flag"))) {
            b.files.remove(old);
            u.put("image_path", "");
        } else {
            byte[] bytes;
            try {
                bytes = Base64.getMimeDecoder().decode(d.optString("img_base64"));
            } catch (IllegalArgumentException e) {
                return Backend.fail(index, "Image not readable");
            }
            if (bytes.length == 0) return Backend.fail(index, "No image");
            // A new name each time, so the old picture is not served from a cache.
            String path = "/photos/" + u.getString("code") + "-" + Long.toHexString(System.nanoTime()) + ".jpg";
            b.files.remove(old);
            b.files.put(path, bytes);
            u.put("image_path", path);
        }
        return Backend.ok(index, Backend.rows(new JSONObject().put("image_path", u.getString("image_path"))));
    }
}
