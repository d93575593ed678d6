/*
 * Sends JSON requests through Volley: makeRequest builds a JsonObjectRequest for the stored URL
 * and body, attaches JSON headers, a shared retry policy and the stored tag, then queues it on a
 * request queue created lazily per instance. setRequestUrl and setTag must both be called first,
 * because getRequestURL and getTag throw NullPointerException when their value is unset. Results
 * arrive only through the listener and error listener passed in.
 */
package com.caldevex.saji.livetrack.livetrack_mvc.network.classes;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.caldevex.saji.livetrack.common.C;
import com.caldevex.saji.livetrack.database.MyApplication;
import com.caldevex.saji.livetrack.livetrack_mvc.Interface.INetworkManager;
import com.caldevex.saji.livetrack.livetrack_mvc.model.AppRequest;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkManager implements INetworkManager {
    /**
     * One policy instance for all requests: a 150000 ms (150 s) timeout and a retry limit of -1,
     * so Volley gives up after the first timeout instead of retrying.
     */
    private static final RetryPolicy mRetryPolicy = new DefaultRetryPolicy(150000, -1,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

    private String mRequestTag;
    /**
     * Free text set by setData; makeRequest only writes it to the log.
     */
    private String mData;
    private RequestQueue mRequestQueue;

    private String mRequestUrl;
    private static final int SECONDS_VALUE = 60;


    /**
     * Make REST request
     *  @param data          data to send
     * @param jsonRequest   Json Object Request
     * @param listener      response listener
     * @param errorListener response error
     * @param requestMethod POST, GET , PUT , DELETE
     */
    @Override
    public void makeRequest(
            AppRequest data,
            final JSONObject jsonRequest,
            Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener,
            final int requestMethod) throws JSONException {

        boolean flag=true;
        if(flag==true) {

            C.logite(NetworkManager.class.getName(), "data :: " + mData);


            String url = null;
            boolean ajith_test = false;
            if (ajith_test) {
                url = C.URL;
            } else {
                // Throws NullPointerException here if setRequestUrl has not been called, before
                // any request is built.
                url = getRequestURL();
            }
            C.logite(NetworkManager.class.getName(), "URL :: " + url);

            JsonObjectRequest jsonObjReq = new JsonObjectRequest(requestMethod,
                    url, jsonRequest, listener, errorListener) {

                // Replaces the header map with only a JSON UTF-8 content type; any other header
                // would need adding here.
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/json; charset=utf-8");
                    return headers;
                }
            };
            // Policy and tag are set before enqueuing, since the queue can start dispatching as
            // soon as the request is added; the tag also lets callers cancel the request via
            // RequestQueue.cancelAll.
            jsonObjReq.setRetryPolicy(mRetryPolicy);
            jsonObjReq.setTag(getTag());
            addToRequestQueue(jsonObjReq);
        }
        else{
            Gson gson = new Gson();
            String json = gson.toJson(data);
            JSONObject obj = new JSONObject(json);

            Log.d(NetworkManager.class.getName(), "URL :: " + getRequestURL());
            Log.d(NetworkManager.class.getName(), "REQ DATA :: " + json);

            if (obj.length() == 0)
            {
            }
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(requestMethod,
                    getRequestURL(), obj, listener,
                    errorListener) {

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/json");
                    return headers;
                }
            };
            jsonObjReq.setRetryPolicy(mRetryPolicy);
            jsonObjReq.setTag(getTag());
            addToRequestQueue(jsonObjReq);

        }
    }


    @Override
    public void setRequestUrl(String url) {

        // Stores NetworkConstants.WS_DOMAIN as the target address for every later request from
        // this instance.
        this.mRequestUrl = NetworkConstants.WS_DOMAIN;
    }

    @Override
    public Object getImageLoader() {
        return null;
    }

    @Override
    public String getRequestURL() {
        if (mRequestUrl == null) {
            throw new NullPointerException(" Request URL can not be null.");
        }
        return mRequestUrl;
    }

    @Override
    public String getTag() {
        if (mRequestTag == null) {
            throw new NullPointerException("Request tag can not be null.");
        }
        return mRequestTag;
    }

    /**
     * The tag must be set before makeRequest, because getTag throws when it is null.
     */
    @Override
    public void setTag(String tag) {
        this.mRequestTag = tag;
    }

    @Override
    public String getData() {
        return mData;
    }

    @Override
    public void setData(String data) {
        this.mData = data;
    }

    @Override
    public void addToRequestQueue(Request req) {

        getRequestQueue().add(req);
    }

    @Override
    public RequestQueue getRequestQueue() {
        // Created on first use from the application context, which outlives any single screen;
        // later calls reuse the same queue.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(MyApplication.getInstance()
                    .getApplicationContext());
        }
        return mRequestQueue;
    }

    @Override
    public void clearCache() {
        // Acts on the queue MyApplication returns, not on mRequestQueue, and does nothing when
        // that queue is null.
        if (MyApplication.getInstance().getRequestQueue() != null) {
            MyApplication.getInstance().getRequestQueue().getCache().clear();
        }
    }
}
