/*
 * Declares a Volley-based network helper: a shared request queue, cache clearing and an image
 * loader, plus a JSON request method, with get/set pairs for payload text, tag and request URL.
 */
package com.caldevex.saji.livetrack.livetrack_mvc.Interface;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.caldevex.saji.livetrack.livetrack_mvc.model.AppRequest;

import org.json.JSONException;
import org.json.JSONObject;

public interface INetworkManager {

    RequestQueue getRequestQueue();

    void addToRequestQueue(Request req);

    void clearCache();

    Object getImageLoader();

    /**
     * Sends the JSON body with the given Volley method, such as Request.Method.POST, and reports
     * back through the listener or errorListener; JSONException can be thrown while the request is
     * being built.
     */
    void makeRequest(AppRequest request, JSONObject object,
                     Response.Listener<JSONObject> callback, Response.ErrorListener errorListener,
                     int requestMethod) throws JSONException;

    String getData();

    void setData(String data);

    String getTag();

    void setTag(String tag);

    String getRequestURL();

    void setRequestUrl(String requestUrl);
}
