/*
 * Abstract base for controllers that act as both the Volley success and error listener for JSON
 * responses. Subclasses supply the request sending and the response handling.
 */
package com.caldevex.saji.livetrack.livetrack_mvc.controller;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.caldevex.saji.livetrack.livetrack_mvc.model.AppRequest;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ApplicationController implements Response.Listener<JSONObject>, Response.ErrorListener {
    /**
     * Set before sending and switched on in onResponse; because there is one field, an instance
     * tracks only its latest request type.
     */
    private short mRequestType;

    public void setRequestType(short requestType) {
        this.mRequestType = requestType;
    }

    public short getRequestType() {
        return this.mRequestType;
    }

    public abstract void makeRequest(AppRequest request, int reqMethod, JSONObject jsonRequest, String url, Map<String, String> postparam) throws JSONException;

    @Override
    public abstract void onResponse(JSONObject response);

    @Override
    public abstract void onErrorResponse(VolleyError error);
}
